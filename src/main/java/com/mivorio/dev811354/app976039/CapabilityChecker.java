/*
 * Static checks and intents about what the device allows: whether setting a wallpaper is barred,
 * and a share chooser carrying the app's store link.
 */
package com.mivorio.dev811354.app976039;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class CapabilityChecker {
    /**
     * True where this device may not set a wallpaper.
     */
    public static boolean isRestricted() {
        // Before API 24 the platform offers no such query, so the device counts as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // This method takes no context, so it uses the application's;
        // MivorioApplication.getInstance() is set only once its onCreate has run.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Restricted when the device lacks wallpaper support or when setting one is not allowed.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser for a text that names the app and links to it.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space, then the store URL ending in this package name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
