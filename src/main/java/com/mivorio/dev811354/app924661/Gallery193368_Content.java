/*
 * Shows the photos bundled in the app's assets in a swipeable pager, one PhotoViewerFragment per
 * page, with menu and context-menu actions to toggle captions, share a photo or set it as
 * wallpaper. Parallel string arrays for files, titles and captions are read by page index. The
 * nested adapter keeps weak references to the fragments it creates, so caption changes can reach
 * pages already on screen. Wallpaper setting goes through a storage permission check, then either
 * writes through WallpaperManager or exports the photo to the public Pictures folder and offers it
 * to another app. The wallpaperPending flag links the direct write to WallpaperChangeReceiver,
 * which confirms success when the system broadcasts the change.
 */
package com.mivorio.dev811354.app924661;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery193368_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * One helper for every instance of this screen, consulted by isAdEnabled to decide whether ads
     * show here.
     */
    private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
    int pendingPosition = -1;
    /**
     * Request code sent with the permission request made from the rationale dialog; setAsWallpaper
     * sets it to 2, the one code onRequestPermissionsResult handles itself.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * False when DeviceCapabilities.isWallpaperRestricted() returns true; then both wallpaper menu
     * entries are left out and both wallpaper methods do nothing.
     */
    private boolean wallpaperAvailable = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * Gates the share entry in both menus as well as building the share intent itself.
     */
    private boolean shareAvailable = true;
    /**
     * Caption state for a fresh start; when false, the captions toggle is also removed from the
     * options menu.
     */
    private boolean captionsDefault = true;
    private AppPreferences settings = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery193368_Content.WallpaperChangeReceiver();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set just before a wallpaper is written through WallpaperManager and cleared on failure or by
     * the receiver, so only wallpapers written that way produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state, handed to every fragment getItem builds and saved under
     * "CaptionState" across recreation.
     */
    private boolean captionsVisible = captionsDefault;

    @Override
    protected final boolean isAdEnabled() {
        return Gallery193368_Content.helper.isEnabled(this, "none");
    }

    /**
     * Maps each of the two unpinned detail themes to its pinned counterpart; any other theme from
     * the superclass passes through unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery193368_activity_title);
    }

    @Override
    protected final boolean shouldShowNavigation() {
        return true;
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Caption state and settings are settled before the adapter is attached, because getItem reads
     * captionsVisible and settings when it builds each fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActivity();
        // A restored instance keeps the saved caption state, defaulting to shown; a fresh start
        // uses captionsDefault.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }

        this.settings = AppPreferences.getInstance(this);
        // Listens for system wallpaper changes so a wallpaper written through WallpaperManager can
        // be confirmed with a toast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // The 16 dp gap becomes 32 px on a density-2.0 screen.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        int index;
        // An extra of -1, or no extras at all, leaves the pager on its default first page; a valid
        // index jumps there without animation.
        if (this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }

            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        LinearLayout contentAdLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // The same load is repeated in reloadAds so the content ad slot refills when ads are
        // reloaded.
        AdManager.loadAds(this, contentAdLayout, AdConfig.AdLocation.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        LinearLayout contentAdLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, contentAdLayout, AdConfig.AdLocation.CONTENT);
    }

    /**
     * Refreshes both the page being left and the one coming in during a swipe, so the incoming
     * page already shows the current caption state; updateFragment ignores position + 1 past the
     * last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.d = null;
        this.updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Pushes a caption state to the fragment at a position, skipping positions outside the page
     * count. The fragment comes from the adapter's instantiateItem, which also refreshes its weak
     * reference in photoFragments. The force flag is passed on to setCaptionsVisible unchanged.
     */
    private void updateFragment(int position, boolean showCaptions, boolean force) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment =
                    (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionsVisible(showCaptions, force);
            }
        }

    }

    /**
     * Entries unavailable on this screen are stripped from the inflated menu before share is
     * added, so the resource itself can list every entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than from the menu resource, so it appears only when
        // sharing is enabled.
        if (this.shareAvailable) {
            // Share stays in the action bar, with the share icon.
            MenuItem i = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (i != null) {
                i.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                i.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The current page is updated with force so the change shows at once. Other pages
            // still referenced in photoFragments get the new state without force. Pages whose
            // fragments were released pick it up from captionsVisible when getItem builds them
            // again.
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragment(currentItem, this.captionsVisible, true);

                // A missing or cleared reference yields null, and those positions are skipped.
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = this.pagerAdapter.photoFragments.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != currentItem && f != null) {
                        f.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                result = true;
                break;
            case R.id.set_as_wallpaper:
                this.setAsWallpaper();
                result = true;
                break;
            case R.id.share:
                Intent chooserIntent = this.createShareChooser(this.pager.getCurrentItem());
                if (chooserIntent != null) {
                    this.startActivity(chooserIntent);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Applies the current page as wallpaper once WRITE_EXTERNAL_STORAGE is held. Without it, a
     * rationale dialog is shown first when the platform says one is due; otherwise the permission
     * is requested directly. Both routes request with code 2, so onRequestPermissionsResult
     * finishes the job after a grant.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        int permissionCheck = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When storage access is already held, the wallpaper is applied at once.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                this.showConfirmDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one leaves the permission unrequested and
                        // nothing happens.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Gallery193368_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    Gallery193368_Content.this.permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat
                        .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
            }
        } else {
            this.applyWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * The same listener is attached to OK and Cancel, so it must check which button it received.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 2:
                // An empty result array means the request was cancelled. Only an explicit grant
                // continues.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The page current at grant time is used, so a swipe made while the dialog was
                    // open changes which photo is applied.
                    this.applyWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Entries are told apart by group id, not item id: group 1 is wallpaper and group 3 is share,
     * matching the cases in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAvailable) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareAvailable) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        boolean result;
        // Groups 1, 2 and 3 consume the event and return true even when their action is disabled;
        // other groups, or a position of -1, go to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperAvailable) {
                        this.setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareAvailable) {
                        Intent chooserIntent = this.createShareChooser(position);
                        if (chooserIntent != null) {
                            this.startActivity(chooserIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    return result;
            }

            result = true;
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Copies the page's asset into internal files under a name made of the current time and the
     * asset's extension, for example 12345 plus ".png" gives "12345.png". The copy is exposed
     * through FileProviderWrapper with read permission for the receiver. The method returns null
     * when sharing is off, the page has no file, or copying or URI creation fails.
     */
    private Intent createShareIntent(int position) {
        if (this.shareAvailable) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String file = this.getPhotoPath(position);
            if (!file.isEmpty()) {
                // The extension keeps its dot, so "p1.jpg" gives ".jpg".
                String extension = file.substring(file.lastIndexOf("."));
                String timeString = String.valueOf(System.currentTimeMillis());
                String fileName = timeString + extension;
                File shareFile = new File(this.getFilesDir(), fileName);

                try {
                    // Both streams are closed when the copy ends, also when it fails.
                    try (InputStream input = this.getAssets().open(file);
                         FileOutputStream fout = new FileOutputStream(shareFile)) {
                        byte[] buffer = new byte[1024];

                        int read;
                        // Copies in 1 KB chunks until read returns no more bytes.
                        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
                            fout.write(buffer, 0, read);
                        }
                    }
                    // The provider authority is the package name plus ".provider", for example a
                    // package a.b gives "a.b.provider".
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                            this.getPackageName() + ".provider", shareFile);
                    // Lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    // Nothing to share: null is returned below.
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser; a null share intent stays null here, and both callers
     * then skip startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent chooserIntent = null;
        if (this.shareAvailable) {
            Intent i = this.createShareIntent(position);
            if (i != null) {
                chooserIntent = Intent.createChooser(i, this.getString(R.string.share_using));
            }
        }

        return chooserIntent;
    }

    /**
     * Maps a page index to its asset path, for example entry "p1.jpg" gives
     * "Gallery193368/gallery_0/p1.jpg". Out-of-range positions and blank entries give the empty
     * string, which every caller checks before using the path.
     */
    private String getPhotoPath(int position) {
        String subPath = "";
        String[] photos = this.getResources().
                getStringArray(R.array.Gallery193368_photo_files);
        if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
            subPath = "Gallery193368/gallery_0/" + photos[position];
        }

        return subPath;
    }

    /**
     * The direct branch streams the asset straight into WallpaperManager. wallpaperPending is set
     * before the write so the change broadcast triggers the success toast, and cleared on
     * IOException, when a failure toast is shown instead.
     */
    private void applyWallpaper(int position) {
        if (this.wallpaperAvailable) {
            // From API 9 on, or when WallpaperFallback.preferChooser() returns true, the image goes
            // through an external chooser instead of WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.preferChooser()) {
                this.applyWallpaperViaIntent(position);
            } else {
                String filePath = this.getPhotoPath(position);
                if (!filePath.isEmpty()) {
                    try {
                        this.wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager mgr = WallpaperManager.getInstance(this);
                            mgr.setStream(input);
                        } finally {
                            input.close();
                        }
                    } catch (IOException exception) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Exports the photo to the public Pictures folder, resolves the copy to a MediaStore content
     * URI and offers it through an ACTION_ATTACH_DATA chooser so another app applies it. If no
     * activity can take the chooser, WallpaperFallback is launched when available; otherwise the
     * asset is written through WallpaperManager, as in applyWallpaper. A failed export or lookup
     * ends in a null URI, and nothing further happens.
     */
    private void applyWallpaperViaIntent(int position) {
        if (this.wallpaperAvailable) {
            String filePath = this.getPhotoPath(position);
            if (!filePath.isEmpty()) {
                // Passes wallpaperAvailable, which is true here, so the export is named as a
                // wallpaper copy.
                Uri destUri = this.exportPhotoToPictures(position, this.wallpaperAvailable);
                File file = destUri == null ? null : new File(destUri.getPath());
                Uri mediaStoreUri = file == null ? null : getMediaStoreUri(this, file);
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen handler may read and write the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException exception) {
                        // Reached only when the system finds no activity for the chooser.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            try {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream input = this.getResources().getAssets().open(filePath);
                                    try {
                                        WallpaperManager mgr = WallpaperManager.getInstance(this);
                                        mgr.setStream(input);
                                    } finally {
                                        input.close();
                                    }
                                } catch (IOException ioException) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up the image's MediaStore row by its DATA path and returns EXTERNAL_CONTENT_URI with
     * the row id appended, for example id 42 gives ".../images/media/42". If no row matches but
     * the file exists, a row is inserted with that path and its URI returned. If neither applies,
     * the result is null. The cursor is closed once the result is chosen.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        ContentResolver contentResolver = context.getContentResolver();
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = contentResolver
                .query(externalContentUri, projection, selection, selectionArgs, null);
        Uri resultUri;
        // moveToFirst is false when no row has this path, which moves on to the insert case.
        if (cursor != null && cursor.moveToFirst()) {
            int multimediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            resultUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(multimediaId));
        } else if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, filePath);
            resultUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            resultUri = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
        String filePath = this.getPhotoPath(position);
        Uri resultUri = null;
        if (!filePath.isEmpty()) {
            Uri sourceUri = Uri.parse(filePath);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseName;
                // Wallpaper copies share one base name and differ only by the counter
                // buildUniqueFileUri adds.
                if (isWallpaper) {
                    baseName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    baseName = "image";
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                    } else {
                        extension = ".jpg";
                    }
                }

                File outputDir;
                // From API 8 the platform's public Pictures directory is used; earlier builds
                // assemble the same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Guns Wallpaper");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Guns Wallpaper");
                }

                // Creates the folder, with any missing parents, on the first export.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                String path = outputDir.getAbsolutePath();
                String uniqueFileUri = null;
                if (path != null) {
                    uniqueFileUri = buildUniqueFileUri(path, baseName, extension);
                }

                File outputFile = null;
                if (uniqueFileUri != null) {
                    resultUri = Uri.parse(uniqueFileUri);
                    if (resultUri != null) {
                        outputFile = new File(resultUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(filePath);
                        copyAssetToFile(assetFd, outputFile);
                        // Asks the media scanner to index the new file, so MediaStore and gallery
                        // apps can find it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        // No copy to offer: the user is told, and the caller gets no URI.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        resultUri = null;
                    }
                }

                return resultUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUri(String dir, String fileName, String ext) {
        String name = fileName + ext;
        File testFile = new File(dir, name);

        int count;
        for (count = 0; testFile.exists(); testFile = new File(dir, name)) {
            ++count;
            name = fileName + count + ext;
        }

        return "file://" + dir + File.separator + name;
    }

    /**
     * Copies an asset descriptor's bytes into a file in 8 KB chunks through buffered streams.
     * Closing the output flushes its last buffered bytes. Errors while copying or closing are
     * printed and rethrown, so the caller's catch handles them as a failed export.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));

            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }

        }

    }

    /**
     * The flag saved here is read back both in onCreate and in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    /**
     * Reads the caption flag again before the superclass restores its state, defaulting to shown
     * when the key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array. The page count follows
     * that array, and titles and captions are read at the same index, so those two arrays must be
     * at least as long. photoFragments maps each position to a weak reference to its fragment: it
     * is set in instantiateItem and cleared in destroyItem, so the activity can reach live pages
     * without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return Gallery193368_Content.this.getResources().
                    getStringArray(R.array.Gallery193368_photo_files).length;
        }

        /**
         * Each fragment receives its asset path, title, caption, the current caption state and the
         * shared settings; it returns null only when resources are unavailable.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery193368_Content.this.getResources();
            Fragment fragment = null;
            if (res != null) {
                String[] photoList =
                        res.getStringArray(R.array.Gallery193368_photo_files);
                String[] titleList =
                        res.getStringArray(R.array.Gallery193368_photo_titles);
                String[] descList = res.getStringArray(R.array.Gallery193368_photo_captions);
                if (photoList != null && titleList != null && descList != null) {
                    String file = "Gallery193368/gallery_0/" + photoList[position];
                    String title = titleList[position];
                    String desc = descList[position];
                    fragment = PhotoViewerFragment
                            .newInstance(file, title, desc, Gallery193368_Content.this.captionsVisible, Gallery193368_Content.this.settings);
                }
            }

            return fragment;
        }

        /**
         * Clears the reference but keeps its map entry, so a later lookup returns a reference
         * whose get() is null, which the captions loop skips.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = this.photoFragments.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }

        }

        /**
         * Replaces any earlier reference for this position with one to the fragment just returned.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object f = super.instantiateItem(container, position);
            if (f != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) f;
                WeakReference<Fragment> fragRef = this.photoFragments.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }

                this.photoFragments.put(position, new WeakReference<>(fragment));
            }

            return f;
        }
    }

    /**
     * Runs on every wallpaper-change broadcast while registered, but toasts only when
     * wallpaperPending is set, then clears it, so one direct write gives one toast. Wallpapers
     * applied through the chooser never set the flag and produce no toast here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery193368_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                Gallery193368_Content.this.wallpaperPending = false;
            }

        }
    }
}
