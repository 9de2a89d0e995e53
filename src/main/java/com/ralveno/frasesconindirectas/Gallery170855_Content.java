/*
 * Binds PhotoContentActivity to its gallery. The folder keeps its trailing slash because the
 * array's file names are appended to it.
 */
package com.ralveno.frasesconindirectas;

/** Detail screen of Gallery170855. */
public class Gallery170855_Content extends PhotoContentActivity {
  public Gallery170855_Content() {
    super(Gallery170855.class, "Gallery170855/gallery_698305_676703_170855/", R.array.Gallery170855_photo_files,
        R.string.Gallery170855_activity_title);
  }
}
