/*
 * Pairs an ImageView with the asset it was tagged with when loading began; AppPreferences calls
 * onBitmapLoaded once the Glide load finishes.
 */
package com.mivorio.dev811354.app924661;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view while the view's tag still names that asset, so a recycled
 * view never shows a photo it no longer waits for.
 */
public class ThumbnailCallback {
    private final ImageView view;
    private final String asset;

    public ThumbnailCallback(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    public void onBitmapLoaded(BitmapDrawable drawable) {
        if (asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes any later callback for the same asset skip this view.
            view.setTag(null);
        }
    }
}
