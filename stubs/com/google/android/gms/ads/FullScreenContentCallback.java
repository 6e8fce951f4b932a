// Stand-in for the AdMob full-screen content callback (FullScreenContentCallback).
package com.google.android.gms.ads;

/**
 * Only the dismissed hook exists here; AdMob's callback also has hooks for showing, failing to
 * show, impressions and clicks.
 */
public class FullScreenContentCallback {
    /** The full-screen ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }
}
