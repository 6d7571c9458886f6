/*
 * Screen-size queries for the grid: large and xlarge layouts count as large, and the reference
 * width comes from a dimension resource.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits and compares; e.g. xlarge is 4, which is at least large (3), so
        // the result is true.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Width in px that the base column count divides on large screens.
     */
    public static int getGridReferenceWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.grid_reference_width);
    }
}
