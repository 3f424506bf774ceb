/*
 * Names the provider authority, the column keys and the content URI that LogInterface uses to
 * insert and delete log rows. The column strings must match the provider's column names exactly as
 * spelled here.
 */
package com.hikvision.logInterface;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LogInfo {
	public static final String AUTHORITY = "com.hikvision.logManage.logprovider";
	public static final class info implements BaseColumns {
		/**
		 * Redeclares BaseColumns._ID with the same value, so either reference names the same
		 * column.
		 */
		public static final String _ID = "_id";
		public static final String MAJOR = "mojor";
		public static final String MINOR = "minor";
		public static final String TIME = "time";
		public static final String LOCALUSER = "localUser";
		public static final String REMOTEUSER = "remoteUser";
		public static final String REMOTEIP = "remoteIp";
		public static final String PARAMS = "params";
		public static final String CHANNO = "chanNo";
		public static final String LOGTEXT = "logText";
		public static final String TYPE = "type";
		
		/**
		 * Built from AUTHORITY plus the logs path; every insert and the age-based delete in
		 * LogInterface target this single URI.
		 */
		public static final Uri LOG_CONTENT_URI = Uri.parse("content://" + LogInfo.AUTHORITY + "/logs");
	}
}
