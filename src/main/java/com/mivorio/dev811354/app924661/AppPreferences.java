/*
 * Process-wide cache of decoded asset photos, keyed by asset path and filled asynchronously
 * through Glide. On a miss the caller gets null and later receives the drawable through its
 * ThumbnailCallback. Later calls for the same path return the cached drawable at once. Entries are
 * only ever added, never removed.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-process store of the photos loaded from the APK's assets, shared by the index and the
 * viewer.
 */
public final class AppPreferences {
    private static AppPreferences instance;

    private final Context context;
    private final Map<String, BitmapDrawable> bitmaps = new HashMap<>();

    private AppPreferences(Context context) {
        // Keeps the application context, so the singleton does not hold on to the first activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context given on later calls
     * is ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Returns the drawable already loaded for the asset. Otherwise returns null, loads the asset
     * through Glide, keeps it and hands it to the callback.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable drawable = bitmaps.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        bitmaps.put(assetPath, loaded);
                        callback.onBitmapLoaded(loaded);
                    }
                });
        return null;
    }
}
