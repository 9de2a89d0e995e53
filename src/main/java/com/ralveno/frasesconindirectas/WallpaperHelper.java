/*
 * Static answers the galleries consult when setting a wallpaper, plus a way to open the platform's
 * wallpaper picker.
 */
package com.ralveno.frasesconindirectas;

import android.app.Activity;
import android.content.Intent;

/** How the galleries set a wallpaper. */
public final class WallpaperHelper {
  private WallpaperHelper() {
  }

  /** The photos are offered through the system "Set as" chooser. */
  public static boolean usesSetAsIntent() {
    return true;
  }

  /**
   * This app has no wallpaper screen of its own, so the galleries set the wallpaper themselves
   * when no app takes the chooser.
   */
  public static boolean hasFallback() {
    return false;
  }

  /** Opens the system wallpaper picker. */
  public static void showFallback(Activity activity) {
    // Wraps ACTION_SET_WALLPAPER in a chooser with no title, so the user picks among the apps that
    // handle it.
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
  }
}
