/*
 * Static helpers shared by the Robolectric tests. They read asset photos, extract a view's bitmap,
 * pump the main looper while ImageLoader works in the background, and build a thumbnail's context
 * menu without a long press.
 */
package com.ralveno.frasesconindirectas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the tests: asset photos, waiting for the thumbnails that load in the background, and
 * the long-press menu of a thumbnail.
 */
final class TestPhotos {
  private TestPhotos() {
  }

  static Bitmap decodeAsset(String path) throws IOException {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
      return BitmapFactory.decodeStream(in);
    }
  }

  static Bitmap bitmapOf(ImageView view) {
    // Expects the view to hold a BitmapDrawable; any other drawable, or none, throws.
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  /** Runs the main looper until no thumbnail of the grid waits for its photo. */
  static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
    for (int tries = 0; tries < 500; tries++) {
      // Runs the callbacks ImageLoader posted, which set the photos and clear the tags that mark a
      // waiting view.
      shadowOf(Looper.getMainLooper()).idle();
      boolean waiting = false;
      for (int i = 0; i < recycler.getChildCount(); i++) {
        waiting |= recycler.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null;
      }
      if (!waiting) {
        return;
      }
      // Gives the single decode thread time to finish; 500 tries of 10 ms allow at least five
      // seconds of waiting before failing.
      Thread.sleep(10);
    }
    throw new AssertionError("thumbnails still loading");
  }

  /** The item of that group in the long-press menu of the grid's thumbnail at that position. */
  static MenuItem contextMenuItem(RecyclerView recycler, int position, int groupId) {
    ContextMenuBuilder menu = new ContextMenuBuilder(recycler.getContext());
    // Lets the view's own context-menu code fill the builder, as a long press would.
    recycler.getChildAt(position).createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getGroupId() == groupId) {
        return menu.getItem(i);
      }
    }
    throw new AssertionError("no menu item of group " + groupId);
  }
}
