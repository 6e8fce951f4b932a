/*
 * Shows battery level, health, temperature, voltage and technology, read once from the sticky
 * ACTION_BATTERY_CHANGED broadcast. onCreate wraps setupView in a catch-all; setupView sets
 * full-screen window flags, binds the layout, starts the banner and applies the background colour
 * from the shared AppSettings. It then looks up the text views and the DigitSpeedView and calls
 * updateBatteryInfo, which fills them in. The static activeInstance points to the latest created
 * instance until that instance is destroyed. Figures are not refreshed while the screen stays
 * open.
 */
package com.midezo.checker.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.binding.ActivityPhoneTempBinding;

import com.facebook.ads.NativeAdLayout;
import com.github.capur16.digitspeedviewlib.DigitSpeedView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.midezo.checker.AppSettings;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.BootService;
import com.midezo.checker.util.AdManager;
import com.midezo.checker.util.BitmapUtils;

public class PhoneTempActivity extends BaseActivity {
    /**
     * Set to the most recently created instance and cleared when that instance is destroyed.
     */
    public static Activity activeInstance;
    Typeface typeface;
    TextView batteryPercentText;
    TextView healthView ;
    TextView voltageView ;
    TextView techView;
    DigitSpeedView speedView;
    String healthText;
    RelativeLayout backgroundLayout;
    /**
     * Whole degrees after updateBatteryInfo runs: Celsius, or Fahrenheit when useCelsius is false.
     */
    int temperature;
    int voltage;
    int healthCode;
    /**
     * Nothing in this class changes it, so the Celsius branch is the one taken.
     */
    boolean useCelsius = true;
    /**
     * A percentage after scaling by EXTRA_SCALE.
     */
    int batteryLevel;
    private ActivityPhoneTempBinding binding;
    private AdView bannerAd;
    int currentBgColor = R.drawable.bg_offline;
    AppSettings prefs = null;

    private void closeScreen() {
        finish();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * once content has been added; that is why the window setup comes first here.
     */
    private void setupView() {
        // no title bar, full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as both value and mask changes only that bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_temp);
        activeInstance = this;
        binding.backButton.setOnClickListener(view -> onBackClicked(view));

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        // Fixed standard banner size, unlike the adaptive size used on the language screen.
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        binding.adLayout.adLayout.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                bannerAd.setVisibility(View.GONE);
                findViewById(R.id.native_banner_ad).setVisibility(View.VISIBLE);
                AdManager.getInstance(PhoneTempActivity.this).loadNativeBannerAd(PhoneTempActivity.this, (NativeAdLayout) findViewById(R.id.native_banner_ad));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
                findViewById(R.id.native_banner_ad).setVisibility(View.GONE);
            }
        });

        // Reuses or creates the AppSettings held on BootService, as LanguageActivity does.
        prefs = BootService.getPrefs();
        if (prefs == null) {
            prefs = new AppSettings(this);
            BootService.setPrefs(prefs);
        }
        // Runs only from setupView, so the background is not updated again on resume.
        switchBackground(BitmapUtils.createSquareGradientDrawable(prefs.getBackgroundColor(), this), prefs.getBackgroundColor());

        // setOnClickListener replaces the listener set just after binding, so a tap on back now
        // calls finish directly.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backgroundLayout=findViewById(R.id.backgroundLL);
        speedView = findViewById(R.id.speedview);

        batteryPercentText = findViewById(R.id.bat_per_txt);

        healthView = findViewById(R.id.health_txt);

        voltageView = findViewById(R.id.voltage_txt);

        techView = findViewById(R.id.tec_txt);

        batteryPercentText.setTypeface(typeface);
        healthView.setTypeface(typeface);
        voltageView.setTypeface(typeface);
        techView.setTypeface(typeface);
        // Called once per creation; the views keep these values until the activity is recreated.
        updateBatteryInfo();

    }

    private void updateBatteryInfo() {
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // The level counts up to EXTRA_SCALE, which need not be 100.
        batteryLevel = batteryLevel * 100 / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        healthCode = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        healthCode = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        // If no health constant matches, healthText keeps its previous value, which is null on the
        // first call.
        if (healthCode == BatteryManager.BATTERY_HEALTH_COLD) {
            healthText = getString(R.string.cold);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD) {
            healthText = getString(R.string.dead);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD) {
            healthText = getString(R.string.good);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            healthText = getString(R.string.over_heat);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            healthText = getString(R.string.over_voltage);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            healthText = getString(R.string.unknown);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            healthText = getString(R.string.unspecified_failure);
        }


        // reported in tenths of a degree Celsius
        temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Integer division drops the tenths: 357 becomes 35.
        temperature = temperature / 10;
        if (!useCelsius) {
            // Example: 35 °C becomes 35*9/5+32 = 95 °F, truncated by the int cast.
            temperature = (int) (temperature * 9.0 / 5.0 + 32.0);
        }

        // The voltage is shown with an mV suffix.
        voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        String technology = batteryIntent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
        healthView.setText(healthText);
        batteryPercentText.setText(String.valueOf(batteryLevel) + "%");
        speedView.e(temperature);
        voltageView.setText(voltage + "mV");
        techView.setText(technology);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from super.onCreate or setupView is only printed, and the activity carries
        // on with whatever setup had completed.
        try {
            super.onCreate(savedInstanceState);
            setupView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance's reference is left in place.
        if (activeInstance == this) {
            activeInstance = null;
        }
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }

    }

    /**
     * Same cross-fade as LanguageActivity: a 500 ms fade between the two layers. currentBgColor is
     * updated only when the fade ends, so an identical colour later skips the animation.
     */
    public void switchBackground(Drawable background, int color) {
        if (color != currentBgColor) {
            // The new drawable goes on the layer that fades in, and currentBackground takes it
            // only when the fade-out ends.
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
                    currentBgColor = color;
                    binding.currentBackground.setBackgroundDrawable(background);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.nextBackground, "alpha", 0f, 1f);
            fadeIn.setDuration(500);

            // Both fades run together for the same 500 ms, so the two layers swap opacity in step.
            fadeOut.start();
            fadeIn.start();
        }
    }

}
