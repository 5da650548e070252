/*
 * One post as plain fields: its kind in type, the author, text, link, picture URL and time. The
 * shared linkType, photoType and statusType values are static and all start at 0, so they compare
 * equal to one another until assigned. date is filled through setDate, which never leaves it null.
 */
package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FacebookPost extends ContentBase {
	/**
	 * Values of type for link, photo and status posts.
	 */
	public static int linkType = 0;
	public static int photoType = 0;
	public static int statusType = 0;

	public String  pictureUrl;
	public int type;
	public String  postId;
	public String  userId;
	public String  link;
	public String  userName;
	public String  message;
	public Date date;
	private Drawable icon;

	/*
	 * 日付のフォーマットオブジェクト（ミリ秒なし、タイムゾーン付き）
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

	/**
	 * 文字列から日付を設定する。解析できない場合は現在時刻を設定する。
	 * @param str 日付文字列
	 */
	public final void setDate(String str) {
		// The text must have no milliseconds and must end in a numeric zone offset. Text that
		// fails to parse becomes the current time, so a bad date looks the same as "now".
		try {
			date = DATE_FORMAT.parse(str);
		} catch (ParseException e) {
			date = new Date();
		}
	}
}
