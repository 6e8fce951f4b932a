/*
 * Drives DashboardActivity under Robolectric and checks its background cross-fade, its ad
 * fallbacks, the click counter the three buttons share, remote-config handling and the
 * location-permission flow. Each test resets static app state first, and start() idles the main
 * looper after setup so posted work has run. The ad load tallies are static and grow over the
 * whole run, so tests read baselines before acting and compare differences. Remote values are
 * published before start(), so the fetch during startup sees them.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midezo.checker.AppSettings;
import com.midezo.checker.TestUtil;
import com.midezo.checker.intouch.R;
import com.midezo.checker.util.AdManager;
import com.midezo.checker.util.SharedPrefsManager;
import com.midezo.checker.util.UpdateDialog;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * The order matters: the rationale test compares the requested permissions with this array
     * element by element.
     */
    private static final String[] BOTH = {COARSE, FINE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    /**
     * Moves the main looper's clock forward one second and runs everything due in that time, such
     * as the delayed background fade.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static DashboardActivity start() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The one visible view under root whose text is text. */
    private static View byText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so the next line drops any longer
        // label that merely contains the text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.equals(((TextView) view).getText().toString()));
        // Labelled with the text, this fails when the label is missing or appears twice.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static void assertOpened(DashboardActivity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so the screens
        // opened by clicks must be checked in click order. When nothing was started, next is null
        // and this throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void assertLoads(int admob, int facebook) {
        // Both loadRequests fields are static tallies that are never reset, so callers pass
        // baseline plus expected count.
        assertEquals(admob, com.google.android.gms.ads.interstitial.InterstitialAd.loadRequests);
        assertEquals(facebook, com.facebook.ads.InterstitialAd.loadRequests);
    }

    private static void assertBackground(DashboardActivity activity, int colour) {
        idle();
        View current = activity.findViewById(R.id.current_background);
        View next = activity.findViewById(R.id.next_background);
        // After the fade, the old layer is fully transparent, the new one is opaque, and both
        // share one drawable whose first gradient colour is checked.
        assertEquals(0f, current.getAlpha(), 0f);
        assertEquals(1f, next.getAlpha(), 0f);
        assertSame(next.getBackground(), current.getBackground());
        assertEquals(colour, ((GradientDrawable) next.getBackground()).getColors()[0]);
    }

    @Test
    public void resumeCrossFadesToStoredColourGreyByDefault() {
        ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class).setup();
        // Nothing is stored yet, so the first resume fades to the default grey.
        assertBackground(controller.get(), Color.GRAY);
        new AppSettings(app).setBackgroundColor(Color.RED);
        // pause().resume() runs onResume again, which reads the stored colour again without the
        // activity being recreated.
        controller.pause().resume();
        assertBackground(controller.get(), Color.RED);
    }

    @Test
    public void bannerWithoutFillGivesWayToNativeAd() {
        // The baseline is read before start(), because the native ad request is made during
        // startup once the banner gets no fill.
        int natives = NativeAdBase.loadRequests;
        DashboardActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        AdView adView = (AdView) banner.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_id), adView.getAdUnitId());
        assertSame(AdSize.SMART_BANNER, adView.getAdSize());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(natives + 1, NativeAdBase.loadRequests);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    @Test
    public void threeButtonsShareOneCounterAndTryBothInterstitialsAtIt() {
        DashboardActivity activity = start();
        int admob = com.google.android.gms.ads.interstitial.InterstitialAd.loadRequests;
        int facebook = com.facebook.ads.InterstitialAd.loadRequests;

        // With the tally reset to 0 and the threshold at 2, the first click opens settings and
        // loads no interstitial.
        activity.findViewById(R.id.settings_button).performClick();
        assertOpened(activity, SettingActivity.class);
        assertLoads(admob, facebook);

        activity.findViewById(R.id.phone_temp_button).performClick();
        assertOpened(activity, PhoneTempActivity.class);
        // The second click reaches the threshold, so one AdMob and one Facebook load are requested
        // together.
        assertLoads(admob + 1, facebook + 1);

        // Start with a location permission granted: it asks again, and the grant opens the screen.
        shadowOf(app).grantPermissions(BOTH);
        activity.findViewById(R.id.start_button).performClick();
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action. Reading
        // it here also removes it from the queue, so assertOpened then finds MainActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The result is delivered by hand, because Robolectric does not answer permission requests
        // on its own.
        activity.onRequestPermissionsResult(33, BOTH,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertOpened(activity, MainActivity.class);
        // The third click loads both again, and the shared tally ends at 3, one for each button.
        assertLoads(admob + 2, facebook + 2);
        assertEquals(3, AdManager.adFrequency);
    }

    @Test
    public void remoteSettingsStoreCounterAndDemandUpdate() {
        FirebaseRemoteConfig.publish("humidity_counter", "4");
        FirebaseRemoteConfig.publish("humidity_latest_version", "13");
        start();
        // The fetched value goes straight into the static AdManager.counter.
        assertEquals(4, AdManager.counter);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        // Back is ignored: the dialog stays up and cannot be cancelled, so Update is the only way
        // out of it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        byText(dialog.getWindow().getDecorView(), "Update").performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The VIEW intent's link ends with details?id= followed by the app's package name.
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void storedCounterOutlivesRestartAndFailedFetchAndVersion12ShowsNothing() {
        FirebaseRemoteConfig.publish("humidity_counter", "3");
        FirebaseRemoteConfig.publish("humidity_latest_version", "12");
        start();
        // A published latest version of 12 shows no dialog, while 13 in the test above showed the
        // update dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The app restarts (statics back to their defaults) and its fetch fails.
        TestUtil.resetAppState();
        // After the reset, AdManager.counter is 2 again and this fetch fails, so the threshold of
        // 3 seen below can only come from the value stored by the first run.
        FirebaseRemoteConfig.setFetchFails(true);
        DashboardActivity activity = start();
        assertEquals("Data Fetch Failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        int admob = com.google.android.gms.ads.interstitial.InterstitialAd.loadRequests;
        int facebook = com.facebook.ads.InterstitialAd.loadRequests;
        View settings = activity.findViewById(R.id.settings_button);
        settings.performClick();
        settings.performClick();
        // Two clicks load nothing and the third loads both, so the threshold is the stored 3, not
        // the default 2.
        assertLoads(admob, facebook);
        settings.performClick();
        assertLoads(admob + 1, facebook + 1);
    }

    @Test
    public void startWithoutLocationShowsRationaleWhoseYesRequestsBoth() {
        DashboardActivity activity = start();
        View start = activity.findViewById(R.id.start_button);
        start.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        View root = popup.getWindow().getDecorView();
        assertTrue(popup.isShowing());
        assertFalse(shadowOf(popup).isCancelable());
        View title = byText(root, activity.getString(R.string.permission_required));
        byText(root, activity.getString(R.string.beware_location_permission));
        // The icon is taken as the first child of the title's parent, so this check depends on
        // that layout order.
        ImageView icon = (ImageView) ((ViewGroup) title.getParent()).getChildAt(0);
        assertTrue(icon.isShown() && icon.getDrawable() != null);
        assertEquals(0xFFFF9801, ((ColorDrawable) byText(root, "Yes").getBackground()).getColor());
        assertEquals(0xFFA9A8A8, ((ColorDrawable) byText(root, "Cancel").getBackground()).getColor());

        byText(root, "Cancel").performClick();
        // Cancel closes the popup without making any permission request.
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second tap builds and shows the rationale again.
        start.performClick();
        popup = ShadowDialog.getLatestDialog();
        byText(popup.getWindow().getDecorView(), "Yes").performClick();
        assertFalse(popup.isShowing());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(33, request.requestCode);
        // Yes asks for both permissions with request code 33.
        assertArrayEquals(BOTH, request.requestedPermissions);
    }

    @Test
    public void denialShowsRationaleAgainElseSnackbarToAppDetails() {
        DashboardActivity activity = start();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With both permissions flagged for a rationale, a denial shows the rationale popup again
        // instead of the snackbar.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        activity.onRequestPermissionsResult(33, BOTH, denied);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        byText(popup.getWindow().getDecorView(), activity.getString(R.string.permission_required));
        popup.dismiss();

        // Once one permission is no longer flagged, a denial takes the snackbar path.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        activity.onRequestPermissionsResult(33, BOTH, denied);
        idle();
        // The latest dialog is still the dismissed popup, so no new dialog was created.
        assertSame(popup, ShadowDialog.getLatestDialog());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The snackbar layout is read as the last child of the content view.
        View bar = content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar instanceof Snackbar.SnackbarLayout);
        byText(bar, activity.getString(R.string.no_location_permission));
        byText(bar, activity.getString(R.string.settings)).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The Settings action opens this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void publishedEmptyCounterStoresTheDefaultTwo() {
        // 5 is stored first, so the result shows that an empty published value replaces it with 2
        // instead of leaving 5.
        SharedPrefsManager.getInstance(app).setCounter(5);
        FirebaseRemoteConfig.publish("humidity_counter", "");
        start();
        assertEquals(2, SharedPrefsManager.getInstance(app).getCounter());
        assertEquals(2, AdManager.counter);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backShowsExitDialogWithNativeFallbackThenCancelOrExit() {
        DashboardActivity activity = start();
        // The baseline is read after start(), so only the exit dialog's native request is counted.
        int natives = NativeAdBase.loadRequests;
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle();
        for (int id : new int[]{R.id.txtH, R.id.txt_free, R.id.btn_cancel, R.id.btn_yes}) {
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount()); // its full text on one line
        }
        // As on the home screen, the dialog hides its banner slot and shows the native ad with the
        // loading view hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_view).getVisibility());
        assertEquals(natives + 1, NativeAdBase.loadRequests);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; the task stays in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        // Yes moves the task to the back instead of finishing the activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(dialog.isShowing());
    }
}
