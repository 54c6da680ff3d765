/*
 * Keeps a local SQLite cache of channel lists, program schedules, program details, play sources,
 * live listings and a play history, all in one database of eleven tables created by onCreate. Each
 * add method opens the helper's database, inserts one row and closes it. Each get method returns
 * either an open Cursor, which the caller must close, or a list built from one. Several tables are
 * size-capped: the prepare methods, or the add method itself, delete the oldest group of rows
 * before a new insert. clearDbDatas prunes schedule rows by date and wipes some tables at most
 * once per date string.
 */
package com.ralsadex.all.dtv.getData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralsadex.all.dtv.dtvUtils;

import java.util.ArrayList;

public class DatabaseMethod extends SQLiteOpenHelper {
	/**
	 * Log tag passed to both Log.e and dtvUtils.showDTVLog.
	 */
	private static final String TAG = "DatabaseMethod";

	/**
	 * File name of the database that SQLiteOpenHelper creates in the app's private database
	 * directory.
	 */
	private static final String DATABASE_NAME = "epg_infor.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops every table and so
	 * discards all cached rows.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Channel list. Columns are created in the order _id, code, id, name, logo, and
	 * getChannelsInfor reads them by those positions.
	 */
	public static final String CHANNEL_TABLE = "tbChannel";
	public static final String CHANNEL_ID = "channelId";
	public static final String CHANNEL_NAME = "channelName";
	public static final String CHANNEL_CODE = "channelCode";
	public static final String CHANNEL_LOGO = "channelLogo";

	/**
	 * Per-channel, per-date program schedule. prepareForInsertDateInfor caps it at
	 * RECORD_CHANNEL_MAXNUM distinct channel codes, and clearDbDatas trims it by PROGRAM_DATE.
	 */
	public static final String CHANNEL_DATE_PROGRAM_TABLE = "tbChannelDateProgram";
	public static final String DATE_CHANNEL_CODE = "dateChannelCode";
	public static final String PROGRAM_NAME = "programName";
	public static final String PROGRAM_TIME = "programTime";
	public static final String PROGRAM_DATE = "programDate";
	public static final String PROGRAM_WIKIID = "programWikiId";
	public static final String PROGRAM_WIKI_COVER = "programWikiCover";
	public static final String PROGRAM_END_TIME = "programEndTime";
	public static final String PROGRAM_TAGS = "programTags";

	/**
	 * Program detail rows keyed by DETAIL_WIKI_ID. addProgramDetailItem caps this table at
	 * RECORD_DETAIL_MAXNUM rows.
	 */
	public static final String PROGRAM_INFOR_TABLE = "tbProgramInfor";
	public static final String DETAIL_WIKI_ID = "detailWikiId";
	public static final String DETAIL_ALIAS = "detailAlias";
	public static final String DETAIL_CONTENT = "detailContent";
	public static final String DETAIL_COUNTRY = "detailCountry";
	public static final String DETAIL_CREATE_AT = "detailCreateAt";
	public static final String DETAIL_HTML_CACHE = "detailHtmlCache";
	public static final String DETAIL_TAGS = "detailTags";
	public static final String DETAIL_TITLE = "detailTitle";
	public static final String DETAIL_COVER_URL = "detailCoverUrl";
	public static final String DETAIL_UPDATE_AT = "detailUpdateAt";
	public static final String DETAIL_DIRECTOR = "detailDirector";
	public static final String DETAIL_WRITER = "detailWriter";
	public static final String DETAIL_STARRING = "detailStarring";
	public static final String DETAIL_STILLURLS = "detailStillUrls";

	/**
	 * Play sources for a program. Rows are removed together with their detail row when
	 * addProgramDetailItem evicts that wiki id.
	 */
	public static final String VIDEO_PLAY_SOURCE_TABLE = "tbVideoPlaySource";
	public static final String VIDEO_WIKI_ID = "videoWikiId";
	public static final String SOURCE_NAME = "sourceName";
	public static final String SOURCE_INDEX = "sourceIndex";
	public static final String SOURCE_SIZE = "sourceSize";
	public static final String SOURCE_LENGTH = "sourceLength";
	public static final String SOURCE_FORMAT = "sourceFormat";
	public static final String SOURCE_RATE = "sourceRate";
	public static final String SOURCE_VIP = "sourceVip";
	public static final String SOURCE_URL = "sourceUrl";
	public static final String SOURCE_LIVE = "sourceLive";

	/**
	 * Live tag list. clearDbDatas empties it when the clear date advances.
	 */
	public static final String LIVE_TAG_TABLE = "tbLiveTags";
	public static final String LIVE_TAG = "liveTag";

	/**
	 * Live programs grouped by category. clearDbDatas empties it on every call, whatever the
	 * stored clear date is.
	 */
	public static final String LIVE_BY_CATEGORY_TABLE = "tbLiveByCategory";
	public static final String LIVE_CATEGORY = "liveCat";
	public static final String LIVE_CATEGORY_COVER = "liveCatCover";
	public static final String LIVE_CATEGORY_NAME_WIKI = "liveCatNameWiki";
	public static final String LIVE_CATEGORY_NAME = "liveCatName";
	public static final String LIVE_CATEGORY_START_TIME = "liveCatStartTime";
	public static final String LIVE_CATEGORY_END_TIME = "liveCatEndTime";
	public static final String LIVE_CATEGORY_STATUS = "liveCatStatus";
	public static final String LIVE_CATEGORY_CHANNEL_NAME = "liveCatChannelName";
	public static final String LIVE_CATEGORY_CHANNEL_LOGO = "liveCatChannelLogo";
	public static final String LIVE_CATEGORY_TAGS = "liveCatTags";
	public static final String LIVE_CATEGORY_WIKI_ID = "liveCatWikiId";
	public static final String LIVE_CATEGORY_CHANNELCODE = "liveCatChannelCode";
	public static final String LIVE_CATEGORY_HOT = "liveCatChannelHot";
	public static final String LIVE_CATEGORY_GET_TIME = "liveCatgetTime";

	/**
	 * Play schedule entries per wiki id. prepareForInsertProgramPlayInfor caps it at
	 * RECORD_PLAY_INFOR_MAXNUM distinct wiki ids.
	 */
	public static final String PROGRAM_PLAY_INFOR_TABLE = "tbProgramPlayInfor";
	public static final String PLAY_WIKI_ID = "playWikiId";
	public static final String PLAY_COVER = "playCover";
	public static final String PLAY_DATE = "playDate";
	public static final String PLAY_NAME = "playName";
	public static final String PLAY_CHANNEL_NAME = "playChannelName";
	public static final String PLAY_TIME = "playTime";
	public static final String PLAY_WEEK = "playWeek";
	public static final String PLAY_ENDTIME = "playEndTime";

	/**
	 * At most one current-program row per channel id, because addChannelDetailItem deletes a
	 * channel's rows before it inserts. Column positions 3, 4 and 5 hold start time, end time and
	 * wiki id.
	 */
	public static final String CHANNEL_LIVE_DETAIL_TABLE = "tbChannelLiveDetail";
	public static final String CHANNEL_LIVE_DETAIL_CHANNEL_ID = "detailchannelid";
	public static final String CHANNEL_LIVE_DETAIL_DATE = "detaildate";
	public static final String CHANNEL_LIVE_DETAIL_STIME = "detailstarttime";
	public static final String CHANNEL_LIVE_DETAIL_ETIME = "detailendtime";
	public static final String CHANNEL_LIVE_DETAIL_WIKIID = "detailwikiid";

	/**
	 * Live programs per channel. Like the category table, clearDbDatas empties it on every call.
	 */
	public static final String LIVE_BY_CHANNEL_TABLE = "tbLiveOfChannelInfor";
	public static final String LIVE_ALL_CHANNEL_CODE = "liveChannelCode";
	public static final String LIVE_ALL_NAME = "liveAllName";
	public static final String LIVE_ALL_TIME = "liveAllTime";
	public static final String LIVE_ALL_CHANNEL_NAME = "liveChannelName";
	public static final String LIVE_ALL_CHANNEL_LOGO = "liveChannelLogo";
	public static final String LIVE_ALL_STATUS = "liveAllStatus";
	public static final String LIVE_ALL_WIKI_ID = "liveAllWikiId";
	public static final String LIVE_ALL_GET_TIME = "liveAllGetTime";

	/**
	 * Holds the single date string of the last full clear. clearDbDatas compares against it to
	 * decide whether the wider wipe is due.
	 */
	public static final String DB_CLEAR_TIME_TABLE = "tbDbClearTime";
	public static final String CLEAR_DATE = "clearDate";

	/**
	 * Play history. addPlayRecordItem caps it at RECORD_PLAY_MAX rows by deleting the row returned
	 * first before each insert.
	 */
	public static final String VIDEO_PLAY_RECORD_TABLE = "tbVideoPlayRecord";
	public static final String VIDEO_PLAY_PROGRAM_ID = "progWikiId";
	public static final String VIDEO_PLAY_PROGRAM_NAME = "programName";
	public static final String VIDEO_PLAY_PROGRAM_URL = "programcover";
	public static final String VIDEO_PLAY_PROGRAM_EPISODES = "progEpisodes";
	public static final String VIDEO_PLAY_BREAKTIME = "breakTime";
	public static final String VIDEO_PLAY_TOTALTIME = "totaltime";
	public static final String VIDEO_PLAY_ISVOD = "isvod";

	/**
	 * Cap on distinct DATE_CHANNEL_CODE values in the schedule table, checked with a GROUP BY
	 * count in prepareForInsertDateInfor.
	 */
	private final int RECORD_CHANNEL_MAXNUM = 5;
	/**
	 * Cap on distinct PLAY_WIKI_ID values in the play schedule table.
	 */
	private final int RECORD_PLAY_INFOR_MAXNUM = 5;
	/**
	 * Cap on total rows in the detail table, counted over all rows rather than distinct ids.
	 */
	private final int RECORD_DETAIL_MAXNUM = 30;
	/**
	 * Cap on total rows in the play history table.
	 */
	private final int RECORD_PLAY_MAX = 10;

	/**
	 * A null CursorFactory makes SQLiteOpenHelper use the default cursor.
	 */
	public DatabaseMethod(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper the first time the database file is created. IF NOT EXISTS also
	 * lets onUpgrade reuse this method after its drops. Several readers fetch columns by index, so
	 * reordering any column list here shifts those indexes.
	 */
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + CHANNEL_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CHANNEL_CODE + " TEXT,"
				+ CHANNEL_ID + " TEXT," + CHANNEL_NAME + " TEXT," + CHANNEL_LOGO + " TEXT);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + CHANNEL_DATE_PROGRAM_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + DATE_CHANNEL_CODE + " TEXT,"
				+ PROGRAM_NAME + " TEXT," + PROGRAM_TIME + " TEXT," + PROGRAM_DATE + " TEXT,"
				+ PROGRAM_WIKIID + " TEXT," + PROGRAM_WIKI_COVER + " TEXT,"
				+ PROGRAM_END_TIME + " TEXT," + PROGRAM_TAGS + " TEXT);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + PROGRAM_INFOR_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + DETAIL_WIKI_ID + " TEXT,"
				+ DETAIL_ALIAS + " TEXT," + DETAIL_CONTENT + " TEXT," + DETAIL_COUNTRY + " TEXT,"
				+ DETAIL_CREATE_AT + " TEXT," + DETAIL_HTML_CACHE + " TEXT," + DETAIL_TAGS
				+ " TEXT," + DETAIL_TITLE + " TEXT," + DETAIL_COVER_URL + " TEXT,"
				+ DETAIL_UPDATE_AT + " TEXT," + DETAIL_DIRECTOR + " TEXT," + DETAIL_WRITER
				+ " TEXT," + DETAIL_STARRING + " TEXT," + DETAIL_STILLURLS + " TEXT);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + LIVE_TAG_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + LIVE_TAG + " TEXT);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + LIVE_BY_CATEGORY_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + LIVE_CATEGORY + " TEXT,"
				+ LIVE_CATEGORY_COVER + " TEXT," + LIVE_CATEGORY_NAME_WIKI + " TEXT,"
				+ LIVE_CATEGORY_NAME + " TEXT," + LIVE_CATEGORY_START_TIME + " TEXT,"
				+ LIVE_CATEGORY_END_TIME + " TEXT," + LIVE_CATEGORY_STATUS + " TEXT,"
				+ LIVE_CATEGORY_CHANNEL_NAME + " TEXT," + LIVE_CATEGORY_CHANNEL_LOGO + " TEXT,"
				+ LIVE_CATEGORY_TAGS + " TEXT," + LIVE_CATEGORY_WIKI_ID + " TEXT,"
				+ LIVE_CATEGORY_CHANNELCODE + " TEXT," + LIVE_CATEGORY_HOT + " INTEGER,"
				+ LIVE_CATEGORY_GET_TIME + " DOUBLE);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + PROGRAM_PLAY_INFOR_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + PLAY_WIKI_ID + " TEXT,"
				+ PLAY_COVER + " TEXT," + PLAY_DATE + " TEXT," + PLAY_NAME + " TEXT,"
				+ PLAY_CHANNEL_NAME + " TEXT," + PLAY_TIME + " TEXT," + PLAY_WEEK + " TEXT,"
				+ PLAY_ENDTIME + " TEXT);";
		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + LIVE_BY_CHANNEL_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + LIVE_ALL_CHANNEL_CODE + " TEXT,"
				+ LIVE_ALL_NAME + " TEXT," + LIVE_ALL_TIME + " TEXT," + LIVE_ALL_CHANNEL_NAME
				+ " TEXT," + LIVE_ALL_CHANNEL_LOGO + " TEXT," + LIVE_ALL_STATUS + " TEXT,"
				+ LIVE_ALL_WIKI_ID + " TEXT,"
				+ LIVE_ALL_GET_TIME + " DOUBLE);";
		db.execSQL(CREATE_TABLE);

		// Only one row is ever kept here, because clearDbDatas deletes all rows before it inserts
		// the new date.
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + DB_CLEAR_TIME_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CLEAR_DATE + " TEXT);";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_PLAY_SOURCE_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ VIDEO_WIKI_ID + " TEXT," + SOURCE_NAME + " TEXT," + SOURCE_INDEX + " INTEGER,"
				+ SOURCE_SIZE + " INTEGER," + SOURCE_LENGTH + " INTEGER,"
				+ SOURCE_FORMAT + " TEXT," + SOURCE_RATE + " INTEGER," + SOURCE_VIP
				+ " INTEGER," + SOURCE_URL + " TEXT," + SOURCE_LIVE + " INTEGER);";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_PLAY_RECORD_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ VIDEO_PLAY_PROGRAM_NAME + " TEXT,"
				+ VIDEO_PLAY_PROGRAM_ID + " TEXT,"
				+ VIDEO_PLAY_PROGRAM_URL + " TEXT,"
				+ VIDEO_PLAY_PROGRAM_EPISODES + " TEXT,"
				+ VIDEO_PLAY_BREAKTIME + " TEXT,"
				+ VIDEO_PLAY_TOTALTIME + " TEXT,"
				+ VIDEO_PLAY_ISVOD + " TEXT);";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + CHANNEL_LIVE_DETAIL_TABLE
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CHANNEL_LIVE_DETAIL_CHANNEL_ID
				+ " TEXT," + CHANNEL_LIVE_DETAIL_DATE + " TEXT,"
				+ CHANNEL_LIVE_DETAIL_STIME + " TEXT," + CHANNEL_LIVE_DETAIL_ETIME
				+ " TEXT, " + CHANNEL_LIVE_DETAIL_WIKIID + " TEXT);";
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Dropping every table and calling onCreate rebuilds the schema from scratch, so all cached
	 * data is lost on any version change.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_DATE_PROGRAM_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PROGRAM_INFOR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + LIVE_TAG_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + LIVE_BY_CATEGORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PROGRAM_PLAY_INFOR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + LIVE_BY_CHANNEL_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + DB_CLEAR_TIME_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VIDEO_PLAY_SOURCE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VIDEO_PLAY_RECORD_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_LIVE_DETAIL_TABLE);
		onCreate(db);
	}

	/**
	 * Empties all eleven tables but keeps their schema. Closing the database afterwards means the
	 * next helper call reopens it.
	 */
	public void clearAllTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + CHANNEL_TABLE);
		db.execSQL("delete from " + CHANNEL_DATE_PROGRAM_TABLE);
		db.execSQL("delete from " + PROGRAM_INFOR_TABLE);
		db.execSQL("delete from " + LIVE_TAG_TABLE);
		db.execSQL("delete from " + LIVE_BY_CATEGORY_TABLE);
		db.execSQL("delete from " + PROGRAM_PLAY_INFOR_TABLE);
		db.execSQL("delete from " + LIVE_BY_CHANNEL_TABLE);
		db.execSQL("delete from " + DB_CLEAR_TIME_TABLE);
		db.execSQL("delete from " + VIDEO_PLAY_SOURCE_TABLE);
		db.execSQL("delete from " + VIDEO_PLAY_RECORD_TABLE);
		db.execSQL("delete from " + CHANNEL_LIVE_DETAIL_TABLE);
		db.close();
	}

	/**
	 * Date-based pruning. The date built by dtvUtils.getFormatDate is compared as a string, so
	 * ordering depends on that format sorting lexicographically. When no clear date is stored, or
	 * the new date sorts after the stored one, the channel, tag, play and clear-date tables are
	 * wiped and the new date recorded. After that, on every successful open, both live tables are
	 * emptied and schedule rows outside the range from getFirstDayOfWeek() through curTime are
	 * deleted.
	 */
	public void clearDbDatas(int year, int month, int day) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "clearDbDatas " + sqle.toString());
			return;
		}

		String curTime = dtvUtils.getFormatDate(year, month, day);
		// Defaults to true, so an empty clear-date table, such as on first run, triggers the full
		// wipe.
		boolean bClear = true;
		Cursor curClearTime = db.rawQuery("select * from " + DB_CLEAR_TIME_TABLE, null);
		if (null != curClearTime && curClearTime.moveToFirst() && curClearTime.getCount() > 0) {
			// Column 1 is CLEAR_DATE, because column 0 is _id. If curTime equals the stored date,
			// compareTo returns 0 and the wide wipe is skipped, so it runs at most once per
			// distinct date string.
			bClear = curTime.compareTo(curClearTime.getString(1)) > 0;
			dtvUtils.showDTVLog(TAG, "clearDbDatas count is " + curClearTime.getCount()
					+ " bClear " + bClear + " curClearTime.getString(1) is "
					+ curClearTime.getString(1));
		}
		if (null != curClearTime) {
			curClearTime.close();
		}

		if (bClear) {
			db.execSQL("delete from " + CHANNEL_TABLE);
			db.execSQL("delete from " + LIVE_TAG_TABLE);
			db.execSQL("delete from " + PROGRAM_PLAY_INFOR_TABLE);
			// The old date row is deleted before the insert below, so the table never holds more
			// than one date.
			db.execSQL("delete from " + DB_CLEAR_TIME_TABLE);

			ContentValues values = new ContentValues();
			values.put(CLEAR_DATE, curTime);

			// insertOrThrow is not caught here, so an insert failure leaves this method through an
			// exception before the remaining deletes run.
			long num = db.insertOrThrow(DB_CLEAR_TIME_TABLE, null, values);
			dtvUtils.showDTVLog(TAG, "clearDbDatas rowId is " + String.valueOf(num)
					+ " insert time is " + curTime);
		}

		db.execSQL("delete from " + LIVE_BY_CATEGORY_TABLE);
		db.execSQL("delete from " + LIVE_BY_CHANNEL_TABLE);
		// Rows whose date sorts before the week's first day are removed. Together with the next
		// delete, this keeps only rows dated from that first day up to and including curTime.
		String whereClause = PROGRAM_DATE + "<?";
		String[] whereArgs = new String[] { dtvUtils.getFirstDayOfWeek() };
		int num = db.delete(CHANNEL_DATE_PROGRAM_TABLE, whereClause, whereArgs);
		dtvUtils.showDTVLog(TAG, "remove nums " + num);

		whereClause = PROGRAM_DATE + ">?";
		whereArgs = new String[] { curTime };
		num = db.delete(CHANNEL_DATE_PROGRAM_TABLE, whereClause, whereArgs);
		dtvUtils.showDTVLog(TAG, "remove nums " + num);

		db.close();

	}

	/**
	 * Returns every channel row as an open cursor, or null if the database cannot be opened. The
	 * caller must close the cursor.
	 */
	public Cursor getAllChannelInfor() {
		Cursor cursor = null;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getAllChannelInfor " + sqle.toString());
			return cursor;
		}
		cursor = db.rawQuery("select * from " + CHANNEL_TABLE, null);

		return cursor;
	}

	/**
	 * Unlike most getters, this wraps both the open and the query in one try block. A failure in
	 * either one is logged and yields null.
	 */
	public Cursor getChannelDateInfor(String channel_code, String playDate) {

		Cursor cursorR = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String whereGet = DATE_CHANNEL_CODE + "=? AND " + PROGRAM_DATE + "=?";
			String[] whereArgs = new String[] { channel_code, playDate };
			cursorR = db.query(CHANNEL_DATE_PROGRAM_TABLE, null, whereGet, whereArgs, null, null,
					null);
		} catch (SQLiteException sqle) {
			Log.e(TAG, sqle.toString());
		}

		return cursorR;
	}

	/**
	 * Makes room in the schedule table before a channel's rows are added. The grouped query
	 * returns one row per distinct channel code. Eviction is considered only when there are at
	 * least RECORD_CHANNEL_MAXNUM codes. Example: codes A to E are cached and F is requested, so
	 * no row matches, bRet stays false and every row of the first code returned is deleted. If F
	 * was already one of them, nothing is deleted and true is returned. With fewer than five
	 * codes, false is returned without any delete.
	 */
	public boolean prepareForInsertDateInfor(String channel_code) {
		boolean bRet = false;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "prepareForInsertDateInfor " + sqle.toString());
			return bRet;
		}

		String[] columns = new String[] { DATE_CHANNEL_CODE };
		// GROUP BY on the code column turns the row count into a count of distinct channel codes,
		// not of schedule rows.
		Cursor curDatePro = db.query(CHANNEL_DATE_PROGRAM_TABLE, columns, null, null,
				DATE_CHANNEL_CODE, null, null);
		String firstChannelInTable = null;
		if (curDatePro != null && curDatePro.moveToFirst()
				&& curDatePro.getCount() >= RECORD_CHANNEL_MAXNUM) {
			do {
				if (firstChannelInTable == null) {
					firstChannelInTable = curDatePro.getString(0);
				}

				if (curDatePro.getString(0).equals(channel_code)) {
					dtvUtils.showDTVLog(TAG, "prepareForInsertDateInfor " + channel_code
							+ " has in " + CHANNEL_DATE_PROGRAM_TABLE);
					bRet = true;
					break;
				}
			} while (curDatePro.moveToNext());

			// table is full and this channel is not cached yet: drop the first cached channel
			if (bRet == false) {
				String whereClause = DATE_CHANNEL_CODE + "=?";
				String[] whereArgs = new String[] { firstChannelInTable };
				db.delete(CHANNEL_DATE_PROGRAM_TABLE, whereClause, whereArgs);
			}
		}

		if (curDatePro != null) {
			dtvUtils.showDTVLog(TAG, "prepareForInsertDateInfor cursor count is"
					+ curDatePro.getCount() + " return " + bRet);
			curDatePro.close();
		}
		db.close();

		return bRet;
	}

	/**
	 * Returns the detail rows for one wiki id in an open cursor, or null on open failure. The
	 * caller must close the cursor.
	 */
	public Cursor getProgramDetailInfor(String wiki_id) {
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, " getProgramDetailInfor " + sqle.toString());
			return null;
		}

		String whereGet = DETAIL_WIKI_ID + "=?";
		String[] whereArgs = new String[] { wiki_id };
		Cursor cursor = db.query(PROGRAM_INFOR_TABLE, null, whereGet, whereArgs, null, null, null);

		return cursor;
	}

	/**
	 * Returns the number of detail rows deleted for the wiki id, or -1 if the database cannot be
	 * opened. The related play-source rows are left in place.
	 */
	public int deleteInfoById(String wiki_id) {
		int result = 0;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "deleteInfoById " + sqle.toString());
			return -1;
		}

		String whereClause = DETAIL_WIKI_ID + "=?";
		String[] whereArgs = new String[] { wiki_id };
		result = db.delete(PROGRAM_INFOR_TABLE, whereClause, whereArgs);
		db.close();

		return result;
	}

	/**
	 * Deletes play history rows whose VIDEO_PLAY_PROGRAM_ID equals the argument. Returns the row
	 * count, or -1 when the open fails.
	 */
	public int deleteInfoByName(String wiki_id) {
		int result = 0;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "deleteInfoById " + sqle.toString());
			return -1;
		}

		String whereClause = VIDEO_PLAY_PROGRAM_ID + "=?";
		String[] whereArgs = new String[] { wiki_id };
		result = db.delete(VIDEO_PLAY_RECORD_TABLE, whereClause, whereArgs);
		db.close();

		return result;
	}

	/**
	 * Returns all play-source rows stored for one wiki id as an open cursor, or null on open
	 * failure.
	 */
	public Cursor getProgramSourceInfor(String wiki_id) {
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getProgramSourceInfor " + sqle.toString());
			return null;
		}

		String whereGet = VIDEO_WIKI_ID + "=?";
		String[] whereArgs = new String[] { wiki_id };
		Cursor cursor = db.query(VIDEO_PLAY_SOURCE_TABLE, null, whereGet, whereArgs, null, null,
				null);

		return cursor;
	}

	/**
	 * Returns all live tag rows in insertion order as SQLite returns them, or null on open
	 * failure.
	 */
	public Cursor getLiveTags() {
		Cursor cursor = null;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getLiveTags " + sqle.toString());
			return null;
		}
		cursor = db.rawQuery("select * from " + LIVE_TAG_TABLE, null);

		return cursor;
	}

	/**
	 * Rows come back sorted by LIVE_CATEGORY_HOT with no ASC or DESC given, so the order is
	 * ascending.
	 */
	public Cursor getLiveProgrameByTag(String liveTag) {
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getLiveProgrameByTag " + sqle.toString());
			return null;
		}

		String whereGet = LIVE_CATEGORY + "=?";
		String[] whereArgs = new String[] { liveTag };
		Cursor cursor = db.query(LIVE_BY_CATEGORY_TABLE, null, whereGet, whereArgs, null, null,
				LIVE_CATEGORY_HOT);

		return cursor;
	}

	/**
	 * Play schedule rows for one wiki id, sorted by PLAY_DATE as text in ascending order. The
	 * caller must close the cursor.
	 */
	public Cursor getProgramePlayInfor(String wikiId) {
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getProgramePlayInfor " + sqle.toString());
			return null;
		}

		String whereGet = PLAY_WIKI_ID + "=?";
		String[] whereArgs = new String[] { wikiId };
		Cursor cursor = db.query(PROGRAM_PLAY_INFOR_TABLE, null, whereGet, whereArgs, null, null,
				PLAY_DATE);

		return cursor;
	}

	/**
	 * Finds the channels on which a wiki id is airing at nowTime on playDate, then loads their
	 * channel rows. Returns null if the open fails, no cursor comes back, or nothing is airing.
	 * Otherwise it returns the list built by getChannelsInfor.
	 */
	public ArrayList<ChannelInfor> getNowPlayChannelInfor(String wikiId, String playDate,
			String nowTime) {
		ArrayList<ChannelInfor> channelList = null;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getNowPlayChannelInfor " + sqle.toString());
			return channelList;
		}

		String whereGet = PLAY_WIKI_ID + "=? AND " + PLAY_DATE + "=?";
		String[] whereArgs = new String[] { wikiId, playDate };
		// Narrowing the query to these three columns makes indexes 0, 1 and 2 below mean channel
		// name, start and end.
		String[] colums = { PLAY_CHANNEL_NAME, PLAY_TIME, PLAY_ENDTIME };
		Cursor cur = db.query(PROGRAM_PLAY_INFOR_TABLE, colums, whereGet, whereArgs, null, null,
				null);

		String channelNames = "";
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					String time = cur.getString(1);
					String endtime = cur.getString(2);
					String channelName = cur.getString(0);
					dtvUtils.showDTVLog(TAG, "getNowPlayChannelInfor time " + time + " endtiem "
							+ endtime + " channelName " + channelName);
					// The window is start-inclusive and end-exclusive, compared as strings.
					// Example: with start "08:00" and end "09:00", nowTime "08:30" qualifies but
					// "09:00" does not.
					if ((nowTime.compareTo(time) >= 0) && (nowTime.compareTo(endtime) < 0)) {
						// A name already present in the joined string is skipped, so a channel
						// listed in several matching rows is queried only once.
						if (channelNames.contains(channelName))
							continue;

						if (channelNames.equals("")) {
							channelNames = channelNames + channelName;
						} else {
							channelNames = channelNames + "," + channelName;
						}

						dtvUtils.showDTVLog(TAG, "getNowPlayChannelInfor channelNames "
								+ channelNames);
					}
				} while (cur.moveToNext());
			} else {
				Log.e(TAG, "getNowPlayChannelInfor cur is null");
			}
			cur.close();
			// An empty string means no row matched, so getChannelsInfor is not called and the
			// result stays null.
			if (channelNames.length() > 0) {
				channelList = getChannelsInfor(channelNames);
			}
		} else {
			Log.e(TAG, "getNowPlayChannelInfor cur is null");
		}

		return channelList;
	}

	/**
	 * Takes a comma-joined list of channel names and returns the matching channel rows as
	 * ChannelInfor objects. An open failure or no match gives an empty list, never null. The
	 * cursor is not closed here.
	 */
	private ArrayList<ChannelInfor> getChannelsInfor(String channels) {
		ArrayList<ChannelInfor> channelList = new ArrayList<ChannelInfor>();
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getChannelsInfor " + sqle.toString());
			return channelList;
		}

		// bind each comma separated channel name as its own argument
		String[] names = channels.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			// Example: "A,B,C" splits into three names and produces "?,?,?", so the clause becomes
			// channelName IN(?,?,?) with one argument bound to each placeholder.
			placeholders.append(i == 0 ? "?" : ",?");
		}
		String whereClause = CHANNEL_NAME + " IN(" + placeholders + ")";
		Cursor cursorR = db.query(CHANNEL_TABLE, null, whereClause, names, null, null, null);

		if (cursorR != null) {
			if (cursorR.moveToFirst()) {
				do {
					// Positions 1 to 4 are code, id, name and logo in the order onCreate defines
					// them, because position 0 is _id.
					ChannelInfor inforNow = new ChannelInfor(cursorR.getString(1),
							cursorR.getString(2), cursorR.getString(3), cursorR.getString(4));
					channelList.add(inforNow);
				} while (cursorR.moveToNext());
			} else {
				Log.e(TAG, "getChannelsInfor cursorR content is null!!!");
			}
		} else {
			Log.e(TAG, "getChannelsInfor is null!!!!");
		}

		return channelList;

	}
	
	/**
	 * Returns the wiki id of the program currently on a channel, or an empty string if none
	 * applies. Only the first row for the channel is examined, which is enough because
	 * addChannelDetailItem keeps one row per channel. The time check is inclusive at both ends,
	 * unlike getNowPlayChannelInfor.
	 */
	public String getChannelDtailwiki(String channelcode,String curTime)
	{		
		String curWiki = "";
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "2012-9-24  getChannelsInfor  catch" + sqle.toString());
			return curWiki;
		}		

		String whereClause = CHANNEL_LIVE_DETAIL_CHANNEL_ID + "=?";		
		String[] whereArgs = new String[] { channelcode };
		
		Cursor cursorR = db.query(CHANNEL_LIVE_DETAIL_TABLE, null, whereClause,
				whereArgs, null, null, null);
		if (cursorR != null) {
			if (cursorR.moveToFirst()) {
					// Positions 3 and 4 are start and end time, and position 5 below is the wiki
					// id. Positions 1 and 2 are channel id and date.
					String startT = cursorR.getString(3);
					String endT = cursorR.getString(4);		
					dtvUtils.showDTVLog("DatabaseMethod2012-9-24@@@@@@@@@", "curTime is"+curTime+ "startT is "+ startT+"endT is "+ endT);
					dtvUtils.showDTVLog("DatabaseMethod2012-9-24#######", "curTime.compareTo(startT)" + curTime.compareTo(startT) + "curTime.compareTo(endT)" + curTime.compareTo(endT));
					if (curTime.compareTo(startT) >=0 && curTime.compareTo(endT) <= 0)
					{
						curWiki=cursorR.getString(5);
					}		
			} else {
				dtvUtils.showDTVLog("DatabaseMethod2012-9-24=========", "database for CHANNEL_LIVE_DETAIL_TABLE is null");
			}
		} else {
			dtvUtils.showDTVLog("DatabaseMethod2012-9-24!!!!!!!!", "cursorR is null");
		}
		return curWiki;
	}

	/**
	 * Before play schedule rows are added, this deletes every row of the first wiki id returned by
	 * the grouped query once RECORD_PLAY_INFOR_MAXNUM distinct wiki ids are stored. Example: five
	 * wiki ids cached means one whole group is removed, leaving four. The method returns false on
	 * every path.
	 */
	public boolean prepareForInsertProgramPlayInfor() {
		boolean bRet = false;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "prepareForInsertProgramPlayInfor " + sqle.toString());
			return bRet;
		}

		String[] columns = new String[] { PLAY_WIKI_ID };
		Cursor curPlayInfor = db.query(PROGRAM_PLAY_INFOR_TABLE, columns, null, null, PLAY_WIKI_ID,
				null, null);
		if (curPlayInfor != null && curPlayInfor.moveToFirst()
				&& curPlayInfor.getCount() >= RECORD_PLAY_INFOR_MAXNUM) {
			String whereClause = PLAY_WIKI_ID + "=?";
			String[] whereArgs = new String[] { curPlayInfor.getString(0) };
			db.delete(PROGRAM_PLAY_INFOR_TABLE, whereClause, whereArgs);
		}

		if (curPlayInfor != null) {
			dtvUtils.showDTVLog(TAG, "prepareForInsertDateInfor cursor count is"
					+ curPlayInfor.getCount() + " return " + bRet);
			curPlayInfor.close();
		}
		db.close();

		return false;
	}

	/**
	 * Returns the live rows of one channel code as an open cursor, or null on open failure.
	 */
	public Cursor getLiveByChannel(String channelCode) {
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getLiveByChannel " + sqle.toString());
			return null;
		}

		String whereGet = LIVE_ALL_CHANNEL_CODE + "=?";
		String[] whereArgs = new String[] { channelCode };
		Cursor cursor = db.query(LIVE_BY_CHANNEL_TABLE, null, whereGet, whereArgs, null, null,
				null);

		return cursor;
	}

	/**
	 * Both the open and the delete are inside the try block, so an SQLiteException from either one
	 * returns -1. Otherwise it returns the number of rows removed for the tag.
	 */
	public int deleteLiveProgrameByTag(String liveTag) {
		int num = 0;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String whereClause = LIVE_CATEGORY + "=?";
			String[] whereArgs = new String[] { liveTag };
			num = db.delete(LIVE_BY_CATEGORY_TABLE, whereClause, whereArgs);
			dtvUtils.showDTVLog("database delect ", "2012-9-4  num is" + num);
			db.close();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "deleteLiveProgrameByTag " + sqle.toString());
			return -1;
		}

		return num;
	}

	/**
	 * Returns the number of live rows removed for the channel code, or -1 if the database cannot
	 * be opened.
	 */
	public int deleteLiveProgrameByChannel(String channelCode) {
		int num = 0;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "deleteLiveProgrameByChannel " + sqle.toString());
			return -1;
		}
		String whereClause = LIVE_ALL_CHANNEL_CODE + "=?";
		String[] whereArgs = new String[] { channelCode };
		num = db.delete(LIVE_BY_CHANNEL_TABLE, whereClause, whereArgs);
		db.close();
		return num;
	}

	/**
	 * Appends one channel row with no duplicate check, so calling it twice for the same code
	 * stores two rows.
	 */
	public void addChannelItem(String channelCode, String channelId, String channelName,
			String ChannelLogo) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addChannelItem " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(CHANNEL_CODE, channelCode);
		values.put(CHANNEL_ID, channelId);
		values.put(CHANNEL_NAME, channelName);
		values.put(CHANNEL_LOGO, ChannelLogo);

		// insertOrThrow is not caught, so a failed insert propagates as an exception and the close
		// below is skipped.
		long rowId = db.insertOrThrow(CHANNEL_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));

		db.close();
	}

	/**
	 * Adds one schedule row. Callers are expected to run prepareForInsertDateInfor first so that
	 * the distinct-channel cap holds.
	 */
	public void addChannelDateProgramItem(String dateChannelCode, String programName,
			String programTime, String programDate, String programWikiId,
			String programWikiCover, String programEndTime, String programTags) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addChannelDateProgramItem " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(DATE_CHANNEL_CODE, dateChannelCode);
		values.put(PROGRAM_NAME, programName);
		values.put(PROGRAM_TIME, programTime);
		values.put(PROGRAM_DATE, programDate);
		values.put(PROGRAM_WIKIID, programWikiId);
		values.put(PROGRAM_WIKI_COVER, programWikiCover);
		values.put(PROGRAM_END_TIME, programEndTime);
		values.put(PROGRAM_TAGS, programTags);

		long rowId = db.insertOrThrow(CHANNEL_DATE_PROGRAM_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));

		db.close();
	}

	/**
	 * Removes every schedule row for one channel code, for example before the channel's schedule
	 * is re-stored.
	 */
	public void deleteChannelDateProgramInfor(String channelCode) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "deleteChannelDateProgramInfor " + sqle.toString());
			return;
		}

		String whereClause = DATE_CHANNEL_CODE + "=?";
		String[] whereArgs = new String[] { channelCode };
		db.delete(CHANNEL_DATE_PROGRAM_TABLE, whereClause, whereArgs);

		db.close();
	}

	/**
	 * Inserts one detail row. When the table already holds RECORD_DETAIL_MAXNUM rows, the wiki id
	 * of the first row returned is evicted first. Example: with 30 rows present, all detail rows
	 * and play sources sharing that id are deleted, then the new row goes in. Repeated inserts of
	 * the same id are not merged.
	 */
	public void addProgramDetailItem(String wiki_id, String alias, String content, String country,
			String createAt, String htmlCache, String tags, String title, String coverUrl,
			String updateAt, String director, String writer, String starring, String stillUrls) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addProgramDetailItem " + sqle.toString());
			return;
		}

		Cursor curDetail = db.rawQuery("select * from " + PROGRAM_INFOR_TABLE, null);
		if (curDetail != null && curDetail.moveToFirst()
				&& curDetail.getCount() >= RECORD_DETAIL_MAXNUM) {
			String whereClause = DETAIL_WIKI_ID + "=?";
			// Column 1 is DETAIL_WIKI_ID. Deleting by that id rather than by _id removes every
			// duplicate row with the same id.
			String[] whereArgs = new String[] { curDetail.getString(1) };
			db.delete(PROGRAM_INFOR_TABLE, whereClause, whereArgs);

			// The play sources of the evicted program are removed too, so no orphaned source rows
			// remain for it.
			db.delete(VIDEO_PLAY_SOURCE_TABLE, VIDEO_WIKI_ID + "=?", whereArgs);
		}
		if (curDetail != null) {
			curDetail.close();
		}

		ContentValues values = new ContentValues();
		values.put(DETAIL_WIKI_ID, wiki_id);
		values.put(DETAIL_ALIAS, alias);
		values.put(DETAIL_CONTENT, content);
		values.put(DETAIL_COUNTRY, country);
		values.put(DETAIL_CREATE_AT, createAt);
		values.put(DETAIL_HTML_CACHE, htmlCache);
		values.put(DETAIL_TAGS, tags);
		values.put(DETAIL_TITLE, title);
		values.put(DETAIL_COVER_URL, coverUrl);
		values.put(DETAIL_UPDATE_AT, updateAt);
		values.put(DETAIL_DIRECTOR, director);
		values.put(DETAIL_WRITER, writer);
		values.put(DETAIL_STARRING, starring);
		values.put(DETAIL_STILLURLS, stillUrls);

		long rowId = db.insertOrThrow(PROGRAM_INFOR_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addProgramDetailItem rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Appends one play-source row with integer columns stored as INTEGER. There is no cap and no
	 * duplicate check in this table.
	 */
	public void addProgramSourceItem(String wiki_id, String sourceName, int sourceIndex,
			int sourceSize, int sourceLength, String sourceFormat, int sourceRate, int sourceVip,
			String sourceUrl, int sourceLive) {

		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addProgramSourceItem " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(VIDEO_WIKI_ID, wiki_id);
		values.put(SOURCE_NAME, sourceName);
		values.put(SOURCE_INDEX, sourceIndex);
		values.put(SOURCE_SIZE, sourceSize);
		values.put(SOURCE_LENGTH, sourceLength);
		values.put(SOURCE_FORMAT, sourceFormat);
		values.put(SOURCE_RATE, sourceRate);
		values.put(SOURCE_VIP, sourceVip);
		values.put(SOURCE_URL, sourceUrl);
		values.put(SOURCE_LIVE, sourceLive);

		long rowId = db.insertOrThrow(VIDEO_PLAY_SOURCE_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addProgramSourceItem rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Appends one tag row with no duplicate check. clearDbDatas is the only method shown that
	 * empties this table.
	 */
	public void addLiveTagsItem(String liveTag) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addLiveTagsItem " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LIVE_TAG, liveTag);

		long rowId = db.insertOrThrow(LIVE_TAG_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addLiveTagsItem rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Appends one live-by-category row. liveCatGetTime is a long stored in a DOUBLE-declared
	 * column. getLiveProgrameByTag later sorts these rows by liveCatHot.
	 */
	public void addLiveProgramByTag(String liveCat, String catCover, String liveCatNameWiki,
			String liveCatName, String liveCatStartTime, String liveCatEndTime,
			String liveCatStatus, String liveCatChannelName, String liveCatChannelLogo,
			String liveCatTags, String liveCatWikiId, String liveCatChannelCode,
			int liveCatHot, long liveCatGetTime) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addLiveProgramByTag " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LIVE_CATEGORY, liveCat);
		values.put(LIVE_CATEGORY_COVER, catCover);
		values.put(LIVE_CATEGORY_NAME_WIKI, liveCatNameWiki);
		values.put(LIVE_CATEGORY_NAME, liveCatName);
		values.put(LIVE_CATEGORY_START_TIME, liveCatStartTime);
		values.put(LIVE_CATEGORY_END_TIME, liveCatEndTime);
		values.put(LIVE_CATEGORY_STATUS, liveCatStatus);
		values.put(LIVE_CATEGORY_CHANNEL_NAME, liveCatChannelName);
		values.put(LIVE_CATEGORY_CHANNEL_LOGO, liveCatChannelLogo);
		values.put(LIVE_CATEGORY_TAGS, liveCatTags);
		values.put(LIVE_CATEGORY_WIKI_ID, liveCatWikiId);
		values.put(LIVE_CATEGORY_CHANNELCODE, liveCatChannelCode);
		values.put(LIVE_CATEGORY_HOT, liveCatHot);
		values.put(LIVE_CATEGORY_GET_TIME, liveCatGetTime);

		long rowId = db.insertOrThrow(LIVE_BY_CATEGORY_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addLiveProgramByTag rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Appends one play schedule row. prepareForInsertProgramPlayInfor is the method that enforces
	 * the distinct-wiki-id cap before these inserts.
	 */
	public void addPlayInfor(String playWikiId, String playCover, String playDate, String playName,
			String playChannelName, String playTime, String playWeek, String playEndTime) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addPlayInfor " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(PLAY_WIKI_ID, playWikiId);
		values.put(PLAY_COVER, playCover);
		values.put(PLAY_DATE, playDate);
		values.put(PLAY_NAME, playName);
		values.put(PLAY_CHANNEL_NAME, playChannelName);
		values.put(PLAY_TIME, playTime);
		values.put(PLAY_WEEK, playWeek);
		values.put(PLAY_ENDTIME, playEndTime);

		long rowId = db.insertOrThrow(PROGRAM_PLAY_INFOR_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addPlayInfor rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Appends one live-by-channel row. deleteLiveProgrameByChannel can clear a channel's rows
	 * before new ones are added.
	 */
	public void addLiveByChannelInfor(String channelCode, String name, String time,
			String channelName, String channelLogo, String status, String wikiId,
			long getTime) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addLiveByChannelInfor " + sqle.toString());
			return;
		}

		ContentValues values = new ContentValues();
		values.put(LIVE_ALL_CHANNEL_CODE, channelCode);
		values.put(LIVE_ALL_NAME, name);
		values.put(LIVE_ALL_TIME, time);
		values.put(LIVE_ALL_CHANNEL_NAME, channelName);
		values.put(LIVE_ALL_CHANNEL_LOGO, channelLogo);
		values.put(LIVE_ALL_STATUS, status);
		values.put(LIVE_ALL_WIKI_ID, wikiId);
		values.put(LIVE_ALL_GET_TIME, getTime);

		long rowId = db.insertOrThrow(LIVE_BY_CHANNEL_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addLiveByChannelInfor rowId is " + String.valueOf(rowId));
		db.close();
	}

	/**
	 * Returns the whole play history as an open cursor, or null on open failure.
	 */
	public Cursor getPlayRecord() {
		SQLiteDatabase db;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "getPlayRecord " + sqle.toString());
			return cursor;
		}

		cursor = db.rawQuery("select * from " + VIDEO_PLAY_RECORD_TABLE, null);

		return cursor;
	}
	
	/**
	 * Keeps the history at RECORD_PLAY_MAX rows. Once ten or more exist, the first row returned is
	 * deleted by its _id (column 0) before the insert. Example: with ten rows present, one is
	 * removed, so ten remain after the new insert.
	 */
	public void addPlayRecordItem(String programName, String progwikiId, String programUrl,
			String progEpisodes, String breakTime, String totaltime, String isvod) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addChannelItem " + sqle.toString());
			return;
		}
		Cursor curDetail = db.rawQuery("select * from " + VIDEO_PLAY_RECORD_TABLE, null);
		if (curDetail != null && curDetail.moveToFirst()
				&& curDetail.getCount() >= RECORD_PLAY_MAX) {
			String whereClause = "_id=?";
			String[] whereArgs = new String[] { curDetail.getString(0) };
			db.delete(VIDEO_PLAY_RECORD_TABLE, whereClause, whereArgs);
		}

		ContentValues values = new ContentValues();
		values.put(VIDEO_PLAY_PROGRAM_NAME, programName);
		values.put(VIDEO_PLAY_PROGRAM_ID, progwikiId);
		values.put(VIDEO_PLAY_PROGRAM_URL, programUrl);
		values.put(VIDEO_PLAY_PROGRAM_EPISODES, progEpisodes);
		values.put(VIDEO_PLAY_BREAKTIME, breakTime);
		values.put(VIDEO_PLAY_TOTALTIME, totaltime);
		values.put(VIDEO_PLAY_ISVOD, isvod);

		long rowId = db.insertOrThrow(VIDEO_PLAY_RECORD_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));

		db.close();
	}
	
	/**
	 * Replaces the current-program row for a channel id: existing rows for that id are deleted
	 * first, then one new row is inserted. getChannelDtailwiki relies on this to find a single row
	 * per channel.
	 */
	public void addChannelDetailItem( String channelId, String channelDate,String startTime, String endTime, String wikiId) {
		
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (SQLiteException sqle) {
			Log.e(TAG, "addChannelItem " + sqle.toString());
			return;
		}
		
		String whereClause = CHANNEL_LIVE_DETAIL_CHANNEL_ID + "=?";
		String[] whereArgs = new String[] { channelId };
		db.delete(CHANNEL_LIVE_DETAIL_TABLE, whereClause, whereArgs);

		ContentValues values = new ContentValues();
		values.put(CHANNEL_LIVE_DETAIL_CHANNEL_ID, channelId);
		values.put(CHANNEL_LIVE_DETAIL_DATE, channelDate);
		values.put(CHANNEL_LIVE_DETAIL_STIME, startTime);
		values.put(CHANNEL_LIVE_DETAIL_ETIME, endTime);
		values.put(CHANNEL_LIVE_DETAIL_WIKIID, wikiId);

		long rowId = db.insertOrThrow(CHANNEL_LIVE_DETAIL_TABLE, null, values);
		dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));

		db.close();

	}

}
