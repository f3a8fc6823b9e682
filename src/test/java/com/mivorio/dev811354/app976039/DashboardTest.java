/*
 * A Robolectric test of the launcher end to end. It builds Dashboard from the package's launch
 * intent and lays out its list. It checks the single module row, taps it to see which activity
 * starts, then picks the share item and inspects the text sent through the chooser.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void listsThePhotoModuleOpensItAndSharesTheApp() {
        // The launch intent is the one the system uses to open the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Dashboard dashboard = (Dashboard) Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        // An explicit 480x800 measure and layout pass makes the recycler create its rows.
        Host.layout(recycler, 480, 800);
        // Exactly one module must be listed.
        assertEquals(1, recycler.getChildCount());
        TextView module = (TextView) recycler.getChildAt(0);
        assertEquals("Sunset Photos", module.getText().toString());

        module.performClick();
        // The click must have started the gallery module, either directly or through the
        // interstitial's action.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery202934.class.getName(), started.getComponent().getClassName());

        // RoboMenu lets the test fill and query the options menu without a window.
        RoboMenu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.share));
        // Host.chosen asserts that a chooser was started and returns the intent it wraps.
        Intent send = Host.chosen(dashboard);
        assertEquals("text/plain", send.getType());
        // createShareIntent puts the app name and the package name into the text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sunset Wallpaper"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }
}
