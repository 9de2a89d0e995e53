/*
 * Follows a grid tap in Gallery170855 to the detail screen. Clicking the third child must start
 * Gallery170855_Content with index_position 2. That screen must show the third asset with the same
 * size and pixels, carry the gallery's title, and send up back to Gallery170855.
 */
package com.ralveno.frasesconindirectas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Open a photo: a tap on a thumbnail opens the detail screen of that photo; up returns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {

  @Test
  public void tapOnTheThirdThumbnailShowsTheThirdPhoto() throws Exception {
    Gallery170855 gallery = Robolectric.buildActivity(Gallery170855.class).setup().get();
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    recycler.getChildAt(2).performClick();

    Intent opened = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery170855_Content.class.getName(), opened.getComponent().getClassName());
    // A default of -1 makes a missing extra fail here instead of passing as 0.
    assertEquals(2, opened.getIntExtra("index_position", -1));

    Gallery170855_Content content = Robolectric.buildActivity(Gallery170855_Content.class, opened).setup().get();
    Bitmap shown = TestPhotos.bitmapOf((ImageView) content.findViewById(R.id.photo));
    Bitmap third = TestPhotos.decodeAsset("Gallery170855/gallery_698305_676703_170855/"
        + content.getResources().getStringArray(R.array.Gallery170855_photo_files)[2]);
    // Sizes are compared first, so a scaled decode fails with a plain size mismatch before the
    // pixel check.
    assertEquals(third.getWidth(), shown.getWidth());
    assertEquals(third.getHeight(), shown.getHeight());
    assertTrue(third.sameAs(shown));
    assertEquals(content.getString(R.string.Gallery170855_activity_title), content.getTitle());

    // Up from the detail screen must start the gallery named by getParentClassNamesArray.
    assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
    assertEquals(Gallery170855.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
  }
}
