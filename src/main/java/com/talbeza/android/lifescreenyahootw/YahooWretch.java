package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talbeza.android.contentmgr.ContentMgrYahooWretch;

import java.io.IOException;

import garleto.Form;
import garleto.List;
import garleto.ListModel;

/**
 * Remote service screen that shows content-manager items in the YahooWretchList control of
 * yahooWretch.cdf.
 */
public class YahooWretch extends RemoteService {
    private final String serviceName = "YahooWretch";

    private Form      form;
    List list;

    private ContentMgrYahooWretch contentManager = null;
    
    // apply contents from the content manager to the list
    void applyModel(ListModel listModel) {
        // if contents was updated, apply to list
        if (listModel != null)
            list.setModel(listModel);
    }


    // Sets schedule of contents update.
    private void scheduleUpdate() {
        int frequency;
        // get update frequency settings
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooWretch.this);
            String frequencyStr = prefs.getString("SettingsYahooWretchUpdateFrequency", "0");
            // Stored as a string, defaulting to "0" when unset; a non-numeric value makes parseInt
            // throw NumberFormatException.
            frequency = Integer.parseInt(frequencyStr);
        }
        
        // adapt update frequency settings
        setRefreshInterval(frequency);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load Wretch cdf
        try {
            form = loadForm("yahooWretch.cdf");
        }
        catch (IOException e) {
            // If the form fails to load, onCreate returns here, so contentManager and list remain
            // null.
            return;
        }
    
        // set callback of content manager
        contentManager = ContentMgrYahooWretch.getInstance(this);
        contentManager.setListener(new YahooWretchUpdateListener(this));

        // get list object on form
        list = (List)form.findControl("YahooWretchList");
        list.setActivateListener(new YahooWretchLaunchTask(this));

        // show form
        form.show();
    }

    @Override
    public final void reloadData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        
        // Set reflesh interval.
        // (onResume() will be also called when called first time.)
        int frequency;
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooWretch.this);
            String frequencyStr = prefs.getString("SettingsYahooWretchUpdateFrequency", "0");
            // Read on every resume, so a frequency changed in settings applies as soon as the
            // screen returns.
            frequency = Integer.parseInt(frequencyStr);
        }
        setRefreshInterval(frequency);
    }

    @Override
    public final void updateContent() {
        try {
            Log.d(serviceName, "update");
          // Any exception from the update is caught, so updateContent does not throw to its caller.
          contentManager.startUpdate();
        } catch(Exception e) {
          // TODO: handle exception
        }
    }
}
