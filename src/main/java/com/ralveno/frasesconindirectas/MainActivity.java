/*
 * Launcher list activity: onCreate turns each gallery title resource into a string for an
 * ArrayAdapter, and a tap maps the row position straight to the gallery class at the same index.
 */
package com.ralveno.frasesconindirectas;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the four galleries by their titles and opens the one tapped. */
public class MainActivity extends ListActivity {
  /**
   * Parallel to GALLERY_TITLES: row i opens GALLERIES[i], so both arrays must keep the same order
   * and length. For example, row 1 opens Gallery170846.
   */
  private static final Class<?>[] GALLERIES = {
      Gallery170714.class, Gallery170846.class, Gallery170854.class, Gallery170855.class};
  private static final int[] GALLERY_TITLES = {
      R.string.Gallery170714_activity_title, R.string.Gallery170846_activity_title,
      R.string.Gallery170854_activity_title, R.string.Gallery170855_activity_title};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String[] titles = new String[GALLERY_TITLES.length];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = getString(GALLERY_TITLES[i]);
    }
    setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
  }

  @Override
  protected void onListItemClick(ListView list, View view, int position, long id) {
    startActivity(new Intent(this, GALLERIES[position]));
  }
}
