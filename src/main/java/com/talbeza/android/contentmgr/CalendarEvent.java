package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CalendarEvent extends ContentBase {
	/**
	 * These counters are static, so every instance adds to the same totals.
	 */
	public static int totalCount = 0;
	public static int successCount = 0;
	public static int failureCount = 0;

	public String  id;
	public int allDay;
	public String  title;
	public String  organizer;
	public String  description;
	public String  location;
	public String  url;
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
