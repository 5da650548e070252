/*
 * Relays each result list and exception unchanged to Mixi.onFeedLoaded, on whichever thread
 * delivers onResult.
 */
package com.talbeza.android.lifescreenyahootw;

import java.util.ArrayList;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ResultCallback;

public final class MixiResultCallback implements ResultCallback {

  private Mixi mixi;
  
  public MixiResultCallback(Mixi mixi) {
    this.mixi=mixi;
  }

  @Override
  public final void onResult(ArrayList result, ContentMgrException exception) {
    mixi.onFeedLoaded(result,exception);
  }
}
