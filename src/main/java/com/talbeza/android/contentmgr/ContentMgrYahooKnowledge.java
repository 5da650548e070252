/*
 * Keeps one process-wide manager that loads knowledge content in the background. startUpdate
 * starts a KnowledgeLoadTask, passing it this manager, the shared KnowledgeListBuilder and the
 * current listener. A new task may start only when the previous one is no longer running.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Manager for Yahoo! Knowledge content
 *
 */
public class ContentMgrYahooKnowledge extends ContentMgr {
	
	private static final String logTag = "ContentMgrYahooKnowledge";

	// A single global instance
	private static ContentMgrYahooKnowledge instance = null;

    /**
     * One builder serves every update, so whatever it holds carries over from one task to the
     * next.
     */
    private KnowledgeListBuilder resultHandler = new KnowledgeListBuilder(this);
    
	// Who is receiving updates?
	ModelListener listener = null;
	// Thread to load data asynchronously
	private KnowledgeLoadTask task = null;
	
	// Context to retrieve string resource
	Context context = null;
	Handler handler = null;

	/**
	 * Constructor is private on purpose,
	 * every client is supposed to utilize getInstance() call instead
	 */
	private ContentMgrYahooKnowledge(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Return global instance
	 * @return ContentMgrYahooKnowledge instance
	 */
	public static ContentMgrYahooKnowledge getInstance(Context context) {
		// Only the first context is stored; every later call returns the same instance.
		if (instance == null) {
			instance = new ContentMgrYahooKnowledge(context);
		}
		return instance;
	}

	/**
	 * Start update
	 * @throws ContentMgrException in case of error
	 */
	public final void startUpdate() throws ContentMgrException {
		// Return if update is already in progress
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			throw new ContentMgrException("Update already in progress");
		}
		// Create handler as needed
		if (handler == null) {
			// new Handler() binds to the calling thread's Looper, so the first startUpdate must
			// run on a thread that has one.
			handler = new Handler();
		}
		// Fetch new data
		task = new KnowledgeLoadTask(this, resultHandler, listener);
		// The task gets the listener set at this moment, so setListener should be called before
		// startUpdate.
		task.execute();
	}
	
	/**
	 * Set listener which is called on each thread update
	 * @param listener listener for modification events.
	 */
	public final void setListener(ModelListener listener) {
		this.listener = listener;
	}

}
