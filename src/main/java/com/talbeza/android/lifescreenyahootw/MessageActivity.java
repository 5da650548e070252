package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.ContentMgrMessage;
import com.talbeza.android.contentmgr.ContentRecord;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Shows two fixed quick-action rows followed by the message list, which holds either conversations
 * or individual messages depending on ScreenPref.
 */
public class MessageActivity extends Activity {
	
	/* Forms */
	private Form form;
	private List messageList;
	
	/* Content Manager */
	private ContentMgrMessage contentMgr;
	private boolean lastScreenPref = true;	// Keeps track of the screen pref between resumes
	/**
	 * These are static, so they are shared by every instance and resolved only once, when the
	 * first instance finds messagingPackage still null.
	 */
	static String messagingPackage = null;
	static String conversationActivity = null;
	static String conversationListActivity = null;

	/* Blank thumbnail image */
	private final String blankThumbnailUrl = "file:blank-contacts.png";
	
	/* The ListModel containing the message data */
	ListModel listModel;

	/* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	form = loadForm("message.cdf");
        } catch (IOException e) {
        	// If the form cannot be loaded, onCreate stops here, leaving form and messageList
        	// null.
        	return;
        }
        
        messageList = (List)form.findControl("MessageList");

        /* Initialise variables */
        contentMgr = null;
        lastScreenPref = true;
        
    	/* Set the listener for when an item in the list is clicked */
        messageList.setActivateListener(new MessageItemClickListener(this));
        
        // If we haven't initialised the messaging package and activities yet
        if (messagingPackage == null) {
        	initMessagingApp();
        }

        /* Run the cdf */
        form.show();
    }
    
    private void initMessagingApp() {
        // Get the default sms/mms texting client for this phone
        if (Build.MODEL.equals("SO-01B")) {
        	// For this model the package and both activity names are fixed; every other model
        	// reads them from a shortcut row.
        	messagingPackage = "com.sonyericsson.conversations";
        	conversationActivity = "com.sonyericsson.conversations.ui.ConversationActivity";
        	conversationListActivity = "com.sonyericsson.conversations.ui.ConversationListActivity";
        } else {
        	String[] app = NFLifeScreenYahooTWActivity.getShortcutRow(10);
        	if (app != null) {
        		// Index 3 holds the package and index 4 the list activity; nothing is set if the
        		// row is null.
        		messagingPackage = app[3];
        		conversationListActivity = app[4];
        		Intent messagingIntent = new Intent();
        		messagingIntent.setAction(Intent.ACTION_VIEW);
        		messagingIntent.setType("vnd.android-dir/mms-sms");
        		messagingIntent.setPackage(messagingPackage);
        		// The conversation activity is whatever handles an mms-sms VIEW intent inside that
        		// package, and it stays null if nothing resolves.
        		ResolveInfo resInfo = getPackageManager().resolveActivity(messagingIntent, 0);
        		if (resInfo != null) {
        			conversationActivity = resInfo.activityInfo.name;
        		}
        	}
        }
    }
    
    @Override
    public void onStart() {
    	super.onStart();

        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	boolean isConversation = ScreenPref.isConversationView(getApplicationContext());
    	// lastScreenPref starts as true, so the first resume counts as a change only when the
    	// preference is already false.
    	boolean screenPrefChange = (lastScreenPref != isConversation);
    	lastScreenPref = isConversation;
    	
    	refreshList(screenPrefChange);
        	
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    }
    
    @Override
    public void onDestroy() {
    	contentMgr = null;
		listModel = null;
		messageList = null;
		form = null;
    	super.onDestroy();
    }
    
    /***
     * 
     * @param screenPrefChange Set to true if the flag determining whether the screen should show conversation view or individual messages has just changed,
     * 							in which case the entire list should be refreshed.
     * 
     * Refreshes the list with the top level messages (either conversations or individual messages depending on user preference).
     */
    public final void refreshList(boolean screenPrefChange) {
		
		
    	/* If the Content Manager has not been initialised yet, then this must be the first time.
		 * If it has then ensure that it has been checked to see if there is anything new. */
		if (contentMgr == null) {
			contentMgr = new ContentMgrMessage(getApplicationContext());			
	    	// On the first call the observer is registered here, and it is registered again below
	    	// if the preference also changed.
	    	contentMgr.observeMessages(lastScreenPref);
		}
		
		/* Has the flag determining whether we're showing conversations or individual messages changed since the last resume? If so, we need to
		 * completely reload all the messages.*/
		if (screenPrefChange) {
	    	contentMgr.observeMessages(lastScreenPref);
		}
		
		// The list is rebuilt only when something changed and loadMessages succeeds; otherwise the
		// previous model stays on screen.
		if ((screenPrefChange || contentMgr.changed) && contentMgr.loadMessages()) {
			
			/* Get the number of messages */
			int len = contentMgr.items.size();
			
			/* Get all the quick list option labels */
			String messagingText = this.getResources().getString(R.string.quicklist_message_messaging);
			String newMessageText = this.getResources().getString(R.string.quicklist_message_compose);

			
			ListPath newListPath;
			listModel = new SimpleListModel(
	                "style", String.class,
	                "contactName", String.class,
	                "phoneNumber", String.class,
	                "time", String.class,
	                "thumbnail", String.class,
	                "content", String.class,
	                "id", String.class);
			
			listModel.beginUpdate();
			
			/* Add the two quick list options on the first two rows */
			listModel.insertRows(new ListPath(0), "style", "C",
					"contactName", messagingText);
			// Rows 0 and 1 are reserved for the quick options, so message i goes to row i + 2,
			// e.g. the first message lands on row 2.
			listModel.insertRows(new ListPath(1), "style", "C",
					"contactName", newMessageText);
			
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					
					newListPath = new ListPath(i + 2);	

					ContentRecord rec = (ContentRecord)contentMgr.items.get(i);
					
					String formattedTime = DateUtils.formatDateTime(getApplicationContext(), rec.date.getTime(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);

					
					
					// A named contact shows its name and number. Otherwise the number goes into
					// the name column, or "Unknown" if there is no number, and the phone column is
					// left empty.
					if (rec.source != null && rec.source.id != null && rec.source.id.length() > 0) {
						listModel.insertRows(
								newListPath,
								"style", "A",
								"contactName", rec.source.id,
								"phoneNumber", rec.source.url,
								"time", formattedTime,
								"thumbnail", thumbnailUrl(rec),
								"content", messageContent(rec),
								"id", messageId(rec));
						
					} else {
						listModel.insertRows(
								newListPath,
								"style", "A",
								"contactName", (rec.source == null || rec.source.url == null) ? "Unknown" : rec.source.url,
								"phoneNumber", "",
								"time", formattedTime,
								"thumbnail", thumbnailUrl(rec),
								"content", messageContent(rec),
								"id", messageId(rec));
					}
					
				}
				
			}
			
			listModel.endUpdate();						
	

			
			messageList.setModel(listModel);
			// Passing null resets the cursor after the model has been swapped.
			messageList.focusPath(null);
			// The items are cleared once they are copied into the model, so the next load starts
			// from an empty list.
			contentMgr.items.clear();
		}
	}
    
    /**
     * Return the ID of the given ContentRecord
     * @param record
     * @return the ID if record is not null and the ID is not "-1", or
     * 			an empty string otherwise
     */  
    private static String messageId(ContentRecord record) {
    	if (record == null) {
    		return "";
    	} else {
    		String contentUrl = emptyIfNull(record.label);
    		// A null value and "-1" both become "", so the row never shows "-1".
    		if (contentUrl.equals("-1"))
    			return "";
    		else
    			return contentUrl;
    	}
    }
    
    /**
     * Return the content given with a record - this is what will be displayed underneath the contact name.
     * @param record
     * @return the content if record is not null and the content is not "-1", or
     * 			an empty string otherwise
     */    
    private static String messageContent(ContentRecord record) {
    	if (record == null) {
    		return "";
    	} else {
    		String contentUrl = emptyIfNull(record.name);
    		if (contentUrl.equals("-1"))
    			return "";
    		else
    			return contentUrl;
    		
    	}
    }
    
    /**
     * Return the URL of the contact's photo, or the blank contact image if there is none
     * @param record
     * @return
     */
    
    private static String thumbnailUrl(ContentRecord record) {
    	if (record == null) {
			return "";
		} else {

			if (record.source == null) {
				// Without a contact, the bundled blank image is used, the same file as
				// blankThumbnailUrl.
				return "file:blank-contacts.png";
			}
			
	    	// Use the contact's photo if there is one
	    	String photo = record.source.title;
			if (photo != null && photo.length() > 0) {
				// A stored photo path is turned into a file URL, e.g. "/p.png" becomes
				// "file:/p.png".
				return "file:" + photo;
			} else {
				return "file:blank-contacts.png";
			}
		}
    }
    
    private static String emptyIfNull(String str) {
    	return (str != null) ? str : "";
    }

}
