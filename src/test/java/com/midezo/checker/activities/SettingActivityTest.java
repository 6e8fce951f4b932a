/*
 * Checks the settings screen, opened through the dashboard's settings button. Stored choices must
 * appear on open, and clicking a unit button or typing an offset stores the value at once. The
 * colour picker panel saves or discards a background colour, and the language row and back arrow
 * navigate. All tests read and write through one AppSettings on the application context. A value
 * set before open() is therefore what the screen shows, and a value the screen stores can be read
 * back right after the click.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.ads.NativeAdBase;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.midezo.checker.AppSettings;
import com.midezo.checker.TestUtil;
import com.midezo.checker.intouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * This shares storage with the screen, so reading it after an interaction shows what the
     * screen committed.
     */
    private AppSettings stored;

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        stored = new AppSettings(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen as the home screen's settings button does. */
    private SettingActivity open() {
        // Each call builds a fresh screen, so tests call it again after changing stored values to
        // see them read anew.
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.settings_button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
    }

    private boolean checked(SettingActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void opensWithStoredChoicesAndBanner() {
        stored.setUnits(102);
        stored.setPressUnits(106);
        stored.setOneColor(true);
        stored.setBackgroundColor(0xFF336699);
        stored.setOffset(-3);
        int nativeLoads = NativeAdBase.loadRequests;
        SettingActivity screen = open();
        assertTrue(checked(screen, R.id.setting_fahrenheit) && !checked(screen, R.id.setting_celsius));
        assertTrue(checked(screen, R.id.setting_inhg) && !checked(screen, R.id.setting_psi));
        assertTrue(checked(screen, R.id.setting_color));
        ImageView sample = screen.findViewById(R.id.picker_sample);
        assertEquals(0xFF336699, ((ColorDrawable) sample.getDrawable()).getColor());
        assertEquals("-3", ((EditText) screen.findViewById(R.id.editOffset)).getText().toString());
        // The picker panel stays hidden on open even though one-colour mode is stored as on; only
        // a click on the box shows it.
        assertEquals(View.GONE, screen.findViewById(R.id.picker_panel).getVisibility());
        // The test waits for a load request made after the snapshot, then checks that the banner
        // is visible.
        TestUtil.waitFor(() -> NativeAdBase.loadRequests > nativeLoads);
        assertTrue(screen.findViewById(R.id.native_banner_ad).isShown());
    }

    @Test
    public void storedPressureCodeChecksItsButtonAndOthersCountAsPsi() {
        // Codes 103 to 106 each check their own button. Code 107 falls outside them and checks
        // psi, the same button as 103.
        int[][] cases = {{103, R.id.setting_psi}, {104, R.id.setting_mmhg}, {105, R.id.setting_hpa},
                {106, R.id.setting_inhg}, {107, R.id.setting_psi}};
        for (int[] c : cases) {
            stored.setPressUnits(c[0]);
            SettingActivity screen = open();
            assertTrue("code " + c[0], checked(screen, c[1]));
            // Showing the stored choice stores nothing.
            assertEquals(c[0], stored.getPressUnits());
        }
    }

    @Test
    public void choosingUnitsStoresThemAtOnce() {
        SettingActivity screen = open();
        int[][] cases = {{R.id.setting_fahrenheit, 102}, {R.id.setting_celsius, 101},
                {R.id.setting_mmhg, 104}, {R.id.setting_hpa, 105}, {R.id.setting_inhg, 106},
                {R.id.setting_psi, 103}};
        for (int[] c : cases) {
            screen.findViewById(c[0]).performClick();
            // Temperature codes here are 101 and 102 and pressure codes are 103 to 106, so c[1] <
            // 103 picks which stored value to compare. For example, fahrenheit's 102 is read from
            // getUnits().
            assertEquals(c[1], c[1] < 103 ? stored.getUnits() : stored.getPressUnits());
        }
    }

    @Test
    public void deferredChangesAreKeptTogetherUntilTheEditorIsCommitted() {
        // An AppSettings built with false as its last argument defers its writes. Its setters fill
        // an editor that is written only when the editor is committed.
        AppSettings deferred = new AppSettings(RuntimeEnvironment.getApplication(), "", false);
        deferred.setOffset(3);
        deferred.setUnits(102);
        // Before the commit, reading through the same object still gives 0, so the setters do not
        // write through.
        assertEquals(0, deferred.getOffset());
        // One commit writes both pending values, and the separate immediate-mode instance then
        // reads them.
        deferred.getEditor().commit();
        assertEquals(3, stored.getOffset());
        assertEquals(102, stored.getUnits());
    }

    @Test
    public void typedOffsetIsStored() {
        EditText offset = open().findViewById(R.id.editOffset);
        offset.setText("-7");
        // setText alone stores the value; no save button is involved.
        assertEquals(-7, stored.getOffset());
    }

    @Test
    public void emptyOrUnreadableOffsetKeepsStoredOne() {
        stored.setOffset(4);
        EditText offset = open().findViewById(R.id.editOffset);
        // Empty text, a lone minus, a decimal and a letter all fail integer parsing. Each one
        // leaves the stored 4 in place instead of storing 0.
        for (String text : new String[]{"", "-", "2.5", "x"}) {
            offset.setText(text);
            assertEquals(text, 4, stored.getOffset());
        }
    }

    @Test
    public void savedColourIsStoredShownAndFadedIn() {
        SettingActivity screen = open();
        screen.findViewById(R.id.setting_color).performClick();
        View panel = screen.findViewById(R.id.picker_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View card = screen.findViewById(R.id.setting_panal);
        assertSame(card.getParent(), panel.getParent());
        // Sharing a parent with the card and having a higher elevation is what draws the panel
        // over the card.
        assertTrue(panel.getZ() > card.getZ()); // the panel, wheel included, is drawn above the card
        ColorPicker picker = screen.findViewById(R.id.picker);
        picker.setColor(0xFFCC3300);
        int picked = 0xFFCC3300;
        // Save does four things, checked below: it stores the colour, turns one-colour mode on,
        // updates the sample and hides the panel.
        screen.findViewById(R.id.picker_save).performClick();
        assertEquals(picked, stored.getBackgroundColor());
        assertTrue(stored.isOneColor());
        ImageView sample = screen.findViewById(R.id.picker_sample);
        assertEquals(picked, ((ColorDrawable) sample.getDrawable()).getColor());
        assertEquals(View.GONE, panel.getVisibility());
        // The header background is applied later, so the clock is advanced a second before the
        // gradient is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GradientDrawable background = (GradientDrawable) screen.findViewById(R.id.bgTop).getBackground();
        assertEquals(picked, background.getColors()[0]);
    }

    @Test
    public void cancelKeepsStoredColourAndUncheckingStoresOff() {
        stored.setBackgroundColor(0xFF00AA00);
        SettingActivity screen = open();
        CompoundButton box = screen.findViewById(R.id.setting_color);
        // Clicking the box opens the panel. Cancel then keeps the stored colour and turns off both
        // the box and the stored flag.
        box.performClick();
        ((ColorPicker) screen.findViewById(R.id.picker)).setColor(0xFFCC3300);
        screen.findViewById(R.id.picker_cancel).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.picker_panel).getVisibility());
        assertEquals(0xFF00AA00, stored.getBackgroundColor());
        assertFalse(stored.isOneColor() || box.isChecked());

        stored.setOneColor(true);
        screen = open();
        // Clicking a box that opened checked stores off at once and does not show the panel.
        screen.findViewById(R.id.setting_color).performClick();
        assertFalse(stored.isOneColor());
        assertEquals(View.GONE, screen.findViewById(R.id.picker_panel).getVisibility());
    }

    @Test
    public void languageRowOpensLanguageScreenAndBackArrowCloses() {
        SettingActivity screen = open();
        screen.findViewById(R.id.change_language_layout).performClick();
        // The row only starts LanguageActivity; this screen stays open until the back arrow
        // finishes it.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), started.getComponent().getClassName());
        screen.findViewById(R.id.back_arrow).performClick();
        assertTrue(screen.isFinishing());
    }
}
