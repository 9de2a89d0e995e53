// Stand-in for the ad service, which is not rebuilt here: it leaves the ad slot as it is and shows
// no ad.
package com.ralveno.frasesconindirectas;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
  private AdHelper() {
  }

  public static void loadAd(Activity activity, LinearLayout adLayout) {
  }
}
