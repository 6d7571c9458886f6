/*
 * Options handling shared by every MivorioActivity through onOptionsItemSelected; only the home
 * (Up) item is handled.
 */
package com.mivorio.dev811354.app924661;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options items that every screen shares.
 */
public final class OptionsMenuHelper {
    private OptionsMenuHelper() {
    }

    /**
     * The Up item returns from the screen. Returns whether the item was handled.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen started this one, instead of opening a parent.
            activity.finish();
            return true;
        }
        return false;
    }
}
