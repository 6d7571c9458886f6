/*
 * Checks for and launches the platform ACTION_SET_WALLPAPER picker. The check resolves through the
 * application's package manager, so MivorioApplication must already be created.
 */
package com.mivorio.dev811354.app924661;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app answers the "set as" chooser.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * The chooser is preferred over setting the stream directly whenever the picker can back it.
     */
    public static boolean preferChooser() {
        return isAvailable();
    }

    public static boolean isAvailable() {
        // resolveActivity returns null when no installed activity handles the action, as in
        // PhotoIndexTest once checkActivities is on.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
