/*
 * Builds the list model shown for Evernote notes. Each update creates a fresh SimpleListModel with
 * the column schema from createModel and fills it in one of three ways: one row per note (style
 * "A"), a single "no items" row (style "B"), or a single login or loading prompt (style "C"). The
 * new model is then swapped in as the current one. Notes are expected newest first, so the first
 * note's update time becomes latestUpdate. Thumbnails start as the manager's placeholder bitmap,
 * and NoteLoadTask replaces them later.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.text.format.DateUtils;

import com.talbeza.android.lifescreenyahootw.R;

import java.util.ArrayList;

import garleto.Bitmap;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Evernote のノート一覧のリストモデルを構築する
 */
final class NoteListModelBuilder {

    /** このビルダーに対応した Evernote のメイン */
    private ContentMgrEvernote evernote;

    /** 現在のモデル */
    private ListModel model;

    /** モデルが含むアイテムのリスト */
    private ArrayList items;

    /** モデルが含む最新のアップデート日付 */
    private Long latestUpdate;

    /**
     * コンストラクタ
     *
     * @param parent このビルダーに対応した Evernote のメイン
     */
    NoteListModelBuilder(ContentMgrEvernote parent) {
        // The builder starts with no model and latestUpdate 0, so getModel returns null until an
        // update or show method has run.
        evernote = parent;
        latestUpdate = 0L;
        model = null;
        items = new ArrayList();
    }

    /**
     * リストの項目をアップデートする
     * @param newItems 新しく項目として追加したいアイテムの集合
     * @param newModel 書き込み先のモデル
     */
    private void populateModel(ArrayList newItems, ListModel newModel) {
        /* ソート済みであることを前提にして、新しいリストのアイテムの古いリストに対するマッチング */
        int[] matchList = matchIndices(newItems);

        /* 反映 */
        newModel.beginUpdate();
        int count = newItems.size();
        // An empty list still produces one row: a style "B" entry whose name column carries the
        // no-items message. latestUpdate is left unchanged in that case.
        if (count <= 0) {
            /* モデルに何もアイテムがない場合 */
            newModel.insertRows(new ListPath(0),
                    "style", "B",
                    ContentTag.NoteName.toString(),
                    evernote.context.getResources().getString(R.string.quicklist_message_no_items));
        } else {
            for (int i = 0; i < count; i++) {
                // The cast assumes every element of the list is an EvernoteItem.
                EvernoteItem item = (EvernoteItem)newItems.get(i);

                /* デフォルトのサムネイルを使う */
                Bitmap thumbnail = evernote.placeholderBitmap;
                /* 日付の整形 */
                String date = DateUtils.formatDateTime(evernote.appContext, item.updated, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

                // Row i mirrors newItems index i. IncludeFileType is the one schema column not
                // filled here.
                newModel.insertRows(new ListPath(i),
                        "style",                                       "A",
                        ContentTag.Thumbnail.toString(),               thumbnail,
                        ContentTag.ThumbnailUrl.toString(),            item.thumbnailUrl,
                        ContentTag.NoteName.toString(),                item.title,
                        ContentTag.Content.toString(),                 item.content,
                        ContentTag.Guid.toString(),                    item.guid,
                        ContentTag.UpdateTime.toString(),              date);
            }
        }
        // The new model is filled completely inside its beginUpdate/endUpdate pair before it is
        // assigned to the field, so the previous model stays current until then.
        newModel.endUpdate();

        /* 最新のアップデート日付を更新 */
        if (count > 0) {
            // Index 0 holds the newest note only because the list arrives sorted by update time
            // descending, which is the order NoteLoadTask requests from the note store.
            latestUpdate = ((EvernoteItem)newItems.get(0)).updated;
        }

        /* 新しいリストをモデルに設定 */
        items = newItems;
        model = newModel;
    }

    /**
     * リストの項目をアップデートして、この builder のインスタンスにモデルを
     * 設定する
     * @param newItems 新しく追加したいアイテムの集合
     */
    public final void updateItems(ArrayList newItems) {
        // A null list is ignored, and the current model and items are left as they were.
        if (newItems == null) {
            return;
        }
        /* 現在保持しているものに単にアップデート */
        populateModel(newItems, createModel());
    }

    /**
     * ソート済みであることを前提にして、新しいリストの古いリストに対するマッチング
     * @param listNew 新しいリスト
     * @return マッチング結果
     */
    private int[] matchIndices(ArrayList listNew) {
        /* ソート済みであることを前提にして、新しいリストの古いリストに対するマッチング */
        int cntNew = listNew.size();
        // For each new item, the old items are scanned for the first one with an equal title. The
        // result holds that old index only when the update times also match, and -1 otherwise.
        // Example: old [A@5, B@7] and new [B@7, C@9] give [1, -1].
        int matchList[] = new int[cntNew];

        for (int i = 0; i < cntNew; i++) {
            EvernoteItem newItem = (EvernoteItem)listNew.get(i);
            matchList[i] = -1;

            int cntOld = items.size();
            for (int j = 0; j < cntOld; j++) {
                EvernoteItem oldItem = (EvernoteItem)items.get(j);
                /* キーがマッチするかをチェック */
                if (!oldItem.title.equals(newItem.title)) {
                    // Titles are compared with equals on the old item, so every old item needs a
                    // non-null title.
                    continue;
                }

                /* 日付があっているかを確認 */
                if (newItem.updated == oldItem.updated) {
                    /* 一致するので、既にモデルに存在する */
                    matchList[i] = j;  /* インデックスを保持 */
                }
                // The scan stops at the first title match even when the times differ. A later old
                // item with the same title and matching time is therefore never found.
                break; /* 一致することが確定 */
            }
        }
        return matchList;
    }

    /**
     * モデルをリセットする
     */
    private void resetModel() {
        // Replaces the current model with an empty one using the standard schema.
        model = createModel();
    }

    /**
     * 新しいモデルを作成する
     * @return モデル
     */
    private static ListModel createModel() {
        // Column names and types come in pairs. Every insertRows call in this class uses names
        // from this list.
        return new SimpleListModel(
                "style",                                       String.class,
                ContentTag.Thumbnail.toString(),               Bitmap.class,
                ContentTag.ThumbnailUrl.toString(),            String.class,
                ContentTag.NoteName.toString(),                String.class,
                ContentTag.IncludeFileType.toString(),         String.class,
                ContentTag.Content.toString(),                 String.class,
                ContentTag.Guid.toString(),                    String.class,
                ContentTag.UpdateTime.toString(),              String.class);
    }

    /**
     * ログイン促進のメッセージを表示する
     * @param c API を呼び出した Activity のコンテキスト
     */
    public final void showLoginPrompt(Context c) {
        // A login prompt is a single style "C" row. Unlike showLoadingModel, this leaves
        // latestUpdate as it was.
        ListModel newModel = createModel();
        String loginTitle = c.getResources().getString(R.string.regist_your_account_information_en);
        String loginButton = c.getResources().getString(R.string.log_in);
        newModel.beginUpdate();
        newModel.insertRows(new ListPath(0),
                "style",                                       "C",
                ContentTag.Content.toString(),                 loginTitle,
                ContentTag.NoteName.toString(),                loginButton,
                ContentTag.Guid.toString(),                    "Login error");
        newModel.endUpdate();
        model = newModel;
    }

    /**
     * Evernote のダウンロード中を表示する
     * @param c API を呼び出した Activity のコンテキスト
     */
    public final void showLoadingModel(Context c) {
        // The loading state is also a single style "C" row, with the title placed in the name
        // column and reused as the Guid.
        ListModel newModel = createModel();
        String loadingTitle = c.getResources().getString(R.string.quicklist_evernote_nowloading);
        String loadingCaption = c.getResources().getString(R.string.quicklist_evernote_nowloading_caption);

        newModel.beginUpdate();
        newModel.insertRows(new ListPath(0),
                "style",                              "C",
                ContentTag.Content.toString(),        loadingCaption,
                ContentTag.NoteName.toString(),       loadingTitle,
                ContentTag.Guid.toString(),           loadingTitle);
        newModel.endUpdate();

        /* 初期化中に最新のアップデート日付を設定(0) */
        latestUpdate = 0L;

        // The loading row replaces any note rows. latestUpdate has already been put back to 0, the
        // same value the constructor starts with.
        model = newModel;
    }

    /**
     * モデルを取得する
     * @return モデル
     */
    public final ListModel getModel() { return model; }

    /**
     * 最終的な最新 timestamp を取得する
     * @return 最新 timestamp
     */
    public final Long getLatestUpdate() { return latestUpdate; }
}
