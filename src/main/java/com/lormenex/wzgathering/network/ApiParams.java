/*
 * Holds the system-level parameters sent with every gateway call, plus shared date formatters. An
 * instance's fields become key/value rows through toPairs, and callers join those rows ahead of
 * the application rows with concat. The timestamp is formatted in GMT+8 when the object is built
 * and again on each refreshTimestamp call, so a shared instance carries the time of its last
 * refresh.
 */
package com.lormenex.wzgathering.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ApiParams {

	public static String emptyText = "";
	/**
	 * These formatters are static and shared by all callers. The static block sets their zones:
	 * dateTimeFormat and isoDateTimeFormat use GMT+8, utcDateTimeFormat and dateFormat use GMT,
	 * and slashDateFormat keeps the device default.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	public static SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat slashDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	static {
		dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		isoDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public String appKey;
	public String partnerId;
	public String format = "json";
	public String method;
	public String signMethod = "rsa";
	public String timestamp = dateTimeFormat.format(new Date());
	public String version = "1.1";

	public static ApiParams create(String appKey,String partnerId) {
		ApiParams obj = new ApiParams();
		obj.appKey = appKey;
		obj.partnerId=partnerId;
		return obj;
	}

	/**
	 * The result has first.length + second.length rows, with first's rows ahead of second's; for
	 * example, 7 system rows plus 2 app rows give 9 rows. The inner row arrays are shared with the
	 * inputs, not cloned.
	 */
	public static String[][] concat(String[][] first, String[][] second) {
		String[][] target = new String[first.length + second.length][2];
		System.arraycopy(first, 0, target, 0, first.length);
		System.arraycopy(second, 0, target, first.length, second.length);
		return target;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * The row order here only affects the query string, because signing sorts the rows by key. A
	 * null appKey or partnerId stays null in its row.
	 */
	public String[][] toPairs() {

		return new String[][] { { "app_key", appKey }, { "format", format },
				{ "method", method }, { "sign_method", signMethod },
				{ "timestamp", timestamp }, { "v", version },{"partner_id",partnerId} };
	}

	public void refreshTimestamp() {
		this.timestamp = dateTimeFormat.format(new Date());
	}

}
