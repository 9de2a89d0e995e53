/*
 * Shared detail activity whose subclasses fix, through the constructor, which gallery it belongs
 * to and where its photos live. onCreate lets the base set the layout and up arrow, then titles
 * the screen. It then decodes the chosen asset synchronously on the main thread into R.id.photo.
 * Up returns to the gallery class, the only parent name returned.
 */
package com.ralveno.frasesconindirectas;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen of a gallery: shows, full width, the photo at the "index_position" extra of the
 * gallery's photo files. GalleryNNN_Content give their gallery, asset folder, array and title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
  private final Class<?> galleryClass;
  private final String assetFolder;
  private final int photoFilesResId;
  private final int titleResId;

  protected PhotoContentActivity(Class<?> galleryClass, String assetFolder, int photoFilesResId, int titleResId) {
    this.galleryClass = galleryClass;
    this.assetFolder = assetFolder;
    this.photoFilesResId = photoFilesResId;
    this.titleResId = titleResId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(titleResId);

    // Position is 0 when the extra is absent, and it must index into the photo file array or the
    // array access throws. With folder F and index 2, the asset path is F followed by the array's
    // third name.
    int position = getIntent().getIntExtra("index_position", 0);
    String path = assetFolder + getResources().getStringArray(photoFilesResId)[position];
    try (InputStream in = getAssets().open(path)) {
      ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      // A missing or unreadable asset leaves the image view empty, but the screen still opens.
      e.printStackTrace();
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_content_main);
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return true;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(titleResId);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Detail";
  }

  @Override
  public String[] getParentClassNamesArray() {
    return new String[] {galleryClass.getName()};
  }
}
