/*
 * Fills DashboardActivity's hooks: module class names from a string-array resource, the app name
 * as title, a visible action bar and the content ad turned on.
 */
package com.mivorio.dev811354.app976039;

/**
 * The launcher: the index of the app's modules.
 */
public class Dashboard extends DashboardActivity {

    @Override
    public String[] getActivityClasses() {
        // The names are read from resources again on each call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean isContentAdEnabled() {
        return true;
    }
}
