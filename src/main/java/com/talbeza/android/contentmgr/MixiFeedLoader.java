/*
 * Fetches a mixi feed through the inherited authenticated GET and parses its JSON "items" array
 * into FeedItem objects. An empty response is reported as a ContentMgrException. JSON problems end
 * parsing quietly and return whatever entries were built so far. An entry is skipped if it lacks
 * an id, title, link or postedTime, or an actor that has both displayName and id.
 */
package com.talbeza.android.contentmgr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * mixi のフィードを取得してアイテムのリストにする
 */
final class MixiFeedLoader extends HttpFetchBase {

    private ContentMgrMixi mixi;

    /**
     * コンストラクタ
     */
    public MixiFeedLoader(ContentMgrMixi parent, String queryURL) {
        super(parent, queryURL);
        mixi = parent;
    }

    /**
     * フィード一覧を取得する
     * @return フィード一覧
     */
    public final ArrayList fetchFeed() throws ContentMgrException {
        content = fetchContent();
        // fetchContent returns an empty string for every network, auth or read failure, so an
        // empty string is the only error signal available here.
        if ((content == null) || (content.length() == 0)) {
            /* フェッチ中にエラーが発生した */
            ContentMgrException e = new ContentMgrException("Couldn't retrieve feed");
            throw e;
        }

        ArrayList resultList = new ArrayList(20);
        JSONArray entrylist;

        try {
            JSONTokener tk = new JSONTokener(content);
            JSONObject root = (JSONObject)tk.nextValue();
            entrylist = root.getJSONArray("items");
            int i = 0;
            // isNull is true past the end of the array, so this walks every element. It also stops
            // at the first explicit JSON null.
            while (!entrylist.isNull(i)) {
                JSONObject obj = entrylist.getJSONObject(i);
                FeedItem f = new FeedItem();
                if (!(obj.has("id"))) {
                    i++;
                    continue;
                }
                f.id = obj.getString("id");
                if (!(obj.has("title"))) {
                    i++;
                    continue;
                }
                f.title = obj.getString("title");
                if (!(obj.has("link"))) {
                    i++;
                    continue;
                }
                f.link = obj.getString("link");
                if (!(obj.has("postedTime"))) {
                    i++;
                    continue;
                }
                f.setDate(obj.getString("postedTime"));
                // getJSONObject throws when actor is absent. That JSONException ends the whole
                // loop, not just this entry.
                JSONObject author = obj.getJSONObject("actor");
                if (author != null && author.has("displayName") && author.has("id")) {
                    /* オーサーとuidの保存 */
                    f.name = author.getString("displayName");
                    String uid = author.getString("id");
                    // For an id like "x?uid=42", the split gives two parts and author becomes
                    // "42". Any other shape leaves author unset, but the entry is still kept.
                    String[] uidstr = uid.split("uid=");
                    if (uidstr.length == 2) {
                        f.author = uidstr[1];
                    }
                } else {
                    /* オーサーが見つからない場合、このエントリは無かったことにする */
                    i++;
                    continue;
                }
                resultList.add(f);
                i++;
            }
        } catch (JSONException e) {
            // json parsing error
        }
        // The result may be empty but is never null.
        return resultList;
    }
}
