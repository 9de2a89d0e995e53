/*
 * Derives the photo grid's column count from the default display's size.
 */
package com.ralveno.frasesconindirectas;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** The column count of the photo grids for a display. */
public final class ColumnCalculator {
  private ColumnCalculator() {
  }

  /**
   * Thumbnails start at a third of the display's shorter side; the columns that fit the width are
   * rounded up.
   */
  public static int compute(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    int thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    int columns = display.getWidth() / thumbnailSize;
    // Rounds a partial column up. A 1920x1080 display gives size min(640, 360) = 360, and 1920 /
    // 360 = 5, but 5.33 > 5, so the result is 6. A 1080x1920 display gives exactly 3.
    if (columns < (double) display.getWidth() / thumbnailSize) {
      ++columns;
    }
    return columns;
  }
}
