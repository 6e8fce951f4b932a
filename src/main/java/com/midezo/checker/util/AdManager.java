/*
 * Keeps one process-wide instance, tied to the application context, that holds the current AdMob
 * and Facebook interstitials, remembers the last activity seen, and loads Facebook native and
 * native-banner ads into layouts the caller supplies. An activity must reach getInstance or
 * initAds before showAdmobInterstitial can show anything, because only a weak reference to it is
 * held. initAds refreshes the shared tap threshold from SharedPrefsManager and starts both
 * interstitial loads. Their results arrive later, through callbacks or the SDK's loaded flag.
 * SharedPrefsManager.setCounter writes back into the static counter, so the two classes share that
 * value.
 */
package com.midezo.checker.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the interstitial ads (AdMob and Facebook) and loader of the Facebook
 * native ads shown when a banner fails.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Unit and placement IDs handed to the SDK loads below; package-private, so other classes in
     * this package can read them.
     */
    static final String ADMOB_INTERSTITIAL_ID = "admob_interstitial_unit";
    static final String FB_INTERSTITIAL_ID = "fb_interstitial_placement";
    static final String FB_NATIVE_ID = "fb_native_placement";
    static final String FB_NATIVE_BANNER_ID = "fb_native_banner_placement";

    /** Taps counted by the screens since the last interstitial. */
    public static int adFrequency = 0;
    /** Taps needed before an interstitial is tried; kept in SharedPrefsManager. */
    public static int counter = 2;

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static AdManager instance;

    private final Context context;
    /**
     * Weak so the process-wide instance never keeps a finished activity alive; it starts empty, so
     * showAdmobInterstitial does nothing until an activity is recorded.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Null until an AdMob load succeeds, and set back to null when one fails; showing the ad does
     * not clear it.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;

    private AdManager(Context context) {
        this.context = context;
        // Loads the stored threshold so the static counter matches preferences as soon as the
        // first instance exists.
        counter = SharedPrefsManager.getInstance(context).getCounter();
    }

    /** A new instance is made when the application context changes (a new process or test). */
    public static synchronized AdManager getInstance(Context context) {
        // Normalising to the application context lets calls from different activities match the
        // stored instance in the identity check below.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AdManager(app);
        }
        // Each call with an activity re-points the weak reference, so interstitials show on the
        // last activity that asked.
        if (context instanceof Activity) {
            instance.activity = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    public void initAds(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Re-read here as well, since the stored value may have changed after the instance was
        // made.
        counter = SharedPrefsManager.getInstance(context).getCounter();
        // Both loads are asynchronous, so right after initAds neither interstitial is reported as
        // loaded.
        loadAdmobInterstitial();
        loadFacebookInterstitial(activity);
    }

    /**
     * True as soon as an ad object is held; unlike the Facebook check, it asks the SDK nothing.
     */
    public boolean isAdmobInterstitialLoaded() {
        return admobInterstitial != null;
    }

    public void showAdmobInterstitial() {
        Activity current = activity.get();
        // Skipped silently when no ad is held or the recorded activity has been garbage-collected.
        if (admobInterstitial != null && current != null) {
            admobInterstitial.show(current);
        }
    }

    public com.google.android.gms.ads.interstitial.InterstitialAd getAdmobInterstitial() {
        return admobInterstitial;
    }

    public void loadAdmobInterstitial() {
        // Returns at once; later one callback either replaces admobInterstitial with the new ad or
        // clears it, so a failed reload also drops an ad loaded earlier.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, ADMOB_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        admobInterstitial = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w(TAG, "AdMob interstitial failed: " + error.getMessage());
                        admobInterstitial = null;
                    }
                });
    }

    public boolean isFacebookInterstitialLoaded() {
        // Both checks are needed because loadFacebookInterstitial stores the ad object before its
        // load has finished.
        return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
    }

    public void showFacebookInterstitial() {
        if (isFacebookInterstitialLoaded()) {
            facebookInterstitial.show();
        }
    }

    public InterstitialAd getFacebookInterstitial() {
        return facebookInterstitial;
    }

    /**
     * Unlike loadFacebookInterstitial, this replaces the ad held before without destroying it.
     */
    public void setFacebookInterstitial(InterstitialAd ad) {
        facebookInterstitial = ad;
    }

    /** Replaces the held Facebook interstitial with a new one and starts loading it. */
    public void loadFacebookInterstitial(Context context) {
        // The old ad is destroyed before it is dropped so the SDK can release what it holds.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        // The application context keeps the held ad from leaking the calling activity.
        facebookInterstitial = new InterstitialAd(context.getApplicationContext(), FB_INTERSTITIAL_ID);
        // No listener is attached, so the load's outcome is seen only through
        // isFacebookInterstitialLoaded.
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().build());
    }

    /** The loading layout is hidden once the native ad answers, loaded or not. */
    public void loadNativeAd(Activity activity, NativeAdLayout container, View loadingLayout) {
        // The loading layout is hidden on success or error; only success makes the container
        // visible.
        loadNative(new NativeAd(activity, FB_NATIVE_ID), container, loadingLayout);
    }

    public void loadNativeBannerAd(Activity activity, NativeAdLayout container) {
        // No loading layout here, so only the container's visibility changes.
        loadNative(new NativeBannerAd(activity, FB_NATIVE_BANNER_ID), container, null);
    }

    public void loadSmallNativeAd(Activity activity, NativeAdLayout container) {
        loadNative(new NativeAd(activity, FB_NATIVE_ID), container, null);
    }

    /** On error the container keeps the visibility the caller gave it. */
    private void loadNative(NativeAdBase ad, final NativeAdLayout container, final View loadingLayout) {
        // A new ad object is built for every call and not kept by this class, so repeated calls
        // start independent loads.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w(TAG, "Native ad failed: " + adError.getErrorMessage());
                // Null is allowed for the loading layout, as the banner and small variants pass
                // it.
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                // A null container is tolerated; the ad then loads with nothing made visible.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }
}
