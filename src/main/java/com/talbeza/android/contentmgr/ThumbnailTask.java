/*
 * When run, stores a bitmap under the Thumbnail tag of one list row, with the change bracketed by
 * beginUpdate and endUpdate; any exception is ignored.
 */
package com.talbeza.android.contentmgr;

import garleto.Bitmap;
import garleto.ListIter;
import garleto.ListModel;

/**
 * Task that stores a thumbnail bitmap in a list model.
 *
 */
final class ThumbnailTask implements Runnable {

	  private NoteLoadTask owner;
	  private ListModel model;
	  private ListIter iter;
	  private Bitmap bitmap;

	  ThumbnailTask(NoteLoadTask noteLoadTask, ListModel model, ListIter iter, Bitmap bitmap) {
		 this.owner = noteLoadTask;
	     this.model = model;
	     this.iter = iter;
	     this.bitmap = bitmap;
	  }
	  
	  @Override
	  public final void run() {
	     try {
	    	// Update value
	 	    model.beginUpdate();
	   	    model.setValue(iter, ContentTag.Thumbnail.toString(), bitmap);
	   	    // Runs only when setValue returns normally.
	   	    model.endUpdate();
	     } catch (Exception e) {
	       // Ignore errors
	     }
	  }
}
