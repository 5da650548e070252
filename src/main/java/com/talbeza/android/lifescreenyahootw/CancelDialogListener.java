/*
 * Cancels the dialog it is attached to on any click, whichever button fired it; the owner passed
 * in is only stored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * A listener for cancel buttons on dialogs.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
  private DeleteAccountClickListener owner;

  CancelDialogListener(DeleteAccountClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
