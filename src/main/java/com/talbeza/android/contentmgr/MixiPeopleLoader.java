/*
 * Fetches a people list through the inherited authenticated GET and maps each entry's id to its
 * thumbnailUrl. An empty response raises ContentMgrException. A JSON error stops parsing and
 * returns the map built so far.
 */
package com.talbeza.android.contentmgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * mixi の人物一覧を取得して、id とサムネイル URL のマップにする
 */
final class MixiPeopleLoader extends HttpFetchBase {

    private ContentMgrMixi mixi;

    /**
     * コンストラクタ
     */
    public MixiPeopleLoader(ContentMgrMixi parent, String queryURL) {
        super(parent, queryURL);
        mixi = parent;
    }

    /**
     * サムネイルを含むマップを取得する
     * @return マップ
     */
    protected final HashMap fetchThumbnailUrls() throws ContentMgrException {
        /* 人物情報のデータをフェッチ */
        content = fetchContent();
        if ((content == null) || (content.length() == 0)) {
            /* フェッチ中にエラーが発生した */
            ContentMgrException e = new ContentMgrException("Couldn't retrieve people list");
            throw e;
        }
        HashMap thumbmap = new HashMap();
        JSONArray entrylist;

        try {
            JSONTokener tk = new JSONTokener(content);
            JSONObject root = (JSONObject)tk.nextValue();
            entrylist = root.getJSONArray("entry");
            int i = 0;
            while (!entrylist.isNull(i)) {
                JSONObject obj = entrylist.getJSONObject(i);
                // Both getString calls throw if their key is missing, which ends the loop for all
                // remaining entries. A repeated id overwrites the earlier URL.
                String id = obj.getString("id");
                String thumbnailUrl = obj.getString("thumbnailUrl");
                thumbmap.put(id, thumbnailUrl);
                i++;
            }
        } catch (JSONException e) {
            // json parsing error
        }
        return thumbmap;
    }
}
