// Stand-in for the dialog class the galleries call under the name android.support.v7.app.c, which
// no published library holds: its builder c.a hands on to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
  /** Dialog builder: b(message), a(positive listener), b(negative listener), a() creates. */
  public static class a {
    private final AlertDialog.Builder builder;

    public a(Context context) {
      builder = new AlertDialog.Builder(context);
    }

    public a b(CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    public a a(DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(android.R.string.ok, listener);
      return this;
    }

    public a b(DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(android.R.string.cancel, listener);
      return this;
    }

    public AlertDialog a() {
      return builder.create();
    }
  }
}
