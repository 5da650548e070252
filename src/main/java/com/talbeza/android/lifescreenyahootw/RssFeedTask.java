/*
 * Fetches a feed address in the background and saves its first title as the feed's title.
 * doInBackground passes the FeedItem array to loadTitle, which issues an HTTP GET and pull-parses
 * the response up to the first start tag named title. The tag's text goes into feed.title, and
 * RssDatabase.updateFeed stores it. If any Throwable occurs, the wrong_url string is stored as the
 * title instead. onPostExecute then calls settings.onResume on the finished task.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.AsyncTask;
import android.util.Xml;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public final class RssFeedTask extends AsyncTask
{
    private RSSFeedSettings settings;
    
    public RssFeedTask(RSSFeedSettings params)
    {
       settings = params;
    }


    private Void loadTitle(FeedItem ...params)
    {
       // Only the first item is used. An empty array throws ArrayIndexOutOfBoundsException here,
       // before the try block, so that failure is not caught.
       FeedItem feed = params[0];
       HttpGet httpRequest = new HttpGet(feed.url);
       HttpClient httpClient = new DefaultHttpClient();
       
       try
       {
          HttpResponse response = httpClient.execute(httpRequest);
          InputStream stream = response.getEntity().getContent();
          XmlPullParser xml = Xml.newPullParser();
          // A null encoding lets the parser detect the encoding from the stream.
          xml.setInput(stream, null);
          int currentEvent = xml.getEventType();
          while(currentEvent != XmlPullParser.END_DOCUMENT)
          {
             switch(currentEvent)
             {
                case XmlPullParser.START_TAG:
                    String tag = xml.getName();
                    // The match ignores case, so "TITLE" or "Title" also counts, and the first
                    // such tag at any depth wins.
                    if(tag.equalsIgnoreCase("title"))
                    {
                       // the first title element names the feed
                       feed.title = xml.nextText();
                       RssDatabase.updateFeed(feed);
                       return null;
                    }
                    break;
                default:
                   break;
             }
             currentEvent = xml.next();
          }
          
       }
       catch (Throwable t) 
       {
          // Catches every Throwable, including network and parse errors, and stores the wrong_url
          // text so the feed still gets a title.
          feed.title = settings.getResources().getString(R.string.wrong_url);
          RssDatabase.updateFeed(feed);
       }
       
       // Reached when the document ends without any title tag, in which case nothing is saved and
       // the feed keeps its old title.
       return null;
    }
    
    private void resumeScreen() 
    {
        settings.onResume();    
    }
    
    
    @Override
    protected final Object doInBackground(Object[] params) 
    {
        // The cast works when callers pass a FeedItem[] as the varargs array; a plain Object[]
        // would throw ClassCastException.
        return loadTitle((FeedItem[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) 
    { 
        resumeScreen();  
    }
}
