/*
 * Checks that the manifest's launcher intent resolves to DashboardActivity, and that its three
 * buttons are shown and have click listeners once started from that intent.
 */
package com.midezo.checker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.midezo.checker.intouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardStartTest {
    @Test
    public void launcherIntentOpensDashboardWithItsButtons() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.start_button, R.id.phone_temp_button, R.id.settings_button}) {
            View button = activity.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
    }
}
