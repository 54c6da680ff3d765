package com.ralsadex.weixin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.weixin.commons.BinderUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定用户表
 */
public class WeiUserDao {
	private DBOpenHelper helper;

	public WeiUserDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	public List<BinderUser> find() {
		return query(null, null);
	}

	public List<BinderUser> find(String openid) {
		return query("openid=?", new String[] { openid });
	}

	/** 新绑定的用户，已存在则更新昵称和头像 */
	public void save(BinderUser user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("nickname", user.getNickname());
		values.put("headimgurl", user.getHeadimgurl());
		if (db.update("weiuser", values, "openid=?", new String[] { user.getOpenid() }) == 0) {
			values.put("openid", user.getOpenid());
			values.put("newsnum", 0);
			db.insert("weiuser", null, values);
		}
	}

	public void delete(String openid) {
		helper.getWritableDatabase().delete("weiuser", "openid=?", new String[] { openid });
	}

	/** 清除未读数 */
	public void setNews(String openid) {
		helper.getWritableDatabase().execSQL("update weiuser set newsnum=0 where openid=?", new Object[] { openid });
	}

	/** 未读数加一 */
	public void addNews(String openid) {
		helper.getWritableDatabase().execSQL("update weiuser set newsnum=newsnum+1 where openid=?", new Object[] { openid });
	}

	private List<BinderUser> query(String where, String[] args) {
		List<BinderUser> list = new ArrayList<BinderUser>();
		Cursor cursor = helper.getReadableDatabase().query("weiuser",
				new String[] { "openid", "nickname", "headimgurl", "newsnum" }, where, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			BinderUser user = new BinderUser();
			user.setOpenid(cursor.getString(0));
			user.setNickname(cursor.getString(1));
			user.setHeadimgurl(cursor.getString(2));
			user.setNewsnum(String.valueOf(cursor.getInt(3)));
			list.add(user);
		}
		cursor.close();
		return list;
	}
}
