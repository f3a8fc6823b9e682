/*
 * Starts an activity at once, or hands the start to the interstitial when the launching screen
 * uses interstitials.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    /**
     * Starts the intent; where the launching activity shows interstitials, the start waits for the
     * interstitial's flow.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // Wrapped so that the interstitial decides when the start runs.
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        // The base isInterstitialEnabled returns false, so only subclasses that override it take
        // the ad path.
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).isInterstitialEnabled()) {
            // The start is passed in as the pending action.
            AdManager.getInterstitial().showAd(start);
        } else {
            start.run();
        }
    }
}
