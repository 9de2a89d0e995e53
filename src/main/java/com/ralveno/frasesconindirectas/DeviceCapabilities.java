/*
 * Exposes a flag fixed when the class loads: true when Build.MANUFACTURER matches the literal,
 * ignoring case.
 */
package com.ralveno.frasesconindirectas;

import android.os.Build;

/** What the device lets apps do, read once when the class loads. */
public final class DeviceCapabilities {
  /** Amazon's devices give apps no wallpaper to set. */
  private static final boolean WALLPAPER_UNSUPPORTED = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);

  private DeviceCapabilities() {
  }

  public static boolean isWallpaperUnsupported() {
    return WALLPAPER_UNSUPPORTED;
  }
}
