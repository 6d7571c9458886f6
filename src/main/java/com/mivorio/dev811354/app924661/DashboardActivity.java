/*
 * Base for dashboard screens that either hide the action bar or look up their own position in the
 * list returned by getActivityClassNames. They then optionally show a content ad and report their
 * creation to AdManager. Subclasses choose through the two abstract flags. The options menu adds a
 * share item and hands other items to OptionsMenuHelper before the default handling, and onDestroy
 * clears the background image's drawables when one is set.
 */
package com.mivorio.dev811354.app924661;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClassNames(), or -1 when not found.
     */
    int selectedIndex = -1;

    private ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
        else if (selectedIndex == -1) {
            // The lookup runs once per instance and matches the package name, a dot and each
            // entry, so entries must be class names relative to the package.
            String[] names = getActivityClassNames();
            String className = getClass().getName();
            String prefix = getPackageName() + ".";
            for (int i = 0, len = names.length; i < len; ++i) {
                if (className.equals(prefix + names[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (shouldShowContentAd()) {
            // If the layout contains contentAdLayout, it must be a LinearLayout for this cast to
            // hold.
            AdManager.showContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        AdManager.onActivityCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears both drawables and the field, so nothing here still references them after
        // destroy.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated items, so it always shows as an action next to whatever
        // the XML menu holds.
        final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCapabilities.createShareIntent(this));
            return true;
        }

        // The superclass sees the item only when the helper returns false.
        return OptionsMenuHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Returning true skips the index lookup as well as hiding the bar.
     */
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();
}
