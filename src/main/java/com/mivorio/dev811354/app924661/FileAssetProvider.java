/*
 * Serves files packaged in the app's assets through content URIs, where the URI path minus its
 * leading slash is the asset path. query returns a single-row cursor with the name, the type and,
 * when it can be measured, the size. openAssetFile and openTypedAssetFile open the asset directly
 * and turn any failure into FileNotFoundException. getType guesses the type from the extension,
 * the write methods change nothing, and openFile returns null.
 */
package com.mivorio.dev811354.app924661;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * A ContentProvider for images and other assets in the APK.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared by every query and open call.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type follows the asset's extension; an unknown one is reported as JPEG.
        String type = URLConnection.guessContentTypeFromName(uri.toString());
        return type != null ? type : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // For a path such as /img/a.png this yields img/a.png; an empty or missing path gives null
        // and skips the lookup.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        long fileLength = 0;
        if (filePath != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; for a compressed
                // one it throws, and the size stays 0.
                AssetFileDescriptor fd = assetManager.openFd(filePath);
                if (fd != null) {
                    fileLength = fd.getLength();
                    // Only the length is needed, so the descriptor is closed at once; a failure to
                    // close leaves the length as read.
                    try {
                        fd.close();
                    }
                    catch (IOException e) {
                    }
                }
            }
            catch (IOException e) {
            }
        }

        final String[] columns;
        // A length of 0 counts as unknown, so the _size column is left out rather than reported as
        // 0; an empty asset is handled the same way.
        if (fileLength == 0) {
            columns = new String[]{
                    "_display_name",
                    "mime_type",
                    "_data"
            };
        }
        else {
            columns = new String[]{
                    "_display_name",
                    "_size",
                    "mime_type",
                    "_data"
            };
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileLength == 0) {
            // Both _display_name and _data hold only the last path segment, such as a.png, not a
            // full path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(),
                    getType(uri), uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(),
                    fileLength, getType(uri), uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (filePath == null) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }

        try {
            // The returned descriptor is the caller's to close.
            return assetManager.openFd(filePath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
            throws FileNotFoundException {
        // Behaves the same as openAssetFile: the requested MIME type and options are not
        // consulted.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (filePath == null) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }

        try {
            return assetManager.openFd(filePath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
    }

    private static String getFileErrorMessage(final Uri uri) {
        // The message comes from a string resource formatted with the URI, fetched through the
        // application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
