/*
 * Turns a JSON response body into FacebookPost objects and reports to the owning
 * ContentMgrFacebook's listener. Every path, success or failure, reports once and then calls
 * ContentMgrFacebook.finishRequest. The error overrides hand the listener a null list with a
 * ContentMgrException describing the failure. The String override reads the top-level object's
 * data array, keeps link, photo and status entries, and delivers the list with a null error or
 * with the error from a failed entry.
 */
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
		// finishRequest comes after the listener call in every override, so the listener always
		// sees the result first.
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
		ArrayList<FacebookPost> events = new ArrayList<FacebookPost>();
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
			// isNull is true past the end of the array as well as for an explicit null, so the
			// loop stops at the end or at the first null entry.
			for (int i = 0; !jsonArray.isNull(i); ++i) {
				JSONObject obj = jsonArray.getJSONObject(i);
				FacebookPost event = new FacebookPost();
				event.postId = obj.getString("id");
				// Default link, replaced below only for posts that carry a message.
				event.link = "http://www.facebook.com";
				String dateStr = obj.getString("created_time");
				event.setDate(dateStr);
				String type = obj.getString("type");
				JSONObject from = obj.getJSONObject("from");
				event.userName = from.getString("name");
				event.userId = from.getString("id");
				
				event.pictureUrl = "http://graph.facebook.com/"+ event.userId +"/picture";
				
				String content;
				if (obj.has("message")) {
					content = obj.getString("message");
					event.message = content;
					// Only the part after the last underscore is kept, e.g. an id 123_456 becomes
					// 456, which goes into the story link with the author's id.
					String[] idParts = event.postId.split("_");
					event.postId = idParts[idParts.length - 1];
					
					event.link = "http://touch.facebook.com/#/story.php?id=" + event.userId + "&story_fbid=" + event.postId;
					
				} else if (obj.has("caption")) {
					// A caption becomes the text, but the default link and the full id are kept.
					content = obj.getString("caption");
					event.message = content;
				} else {
					event.message = null;
				}
				// Type is compared case-insensitively; any other type is skipped by continue and
				// never added. A post with neither message nor caption gets a per-type resource
				// string as its text.
				if (type.equalsIgnoreCase("link")) {
					event.type = FacebookPost.linkType;
					if (event.message == null) {
						event.message = facebook.context.getString(R.string.facebook_link);
					}
				} else if (type.equalsIgnoreCase("photo")) {
					event.type = FacebookPost.photoType;
					if (event.message == null) {
						event.message = facebook.context.getString(R.string.facebook_photo);
					}
				} else if (type.equalsIgnoreCase("status")){
					event.type = FacebookPost.statusType;
					if (event.message == null) {
						event.message = facebook.context.getString(R.string.facebook_status);
					}
				} else {
					continue;
				}
				events.add(event);
			}
			// Reached only when every entry parsed, so the listener gets a null error.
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
