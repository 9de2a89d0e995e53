/*
 * Binds PhotoContentActivity to its gallery. The folder keeps its trailing slash because the
 * array's file names are appended to it.
 */
package com.ralveno.frasesconindirectas;

/** Detail screen of Gallery170714. */
public class Gallery170714_Content extends PhotoContentActivity {
  public Gallery170714_Content() {
    super(Gallery170714.class, "Gallery170714/gallery_698305_676703_170714/", R.array.Gallery170714_photo_files,
        R.string.Gallery170714_activity_title);
  }
}
