/*
 * Mutable holder for one timeline status: user name, text, creation time, profile image URL and
 * id. It is built with the no-argument constructor and filled through the public setters. All
 * fields start null, so a getter returns null for anything not yet set.
 */
package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

import java.util.Date;

public final class TweetItem extends ContentBase {

	private Drawable icon = null;
	private String profileImageUrl = null;
	private String userName = null;
	private String text = null;
	private Date createdAt = null;
	/**
	 * Kept as a string; the listener fills it with the decimal form of the numeric status id.
	 */
	private String id = null;
	
	public TweetItem() {
		
	}
	
	private TweetItem(Drawable icon, String profileUrl, String userName, String text, Date createdAt) {
		this.icon = icon;
		this.profileImageUrl = profileUrl;
		this.userName = userName;
		this.text = text;
		this.createdAt = createdAt;
	}
	
	private void setIcon(Drawable icon) {
		this.icon = icon;
	}
	private Drawable getIcon() {
		return this.icon;
	}
	public String getProfileImageUrl() {
		return profileImageUrl;
	}
	public void setProfileImageUrl(String imageUrl) {
		this.profileImageUrl = imageUrl;
	}
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}


}
