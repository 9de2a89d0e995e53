/*
 * Shows the bundled asset images as a grid of square thumbnails, and lets the user open one, share
 * it or set it as wallpaper from a long-press context menu. onCreate sizes the thumbnails from the
 * display and builds PhotoAdapter, which loads each thumbnail through ImageLoader and sends taps
 * and context-menu requests back to this activity. Each menu item's id is the adapter position it
 * belongs to. A wallpaper request first passes a storage write-permission check, keeping the
 * position in pendingPosition so onRequestPermissionsResult can resume it. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, shows a toast when the wallpaper changes
 * while wallpaperPending is set.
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery170714 extends AndromoActivity implements ItemClickListener {
  /**
   * These static flags are read by the view holder, to decide whether to attach a context menu and
   * which entries to add, and by onContextItemSelected. Wallpaper support is decided once per
   * process from the device capability check.
   */
  private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
  private static boolean shareEnabled = true;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Set just before a direct setStream call and cleared by the receiver or on failure, so only a
   * wallpaper change this activity started produces the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Together with pendingPosition, this keeps the request code and adapter position across the
   * asynchronous permission dialog, because onRequestPermissionsResult gets back only the request
   * code.
   */
  private int pendingPermissionRequest;
  private int pendingPosition;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private static final int LAYOUT_MODE_LIST = 0;
  private static final int LAYOUT_MODE_GRID = 1;
  /**
   * onCreate handles only grid and list; any other value falls back to a LinearLayoutManager.
   */
  private int layoutMode = LAYOUT_MODE_GRID;
  PhotoAdapter adapter;
  /**
   * Side length in pixels of each square thumbnail; it is computed in onCreate before the adapter
   * is built and then handed to every view holder.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;

  /**
   * -1 means not yet computed; onCreate fills it once from ColumnCalculator, but the grid itself
   * is built with columnCount.
   */
  int calculatedColumnCount = -1;
  private int unusedIndex = -1;
  private static ParentActivityChecker activityHelper = new ParentActivityChecker();

  private static final int PERMISSION_REQUEST_PENDING_WALLPAPER = 2;

  /**
   * Binds one cell per entry of the index file array. A cell's position is later used as an index
   * into the full-size photo array by getPhotoPath, so the two resource arrays must list the
   * images in the same order.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    int photoArrayResId = R.array.Gallery170714_photo_index_files;
    String[] photoFiles;
    Resources resources;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private ImageLoader imageLoader = null;
    private ItemClickListener clickListener;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
      inflater = LayoutInflater.from(context);

      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayResId);
      thumbnailSize = thumbSize;

      clickListener = listener;
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int position) {
      if (holder != null && holder.thumbnail != null) {
        // The same asset directory prefix is used by getPhotoPath, so thumbnails and full-size
        // files are read from one folder.
        String filePath = "Gallery170714/gallery_698305_676703_170714/" + photoFiles[position];

        ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filePath);

        // mark the view with its appropriate tag, so we know which callback to handle
        holder.thumbnail.setTag(filePath);

        // query for a bitmap; registering the image view to be notified later if needed
        BitmapDrawable bitmap = imageLoader.loadDrawable(filePath, callback);
        if (bitmap != null) {
          // image was already loaded, so we display it
          holder.thumbnail.setImageDrawable(bitmap);
          // After an immediate hit, clearing the tag leaves no pending path for a later callback
          // to match against this view.
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      // Every holder gets the fixed thumbnail size and the activity as click listener; the
      // parent's context is used for inflation instead of the stored inflater.
      return new PhotoViewHolder(v, thumbnailSize, clickListener);
    }

    @Override
    public final int getItemCount() {
      // The count comes from the index array, so positions beyond the full-size array's length
      // would fail in getPhotoPath.
      return photoFiles.length;
    }

    /**
     * Forwards taps to the listener with the adapter position and builds the context menu. The
     * position is stored as each menu item's id, which onContextItemSelected reads back.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      private ItemClickListener clickListener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
        super(view);

        this.clickListener = listener;
        view.setOnClickListener(this);

        // The context menu listener is attached only when at least one entry would be added, so a
        // menu with just a header never appears.
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Fixed LinearLayout params force a square of thumbnailSize pixels on each side,
          // matching the column width computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout change is
          // pending; that value is passed on unchanged.
          final int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }

      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A -1 position here becomes the item id, which onContextItemSelected treats as no
        // selection and hands to the superclass.
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(ADD_WALLPAPER_MENU_GROUP, position, NOT_ORDERED_MENU_ITEM, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(ADD_SHARE_MENU_GROUP, position, NOT_ORDERED_MENU_ITEM, R.string.photo_context_menu_share);
        }
      }
    }
  }

  private Uri prepareImageUri(int index, boolean isWallpaper) {
    Uri imageUri = null;
    String filePath = getPhotoPath(index);

    if (filePath != "") {
      imageUri = Uri.parse(filePath);
    }

    if (imageUri == null) {
      // no image? can't save it.
      return null;
    }

    // extract file name and extension
    String fileName = imageUri.getLastPathSegment();
    // The extension keeps its dot and is cut at the last '.', so "a.b.jpg" gives ".jpg".
    String fileExtension = fileName.substring(fileName.lastIndexOf("."));

    if (isWallpaper) {
      // use "wallpaper" as output file name
      if (fileName == null || "".equals(fileName)) {
        fileName = "wallpaper";
        fileExtension = ".jpg";
      } else {
        fileExtension = fileName.substring(fileName.lastIndexOf("."));
        fileName = "wallpaper";
      }
    } else {
      // fall back to "image" as output file name
      if (fileName == null || "".equals(fileName)) {
        fileName = "image";
        fileExtension = ".jpg";
      }
    }

    // prepare destination directory
    File fileFolder;
    // getExternalStoragePublicDirectory exists from API 8 (Froyo); older releases build the same
    // Pictures path by hand from the storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      fileFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Frases con Indirectas");
    } else {
      fileFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases con Indirectas");
    }

    // create the destination directory if it does not exist
    if (!fileFolder.exists()) {
      fileFolder.mkdirs();
    }

    // figure out the destination file name
    String filePathEnvironment = fileFolder.getAbsolutePath();
    if (filePathEnvironment != null) {
      filePathEnvironment = uniqueFileUri(filePathEnvironment, fileName, fileExtension);
    }

    // create the destination file
    File newFile = null;
    if (filePathEnvironment != null) {
      imageUri = Uri.parse(filePathEnvironment);
      if (imageUri != null) {
        newFile = new File(imageUri.getPath());
      }
    } else {
      imageUri = null;
    }

    // copy original image to the destination file
    if (newFile != null) {
      try {
        // openFd works only on assets stored uncompressed in the APK. On any IOException the
        // partly written copy is deleted.
        copyAsset(getResources().getAssets().openFd(filePath), newFile);

        // The scan broadcast asks the media scanner to index the new file, so a later MediaStore
        // lookup by path can find it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
        sendBroadcast(mediaScanIntent);
      } catch (IOException e) {
        e.printStackTrace();
        newFile.delete();
      }
    }

    return imageUri;
  }

  // obtain a unique (and available) file pathname for output file
  private static String uniqueFileUri(String directory, String fileName, String fileExtension) {
    String newFileName = fileName + fileExtension;
    File newFile = new File(directory, newFileName);

    int iterationNumber = 0;
    while (newFile.exists()) {
      ++iterationNumber;
      newFileName = fileName + iterationNumber + fileExtension;
      newFile = new File(directory, newFileName);
    }

    return "file://" + directory + File.separator + newFileName;
  }

  // copy the input stream to the output file
  private static void copyAsset(AssetFileDescriptor assetFile, File newFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buffer = new byte[8 * 1024]; // use a relatively large buffer for efficiency
      in = new BufferedInputStream(assetFile.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(newFile));

      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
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
   * Runs on the main thread for every ACTION_WALLPAPER_CHANGED broadcast while registered. The
   * flag restricts the toast to changes that follow this activity's own setStream call.
   */
  class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Maps an adapter position to the full-size asset path from the photo_files array. It returns
   * the empty string when that entry is empty, and callers compare against that result to skip the
   * action.
   */
  private String getPhotoPath(int index) {
    String[] photoFileNames = getResources().getStringArray(R.array.Gallery170714_photo_files);
    String filePath = "";

    if (photoFileNames[index] != "") {
      filePath = "Gallery170714/gallery_698305_676703_170714/" + photoFileNames[index];
    }
    return filePath;
  }

  /**
   * Before Gingerbread, unless WallpaperHelper says to use the intent, the asset stream goes
   * straight to WallpaperManager. Otherwise the asset is copied to shared storage, given a
   * MediaStore content Uri and offered through an ATTACH_DATA "set as" chooser. If no activity can
   * take that intent, WallpaperHelper's fallback is used, or else the direct stream path.
   */
  private void setAsWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }

    // set the wallpaper directly from the asset stream
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesSetAsIntent()) {
      String filePath = getPhotoPath(position);
      if (filePath != "") {
        try {
          // The flag is set before setStream so that the WALLPAPER_CHANGED broadcast it causes
          // shows the success toast; the catch clears it again.
          wallpaperPending = true;
          try (InputStream in = getResources().getAssets().open(filePath)) {
            WallpaperManager.getInstance(Gallery170714.this).setStream(in);
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(Gallery170714.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else if (wallpaperEnabled) {
      String filePath = getPhotoPath(position);
      if (filePath != "") {
        Uri imageUri = prepareImageUri(position, wallpaperEnabled);
        File imageFile = new File(imageUri.getPath());
        Uri imageFileUri = null;

        if (imageFile != null) {
          String imageFilePath = imageFile.getAbsolutePath();
          // Looks up an existing MediaStore row by absolute path (the DATA column), for example
          // one already created by the scan broadcast. Only when none exists and the file is
          // present is a new row inserted, so repeated requests reuse a row instead of adding
          // duplicates.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.Media._ID},
              MediaStore.Images.Media.DATA + "=? ",
              new String[]{imageFilePath}, null);

          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            imageFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

          } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imageFilePath);

            imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) {
            cursor.close();
          }

          if (imageFileUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageFileUri, "image/*");
            intent.putExtra("mimeType", "image/*");

            // The grant flags let the app chosen in the chooser open the content Uri, and NEW_TASK
            // starts the chooser in its own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
              // Reached when no app handles ATTACH_DATA for images; the direct setStream path
              // below mirrors the pre-Gingerbread branch.
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(Gallery170714.this);
              } else {
                try {
                  if (filePath != "") {
                    try {
                      wallpaperPending = true;
                      try (InputStream in = getResources().getAssets().open(filePath)) {
                        WallpaperManager.getInstance(Gallery170714.this).setStream(in);
                      }
                      getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                      wallpaperPending = false;
                      Toast.makeText(Gallery170714.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException e1) {
                  // ignored
                }
              }
            }
          } else {
            Toast.makeText(Gallery170714.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * The group id selects the action and the item id carries the adapter position. Group Menu.FIRST
   * + 1 is accepted as a no-op in onContextItemSelected.
   */
  private static final int ADD_WALLPAPER_MENU_GROUP = Menu.FIRST;
  private static final int ADD_SHARE_MENU_GROUP = Menu.FIRST + 2;

  private static final int NOT_ORDERED_MENU_ITEM = Menu.NONE;

  /**
   * Reads the adapter position from the item id and the action from the group id. The wallpaper
   * action checks WRITE_EXTERNAL_STORAGE first. If it is missing, it either shows a rationale
   * dialog whose OK button requests it, or requests it directly, and returns true, leaving the
   * work to onRequestPermissionsResult. The share action sends an ACTION_SEND chooser pointing at
   * the asset through the FileAssetProvider authority.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();

    if (position != -1) {
      switch (item.getGroupId()) {
        case ADD_WALLPAPER_MENU_GROUP:
          if (wallpaperEnabled) {
            // Saved before the check so that both the dialog callback and
            // onRequestPermissionsResult can find the request code and position.
            pendingPermissionRequest = PERMISSION_REQUEST_PENDING_WALLPAPER;
            pendingPosition = position;

            // check for SD card write permission
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery170714.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              // request the permission
              if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170714.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // show an explanation to the user, and request the permission after confirming
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      // Only the positive button requests the permission; cancel just closes the
                      // dialog, and no wallpaper is set.
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat
                            .requestPermissions(Gallery170714.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                pendingPermissionRequest);
                        break;
                    }
                  }
                };

                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonClickListener)
                    .setNegativeButton(android.R.string.cancel, buttonClickListener).create().show();
                return true;
              }

              // no need to explain, just request the permission now
              ActivityCompat
                  .requestPermissions(Gallery170714.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      PERMISSION_REQUEST_PENDING_WALLPAPER);
              return true;
            }

            // the permission has already been granted, so call the wallpaper setting again
            setAsWallpaper(position);
          }
          break;

        case Menu.FIRST + 1:
          // this group has no action
          break;

        case ADD_SHARE_MENU_GROUP:
          if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("image/jpeg");
              String filePath = getPhotoPath(position);
              if (filePath != "") {
                // The provider Uri is the authority followed by the same asset path getPhotoPath
                // returns, so the image is shared without copying it to storage.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ralveno.frasesconindirectas.provider.FileAssetProvider/" + filePath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                intent = null;
              }
            }
            if (intent != null) {
              startActivity(intent);
              return true;
            }
          }
          break;

        default:
          return super.onContextItemSelected(item);
      }
      // Every handled group reports the item as consumed, even when no activity was started.
      return true;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // register a listener for wallpaper change
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
    // registered throws IllegalArgumentException, so the two must stay balanced.
    registerReceiver(wallpaperReceiver, filter);

    if (calculatedColumnCount == -1) {
      calculatedColumnCount = ColumnCalculator.compute(this);
    }

    setToolbarTitle(R.string.Gallery170714_activity_title);

    // compute the thumbnail size and the number of columns
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Example: on a 1080x1920 display, min(360, 640) = 360 and 1080/360 = 3 columns exactly, so
      // the size stays 360. On 1000x1800, min(333, 600) = 333, 1000/333 = 3 but 3.003 > 3, so
      // there are 4 columns and a size of 1000/4 = 250.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
        ++columnCount;
      }
      // Recomputing the size from the rounded-up column count makes the columns fill the screen
      // width, apart from integer truncation.
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case LAYOUT_MODE_LIST:
          layoutManager = new LinearLayoutManager(this);
          break;

        case LAYOUT_MODE_GRID:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;

        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);
      // The adapter has to be built after thumbnailSize is final, because each holder takes the
      // size when it is created.
      adapter = new PhotoAdapter(this, thumbnailSize, this);

      if (layoutMode == LAYOUT_MODE_GRID) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }

      recyclerView.setAdapter(adapter);
    }

    // load ads into the content ad layout
    AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * Opens the detail activity by loading its class by name, passing the tapped position as
   * "index_position". CLEAR_TOP brings back an existing instance of that activity and removes the
   * activities above it. If the class is missing, the exception is swallowed and nothing happens.
   */
  @Override
  public void onItemClick(int pos) {
    try {
      Class content = Class.forName("com.ralveno.frasesconindirectas.Gallery170714_Content");
      Intent intent = new Intent(this, content);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", pos);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170714_activity_title);
  }

  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return activityHelper.isReachable(this, "material");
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
   * Only the wallpaper request code is handled here. An empty grantResults array, which is
   * delivered when the request is interrupted, is treated like a denial and nothing is set.
   */
  @Override
  public void onRequestPermissionsResult(final int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_REQUEST_PENDING_WALLPAPER: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingPosition);
          break;
        } else {
          break;
        }
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  protected void onResume() {
    super.onResume();
  }

  protected void onStart() {
    super.onStart();
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Removes the receiver registered in onCreate, so no wallpaper broadcasts reach this activity
    // after it is destroyed.
    unregisterReceiver(wallpaperReceiver);
  }
}
