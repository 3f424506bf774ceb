/*
 * Serves the parameter table behind HikParameterInterface. A query looks up the row whose name is
 * the uri's last path segment. An insert writes or overwrites one row and notifies that row's uri.
 * The database file is built on first open, then filled from defaults.properties. Update and
 * delete change nothing and return 0.
 */
package com.hikvision.parameter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Keeps the parameters in SQLite, one row a name. A new store is seeded with the factory values of
 * defaults.properties beside this class.
 */
public class HikParameterProvider extends ContentProvider {
	private static final String TAG = "HikParameterProvider";
	private static final String TABLE = "parameter";
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// onCreate below runs only when the database file does not exist yet, so the factory
		// values are loaded once and later edits are kept.
		mHelper = new SQLiteOpenHelper(getContext(), "hikparameter.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + HikParameterInterface.NAME
						+ " TEXT PRIMARY KEY, " + HikParameterInterface.VALUE + " TEXT)");
				Properties defaults = new Properties();
				try (InputStream in = HikParameterProvider.class.getResourceAsStream("defaults.properties")) {
					defaults.load(in);
				} catch (IOException e) {
					Log.e(TAG, "no defaults: " + e);
				}
				for (String name : defaults.stringPropertyNames()) {
					ContentValues values = new ContentValues();
					values.put(HikParameterInterface.NAME, name);
					values.put(HikParameterInterface.VALUE, defaults.getProperty(name));
					db.insert(TABLE, null, values);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * The uri is getUriFor(name): the row of that name.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// selection and its arguments from the caller are ignored; the name column is always
		// matched to the uri's last segment.
		return mHelper.getReadableDatabase().query(TABLE, projection, HikParameterInterface.NAME + " = ?",
				new String[] { uri.getLastPathSegment() }, null, null, null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String name = values.getAsString(HikParameterInterface.NAME);
		// name is the primary key, so CONFLICT_REPLACE turns a second write of the same name into
		// an overwrite rather than a failure.
		long row = mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (row < 0) {
			return null;
		}
		Uri result = HikParameterInterface.getUriFor(name);
		// Observers of getUriFor(name) hear of the write only when the row was stored; a failed
		// insert sends no notice.
		getContext().getContentResolver().notifyChange(result, null);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
