/*
 * Keeps log rows in one SQLite table made on first open; query, insert and delete go straight to
 * it, while update changes nothing and reports 0 rows.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.hikvision.logInterface.LogInfo.info;

/**
 * Stand-in for the log app's provider at LogInfo.AUTHORITY: one SQLite table with the columns of
 * LogInfo.info. Selections are used as the callers give them.
 */
public class LogProvider extends ContentProvider {
    private static final String TABLE = "logs";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "log.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + info._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + info.MAJOR + " INTEGER, " + info.MINOR + " INTEGER, " + info.TIME + " INTEGER, "
                        + info.LOCALUSER + " TEXT, " + info.REMOTEUSER + " TEXT, " + info.REMOTEIP + " TEXT, "
                        + info.PARAMS + " INTEGER, " + info.CHANNO + " INTEGER, " + info.LOGTEXT + " TEXT, "
                        + info.TYPE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
