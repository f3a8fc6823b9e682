/*
 * Stand-in for the ad service, which is not rebuilt here. There is no ad network: banners stay
 * hidden, and the interstitial never has an ad, so its pending action runs at once.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banners are only hidden, and the shared interstitial never loads, never has an ad and never
 * shows one.
 */
public final class AdManager {
    private static final InterstitialHelperBase interstitial = new InterstitialHelperBase() {
        @Override
        protected boolean isAdAvailable() {
            return false;
        }

        @Override
        protected boolean tryShowAd(Activity currentActivity) {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getState() {
            return ActionTiming.ON_CLOSE_OR_FAIL;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }
    };

    public static void setupBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void onActivityCreated() {
    }

    public static void reset() {
    }

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }
}
