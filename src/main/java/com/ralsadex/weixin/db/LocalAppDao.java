package com.ralsadex.weixin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用包名与显示名称对照
 */
public class LocalAppDao {
	private DBOpenHelper helper;

	public LocalAppDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 包名对应的应用名，未知时为 null */
	public String findAppname(String packageName) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select appname from localapp where packagename=?", new String[] { packageName });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 记下应用推送带来的应用名 */
	public void save(String packageName, String appname) {
		ContentValues values = new ContentValues();
		values.put("packagename", packageName);
		values.put("appname", appname);
		helper.getWritableDatabase().replace("localapp", null, values);
	}
}
