/*
 * Base of every screen: onCreate applies the theme, and initContentView, which subclasses call
 * after super.onCreate, sets the layout through setContentLayout and then fills the action bar
 * from the title, subtitle and Up hooks. Up is handled by finishing. isInterstitialEnabled is what
 * IntentLauncher reads to decide whether a start waits for an ad.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the theme before the content, and fills the action bar from the
 * hooks below once the subclass has set its content.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an interstitial may show for a frequency; "none" never shows one.
     */
    public static class InterstitialHelper {
        /**
         * The activity is not consulted; any other string, null included, returns true.
         */
        public boolean isEnabled(Activity activity, String frequency) {
            return !"none".equals(frequency);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window from it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses may override this to force a theme; by default it is the manifest's.
     */
    protected int getThemeStyle() {
        return LayoutConfig.resolveStyle(this);
    }

    /**
     * The action bar exists only after the content view is set, so setContentLayout must come
     * first.
     */
    protected void initContentView() {
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        // Null under a theme without an action bar; the hooks are then never read.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setSubtitle(getSubtitle());
            actionBar.setDisplayHomeAsUpEnabled(isUpEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is tried first, and other items fall through to AppCompat.
        return LayoutConfig.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Class names are relative to the app package, as MivorioRecyclerActivity resolves them.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected String getSubtitle() {
        return null;
    }

    protected boolean isUpEnabled() {
        return true;
    }

    /**
     * False by default, so IntentLauncher starts activities directly unless a subclass opts in.
     */
    protected boolean isInterstitialEnabled() {
        return false;
    }

    /**
     * Called by the ad service to reload the banners.
     */
    public void refreshAds() {
    }
}
