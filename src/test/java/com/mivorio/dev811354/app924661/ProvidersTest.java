/*
 * Queries and opens content through the app's providers with the real ContentResolver under
 * Robolectric. An asset is addressed by the FileAssetProvider authority with the asset path as the
 * URI path. Its query must give name, size, type and data columns, and both plain and typed opens
 * must return its exact bytes. A missing asset must fail with the app's unable_to_open_file text.
 * The files directory check builds its URI through FileProviderWrapper with the package's
 * .provider authority.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Asset paths are appended after this slash, so the URI path is the path inside assets, such
     * as Gallery193368/gallery_0/photo_1.jpg.
     */
    private static final String ASSETS = "content://com.mivorio.dev811354.app924661.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void assetProviderDescribesAndOpensAnAsset() throws Exception {
        Uri uri = Uri.parse(ASSETS + "Gallery193368/gallery_0/photo_1.jpg");
        byte[] photo = TestSupport.photoBytes(app, "photo_1.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(0));
            // The size column must equal the full byte count that photoBytes reads from the same
            // asset.
            assertEquals(photo.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo, TestSupport.readAll(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, TestSupport.readAll(
                resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void assetProviderMissingAsset() throws Exception {
        Uri uri = Uri.parse(ASSETS + "Gallery193368/gallery_0/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset still gives a cursor, but its columns lack _size and otherwise match
            // the found case.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
        // The expected message is the string resource filled with the full URI, and both open
        // paths must throw FileNotFoundException with exactly that text.
        String message = app.getString(R.string.unable_to_open_file, uri);
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void fileProviderServesFilesDir() throws Exception {
        TestSupport.forgetFileProviderRoots();
        File file = new File(app.getFilesDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        // The URI must use the content scheme and read back the five written bytes, so the
        // authority's root must cover getFilesDir() of this test.
        Uri uri = FileProviderWrapper.getUriForFile(app, app.getPackageName() + ".provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("hello", new String(TestSupport.readAll(resolver.openInputStream(uri)), "UTF-8"));
    }
}
