/*
 * Persists download records in the SQLite "download" table through DBOpenHelper and rebuilds
 * DownloadInfo objects from it. Saving inserts a new row or updates the existing one matched by
 * id, and stores the generated row id back on the object. Loading reads every row and then prunes
 * it twice. It drops any record whose state value is not 4, then any type 1 record whose creation
 * time is 110 minutes old or more. Pruned records are also deleted from the table, so loading
 * changes the stored data.
 */
package com.ralsadex.weixin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.http.HttpHandler;
import com.ralsadex.weixin.download.DownloadInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDao {

	private DBOpenHelper helper;
	private static final String TAG = "DownloadDao";

	public DownloadDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * 保存下载Info类到数据库
	 * 
	 * @return 布尔型,插入成功返回true，否则返回false
	 */
	public boolean saveOrUpdateBindingId(DownloadInfo info) {
		// Records of type 0 are never written, yet the method still returns true for them.
		if (info.getType() != 0) {
			// An existing row with the same _id is updated instead of inserted, which keeps one
			// row per id.
			if (find(info)) {
				return update(info);
			}
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				// The boolean flags are stored inverted, 0 for true and 1 for false.
				// findAllUseable reads them back with the same mapping.
				db.execSQL(
						"insert into download (type, createtime, progress, fileLength, fileName, state, downloadUrl, autoResume, autoRename, fileSavaPath, info) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { info.getType(), info.getCreatetime(),
								info.getProgress(), info.getFileLength(),
								info.getFileName(), info.getState().value(),
								info.getDownloadUrl(),
								info.isAutoResume() ? 0 : 1,
								info.isAutoRename() ? 0 : 1,
								info.getFileSavePath(), info.getInfo() });
				// The id assigned by SQLite is copied onto the object, so later update, find and
				// delete calls can match this row by _id.
				Cursor cursor = db.rawQuery(
						"select last_insert_rowid() from download", null);
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(0);// 获取新增id
					info.setId(id);
				}
				closeQuietly(cursor);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 更新下载Info
	 * 
	 * @return 布尔型,更新成功返回true，否则返回false
	 */
	public boolean update(DownloadInfo info) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Only progress, state, length, name and save path change here. Type, URL, flags and
			// creation time keep their inserted values.
			db.execSQL(
					"update download set progress=?, state=?, fileLength=?, fileName=?, fileSavaPath=? where _id=?",
					new Object[] { info.getProgress(), info.getState().value(),
							info.getFileLength(), info.getFileName(),
							info.getFileSavePath(), info.getId() });
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean updateAll(List<DownloadInfo> list) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Each row is updated by its own statement, with no transaction. A failure stops the
			// loop and returns false, and rows updated before it stay changed.
			for (DownloadInfo info : list) {
				db.execSQL("update download set progress=?, state=? where _id=?",
						new Object[] { info.getProgress(),
								info.getState().value(), info.getId() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除下载Info
	 * 
	 * @return 布尔型,删除成功返回true，否则返回false
	 */
	public boolean delete(DownloadInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete("download", "_id=?",
				new String[] { String.valueOf(info.getId()) });
		// The row count is never negative, so a delete that matches no row also returns true.
		if (delete >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查找下载Info
	 * 
	 * @return 布尔型,查找成功返回true，否则返回false
	 */
	public boolean find(DownloadInfo info) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from download where _id=?",
					new String[] { String.valueOf(info.getId()) });
			// Any query error is logged and treated as "not found".
			if (cursor.getCount() > 0) {
				closeQuietly(cursor);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(cursor);
		return false;
	}

	/**
	 * 从数据库查询所有数据
	 * 
	 * @return List<DownloadInfo>
	 */
	public List<DownloadInfo> findAllUseable() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
		Cursor cursor = db.rawQuery("select * from download", null);
		Log.d(TAG, "cursor" + cursor.getCount());
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				info.setProgress(cursor.getLong(cursor
						.getColumnIndex("progress")));
				info.setFileLength(cursor.getLong(cursor
						.getColumnIndex("fileLength")));
				info.setFileName(cursor.getString(cursor
						.getColumnIndex("fileName")));
				info.setState(HttpHandler.State.valueOf(cursor.getInt(cursor
						.getColumnIndex("state"))));
				info.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("downloadUrl")));
				info.setAutoResume(cursor.getInt(cursor
						.getColumnIndex("autoResume")) == 0 ? true : false);
				info.setAutoRename(cursor.getInt(cursor
						.getColumnIndex("autoRename")) == 0 ? true : false);
				info.setFileSavePath(cursor.getString(cursor
						.getColumnIndex("fileSavaPath")));
				info.setInfo(cursor.getString(cursor.getColumnIndex("info")));
				infoList.add(info);
			}

		} else {
			closeQuietly(cursor);
			return infoList;
		}
		closeQuietly(cursor);
		Log.d(TAG, "findAllUseable0: " + infoList.size());
		// The order matters: cancelled records are removed first, so the expiry check only sees
		// records that are still kept.
		filterCancelTask(infoList);
		filterExpireVideo(infoList);
		Log.d(TAG, "findAllUseable1: " + infoList.size());
		return infoList;
	}

	/**
	 * 过滤手动取消的任务
	 * 
	 * @param infoList
	 *            下载任务
	 */
	private void filterCancelTask(List<DownloadInfo> infoList) {
		Log.d(TAG, "filterCancelTask");
		for (int i = 0; i < infoList.size(); i++) {
			DownloadInfo info = infoList.get(i);
			// Only records whose state value is exactly 4 survive. Every other record is removed
			// from the list and from the table.
			if (info.getState().value() != 4) {
				infoList.remove(info);
				delete(info);
				// Stepping back one index re-checks the element that shifted into this slot. For
				// example, removing index 0 from [a, b] moves b to index 0, and i goes to -1 and
				// then back to 0.
				i--;
			}
		}
	}

	/**
	 * 过滤过期视频
	 * 
	 * @param infoList
	 *            下载任务
	 */
	private void filterExpireVideo(List<DownloadInfo> infoList) {
		for (int i = 0; i < infoList.size(); i++) {
			DownloadInfo downloadInfo = infoList.get(i);
			// Only type 1 records are subject to expiry. Other types are kept whatever their age.
			if (downloadInfo.getType() == 1) {
				if (!filterCreatetime(downloadInfo)) {
					infoList.remove(downloadInfo);
					delete(downloadInfo);
					i--;
				}
			}
		}
	}

	/**
	 * 
	 * @param downloadInfo
	 *            下载任务
	 * @return true表示创建时间未过期，false表示已过期或时间无法解析
	 * 
	 */
	private boolean filterCreatetime(DownloadInfo downloadInfo) {
		Log.d(TAG, "filterCreatetime");
		String createtime = downloadInfo.getCreatetime();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date data = null;
		try {
			data = dateFormat.parse(createtime);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// The age is measured against the device clock, and the parse uses the default time zone.
		// A creation time in the future gives a negative age and is kept.
		long sub = System.currentTimeMillis() - data.getTime();
		// The limit is 110 × 60 × 1000 = 6,600,000 ms. A record created 100 minutes ago (6,000,000
		// ms) is kept, and one created 120 minutes ago is expired.
		if (sub < 110 * 60 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 关闭数据库游标
	 */
	public void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				// Errors from close are ignored, so callers can close a cursor on any path without
				// extra handling.
				cursor.close();
			} catch (Exception e) {

			}
		}
	}

}
