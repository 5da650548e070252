/*
 * One-shot startup step that runs when the main thread's message queue goes idle. It sets the
 * layout, creates the widget host, seeds a sample RSS feed on first use, loads the main.cdf form
 * and wires its controls to listeners, and chooses a wallpaper. It then builds the shortcut and
 * app lists, registers receivers, and restores and attaches widgets. Everything is written into
 * the activity's fields, and the next idle step is queued at the end.
 */
package com.talbeza.android.lifescreenyahootw;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.os.MessageQueue;

import com.talbeza.android.force.ServerView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import garleto.Button;
import garleto.Image;
import garleto.List;
import garleto.MultiValue;

/**
 * Sets up the UI for widgets, the entire app and message handlers.
 */
final class MainActivityIdleHandler implements MessageQueue.IdleHandler {
	private NFLifeScreenYahooTWActivity activity;
	
	MainActivityIdleHandler(NFLifeScreenYahooTWActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returning false removes this handler from the queue, so it runs only once; the failed-form
	 * path below also returns false and skips the remaining setup.
	 */
	public final boolean queueIdle() {		
	    activity.setContentView(R.layout.main);
	    
	    activity.appWidgetManager = AppWidgetManager.getInstance(activity.context);
        activity.appWidgetHost = new CustomAppWidgetHost(activity, activity.context);
	    activity.serverView = (ServerView) activity.findViewById(R.id.server);
	    
        // Add a sample feed when the database has none
        RssDatabase database = new RssDatabase(activity.context);
        // A null id array means the database holds no feeds, which is when the example feed is
        // added.
        long[] idsFeed = RssDatabase.getItemIds();
        
        if (idsFeed == null) {
            String rssURL1 = activity.getResources().getString(R.string.rss_sample_acs);
            
            String joinFeed1[] = {"Example Feed"};
            String hostFeed1[] = {rssURL1};
            
            RssDatabase.addItem("Example Corp", joinFeed1, hostFeed1);
        }
	    
	    try {                       
	        // The form must load before any findControl call below, since every control lookup
	        // depends on it.
	        activity.form = activity.loadForm("main.cdf");
	        activity.embeddedFactory = activity.form;
	    } catch (IOException e) {
	        return false;
	    }       
	    
	    activity.secondaryList = (List) activity.form.findControl("AppList");           
	    activity.mainList = (List) activity.form.findControl("RingList");
	    activity.shortcutModel = activity.mainList.getModel();
	    activity.mainList.setSelectListener(new EmbeddedActivityListener(activity));
	    activity.mainList.setActivateListener(new ShortcutLaunchListener(activity));
	    activity.selection = (MultiValue) activity.form.findControl("PaneValue");
	    activity.selection.setValueChangedListener(new MainActivityEventListener(activity));            
	    activity.firstButton = (Button) activity.form.findControl("RingDnDControl");
	    activity.secondButton = (Button) activity.form.findControl("CubeDnDControl");
	    activity.firstButton.setActivateListener(new ActivityResetTask(activity));            
	    activity.secondButton.setActivateListener(new NavigationCallback(activity));    
	    activity.backgroundImage = (Image) activity.form.findControl("WidgetImageControl");
	    activity.backgroundImage.setVisible(false);
	    activity.foregroundImage = (Image) activity.form.findControl("WallpaperImage");
	    
	    // Check both custom images. If they don't exist, use
	    // the default image for this resolution
	    try {
	        // Precedence is wallpaper1.png, then wallpaper2.png in the app files directory, then
	        // the default named by screen size; for example, 480 by 800 gives file:bg_480_800.png.
	        File customWallpaper1 = new File(activity.getApplication().getFilesDir() + "/wallpaper1.png");
	        
	        if (customWallpaper1.exists() == true) {
	            activity.foregroundImage.setImage("file:wallpaper1.png");
	        } else {
	            File customWallpaper2 = new File(activity.getApplication().getFilesDir() + "/wallpaper2.png");
	            
	            if (customWallpaper2.exists() == true) {
	                activity.foregroundImage.setImage("file:wallpaper2.png");
	            } else {
	                activity.foregroundImage.setImage("file:bg_" + activity.screenWidth + "_" + activity.screenHeight + ".png");
	            }
	        }
	    } catch(SecurityException e) {
	        // Unable to access storage
	    }
	    
	    activity.cache = new HashMap<String, Class>();
	    activity.localActivityManager = activity.getLocalActivityManager();
	    // The shortcut list is built before the app list loader starts, as the loader reads the
	    // service flags it sets.
	    activity.initShortcutTable(); // Loads shortcut list
	    activity.initDatabase();
	    activity.reloadShortcuts();
	    activity.loadAppList(); // Loads app list
	    activity.registerReceivers();
	    // Widgets are restored before the form is laid out, and attached only after layout.
	    activity.restoreWidgets();
	    activity.form.layout();
	    activity.attachWidgets();
	    
	    // The next stage is queued only after all the setup above, so it sees the finished
	    // activity state.
	    Looper.myQueue().addIdleHandler(new IdleQueueListener(activity));
	    
	    return false;
	}
}
