/*
 * Dialog button handler that closes whichever dialog reports the click; it keeps no state, so the
 * one INSTANCE can serve many dialogs.
 */
package app.home.async;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

  public static final DismissClickListener INSTANCE = new DismissClickListener();

  @Override public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  public DismissClickListener() {
  }
}
