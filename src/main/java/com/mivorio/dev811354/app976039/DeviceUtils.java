/*
 * Two reads of the current resource configuration: a tablet check and the screen width.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;

public final class DeviceUtils {
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the shorter side, so the result does not change with
        // orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
