/*
 * Binds PhotoContentActivity to its gallery. The folder keeps its trailing slash because the
 * array's file names are appended to it.
 */
package com.ralveno.frasesconindirectas;

/** Detail screen of Gallery170846. */
public class Gallery170846_Content extends PhotoContentActivity {
  public Gallery170846_Content() {
    super(Gallery170846.class, "Gallery170846/gallery_698305_676703_170846/", R.array.Gallery170846_photo_files,
        R.string.Gallery170846_activity_title);
  }
}
