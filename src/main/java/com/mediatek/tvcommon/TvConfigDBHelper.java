/*
 * Keeps one shared helper for the ConfigDB.db SQLite database, with column-name constants, row
 * inserts and small read queries. Each insert, clear and query method opens a database through the
 * superclass, runs its statements and closes the database before returning, so no connection is
 * held between calls. Writers add operator, sort, bouquet, config and function rows one at a time.
 * Readers take the first row of a table, or the first matching row, and fall back to -1 or null
 * when nothing is found. hasLockMainFreq combines two of these reads into one yes/no answer.
 */
package com.mediatek.tvcommon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class TvConfigDBHelper extends TvSQLiteOpenHelper {

	public static final String TAG = "TvConfigDatabaseMethod";
	public static final String CONFIGDB_NAME = "ConfigDB.db";

	public static final int VERSION = 1;

	public static final String OPERATORINFO_TABLE = "OperatorInfo";
	public static final String SORTINFO_TABLE = "SortInfo";
	public static final String BOUQUETINFO_TABLE = "BouquetInfo";
	public static final String CONFIGINFO_TABLE = "ConfigInfo";
	public static final String FUNCTIONINFO_TABLE = "FunctionInfo";
	public static final String DTMBTAG_TABLE = "DTMBTag";

	public static final String PRIORITY = "Priority";
	public static final String CITY_ID = "CityID";
	public static final String NETWORK_ID = "NetWorkID";
	public static final String NETWORK_NAME = "NetWorkName";

	public static final String SORT_TABLE = "SortTable";
	public static final String DESC_TAG = "desctag";
	public static final String LOOPBIT_START = "loopBitStart";
	public static final String LOOPBIT_LEN = "loopBitLen";
	public static final String LCNBIT_START = "lcnBitStart";
	public static final String LCNBIT_LEN = "lcnBitLen";
	public static final String SVRIDBIT_START = "svrIDBitStart";
	public static final String SVRIDBIT_LEN = "svrIDBitLen";
	public static final String LCNABLE = "LCNable";
	public static final String SORT_MODE = "sortMode";

	public static final String BOUQUET_ID = "BouquetID";
	public static final String BOUQUET_NAME = "BouquetName";

	public static final String CONFIG_TYPE = "ConfigType";
	public static final String CONFIG_VALUE = "ConfigValue";

	public static final String PROTOCL_CONTENT = "ProtoclContent";
	public static final String SUPPORT = "Support";

	public static final String DTMB_SUPPORT = "DtmbSupport";

	/**
	 * Matched exactly against the ProtoclContent column of FunctionInfo to find the one entry
	 * whose Support value getLockCenterFreqSupportValue returns.
	 */
	public static final String LOCK_CENTREFREQ = "锁定主频点";
	/**
	 * Network name that hasLockMainFreq treats as "not locked". The comparison uses equals, so the
	 * stored text must match exactly.
	 */
	public static final String UNLOCK_CENTREFREQ_FLAG = "默认";
	private static TvConfigDBHelper mInstance;
	private final Context mContext;
	private File databasePath;

	/**
	 * Builds the helper on the first call and returns that same instance afterwards, so the
	 * context passed on later calls is ignored. The method is synchronized on the class, so two
	 * concurrent first calls cannot create two helpers.
	 */
	public static synchronized TvConfigDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TvConfigDBHelper(context);
		}
		return mInstance;
	}

	private TvConfigDBHelper(Context context) {
		super(context, CONFIGDB_NAME, null, VERSION);
		this.mContext = context;
		this.databasePath = super.getDatabasePath(CONFIGDB_NAME);
	}

	/**
	 * Creates no tables and runs no SQL, so the tables used below are not defined by this class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * VERSION stays at 1 and nothing is migrated here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Re-declared as synchronized on this helper, the same lock the public methods take. Opening a
	 * database therefore cannot interleave with another method's work.
	 */
	@Override
	protected synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	protected synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	protected synchronized void close() {
		super.close();
	}

	/**
	 * Empties five tables using one opened database. DTMBTag is not in the list and keeps its
	 * rows.
	 */
	public synchronized void clearAllTableData() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + OPERATORINFO_TABLE);
		db.execSQL("delete from " + SORTINFO_TABLE);
		db.execSQL("delete from " + BOUQUETINFO_TABLE);
		db.execSQL("delete from " + CONFIGINFO_TABLE);
		db.execSQL("delete from " + FUNCTIONINFO_TABLE);
		db.close();
	}

	/**
	 * insert returns -1 on failure instead of throwing. That result is dropped, so callers cannot
	 * tell whether the row was written, and the same holds for the other add methods.
	 */
	public synchronized void addOperatorInfoItem(int mPriority, int mCityID, int mNetWorkId,
			String mNetWorkName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(PRIORITY, mPriority);
		values.put(CITY_ID, mCityID);
		values.put(NETWORK_ID, mNetWorkId);
		values.put(NETWORK_NAME, mNetWorkName);
		db.insert(OPERATORINFO_TABLE, null, values);

		db.close();
	}

	/**
	 * Stores all ten values as one SortInfo row. The short arguments are written as integer
	 * columns.
	 */
	public synchronized void addSortInfoItem(String sortMode, String sortTable,
			short desctag, short loopBitStart, short loopBitLen,
			short lcnBitStart, short lcnBitLen, short svrIDBitStart,
			short svrIDBitLen, short mLCNable) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(SORT_MODE, sortMode);
		values.put(SORT_TABLE, sortTable);
		values.put(DESC_TAG, desctag);
		values.put(LOOPBIT_START, loopBitStart);
		values.put(LOOPBIT_LEN, loopBitLen);
		values.put(LCNBIT_START, lcnBitStart);
		values.put(LCNBIT_LEN, lcnBitLen);
		values.put(SVRIDBIT_START, svrIDBitStart);
		values.put(SVRIDBIT_LEN, svrIDBitLen);
		values.put(LCNABLE, mLCNable);
		db.insert(SORTINFO_TABLE, null, values);
		db.close();
	}

	public synchronized void addBouquetInfoItem(int mBouquetID, String mBouquetName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(BOUQUET_ID, mBouquetID);
		values.put(BOUQUET_NAME, mBouquetName);
		db.insert(BOUQUETINFO_TABLE, null, values);
		db.close();
	}

	public synchronized void addConfigInfoItem(String mConfigType, int mConfigValue) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CONFIG_TYPE, mConfigType);
		values.put(CONFIG_VALUE, mConfigValue);
		db.insert(CONFIGINFO_TABLE, null, values);
		db.close();
	}

	public synchronized void addFunctionInfoItem(int mSupport, String mProtoclContent) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SUPPORT, mSupport);
		values.put(PROTOCL_CONTENT, mProtoclContent);
		db.insert(FUNCTIONINFO_TABLE, null, values);
		db.close();
	}

	/**
	 * Reads DtmbSupport from the first DTMBTag row, or returns -1 when the table is empty.
	 */
	public synchronized int getDTMBTag() {
		int mDTMBTag = -1;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DTMBTAG_TABLE, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			mDTMBTag = cursor.getInt(cursor.getColumnIndex(DTMB_SUPPORT));
		}
		cursor.close();
		db.close();

		return mDTMBTag;
	}

	/**
	 * Returns NetWorkName from the first OperatorInfo row, or null if the table is empty. No
	 * ordering is requested, so with several operators SQLite decides which row comes first.
	 */
	public synchronized String getNetWorkNameValue() {
		String mNetWorkName = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(OPERATORINFO_TABLE, null, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			mNetWorkName = cursor.getString(cursor
					.getColumnIndex(NETWORK_NAME));
		}
		cursor.close();
		db.close();
		return mNetWorkName;
	}

	public synchronized int getLockCenterFreqSupportValue() {
		int mSupport = -1;
		SQLiteDatabase db = getReadableDatabase();
		// Only Support is selected, which is why the value is read at column index 0 below.
		String colums[] = { SUPPORT };
		String selection = PROTOCL_CONTENT + " = ?";
		String[] whereValue = { LOCK_CENTREFREQ };
		Cursor cursor = db.query(FUNCTIONINFO_TABLE, colums, selection,
				whereValue, null, null, null);
		// When no row has ProtoclContent equal to LOCK_CENTREFREQ, the result stays -1. With
		// several matches, only the first is used.
		if (cursor != null && cursor.moveToFirst()) {
			mSupport = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return mSupport;
	}

	/**
	 * Returns true only when the first operator's name differs from UNLOCK_CENTREFREQ_FLAG and the
	 * lock entry's Support is 1. A null name from an empty OperatorInfo table also counts as
	 * different: a null name with Support 1 gives true, while Support 0 or -1 gives false. Each of
	 * the two reads takes the lock and opens the database on its own, so the table data can change
	 * between them.
	 */
	public boolean hasLockMainFreq() {
		String netWorkName = getNetWorkNameValue();
		if (!UNLOCK_CENTREFREQ_FLAG.equals(netWorkName)
				&& getLockCenterFreqSupportValue() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Verify whether table has data.
	 * 
	 * @return Return true if has data; return false if dont have data.
	 */
	public synchronized boolean hasOperaterTableData() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(OPERATORINFO_TABLE, null, null, null, null,
				null, null);
		// Any row at all makes the result true. Both branches close the cursor and the database
		// before returning.
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}
	}

}
