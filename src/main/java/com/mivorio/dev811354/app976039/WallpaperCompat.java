/*
 * Asks the package manager whether any activity answers the "set as" or wallpaper intents, and
 * opens the wallpaper picker.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperCompat {

    /**
     * Whether some activity takes an image through "set as".
     */
    public static boolean isSetAsSupported() {
        // ATTACH_DATA with an image type is the platform's "set as" action.
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasWallpaperSettings() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperSettings(Activity activity) {
        // Throws ActivityNotFoundException when nothing handles the intent, so check
        // hasWallpaperSettings first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Uses the application's package manager, so MivorioApplication must already be created;
        // an empty match list means no handler.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
