/*
 * Robolectric tests of the photo grids and of ImageLoadCallback, rendered with native graphics so
 * decoded bitmaps carry real pixels. The first test opens every gallery, waits until each
 * thumbnail has its photo, and compares its pixels with the matching asset. The second drives the
 * callback by hand to check the tag guard.
 */
package com.ralveno.frasesconindirectas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Browse a gallery: each screen shows one thumbnail per photo of its folder, each its own photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

  @Test
  public void eachGalleryShowsThePhotosOfItsFolder() throws Exception {
    Class<?>[] galleries = {Gallery170714.class, Gallery170846.class, Gallery170854.class, Gallery170855.class};
    for (Class<?> gallery : galleries) {
      @SuppressWarnings("unchecked")
      Activity activity = Robolectric.buildActivity((Class<Activity>) gallery).setup().get();
      // Builds the asset folder from the class name. Gallery170714 minus its first seven
      // characters is 170714, giving Gallery170714/gallery_698305_676703_170714/.
      String folder = gallery.getSimpleName() + "/gallery_698305_676703_" + gallery.getSimpleName().substring(7) + "/";
      String[] files = activity.getResources().getStringArray(
          activity.getResources().getIdentifier(gallery.getSimpleName() + "_photo_index_files", "array", activity.getPackageName()));

      RecyclerView recycler = activity.findViewById(R.id.recycler);
      TestPhotos.awaitThumbnails(recycler);
      // Every photo must be a laid-out child, so the grid has to fit all of them on the test
      // screen.
      assertEquals(files.length, recycler.getChildCount());
      for (int i = 0; i < files.length; i++) {
        ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
        assertTrue(gallery + " photo " + i,
            TestPhotos.bitmapOf(thumbnail).sameAs(TestPhotos.decodeAsset(folder + files[i])));
      }
    }
  }

  @Test
  public void callbackLeavesAViewAloneThatWaitsForAnotherPhoto() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

    // The view waits for b.jpg, so a photo for a.jpg must leave both the drawable and the tag
    // untouched.
    view.setTag("b.jpg");
    new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
    assertNull(view.getDrawable());
    assertEquals("b.jpg", view.getTag());

    // The matching path shows the photo and clears the tag.
    new ImageLoadCallback(view, "b.jpg").onImageLoaded(drawable);
    assertSame(drawable, view.getDrawable());
    assertNull(view.getTag());
  }
}
