/*
 * Replaces WallpaperManager in the tests with a shadow whose instance is created by Robolectric
 * and whose support and permission checks always pass. setStream reads the whole stream, so the
 * app's writer runs to the end, and returns 1 as the wallpaper id.
 */
package com.mivorio.dev811354.app924661;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test stand-in for the device's wallpaper service. Robolectric 4.18.1's own WallpaperManager
 * shadow names a class that SDK 35 lacks, so no WallpaperManager call could run; this one lets
 * the device support and allow wallpapers and takes the stream it is given.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        // Reading to the end also closes the stream, so the caller cannot read it again.
        TestSupport.readAll(data);
        return 1;
    }
}
