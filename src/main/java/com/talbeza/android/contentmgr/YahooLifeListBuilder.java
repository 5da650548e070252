/*
 * Turns YahooLifeItem entries into a list model with title and id columns and keeps the latest
 * model for getListModel. Each updateModel call creates and fills a new SimpleListModel, so a
 * model handed out earlier is not changed by later updates. A null entry list leaves the previous
 * model, or null, in place.
 */
package com.talbeza.android.contentmgr;

import com.talbeza.android.lifescreenyahootw.R;

import java.util.ArrayList;

import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Yahoo Life Extension
 * Build list model from topic entries
 */
final class YahooLifeListBuilder {

    /**
     * Content Mgr for Yahoo Life Extension
     */
    private ContentMgrYahooLife owner;

    /**
     * List model of current list
     */
    private ListModel listModel;

    /**
     * Create a builder bound to its owner
     */
    YahooLifeListBuilder(ContentMgrYahooLife owner) {
        // The owner provides the context used for the resource lookup in fillModel.
        this.owner = owner;
        this.listModel = null;
    }

    /**
     * Filling entries into model.
     */
    private void fillModel(ArrayList<YahooLifeItem> entries, ListModel model) {

        int total;

        // Begin model update
        model.beginUpdate();
        total = entries.size();

        // Empty list: insert placeholder row
        if (total <= 0) {
            model.insertRows(new ListPath(0),
                             "title", owner.context.getResources().getString(R.string.quicklist_message_no_items),
                             "id", "ACCESS_B03ETYRE_EMPTY");
        }
        else {
            // filling model
            for (int index = 0; index < total; index++) {
                // Rows keep list order, e.g. the entry at index 1 goes to ListPath(1) with its
                // title and id.
                YahooLifeItem entry = entries.get(index);
                model.insertRows(new ListPath(index),
                                 "title", entry.title,
                                 "id", entry.id);
            }
        }

        // End model update
        model.endUpdate();

        // Save model reference
        this.listModel = model;
    }

    /**
     * Create an empty ListModel with title and id columns
     */
    private static ListModel createModel() {

        return new SimpleListModel(
            "title", String.class,
            "id", String.class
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
    public void updateModel(ArrayList<YahooLifeItem> entries) {

        ListModel model;

        // Get list model
        if (entries != null) {
            // Create model
            model = new SimpleListModel(
                "title", String.class,
                "id", String.class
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
