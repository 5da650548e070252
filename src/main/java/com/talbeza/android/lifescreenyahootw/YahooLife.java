package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talbeza.android.contentmgr.ContentMgrYahooLife;

import java.io.IOException;

import garleto.Form;
import garleto.List;
import garleto.ListModel;

/**
 * Remote service screen that shows content-manager items in the YahooLifeList control of
 * yahooLife.cdf.
 */
public class YahooLife extends RemoteService {
    private final String serviceName = "YahooLife";

    private Form      form;
    List list;

    private ContentMgrYahooLife contentManager = null;
    
    // apply contents from the content manager to the list
    void applyModel(ListModel listModel) {
        
        // if contents was updated, apply to list
        if (listModel != null) {
            list.setModel(listModel);
        }
        
    }


    // Sets schedule of contents update.
    private void scheduleUpdate() {
        int frequency;
        // get update frequency settings
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooLife.this);
            String frequencyStr = prefs.getString("SettingsYahooLifeUpdateFrequency", "0");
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

        // load life cdf
        try {
            form = loadForm("yahooLife.cdf");
        }
        catch (IOException e) {
            // If the form fails to load, onCreate returns here, leaving contentManager and list
            // null.
            return;
        }
    
        // set callback of content manager
        contentManager = ContentMgrYahooLife.getInstance(this);
        contentManager.setListener(new YahooLifeUpdateListener(this));

        // get list object on form
        list = (List)form.findControl("YahooLifeList");
        list.setActivateListener(new ThemeOpenCallback(this));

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
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooLife.this);
            String frequencyStr = prefs.getString("SettingsYahooLifeUpdateFrequency", "0");
            // The setting is read again on every resume, so a changed frequency applies when the
            // screen returns.
            frequency = Integer.parseInt(frequencyStr);
        }
        setRefreshInterval(frequency);
    }
    
    @Override
    public final void updateContent() {
        try {
          // Exceptions from the update are caught here and go no further.
          contentManager.startUpdate();
        } catch(Exception e) {
          // TODO: handle exception
        }
    }

}
