/*
 * Downloads one image URL on a background thread. Back on the UI thread, it caches the image in
 * service.items under that URL and sets it as the thumbnail of every row of service.listModel
 * whose thumbnailurl equals the URL. doInBackground stores the URL in a field that onPostExecute
 * reads later, so one task instance serves one URL. A failure or a non-200 response yields null,
 * which leaves the list unchanged.
 */
package com.talbeza.android.lifescreenyahootw;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import garleto.Bitmap;
import garleto.ListIter;
import garleto.ListPath;

//画像データをダウンロードしてサムネイルに設定する AsyncTask
public final class ImageDownloadTask extends AsyncTask
{

	private String url = null;
	private RemoteService service;
	private static final String tag = "ImageDownloadTask";

	protected ImageDownloadTask(RemoteService _service)
	{
		service = _service;
	}

	/**
	 * 画像データをダウンロードし、ビットマップとして返す。
	 * 
	 * @param url
	 *            ：画像データを持つURL
	 * @return ：画像データのビットマップ。取得失敗時はnullを返す。
	 */
	@SuppressWarnings("deprecation")
	static private Bitmap downloadBitmap(String url)
	{
		// 画像(ビットマップ)を取得する
		HttpGet getRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		Bitmap bitmap = null;
		try
		{
			HttpResponse response = httpclient.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null without reading the body.
			if (statusCode != HttpStatus.SC_OK)
			{
				response.getStatusLine().getReasonPhrase();
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null)
			{
				InputStream inputStream = null;
				try
				{
					// Bitmap型へデコードする
					inputStream = new BufferedHttpEntity(entity).getContent();

					// Decodes the fully buffered body and wraps the result in garleto's Bitmap
					// type.
					final android.graphics.Bitmap platformBitmap = BitmapFactory.decodeStream(inputStream);
					bitmap = new Bitmap(platformBitmap);
					// 変換後は元のandroid.graphics.Bitmapを解放する
					platformBitmap.recycle();
				}
				finally
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
					entity.consumeContent();
				}
				return bitmap;
			}
		}
		catch (Exception e)
		{
			// 異常終了
			getRequest.abort();
		}
		return bitmap;
	}

	private Bitmap fetchBitmap(String... urls)
	{
		Bitmap bm = null;
		// A null URL skips the download and returns null. Otherwise the URL is kept in the url
		// field for applyThumbnail to match against.
		if (urls[0] == null)
		{
			bm = null;
		}
		else
		{
			url = urls[0];
			bm = downloadBitmap(urls[0]);
		}
		return bm;
	}

	private void applyThumbnail(Bitmap bm)
	{
		if (bm != null)
		{
			// A cancelled task discards its bitmap, so neither the cache nor the list is updated.
			if (!isCancelled())
			{
				service.items.put(url, bm);
				ListIter iterIcon = new ListIter(service.listModel, new ListPath(0));
				// Scans every row from path 0 to the end, so all rows that share the same
				// thumbnail URL receive the same bitmap.
				while (!iterIcon.isEnd())
				{
					String thumbName = service.listModel.getStringValue(iterIcon, "thumbnailurl");
					if (url.contentEquals(thumbName))
					{
						service.listModel.setValue(iterIcon, "thumbnail", bm);
					}
					iterIcon.next();
				}
			}
		}
	}

	protected void onPostExecute(Object param)
	{
		applyThumbnail((Bitmap) param);
	}

	protected Object doInBackground(Object[] urls)
	{
		return fetchBitmap((String) urls[0]);
	}
}
