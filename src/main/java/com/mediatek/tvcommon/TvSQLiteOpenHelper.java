package com.mediatek.tvcommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

public abstract class TvSQLiteOpenHelper {
	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mVersion;
	private SQLiteDatabase mDatabase;

	public TvSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mContext = context;
		mName = name;
		mFactory = factory;
		mVersion = version;
	}

	protected File getDatabasePath(String name) {
		return mContext.getDatabasePath(name);
	}

	// the tables belong to the TV middleware; the database is opened, or created with them, at each use
	protected synchronized SQLiteDatabase getWritableDatabase() {
		File path = getDatabasePath(mName);
		path.getParentFile().mkdirs();
		mDatabase = SQLiteDatabase.openOrCreateDatabase(path, mFactory);
		int version = mDatabase.getVersion();
		if (version == 0) {
			createTables(mDatabase);
			onCreate(mDatabase);
			mDatabase.setVersion(mVersion);
		} else if (version < mVersion) {
			onUpgrade(mDatabase, version, mVersion);
			mDatabase.setVersion(mVersion);
		}
		return mDatabase;
	}

	// the middleware's tables, as the helpers name them and their columns: ConfigDB.db, or a channel database
	// (ChDB.db, DTMB_ChDB.db)
	private void createTables(SQLiteDatabase db) {
		if (TvConfigDBHelper.CONFIGDB_NAME.equals(mName)) {
			create(db, TvConfigDBHelper.OPERATORINFO_TABLE, TvConfigDBHelper.PRIORITY, TvConfigDBHelper.CITY_ID,
					TvConfigDBHelper.NETWORK_ID, TvConfigDBHelper.NETWORK_NAME);
			create(db, TvConfigDBHelper.SORTINFO_TABLE, TvConfigDBHelper.SORT_MODE, TvConfigDBHelper.SORT_TABLE,
					TvConfigDBHelper.DESC_TAG, TvConfigDBHelper.LOOPBIT_START, TvConfigDBHelper.LOOPBIT_LEN,
					TvConfigDBHelper.LCNBIT_START, TvConfigDBHelper.LCNBIT_LEN, TvConfigDBHelper.SVRIDBIT_START,
					TvConfigDBHelper.SVRIDBIT_LEN, TvConfigDBHelper.LCNABLE);
			create(db, TvConfigDBHelper.BOUQUETINFO_TABLE, TvConfigDBHelper.BOUQUET_ID, TvConfigDBHelper.BOUQUET_NAME);
			create(db, TvConfigDBHelper.CONFIGINFO_TABLE, TvConfigDBHelper.CONFIG_TYPE, TvConfigDBHelper.CONFIG_VALUE);
			create(db, TvConfigDBHelper.FUNCTIONINFO_TABLE, TvConfigDBHelper.SUPPORT, TvConfigDBHelper.PROTOCL_CONTENT);
			create(db, TvConfigDBHelper.DTMBTAG_TABLE, TvConfigDBHelper.DTMB_SUPPORT);
		} else {
			create(db, TvChDBHelper.CURPROGRAMINFO_TABLE, TvChDBHelper.CUR_PROGRAM_ID);
			create(db, TvChDBHelper.DVBMUXINFO_TABLE, TvChDBHelper.DVBMUX_INFO_ID, TvChDBHelper.TRANSPORT_STREAM_ID,
					TvChDBHelper.ORIGINAL_NETWORK_ID, TvChDBHelper.NETWORK_ID, TvChDBHelper.FREQUENCY,
					TvChDBHelper.SYMBRATE, TvChDBHelper.MODULATION_MODE, TvChDBHelper.NET_WORK_NAME);
			create(db, TvChDBHelper.PROGRAMERINFO_TABLE, TvChDBHelper.FK_MUXINFO_ID, TvChDBHelper.PROGRAM_ID,
					TvChDBHelper.PCR_ID, TvChDBHelper.VIDEO_ID, TvChDBHelper.NUMBER, TvChDBHelper.LCN,
					TvChDBHelper.SERVICE_ID, TvChDBHelper.CHANNEL_ATTR, TvChDBHelper.CURRENT_AUDIO_ID,
					TvChDBHelper.AUDIO_INFO, TvChDBHelper.SERVICE_NAME);
			create(db, TvChDBHelper.NITMAINFREQINFO_TABLE, TvChDBHelper.CENTRE_FREQ, TvChDBHelper.SYMBOL_RATE,
					TvChDBHelper.MODULATION, TvChDBHelper.NIT_VERSION, TvChDBHelper.NITVER_CHANGED);
		}
	}

	private static void create(SQLiteDatabase db, String table, String... columns) {
		db.execSQL("CREATE TABLE " + table + " (" + TextUtils.join(", ", columns) + ")");
	}

	protected SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	protected synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
