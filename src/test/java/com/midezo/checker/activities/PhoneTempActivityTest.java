/*
 * Drives the phone temperature screen the way a user reaches it. Each test first taps the
 * dashboard's button to capture the launch intent, then sends a sticky battery-changed broadcast
 * and builds the screen from that intent, so the screen reads the broadcast while it is created.
 * The tests check that the battery level, health, voltage, technology and temperature are
 * rendered, and that each health code maps to its string. They also check the stored background
 * colour, the native banner and the back button.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.ads.NativeAdBase;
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
public class PhoneTempActivityTest {
    private Intent started;

    @Before
    public void setUp() {
        // Resetting before the dashboard is built keeps settings from other tests, such as a
        // background colour, out of this one.
        TestUtil.resetAppState();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.phone_temp_button).performClick();
        // Every open() reuses this intent, so the screen is always built with whatever extras the
        // dashboard sent.
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneTempActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Sends the sticky battery broadcast as the device would, then opens the screen. */
    private PhoneTempActivity open(int health, int tenthsCelsius) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        // The screen reads the sticky value when it registers, so this must come before setup(). A
        // later send replaces the earlier one, which lets one test open the screen several times
        // with different values.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        return Robolectric.buildActivity(PhoneTempActivity.class, started).setup().get();
    }

    private String text(PhoneTempActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryReadings() {
        PhoneTempActivity screen = open(BatteryManager.BATTERY_HEALTH_GOOD, 325);
        assertEquals("57%", text(screen, R.id.bat_per_txt));
        assertEquals(screen.getString(R.string.good), text(screen, R.id.health_txt));
        assertEquals("4012mV", text(screen, R.id.voltage_txt));
        assertEquals("Li-ion", text(screen, R.id.tec_txt));
        // The temperature extra is in tenths of a degree: 325 becomes 32.5 and shows as "32", so
        // the fraction is dropped rather than rounded.
        assertEquals("32", text(screen, R.id.speedview));
    }

    @Test
    public void eachHealthCodeShowsItsString() {
        int[][] cases = {{BatteryManager.BATTERY_HEALTH_OVERHEAT, R.string.over_heat},
                {BatteryManager.BATTERY_HEALTH_DEAD, R.string.dead},
                {BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, R.string.over_voltage},
                {BatteryManager.BATTERY_HEALTH_COLD, R.string.cold},
                {BatteryManager.BATTERY_HEALTH_UNKNOWN, R.string.unknown},
                {BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, R.string.unspecified_failure}};
        for (int[] c : cases) {
            PhoneTempActivity screen = open(c[0], -45);
            assertEquals(screen.getString(c[1]), text(screen, R.id.health_txt));
            // -45 tenths is -4.5 and shows as "-4", not "-5", so the fraction is cut toward zero
            // for negatives too.
            assertEquals("-4", text(screen, R.id.speedview));
        }
        // A code no constant names shows no health, and the other readings still show.
        PhoneTempActivity screen = open(42, 300);
        assertEquals("", text(screen, R.id.health_txt));
        assertEquals("57%", text(screen, R.id.bat_per_txt));
        assertEquals("30", text(screen, R.id.speedview));
    }

    @Test
    public void backgroundBannerAndBack() {
        new AppSettings(RuntimeEnvironment.getApplication()).setBackgroundColor(0xFF0066CC);
        // This snapshot makes the wait below need a load request made by this screen, not one
        // counted in an earlier test.
        int nativeLoads = NativeAdBase.loadRequests;
        PhoneTempActivity screen = open(BatteryManager.BATTERY_HEALTH_GOOD, 300);
        // Advancing the main looper's clock by a second lets posted or delayed work, such as
        // applying the background, run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GradientDrawable background = (GradientDrawable) screen.findViewById(R.id.current_background).getBackground();
        assertEquals(0xFF0066CC, background.getColors()[0]);
        TestUtil.waitFor(() -> NativeAdBase.loadRequests > nativeLoads
                && screen.findViewById(R.id.native_banner_ad).isShown());
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
