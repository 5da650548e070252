package com.talbeza.android.contentmgr;

import java.util.ArrayList;

/**
 * Callback interface for asynchronous feed reception
 *
 */
public interface UpdateCallback {
	
	/**
	 * Called when fetch operation is complete to deliver results
	 * @param entries list of fetched entries
	 * @param e error details in case of failure
	 */
	public void onResult(ArrayList entries, ContentMgrException e);

}
