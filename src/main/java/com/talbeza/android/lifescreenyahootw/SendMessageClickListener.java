package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * A listener for clicking OK buttons on dialogs.
 * Sends a message to the owner's handler.
 */
final class SendMessageClickListener implements DialogInterface.OnClickListener {
  private EvernoteAuthDialog owner;

  SendMessageClickListener(EvernoteAuthDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Sends a message with what set to 1 to the owner's handler; it is handled there after onClick
    // returns.
    owner.handler.sendMessage(
        owner.handler.obtainMessage(1));
  }
}
