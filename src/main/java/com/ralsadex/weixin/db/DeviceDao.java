package com.ralsadex.weixin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本机信息(一行)：登录后得到的 memberid 和二维码的绑定地址
 */
public class DeviceDao {
	private DBOpenHelper helper;

	public DeviceDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 本机 memberid，未注册时为 "" */
	public String find() {
		return get("memberid");
	}

	/** 手机扫码绑定用的地址，未登录时为 "" */
	public String findQrUrl() {
		return get("qrurl");
	}

	/** 登录成功后保存 memberid 和绑定地址 */
	public void save(String memberid, String qrurl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("memberid", memberid);
		values.put("qrurl", qrurl);
		db.delete("device", null, null);
		db.insert("device", null, values);
	}

	private String get(String column) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("select " + column + " from device", null);
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return cursor.getString(0);
			}
			return "";
		} finally {
			cursor.close();
		}
	}
}
