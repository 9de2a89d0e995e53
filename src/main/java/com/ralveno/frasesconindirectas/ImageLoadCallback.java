/*
 * Pairs an ImageView with the one asset path it was asked to show; ImageLoader hands it the
 * decoded photo on the main thread.
 */
package com.ralveno.frasesconindirectas;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded photo on its view, but only while the view still waits for that photo: the
 * adapters tag the view with the path they ask for and clear the tag once it is shown.
 */
public class ImageLoadCallback {
  private final ImageView imageView;
  private final String path;

  public ImageLoadCallback(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  void onImageLoaded(BitmapDrawable drawable) {
    // A null or different tag means the view now waits for another photo or none, so the photo is
    // dropped. The path itself must be non-null.
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
