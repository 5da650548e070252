/*
 * Holds a signed span as separate weeks, days, hours, minutes and seconds, filled by parse from a
 * PnWnDTnHnMnS string and applied to a Calendar by addTo. Units are kept as parsed and never
 * normalised, so 90 minutes stays 90. The sign multiplies every unit only when the span is used.
 */
package com.talbeza.android.contentmgr;

import java.text.ParseException;
import java.util.Calendar;

/**
 * iso8601形式の時間情報をあらわすクラス
 */
public final class Duration {
	private ContentMgrCalendar calendar;
	/**
	 * 週の数
	 */
	public int weeks;
	/**
	 * 日数
	 */
	public int days;
	/**
	 * 時間
	 */
	public int hours;
	/**
	 * 分
	 */
	public int minutes;
	/**
	 * 秒
	 */
	public int seconds;
	/**
	 * 符号
	 */
	public int sign;

	public Duration(ContentMgrCalendar cal) {
		this.calendar = cal;
		this.sign = 1;
	}

	/**
	 * @return 時間長をミリ秒単位で返す
	 */
	private long totalMillis() {
		// Weighs each unit in seconds, e.g. P1DT2H30M gives 1000 × (86400 + 7200 + 1800) =
		// 95,400,000 ms.
		return ((long) (sign * 1000))
				* ((long) (604800 * weeks + 86400 * days + 3600 * hours + 60
						* minutes + seconds));
	}

	/**
	 * 開始時間に時間長を足した時刻をミリ秒単位で返す
	 * 
	 * @param start
	 *            開始時間
	 * @return 終了時間
	 */
	private long totalMillisPlus(long start) {
		return ((long) (sign * 1000))
				* ((long) (604800 * weeks + 86400 * days + 3600 * hours + 60
						* minutes + seconds)) + start;
	}

	/**
	 * 時間をセットする
	 * @param durationArg iso8601形式の時間を表現した文字列
	 * @throws ParseException
	 */
	public final void parse(String durationArg) throws ParseException {
		
		int index = 0;
		// Every unit and the sign are cleared first, so a reused instance keeps nothing from an
		// earlier parse.
		hours = minutes = seconds = days = weeks = 0;
		char c;
		int number;
		sign = 1;
		int length = durationArg.length();

		// An empty string leaves every unit zero and the sign positive, without an error.
		if (length > 0) {
			// parse optional sign
			if (durationArg.charAt(0) == '-') {
				sign = -1;
				index++;
			} else if (durationArg.charAt(0) == '+') {
				index++;
			}

			if (length >= index) {
				// parse PnWnDTnHnMnS
				if ((durationArg.charAt(index)) != 'P') {
					throw new ParseException("Duration.parse: ", index);
				}
				index++;
				// skip "P"

				number = 0;
				// Digits build up in number until a unit letter stores it and restarts at zero; T
				// is only a separator, and any other character, such as '.', throws ParseException
				// at its index.
				for (; index < length; index++) {
					c = durationArg.charAt(index);

					if (c >= '0' && c <= '9') {
						number = number * 10 + (c - '0');
					} else if (c == 'W') {
						weeks = number;
						number = 0;

					} else if (c == 'H') {
						hours = number;
						number = 0;
					} else if (c == 'M') {
						minutes = number;
						number = 0;
					} else if (c == 'S') {
						seconds = number;
						number = 0;
					} else if (c == 'D') {
						days = number;
						number = 0;
					} else if (c == 'T') {
						// do nothing
					} else {
						throw new ParseException(
								"Parse Exception: ", index);
					}
				}
			}
		}
	}

	/**
	 * {@link Calendar}に組み込む
	 * 
	 * @param cal この時間情報を足しこむ{@link Calendar}
	 */
	public final void addTo(Calendar cal) {
		// Weeks become 7 days each and every unit carries the sign, so -P1W moves the calendar
		// back 7 days.
		cal.add(Calendar.DATE, sign * weeks * 7);
		cal.add(Calendar.DATE, sign * days);
		cal.add(Calendar.HOUR, sign * hours);
		cal.add(Calendar.MINUTE, sign * minutes);
		cal.add(Calendar.SECOND, sign * seconds);
	}
}
