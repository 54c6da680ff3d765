package com.ralsadex.tvservice.dm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract;

/**
 * The data manager's provider ({@link DataManagerContract#AUTHORITY}): the saved cable transports
 * (TABLE_TP_DVBC) and services (TABLE_SERVICE) in SQLite. The first path segment of a URI names the
 * table, a second one the row (_id).
 */
public class DataManagerProvider extends ContentProvider {
    private static final String TABLE_TP_DVBC = "TABLE_TP_DVBC", TABLE_SERVICE = "TABLE_SERVICE";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "dm.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_TP_DVBC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tp_id INTEGER,"
                        + " tp_frequency INTEGER, tp_symbolRate INTEGER, tp_modulationMode INTEGER, tp_tsId INTEGER,"
                        + " tp_originalNetworkId INTEGER, tp_networkId INTEGER)");
                db.execSQL("CREATE TABLE " + TABLE_SERVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, prog_id INTEGER,"
                        + " prog_serviceId INTEGER, prog_networkId INTEGER, prog_tp_id INTEGER, prog_tsId INTEGER,"
                        + " prog_service_name TEXT, prog_pmt_pid INTEGER, prog_audio_pid INTEGER,"
                        + " prog_vedio_pid INTEGER, prog_pcr_pid INTEGER, prog_audio_type INTEGER,"
                        + " prog_vedio_type INTEGER, prog_service_type INTEGER, prog_audio_volume INTEGER,"
                        + " prog_audio_LR_track INTEGER, prog_ch_logic_num INTEGER, prog_ch_sequence_num INTEGER,"
                        + " prog_lock_flag INTEGER, prog_skip_flag INTEGER, prog_favor_mask INTEGER,"
                        + " prog_group_mask INTEGER, prog_scrambling_flag INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!table.equals(TABLE_TP_DVBC) && !table.equals(TABLE_SERVICE)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String row = "_id = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? row : row + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
