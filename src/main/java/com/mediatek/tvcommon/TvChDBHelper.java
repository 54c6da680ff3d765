/*
 * Gives singleton access to the channel database ChDB.db: it clears tables, inserts program, mux
 * and NIT frequency rows, and reads back NIT version and state. onCreate and onUpgrade are empty,
 * so the class creates no tables and its statements rely on the schema already in the file. Each
 * public method opens the database, runs one statement or query, and closes it again before
 * returning. Each NIT frequency row carries a centre frequency, a version and a changed flag:
 * addNITMainFreqInfoItem starts the flag at 0, updateNitVerChanged sets it on every row, and
 * isNitVerChanged reads it back.
 */
package com.mediatek.tvcommon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TvChDBHelper extends TvSQLiteOpenHelper {

	// database info
	public static final String CHDB_NAME = "ChDB.db";
	/**
	 * onUpgrade is empty, so raising this number changes nothing in the stored schema.
	 */
	public static final int VERSION = 1;
	private final Context mContext;
	private File databasePath;
	public static final String TAG = "TvChDBHelper";
	// table and column names
	public static final String CURPROGRAMINFO_TABLE = "CurProgramInfo";
	public static final String CUR_PROGRAM_ID = "CurProgramID";
	public static final String DVBMUXINFO_TABLE = "DVBMuxInfo";
	public static final String DVBMUX_INFO_ID = "DVBMuxInfoID";
	public static final String TRANSPORT_STREAM_ID = "TransportStreamID";
	public static final String ORIGINAL_NETWORK_ID = "OriginalNetWorkID";
	public static final String NETWORK_ID = "NetWorkID";
	public static final String FREQUENCY = "Frequency";
	public static final String SYMBRATE = "SymbRate";
	public static final String MODULATION_MODE = "ModulationMode";
	public static final String NET_WORK_NAME = "NetWorkName";
	public static final String PROGRAMERINFO_TABLE = "ProgramerInfo";
	public static final String FK_MUXINFO_ID = "FK_MuxInfoID";
	public static final String PROGRAM_ID = "ProgramID";
	public static final String PCR_ID = "PCR_PID";
	public static final String VIDEO_ID = "Video_PID";
	public static final String NUMBER = "Number";
	public static final String LCN = "LCN";
	public static final String SERVICE_ID = "ServiceID";
	public static final String CHANNEL_ATTR = "ChannelAttr";
	public static final String CURRENT_AUDIO_ID = "CurrentAudio_ID";
	public static final String AUDIO_INFO = "AudioInfo";
	public static final String SERVICE_NAME = "ServiceName";
	public static final String NITMAINFREQINFO_TABLE = "NITMainFreqInfo";
	public static final String CENTRE_FREQ = "u32CentreFreq";
	public static final String SYMBOL_RATE = "u32Symbol_rate";
	public static final String MODULATION = "u8Modulation";
	public static final String NIT_VERSION = "u8NitVersion";
	public static final String NITVER_CHANGED = "bIsNitVerChanged";
	private static TvChDBHelper mInstance;

	/**
	 * Synchronized so that concurrent first calls still produce one instance; later calls ignore
	 * their context argument.
	 */
	public synchronized static TvChDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TvChDBHelper(context);
		}

		return mInstance;
	}

	private TvChDBHelper(Context context) {
		super(context, CHDB_NAME, null, VERSION);
		mContext = context;
		databasePath = super.getDatabasePath(CHDB_NAME);
	}

	/**
	 * Opening and closing are synchronized on the helper instance, so two threads cannot open or
	 * close through it at the same time.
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
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	protected synchronized void close() {
		super.close();
	}

	public void clearCurrrenChannelTable() {
		SQLiteDatabase db = getWritableDatabase();
		// Uses a plain delete with no WHERE clause, which removes every row and leaves the table
		// itself in place.
		db.execSQL("delete from " + CURPROGRAMINFO_TABLE);
		db.close();
	}

	public void clearDVBMuxInfoTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + DVBMUXINFO_TABLE);
		db.close();
	}

	public void clearNITMainFreqInfoTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + NITMAINFREQINFO_TABLE);
		db.close();
	}

	public void clearProgramerInfoTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + PROGRAMERINFO_TABLE);
		db.close();
	}

	/**
	 * The four deletes run on one opened database without a transaction, so a failure partway
	 * through leaves the tables already cleared empty.
	 */
	public void clearAllTableData() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + CURPROGRAMINFO_TABLE);
		db.execSQL("delete from " + DVBMUXINFO_TABLE);
		db.execSQL("delete from " + NITMAINFREQINFO_TABLE);
		db.execSQL("delete from " + PROGRAMERINFO_TABLE);
		db.close();
	}

	public void addCurProgramInfoItem(int mCurProgramID) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CUR_PROGRAM_ID, mCurProgramID);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, and no result reaches
		// the caller in either case.
		db.insert(CURPROGRAMINFO_TABLE, null, values);
		db.close();
	}

	public void addDVBMuxInfoItem(int mDVBMuxInfoId, int mTransportStreamID,
			int mOriginalNetWorkID, int mNetWorkID, int mFrequency,
			int mSymbRate, int mModulationMode, String mNetWorkName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DVBMUX_INFO_ID, mDVBMuxInfoId);
		values.put(TRANSPORT_STREAM_ID, mTransportStreamID);
		values.put(ORIGINAL_NETWORK_ID, mOriginalNetWorkID);
		values.put(NETWORK_ID, mNetWorkID);
		values.put(FREQUENCY, mFrequency);
		values.put(SYMBRATE, mSymbRate);
		values.put(MODULATION_MODE, mModulationMode);
		values.put(NET_WORK_NAME, mNetWorkName);
		db.insert(DVBMUXINFO_TABLE, null, values);
		db.close();
	}

	public void addProgramerInfoItem(int mFK_MuxInfoID, int mProgramID,
			int mPCR_PID, int mVideo_PID, int mNumber, int mLCN,
			int mServiceID, String mCHANNEL_ATTR, int mCURRENT_AUDIO_ID,
			String mAUDIO_INFO, String mSERVICE_NAME) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FK_MUXINFO_ID, mFK_MuxInfoID);
		values.put(PROGRAM_ID, mProgramID);
		values.put(PCR_ID, mPCR_PID);
		values.put(VIDEO_ID, mVideo_PID);
		values.put(NUMBER, mNumber);
		values.put(LCN, mLCN);
		values.put(SERVICE_ID, mServiceID);
		values.put(CHANNEL_ATTR, mCHANNEL_ATTR);
		values.put(CURRENT_AUDIO_ID, mCURRENT_AUDIO_ID);
		values.put(AUDIO_INFO, mAUDIO_INFO);
		values.put(SERVICE_NAME, mSERVICE_NAME);
		db.insert(PROGRAMERINFO_TABLE, null, values);
		db.close();
	}

	public void addNITMainFreqInfoItem(int mMainFreq, int mSymbolRate,
			int mQAM, int mNitVersion) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CENTRE_FREQ, mMainFreq);
		values.put(SYMBOL_RATE, mSymbolRate);
		values.put(MODULATION, mQAM);
		values.put(NIT_VERSION, mNitVersion);
		// A new row always starts with its changed flag at 0, whatever the flag was on earlier
		// rows.
		values.put(NITVER_CHANGED, 0);
		db.insert(NITMAINFREQINFO_TABLE, null, values);
		db.close();
	}

	/**
	 * Scans rows in query order and returns the first positive version. If no version is positive
	 * it returns the last row's value, and for an empty table it returns 0. Example: rows 0, 3, 4
	 * give 3; rows 0, -1 give -1.
	 */
	public int getNITVersion() {
		int nitVersion = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(NITMAINFREQINFO_TABLE, null, null, null, null,
				null, null);
		cursor.moveToFirst();
		// On an empty cursor isAfterLast is already true, so the loop body never runs.
		while (!cursor.isAfterLast()) {
			nitVersion = cursor.getInt(cursor.getColumnIndex(NIT_VERSION));
			Log.e(TAG, "getNITVersion.nitVersion:" + nitVersion);
			if (nitVersion > 0) {
				break;
			}
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return nitVersion;
	}

	/**
	 * Returns the first row's centre frequency, or -1 when the table is empty; without an ORDER
	 * BY, which row comes first is up to SQLite.
	 */
	public int getCenterFreqValue() {
		int centreFreq = -1;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(NITMAINFREQINFO_TABLE, null, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			centreFreq = cursor.getInt(cursor.getColumnIndex(CENTRE_FREQ));
		}
		cursor.close();
		db.close();
		return centreFreq;
	}

	/**
	 * Builds one NitDBInfo per row, holding only the frequency and the version; an empty table
	 * gives an empty list, never null.
	 */
	public List<NitDBInfo> getNitDBInfoList() {
		List<NitDBInfo> mNitDBInfoList = new ArrayList<NitDBInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(NITMAINFREQINFO_TABLE, null, null, null, null,
				null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NitDBInfo mNitDBInfo = new NitDBInfo();
			int centreFreq = cursor.getInt(cursor.getColumnIndex(CENTRE_FREQ));
			int nitVersion = cursor.getInt(cursor.getColumnIndex(NIT_VERSION));
			Log.e(TAG, "getNitDBInfoList.centreFreq:" + centreFreq + "--"
					+ nitVersion);
			mNitDBInfo.setCntreFreq(centreFreq);
			mNitDBInfo.setNitVersion(nitVersion);
			mNitDBInfoList.add(mNitDBInfo);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return mNitDBInfoList;
	}

	public void updateNitVerChanged(int mNitVerChanged) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NITVER_CHANGED, mNitVerChanged);
		// The null WHERE clause applies the new flag value to every row in the NIT table.
		db.update(NITMAINFREQINFO_TABLE, values, null, null);
		db.close();
	}

	/**
	 * True only if some row holds exactly 1; any other value, including other nonzero values,
	 * counts as not changed. An empty table gives false.
	 */
	public boolean isNitVerChanged() {
		boolean result = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(NITMAINFREQINFO_TABLE, null, null, null, null,
				null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int nitVerChanged = cursor.getInt(cursor
					.getColumnIndex(NITVER_CHANGED));
			if (nitVerChanged == 1) {
				result = true;
				break;
			}
			cursor.moveToNext();
		}
		cursor.moveToFirst();
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * True when the NIT table has at least one row; the query fetches every column only to count
	 * the rows.
	 */
	public boolean hasNitTableData() {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(NITMAINFREQINFO_TABLE, null, null, null, null,
				null, null);
		if (cursor.getCount() < 1) {
			result = false;
		}
		cursor.close();
		db.close();
		return result;
	}
}
