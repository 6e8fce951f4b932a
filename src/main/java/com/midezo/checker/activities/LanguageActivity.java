/*
 * Lets the user pick the app language from a fixed list of eleven and then applies it, with ads
 * placed around that flow. onCreate builds the list and the adapter, and the adapter reports each
 * tap through onLanguageSelected, which only records the code. The Done button runs
 * onContinueClicked, which may show an AdMob or Facebook interstitial first and then always
 * reaches restartWithLanguage. restartWithLanguage saves the code, sets the locale and returns to
 * DashboardActivity. onResume reads the background colour from the AppSettings object held on
 * BootService and cross-fades to it, while the top banner falls back to a native banner if it
 * fails to load.
 */
package com.midezo.checker.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityLanguageBinding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.midezo.checker.AppSettings;
import com.midezo.checker.Language;
import com.midezo.checker.LanguageAdapter;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.BootService;
import com.midezo.checker.util.AdManager;
import com.midezo.checker.util.BitmapUtils;
import com.midezo.checker.util.SharedPrefsManager;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends BaseActivity implements LanguageAdapter.OnLanguageSelectedListener {

    /**
     * Assigned in onCreate; switchBackground and the click listeners dereference it, so none of
     * them may run before onCreate.
     */
    private ActivityLanguageBinding binding;
    private ArrayList<Language> languages;
    /**
     * Starts as the stored language and is overwritten by each adapter selection. The ad callbacks
     * read it when they fire, so the value current at dismissal is the one applied.
     */
    private String languageCode;
    private AdView bannerAd;
    AppSettings prefs = null;
    /**
     * Compared with the prefs colour in switchBackground and replaced only when a fade finishes;
     * its starting value is a drawable resource id, not a colour.
     */
    int currentBgColor = R.drawable.bg_offline;

    /**
     * Three paths, each ending in restartWithLanguage: after the first interstitial closes, after
     * the Facebook interstitial is dismissed, or straight away when neither is loaded. Each path
     * writes the code to SharedPrefsManager through restartWithLanguage.
     */
    private void onContinueClicked(View view) {
        // AdMob path: shows first and attaches the dismissal callback afterwards. On dismissal a
        // fresh interstitial is requested for the next tap before the language is applied.
        if (AdManager.getInstance(this).isAdmobInterstitialLoaded()) {
            AdManager.getInstance(this).showAdmobInterstitial();
            AdManager.getInstance(this).getAdmobInterstitial().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.getInstance(LanguageActivity.this).loadAdmobInterstitial();
                    restartWithLanguage(languageCode);
                }
            });
        } else {
            // The AdMob interstitial was not ready, so a load is requested now; it may then be
            // ready on a later Done tap.
            AdManager.getInstance(this).loadAdmobInterstitial();
            if (AdManager.getInstance(this).isFacebookInterstitialLoaded()) {
                AdManager.getInstance(this).showFacebookInterstitial();
                InterstitialAdListener interstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        restartWithLanguage(languageCode);
                        AdManager.getInstance(LanguageActivity.this).loadFacebookInterstitial(LanguageActivity.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                // Attaches the listener by calling loadAd on the interstitial held by AdManager
                // with a config that carries it, then stores the same object back.
                InterstitialAd ad = AdManager.getInstance(LanguageActivity.this).getFacebookInterstitial();
                ad.loadAd(ad.buildLoadAdConfig().withAdListener(interstitialListener).build());
                AdManager.getInstance(this).setFacebookInterstitial(ad);
            } else {
                // Neither interstitial is loaded: a Facebook load is requested for later, and the
                // language is applied without waiting for it.
                AdManager.getInstance(LanguageActivity.this).loadFacebookInterstitial(LanguageActivity.this);
                restartWithLanguage(languageCode);
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. Example: 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs bannerAd to exist already; onCreate creates it and adds it to the layout before
     * calling this.
     */
    private void loadBanner() {
        //create the request
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        //set the ad size
        bannerAd.setAdSize(adSize);
        //start loading the ad
        bannerAd.loadAd(adRequest);
    }

    @Override
    public void onLanguageSelected(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Stores the code, sets the JVM default locale and builds a Configuration holding it. That configuration is
     * pushed into the app resources here only below API 17. Then returns to DashboardActivity and
     * finishes this screen.
     */
    public void restartWithLanguage(String language) {
        SharedPrefsManager.getInstance(this).setLanguage(language);
        // The codes come from the list in onCreate, such as "de" or "ur". setDefault changes the
        // JVM-wide default used by locale-aware formatting.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // On API 24 and above the locale goes through setLocale; below that it is written to the
        // public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleApi24(config, locale);
        } else {
            setLocaleLegacy(config, locale);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getApplicationContext().getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
        Intent intent = new Intent(this, DashboardActivity.class);
        // With CLEAR_TOP, an existing DashboardActivity in the task has the activities above it
        // removed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // Called after finish so the given animations are used for this screen's exit.
        overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_left);

    }

    @TargetApi(Build.VERSION_CODES.N)
    public void setLocaleApi24(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    public void setLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    /**
     * Only delegates, so leaving by Back saves no language.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language);


        // The banner is created in code and placed in the bound ad container; its unit id comes
        // from string resources.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        binding.adLayout.adLayout.addView(bannerAd);
        loadBanner();
        // The listener is attached after loadBanner has started the request. The onAdFailedToLoad
        // override hides bannerAd and loads the native banner into its layout; onAdLoaded reverses
        // the visibility.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                bannerAd.setVisibility(View.GONE);
                findViewById(R.id.native_banner_ad).setVisibility(View.VISIBLE);
                AdManager.getInstance(LanguageActivity.this).loadNativeBannerAd(LanguageActivity.this, (NativeAdLayout) findViewById(R.id.native_banner_ad));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
                findViewById(R.id.native_banner_ad).setVisibility(View.GONE);
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Insertion order is the on-screen order; each entry pairs a localized name, a two-letter
        // language code and a flag drawable.
        languages = new ArrayList<>();
        languages.add(new Language(getString(R.string.english), "en", R.drawable.english));
        languages.add(new Language(getString(R.string.german), "de", R.drawable.german));
        languages.add(new Language(getString(R.string.french), "fr", R.drawable.french));
        languages.add(new Language(getString(R.string.italian), "it", R.drawable.italy));
        languages.add(new Language(getString(R.string.dutch), "nl", R.drawable.netherlands));
        languages.add(new Language(getString(R.string.arabic), "ar", R.drawable.arabic));
        languages.add(new Language(getString(R.string.spanish), "es", R.drawable.spainsh));
        languages.add(new Language(getString(R.string.japanies), "ja", R.drawable.japan));
        languages.add(new Language(getString(R.string.turkish), "tr", R.drawable.turkey));
        languages.add(new Language(getString(R.string.urdu), "ur", R.drawable.pakistan));
        languages.add(new Language(getString(R.string.hindi), "hi", R.drawable.india));

        //Vertical list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.languageList.setLayoutManager(layoutManager);

        // Done without a tap keeps the stored language.
        languageCode = SharedPrefsManager.getInstance(this).getLanguage();
        //Language adapter
        LanguageAdapter adapter = new LanguageAdapter(this, languages);
        // The adapter receives this activity as its OnLanguageSelectedListener, which is how taps
        // reach onLanguageSelected.
        binding.languageList.setAdapter(adapter);

        binding.backButton.setOnClickListener(view -> onBackPressed());

        binding.doneButton.setOnClickListener(view -> onContinueClicked(view));
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; the null check guards against onCreate
        // having stopped before the banner was built.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }

        // AppSettings is shared through a static holder on BootService; when it is absent, one is
        // created and published so later screens reuse it.
        prefs = BootService.getPrefs();
        if (prefs == null) {
            prefs = new AppSettings(this);
            BootService.setPrefs(prefs);
        }
        int color = prefs.getBackgroundColor();
        // The same colour value feeds both the gradient drawable and the comparison in
        // switchBackground.
        Drawable background = BitmapUtils.createSquareGradientDrawable(prefs.getBackgroundColor(), this);

        switchBackground(background, color);

    }

    /**
     * Cross-fade over 500 ms: nextBackground gets the new drawable and fades in while
     * currentBackground fades out. When the fade ends, currentBackground takes the drawable and
     * currentBgColor the colour, so a repeat of the same colour is skipped.
     */
    public void switchBackground(Drawable background, int color) {
        // Repeated resumes with an unchanged colour skip the animation entirely.
        if (color != currentBgColor) {
            // The new drawable is set on the lower layer before it fades in, so it is already in
            // place when it appears.
            binding.nextBackground.setBackgroundDrawable(background);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.currentBackground, "alpha", 1f, 0f);
            fadeOut.setDuration(500);

            fadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This is the only place currentBgColor changes, so a second call with the
                    // same colour before the fade ends starts another fade.
                    currentBgColor = color;
                    binding.currentBackground.setBackgroundDrawable(background);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.nextBackground, "alpha", 0f, 1f);
            fadeIn.setDuration(500);

            // Both animators start together with equal 500 ms durations, so each frame has one
            // layer fading out while the other fades in.
            fadeOut.start();
            fadeIn.start();
        }
    }

}
