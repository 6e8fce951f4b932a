/*
 * Opens LanguageActivity the way a user does, from the home screen through settings, and checks
 * its eleven rows, the single check mark, storing the choice and restarting the home screen in
 * that language. Rows are read through RecyclerView view holders, which exist only for rows that
 * have been laid out, hence the tall screen. Stored languages are set through SharedPrefsManager
 * before the screen opens.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdBase;
import com.midezo.checker.TestUtil;
import com.midezo.checker.intouch.R;
import com.midezo.checker.util.SharedPrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

// Tall enough for all eleven rows to be laid out at once.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LanguageActivityTest {
    /**
     * NAMES and FLAGS give the expected adapter order: index i of each array belongs to row i.
     */
    private static final int[] NAMES = {R.string.english, R.string.german, R.string.french,
            R.string.italian, R.string.dutch, R.string.arabic, R.string.spanish, R.string.japanies,
            R.string.turkish, R.string.urdu, R.string.hindi};
    private static final int[] FLAGS = {R.drawable.english, R.drawable.german, R.drawable.french,
            R.drawable.italy, R.drawable.netherlands, R.drawable.arabic, R.drawable.spainsh,
            R.drawable.japan, R.drawable.turkey, R.drawable.pakistan, R.drawable.india};

    @Before
    public void setUp() {
        TestUtil.resetAppState();
    }

    /** Opens the screen as the app does: home screen, settings, language row. */
    private LanguageActivity open() {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Each later screen is built from the intent the previous one started, so the language
        // screen gets whatever that intent carries.
        home.findViewById(R.id.settings_button).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.change_language_layout).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(LanguageActivity.class, started).setup().get();
    }

    private View row(LanguageActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.language_list);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int checkedRow(LanguageActivity screen) {
        // Stays -1 when no row is checked; a second visible check fails the test at once.
        int checked = -1;
        for (int i = 0; i < 11; i++) {
            if (row(screen, i).findViewById(R.id.select_imageview).getVisibility() == View.VISIBLE) {
                assertEquals("more than one row checked", -1, checked);
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void listsElevenLanguagesWithDeviceLanguageChecked() {
        LanguageActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.language_list);
        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < 11; i++) {
            View row = row(screen, i);
            assertEquals(screen.getString(NAMES[i]),
                    ((TextView) row.findViewById(R.id.country_tv)).getText().toString());
            ImageView flag = row.findViewById(R.id.country_imageview);
            assertEquals(FLAGS[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        // Nothing stored: the device language (en) is checked.
        assertEquals(0, checkedRow(screen));
    }

    @Test
    public void chosenLanguageIsStoredAndHomeScreenRestartsInIt() {
        LanguageActivity screen = open();
        row(screen, 1).performClick();
        // Row 1 is German in NAMES order; waitFor lets the main looper run the list update that
        // moves the check.
        TestUtil.waitFor(() -> checkedRow(screen) == 1);
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // The restart targets the home screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // restartWithLanguage set the JVM default too; the stored code must not rest on it.
        Locale.setDefault(Locale.US);
        assertEquals("de", SharedPrefsManager.getInstance(screen).getLanguage());

        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class, started).setup().get();
        // A home screen built from that intent now uses German resources.
        assertEquals("de", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The list shows the stored choice next time.
        assertEquals(1, checkedRow(open()));
    }

    @Test
    public void checkMovesToEachTappedRow() {
        SharedPrefsManager.getInstance(RuntimeEnvironment.getApplication()).setLanguage("fr");
        LanguageActivity screen = open();
        assertEquals(2, checkedRow(screen));
        // Each position is a fresh effectively final variable, so the lambda sees the current one;
        // checkedRow also fails if a previous check is still shown.
        for (int position : new int[]{10, 0, 5}) {
            row(screen, position).performClick();
            TestUtil.waitFor(() -> checkedRow(screen) == position);
        }
    }

    @Test
    public void doneWithoutChoiceKeepsStoredLanguage() {
        SharedPrefsManager.getInstance(RuntimeEnvironment.getApplication()).setLanguage("ja");
        LanguageActivity screen = open();
        // Done without tapping a row stores nothing new, so ja remains.
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("ja", SharedPrefsManager.getInstance(screen).getLanguage());
    }

    @Test
    public void backClosesAndBannerFallsBackToNative() {
        // The baseline is read before open(), because the native ad is requested while the screen
        // starts; waitFor covers the asynchronous load.
        int nativeLoads = NativeAdBase.loadRequests;
        LanguageActivity screen = open();
        TestUtil.waitFor(() -> NativeAdBase.loadRequests > nativeLoads
                && screen.findViewById(R.id.native_banner_ad).isShown());
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
