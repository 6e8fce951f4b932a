// Stand-in for the AdMob interstitial ad. No ad network here: every load fails with no fill, so
// no instance is ever handed out.
package w1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Number of load requests made, for tests. */
    public static int loadRequests;

    private l_2 callback;

    private InterstitialAd() {
    }

    /** Answers on the main looper through the callback. */
    public abstract static class LoadCallback {
        public void onAdLoaded(InterstitialAd ad) {
        }

        public void onAdFailedToLoad(m_2 error) {
        }
    }

    public static void load(Context context, String adUnitId, f_2 request, LoadCallback callback) {
        loadRequests++;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new m_2(3, "No fill.")));
    }

    /** Sets the callback told when the ad is dismissed. */
    public void b(l_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
    }
}
