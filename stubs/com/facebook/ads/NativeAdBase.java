// Stand-in for the Facebook Audience Network native ad base. No ad network here: every load
// answers onError with NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    /** Number of loadAd calls on all native ads, for tests. */
    public static int loadRequests;

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected NativeAdBase(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Each load here only counts the call and posts onError with NO_FILL to the main thread; the
     * library class requests an ad and may report it loaded.
     */
    public void loadAd(LoadConfig config) {
        loadRequests++;
        final NativeAdListener listener = config.listener;
        handler.post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class LoadConfigBuilder {
        private NativeAdListener listener;

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final NativeAdListener listener;

        LoadConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
