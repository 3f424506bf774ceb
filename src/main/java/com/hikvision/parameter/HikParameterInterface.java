/*
 * Reads and writes named text values through a ContentResolver, and adds a string encrypt/decrypt
 * pair. getInstance hands back one shared object, and setContentResolver must be called before any
 * get or put, because every read and write goes through mResolver. A read queries getUriFor(name)
 * and takes the first column of the first row. A write inserts a name/value pair at CONTENT_URI
 * and reports success when a uri comes back.
 */
package com.hikvision.parameter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's name/value parameter store, kept by HikParameterProvider. Every value is stored as
 * text; the int and long forms parse it. A write notifies getUriFor(name).
 */
public class HikParameterInterface {
	private static final String TAG = "HikParameterInterface";
	public static final String AUTHORITY = "com.hikvision.parameter";
	/**
	 * Base uri of the table; getUriFor appends the parameter name as a last path segment, which
	 * the provider reads back as the key.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/parameter");
	public static final String NAME = "name";
	public static final String VALUE = "value";

	/**
	 * The cipher is deterministic, so the same text always gives the same cipher text and a
	 * stored file can be compared with a new one.
	 */
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	private static final byte[] KEY = "HikParaStoreKey1".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "HikParaStoreIv01".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Lazily built under the class lock; once made it is never replaced, so a new resolver only
	 * reaches it through setContentResolver.
	 */
	private static HikParameterInterface sInstance = null;
	private ContentResolver mResolver = null;

	public static synchronized HikParameterInterface getInstance() {
		if (sInstance == null) {
			sInstance = new HikParameterInterface();
		}
		return sInstance;
	}

	public void setContentResolver(ContentResolver resolver) {
		mResolver = resolver;
	}

	public static Uri getUriFor(String name) {
		return Uri.withAppendedPath(CONTENT_URI, name);
	}

	public String getStrPara(String name) {
		return getStrPara(name, null);
	}

	/**
	 * A null cursor and an empty cursor both give def, and the cursor is closed on every path
	 * after it is opened.
	 */
	public String getStrPara(String name, String def) {
		Cursor cursor = mResolver.query(getUriFor(name), new String[] { VALUE }, null, null, null);
		if (cursor == null) {
			return def;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : def;
		} finally {
			cursor.close();
		}
	}

	/**
	 * A missing name throws SettingNotFoundException; text that is not a number lets
	 * NumberFormatException through.
	 */
	public int getIntPara(String name) throws Settings.SettingNotFoundException {
		String value = getStrPara(name, null);
		if (value == null) {
			throw new Settings.SettingNotFoundException(name);
		}
		return Integer.parseInt(value);
	}

	public int getIntPara(String name, int def) {
		try {
			return getIntPara(name);
		} catch (Settings.SettingNotFoundException | NumberFormatException e) {
			return def;
		}
	}

	/**
	 * A missing name gives null, which Long.parseLong rejects with NumberFormatException, so def
	 * covers both missing and non-numeric text.
	 */
	public long getLongPara(String name, long def) {
		try {
			return Long.parseLong(getStrPara(name, null));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The provider's insert returns null when the row could not be written, which makes this
	 * false.
	 */
	public boolean putStrPara(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(VALUE, value);
		return mResolver.insert(CONTENT_URI, values) != null;
	}

	public boolean putIntPara(String name, int value) {
		return putStrPara(name, Integer.toString(value));
	}

	public boolean putLongPara(String name, long value) {
		return putStrPara(name, Long.toString(value));
	}

	public String encrypt(String text) {
		return crypt(Cipher.ENCRYPT_MODE, text);
	}

	public String decrypt(String text) {
		return crypt(Cipher.DECRYPT_MODE, text);
	}

	/**
	 * Plain text in and Base64 text out when encrypting, the reverse when decrypting. Null, or
	 * text that does not decrypt, gives null.
	 */
	private String crypt(int mode, String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			// Builds a fresh cipher for each call, so the method keeps no cipher state between
			// threads.
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			if (mode == Cipher.ENCRYPT_MODE) {
				byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
				// NO_WRAP keeps the Base64 text on one line, and the decrypt branch decodes with
				// the same flag.
				return Base64.encodeToString(out, Base64.NO_WRAP);
			}
			byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.e(TAG, "crypt failed: " + e);
			return null;
		}
	}
}
