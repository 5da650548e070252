/*
 * Background task that loads recent Evernote notes, builds the list model through the shared
 * NoteListModelBuilder, and fills in thumbnails. On the worker thread, buildModel fetches up to 50
 * notes, newest first. It returns null if none is newer than the since time. Otherwise it hands
 * the items to the builder and posts a DispatchRunnable, so the list shows before any image is
 * downloaded. It then downloads thumbnails using the auth token as a cookie and posts a
 * ThumbnailTask per image to the manager's handler. The constructor also writes the listener into
 * the manager's shared field.
 */
package com.talbeza.android.contentmgr;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.NoteSortOrder;

import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import garleto.Bitmap;
import garleto.ListIter;
import garleto.ListModel;
import garleto.ListPath;

/**
 * Note をロードし、ListModelBuilder を使ってモデルを構成し、ContentMgrEvernote に通知する
 */
final class NoteLoadTask extends AsyncTask<Object, Integer, Object> {

    /** このローダーが所属する Evernote のコンテンツマネージャのメイン */
    final ContentMgrEvernote evernote;

    /** このローダーが持つリストビルダ */
    NoteListModelBuilder listBuilder;

    /** 認証トークン */
    private String authToken = null;
    /** ストアクライアント */
    private NoteStore.Client noteStore = null;
    /** サムネイル URL のプレフィックス */
    private String urlPrefix = null;
    /** この時刻よりもあとに更新されたノートだけを表示 */
    private Long sinceTime = 0L;

    /**
     * コンストラクタ
     */
    NoteLoadTask(ContentMgrEvernote parent,  NoteListModelBuilder builder,
                 String token, NoteStore.Client client, String thumbnailPrefix, Long since, ModelListener listener) {
        evernote = parent;
        listBuilder = builder;
        // This is a side effect on the shared manager and replaces whatever listener it held
        // before.
        evernote.listener = listener;
        authToken  = token;
        noteStore  = client;
        urlPrefix  = thumbnailPrefix;
        sinceTime  = since;
    }

    /* ノート本体の XML からテキストを抽出する */
    private String parseXmlText(String src) {
        // Text gathered before a parse error is still returned, because the handler keeps what it
        // collected. With no character data, the result is the empty string.
        TextCollectingHandler xtch = new TextCollectingHandler(this);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            XMLReader parser = factory.newSAXParser().getXMLReader();
            parser.setContentHandler(xtch);
            StringReader sr = new StringReader(src);
            InputSource xis = new InputSource(sr);
            parser.parse(xis);
        } catch (Exception e) {
            /* XML エラーが出た場合にはセットされない */
        }
        return xtch.getText();
    }

    /* レスポンスヘッダからステータスを取得する */
    private static String getHttpStatus(URLConnection conn) {
        String ret = null;
        /* まず、レスポンスヘッダを読み取って、文字列で status を生成 */
        for (int i = 0; ; ) {
            String hdrKey = conn.getHeaderFieldKey(i);
            String hdrVal = conn.getHeaderField(i);
            if (hdrKey == null && hdrVal == null) {
                break;
            }
            if (hdrKey == null && hdrVal.contains("HTTP")) {
                /* "HTTP/1.0 200 OK" の形式のステータス行を分割 */
                String[] tml = hdrVal.split(" ");
                ret = tml[1];   /* 200 */
                if (tml[2] != null) {
                    ret += " " + tml[2];   /* OK */
                }
                break;
            }
            i++;
        }
        return ret;
    }

    /**
     * ノートをフェッチしてアイテムリストを作る
     *
     * @param t 認証トークン
     * @param s ノートストアへのクライアント
     * @param u サムネイル URL 用のプレフィクス
     * @param ts タイムスタンプ
     */
    private ArrayList fetchNotes(String t, NoteStore.Client s, String u, Long ts) throws Exception {
        ArrayList items = new ArrayList();
        NoteFilter filter = new NoteFilter();
        // Sorting by update time, newest first, is what lets the first note's time stand for the
        // whole batch.
        filter.setOrder(NoteSortOrder.UPDATED.getValue());
        filter.setAscending(false); /* 降順=新しい順 */

        int maxNotes         = 50;   /* 取得上限 */
        Long newestUpdateTime = 0L; /* はじめは未確定 */
        // Only the first page is requested: offset 0, at most 50 notes.
        for (Note note : s.findNotes(t, filter, 0, maxNotes).getNotes()) {
            EvernoteItem item = new EvernoteItem(evernote);
            /* 最新の更新時刻を保持 */
            if (newestUpdateTime == 0) {
                newestUpdateTime = note.getUpdated();
                // If even the newest note is not after ts (for example, newest 1000 with ts 1000),
                // the fetch is abandoned by throwing, and buildModel turns that into a null
                // result. An empty note list does not throw; it returns an empty list.
                if (newestUpdateTime <= ts) {
                    /* 新しいアイテムがもう無い場合 */
                    throw new Exception("Nothing doing any more because of none of updated items.");
                }
            }

            item.title = note.getTitle();
            // The thumbnail URL is simply the prefix followed by the note's guid.
            item.thumbnailUrl = String.format("%s%s", u, note.getGuid().toString());
            item.content = "";
            item.guid = note.getGuid();
            item.updated = note.getUpdated();
            items.add(item);
        }
        return items;
    }

    /**
     * ノートを取得してモデルを構成し、サムネイルを読み込む
     */
    private ListModel buildModel() {
        // If the token, client or builder is missing, null is returned without contacting the
        // store.
        if (authToken == null || noteStore == null || listBuilder == null) {
            return null;
        }
        ArrayList items;
        try {
            /* 更新されたノートを取得 */
            items = fetchNotes(authToken, noteStore, urlPrefix, sinceTime);
        } catch (Exception e) {
            /* 取得に失敗した、または更新が無い */
            return null;
        }

        /* アップデートされたアイテムをモデルに反映 */
        listBuilder.updateItems(items);

        /* 先にリストを表示させて、画像は後で表示させる */
        evernote.handler.post(new DispatchRunnable(this));

        /* 画像のアップデート */
        ListModel model = listBuilder.getModel();
        // The list has already been posted for display by this point. This loop then walks every
        // row from index 0 to find rows that still need an image.
        ListIter iter = new ListIter(model, new ListPath(0));
        while (!iter.isEnd()) {
            /* 当該アイテムの画像が設定されているかを調べる */
            Bitmap bm = model.getImageValue(iter, ContentTag.Thumbnail.toString());
            // Only rows still holding null or the shared placeholder get a download.
            if (bm == null || bm.equals(evernote.placeholderBitmap)) {

                /* 要求を発行 */
                String url = model.getStringValue(iter, ContentTag.ThumbnailUrl.toString());
                try  {
                    /* 画像 URL を認証付きで開く */
                    URLConnection urlConn = new URL(url).openConnection();
                    // The token is sent as an auth cookie. Connect and read each time out after 30
                    // seconds (30 * 1000 ms).
                    urlConn.setRequestProperty("Cookie", "auth=" + authToken);
                    urlConn.setConnectTimeout(30 * 1000);
                    urlConn.setReadTimeout(30 * 1000);
                    urlConn.connect();
                    // decodeStream returns null for data it cannot decode. In that case the row
                    // keeps its placeholder.
                    android.graphics.Bitmap decoded = BitmapFactory.decodeStream(urlConn.getInputStream());
                    if (decoded != null) {
                        Bitmap thumbnail = new Bitmap(decoded);
                        // The Android bitmap is recycled right after it is wrapped in the garleto
                        // Bitmap.
                        decoded.recycle();
                        // The update is posted to the handler rather than applied here. It carries
                        // its own iterator built from the current position, so the loop's
                        // iter.next() does not move it.
                        evernote.handler.post(new ThumbnailTask(this, model, new ListIter(model, new ListPath(iter)), thumbnail));
                    }
                } catch (Exception e) {
                    /* 個別のエラーは無視しておく */
                }
            }
            iter.next();
        }
        // Returns the builder's model after this update, or null from the early exits above.
        return listBuilder.getModel();
    }

    /**
     * Model の生成タスク
     * @param paramsList params 引数のリスト
     * @return モデル
     */
    @Override
    protected final Object doInBackground(Object[] paramsList) {
        // The params are ignored; everything this task needs comes from the constructor.
        return buildModel();
    }
}
