/*
 * Shows a grid of photos bundled as app assets and lets the user open one in a details screen,
 * share it, or set it as wallpaper from a long-press context menu. onCreate sizes square
 * thumbnails from the display and builds the adapter, whose view holders forward taps to
 * onItemClick and add context menu items whose item id is the adapter position.
 * onContextItemSelected dispatches by menu group: sharing builds a content URI for the asset path,
 * while wallpaper first checks the storage write permission, possibly through a rationale dialog
 * and onRequestPermissionsResult, and then calls setWallpaper with the stored pendingPosition.
 * setWallpaper either streams the asset to WallpaperManager or exports it to a public pictures
 * folder, finds or inserts a MediaStore row, and opens a "set as" chooser. A receiver registered
 * in onCreate and unregistered in onDestroy toasts success when a wallpaper change arrives while
 * wallpaperPending is set.
 */
package com.ralveno.frasesconindirectas;

import android.app.AlertDialog;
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

/**
 * Implements ItemClickListener so the adapter's view holders can report taps back to this activity
 * through onItemClick.
 */
public class Gallery170846 extends AndromoActivity implements ItemClickListener {

    /** If true, each photo option shows a "Share..." item */
    private static boolean shareEnabled = true;

    /** If true, each photo option shows a "Set as Wallpaper..." item */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable
     * passes it this activity and a fixed key.
     */
    private static AndromoActivity.ParentActivityChecker reachabilityChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
     * also copied into permissionRequestCode for the rationale dialog's listener.
     */
    protected static final int PERMISSION_REQUEST_WALLPAPER = 2;

    /** Context menu groups of the photo items. */
    private static final int PHOTO_CONTEXT_MENU_GROUP_WALLPAPER = 1,
            PHOTO_CONTEXT_MENU_GROUP_SHARE = 3;

    /** Column count for the display; computed in onCreate while still -1. */
    int calculatedColumnCount = -1;

    /**
     * Stays null if the content layout has no view with the recycler id, in which case onCreate
     * skips all list setup.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created only when recyclerView was found; it holds the photo list for the life of the
     * activity.
     */
    PhotoIndexAdapter photoAdapter;

    /** Possible values for the UI list / grid mode. */
    private static final int LIST_MODE_LIST = 0,
            LIST_MODE_GRID = 1;

    private int selectedIndex = -1;
    /**
     * Adapter position saved before a permission request, so the result callback can set the
     * wallpaper for the same photo the user long-pressed.
     */
    private int pendingPosition;
    /**
     * Read by the rationale dialog's listener when it requests the permission, so it must be
     * assigned before the dialog is shown.
     */
    int permissionRequestCode;

    /** Set as true if wallpaper was set.*/
    private boolean wallpaperPending = false;

    /**
     * Final so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Edge length in pixels of each square thumbnail; 0 until onCreate computes it from the
     * display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at grid here; nothing in this class changes it, so the list branches in onCreate apply
     * only if this initial value changes.
     */
    private int layoutType = LIST_MODE_GRID;

    /** {@inheritDoc} */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170846_activity_title);
    }
    /** {@inheritDoc} */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /** {@inheritDoc} */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position added in onCreateContextMenu; getAdapterPosition
        // returns -1 when the holder has no current position, and such items go to the base class.
        int index = item.getItemId();

        if(index == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case PHOTO_CONTEXT_MENU_GROUP_WALLPAPER:
                // Disabled on devices where wallpaper is reported unsupported; the item is still
                // consumed so the base class never sees it.
                if (Gallery170846.wallpaperEnabled) {
                    // Code and position are stored before any permission flow, because the grant
                    // arrives later in onRequestPermissionsResult, which reads pendingPosition.
                    permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
                    pendingPosition = index;
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has declined before, so a message explaining the
                        // request is shown first; otherwise the system prompt is requested
                        // directly.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170846.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Only the positive button requests the permission, and
                                        // any other button just closes the dialog without setting
                                        // a wallpaper.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170846.this,
                                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery170846.this.permissionRequestCode);
                                            return;
                                    }
                                }
                            };
                            // OK and Cancel share one listener, which acts only on the positive
                            // button.
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_WALLPAPER);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once without
                        // waiting for a callback.
                        setWallpaper(pendingPosition);
                    }
                }
                return true;

            // No item in this class is added with group 2; such items are consumed with no action.
            case 2:
                return true;

            case PHOTO_CONTEXT_MENU_GROUP_SHARE:
                if (shareEnabled) {
                    Intent photoIntent;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Returns the asset-relative path, or an empty string when the array entry
                        // is empty, in which case nothing is shared.
                        String photoFile = getPhotoPath(index);
                        if (photoFile != "") {
                            // The stream URI is the provider authority followed by the asset path,
                            // so for an entry "a.jpg" it ends in
                            // "Gallery170846/gallery_698305_676703_170846/a.jpg".
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ralveno.frasesconindirectas.provider.FileAssetProvider/" + photoFile));
                            photoIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            photoIntent = null;
                        }
                    } else {
                        photoIntent = null;
                    }
                    if (photoIntent != null) {
                        // Only reached when a chooser was built, so an empty photo entry launches
                        // nothing.
                        startActivity(photoIntent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set from this screen, so the success toast can
        // fire for the first change.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (calculatedColumnCount == -1) {
            // Computed only while the field still holds its -1 sentinel.
            calculatedColumnCount = ColumnCalculator.compute(this);
        }

        setToolbarTitle(R.string.Gallery170846_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {
            // A third of the shorter screen side is the first guess, then the column count is
            // rounded up and the size recomputed to fill the width exactly. On 1080x1920: min(360,
            // 640) = 360, 1080/360 = 3 columns, size 360. On 1920x1080: min(640, 360) = 360,
            // 1920/360 = 5 but 5 < 5.33 so 6 columns, size 1920/6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / thumbnailSize);
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Lets RecyclerView skip re-measuring itself when items change, since the grid fills
            // its fixed container.
            recyclerView.setHasFixedSize(true);

            // Any value other than grid falls back to a single-column list.
            switch (layoutType) {
                case LIST_MODE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LIST_MODE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the computed size for square thumbnails and this activity as the
            // click listener for its view holders.
            photoAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);

            if (layoutType == LIST_MODE_GRID) {
                // Spacing is added only in grid mode, where items sit side by side.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The ad is loaded here at creation and again in onDelayedAdLoad into the same container.
        AdHelper.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER:
                // grantResults is empty when the request is interrupted, so the length is checked
                // before reading the first result; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout supplies the recycler and contentAdLayout views looked up in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner class so it can read and clear this activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only for a change this screen started; clearing the flag keeps later
            // wallpaper changes made elsewhere silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset at the position into a Pictures subfolder under a unique name, asks the
     * media scanner to index it, and returns the file URI; with an empty photo entry it returns
     * null. With asWallpaper the base name becomes "wallpaper", for example "pic.png" is saved as
     * "wallpaper.png" or "wallpaper1.png".
     */
    private Uri exportPhotoToFile(int position, boolean asWallpaper) {
        Uri shareUri = null;
        File sharedFile = null;

        String photoFile = getPhotoPath(position);

        if (photoFile != "") {
            // The asset path is parsed only to take its last segment, e.g.
            // "Gallery170846/gallery_698305_676703_170846/pic.png" gives "pic.png".
            shareUri = Uri.parse(photoFile);
            if (shareUri != null) {
                String shareFileNamePrefix = shareUri.getLastPathSegment();
                String shareFileNameSuffix = shareUri.getLastPathSegment();
                // Keeps everything from the last dot, so "pic.png" gives ".png".
                shareFileNameSuffix = shareFileNameSuffix.substring(shareFileNameSuffix.lastIndexOf("."));

                // the suffix (e.g. .png vs. .jpg) is kept so that
                // Android can determine what kind of file it is
                if (asWallpaper) {
                    if (shareFileNamePrefix != null && !"".equals(shareFileNamePrefix)) {
                        shareFileNameSuffix = shareFileNamePrefix.substring(shareFileNamePrefix.lastIndexOf("."));
                        shareFileNamePrefix = "wallpaper";
                    } else {
                        shareFileNamePrefix = "wallpaper";
                        shareFileNameSuffix = ".jpg";
                    }
                } else {
                    // Sharing keeps the original file name; only a missing name falls back to
                    // "image.jpg".
                    if (shareFileNamePrefix == null || "".equals(shareFileNamePrefix)) {
                        shareFileNamePrefix = "image";
                        shareFileNameSuffix = ".jpg";
                    }
                }

                File dataDirectory = null;

                // API 8 and later ask for the public Pictures directory; older builds build the
                // same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dataDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator+"Frases con Indirectas");
                } else {
                    dataDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Frases con Indirectas");
                }

                // The folder is created on the first export and reused afterwards.
                if (!dataDirectory.exists()) {
                    dataDirectory.mkdirs();
                }

                String fileUri = dataDirectory.getAbsolutePath();

                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, shareFileNamePrefix, shareFileNameSuffix);
                }

                if (fileUri != null) {
                    shareUri = Uri.parse(fileUri);
                    if (shareUri != null) {
                        sharedFile = new File(shareUri.getPath());
                    }
                } else {
                    shareUri = null;
                }

                if (sharedFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoFile), sharedFile);
                        // The scan broadcast lets MediaStore index the new file, which
                        // setWallpaper later looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file in the public folder.
                        sharedFile.delete();
                    }
                }
            }
        }

        return shareUri;
    }

    /**
     * Returns a file URI that is guaranteed to be unique in the specified directory by appending a suffix if necessary.
     */
    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        // The counter goes between prefix and suffix and starts at 1 on the first clash:
        // "wallpaper.png" taken gives "wallpaper1.png", then "wallpaper2.png", until a free name
        // is found.
        int copySuffix = 0;
        String currentFileName = prefix + suffix;
        File fileForCheck = new File(directory, currentFileName);
        while (fileForCheck.exists()) {
            copySuffix++;
            currentFileName     = prefix + copySuffix + suffix;
            fileForCheck        = new File(directory, currentFileName);
        }
        // The name is checked against the directory at call time only; the file is created later
        // by the copy.
        return "file://" + directory + File.separator + currentFileName;
    }

    /**
     * Copies the contents of a specified {@link AssetFileDescriptor} to a destination {@link File}.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFile, File dstFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer   = new byte[8192];
            int read        = 0;
            is = new BufferedInputStream(srcFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller can delete the destination file.
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output stream flushes its last chunk to disk.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int position) {
        Resources res = getResources();
        // Reads the full photo array, while the adapter shows the index array; a grid position
        // must name the same photo in both arrays.
        String [] photoFiles = res.getStringArray(R.array.Gallery170846_photo_files);
        // Non-empty entries are prefixed with the gallery's asset folder; an empty entry yields an
        // empty string, which callers treat as no photo.
        String photoFile = photoFiles[position] != "" ? "Gallery170846/gallery_698305_676703_170846/" + photoFiles[position] : "";
        return photoFile;
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Before Gingerbread, unless the helper requires the "set as" intent, the asset is
            // streamed straight into WallpaperManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesSetAsIntent()) {
                String photoFile = getPhotoPath(position);
                if (photoFile != "") {
                    try {
                        // Set before setStream so the receiver can toast success when the change
                        // broadcast arrives.
                        wallpaperPending = true;
                        // Try-with-resources closes the asset stream whether or not setStream
                        // throws.
                        try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                            WallpaperManager.getInstance(Gallery170846.this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later unrelated wallpaper change is not reported
                        // as this one.
                        wallpaperPending = false;
                        Toast.makeText(Gallery170846.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoFile = getPhotoPath(position);
                    if (photoFile != "") {
                        // Exported with the wallpaper naming, so the copy is saved as "wallpaper"
                        // plus the photo's extension.
                        Uri photoUri = exportPhotoToFile(position, wallpaperEnabled);
                        Uri mediaStoreUri = null;
                        File mediaStoreFile = new File(photoUri.getPath());
                        String mediaStoreFilePath = mediaStoreFile.getAbsolutePath();
                        String[] imageColumns = { MediaStore.Images.Media._ID };
                        // Looks up the exported file's row by its absolute path in the DATA
                        // column, asking only for the row id.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageColumns, MediaStore.Images.Media.DATA + "=? ",
                                new String[] { mediaStoreFilePath }, null);
                        // A MediaStore row already indexed for this exact path, for example by the
                        // scan broadcast sent during export, is reused. Otherwise a new row
                        // pointing at the exported file is inserted, but only if the file exists.
                        // With neither, no chooser is shown and the failure is toasted.
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                            // The content URI is the images collection URI with the row id
                            // appended.
                            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (mediaStoreFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, mediaStoreFilePath);
                            mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                        if (mediaStoreUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick any app
                            // that accepts an image, such as a wallpaper setter; the grant flags
                            // let that app open the MediaStore URI.
                            Intent attachmentIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachmentIntent.setDataAndType(mediaStoreUri, "image/*");
                            attachmentIntent.putExtra("mimeType", "image/*");
                            attachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent intent = Intent.createChooser(attachmentIntent, getString(R.string.set_as_chooser_title));
                            // Lets the chooser start in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // When no app handles the chooser, the helper's fallback takes
                                // priority over setting the wallpaper directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // no app handles the chooser, set the wallpaper directly
                                    try {
                                        if (photoFile != "") {
                                            try {
                                                // Same direct path as the pre-Gingerbread branch,
                                                // with the same flag handling for the success and
                                                // failure toasts.
                                                wallpaperPending = true;
                                                try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                                                    WallpaperManager.getInstance(Gallery170846.this).setStream(inputStream);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery170846.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {

                                    }
                                }
                            }
                        } else {
                            // Reached when the exported file has no MediaStore row and none could
                            // be added.
                            Toast.makeText(Gallery170846.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /** Responds to clicks on the "thumbnail" image in each row of the page list. */
    @Override
    public final void onItemClick(final int adapterPosition) {
        try {
            // The details activity is looked up by name at run time; if it is absent the tap does
            // nothing.
            Class detailsClass = Class.forName("com.ralveno.frasesconindirectas.Gallery170846_Content");
            Intent intent = new Intent(this, detailsClass);
            // Clears activities above an existing details instance so repeated taps do not stack
            // screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes the tapped adapter position under the "index_position" extra.
            intent.putExtra("index_position", adapterPosition);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // details activity not available, nothing to open
        }
    }

    /**
     * Adapter that uses a {@link RecyclerView} to display the photo list.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Shared loader obtained per context; it returns cached drawables at once or loads them
         * through a callback.
         */
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int thumbnailSize;
        Resources resources;
        String [] photoFiles;
        /**
         * The index array lists the thumbnail files shown; its length sets the item count.
         */
        int photoArrayResId = R.array.Gallery170846_photo_index_files;

        public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The array is read once at construction, so the item count is fixed for the adapter's
            // life.
            this.photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder that getPhotoPath uses for the full
                // photos.
                final String thumbFile = "Gallery170846/gallery_698305_676703_170846/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, thumbFile);
                // The tag records which file this view is waiting for, and is cleared once a
                // drawable is set synchronously.
                photoHolder.thumbnail.setTag(thumbFile);
                // A null result leaves the image to the callback, which holds this view and file
                // path.
                final BitmapDrawable image = imageLoader.loadDrawable(thumbFile, callback);
                if (image != null) {
                    photoHolder.thumbnail.setImageDrawable(image);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each entry is inflated from the grid entry layout without attaching it, as
            // RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /** View holder for each photo index item view */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is registered only when wallpaper or share is enabled,
                // so a long press never opens an empty menu.
                if (Gallery170846.wallpaperEnabled || Gallery170846.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the size computed in onCreate.
                    LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbParams);
                }
            }
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Read at click time, so it reflects the item's current place in the adapter.
                    final int adapterPosition = getAdapterPosition();
                    clickListener.onItemClick(adapterPosition);
                }
            }

            /** Called when the user long-presses on a photo index item. */
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes each menu item's id, which onContextItemSelected
                // reads back as the photo index.
                final int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery170846.wallpaperEnabled) {
                    // The group id is what onContextItemSelected switches on to choose the
                    // wallpaper action.
                    menu.add(PHOTO_CONTEXT_MENU_GROUP_WALLPAPER, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery170846.shareEnabled) {
                    // Added under the share group, so onContextItemSelected routes it to the share
                    // chooser.
                    menu.add(PHOTO_CONTEXT_MENU_GROUP_SHARE, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
