/*
 * Exercises the share action end to end under Robolectric. The group-3 long-press item on the
 * second thumbnail must start a chooser around ACTION_SEND. Its stream must resolve through
 * FileAssetProvider to the asset's exact bytes and to image/jpeg. A URI for an asset that does not
 * exist must fail with FileNotFoundException.
 */
package com.ralveno.frasesconindirectas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share: the chooser's stream reads back, through FileAssetProvider, as the photo's bytes. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  @Test
  public void sharedStreamReadsBackAsThePhoto() throws Exception {
    Gallery170846 gallery = Robolectric.buildActivity(Gallery170846.class).setup().get();
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    // Calls onContextItemSelected directly with the built menu item, so no long press or shown
    // menu is needed.
    assertTrue(gallery.onContextItemSelected(TestPhotos.contextMenuItem(recycler, 1, 3)));

    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

    String asset = "Gallery170846/gallery_698305_676703_170846/"
        + gallery.getResources().getStringArray(R.array.Gallery170846_photo_files)[1];
    ContentResolver resolver = gallery.getContentResolver();
    // The resolver reaches FileAssetProvider.getType, which guesses the type from the file name.
    assertEquals("image/jpeg", resolver.getType(stream));
    try (InputStream shared = resolver.openInputStream(stream); InputStream photo = gallery.getAssets().open(asset)) {
      assertArrayEquals(photo.readAllBytes(), shared.readAllBytes());
    }

    Uri missing = Uri.parse("content://com.ralveno.frasesconindirectas.provider.FileAssetProvider/Gallery170846/none.jpg");
    // openAssetFile turns openFd's IOException into this exception.
    assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
  }
}
