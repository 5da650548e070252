/*
 * Runnable posted to the main message queue after a NoteLoadTask finishes; when run, it hands the
 * task's built list model to the owner's listener, if one is set.
 */
package com.talbeza.android.contentmgr;

/**
 * When thread main asynchronous method complete,
 * post this Runnable to main message queue
 */
final class DispatchRunnable implements Runnable {
	
	private NoteLoadTask holder;
	
	/**
	 * DispatchRunnable
	 * @param holder
	 */
	DispatchRunnable(NoteLoadTask holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void run()
	{
		// Notify listener
		if (holder.evernote.listener != null) {
			holder.evernote.listener.onListModelReady(holder.listBuilder.getModel());
		}
	}
}
