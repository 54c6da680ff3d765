/*
 * Keeps a single image blob in the "provider" table of the same database. update writes the bytes,
 * choosing insert or update by first calling find. find returns the img column of the first row,
 * or null when the table is empty or the query fails.
 */
package com.ralsadex.weixin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ProviderDao {

	private DBOpenHelper dbOpenHelper;

	public ProviderDao(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * 添加圈圈图片，已有数据则更新
	 * @param baos 圈圈图片数据
	 */
	public boolean update(ByteArrayOutputStream baos) {
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// With no row present, a row is inserted. Otherwise the unconditional update
			// overwrites img in every row.
			if (find() == null) {
				Log.i("MyContentProvider", "数据库还没有数据先插入");
				db.execSQL("insert into provider(img) values(?)",
						new Object[] { baos.toByteArray() });
			} else {
				Log.i("MyContentProvider", "数据库已经有数据则更新");
				db.execSQL("update provider set img=? ",
						new Object[] { baos.toByteArray() });
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// True is returned even when the write throws, so callers cannot detect a failed save.
		return true;
	}

	public byte[] find() {
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();// 查询只能读取，因此获取可读的数据库对象。
			Cursor cursor = db.rawQuery("select img from provider", null);
			// Only the first row is read, so any extra rows are ignored.
			if (cursor.moveToFirst()) {
				byte[] blob = cursor.getBlob(cursor.getColumnIndex("img"));
				cursor.close();
				return blob;
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
}
