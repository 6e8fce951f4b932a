/*
 * Runs the home screen, where three buttons lead to settings, the phone temperature screen and,
 * after a location permission check, MainActivity. Each of those navigations increments the shared
 * count AdManager.adFrequency. Once the count reaches AdManager.counter, the code shows a ready
 * AdMob interstitial, or else a ready Facebook one, and navigates when the ad is dismissed; if
 * neither is ready, it navigates directly. On create it also loads a banner with a native-ad
 * fallback and fetches remote config, which can open an update dialog. On resume it takes the
 * shared AppSettings from BootService and cross-fades the background to the saved color.
 */
package com.midezo.checker.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.binding.ActivityDashboardBinding;
import app.binding.ExitDialogBinding;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.midezo.checker.AppSettings;
import com.midezo.checker.intouch.R;
import com.midezo.checker.service.BootService;
import com.midezo.checker.util.AdManager;
import com.midezo.checker.util.BitmapUtils;
import com.midezo.checker.util.SharedPrefsManager;
import com.midezo.checker.util.UpdateDialog;

import f5.b_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DashboardActivity extends BaseActivity {
    /**
     * Set in onCreate, and every handler below reaches its views through it, so none of them may
     * run before setContentView.
     */
    private ActivityDashboardBinding binding;

    /**
     * The dashboard banner; onPause, onResume and onDestroy forward to it.
     */
    private AdView bannerAd;
    UpdateDialog updateDialog;
    int currentBgColor = R.drawable.bg_offline;
    /**
     * Filled on each onResume from BootService, or created there when BootService holds none.
     */
    AppSettings settings = null;
    /**
     * Kept as a field so the fetch callback and getRemoteString read the same instance.
     */
    FirebaseRemoteConfig remoteConfig;

    @Override
    public void onBackPressed() {

        // The inherited back behavior is not called, so back never closes this screen directly;
        // leaving goes through the exit dialog.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        // Ad SDK setup and Firebase start here, ahead of the banner load and the remote config
        // fetch below.
        AdManager.getInstance(this).initAds(DashboardActivity.this);
        FirebaseApp.initializeApp(DashboardActivity.this);
        bannerAd = new AdView(DashboardActivity.this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));

        bannerAd.setAdSize(AdSize.SMART_BANNER);
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        binding.bannerContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // When the banner fails, its slot is hidden and a native ad is loaded into the
                // other container; the loading layout is passed along with it.
                binding.bannerContainer.setVisibility(View.GONE);
                binding.nativeAdContainer.setVisibility(View.VISIBLE);
                AdManager.getInstance(DashboardActivity.this).loadNativeAd(DashboardActivity.this, binding.nativeAdContainer, binding.adLoadingLayout);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A loaded banner hides the loading view and takes the slot back from the native
                // container.
                binding.adLoadingLayout.setVisibility(View.GONE);
                binding.bannerContainer.setVisibility(View.VISIBLE);
                binding.nativeAdContainer.setVisibility(View.GONE);
            }
        });

        fetchRemoteConfig();

        binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pre-increment counts this tap before the check. With a counter of 3, for
                // example, taps 1 and 2 navigate at once and tap 3 tries an ad. The count goes
                // back to 0 only when an interstitial is dismissed, so while no ad is ready, every
                // later tap tries again.
                if (++AdManager.adFrequency >= AdManager.counter) {
                    if (AdManager.getInstance(DashboardActivity.this).isAdmobInterstitialLoaded()) {
                        AdManager.getInstance(DashboardActivity.this).showAdmobInterstitial();
                        // Navigation waits for the ad to close; the callback also requests the
                        // next AdMob ad and resets the shared count.
                        AdManager.getInstance(DashboardActivity.this).getAdmobInterstitial().setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                                AdManager.adFrequency = 0;
                                startActivity(new Intent(DashboardActivity.this, SettingActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                    } else {
                        // AdMob had nothing ready, so this requests one for a later tap and falls
                        // back to Facebook.
                        AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                        if (AdManager.getInstance(DashboardActivity.this).isFacebookInterstitialLoaded()) {
                            AdManager.getInstance(DashboardActivity.this).showFacebookInterstitial();
                            // Only onInterstitialDismissed acts: it resets the count, opens the
                            // settings screen and loads a fresh Facebook ad.
                            InterstitialAdListener listener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    AdManager.adFrequency = 0;
                                    startActivity(new Intent(DashboardActivity.this, SettingActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                                }

                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
                            InterstitialAd interstitialAd = AdManager.getInstance(DashboardActivity.this).getFacebookInterstitial();
                            // The listener is attached by loading this interstitial again with a
                            // config that carries it; the object is then stored back in AdManager.
                            interstitialAd.loadAd(
                                    interstitialAd.buildLoadAdConfig()
                                            .withAdListener(listener)
                                            .build());

                            AdManager.getInstance(DashboardActivity.this).setFacebookInterstitial(interstitialAd);
                        } else {
                            // Neither network was ready, so a Facebook ad is loaded for later and
                            // navigation happens at once, without resetting the count.
                            AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                            startActivity(new Intent(DashboardActivity.this, SettingActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } else {
                    // Below the threshold, no ad is involved.
                    startActivity(new Intent(DashboardActivity.this, SettingActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }


            }
        });

        binding.phoneTempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same ad gate as the settings button, with PhoneTempActivity as the destination.
                if (++AdManager.adFrequency >= AdManager.counter) {
                    if (AdManager.getInstance(DashboardActivity.this).isAdmobInterstitialLoaded()) {
                        AdManager.getInstance(DashboardActivity.this).showAdmobInterstitial();
                        AdManager.getInstance(DashboardActivity.this).getAdmobInterstitial().setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                                AdManager.adFrequency = 0;
                                startActivity(new Intent(DashboardActivity.this, PhoneTempActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                    } else {
                        AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                        if (AdManager.getInstance(DashboardActivity.this).isFacebookInterstitialLoaded()) {
                            AdManager.getInstance(DashboardActivity.this).showFacebookInterstitial();
                            InterstitialAdListener listener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    AdManager.adFrequency = 0;
                                    startActivity(new Intent(DashboardActivity.this, PhoneTempActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                                }

                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
                            InterstitialAd interstitialAd = AdManager.getInstance(DashboardActivity.this).getFacebookInterstitial();
                            interstitialAd.loadAd(
                                    interstitialAd.buildLoadAdConfig()
                                            .withAdListener(listener)
                                            .build());

                            AdManager.getInstance(DashboardActivity.this).setFacebookInterstitial(interstitialAd);
                        } else {
                            AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                            startActivity(new Intent(DashboardActivity.this, PhoneTempActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } else {
                    startActivity(new Intent(DashboardActivity.this, PhoneTempActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // MainActivity is reached only through this permission check.
                checkLocationPermission();

            }
        });


    }

    private void checkLocationPermission() {
        // Holding either location permission counts as granted here.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.i("Dashboard", "permission_lcoation: outside if");
            // The rationale flag is set only for a permission the user has denied before. So
            // holding one permission while the other was refused opens the next screen directly.
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)||androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                openNextScreen();
                Log.i("Dashboard", "permission_lcoation: inside if");
            } else {
                Log.i("Dashboard", "permission_lcoation: inside else");

                // Reached when neither permission carries a rationale flag, for example when both
                // are granted, or when one is granted and the other was never asked for. The
                // answer arrives in onRequestPermissionsResult under request code 33.
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        33);
            }
        } else {
            Log.i("Dashboard", "permission_lcoation: outside else");

            // Neither permission is held, so the popup explains the need before any request is
            // made.
            showLocationRationale();
        }
    }

    private void showLocationRationale() {
        b_2.b_3 popup = null;
        if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The first callback closes the popup and asks for both permissions under code 33,
            // which feeds onRequestPermissionsResult; the second callback only closes the popup.
            popup = b_2.b_3.H(DashboardActivity.this)
                    .G(getString(R.string.beware_location_permission))
                    .z(Color.parseColor("#FFFFFF"))
                    .B(getString(R.string.permission_required))
                    .D(getString(R.string.cancel))
                    .E(Color.parseColor("#FF9801"))
                    .F(getString(R.string.yes))
                    .C(Color.parseColor("#A9A8A8"))
                    .y(f5.a_2.POP)
                    .s(false)
                    .A(R.drawable.ic_baseline_back_hand_24, 0)
                    .x(new f5.f_2() {
                        @Override
                        public void a(Dialog dialog) {
                            dialog.dismiss();
                            androidx.core.app.ActivityCompat.requestPermissions(DashboardActivity.this,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                    }, 33);
                        }
                    })
                    .w(new f5.f_2() {
                        @Override
                        public void a(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }else {
            // Built the same way, with the same texts, colors and callbacks, as the branch above.
            popup = b_2.b_3.H(DashboardActivity.this)
                    .G(getString(R.string.beware_location_permission))
                    .z(Color.parseColor("#FFFFFF"))
                    .B(getString(R.string.permission_required))
                    .D(getString(R.string.cancel))
                    .E(Color.parseColor("#FF9801"))
                    .F(getString(R.string.yes))
                    .C(Color.parseColor("#A9A8A8"))
                    .y(f5.a_2.POP)
                    .s(false)
                    .A(R.drawable.ic_baseline_back_hand_24, 0)
                    .x(new f5.f_2() {
                        @Override
                        public void a(Dialog dialog) {
                            dialog.dismiss();
                            androidx.core.app.ActivityCompat.requestPermissions(DashboardActivity.this,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                    }, 33);
                        }
                    })
                    .w(new f5.f_2() {
                        @Override
                        public void a(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

        }

        // popup is assigned in both branches, so it is never null here.
        popup.r().a();




    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the requests made with code 33 in this class are handled.
        if (requestCode == 33) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openNextScreen();
            } else {
                // Permission Denied
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // After a plain denial the popup shows again, and it can ask once more.
                    showLocationRationale();
                } else {
                    // Permission Denied Forever
                    Snackbar snackbar = Snackbar.make(binding.startButton, getResources().getString(R.string.no_location_permission), Snackbar.LENGTH_LONG);
                    // The action builds a package URI from this app's name, so the system settings
                    // screen opens on this app's details, where location can be turned on by hand.
                    snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                }
            }
        }
    }

    private void openNextScreen() {
        // Same ad gate as the buttons in onCreate, with MainActivity as the destination.
        // adFrequency is one shared count, so taps on any of the three paths add up toward the
        // same threshold.
        if (++AdManager.adFrequency >= AdManager.counter) {

            if (AdManager.getInstance(DashboardActivity.this).isAdmobInterstitialLoaded()) {
                AdManager.getInstance(DashboardActivity.this).showAdmobInterstitial();
                AdManager.getInstance(DashboardActivity.this).getAdmobInterstitial().setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                        AdManager.adFrequency = 0;
                        startActivity(new Intent(DashboardActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
            } else {
                AdManager.getInstance(DashboardActivity.this).loadAdmobInterstitial();
                if (AdManager.getInstance(DashboardActivity.this).isFacebookInterstitialLoaded()) {
                    AdManager.getInstance(DashboardActivity.this).showFacebookInterstitial();
                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            AdManager.adFrequency = 0;
                            startActivity(new Intent(DashboardActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                        }

                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
                    InterstitialAd interstitialAd = AdManager.getInstance(DashboardActivity.this).getFacebookInterstitial();
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(listener)
                                    .build());

                    AdManager.getInstance(DashboardActivity.this).setFacebookInterstitial(interstitialAd);
                } else {
                    AdManager.getInstance(DashboardActivity.this).loadFacebookInterstitial(DashboardActivity.this);
                    startActivity(new Intent(DashboardActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } else {
            startActivity(new Intent(DashboardActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void fetchRemoteConfig() {

        // These defaults apply before any fetch, and also in getRemoteString when a remote value
        // is empty. The version default equals the versionCode below, so no update dialog appears
        // unless the remote value is newer.
        HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put("humidity_counter", 2);
        firebaseDefaultMap.put("humidity_latest_version", "12");

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();

        // Both setters run asynchronously and are not awaited before the fetch.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(firebaseDefaultMap);

        // The explicit 4-hour interval (14,400 s) governs this fetch; the 3,600 s setting applies
        // only to fetches made without an argument.
        remoteConfig.fetch(TimeUnit.HOURS.toSeconds(4)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // activate makes the fetched values the ones that getString returns.
                    remoteConfig.activate();
                    String counter_data = getRemoteString("humidity_counter", firebaseDefaultMap);
                    String latest_version_data = getRemoteString("humidity_latest_version", firebaseDefaultMap);

                    // Both values must parse as integers; a non-numeric remote string makes
                    // parseInt throw inside this callback.
                    int counter = Integer.parseInt(counter_data);
                    int latest_version = Integer.parseInt(latest_version_data);
                    Log.i("TAG", "onComplete: " + latest_version + "==counter:" + counter);
                    // The counter is persisted for other code to read; nothing in this class reads
                    // it back.
                    SharedPrefsManager.getInstance(DashboardActivity.this).setCounter(counter);


                    // The build's own version is fixed here. A remote latest version of 13 opens
                    // the update dialog, while the default of 12 does not.
                    int versionCode = 12;
                    if (latest_version > versionCode) {
                        updateDialog = new UpdateDialog(DashboardActivity.this);
                        // The dialog cannot be cancelled. Calling setLayout after show stretches
                        // it to the full screen width.
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                        updateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    }

                } else {
                    // A failed fetch only shows a toast; the stored counter is left as it was.
                    Toast.makeText(DashboardActivity.this, "Data Fetch Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * An empty remote string falls back to the entry in the defaults map, given as a string (the
     * counter's default is the Integer 2).
     */
    public String getRemoteString(String key, HashMap <String, Object > firebaseDefaultMap) {
        String remote_data = remoteConfig.getString(key);
        if (TextUtils.isEmpty(remote_data)) {
            return String.valueOf(firebaseDefaultMap.get(key));
        } else {
            return remote_data;
        }
    }
    private void showExitDialog() {
        // Each back press builds a new dialog with its own new banner.
        final Dialog dialog = new Dialog(this);
        // Removing the title and making the window transparent lets the inflated layout draw its
        // own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ExitDialogBinding exitBinding = ExitDialogBinding.inflate(LayoutInflater.from(this));
        dialog.setContentView(exitBinding.getRoot());
        // This banner is separate from bannerAd, so the onPause and onDestroy handling below does
        // not reach it; it is destroyed when the dialog is dismissed.
        final BaseAdView adView = new AdView(DashboardActivity.this);
        dialog.setOnDismissListener(d -> adView.destroy());
        adView.setAdUnitId(getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        exitBinding.adLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // On failure, the dialog switches to a small native ad and hides its loading view
                // right away, unlike the dashboard banner, which hands its loading view to
                // loadNativeAd.
                exitBinding.adLayout.setVisibility(View.GONE);
                exitBinding.nativeAdContainer.setVisibility(View.VISIBLE);
                exitBinding.loadingView.setVisibility(View.GONE);
                AdManager.getInstance(DashboardActivity.this).loadSmallNativeAd(DashboardActivity.this, exitBinding.nativeAdContainer);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                exitBinding.adLayout.setVisibility(View.VISIBLE);
                exitBinding.nativeAdContainer.setVisibility(View.GONE);
                exitBinding.loadingView.setVisibility(View.GONE);
            }
        });

        exitBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitBinding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole task to the background instead of finishing the activity, so
                // reopening the app returns to this screen.
                moveTaskToBack(true);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onDestroy() {
        // The null checks here and in onPause and onResume cover the case where onCreate never
        // reached the banner creation.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the screen is in the foreground.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // BootService holds one AppSettings instance shared across screens. If it has none yet,
        // the one created here is stored for the others; it uses the unsuffixed file with
        // autoApply on.
        settings = BootService.getPrefs();
        if (settings == null) {
            settings = new AppSettings(this);
            BootService.setPrefs(settings);
        }
        // Runs on every resume, so a color saved while this screen was hidden shows on return. An
        // unset color falls back to gray, and switchBackground skips the fade when the color has
        // not changed.
        switchBackground(BitmapUtils.createSquareGradientDrawable(settings.getBackgroundColor(), this), settings.getBackgroundColor());
    }

    public void switchBackground(final Drawable drawable, final int backgroundColor) {
        // currentBgColor holds the last applied color but starts as a drawable resource id. The
        // first comparison is therefore between a color and that id. It updates only when the fade
        // ends, so a call during the 500 ms fade starts another fade.
        if (backgroundColor != currentBgColor) {
            // The new drawable goes on the hidden layer first, so fading that layer in reveals the
            // new color.
            binding.nextBackground.setBackgroundDrawable(drawable);

            // Cross-fade: the old layer fades out while the new one fades in
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.currentBackground, "alpha", 1f, 0f);
            // Both animators set explicit start values, so each fade begins from a fully shown
            // current layer and a fully hidden next layer, wherever the previous fade left them.
            fadeOut.setDuration(500);
            fadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentBgColor = backgroundColor;
                    // After the fade, the current layer takes the same drawable but stays at alpha
                    // 0, while nextBackground, now at alpha 1, shows the color; the next call's
                    // fade resets both layers.
                    binding.currentBackground.setBackgroundDrawable(drawable);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(binding.nextBackground, "alpha", 0f, 1f);
            fadeIn.setDuration(500);
            // Both animators start together, so the two 500 ms fades run in step.
            fadeOut.start();
            fadeIn.start();
        }
    }
}
