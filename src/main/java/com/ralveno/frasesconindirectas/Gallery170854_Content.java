/*
 * Binds PhotoContentActivity to its gallery. The folder keeps its trailing slash because the
 * array's file names are appended to it.
 */
package com.ralveno.frasesconindirectas;

/** Detail screen of Gallery170854. */
public class Gallery170854_Content extends PhotoContentActivity {
  public Gallery170854_Content() {
    super(Gallery170854.class, "Gallery170854/gallery_698305_676703_170854/", R.array.Gallery170854_photo_files,
        R.string.Gallery170854_activity_title);
  }
}
