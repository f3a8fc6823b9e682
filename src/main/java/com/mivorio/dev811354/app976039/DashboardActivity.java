/*
 * Abstract base activity for dashboard screens. onCreate either hides the action bar or works out
 * moduleIndex by matching this class against getActivityClasses entries. It then sets up the
 * content ad banner when the subclass enables it, and notifies AdManager. The options menu gains a
 * share item that starts a share intent. Other items go to LayoutConfig first and then to the
 * superclass.
 */
package com.mivorio.dev811354.app976039;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    /**
     * -1 means unresolved; it stays -1 when the action bar is hidden or no entry matches.
     */
    int moduleIndex = -1;
    private ImageView headerImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.hide();
            }
        }
        else if (moduleIndex == -1)
        {
            String[] modules = getActivityClasses();
            String className = getClass().getName();
            String basePackage = getPackageName() + ".";
            for (int i = 0, count = modules.length; i < count; i++)
            {
                // Entries are names relative to the application package; for example, package
                // com.x with the entry ui.Home matches the class com.x.ui.Home.
                if (className.equals(basePackage + modules[i]))
                {
                    moduleIndex = i;
                    break;
                }
            }
        }

        if (isContentAdEnabled())
        {
            AdManager.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }
        AdManager.onActivityCreated();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (headerImage != null)
        {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
        {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the inflated menu and is always shown as an
        // action.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null)
        {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.share)
        {
            startActivity(CapabilityChecker.createShareIntent(this));
            return true;
        }
        else
        {
            // LayoutConfig gets the first chance, and the superclass sees the item only when
            // LayoutConfig returns false.
            return LayoutConfig.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
        }
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean isContentAdEnabled();
}
