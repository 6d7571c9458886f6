/*
 * Drives Gallery193368_Content under Robolectric, opened at pager position 2 through the
 * index_position extra, and checks its pages and the activities its menu items start. Pages are
 * read live through pagerAdapter.photoFragments, so only positions the pager still holds can be
 * checked. Share and wallpaper results must arrive as choosers, and TestSupport unwraps the inner
 * intent before its action, stream URI and bytes are compared.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery193368_Content> controller;
    private Gallery193368_Content activity;

    @Before
    public void setUp() {
        // This must come before the activity is built, because a share resolves its URI against
        // cached provider roots, and roots cached by an earlier test point at another files
        // directory.
        TestSupport.forgetFileProviderRoots();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery193368_Content.class)
                .putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery193368_Content.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void opensAtIndexPositionWithTitleAndCaption() throws Exception {
        // Position 2 is the third photo: the share test below expects photo_3.jpg here, and the
        // context menu test expects photo_2.jpg at position 1.
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Green Triangle", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green triangle on a white ground.",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The photo is decoded off the main thread, so the drawable appears only after idleUntil
        // has pumped the looper; if it never appears, the assertion that follows fails.
        TestSupport.idleUntil(() -> ((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
        // One click hides title and caption on positions 1 to 3, which are the current page and
        // both neighbours, so pages already built must be updated, not just new ones.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertCaptions(page(activity, position), View.GONE);
        }
        // After recreation the hidden state must be restored both on the current page and on
        // neighbour 1.
        controller.recreate();
        Gallery193368_Content recreated = controller.get();
        assertCaptions(page(recreated, recreated.pager.getCurrentItem()), View.GONE);
        assertCaptions(page(recreated, 1), View.GONE);

        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertCaptions(page(recreated, recreated.pager.getCurrentItem()), View.VISIBLE);
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto("photo_3.jpg");
    }

    @Test
    public void setAsWallpaperWithPermissionStartsAttachDataChooser() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = TestSupport.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void contextMenuOffersWallpaperAndSharesCurrentPage() throws Exception {
        // Switching without animation makes position 1 current at once, so the context menu share
        // must send photo_2.jpg rather than the opening photo_3.jpg.
        activity.pager.setCurrentItem(1, false);
        View photo = page(activity, 1).findViewById(R.id.photo);
        // This call only checks that the wallpaper item exists; the item is never selected.
        TestSupport.contextMenuItem(photo, R.string.photo_context_menu_wallpaper);
        activity.onContextItemSelected(TestSupport.contextMenuItem(photo, R.string.photo_context_menu_share));
        assertSharesPhoto("photo_2.jpg");
    }

    @Test
    public void pageWithoutFullSizeFileIsNeitherSharedNorSetAsWallpaper() {
        Intent intent = new Intent(activity, WithoutSecondFile.class).putExtra("index_position", 1);
        // The subclass blanks the photo file at position 1 and the activity opens there, and the
        // permission is granted below, so only the missing file can stop both intents.
        Gallery193368_Content gapped = Robolectric.buildActivity(WithoutSecondFile.class, intent).setup().get();
        shadowOf(gapped.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(gapped).clickMenuItem(R.id.share);
        shadowOf(gapped).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(gapped).getNextStartedActivity());
    }

    /**
     * Builds the altered resources once and returns the same object afterwards, so every later
     * lookup on this activity sees the one blanked array.
     */
    public static class WithoutSecondFile extends Gallery193368_Content {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = TestSupport.withoutPhotoFile(super.getResources(), 1);
            }
            return resources;
        }
    }

    @Test
    public void upButtonReturnsFromTheScreen() {
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * The stream URI must use the package name plus .provider as its authority. The asset bytes
     * must match both what the resolver reads from that URI and the copy in the files directory
     * named by its last path segment.
     */
    private void assertSharesPhoto(String photo) throws Exception {
        Intent send = TestSupport.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        byte[] expected = TestSupport.photoBytes(activity, photo);
        assertArrayEquals(expected, TestSupport.readAll(activity.getContentResolver().openInputStream(stream)));
        File copy = new File(activity.getFilesDir(), stream.getLastPathSegment());
        assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));
    }

    private static View page(Gallery193368_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pagerAdapter.photoFragments.get(position).get()).getView();
    }

    private static void assertCaptions(View page, int visibility) {
        assertEquals(visibility, page.findViewById(R.id.photo_title).getVisibility());
        assertEquals(visibility, page.findViewById(R.id.photo_caption).getVisibility());
    }
}
