/*
 * Drives the launcher list and a gallery's up button under Robolectric. Tapping row 1 must start
 * Gallery170846, and up from that gallery must start MainActivity and finish the gallery.
 */
package com.ralveno.frasesconindirectas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: the launcher screen opens the tapped gallery, and up from a gallery returns to it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

  @Test
  public void launcherOpensTheTappedGalleryAndUpReturnsToTheLauncher() {
    MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = launcher.getListView();
    assertEquals(launcher.getString(R.string.Gallery170846_activity_title), list.getItemAtPosition(1));
    list.performItemClick(list.getChildAt(1), 1, 1);

    Intent opened = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Gallery170846.class.getName(), opened.getComponent().getClassName());

    // Built from the intent the launcher started, so the gallery receives what a real launch would
    // give it.
    Gallery170846 gallery = Robolectric.buildActivity(Gallery170846.class, opened).setup().get();
    assertNotEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    // Up must resolve the gallery's parent to MainActivity, and the finishing check makes sure the
    // gallery leaves the back stack.
    assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
    Intent up = shadowOf(gallery).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    assertTrue(gallery.isFinishing());
  }
}
