/*
 * Turns KnowledgeTopic entries into a list model with title and qid columns and keeps the latest
 * model for getListModel. updateModel creates and fills a new SimpleListModel on every call, so a
 * model handed out earlier is never changed by a later update. A null entry list leaves the
 * previous model, or null, in place.
 */
package com.talbeza.android.contentmgr;

import com.talbeza.android.lifescreenyahootw.R;

import java.util.ArrayList;

import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Yahoo Knowledge Extension
 * Build list model from theme entries
 */
final class KnowledgeListBuilder {

    /**
     * Content Mgr for Yahoo Knowledge Extension
     */
    @SuppressWarnings("unused")
	private ContentMgrYahooKnowledge knowledge;

    /**
     * List model of current list
     */
    private ListModel listModel;

    /**
     * Create a builder bound to its owner
     */
    KnowledgeListBuilder(ContentMgrYahooKnowledge knowledge) {
 
        // The owner supplies the context used for the resource lookup in fillModel.
        this.knowledge = knowledge;
        this.listModel = null;
    }

    /**
     * Filling entries into model.
     */
    @SuppressWarnings("unused")
	private void fillModel(ArrayList<KnowledgeTopic> entries, ListModel model) {

        int total;

        // Begin model update
        model.beginUpdate();
        total = entries.size();

        // Empty list: insert placeholder row
        if (total <= 0) {
            model.insertRows(new ListPath(0),
                             "title", knowledge.context.getResources().getString(R.string.quicklist_message_no_items),
                             "qid", "ACCESS_B03ETYRE_EMPTY");
        }
        else {
            // filling model
            for (int index = 0; index < total; index++) {
                // Rows follow list order, e.g. the third topic goes to ListPath(2) with its title
                // and id.
                KnowledgeTopic entry = (KnowledgeTopic) entries.get(index);
                model.insertRows(new ListPath(index),
                                 "title", entry.title,
                                 "qid", entry.id);
            }
        }

        // End model update
        model.endUpdate();

        // Save model reference
        this.listModel = model;
    }

    /**
     * Create an empty ListModel with title and qid columns
     */
    @SuppressWarnings("unused")
	private static ListModel createModel() {

        return new SimpleListModel(
            "title", String.class,
            "qid", String.class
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
    public void updateModel(ArrayList<KnowledgeTopic> entries) {

        ListModel model;

        // Get list model
        if (entries != null) {
            // Create model
            model = new SimpleListModel(
                "title", String.class,
                "qid", String.class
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
