/*
 * Clears the activity's saved and pending paths each time the action fires, and when both are set
 * it first hands the saved path to addShortcutAt.
 */
package com.talbeza.android.lifescreenyahootw;

import garleto.ActionListener;

final class ActivityResetTask implements ActionListener {
  private boolean running;
  private NFLifeScreenYahooTWActivity activity;
  
  ActivityResetTask(NFLifeScreenYahooTWActivity nflifescreenyahootwactivity) {
    this(nflifescreenyahootwactivity, (byte) 0);
  }
  
  private ActivityResetTask(NFLifeScreenYahooTWActivity nflifescreenyahootwactivity, byte b) {
    this.activity = nflifescreenyahootwactivity;
  }
  
  @Override
  public final void onAction() {
    // The running flag turns away a re-entrant call made while addShortcutAt is still working.
    if (running)
      return;
    running = true;

      if (activity.savedPath != null && activity.pendingPath != null) {
        activity.addShortcutAt(activity.savedPath);
      }
      activity.savedPath = null;
      activity.pendingPath = null;
    running = false;
  }
}
