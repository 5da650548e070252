package com.talbeza.android.contentmgr;

import com.talbeza.android.lifescreenyahootw.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class FacebookCallback extends com.a.a.d {
	private ContentMgrFacebook facebook;

	FacebookCallback(ContentMgrFacebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public void a(FileNotFoundException e) {
		super.a(e);
		if (facebook.listener != null) {
			facebook.listener.onResult(null, new ContentMgrException(
					"Facebook: file not found: " + e));
		}
		ContentMgrFacebook.finishRequest(facebook);
	}

	@Override
	public void a(IOException e) {
		super.a(e);
		e.printStackTrace();
		if (facebook.listener != null) {
			facebook.listener.onResult(null, new ContentMgrException(
					"Facebook IO error: " + e));
		}
		ContentMgrFacebook.finishRequest(facebook);
	}

	@Override
	public void a(MalformedURLException e) {
		super.a(e);
		if (facebook.listener != null) {
			facebook.listener.onResult(null, new ContentMgrException(
					"Facebook: malformed URL: " + e));
		}
		ContentMgrFacebook.finishRequest(facebook);
	}

	@Override
	public void a(String response) {
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
		JSONObject contents;
		try {
			contents = (JSONObject) new JSONTokener(response).nextValue();
		} catch (JSONException e) {
			if (facebook.listener != null) {
				facebook.listener.onResult(null, new ContentMgrException(
						"Facebook: failed parsing response: " + e));
			}
			ContentMgrFacebook.finishRequest(facebook);
			return;
		}

		JSONArray jsonArray;
		try {
			jsonArray = contents.getJSONArray("data");
		} catch (JSONException e) {
			if (facebook.listener != null) {
				facebook.listener.onResult(null, new ContentMgrException(
						"Facebook: no \"data\" object: " + e));
			}
			ContentMgrFacebook.finishRequest(facebook);
			return;
		}

		ContentMgrException error;
		try {
			for (int i = 0; !jsonArray.isNull(i); ++i) {
				JSONObject obj = jsonArray.getJSONObject(i);
				CalendarEvent event = new CalendarEvent();
				event.title = obj.getString("id");
				event.description = "http://www.facebook.com";
				String dateStr = obj.getString("created_time");
				event.setDate(dateStr);
				String type = obj.getString("type");
				JSONObject from = obj.getJSONObject("from");
				event.location = from.getString("name");
				event.organizer = from.getString("id");
				
				event.id = "http://graph.facebook.com/"+ event.organizer +"/picture";
				
				String content;
				if (obj.has("message")) {
					content = obj.getString("message");
					event.url = content;
					String[] tmp = event.title.split("_");
					event.title = tmp[tmp.length - 1];
					
					event.description = "http://touch.facebook.com/#/story.php?id=" + event.organizer + "&story_fbid=" + event.title;
					
				} else if (obj.has("caption")) {
					content = obj.getString("caption");
					event.url = content;
				} else {
					event.url = null;
				}
				if (type.equalsIgnoreCase("link")) {
					event.allDay = CalendarEvent.totalCount;
					if (event.url == null) {
						event.url = facebook.context.getString(R.string.facebook_link);
					}
				} else if (type.equalsIgnoreCase("photo")) {
					event.allDay = CalendarEvent.successCount;
					if (event.url == null) {
						event.url = facebook.context.getString(R.string.facebook_photo);
					}
				} else if (type.equalsIgnoreCase("status")){
					event.allDay = CalendarEvent.failureCount;
					if (event.url == null) {
						event.url = facebook.context.getString(R.string.facebook_status);
					}
				} else {
					continue;
				}
				events.add(event);
			}
			error = null;
		} catch (JSONException e) {
			// the entries parsed so far are still delivered together with the error
			error = new ContentMgrException("Facebook: Json parse error: " + e);
		}

		if (facebook.listener != null) {
			facebook.listener.onResult(events, error);
		}
		ContentMgrFacebook.finishRequest(facebook);
	}

	@Override
	public void a(com.a.a.m e) {
		super.a(e);
		if (facebook.listener != null) {
			facebook.listener.onResult(null, new ContentMgrException(
					"Facebook error: " + e));
		}
		ContentMgrFacebook.finishRequest(facebook);
	}
}
