/*
 * Builds the settings screen from its binding and loads a banner ad, falling back to a native
 * banner if that fails. AppSettings is taken from BootService, or created and handed back to it
 * when none exists, so both share one instance. The screen first shows the stored values, then
 * attaches listeners that write each change straight back. The color picker panel stores a color
 * only on save, and both onResume and the save handler cross-fade the background to the stored
 * color.
 */
package com.midezo.checker.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import app.binding.SettingBinding;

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

/**
 * Settings: temperature and pressure units, offset, one background colour and the language. Each
 * choice is stored through the shared AppSettings as soon as it is made.
 */
public class SettingActivity extends BaseActivity {
    private SettingBinding binding;
    private AdView bannerAd;
    /**
     * Shared with BootService once onCreate runs; null before that.
     */
    AppSettings prefs = null;
    /**
     * Compared with the color passed to switchBackground; a match skips the fade.
     */
    int currentBgColor = R.drawable.bg_offline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.loadAd(new AdRequest.Builder().build());
        binding.layoutId.adLayout.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                // On failure the banner is hidden, and the native banner slot is shown and filled
                // by AdManager instead.
                bannerAd.setVisibility(View.GONE);
                binding.layoutId.nativeBannerAd.setVisibility(View.VISIBLE);
                AdManager.getInstance(SettingActivity.this).loadNativeBannerAd(SettingActivity.this, binding.layoutId.nativeBannerAd);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful banner hides the native slot again, so only one ad shows.
                bannerAd.setVisibility(View.VISIBLE);
                binding.layoutId.nativeBannerAd.setVisibility(View.GONE);
            }
        });

        prefs = BootService.getPrefs();
        // Reusing the instance held by BootService keeps this screen and the service reading the
        // same object.
        if (prefs == null) {
            prefs = new AppSettings(this);
            BootService.setPrefs(prefs);
        }

        // The stored choices are shown before the listeners are set, so showing them stores nothing.
        (prefs.getUnits() == 102 ? binding.settingFahrenheit : binding.settingCelsius).setChecked(true);
        // Stored codes map 104 to mmHg, 105 to hPa and 106 to inHg; any other value, including
        // 103, selects psi.
        RadioButton pressButton;
        switch (prefs.getPressUnits()) {
            case 104: pressButton = binding.settingMmhg; break;
            case 105: pressButton = binding.settingHpa; break;
            case 106: pressButton = binding.settingInhg; break;
            default: pressButton = binding.settingPsi; break;
        }
        pressButton.setChecked(true);
        // Checking here only shows the stored flag; the switch's listener is not attached yet, so
        // the picker panel does not open.
        binding.settingColor.setChecked(prefs.isOneColor());
        binding.pickerSample.setImageDrawable(new ColorDrawable(prefs.getBackgroundColor()));
        binding.editOffset.setText(String.valueOf(prefs.getOffset()));

        // Each radio stores its code only when it becomes checked, so the button unchecked in the
        // same group writes nothing. Codes 101 and 102 are the units read back above.
        onCheckedStore(binding.settingCelsius, () -> prefs.setUnits(101));
        onCheckedStore(binding.settingFahrenheit, () -> prefs.setUnits(102));
        onCheckedStore(binding.settingPsi, () -> prefs.setPressUnits(103));
        onCheckedStore(binding.settingMmhg, () -> prefs.setPressUnits(104));
        onCheckedStore(binding.settingHpa, () -> prefs.setPressUnits(105));
        onCheckedStore(binding.settingInhg, () -> prefs.setPressUnits(106));

        binding.editOffset.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or unreadable field keeps the stored offset.
                try {
                    prefs.setOffset(Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException e) {
                }
            }
        });

        binding.picker.addSVBar(binding.svbar);
        binding.picker.addOpacityBar(binding.opacitybar);
        binding.settingColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the picker at the stored color but stores nothing; the one-color
                // flag is set only by Save.
                if (isChecked) {
                    binding.picker.setOldCenterColor(prefs.getBackgroundColor());
                    binding.picker.setColor(prefs.getBackgroundColor());
                    binding.pickerPanel.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking switches one-color mode off at once, without closing an open
                    // picker panel.
                    prefs.setOneColor(false);
                }
            }
        });
        binding.pickerSave.setOnClickListener(view -> {
            int color = binding.picker.getColor();
            prefs.setBackgroundColor(color);
            prefs.setOneColor(true);
            binding.pickerSample.setImageDrawable(new ColorDrawable(color));
            binding.pickerPanel.setVisibility(View.GONE);
            // Fades the new gradient in right away; switchBackground skips the fade when the color
            // equals currentBgColor.
            switchBackground(BitmapUtils.createSquareGradientDrawable(color, this), color);
        });
        binding.pickerCancel.setOnClickListener(view -> {
            binding.pickerPanel.setVisibility(View.GONE);
            // Resets the switch to the stored flag. When that flag is false the switch unchecks,
            // which fires its listener and stores false again.
            binding.settingColor.setChecked(prefs.isOneColor());
        });

        binding.changeLanguageLayout.setOnClickListener(view ->
                startActivity(new Intent(SettingActivity.this, LanguageActivity.class)));
        binding.backArrow.setOnClickListener(view -> finish());
    }

    /**
     * Wraps a store action so it runs only when that button changes to checked.
     */
    private void onCheckedStore(CompoundButton button, Runnable store) {
        button.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                store.run();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before the activity does and resumes after it in onResume.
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
        // Reapplies the stored background on every resume, so returning from another screen shows
        // the current color; the fade runs only when the color differs from currentBgColor.
        switchBackground(BitmapUtils.createSquareGradientDrawable(prefs.getBackgroundColor(), this), prefs.getBackgroundColor());
    }

    /**
     * Same cross-fade as the other screens: bgBottom fades in with the new drawable while bgTop
     * fades out, then bgTop takes the drawable.
     */
    public void switchBackground(Drawable background, int color) {
        // A call with the color already shown does nothing, so repeated onResume calls do not
        // restart the fade.
        if (color != currentBgColor) {
            binding.bgBottom.setBackgroundDrawable(background);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.bgTop, "alpha", 1f, 0f);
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
                    // After the fade bgTop holds the same drawable as bgBottom, so the next call
                    // can fade from it; the next fadeOut sets bgTop's alpha back to 1 as it
                    // starts.
                    binding.bgTop.setBackgroundDrawable(background);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.bgBottom, "alpha", 0f, 1f);
            fadeIn.setDuration(500);
            // Both 500 ms animations start together, so the two layers cross over in step.
            fadeOut.start();
            fadeIn.start();
        }
    }
}
