/*
 * Robolectric tests for the photo index screen, Gallery193368. They cover thumbnail loading,
 * opening the viewer and the share and wallpaper context items. They also cover the storage
 * permission path with and without a rationale, the wallpaper-changed toast, and positions whose
 * full-size file is missing. Each test builds a fresh activity in setUp and drives context items
 * through TestSupport.contextMenuItem on a given cell.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery193368 activity;
    private ShadowActivity shadow;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        // A fresh activity per test, so started intents, dialogs and requested permissions never
        // carry over between tests.
        activity = Robolectric.buildActivity(Gallery193368.class).setup().get();
        shadow = shadowOf(activity);
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsEveryThumbnail() throws Exception {
        int photos = activity.getResources().getStringArray(R.array.Gallery193368_photo_index_files).length;
        // Waits until every cell is laid out and both the first and the last thumbnail have a
        // drawable, since loads finish asynchronously.
        TestSupport.idleUntil(() -> recycler.getChildCount() == photos && thumbnail(photos - 1).getDrawable() != null
                && thumbnail(0).getDrawable() != null);
        assertEquals(photos, recycler.getAdapter().getItemCount());
        for (int i = 0; i < photos; i++) {
            assertNotNull("thumbnail " + i, thumbnail(i).getDrawable());
            // A null tag shows each view received its photo, either from the cache directly or
            // through ThumbnailCallback.
            assertNull(thumbnail(i).getTag());
        }
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        recycler.getChildAt(2).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Gallery193368_Content.class.getName(), started.getComponent().getClassName());
        // Cell 2 opens the viewer at position 2; the default of -1 would expose a missing extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void wallpaperWithPermissionEndsInAttachDataChooser() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onContextItemSelected(TestSupport.contextMenuItem(recycler.getChildAt(1), R.string.photo_context_menu_wallpaper));
        // Cell 1 maps to photo_2.jpg: cells count from 0 and photo files from 1.
        assertAttachDataChooserFor("photo_2.jpg");
    }

    @Test
    public void wallpaperWithoutPermissionRequestsItThenContinues() throws Exception {
        activity.onContextItemSelected(TestSupport.contextMenuItem(recycler.getChildAt(1), R.string.photo_context_menu_wallpaper));
        // Storage requests use request code 2, which onRequestPermissionsResult must be given to
        // continue.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the prompt's intent so later getNextStartedActivity calls only see what the
        // screen itself starts.
        shadow.getNextStartedActivity(); // the system's permission prompt

        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, and the same pending wallpaper action continues after a later
        // grant.
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachDataChooserFor("photo_2.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositiveButton() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        View cell = recycler.getChildAt(0);
        activity.onContextItemSelected(TestSupport.contextMenuItem(cell, R.string.photo_context_menu_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With a rationale due, the dialog comes first and no request is made yet.
        assertNull(shadow.getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any posted work from the click run before checking that no request followed
        // the negative button.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastRequestedPermission());

        // A second attempt shows a new dialog, so a dismissed rationale does not block later
        // tries.
        activity.onContextItemSelected(TestSupport.contextMenuItem(cell, R.string.photo_context_menu_wallpaper));
        Dialog second = ShadowDialog.getLatestDialog();
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button leads to the permission request.
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void shareSendsTheAssetProviderUri() throws Exception {
        activity.onContextItemSelected(TestSupport.contextMenuItem(recycler.getChildAt(3), R.string.photo_context_menu_share));
        Intent send = TestSupport.chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Cell 3 shares photo_4.jpg; the URI uses FileAssetProvider's authority followed by the
        // asset path.
        assertEquals("content://com.mivorio.dev811354.app924661.provider.FileAssetProvider/Gallery193368/gallery_0/photo_4.jpg",
                stream.toString());
        // Reading the URI back through the content resolver must give the photo's exact bytes.
        assertArrayEquals(TestSupport.photoBytes(activity, "photo_4.jpg"),
                TestSupport.readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperChangeThisScreenStartedToastsOnce() {
        // With no app to answer the chooser and no system picker, the screen sets the stream itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change this screen did not start shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onContextItemSelected(TestSupport.contextMenuItem(recycler.getChildAt(0), R.string.photo_context_menu_wallpaper));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after one wallpaper action give a single toast, so the screen
        // reacts once per action it started.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionWithoutFullSizeFileIsNeitherSharedNorSetAsWallpaper() {
        Gallery193368 gapped = Robolectric.buildActivity(WithoutSecondFile.class).setup().get();
        shadowOf(gapped.getApplication()).grantPermissions(STORAGE);
        View cell = ((RecyclerView) gapped.findViewById(R.id.recycler)).getChildAt(1);
        gapped.onContextItemSelected(TestSupport.contextMenuItem(cell, R.string.photo_context_menu_share));
        gapped.onContextItemSelected(TestSupport.contextMenuItem(cell, R.string.photo_context_menu_wallpaper));
        // Neither action starts anything for a cell whose full-size file is missing.
        assertNull(shadowOf(gapped).getNextStartedActivity());
    }

    /**
     * Swaps in resources without the photo file at index 1, so that position has a thumbnail cell
     * but no full-size file.
     */
    public static class WithoutSecondFile extends Gallery193368 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built lazily and then kept, so every caller sees the same altered Resources
            // instance.
            if (resources == null) {
                resources = TestSupport.withoutPhotoFile(super.getResources(), 1);
            }
            return resources;
        }
    }

    private ImageView thumbnail(int position) {
        // Assumes child order matches adapter position, which holds while every cell fits on
        // screen.
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private void assertAttachDataChooserFor(String photo) throws Exception {
        Intent attach = TestSupport.chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser's data is a MediaStore external images URI, so the image was inserted into
        // the media store first.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Guns Wallpaper/wallpaper.jpg");
        // The photo is copied to Pictures/Guns Wallpaper/wallpaper.jpg with its bytes unchanged.
        assertArrayEquals(TestSupport.photoBytes(activity, photo), Files.readAllBytes(copy.toPath()));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The first insert records the copy's absolute path in _data, tying the media store row to
        // that file.
        assertEquals(copy.getAbsolutePath(), resolver.getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }
}
