// Stand-in for the AdMob base ad view (BaseAdView). No ad network here: every load fails with
// no fill.
package w1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class k_2 extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private g_2 adSize;
    private c_2 listener;

    public k_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public g_2 getAdSize() {
        return adSize;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. The failure reaches the listener set at the time it is delivered. */
    public void b(f_2 request) {
        handler.post(() -> {
            if (listener != null) {
                listener.f(new m_2(3, "No fill."));
            }
        });
    }

    /** Destroys the view; pending load answers are dropped. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
