package com.talbeza.android.contentmgr;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.talbeza.android.lifescreenyahootw.EvernoteAuthDialog;
import com.talbeza.android.lifescreenyahootw.EvernoteHelper;
import com.talbeza.android.lifescreenyahootw.R;

import java.util.Objects;

import garleto.Bitmap;
import garleto.ListModel;

/**
 * Singleton that loads recent notes in a background task. A loading placeholder is shown before
 * the first update after creation, and again after each resetPlaceholder call.
 */
public class ContentMgrEvernote extends ContentMgr {
    private static ContentMgrEvernote instance = null;
    private static final String logTag = "ContentMgrEvernote";
    private NoteLoadTask updateTask = null;
    private boolean placeholderPending = false; // whether the loading placeholder still has to be shown before the next update
    Bitmap placeholderBitmap = null;
    Context appContext = null;
    Handler handler = null;
    NoteListModelBuilder store = new NoteListModelBuilder(this);
    ModelListener listener = null;
    
    private ContentMgrEvernote(Context context) {
        super(context);
        this.appContext = context;
        placeholderBitmap = new Bitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.waiting_blank));
        placeholderPending = true;
    }

    /**
     * Get the Evernote Content Manager
     * @param context  Context for retrieving resources
     * @return  Evernote content manager
     */
    public static ContentMgrEvernote getInstance(Context context) {
        // The first caller's context is kept. Contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ContentMgrEvernote(context);
        }
        return instance;
    }
    
    /**
     * A null exception message is logged as an empty string after the class name.
     */
    private static void logError(Exception e) {
        String message = e.getMessage();
        Log.e(logTag, e.getClass().toString() + " : " + (message == null ? "" : e.getMessage()));       
    }

    private static void logWarning(Exception e) {
        String message = e.getMessage();
        Log.w(logTag, e.getClass().toString() + " : " + (message == null ? "" : e.getMessage()));       
    }
    

    /**
     * Returns the notes as a generic list model to be rendered by GarleTo
     * @return  recent notes
     */
    public final ListModel getItems() {
        store.showLoginPrompt(appContext);
        return store.getModel();
    }

    /**
     * Set a listener to asynchronously handle the model returned by an update
     */
    public final void setListener(ModelListener listener) {
        this.listener = listener;
    }
    
    /**
     * Starts a background update of Evernote notes.
     * @param authDialog  The authorization dialog to use if we're not already logged in.
     */
    public final void startUpdate(EvernoteAuthDialog authDialog) throws ContentMgrException {
        // Only a task in RUNNING state blocks a new update. A finished task is simply replaced.
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            throw new ContentMgrException("Update already in progress");
        }

        // The handler is created lazily on the first update, so it binds to the looper of
        // whichever thread first calls startUpdate. That thread must have a looper.
        if (handler == null) {
            handler = new Handler();
        }
        
        // The placeholder is shown once, then suppressed until resetPlaceholder sets the flag
        // again.
        if (placeholderPending) {
            store.showLoadingModel(appContext);
            // Post a task to refresh the model
            handler.post(new EvernoteRefreshRunnable(this));
            placeholderPending = false;
        }
        
        // A null dialog throws here, after the placeholder step but before any task exists. The
        // helper is built before its static getters are read.
        new EvernoteHelper(Objects.requireNonNull(authDialog));
        updateTask = new NoteLoadTask(this, store, EvernoteHelper.getAccountKey(getClass()), 
                EvernoteHelper.getNoteStoreClient(getClass()), EvernoteHelper.getThumbnailUrl(getClass()), 
                store.getLatestUpdate(), listener);
        updateTask.execute();

    }

    /**
     * Set the placeholder pending flag to true.
     */
    public final void resetPlaceholder() {
        placeholderPending = true;        
    }
}
