/*
 * Keeps a local SQLite database of DTV channel data. It holds a mapping table from network channel
 * names and codes to DTV channel aliases, copied whole from a bundled asset file, plus two tables
 * the app fills itself with the current channel list and its version code. Every open through
 * getWritableDatabase runs prepareDb, which first restores the mapping table by overwriting the
 * file if it is missing, then creates the other two tables if absent. Read paths using
 * getReadableDatabase run only the check for the table they query. Each public method opens the
 * database, does one query or write, and closes it again.
 */
package com.ralsadex.all.dtv.getData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.ralsadex.all.dtv.dtvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ChannelDatabase extends SQLiteOpenHelper {
    
    private final String TAG = "ChannelDatabase";
    
    /**
     * File name of the working database in the app's database directory; it differs from
     * SRC_DATABASE_NAME, the asset that is copied into it.
     */
    private static final String DATABASE_NAME = "data_dtv_channels_infor.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The code never creates this table, so it exists only after the asset has been copied; its
     * presence is the test for whether a copy is needed.
     */
    public static final String NET_CHANNEL_DTV_TABLE = "tbNetChannelToDtvMap";//正式网络频道表单
    public static final String DTV_CURRENT_CHANNEL_TABLE = "tbCurrentChannel";
    public static final String DTV_CURRENTLIST_VERCODE = "tbCurrentListVercode";
    
    
    /**
     * Columns of the mapping table; since the table comes from the asset, these names must match
     * the schema of the bundled file.
     */
    public static final String DTV_CHANNEL_ALIAN = "dtvChannelAlias";
    public static final String NET_CHANNEL_PIC = "dtvChannelImgName";
    public static final String NET_CHANNEL_NAME = "netChannelName";
    public static final String NET_CHANNEL_CODE = "netChannelCode";
    /**
     * Columns of the current-channel table that checkCurrentChannelTable creates.
     */
    public static final String TV_CHANNEL_NUM = "tvChannelNum";
    public static final String TV_CHANNEL_NAME = "tvChannelName";
    /**
     * Single column of the version table.
     */
    public static final String CHANNEL_LIST_VERCODE = "dtvChannelListVercode";
    private static final String SRC_DATABASE_NAME = "dtv_channels_infor.db";

    /**
     * Resolved once in the constructor; doCopyDatabase writes the asset bytes straight to this
     * path.
     */
    private File databasePath;
    private Context context;

    public ChannelDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        databasePath = context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * Runs prepareDb on every writable open so the three tables exist before the caller uses the
     * handle; the handle returned may be a reopened one if the file was copied.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        db = prepareDb(db);
        return db;
    }

    /**
     * Order matters: the mapping check runs first because copying overwrites the whole file, which
     * would discard the two app tables if they had been created before it. The handle returned by
     * the copy step is passed on, so the later steps work on the reopened database.
     */
    private SQLiteDatabase prepareDb(SQLiteDatabase db) {
        db = checkNetChannelDtvTable(db, true);
        checkCurrentChannelTable(db);
        checkCurrentVersion(db);
        return db;
    }

    /**
     * Creates the version table, whose single text column holds the channel list version code,
     * only when tabIsExist reports it missing.
     */
    private void checkCurrentVersion(SQLiteDatabase db) {
        if (!tabIsExist(DTV_CURRENTLIST_VERCODE)) {
            dtvUtils.showDTVLog(TAG, "onCreate to create table DTV_CURRENTLIST_VERCODE!!!!!");
            String sql = "CREATE TABLE IF NOT EXISTS "
                       + DTV_CURRENTLIST_VERCODE
                       + "("
                       + CHANNEL_LIST_VERCODE + " TEXT"
                       + ");";
            db.execSQL(sql);
        }
    }

    /**
     * Creates the current-channel table with an autoincrement _id, channel number and name; this
     * runs on each getWritableDatabase and before both channel-number lookups.
     */
    private void checkCurrentChannelTable(SQLiteDatabase db) {
        if (!tabIsExist(DTV_CURRENT_CHANNEL_TABLE)) {
            dtvUtils.showDTVLog(TAG, "onCreate to create table!!!!!");
            String sql = "CREATE TABLE IF NOT EXISTS "
                       + DTV_CURRENT_CHANNEL_TABLE
                       + "("
                       + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                       + TV_CHANNEL_NUM + " INTEGER,"
                       + TV_CHANNEL_NAME + " TEXT"
                       + ");";
            db.execSQL(sql);
        }
    }

    // Copies the bundled database from assets when the mapping table is missing
    private SQLiteDatabase checkNetChannelDtvTable(SQLiteDatabase db, boolean write) {
        // Returns the handle to use afterwards: the same db when the table exists, otherwise the
        // reopened one, writable or readable as write selects.
        SQLiteDatabase retDb = db;
        if (!tabIsExist(NET_CHANNEL_DTV_TABLE)) {
            dtvUtils.showDTVLog(TAG, "copy copy copy===========");
            retDb = copyDatabase(db, write);
        }
        return retDb;
    }

     /**
      * Counts sqlite_master rows of type table with the trimmed name, so " tbCurrentChannel "
      * matches tbCurrentChannel. A null name or any exception during the query gives false, so a
      * failed lookup of the mapping table leads to a copy. The cursor is closed in every case.
      */
     public boolean tabIsExist(String tabName) {
        boolean result = false;
        if(tabName == null){
            return false;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db0 = getReadableDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            c = db0.rawQuery(sql, new String[]{tabName.trim()});
            if (c != null) {
                if (c.moveToNext()) {
                    int count = c.getInt(0);
                    if( count > 0){
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
        }finally{
            if(c != null){
                c.close();
            }
        }
        return result;
    }

    /**
     * Closes the handle before its file is overwritten, then reopens through the superclass
     * methods rather than this class's getWritableDatabase, so prepareDb is not re-entered while
     * it is still running.
     */
    private SQLiteDatabase copyDatabase(SQLiteDatabase db, boolean write) {
        db.close();
        doCopyDatabase(db);
        return write ? super.getWritableDatabase() : super.getReadableDatabase();
    }

    /**
     * Streams the asset over the file at databasePath, replacing its contents; IOExceptions while
     * opening or writing are logged and not rethrown, so the caller reopens whatever the file then
     * holds.
     */
    private void doCopyDatabase(SQLiteDatabase db) {
        InputStream input = null;
        try {
            input = context.getAssets().open(SRC_DATABASE_NAME);
        } catch (IOException e) {
            Log.e(TAG, "copyDatabase input IOException " + e.toString());
        }
        OutputStream output;
        try {
            output = new FileOutputStream(databasePath);
            copy(input, output);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, writing only the bytes each read
     * delivered, and returns the total. For example, a 10000-byte asset read in full buffers goes
     * out as 4096, 4096 and 1808 bytes and returns 10000.
     */
    private static int copy(InputStream input, OutputStream output) throws IOException{
        byte[] buffer = new byte[0x1000];
        int totalSize = 0;
        while (true) {
            int size = input.read(buffer);
            if (-1 == size) break;
            output.write(buffer, 0, size);
            totalSize += size;
        }
        return totalSize;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes every row but keeps the table. SQLite keeps the AUTOINCREMENT counter after DELETE,
     * so new rows get _id values above the old ones.
     */
    public void clearCurrentChannelTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + DTV_CURRENT_CHANNEL_TABLE);
        db.close();
    }

    /**
     * Empties the version table. Call it before addChannelVersionCode so that
     * getChannelListVerCode, which reads only the first row, sees the new code.
     */
    public void clearCurrentChannelListVersionTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + DTV_CURRENTLIST_VERCODE); 
        db.close();
    }

    /**
     * Puts a backslash before [, %, _ and -, and turns each apostrophe into a backslash followed
     * by two apostrophes; null is returned unchanged. For example, "a_b-c" becomes "a\_b\-c" and
     * "it's" becomes "it\''s".
     */
    public static String convertToQueryString(String queryString) {
        if (queryString != null) {
            queryString = queryString.replace("[", "\\[");
            queryString = queryString.replace("'", "\\''");
            queryString = queryString.replace("%", "\\%");
            queryString = queryString.replace("_", "\\_");
            queryString = queryString.replace("-", "\\-");
        }
        return queryString;
    }

    /**
     * Appends one row. insertOrThrow throws SQLException on failure instead of returning -1, and
     * duplicate numbers or names are accepted because neither column is unique.
     */
    public void addChannelItem(int channelNum, String channelName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TV_CHANNEL_NUM, channelNum);
        values.put(TV_CHANNEL_NAME, channelName);
        long rowId = db.insertOrThrow(DTV_CURRENT_CHANNEL_TABLE, null, values);
        dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));
        db.close();
    }

    /**
     * Appends a row instead of replacing one, so repeated calls without clearing leave several
     * version rows.
     */
    public void addChannelVersionCode(String versioncode) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHANNEL_LIST_VERCODE, versioncode);
        long rowId = db.insertOrThrow(DTV_CURRENTLIST_VERCODE, null, values);
        dtvUtils.showDTVLog(TAG, "addSettingItem rowId is " + String.valueOf(rowId));
        db.close();
    }

    /**
     * Returns the version column of the first row the query yields, or "" when the table is empty.
     * It does not create the table, so a getWritableDatabase call must have created it before this
     * query.
     */
    public String getChannelListVerCode() {
        String channelVersion = "";
        SQLiteDatabase db = getReadableDatabase();
        String colums[] = {CHANNEL_LIST_VERCODE};
        Cursor cursorR =  db.query(DTV_CURRENTLIST_VERCODE,colums, null, null,null,null,null);
        if (cursorR != null) {
            if (cursorR.moveToFirst()) {
                channelVersion = cursorR.getString(0);
                dtvUtils.showDTVLog(TAG, "channellistversion code  is " + cursorR.getString(0));
            }
        }
        if (cursorR != null) {
            cursorR.close();
        }
        db.close();
        return channelVersion;
    }


    /**
     * Copies the asset first if the mapping table is missing, then finds rows whose alias equals
     * dtvname. It returns column index 1 of the first match, relying on the asset table's column
     * order, or "" when nothing matches.
     */
    public String getPortalChannelname(String dtvname) {
        String portalname = "";
        SQLiteDatabase db = getReadableDatabase();
        db = checkNetChannelDtvTable(db, false);
        String selection =   DTV_CHANNEL_ALIAN+"=?";
        String[]selectionArgs ={dtvname};
        Cursor cursorR =  db.query(NET_CHANNEL_DTV_TABLE,null, selection, selectionArgs,null,null,null);
        
        if (cursorR != null) {
            if (cursorR.moveToFirst()) {
                portalname = cursorR.getString(1);
                dtvUtils.showDTVLog(TAG, "portal name is " + portalname);
            }
        }else {
            dtvUtils.showDTVLog(TAG, "get portal name is null");
        }
        if (cursorR != null) {
            cursorR.close();
        }
        db.close();
        return portalname;
    }

    
    /**
     * Same lookup as getPortalChannelname, but returns column index 4 of the first matching row,
     * or "" when none matches.
     */
    public String getPortalChannelPic(String dtvname) {
        String channelPic = "";
        SQLiteDatabase db = getReadableDatabase();
        db = checkNetChannelDtvTable(db, false);
        String selection = DTV_CHANNEL_ALIAN+"=?";
        String[]selectionArgs ={dtvname};
        Cursor cursorR =  db.query(NET_CHANNEL_DTV_TABLE,null, selection, selectionArgs,null,null,null);
        if (cursorR != null) {
            if (cursorR.moveToFirst()) {
                channelPic = cursorR.getString(4);
                dtvUtils.showDTVLog(TAG, "portal name is " + channelPic);
            }
        }else {
            dtvUtils.showDTVLog(TAG, "get portal name is null");
        }
        if (cursorR != null) {
            cursorR.close();
        }
        db.close();
        return channelPic;
    }
    
    /*
   @param 
       channelAlias list of channel names for an IN(...) clause
   @function
       transform channelalias to channel num
   @return 
         channel index num,-1:error
   */
    public int getChannelNum(String channelAlias) {
        int channelNum = -1;
        
        dtvUtils.showDTVLog(TAG, "getChannelNum channelAlias is " + channelAlias);
        SQLiteDatabase db = getReadableDatabase();
        checkCurrentChannelTable(db);
        String colums[] = {TV_CHANNEL_NUM,TV_CHANNEL_NAME};
        // Each list item becomes a bind argument with its own "?", so names are bound rather than
        // pasted into the SQL. For example, "A,'B C'" gives {"A","B C"} and the selection
        // tvChannelName IN(?,?).
        String[] aliasArgs = splitAliasList(channelAlias);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < aliasArgs.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String selection = TV_CHANNEL_NAME + " IN(" + placeholders + ")";
         Cursor cursorR = db.query(DTV_CURRENT_CHANNEL_TABLE,
                 colums, 
                 selection, 
                 aliasArgs,
                 null, 
                 null,
                 null);
        

        if(cursorR != null) {
            if (cursorR.moveToFirst()) {
                // With several matches, the number comes from whichever row SQLite returns first,
                // since the query has no ORDER BY; channelNum stays -1 when none match.
                channelNum = cursorR.getInt(0);
                dtvUtils.showDTVLog(TAG, "channelName is " + cursorR.getString(1) + " channelNum is " + channelNum);
            }
        }
        if (cursorR != null) {
            cursorR.close();
        }
        db.close();
        return channelNum;
    }
    
    /**
     * Splits a comma-separated list. Outside quotes, whitespace is dropped, so "CCTV 1" yields
     * "CCTV1". A single- or double-quoted part keeps spaces and commas, and a doubled quote inside
     * it stands for one quote character. null or a blank string gives an empty array, while a
     * trailing comma adds an empty item, so "a," gives {"a",""}.
     */
    private static String[] splitAliasList(String list) {
        ArrayList<String> items = new ArrayList<String>();
        if (list == null) {
            return new String[0];
        }
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean pending = false;
        for (int i = 0; i < list.length(); i++) {
            char ch = list.charAt(i);
            // Inside quotes, other characters are kept, the same quote twice adds one literal
            // quote and skips the second, and a lone matching quote closes the quoted part.
            if (quote != 0) {
                if (ch != quote) {
                    cur.append(ch);
                } else if (i + 1 < list.length() && list.charAt(i + 1) == quote) {
                    cur.append(ch);
                    i++;
                } else {
                    quote = 0;
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                pending = true;
            } else if (ch == ',') {
                items.add(cur.toString());
                cur.setLength(0);
                pending = false;
            } else if (!Character.isWhitespace(ch)) {
                cur.append(ch);
                pending = true;
            }
        }
        // Adds the last item when one was started or an earlier comma was seen, so "a,b" keeps "b"
        // and an empty list yields no items.
        if (pending || !items.isEmpty()) {
            items.add(cur.toString());
        }
        return items.toArray(new String[items.size()]);
    }

    /*
   @param 
       channelName channel name
   @function
       transform channel name to channel num
   @return 
         channel index num,-1:error
   */
    public int getChannelNumByName(String channelName) {
        int channelNum = -1;
        dtvUtils.showDTVLog(TAG, "getChannelNum channelAlias is " + channelName);
        SQLiteDatabase db = getReadableDatabase();
        // Ensures the table exists so the exact-name query below returns no rows instead of
        // failing on a missing table.
        checkCurrentChannelTable(db);
        
        String selection = TV_CHANNEL_NAME+"=?";
        String colums[] = {TV_CHANNEL_NUM,TV_CHANNEL_NAME};
        String[] para = {channelName};
        Cursor cursorR = db.query(DTV_CURRENT_CHANNEL_TABLE,
                 colums, 
                 selection, 
                 para,
                 null, 
                 null,
                 null);

        if(cursorR != null) {
            if (cursorR.moveToFirst()) {
                // Takes the first returned row's number; -1 is kept when no row has exactly this
                // name.
                channelNum = cursorR.getInt(0);
                dtvUtils.showDTVLog(TAG, "channelName is " + cursorR.getString(1) + " channelNum is " + channelNum);
            }
        }
        if (cursorR != null) {
            cursorR.close();
        } 
        db.close();
        return channelNum;
    }
    
 /**
  * Collects every alias whose network name equals channelName, in the order SQLite returns them,
  * or an empty list when none matches. getWritableDatabase runs prepareDb first, so the asset is
  * copied if the mapping table is missing.
  */
 public  ArrayList<String>  getMapChannelsByName(String channelName){
        
        ArrayList<String> retMapChannels =  new ArrayList<String>();
        SQLiteDatabase db=getWritableDatabase();
        if (db==null) {
            Log.e("ChannelDatabase", "getMapChannelsByCode db is null!!!!");
        } else {
            String[] columns={"dtvChannelAlias"};
            String selection="netChannelName=?";
            String[] selectionArgs={channelName};
            Cursor cur=db.query("tbNetChannelToDtvMap", columns, selection, selectionArgs, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                    do{
                            retMapChannels.add(cur.getString(0));
                    }while(cur.moveToNext());
            }
            if(cur!=null){
                    cur.close();
            } else {
                Log.e("ChannelDatabase", "getMapChannelsByName cur is null!!!!");
            }
            db.close();
            
            int size = retMapChannels.size();  
            
            Log.i("ChannelDatabase", "getMapChannelsByName  size is " + size);
            for(int i = 0; i < size ; i ++){
                Log.i("ChannelDatabase", "getMapChannelsByName  i " + i + " content is " + retMapChannels.get(i));
            }
        }
        return retMapChannels;
}

    /**
     * Same as getMapChannelsByName, but matches on the network channel code.
     */
    public  ArrayList<String>  getMapChannelsByCode(String channelCode){
        
        ArrayList<String> retMapChannels =  new ArrayList<String>();
        SQLiteDatabase db=getWritableDatabase();
        if (db==null) {
            Log.e("ChannelDatabase", "2012  getMapChannelsByCode db is null!!!!");
        } else {
            String[] columns={"dtvChannelAlias"};
            String selection="netChannelCode=?";
            String[] selectionArgs={channelCode};
            Cursor cur=db.query("tbNetChannelToDtvMap", columns, selection, selectionArgs, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                    do{
                            retMapChannels.add(cur.getString(0));
                    }while(cur.moveToNext());
            }
            if(cur!=null){
                    cur.close();
            } else {
                Log.e("ChannelDatabase", "2012  getMapChannelsByCode cur is null!!!!");
            }
            db.close();
            
            int size =  retMapChannels.size();           
            Log.i("ChannelDatabase", "2012  getMapChannelsByCode  size is " + size);
            for(int i = 0; i < size ; i ++){
                    Log.i("ChannelDatabase", "2012  getMapChannelsByCode  i " + i + " content is " + retMapChannels.get(i)); 
            }
            
        }
        return retMapChannels;
  }
    
    /**
     * Joins all aliases for the code with commas, or returns "" when none matches. For example,
     * aliases A and B give "A,B", the list form that getChannelNum splits.
     */
    public String  getStringAliasByCode(String channelCode){
        
        String retChannels = ""; 
        SQLiteDatabase db=getWritableDatabase();
        if (db==null) {
            Log.e("ChannelDatabase", "getStringAliasByCode db is null!!!!");
        } else {
            String[] columns={"dtvChannelAlias"};
            String selection="netChannelCode=?";
            String[] selectionArgs={channelCode};
            Cursor cur=db.query("tbNetChannelToDtvMap", columns, selection, selectionArgs, null, null, null);

        if (cur != null && cur.moveToFirst()) {
            do {
                if(retChannels.equals("")){
                    retChannels =   cur.getString(0);
                } else {
                    retChannels = retChannels + "," + cur.getString(0);
                }
                
            } while (cur.moveToNext());
        }
            if(cur!=null){
                cur.close();
            } else {
                Log.e("ChannelDatabase", "getStringAliasByCode cur is null!!!!");
            }
            db.close();
            
            Log.i("ChannelDatabase", "getStringAliasByCode retChannels is " + retChannels);
            
        }
        return retChannels;
  } 
}
