/*
 * When the dialog is dismissed, asks the owner's pref to refresh its service states, then
 * invalidates the root of the stored view so the whole window redraws.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;
import android.view.View;

/**
 * A listener for dismissing dialogs. Invalidate elements after dismissing.
 */
final class InvalidateOnDismissListener implements DialogInterface.OnDismissListener {
  private MixiLoginClickListener owner;
  private View view;

  InvalidateOnDismissListener(MixiLoginClickListener owner, View view) {
    this.owner = owner;
    this.view  = view;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onDismiss(DialogInterface dialog) {
    owner.pref.refreshServiceStates();
    view.getRootView().invalidate();
  }
}
