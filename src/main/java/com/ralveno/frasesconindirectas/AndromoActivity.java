/*
 * Abstract base activity: onCreate lets the subclass set its layout, then shows the action bar's
 * up arrow when isParentReachable says so. Pressing up walks getParentClassNamesArray, starts the
 * first class that loads and finishes this screen. If none loads, the press falls through to the
 * platform's handling. Subclasses supply the layout, the flags and the parent names.
 */
package com.ralveno.frasesconindirectas;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, titles the action bar and shows the up
 * arrow when a parent screen is reachable.
 */
public abstract class AndromoActivity extends Activity {

  /** Tells whether a screen's parent, named by its parent class names array, can be started. */
  public static class ParentActivityChecker {
    public boolean isReachable(AndromoActivity activity, String themeName) {
      // Ignores themeName; the answer depends only on whether any parent class name loads.
      return activity.findParentClass() != null;
    }
  }

  protected abstract void setContentView();

  protected abstract boolean isDetailActivity();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract boolean isToolbarEnabled();

  protected abstract boolean isParentReachable();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  public abstract String[] getParentClassNamesArray();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The subclass's layout is set before the action bar is read. A null action bar, as under a
    // theme without one, skips the up-arrow step.
    setContentView();

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int titleResId) {
    setTitle(titleResId);
  }

  /** Called when ads are to be loaded again; subclasses reload their ad slots. */
  public void onDelayedAdLoad() {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      Class<?> parentClass = findParentClass();
      if (parentClass != null) {
        Intent intent = new Intent(this, parentClass);
        // CLEAR_TOP reuses the parent if it is already in the task and drops the screens above it;
        // finish then removes this one too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /** The first class of getParentClassNamesArray() that loads, or null. */
  Class<?> findParentClass() {
    // Names are tried in order and the first that loads wins; an empty array yields null.
    for (String className : getParentClassNamesArray()) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // try the next name
      }
    }
    return null;
  }
}
