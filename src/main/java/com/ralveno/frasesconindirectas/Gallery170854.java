/*
 * Shows one gallery's photo assets as a scrolling grid of square thumbnails, opens a detail screen
 * on tap, and offers a long-press menu to share a photo or set it as wallpaper. onCreate sizes the
 * thumbnails from the display, builds a PhotoAdapter over a string array of asset file names, and
 * registers a receiver for wallpaper-change broadcasts. Each context menu item carries the action
 * in its group id and the adapter position in its item id, and onContextItemSelected decodes both.
 * Setting a wallpaper first needs storage write permission, so the position waits in
 * selectedPosition until onRequestPermissionsResult resumes with request code 2. setAsWallpaper
 * copies the asset into public Pictures storage, registers it with MediaStore and hands it to a
 * "Set as" chooser, while wallpaperPending lets the receiver confirm success.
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

// 170854  Basic Photo Index

public class Gallery170854 extends AndromoActivity implements ItemClickListener {
	
	/**
	 * Built in onCreate only when the layout contains the recycler view; it stays null otherwise.
	 */
	PhotoAdapter photoAdapter;

	// Hook these up to the Layout in XML
	protected RecyclerView recyclerView;
	/**
	 * Set in onCreate to a LinearLayoutManager or a GridLayoutManager, depending on layoutType.
	 */
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Passed to requestPermissions, and set to 2 before the storage request, the same value that
	 * onRequestPermissionsResult checks for.
	 */
	int permissionRequestCode;

    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * request so that onRequestPermissionsResult can act on the same photo.
     */
    private int selectedPosition;

    /**
     * -1 marks the column count as not yet computed, and onCreate then fills it from
     * ColumnCalculator.compute.
     */
    int calculatedColumnCount = -1;

    private int lastIndex = -1;
    
    // Share and Wallpaper flags
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads and shared by every instance; PhotoViewHolder reads it
     * as well to decide whether to register a context menu.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    
    // Member to keep track of when a wallpaper has been set by the user.
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole lifetime of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate together with
     * spanCount.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid in onCreate, and any other value gives a single-column list.
     */
    private int layoutType = 1;

    /**
     * Static, so one checker is shared by all instances; isParentReachable delegates to it.
     */
    private static ParentActivityChecker navigationHelper = new ParentActivityChecker();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before any wallpaper can be set, so the change broadcast
        // cannot arrive unheard; onDestroy undoes this registration.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (calculatedColumnCount == -1) {
            calculatedColumnCount = ColumnCalculator.compute(this);
        }

        setToolbarTitle(R.string.Gallery170854_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView!=null) {

            // Width and height come from the default display rather than from the recycler view,
            // so the sizing ignores padding and the toolbar.
            Display d = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Square thumbnails, sized so that whole columns fill the width
            itemSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            // spanCount is width divided by itemSize, rounded up: on a 1000x1800 display itemSize
            // starts at min(333, 600) = 333, 1000/333 = 3, but 3 < 3.003, so spanCount becomes 4.
            // On 1080x1920 the division is exact and gives 3 columns.
            spanCount = d.getWidth() / itemSize;
            if (spanCount < (double) d.getWidth() / itemSize) spanCount++;
            // Recomputing the size from the final column count makes the columns fill the width:
            // 1000/4 = 250 in the first example, 1080/3 = 360 in the second.
            itemSize = d.getWidth() / spanCount;

            // Tells the recycler view that adapter changes do not alter its own size, so it can
            // skip re-measuring itself.
            recyclerView.setHasFixedSize(true);

            // One column list, or a grid with spanCount columns
            switch (layoutType) {
            // default falls through to case 0, so any unknown layoutType yields a one-column list.
            default:
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            }            
            recyclerView.setLayoutManager(layoutManager);

            // itemSize becomes each thumbnail's width and height in the view holders, and this
            // activity receives the item clicks.
            photoAdapter = new PhotoAdapter(this, itemSize, this);

            // Spacing between the grid items
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode, with 4.0f passed as its
                // spacing.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);

        }

        // Set up ads here.  This is a content ad
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
        
    }
        
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170854_activity_title);
	}

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared checker with the "material" key.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The candidate parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
		// Reloads the content ad into the same container that onCreate used.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    } 
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Uri exportPhotoToPictures(int photoIndex, boolean buildWallpaper) {
		// Returns null when there is no asset for this index
		String assetUriString = getPhotoAssetPath(photoIndex);
		if(assetUriString != ""){
			// Get Uri for source asset file
			Uri assetUri = Uri.parse(assetUriString);
			if(assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension is everything from the last dot, so photo_3.jpg gives .jpg.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String fileNameBase;
				
				if(buildWallpaper) {
					if(fileName != null && !"".equals(fileName)){
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileNameBase = "wallpaper";
					} else {
						extension = ".jpg";
						fileNameBase = "wallpaper";
					}
				} else { 
					if(fileName != null && !"".equals(fileName)){
						// The base name keeps its own extension, so the saved
						// file ends up with a double suffix.
						fileNameBase = fileName;
					} else {
						extension = ".jpg";
						fileNameBase = "image";
					}					
				}
				
				// Determine location and path for new file: some shared location, stored in pictures
				File localPathDir = null;
				// FROYO and later use the public Pictures directory API, while earlier versions
				// build the same kind of path by hand under external storage.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					localPathDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),File.separator + "Frases con Indirectas");

				} else {
					localPathDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases con Indirectas");
				}
				// Creates the folder along with any missing parent folders.
				if(!localPathDir.exists()) localPathDir.mkdirs();
				String localPathUriStr = localPathDir.getAbsolutePath();
				
				// Pick a file name that is not taken yet
				if(localPathUriStr != null){
					localPathUriStr = uniqueFilePath(localPathUriStr, fileNameBase, extension);
				}
				
				Uri localFileUri = null;			// Uri type for local file (returned on success)
				File localFile = null;			// File type for local file (used to save to)
				
				if(localPathUriStr != null){
					localFileUri = Uri.parse(localPathUriStr);
					if(localFileUri != null){
						localFile = new File(localFileUri.getPath());
					}
				}
				
				if(localFile != null){
					try {
							// The asset is opened through a file descriptor and copied byte for
							// byte into localFile.
							copyStream(getResources().getAssets().openFd(assetUriString),localFile);
							// The scan adds the new file to the media store, so that galleries and
							// the MediaStore query in setAsWallpaper can find it.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,localFileUri));
						} catch (IOException e) {
							e.printStackTrace();
							// Removes the partly written copy so that no broken image is left in
							// Pictures.
							localFile.delete();
					}
				}
				
				// The Uri of the target file is returned even if copying failed
				return localFileUri;
			}
		}
		
		return null;
	}
    
	private static String uniqueFilePath(String localPathDir, String fileName, String fileExtension){ 
    	
		String localPathUriStr = null;
		
		int additiveNameCount = 0;		// Number appended to the name when a file already exists
		String numberString = "";
		
		while(true){
			// Pick a file name, starting with no number, followed by 1, 2, etc...
			File localFile = new File(localPathDir,fileName + numberString + fileExtension);

			if(!localFile.exists()){
				Uri localFileUri = Uri.parse("file://" + localPathDir + File.separator + (fileName + numberString + fileExtension));
				localPathUriStr = localFileUri.toString();// Path to file in a Uri
				break;
			} else {
				// Name is taken; try the next number.
				numberString = String.valueOf(++additiveNameCount);
			}
		}
		return localPathUriStr;
	}
    
	/**
	 * Streams the asset into outFile through buffered streams with an 8 KiB buffer, logging any
	 * IOException and rethrowing it so that the caller can delete the partial file. The finally
	 * block closes both streams whether or not the copy succeeded.
	 */
	private static void copyStream(AssetFileDescriptor iStream, File outFile) throws IOException {
    	InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(iStream.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outFile));

			byte[] buffer = new byte[8 * 1024];
			int count;
			// read returns -1 at the end of the stream, and each write uses only count bytes
			// because the last read may fill just part of the buffer.
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
    
    /**
     * Prefixes the gallery's asset folder to the entry at photoIndex in Gallery170854_photo_files.
     * This is a different array from the thumbnail names that PhotoAdapter reads, but both resolve
     * under the same folder.
     */
    private String getPhotoAssetPath(int photoIndex){
		String[] assetUriStrings = getResources().getStringArray(R.array.Gallery170854_photo_files);
		if(assetUriStrings[photoIndex] == ""){
			return "";
		}else{
			return "Gallery170854/gallery_698305_676703_170854/" + assetUriStrings[photoIndex];
		}		
    }

    /**
	 * Sets an image as the device wallpaper
	 * 
	 * @param photoIndex
	 *            - The index of the asset array
	 */
    private void setAsWallpaper(int photoIndex){
    	
    	// When wallpaper support is off, the whole method does nothing.
    	if (wallpaperEnabled) {
    		
		// Older devices set the wallpaper directly from the asset
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesSetAsIntent()) {

			String imageFileUriStr = getPhotoAssetPath(photoIndex);
			if(imageFileUriStr != ""){
				try {
					// The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
					// broadcast that follows makes the receiver show its success toast, and it is
					// lowered again on failure.
					wallpaperPending = true;
					// try-with-resources closes the asset stream even when setStream throws.
					try (InputStream is = getResources().getAssets().open(imageFileUriStr)) {
						WallpaperManager.getInstance(this).setStream(is);
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (wallpaperEnabled) {

				String imageFileUriStr = getPhotoAssetPath(photoIndex);

				if(imageFileUriStr != ""){
					// Export the photo and offer it through the "Set as" chooser.
					Uri shareableImageFileUri = exportPhotoToPictures(photoIndex, wallpaperEnabled);

					// The export above runs with buildWallpaper true, because wallpaperEnabled
					// holds here, so the copy is named wallpaper, wallpaper1 and so on; its
					// absolute path is the value that MediaStore keeps in the DATA column.
					File imageFile = new File(shareableImageFileUri.getPath());
					String imageFilePath = imageFile.getAbsolutePath();

					Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media._ID},
					MediaStore.Images.Media.DATA + "=? ",
					new String[] {imageFilePath}, null);

					Uri imageContentUri = null;

					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						imageContentUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
										.valueOf(id));
					} else if (imageFile.exists()) {
						// If no row exists yet but the file was written, a new row holding only
						// the path is inserted, and the insert returns the content Uri directly.
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, imageFilePath);

						imageContentUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed after both branches, since it is only needed to read
					// the id.
					if (cursor != null) {
						cursor.close();
					}

					if (imageContentUri != null) {
						// ACTION_ATTACH_DATA with an image type is the "Set as" action, and the
						// read and write grants let the chosen app open the content Uri.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageContentUri, "image/*");
						intent.putExtra("mimeType", "image/*");

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION 
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent wallpaperChooserIntent = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));

						// NEW_TASK starts the chooser in its own task.
						wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(wallpaperChooserIntent);
						} catch (ActivityNotFoundException e) {

							// When no app can handle the chooser, WallpaperHelper's fallback runs
							// if it has one; otherwise the asset is set directly, as in the
							// older-device branch.
							if(WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								// Fall back to setting the wallpaper directly from the asset.
								
							try {					
								if(imageFileUriStr != ""){
									try {
										wallpaperPending = true;
										try (InputStream is = getResources().getAssets().open(imageFileUriStr)) {
											WallpaperManager.getInstance(this).setStream(is);
										}
										getActivityTitleForAnalytics();
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch(NullPointerException e1) { 
								// No equipped wallpaper setting mechanism!
							}
							}
						}
					} else {
						// Neither the MediaStore lookup nor the insert produced a content Uri, so
						// the user only sees the failure toast.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    	}		
    }

	/**
	 * Opens the detail activity for the tapped photo, looking it up by class name at run time and
	 * passing the adapter position as the index_position extra. CLEAR_TOP brings an existing
	 * instance of that activity forward instead of stacking another one. If the class cannot be
	 * loaded, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int adapterPosition) {
        Class<?> contentClass;
        try {
        	contentClass = Class.forName("com.ralveno.frasesconindirectas.Gallery170854_Content");
        	Intent intent = new Intent(this, contentClass);
        	
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("index_position", adapterPosition);
        	
        	ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Class not loaded in this application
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
     * Binds the names in Gallery170854_photo_index_files to square thumbnail cells, one item per
     * array entry. Being static, it reaches the activity only through the ItemClickListener it is
     * given and through the static flags.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final int itemSize;
        private ImageLoader imageCache = null;
        int photoFilesArrayId = R.array.Gallery170854_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context c, int thumbnailSize, ItemClickListener cl) {
            inflater = LayoutInflater.from(c);
            // The loader instance is obtained from the context given to the constructor.
            imageCache = ImageLoader.getInstance(c);
            resources = c.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            itemSize = thumbnailSize;
            clickListener = cl;
        }

        @Override
        public int getItemCount() {
            // Return the size of your data set (invoked by the layout manager)
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder!=null && holder.thumbnail!=null) {

                // The thumbnail path joins this entry's file name to the same asset folder that
                // getPhotoAssetPath uses.
                final String fileName = "Gallery170854/gallery_698305_676703_170854/" + photoFiles[position];
                ImageLoadCallback cb = new ImageLoadCallback(holder.thumbnail, fileName);
                // The tag records which file the view is waiting for while the loader works with
                // the callback; when loadDrawable returns a drawable at once, it is shown directly
                // and the tag is cleared.
                holder.thumbnail.setTag(fileName);
                BitmapDrawable result = imageCache.loadDrawable(fileName, cb);
                if (result!=null) {
                    holder.thumbnail.setImageDrawable(result);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell inflates index_grid_entry without attaching it to the parent, and the
            // holder then gives the thumbnail its computed square size.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.ralveno.frasesconindirectas.R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        /**
         * Holds one cell's ImageView and forwards taps and long-press menus to the activity.
         * Positions come from getAdapterPosition when the event happens rather than when the cell
         * is bound, so they follow any shifts in the list.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder 
        implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener l) {
                super(itemView);

                listener = l;

                itemView.setOnClickListener(this);

                // The context menu is only needed when wallpaper or share is available
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail!=null) {
                    // Width and height both get thumbnailSize, so every thumbnail is square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    // The position is read at click time and passed on unchanged, which includes
                    // -1 when the holder has no current position.
                    int index = getAdapterPosition();
                    listener.onItemClick(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                
            	// The position becomes each menu item's id, and the group id names the action: 1
            	// for wallpaper and 3 for share, matching the cases in onContextItemSelected.
            	int index = getAdapterPosition();
                
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                
                if (wallpaperEnabled) {
                    menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }                
                
                if (shareEnabled) {
                    menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
                }
                
            }

        }

    }
    
    /**
	 * A broadcast receiver class to ascertain when the wallpaper has been set
	 * by this activity
	 */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes that arrive while no set is pending are ignored; a pending set
			// gets one success toast and then the flag is cleared.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Matches the registerReceiver call in onCreate; a receiver left registered would outlive
    	// the activity.
    	unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Decodes the long-press choice: the group id picks the action and the item id is the photo's
     * adapter position. Returns true when this activity handled the item, and otherwise defers to
     * super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem mi) {
    	
    	// Find index for pending operation
        int itemIndex = mi.getItemId();
                	
        // Do not allow, or accept, export of header links
        if (itemIndex == -1) {
            // -1 is RecyclerView.NO_POSITION, which getAdapterPosition gives for a holder without
            // a current position.
            return super.onContextItemSelected(mi);
        }
    	
        switch (mi.getGroupId()) {
        case 1:
        	// wallpaper
          	if (wallpaperEnabled) {
                // Check for a write permission.
                this.permissionRequestCode = 2;
                // The position is stored before the permission check so that the deferred path
                // through onRequestPermissionsResult reaches the same photo.
                selectedPosition = itemIndex;

                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // If the permission is already granted, the wallpaper is set right away; otherwise
                // the request is asynchronous and onRequestPermissionsResult finishes the work.
                if (permissionCheck!= PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted.  If we should show the rationale,
                    // do so, then request it when the positive button is pressed.
                    if (  ActivityCompat
                            .shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both dialog buttons share this listener, and only OK goes on to
                                // request the permission, while Cancel just closes the dialog.
                                if (which!=DialogInterface.BUTTON_POSITIVE) return;
                                ActivityCompat
                                .requestPermissions(Gallery170854.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        };

                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        ActivityCompat
                        .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                    // Returns at once, because the outcome arrives later in
                    // onRequestPermissionsResult.
                    return true;
                } else {
                    // Go ahead - we have write permission
                	setAsWallpaper(selectedPosition);
                }
          	} else {
        		// Ignore input. We should never be here, the menu is based on flags.
        		return true;
        	}
          	
            break;
        // onCreateContextMenu adds no group 2 items; such an item is consumed without any action.
        case 2:
            break;
        case 3:
            // Share
            Intent shareIntent = null;

            if (shareEnabled) {
                if (shareEnabled) {
                    // The type is declared as image/jpeg whatever the asset's extension.
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");                    

                    // Get Uri here.
                    String shareableUriStr = getPhotoAssetPath(itemIndex);
                    if(shareableUriStr != ""){
                        // The stream Uri points at the asset path under the app's
                        // FileAssetProvider authority, so the photo is shared without first being
                        // copied to storage.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.ralveno.frasesconindirectas.provider.FileAssetProvider/"
                                + shareableUriStr));
                        // Wrapping the intent in a chooser lets the user pick the target app each
                        // time.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
            }
            if (shareIntent != null)
                startActivity(shareIntent);
            break;
        default:
            return super.onContextItemSelected(mi);
        }

        return true;
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only request code 2, the storage request made for wallpapers, is handled here, and every
		// other code goes to super.
		if (requestCode!=2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
        }
        // The request code matches so it's for our request.
        if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            	// Runs only when the single requested permission was granted, since an empty
            	// grantResults means the request was interrupted; it resumes with the position
            	// stored before the request.
            	setAsWallpaper(selectedPosition);
        }
	}
}
