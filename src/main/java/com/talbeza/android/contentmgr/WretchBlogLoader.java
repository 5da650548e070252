/*
 * Background task that downloads a fixed blogger-list XML document and turns each Blogger element
 * into a ContentRequest, with the URL as username and the Title as nickname. It hands that list to
 * the WretchListBuilder, then posts a WretchDispatchRunnable to the manager's handler, so the
 * listener is notified on that handler's thread. Any download or parse error makes the task return
 * null without updating the builder or notifying anyone. The constructor also writes the listener
 * into the manager's shared field.
 */
package com.talbeza.android.contentmgr;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import garleto.ListModel;

/**
 * ブロガー一覧を取得してリストモデルを構成する
 */
final class WretchBlogLoader extends AsyncTask<Object, Integer, Object> {

    /** このローダーが所属するコンテントマネージャー */
    final ContentMgrYahooWretch wretch;

    /** リストビルダ */
    WretchListBuilder listBuilder;

    /**
     * Constructor
     */
    WretchBlogLoader(ContentMgrYahooWretch parent, WretchListBuilder builder, ModelListener listener) {
        super();
        wretch  = parent;
        listBuilder = builder;
        // This replaces whatever listener the manager held before.
        wretch.listener = listener;
    }

    /**
     * ブロガー・リストの XML をダウンロードする。
     * @param url ブロガー・リストのURL
     * @return UTF-8 テキスト
     */
    private static String downloadText(String url) throws Exception {
        HttpURLConnection con = null;
        StringBuffer result = new StringBuffer();
        try {
            /* URL のインスタンス作成 */
            URL blogListUrl = new URL(url);

            /* 接続 */
            con = (HttpURLConnection) blogListUrl.openConnection();

            /* タイムアウト設定 */
            con.setConnectTimeout(30 * 1000);
            // Both the connect and read timeouts are 30 seconds, written as 30 * 1000 ms.
            con.setReadTimeout(30 * 1000);

            /* リクエストメソッドの設定 */
            con.setRequestMethod("GET");

            /* 接続 */
            con.connect();

            /* レスポンスを受け取る */
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

            String tmp = null;
            // readLine strips line terminators and the lines are appended directly, so the
            // returned text has no line breaks and text that spanned lines is joined.
            while ((tmp = in.readLine()) != null) {
                result.append(tmp);
            }
            // The status is only logged after the body has been read. For HTTP 400 and above,
            // getInputStream throws, so error responses end up in the catch instead.
            Log.i("ContentMgrYahooWretch", "responseCode : " + con.getResponseCode() + " " + con.getResponseMessage());

        } catch (Exception e) {
            // Errors are logged and rethrown, and the finally block still disconnects.
            Log.e("ContentMgrYahooWretch", e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            if(con != null) {
                con.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * モデルを構成して返す
     * Model の生成タスク
     */
    private ListModel buildModel() {
        // Without a builder, nothing is fetched.
        if (listBuilder == null) {
            return null;
        }
        ArrayList returnlist = null;
        try {
            returnlist = fetchBlogs();
        } catch (Exception e) {
            // A failed fetch returns null before the builder is touched or the listener is posted.
            return null;
        }

        /* リストを populate */
        listBuilder.updateModel(returnlist);

        /* リスナーへの通知を UI スレッドに投げる */
        wretch.handler.post(new WretchDispatchRunnable(this));

        // Returns the builder's model as updated above.
        return listBuilder.getListModel();
    }

    /**
     * ブロガーリストを取得する
     * @return ブロガーリストを返します XmlPullParser を使わずに DOM で解析する
     */
    private ArrayList fetchBlogs() throws Exception {
        ArrayList result = null;
        try {
            String serverResponse = "";
            result = new ArrayList();
            /* XML を取得して帰す */
            String bloghost = "http://feeds.example/mobile/blogger.xml";
            serverResponse = downloadText(bloghost);

            ByteArrayInputStream in = new ByteArrayInputStream(serverResponse.getBytes());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document xmlDoc = builder.parse(in);   // create DOM tree.
            Element elm = xmlDoc.getDocumentElement();
            // getElementsByTagName searches all descendants, so Blogger elements at any depth are
            // collected, in document order.
            NodeList nodeList = elm.getElementsByTagName("Blogger");

            Log.i("creatMenuList", "total num: " + nodeList.getLength());

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element e = (Element) nodeList.item(i);
                ContentRequest wretchId = new ContentRequest(wretch);

                // Each Blogger needs a URL child and a Title child, both with text. If either is
                // missing, the resulting exception aborts the whole list, not just this entry.
                Element urlElement = (Element)e.getElementsByTagName("URL").item(0);
                wretchId.username = urlElement.getChildNodes().item(0).getNodeValue();
                Element titleElement = (Element) e.getElementsByTagName("Title").item(0);
                NodeList titleNodes = titleElement.getChildNodes();
                wretchId.nickname = new String(titleNodes.item(0).getNodeValue().getBytes("UTF-8"), "UTF-8");
                result.add(wretchId);
            }
        } catch (Exception ex){
            Log.e("Error", ex.toString());
            // Rethrown so that buildModel returns null.
            throw ex;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] paramsList) {
        // The params are unused; the result is the model or null.
        return buildModel();
    }
}
