/*
 * Keeps a channel database on the device in a local SQLite file managed by SQLiteOpenHelper,
 * filled on a writable open by copying a prebuilt database out of the app's assets. The overridden
 * getWritableDatabase looks for the net-channel mapping table. When that table is missing, it
 * closes the file, overwrites it with the asset and reopens it. Each public method opens the
 * database itself, works on one of three tables (current channels, list version code, net-to-DTV
 * channel map), closes it again and logs SQLite errors instead of throwing them. Lookups fall back
 * to -1, an empty string or an empty list.
 */
package com.ralsadex.weixin.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ChannelDatabase extends SQLiteOpenHelper {
	private final String TAG = "ChannelDatabase";
	private Context context;
	/**
	 * Name of the on-device file the helper opens; SRC_DATABASE_NAME is the asset copied over it
	 * when the mapping table is absent.
	 */
	private static final String DATABASE_NAME = "data_dtv_channels_infor.db";
	private static final String SRC_DATABASE_NAME = "dtv_channels_infor.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Column names: the alias and the two net-channel columns are read from NET_CHANNEL_DTV_TABLE,
	 * the TV name and number columns belong to DTV_CURRENT_CHANNEL_TABLE, and CHANNEL_LIST_VERCODE
	 * belongs to DTV_CURRENTLIST_VERCODE.
	 */
	public static final String DTV_CHANNEL_ALIAN = "dtvChannelAlias";
	public static final String TV_CHANNEL_NAME = "tvChannelName";
	public static final String TV_CHANNEL_NUM = "tvChannelNum";
	public static final String NET_CHANNEL_NAME = "netChannelName";
	public static final String NET_CHANNEL_CODE = "netChannelCode";
	public static final String CHANNEL_LIST_VERCODE = "dtvChannelListVercode";
	public static final String DTV_CURRENT_CHANNEL_TABLE = "tbCurrentChannel";
	public static final String DTV_CURRENTLIST_VERCODE = "tbCurrentListVercode";
	public static final String NET_CHANNEL_DTV_TABLE = "tbNetChannelToDtvMap";
	
	/**
	 * Resolved once, so that copyDatabase writes the asset onto exactly the file that
	 * super.getWritableDatabase reopens afterwards.
	 */
	private File databasePath;
	
	
	
	public ChannelDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.databasePath = context.getDatabasePath(DATABASE_NAME);
	}
	/**
	 * Opens through the helper, and if the mapping table is not found (as with a brand-new empty
	 * file) replaces the file with the asset copy and returns the reopened handle. Returns null
	 * when the asset can't be read or the file can't be written, which is why each writer below
	 * checks for null before use.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase mSQLiteDB = super.getWritableDatabase();
		boolean isExistDB = tabIsExist(NET_CHANNEL_DTV_TABLE);
		if ( !isExistDB )
		{
			try {
				Log.v(TAG, "copy copy copy===========");
				mSQLiteDB = copyDatabase(mSQLiteDB);
			} catch (IOException e) {
				Log.wtf(TAG, e.toString());
				return null;
			}
		}
		return mSQLiteDB;
	}
	/**
	 * Counts sqlite_master entries of type table with the trimmed name, so " tbX " matches tbX,
	 * and reports true only for a count above zero. A null name, an empty cursor or any exception
	 * gives false, and the cursor is closed in finally whenever one was created.
	 */
	public boolean tabIsExist(String tabName){
	       boolean result = false;
	        if(tabName == null){
	               return false;
	        }
	       Cursor cursor = null;
		   try {
			 SQLiteDatabase db = this.getReadableDatabase();
		     String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			 cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			 if(cursor!=null && cursor.moveToNext()){
				 int count = cursor.getInt(0);
				 if(count>0){
			        result = true;
				  }
				}
			} catch (Exception e) {
			}finally{
				if(null != cursor){
				    cursor.close();
				  }
				}
			return result;
	}
	
	/**
	 * Copies database from source local assets-folder to standard android application database-folder
	 * 
	 * @param mSQLiteDB
	 *            The currently opened database, closed before the copy
	 * @throws IOException
	 *             Thrown when can"t create output android database file or can"t read local asset database file or can"t copy database files
	 */
	private SQLiteDatabase copyDatabase(SQLiteDatabase mSQLiteDB) throws IOException {
		
		/*
		 * Close SQLiteOpenHelper so it will commit the created empty database
		 * to internal storage.
		 */
		mSQLiteDB.close();

		/*
		 * Open the database in the application package
		 */
		InputStream databaseInputStream = null;
		// A failure to open the asset is logged and rethrown, which makes getWritableDatabase
		// return null.
		try {
			databaseInputStream = context.getAssets().open(SRC_DATABASE_NAME);
		}
		catch (IOException e) {
			Log.e(TAG, "copyDatabase input IOException " + e.toString());
			throw e;
		}
		

		/*
		 * Open the empty database in the standard location
		 */
		OutputStream databaseOutputstream = new FileOutputStream(this.databasePath);

		/*
		 * Copy database file to application database path
		 */
		copy(databaseInputStream, databaseOutputstream);

		/*
		 * Try to open database again to see if database is OK
		 */
		return super.getWritableDatabase();
	}

	/**
	 * Streams src into dest until read returns -1 and returns the byte count. Only the length
	 * bytes read each time are written, since a read may fill less than the buffer. For example, a
	 * 10000-byte asset read in full chunks goes 4096 + 4096 + 1808 = 10000.
	 */
	private static int copy(InputStream src, OutputStream dest) throws IOException {

		byte[] buffer = new byte[4096];
		int length;
		int total = 0;
		
		while ((length = src.read(buffer)) != -1) {
			dest.write(buffer, 0, length);
			total += length;
		}

		return total;

	}

	/**
	 * No tables are created here; they come from the asset copy made in getWritableDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Runs only when DATABASE_VERSION exceeds the stored version; with the version at 1 nothing is
	 * migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Deletes every row but keeps the table; a null handle from getWritableDatabase turns the call
	 * into a no-op.
	 */
	public void clearCurrentChannelTable(){
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null == db) {
				return;
			}
			String delsql = "delete from "+DTV_CURRENT_CHANNEL_TABLE;
			db.execSQL(delsql);
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "clearCurrentChannelListVersionTable exception " + e.toString());
		}
	}

	/**
	 * Empties the version table; getChannelListVerCode reads only the first row, so calling this
	 * before addChannelVersionCode replaces the value it returns.
	 */
	public void clearCurrentChannelListVersionTable(){
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null == db) {
				return;
			}
			String delsql = "delete from "+DTV_CURRENTLIST_VERCODE;
			db.execSQL(delsql);
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "clearCurrentChannelListVersionTable exception " + e.toString());
		}
	}
	
	/**
	 * Inserts one name-to-number row without checking for an existing name; getChannelNum later
	 * returns the number from whichever matching row the query yields first.
	 */
	public void addChannelItem(int channelNum, String channelAlias) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null == db) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put(ChannelDatabase.TV_CHANNEL_NUM, channelNum);
			values.put(ChannelDatabase.TV_CHANNEL_NAME, channelAlias);
			long idx = db.insertOrThrow(DTV_CURRENT_CHANNEL_TABLE, null, values);
			Log.v(TAG, "addSettingItem rowId is " + String.valueOf(idx));
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "addChannelItem exception " + e.toString());
		}
	}
	
	/**
	 * Adds a version row without removing earlier ones, so clear the table first to be sure
	 * getChannelListVerCode sees the new value.
	 */
	public void addChannelVersionCode(String versioncode) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null == db) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put(CHANNEL_LIST_VERCODE, versioncode);
			long idx = db.insertOrThrow(DTV_CURRENTLIST_VERCODE, null, values);
			Log.v(TAG, "addSettingItem rowId is " + String.valueOf(idx));
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "addChannelVersionCode exception " + e.toString());
		}
	}
	
	/**
	 * Returns the version column of the first row, or an empty string when the table is empty or
	 * the query fails. Uses getReadableDatabase, which skips the asset-copy check done in
	 * getWritableDatabase.
	 */
	public String getChannelListVerCode() {
		String channellistversion = "";
		try {
			SQLiteDatabase db = getReadableDatabase();
			String[] colums = { CHANNEL_LIST_VERCODE };
			Cursor cursorR = db.query(DTV_CURRENTLIST_VERCODE, colums, null, null, null, null, null);
			
			if ((null != cursorR) && (cursorR.moveToFirst())) {
				channellistversion = cursorR.getString(0);
				Log.v(TAG, "channellistversion code  is " + cursorR.getString(0));
			}
			
			if(null != cursorR){
				cursorR.close();
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getChannelListVerCode exception " + e.toString());
		}
		
		return channellistversion;
	}
	
	/**
	 * Splits channelAlias into candidate names and returns the number of the first current-channel
	 * row whose name equals any of them. Returns -1 when the list can't be parsed or nothing
	 * matches. For "CCTV1, 'CCTV 1'" the parser gives two values, so the filter becomes
	 * tvChannelName IN(?,?) with both bound as arguments.
	 */
	public int getChannelNum(String channelAlias) {
		int channelNum = -1;
		Log.v(TAG, "getChannelNum channelAlias is " +channelAlias);
		try {
			SQLiteDatabase db = getReadableDatabase();
			String[] colums = { TV_CHANNEL_NUM, TV_CHANNEL_NAME };
			String[] aliasValues = parseAliasList(channelAlias);
			if (aliasValues == null || aliasValues.length == 0) {
				db.close();
				return channelNum;
			}
			// One placeholder per value keeps the names out of the SQL text; the count must equal
			// aliasValues.length for binding to succeed.
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < aliasValues.length; i++) {
				placeholders.append(i == 0 ? "?" : ",?");
			}
			Cursor cursorR = db.query(DTV_CURRENT_CHANNEL_TABLE, colums, TV_CHANNEL_NAME + " IN(" + placeholders + ")", aliasValues, null, null, null);

			if ((null != cursorR) && (cursorR.moveToFirst())) {
				channelNum = cursorR.getInt(0);
				String channelName = cursorR.getString(1);
				Log.v(TAG, "channelName is " + channelName + " channelNum is " + channelNum);
			}
			
			if(null != cursorR){
				cursorR.close();
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getChannelNum exception " + e.toString());
		}
		
		return channelNum;
	}

	/**
	 * Parses a comma-separated list whose items are either bare text (trimmed) or single-quoted
	 * strings where '' stands for one quote. For example, " 'A''B' , C " gives ["A'B", "C"].
	 * Returns null for null input, for an empty or blank item (so "" and "a,,b" both fail), for an
	 * unclosed quote, or when anything but a comma follows a closing quote, as in "'a'b".
	 */
	private static String[] parseAliasList(String list) {
		if (list == null) {
			return null;
		}
		ArrayList<String> values = new ArrayList<String>();
		int i = 0;
		int n = list.length();
		while (true) {
			while (i < n && Character.isWhitespace(list.charAt(i))) i++;
			StringBuilder sb = new StringBuilder();
			if (i < n && list.charAt(i) == '\'') {
				i++;
				while (true) {
					// Reaching the end inside quotes means the quote never closed.
					if (i >= n) return null;
					char c = list.charAt(i++);
					if (c == '\'') {
						// A doubled quote is a literal quote character; a single one ends the
						// item.
						if (i < n && list.charAt(i) == '\'') {
							sb.append('\'');
							i++;
						} else {
							break;
						}
					} else {
						sb.append(c);
					}
				}
			} else {
				int start = i;
				while (i < n && list.charAt(i) != ',') i++;
				String token = list.substring(start, i).trim();
				if (token.length() == 0) return null;
				sb.append(token);
			}
			values.add(sb.toString());
			while (i < n && Character.isWhitespace(list.charAt(i))) i++;
			if (i >= n) break;
			// Items must be separated by commas; only whitespace may stand between an item and its
			// comma.
			if (list.charAt(i) != ',') return null;
			i++;
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * Exact-match lookup of one name with no list parsing, so commas and quotes are compared as
	 * they are. Returns the number from the first matching row, or -1.
	 */
	public int getChannelNumByName(String channelName) {
		int channelNum = -1;
		
		Log.v(TAG, "getChannelNum channelAlias is " +channelName);
		try {
			SQLiteDatabase db = getReadableDatabase();

			String wherestr = TV_CHANNEL_NAME + "=?";
			String[] columns = { TV_CHANNEL_NUM, TV_CHANNEL_NAME };
			String[] wherevalues = { channelName };
			
			Cursor cursorR = db.query(DTV_CURRENT_CHANNEL_TABLE, columns, wherestr, wherevalues,null, null, null);

			if ((null != cursorR) && (cursorR.moveToFirst())) {
				channelNum = cursorR.getInt(0);
				String retChannelName = cursorR.getString(1);
				Log.v(TAG, "channelName is " + retChannelName + " channelNum is " + channelNum);
			}

			if(null != cursorR){
				cursorR.close();
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getChannelNumByName exception " + e.toString());
		}
		
		return channelNum;
	}
	
	/**
	 * Puts a backslash before [, %, _ and -, and turns ' into \'' so the quote is also doubled.
	 * For example, "A_B'C" becomes "A\_B\''C". Null is returned unchanged.
	 */
	public static String convertToQueryString(String chinestr){
		String query = chinestr;
		if (query != null) {
			query = query.replace("[", "\\[").replace("'", "\\''").replace("%", "\\%").replace("_", "\\_").replace("-", "\\-");
		}
		return query;
	}

	/**
	 * Collects the alias column of every mapping row whose net channel name equals the argument,
	 * in cursor order. Returns an empty list when the database can't be opened, nothing matches or
	 * the query fails. Because it opens through getWritableDatabase, a call may trigger the asset
	 * copy.
	 */
	public ArrayList<String> getMapChannelsByName(String netChannelName) {
		
		ArrayList<String> retMapChannels = new ArrayList<String>();
		
		try {
			
			SQLiteDatabase db = getWritableDatabase();	
			if(null == db){
				Log.e(TAG, "getMapChannelsByCode db is null!!!!");
				return retMapChannels;
			}
			
			String[] columns = new String[] {DTV_CHANNEL_ALIAN};
			String selection = NET_CHANNEL_NAME+"=?";
			String[] selectionArgs = new String[] {netChannelName};
			
		    Cursor cur = db.query(NET_CHANNEL_DTV_TABLE,columns,selection,selectionArgs,null,null,null);
		    
		    if((null != cur) && (cur.moveToFirst())) {
		    	do {
			    	String DtvAlias = cur.getString(0);
			    	retMapChannels.add(DtvAlias);	
		      }while(cur.moveToNext());
		    }
		    
			if(null != cur){
				cur.close();
			}
			else
			{
				Log.e(TAG, "getMapChannelsByName cur is null!!!!");
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getMapChannelsByName exception " + e.toString());
		}
		
		int size = retMapChannels.size();
		Log.i(TAG, "getMapChannelsByName  size is "+ size);
		
		return retMapChannels;
	}
	

	/**
	 * Same as getMapChannelsByName but matches on the net channel code column.
	 */
	public ArrayList<String> getMapChannelsByCode(String netChannelCode) {
		
		ArrayList<String> retMapChannels = new ArrayList<String>();
		
		try {
			
			SQLiteDatabase db = getWritableDatabase();	
			if(null == db){
				Log.e(TAG, "getMapChannelsByCode db is null!!!!");
				return retMapChannels;
			}
			
			String[] columns = new String[] {DTV_CHANNEL_ALIAN};
			String selection = NET_CHANNEL_CODE+"=?";
			String[] selectionArgs = new String[] {netChannelCode};
			
		    Cursor cur = db.query(NET_CHANNEL_DTV_TABLE,columns,selection,selectionArgs,null,null,null);
		    
		    if((null != cur) && (cur.moveToFirst())) {
		    	do {
			    	String DtvAlias = cur.getString(0);
			    	retMapChannels.add(DtvAlias);	
		      }while(cur.moveToNext());
		    }
		    
			if(null != cur){
				cur.close();
			}
			else
			{
				Log.e(TAG, "getMapChannelsByCode cur is null!!!!");
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getMapChannelsByCode exception " + e.toString());
		}
		
		int size = retMapChannels.size();
		Log.i(TAG, "getMapChannelsByCode  size is "+ size);
		
		return retMapChannels;
	}
	
	/**
	 * Joins the aliases of every mapping row for the code with commas, so rows A and B give "A,B",
	 * and returns "" when there are none. The result is the bare-item form parseAliasList accepts,
	 * as long as no alias contains a comma, starts with a quote or is blank.
	 */
	public String getStringAliasByCode(String netChannelCode) {
		
		String retChannels = "";
		
		try {
			
			SQLiteDatabase db = getWritableDatabase();	
			if(null == db){
				Log.e(TAG, "getStringAliasByCode db is null!!!!");
				return retChannels;
			}
			
			String[] columns = new String[] {DTV_CHANNEL_ALIAN};
			String selection = NET_CHANNEL_CODE+"=?";
			String[] selectionArgs = new String[] {netChannelCode};
			
		    Cursor cur = db.query(NET_CHANNEL_DTV_TABLE,columns,selection,selectionArgs,null,null,null);
		    
		    if((null != cur) && (cur.moveToFirst())) {
		    	do {
			    	// While the result is still empty the alias is taken as it is, so no leading
			    	// comma is written.
			    	if(retChannels.equals("")){
			    		retChannels = cur.getString(0);
			    	}
			    	else{
			    		retChannels = retChannels+","+cur.getString(0);
			    	}	
		      }while(cur.moveToNext());
		    }
		    
			if(null != cur){
				cur.close();
			}
			else
			{
				Log.e(TAG, "getStringAliasByCode cur is null!!!!");
			}
			
			db.close();
		} catch (SQLiteException e) {
			Log.e(TAG, "getStringAliasByCode exception " + e.toString());
		}
		
		Log.i(TAG, "getStringAliasByCode retChannels is "+ retChannels);
		
		return retChannels;
	}
	
}
