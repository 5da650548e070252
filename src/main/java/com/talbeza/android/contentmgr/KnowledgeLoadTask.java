/*
 * Background task that downloads a fixed XML feed and parses each theme element into a
 * KnowledgeTopic. It hands the list to a KnowledgeListBuilder and posts a
 * KnowledgeDispatchRunnable to the owner's handler, so the listener receives the model on that
 * handler's thread. The constructor installs the listener on the shared ContentMgrYahooKnowledge
 * object, so the most recently built task decides which listener is notified. Any download or
 * parse failure is logged and ends the task with a null result; nothing is posted and the listener
 * is not called.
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
 * Yahoo Knowledge Extension
 * Create list model on a worker thread and 
 * notify the UI thread via handler upon completed.
 */
final class KnowledgeLoadTask extends AsyncTask<Object, Void, ListModel> {
    
    /** ContentMgr for Yahoo Knowledge Extension. Define listener etc */
    final ContentMgrYahooKnowledge knowledge;

    /** List Model Builder */
    KnowledgeListBuilder listHolder;
    
    /**
     * Create loading a Task object with ContentMgr, list model builder, and listener
     * @param knowledge
     * @param listHolder
     * @param listener
     */
    KnowledgeLoadTask(ContentMgrYahooKnowledge knowledge, KnowledgeListBuilder listHolder, ModelListener listener)
    {
        this.knowledge = knowledge;
        this.listHolder = listHolder;
        // Overwrites the listener on the shared owner, which also changes the listener for any
        // earlier task on the same owner that has not yet dispatched.
        this.knowledge.listener = listener;
    }

    @Override
    protected ListModel doInBackground(Object... params) {
        // Runs on the worker thread. The returned model goes to onPostExecute, which is not
        // overridden here, so notification happens only through the posted runnable.
        return this.buildModel();
    }

    /**
     * Load data from internet, create list model
     */
    private ListModel buildModel() {

        ArrayList<KnowledgeTopic> entries;
        
        // Check if list model builder ready
        if (listHolder == null) {
            return null;
        }

        // Get theme data from web
        try {
        	entries = fetchThemeList();
        }
        catch (Exception error) {
            Log.e("Error", error.toString());
            return null;
        }

        // Update listHolder
        listHolder.updateModel(entries);
        
        // notify web task complete so we can render list
        knowledge.handler.post(new KnowledgeDispatchRunnable(this));
        return listHolder.getListModel(); 
    }
    
    /**
     * Download data from http
     */
    private static String fetchUrl(String theURL) throws Exception {
        StringBuffer resultText = new StringBuffer();
        HttpURLConnection con = null;

        URL url = null;
        try {
            url = new URL(theURL);
            con = (HttpURLConnection) url.openConnection();
            // Connect and read waits are each capped at 30000 milliseconds; a timeout throws and
            // is rethrown below.
            con.setConnectTimeout(30000);  // 設定時間逾時，若時間到還沒連上，則中斷連線(TIMEOUT)
            con.setReadTimeout(30000);
            con.setRequestMethod("GET");   // 使用get命令連線

            con.connect();
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line = null;
            // readLine strips line terminators, so the response body is joined without line
            // breaks.
            while((line = br.readLine()) != null){
                resultText.append(line);
            }
            // The status is only logged after the body is read; HttpURLConnection.getInputStream
            // already throws for error statuses, which reaches the catch below.
            Log.i("ContentMgrYahooKnowledge", "responseCode : " + con.getResponseCode() + " " + con.getResponseMessage());

            return  resultText.toString();

        } catch (Exception e) {
            Log.e("ContentMgrYahooKnowledge", e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
                // Disconnect runs on both success and failure.
                if(null != con){
                    con.disconnect();
                }
         
            }
    }
    
    /**
     * Get the theme entries from web
     */
    private ArrayList<KnowledgeTopic> fetchThemeList() throws Exception {
        ArrayList<KnowledgeTopic> entries = null;

        try {

            entries = new ArrayList<KnowledgeTopic>();
            Log.i("getListFromWeb", "getListFromWeb");

            String domainName = "http://tw.socialgame.yahoo.net/mobile/knowledge_latest.xml";
            String xmlRecords = "";
    
            xmlRecords = fetchUrl(domainName);
            ByteArrayInputStream xmlStream = new ByteArrayInputStream( xmlRecords.getBytes( ) ); 

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not expand entity references of the downloaded document
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(xmlStream);
            Element root = dom.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, so theme elements at any
            // depth are collected in document order.
            NodeList items = root.getElementsByTagName("theme");
            Log.i("creatMenuList", "total num: " + items.getLength());

    
            for (int i = 0; i < items.getLength(); i++){
         
                Element item = (Element)items.item(i);

                KnowledgeTopic topic = new KnowledgeTopic(knowledge);
                // Takes the text of the first child of the first tid element. A theme without tid
                // or its text throws, and the exception aborts the whole list instead of skipping
                // that entry.
                String id = item.getElementsByTagName("tid").item(0).getChildNodes().item(0).getNodeValue();
                topic.id = id;
                
                String title = "";
                NodeList subjectNode = item.getElementsByTagName("subject").item(0).getChildNodes();
                // The same lookup on the first subject element supplies the title.
                title = new String(subjectNode.item(0).getNodeValue().getBytes("UTF-8"),"UTF-8");

                topic.title = title;
    
                entries.add(topic);

            }
         } catch (Exception e) {
            Log.e("Error", e.toString());
            throw e;
        }

        return  entries;
    }
}
