/*
 * Static helpers for the screen and provider tests that hold no state of their own; the only
 * shared state they touch is FileProvider's static root cache. Stream readers turn provider output
 * and gallery assets into byte arrays for exact comparison, and the looper helper waits out image
 * loads. The menu, chooser and resources helpers let a test reach a context menu item, the intent
 * inside a chooser, or a gallery with one photo file blank.
 */
package com.mivorio.dev811354.app924661;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the screen tests. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * FileProvider keeps each authority's roots for the process, but every test has its own files
     * dir: forget them.
     */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Waits at most 250 rounds of 20 ms, about 5 seconds, then returns without failing,
        // leaving the caller's own assertion to report it.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to end of stream and then closes the input; an empty stream gives an empty array.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] photoBytes(Context context, String file) throws IOException {
        return readAll(context.getAssets().open("Gallery193368/gallery_0/" + file));
    }

    /** Opens the view's context menu as a long press does and returns the item with that title. */
    static MenuItem contextMenuItem(View view, int titleRes) {
        // The builder takes the place of the menu a long press creates, and createContextMenu lets
        // the view and its listeners fill it.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /** The intent inside a chooser, checking that it is one. */
    static Intent chosen(Intent chooser) {
        // A null intent, as when nothing was started, fails the same way as a non-chooser, so
        // callers get an assertion error instead of a later null pointer.
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("not a chooser: " + chooser);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The resources with an empty photo file entry, a position with no full-size file, as given. */
    static Resources withoutPhotoFile(final Resources res, final int position) {
        // Keeps the original assets, metrics and configuration, so only getStringArray differs
        // from the wrapped resources.
        return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] array = super.getStringArray(id);
                if (id == R.array.Gallery193368_photo_files) {
                    array[position] = new String(); // a resource's own empty string, not the literal
                }
                return array;
            }
        };
    }
}
