/*
 * Device checks and intents used by the menus: whether the app may set a wallpaper, and a chooser
 * for sharing the app. The wallpaper check reads the WallpaperManager through the application
 * instance.
 */
package com.mivorio.dev811354.app924661;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when this device does not let the app set a wallpaper. SDKs before 23 (24 for the
     * policy check) cannot say, and allow it.
     */
    public static boolean isWallpaperRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Uses MivorioApplication's static instance, so it needs the application's onCreate to
        // have run.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (!manager.isWallpaperSupported()) {
            return true;
        }
        // On SDK 23 only the support check applies, so a supported wallpaper counts as allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser for sharing the app: plain text naming the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text receives the app name and the package name as its two format arguments.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
