/*
 * Background task that fetches a theme list as XML over HTTP, turns each Theme element into a
 * YahooLifeItem and hands the list to a YahooLifeListBuilder. doInBackground runs loadModel off
 * the main thread; on success loadModel posts a YahooLifeDispatchRunnable to the owner's handler
 * and returns the builder's model, and on any failure it returns null without posting. The
 * constructor also installs the listener on the owner, so creating a task replaces whatever
 * listener the owner had.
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

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import garleto.ListModel;

final class ThemeListTask extends AsyncTask {
	final ContentMgrYahooLife owner;
		
	YahooLifeListBuilder listBuilder; // 実際の処理を行う

	ThemeListTask(ContentMgrYahooLife owner, YahooLifeListBuilder listBuilder, ModelListener listener) {
		this.owner = owner;
		this.listBuilder = listBuilder;
		this.owner.listener = listener;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadModel();
	}

	private static String fetchUrl(String urlStr) throws Exception {
		StringBuffer buf = new StringBuffer();
		HttpURLConnection urlConnection = null;
		BufferedReader in;

		try {
			URL url = new URL(urlStr);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Both connecting and reading give up after 30 seconds; the resulting exception is
			// logged and rethrown.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			in = new BufferedReader(new InputStreamReader(urlConnection
					.getInputStream(), "UTF-8"));
			// Line breaks are dropped: lines are appended end to end, so the returned text is the
			// body without its newlines.
			for (String line = in.readLine(); line != null; line = in
					.readLine()) {
				buf.append(line);
			}

			Log.i("ContentMgrYahooLife", "responseCode : "
					+ urlConnection.getResponseCode() + " "
					+ urlConnection.getResponseMessage());
		} catch (Exception e) {
			Log.e("ContentMgrYahooLife", e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			if (urlConnection != null) {
				// Runs on success and failure alike, so the connection is always released.
				urlConnection.disconnect();
			}
		}
		return buf.toString();
	}
	
	private ListModel loadModel() {
		if (listBuilder == null) {
			return null;
		}
		ArrayList list;
		try {
			list = parseThemes();
		} catch (Exception e) {
			// A fetch or parse failure yields null, and the builder is not updated.
			return null;
		}
		listBuilder.updateModel(list);
		// Posted only after updateModel, so the runnable runs on the handler's thread with the new
		// list already in the builder.
		owner.handler.post(new YahooLifeDispatchRunnable(this));
		return listBuilder.getListModel();
	}
	
	private ArrayList parseThemes() throws Exception {
		ArrayList list = null;
		try {
			list = new ArrayList();
			// XML Parser取得
			String response;
			response = fetchUrl("http://tw.lifestyle.yahooapis.com/v0.3/Theme.getList?appid=YOUR_APP_ID&count=10");
			ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(is);
			Element rootElement = doc.getDocumentElement();
			//ルート要素から <Theme> の要素のリストを取得
			NodeList themeList = rootElement.getElementsByTagName("Theme");

			Log.i("creatMenuList", "total num: " + themeList.getLength());

			for (int i = 0; i < themeList.getLength(); i++) {
				Element theme = (Element) themeList.item(i);
				YahooLifeItem newContent = new YahooLifeItem(owner);

				// Only the first id and Title of each Theme are read; if either is missing the
				// exception is logged and rethrown, and the whole list is lost because loadModel
				// returns null.
				Element id = (Element) theme.getElementsByTagName("id").item(0);
				newContent.id = id.getChildNodes().item(0).getNodeValue();

				final Element titleElement = (Element) theme.getElementsByTagName("Title").item(0);
				final NodeList title = titleElement.getChildNodes();

				final String utf8 = title.item(0).getNodeValue();
				final byte[] bytes = utf8.getBytes("UTF-8");
				newContent.title = new String(bytes, "UTF-8");

				list.add(newContent);
			}

		} catch (Exception e) {
			Log.e("Error", e.toString());
			throw e;
		}
		return list;
	}
}
