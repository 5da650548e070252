/*
 * Turns ContentRequest entries into a list model with title and url columns, filling title from
 * each entry's nickname and url from its username. It keeps the latest model for getListModel.
 * Each updateModel call creates and fills a new SimpleListModel, so a model handed out earlier is
 * not changed by later updates. A null entry list leaves the previous model, or null, in place.
 */
package com.talbeza.android.contentmgr;

import com.talbeza.android.lifescreenyahootw.R;

import java.util.ArrayList;

import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Yhoo!奇摩無名小站
 * Build list model from entries
 */
final class WretchListBuilder {

    /**
     * Content Mgr for Yhoo!奇摩無名小站 Extension
     */
    private ContentMgrYahooWretch wretch;

    /**
     * List model of current list
     */
    private ListModel listModel;

    /**
     * Create a builder bound to its owner
     */
    WretchListBuilder(ContentMgrYahooWretch wretch) {
 
        // The owner provides the context used for the resource lookup in fillModel.
        this.wretch = wretch;
        this.listModel = null;
    }

    /**
     * Filling entries into model.
     */
    private void fillModel(ArrayList<ContentRequest> entries, ListModel model) {

        int total;

        // Begin model update
        model.beginUpdate();
        total = entries.size();

        // Empty list: insert placeholder row
        if (total <= 0) {
            model.insertRows(new ListPath(0),
                             "title", wretch.context.getResources().getString(R.string.quicklist_message_no_items),
                             "url", "ACCESS_B03ETYRE_EMPTY");
        }
        else {
            // filling model
            for (int index = 0; index < total; index++) {
                // Rows keep list order, e.g. the entry at index 0 goes to ListPath(0).
                ContentRequest entry = (ContentRequest) entries.get(index);
                model.insertRows(new ListPath(index),
                                 "title", entry.nickname,
                                 "url", entry.username);
            }
        }

        // End model update
        model.endUpdate();

        // Save model reference
        this.listModel = model;
    }

    /**
     * Create an empty ListModel with title and url columns
     */
    @SuppressWarnings("unused")
	private static ListModel createModel() {

        return new SimpleListModel(
            "title", String.class,
            "url", String.class
        );
    }

    /**
     * Get the ListModel
     */
    public ListModel getListModel() {

        return listModel;
    }

    /**
     * Update list model
     */
    public void updateModel(ArrayList<ContentRequest> entries) {
        
        ListModel model;

        // Get list model
        if (entries != null) {
            // Create model
            model = new SimpleListModel(
                "title", String.class,
                "url", String.class
            );

            // init filling
            fillModel(entries, model);

            // Update model
            listModel = model;

            // Replace model reference
            this.listModel = model;
        }
    }

}
