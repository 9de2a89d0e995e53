/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share one or set one as
 * the wallpaper. onCreate sizes square thumbnails from the display, then builds the layout manager
 * and PhotoAdapter, which reads file names from a string array and loads each thumbnail through
 * ImageLoader by asset path. A tap travels from PhotoViewHolder to onItemClick, which starts the
 * detail activity. A long press builds a context menu whose item id is the adapter position and
 * whose group id selects wallpaper (1) or share (3). A wallpaper request first checks
 * storage-write permission, resumes in onRequestPermissionsResult through selectedPosition, and
 * sets wallpaperPending so the WALLPAPER_CHANGED receiver, registered in onCreate and unregistered
 * in onDestroy, can show the success toast.
 */
package com.ralveno.frasesconindirectas;

import android.Manifest;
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
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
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

public class Gallery170855 extends AndromoActivity implements ItemClickListener {
    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentActivityChecker activityHelper = new AndromoActivity.ParentActivityChecker();
    /**
     * Both flags are static because the nested static view holder reads them to decide whether to
     * attach a context menu and which entries to add; wallpaperEnabled is fixed once, when the
     * class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    PhotoAdapter adapter;
    /**
     * columnCount and itemWidth are computed together in onCreate from the display size; itemWidth
     * becomes the thumbnail edge passed to the adapter.
     */
    private int columnCount = 0;
    private int itemWidth = 0;
    private int lastIndex = -1;
    /**
     * Set to 2 before asking for permission, so the rationale dialog's OK button requests with the
     * same code that onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Holds the chosen photo index across the asynchronous permission request, so setAsWallpaper
     * can run with it once permission is granted.
     */
    private int selectedPosition;
    /**
     * True only between starting a wallpaper change and either its WALLPAPER_CHANGED broadcast or
     * its failure; the receiver shows a toast only while it is set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Computed once per instance in onCreate while it still holds -1; the grid's column count
     * comes from columnCount instead.
     */
    int calculatedColumnCount = -1;

    /**
     * Binds each entry of the photo index array to a square thumbnail, so the item count equals
     * the array length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Adapter positions index this array, and the same positions later index the photo_files
         * array in getPhotoAssetPath, so both arrays must list the photos in the same order.
         */
        int photoFilesArrayId = R.array.Gallery170855_photo_index_files;
        String[] photoPaths;
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        private int thumbSize;
        private ItemClickListener clickListener;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail;

            /**
             * side is the thumbnail edge in pixels. The context menu listener is attached only
             * when sharing or wallpaper is enabled, so with both off a long press shows no menu.
             */
            public PhotoViewHolder(View itemView, int side, ItemClickListener listener) {
                super(itemView);
                thumbnail = null;
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (Gallery170855.wallpaperEnabled || Gallery170855.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // A fixed width and height of side make every cell square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(side, side));
                }
            }

            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is being removed; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                // The item id carries the adapter position, which lets onContextItemSelected
                // recover the photo; group ids 1 and 3 match the cases of its switch.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170855.wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170855.shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int aThumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // The file list is read once, here; later changes to the array resource are not seen
            // by an existing adapter.
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoPaths = resources.getStringArray(photoFilesArrayId);
            thumbSize = aThumbSize;
            this.clickListener = clickListener;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated without being attached (false) because RecyclerView attaches
            // item views itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), thumbSize, clickListener);
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // For an entry "a.jpg" the path becomes the fixed asset folder plus "/a.jpg"; it
                // is both the loader key and the view's tag.
                String imagePath = "Gallery170855/gallery_698305_676703_170855/" + photoPaths[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, imagePath);
                photoHolder.thumbnail.setTag(imagePath);
                // If loadDrawable returns a drawable right away, it is shown and the tag is
                // cleared; otherwise the image is left to the callback built from the same view
                // and path.
                BitmapDrawable image = imageLoader.loadDrawable(imagePath, callback);
                if (image != null) {
                    photoHolder.thumbnail.setImageDrawable(image);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public final int getItemCount() {
            return photoPaths.length;
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Any wallpaper change delivers this broadcast, but the toast appears only when this
         * activity started the change. Clearing the flag limits it to one toast per request.
         */
        public final void onReceive(Context context, Intent anIntent) {
            if (Gallery170855.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170855.this.wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int index, boolean forWallpaper) {
        Uri resultUri = null;
        File aFile = null;
        String assetFile = getPhotoAssetPath(index);
        if (assetFile != "") {
            String fileType = ".jpg";
            String fileName = "image";
            Uri uri = Uri.parse(assetFile);
            if (uri != null) {
                String imageFileName = uri.getLastPathSegment();
                // The extension is taken from the last dot and includes it, so "flower.png" yields
                // ".png".
                fileType = imageFileName.substring(imageFileName.lastIndexOf("."));
                if (forWallpaper) {
                    fileName = "wallpaper";
                    if (imageFileName != null && !"".equals(imageFileName)) {
                        fileType = imageFileName.substring(imageFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (imageFileName != null && !"".equals(imageFileName)) {
                    fileName = imageFileName;
                }

                File targetDirectory;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO); older builds
                // assemble the same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Frases con Indirectas");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases con Indirectas");
                }
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String directoryTarget = targetDirectory.getAbsolutePath();
                if (directoryTarget != null) {
                    directoryTarget = getUniqueFilePath(directoryTarget, fileName, fileType);
                }
                if (directoryTarget != null) {
                    resultUri = Uri.parse(directoryTarget);
                    if (resultUri != null) {
                        aFile = new File(resultUri.getPath());
                    }
                }
                if (aFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetFile), aFile);
                        // The scan broadcast asks the media scanner to index the new file, so
                        // setAsWallpaper can find its MediaStore row by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        aFile.delete();
                    }
                }
                // An IOException during the copy deletes the partial copy; the URI is still returned.
                // setAsWallpaper checks that the file exists before registering it.
                return resultUri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String getUniqueFilePath(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(directory, name);
        int counter = 0;
        while (file.exists()) {
            counter++;
            name = baseName + counter + extension;
            file = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. The IOException is logged and rethrown so
     * the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output also flushes its last chunk, so a write failure can
            // surface here, and it is rethrown like the others.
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

    /**
     * Returns the asset path for the photo at index, or an empty string when that entry is empty;
     * callers test for the empty string to skip the photo.
     */
    private String getPhotoAssetPath(int index) {
        String assetFile = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170855_photo_files);
        if (photoFiles[index] != "") {
            StringBuilder sb = new StringBuilder("Gallery170855/gallery_698305_676703_170855");
            sb.append("/").append(photoFiles[index]);
            assetFile = sb.toString();
        }
        return assetFile;
    }

    /**
     * Does nothing unless wallpaperEnabled. Otherwise it picks between a direct stream and a copy
     * handed to another app, and reports failures with a toast.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            boolean setDirectly;
            // True when the asset stream goes straight to WallpaperManager, with no file copy.
            // Otherwise the photo is copied to Pictures and offered to other apps via ATTACH_DATA.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.usesSetAsIntent()) {
                setDirectly = true;
            } else {
                setDirectly = false;
            }
            if (setDirectly) {
                String photoAssetPath = getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows finds it set; it is cleared on IOException so that a later,
                        // unrelated change shows no toast.
                        wallpaperPending = true;
                        try (InputStream aStream = getResources().getAssets().open(photoAssetPath)) {
                            WallpaperManager.getInstance(Gallery170855.this).setStream(aStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String photoAssetPath = getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    // The photo is copied first. Its MediaStore row is then looked up by absolute
                    // path in the DATA column: if the scanner has already indexed the file, its id
                    // gives a content URI (id 42 becomes .../images/media/42); otherwise a row is
                    // inserted, but only when the copied file exists.
                    Uri fileUri = copyPhotoToPictures(index, wallpaperEnabled);
                    File image = new File(fileUri.getPath());
                    String imagePath = image.getAbsolutePath();
                    Uri imageUri = null;
                    Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {Media._ID}, Media.DATA+"=? ",
                            new String[] {imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                        imageUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        if (image.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, imagePath);
                            imageUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed whichever branch ran.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app read and write the content URI.
                        // NEW_TASK on the chooser starts it in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex2) {
                            // When no activity can be started, WallpaperHelper's fallback is shown
                            // if it has one. Otherwise the asset is streamed straight to
                            // WallpaperManager, as in the direct branch.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (photoAssetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            try (InputStream aStream = getResources().getAssets().open(photoAssetPath)) {
                                                WallpaperManager.getInstance(Gallery170855.this).setStream(aStream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    } else {
                        // Reached when no MediaStore URI could be found or created for the copied
                        // file.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.ralveno.frasesconindirectas.Gallery170855_Content");
            Intent anIntent = new Intent(this, contentClass);
            anIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            anIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, anIntent);
        }
        catch (ClassNotFoundException ex) { }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also called, with the result discarded, after each wallpaper attempt in setAsWallpaper.
        return getString(R.string.Gallery170855_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label that identifies this kind of screen to the analytics code.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the class names of the possible parent activities from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the key "material".
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Kept as a plain pass-through to the base behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; an id of -1 is passed to
        // the base class unhandled.
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    int index = item.getItemId();
                    pendingRequestCode = 2;
                    selectedPosition = index;
                    // With the permission already granted, the wallpaper is set at once. Otherwise
                    // a rationale dialog is shown, whose OK button requests the permission and
                    // whose Cancel does nothing, or the permission is requested directly; either
                    // way the flow resumes in onRequestPermissionsResult with request code 2.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery170855.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        return;

                                    default:
                                        return;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                            // Leaves the switch after the dialog is shown; the method then reports
                            // the item as handled.
                            break;
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                break;

            case 2:
                // Group 2 is consumed with no action.
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        int index = item.getItemId();
                        Intent anIntent = new Intent(Intent.ACTION_SEND);
                        anIntent.setType("image/jpeg");
                        String photoAssetPath = getPhotoAssetPath(index);
                        if (photoAssetPath != "") {
                            // The asset path is appended to the app's content provider URI, so the
                            // photo is shared without a copy in storage. The MIME type is
                            // image/jpeg whatever the file's extension.
                            Uri uri = Uri.parse("content://com.ralveno.frasesconindirectas.provider.FileAssetProvider/" + photoAssetPath);
                            anIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(anIntent, getString(R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
            }
            // Groups 1, 2 and 3 all report the item as handled, even when their feature flag was
            // off.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered first, for the activity's whole life; onDestroy unregisters it, and the two
        // must stay paired.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (calculatedColumnCount == -1) {
            calculatedColumnCount = ColumnCalculator.compute(this);
        }

        setToolbarTitle(R.string.Gallery170855_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the smaller screen side, and the column count is
            // rounded up so the columns fill the width. On 1080x1920: min(360, 640) = 360,
            // 1080/360 = 3 columns, itemWidth 360. On 1000x1600: 333 gives 3 columns, 3 < 3.003
            // raises them to 4, itemWidth 250. In landscape 1920x1080: 360 gives 5 columns, raised
            // to 6, itemWidth 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if (columnCount < (double) display.getWidth() / itemWidth) {
                columnCount++;
            }
            itemWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // Mode 1 builds a grid with columnCount columns; mode 0 and any other value build a
            // single-column list.
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the ad into the content ad container; onDelayedAdLoad repeats this when the base
        // class signals a later load.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 comes from both permission request paths in onContextItemSelected. On a grant, the
     * wallpaper is set for the saved selectedPosition; a denial or an empty result does nothing,
     * and other codes go to the base class.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * The layout must contain R.id.recycler and R.id.contentAdLayout for onCreate to find; without
     * the recycler, onCreate builds no grid.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
