package com.ralsadex.weixin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 微信电视数据库：绑定用户、分享记录、本机信息、应用名、下载任务、圈圈图片
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "weixin.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS weiuser (openid TEXT PRIMARY KEY, nickname TEXT, headimgurl TEXT, newsnum INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS weirecord (dbid INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT, msgtype TEXT, content TEXT, url TEXT, createtime TEXT, thumbmediaid TEXT, fileName TEXT, fileSize TEXT, fileTime TEXT, offlinemsg TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS device (memberid TEXT, qrurl TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS localapp (packagename TEXT PRIMARY KEY, appname TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, createtime TEXT, progress INTEGER, fileLength INTEGER, fileName TEXT, state INTEGER, downloadUrl TEXT, autoResume INTEGER, autoRename INTEGER, fileSavaPath TEXT, info TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS provider (img BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
