/*
 * Template base for the app's screens. Subclasses fill the abstract slots, and a subclass's
 * onCreate calls setupActivity, which applies theme, content, title and Up button in that order.
 * Options items go to OptionsMenuHelper first and reach the default handling only if it declines
 * them.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A screen names its layout, title, section list and navigation in
 * the slots below; setupActivity applies them, right after onCreate's super call.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    /**
     * True when the screen shows the Up button in its action bar.
     */
    protected abstract boolean shouldShowNavigation();

    protected abstract void setContentLayout();

    protected abstract String getScreenName();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void reloadAds() {
    }

    /**
     * Applies the theme before the content view, then sets the title and the Up button.
     */
    protected void setupActivity() {
        // setTheme must come before setContentLayout, or the content would inflate with the
        // previous theme.
        setTheme(getThemeResId());
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the Up flag is skipped rather than failing.
        if (actionBar != null && shouldShowNavigation()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuits, so super only sees items for which the helper returned false.
        return OptionsMenuHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class AdHelper {
        /**
         * Ads of type "none" are never enabled.
         */
        public boolean isEnabled(Context context, String adType) {
            // Any other type, including null, counts as enabled.
            return !"none".equals(adType);
        }
    }
}
