/*
 * Shows the bundled gallery images as a grid (or, for other layout styles, a list) of square
 * thumbnails, opens a detail screen for a tapped image and offers set-as-wallpaper and share
 * actions from a long-press menu. Setting a wallpaper first requires the write-storage permission,
 * so the chosen position is parked in a field while the request runs and is read back in
 * onRequestPermissionsResult. On newer platforms the asset is copied into the public Pictures
 * folder, registered with MediaStore and handed to an "attach data" chooser; otherwise it is
 * streamed straight into WallpaperManager. The wallpaperPending flag, set before each direct
 * write, lets the wallpaper-changed receiver registered in onCreate show a success toast only for
 * wallpapers this screen set.
 */
package com.mivorio.dev811354.app924661;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery193368 extends MivorioActivity implements OnPhotoSelectedListener {

    /**
     * -1 means the id has not been read yet; onCreate fills it from AppConfig only while it still
     * holds that value.
     */
    int configId = -1;
    private int lastPosition = -1;
    /**
     * Set true just before a direct WallpaperManager write and reset on IOException or once the
     * receiver has shown its toast, so a wallpaper change from elsewhere shows no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Together with pendingPosition this carries a wallpaper request across the asynchronous
     * permission prompt; 2 is the only code onRequestPermissionsResult handles itself.
     */
    int pendingRequestCode;
    private int pendingPosition;
    /**
     * Computed once, when the class loads; it gates the wallpaper menu entry, whether context
     * menus are attached at all, and each wallpaper path below.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    private static boolean canShare = true;


    private static MivorioActivity.AdHelper adsHelper = new MivorioActivity.AdHelper();

    @Override
    protected final boolean isAdEnabled() {
        return adsHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193368_activity_title);
    }

    @Override
    protected final boolean shouldShowNavigation() {
        return false;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy; it receives every
        // wallpaper-changed broadcast while this activity exists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (configId == -1) {
            configId = AppConfig.getConfigId(this);
        }
        this.setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // If the layout has no recycler view, no adapter is created, but the content ads still
        // load below.
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells are a third of the shorter screen side. Example in portrait 1080x1920:
            // min(360, 640) = 360, and 1080 / 360 gives 3 columns.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            // Rounds the column count up when integer division dropped a remainder. Example in
            // landscape 1920x1080: itemWidth 360, 1920 / 360 = 5 but 1920 / 360.0 = 5.33, so 6
            // columns.
            if ((double) this.spanCount < (double) display.getWidth() / (double) this.itemWidth) {
                this.spanCount += 1;
            }
            // Recomputes the width so the columns fill the screen width: in the landscape example
            // 1920 / 6 = 320 pixels per cell.
            this.itemWidth = display.getWidth() / this.spanCount;

            recyclerView.setHasFixedSize(true);
            // layoutStyle is 1 as initialised, so a grid is used; 0 and any unknown value give a
            // single-column list.
            switch (this.layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Passing the activity as listener routes cell taps to onPhotoSelected.
            photoAdapter = new PhotoAdapter(this, this.itemWidth, this);
            if (layoutStyle == 1) {
                // Spacing is only added for the grid layout; the list has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // reloadAds repeats this same call so the content ad slot is refilled after the base class
        // reloads.
        AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    private int itemWidth = 0;
    private int spanCount = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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


    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    private int layoutStyle = 1; // 0 = list, 1 = grid

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, both as
        // set in onCreateContextMenu; -1 (no adapter position) is passed to the superclass
        // instead.
        int itemId = item.getItemId();
        if (itemId != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case MENU_SET_WALLPAPER:
                    if (canSetWallpaper) {
                        // Must match the case in onRequestPermissionsResult, which reads
                        // pendingPosition back when the grant arrives.
                        pendingRequestCode = 2;
                        pendingPosition = itemId;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the request is only made if the user
                            // presses OK; Cancel shares the listener but does nothing, so no
                            // wallpaper is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery193368.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                    }
                                };
                                String request = getString(R.string.file_save_permission_request);
                                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(request);
                                builder.setPositiveButton(android.R.string.ok, cl);
                                builder.setNegativeButton(android.R.string.cancel, cl);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // Uses the literal 2, the same code stored in pendingRequestCode.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once without a
                            // prompt.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    // The event is consumed even when wallpapers are disabled, so nothing falls
                    // through to the superclass.
                    return true;
                case 2:
                    // Do nothing currently
                    return true;
                case MENU_SHARE:
                    if (canShare) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String path = getPhotoPath(itemId);
                        // getPhotoPath returns "" for a blank array entry; then no intent is
                        // started.
                        if (!path.isEmpty()) {
                            Uri uri = Uri.parse("content://com.mivorio.dev811354.app924661.provider.FileAssetProvider/" + path);
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                            i = Intent.createChooser(i, getString(R.string.share_using));
                        } else {
                            i = null;
                        }
                        if (i != null) {
                            startActivity(i);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the file-name array and a fixed cell size; each bind asks the AppPreferences instance
     * for the thumbnail of one asset.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private AppPreferences imageCache = null;
        Resources resources;
        String[] photoFiles;
        private OnPhotoSelectedListener listener;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, OnPhotoSelectedListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = AppPreferences.getInstance(context);
            resources = context.getResources();
            // The array id field is declared lower down, but field initializers run before the
            // constructor body, so it is already set here.
            photoFiles = resources.getStringArray(photoArrayRes);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the file-name array, blank entries included.
            return photoFiles.length;
        }

        int photoArrayRes = R.array.Gallery193368_photo_index_files;

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size computed in the activity's onCreate.
            return new PhotoViewHolder(view, itemSize, this.listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) h;
            if (holder != null && holder.thumbnail != null) {
                // Builds the same folder prefix that getPhotoPath uses, but with names from this
                // adapter's own array.
                String asset = "Gallery193368/gallery_0/" + photoFiles[position];
                ThumbnailCallback returnedCallback = new ThumbnailCallback(holder.thumbnail, asset);
                // The tag records which asset this recycled view is waiting for; each bind
                // overwrites it, and it is cleared when a drawable is applied straight away.
                holder.thumbnail.setTag(asset);
                // Prevent reloading bitmap if we already loaded it
                BitmapDrawable d = imageCache.getBitmap(asset, returnedCallback);
                // A non-null result is available now and is shown directly; otherwise the view
                // keeps whatever it showed before.
                if (d != null) {
                    holder.thumbnail.setImageDrawable(d);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private OnPhotoSelectedListener listener;

            public PhotoViewHolder(View cell, int imageWidth, OnPhotoSelectedListener listener) {
                super(cell);
                this.listener = listener;
                cell.setOnClickListener(this);
                // The long-press listener is only attached when at least one action is allowed, so
                // an empty menu never appears.
                if (canSetWallpaper || canShare) {
                    cell.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square image of the computed cell width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // getAdapterPosition can return -1 while the layout is changing, and that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id and the action becomes its group id;
                // onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(MENU_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Indexes a different resource array from the adapter, R.array.Gallery193368_photo_files, by
     * the same position. A blank entry yields "", which every caller treats as "no image" and
     * skips.
     */
    private String getPhotoPath(int position) {
        Resources resources = this.getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery193368_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery193368/gallery_0/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * The menu group ids that onContextItemSelected matches.
     */
    private static final int MENU_SET_WALLPAPER = 1;
    /**
     * Group 2, between these two values, is also answered in onContextItemSelected, with no
     * action.
     */
    private static final int MENU_SHARE = 3;

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag; clearing it
     * means one toast per wallpaper set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            // Gingerbread and later, or whenever the fallback prefers a chooser, go through the
            // copy-and-chooser route; only older platforms write the stream directly here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.preferChooser()) {
                setAsPicture(position);
            } else {
                String path = getPhotoPath(position);
                if (!path.isEmpty()) {
                    try {
                        // Set before the write so that the wallpaper-changed broadcast, which may
                        // arrive soon after, finds it set.
                        wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        InputStream is = assets.open(path);
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(is);
                        } finally {
                            // Closes the asset stream even when setStream throws.
                            is.close();
                        }
                    } catch (IOException e) {
                        // Covers failures in both open and setStream; clearing the flag keeps a
                        // later unrelated broadcast from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to the Pictures folder, turns the copy into a MediaStore content URI and
     * offers it through an "attach data" chooser, so the user picks which app applies the image.
     */
    private void setAsPicture(int position) {
        if (canSetWallpaper) {
            String path = getPhotoPath(position);
            if (!path.isEmpty()) {
                // A null URI from a failed copy, or no MediaStore URI for the copy, ends here with
                // nothing launched.
                Uri photo = copyToPictures(position, canSetWallpaper);
                Uri contentUri = photo == null ? null : Gallery193368.getMediaUri(this, new File(photo.getPath()));
                if (contentUri != null) {
                    Intent newIntent;

                    newIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    newIntent.setDataAndType( contentUri ,"image/*");
                    newIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the MediaStore URI.
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(newIntent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may be started into a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the chooser, either the fallback screen is
                        // launched or the asset is written directly, as in setAsWallpaper.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            try {
                                try {
                                    wallpaperPending = true;
                                    AssetManager assets = getResources().getAssets();
                                    InputStream is = assets.open(path);
                                    try {
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException ex) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for an existing MediaStore image row whose DATA column equals the file's absolute
     * path. A match returns the images URI with its id appended (id 42 gives .../images/media/42).
     * If there is no match but the file exists, a row holding just that path is inserted and the
     * insert's result is returned; a missing file gives null.
     */
    private static Uri getMediaUri(Context context, File image_file) {
        String filePath = image_file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (image_file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri copyToPictures(int position, boolean forWallpaper) {
        String path = getPhotoPath(position);
        File resultFile = null;
        Uri result = null;
        if (!path.isEmpty()) {
            Uri fileUri = Uri.parse(path);
            if (fileUri != null) {
                // The last segment of the asset path is the bare file name, for example a.jpg out
                // of Gallery193368/gallery_0/a.jpg.
                String fileName = fileUri.getLastPathSegment();
                // The extension keeps its dot: ".jpg" for a.jpg.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String prefix;
                // The only caller passes canSetWallpaper, which is true by then, so copies are
                // named wallpaper plus the asset's extension, for example wallpaper.jpg.
                if (forWallpaper) {
                    if ((fileName == null) || "".equals(fileName)) {
                        prefix = "wallpaper";
                        extension = ".jpg";
                    } else {
                        prefix = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if ((fileName == null) || "".equals(fileName)) {
                        prefix = "image";
                        extension = ".jpg";
                    } else {
                        prefix = fileName;
                    }
                }
                String dirPath = null;
                File dir = null;
                // From Froyo on, the public Pictures directory is asked for; earlier releases
                // build the same path by hand under the external storage root, with the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Guns Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Guns Wallpaper");
                }
                // Creates the whole folder chain on first use.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dirPath = dir.getAbsolutePath();
                String resultFilePath = null;
                if (dirPath != null) {
                    resultFilePath = uniqueFileName(dirPath, prefix, extension);
                }
                if (resultFilePath != null) {
                    result = Uri.parse(resultFilePath);
                }
                if (result != null) {
                    // getPath on the parsed URI turns it back into the absolute file path used for
                    // writing.
                    resultFile = new File(result.getPath());
                }
                //open stream
                if (resultFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK. Otherwise it throws an IOException, which is logged and shown below,
                        // and no URI is returned.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyStream(afd, resultFile);
                        // The scan request lets MediaStore index the new file, which getMediaUri
                        // then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No copy to offer: the user is told, and the caller gets no URI.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    private static String uniqueFileName(String dir, String fileName, String extension) {
        String name = fileName + extension;
        int i = 0;
        File checkFile = new File(dir, name);
        while (checkFile.exists()) {
            name = fileName + ++i + extension;
            checkFile = new File(dir, name);
        }
        return "file://" + dir + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; errors are printed and rethrown so
     * copyToPictures reports the failure.
     */
    private static void copyStream(AssetFileDescriptor afd, File resultFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            int len = -1;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(resultFile));
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last chunk to disk, so the copy is only
            // complete once this block has run.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The detail screen is looked up by name at run time; if that class cannot be found,
            // the tap silently does nothing.
            Class<?> contentClass = Class.forName("com.mivorio.dev811354.app924661.Gallery193368_Content");
            Intent intent = new Intent(this, contentClass);
            // If the detail screen is already in the task, the screens above it are removed rather
            // than a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the key "index_position".
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }
}
