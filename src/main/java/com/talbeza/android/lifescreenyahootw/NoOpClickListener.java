package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * A listener for clicking no-op buttons on dialogs.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
  private EvernoteAuthDialog owner;

  NoOpClickListener(EvernoteAuthDialog owner) {
    this.owner = owner;
  }

  /**
   * Clicking runs no code of its own, so the dialog's own button behaviour is unchanged.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {    
    // Do nothing.
  }
}
