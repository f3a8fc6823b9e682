/*
 * Static helpers that MivorioActivity calls for its theme and for the Up button.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class LayoutConfig {
    /**
     * The theme that the manifest gives the activity, else the application's.
     */
    public static int resolveStyle(Activity activity) {
        try {
            // getThemeResource falls back to the application theme when the activity declares
            // none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the component is not found in the manifest.
            return activity.getApplicationInfo().theme;
        }
    }

    /**
     * Takes Up by finishing the activity; returns whether the item was taken.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        // android.R.id.home is the id the action bar gives the Up button.
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to the activity below on the back stack, not to a declared parent.
            activity.finish();
            return true;
        }
        // False lets the caller pass the item on to the framework.
        return false;
    }
}
