package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talbeza.android.contentmgr.ContentMgrYahooKnowledge;

import java.io.IOException;

import garleto.Form;
import garleto.List;
import garleto.ListModel;

/**
 * Remote service screen that shows content-manager items in the YahooKnowledgeList control of
 * yahooKnowledge.cdf.
 */
public class YahooKnowledge extends RemoteService {
    private final String serviceName = "YahooKnowledge";

    private Form      form;
    List list;

    private ContentMgrYahooKnowledge contentManager = null;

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
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooKnowledge.this);
            String frequencyStr = prefs.getString("SettingsYahooKnowledgeUpdateFrequency", "0");
            // The setting is stored as a string and defaults to "0" when unset; a non-numeric
            // value makes parseInt throw NumberFormatException.
            frequency = Integer.parseInt(frequencyStr);
        }
        
        // adapt update frequency settings
        setRefreshInterval(frequency);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load knowledge cdf
        try {
            form = loadForm("yahooKnowledge.cdf");
        }
        catch (IOException e) {
            // If the form fails to load, onCreate stops here, so contentManager and list stay
            // null.
            return;
        }
    
        // set callback of content manager
        contentManager = ContentMgrYahooKnowledge.getInstance(this);
        contentManager.setListener(new KnowledgeUpdateListener(this));

        // get list object on form
        list = (List)form.findControl("YahooKnowledgeList");
        list.setActivateListener(new KnowledgeLinkListener(this));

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
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(YahooKnowledge.this);
            String frequencyStr = prefs.getString("SettingsYahooKnowledgeUpdateFrequency", "0");
            // The setting is read on every resume, so a changed frequency takes effect when the
            // screen comes back.
            frequency = Integer.parseInt(frequencyStr);
        }
        setRefreshInterval(frequency);
    }


    @Override
    public final void updateContent() {
        try {
            Log.d(serviceName, "update");
          // Any exception from the update is caught here, so updateContent never throws to its
          // caller.
          contentManager.startUpdate();
        } catch(Exception e) {
          // TODO: handle exception
        }
    }
}
