package com.ralsadex.weixin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.weixin.commons.WeiXinMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享记录表：每个绑定用户发来的图片、视频等
 */
public class WeiRecordDao {
	private static final String[] COLUMNS = { "dbid", "openid", "msgtype", "content", "url", "createtime",
			"thumbmediaid", "fileName", "fileSize", "fileTime", "offlinemsg" };
	private DBOpenHelper helper;

	public WeiRecordDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 全部记录，新的在前 */
	public List<WeiXinMsg> find() {
		return query(null, null, "dbid desc");
	}

	/** 某用户的记录，新的在前 */
	public List<WeiXinMsg> find(String openid) {
		return query("openid=?", new String[] { openid }, "dbid desc");
	}

	public void save(WeiXinMsg msg) {
		ContentValues v = new ContentValues();
		v.put("openid", msg.getOpenid());
		v.put("msgtype", msg.getMsgtype());
		v.put("content", msg.getContent());
		v.put("url", msg.getUrl());
		v.put("createtime", msg.getCreatetime());
		v.put("thumbmediaid", msg.getThumbmediaid());
		v.put("fileName", msg.getFileName());
		v.put("fileSize", msg.getFileSize());
		v.put("fileTime", msg.getFileTime());
		v.put("offlinemsg", msg.getofflinemsg());
		msg.setDbid((int) helper.getWritableDatabase().insert("weirecord", null, v));
	}

	public void delMsg(String openid) {
		helper.getWritableDatabase().delete("weirecord", "openid=?", new String[] { openid });
	}

	public void delMsg(int dbid) {
		helper.getWritableDatabase().delete("weirecord", "dbid=?", new String[] { String.valueOf(dbid) });
	}

	/** 最早存到本地的视频：返回其文件名并删除这条记录，没有则返回 null */
	public String findOldRecord() {
		List<WeiXinMsg> list = query("msgtype='video' and fileName is not null and fileName<>'null'", null, "dbid");
		if (list.isEmpty()) {
			return null;
		}
		delMsg(list.get(0).getDbid());
		return list.get(0).getFileName();
	}

	public void updateFileName(String url, String name) {
		helper.getWritableDatabase().execSQL("update weirecord set fileName=? where url=?", new Object[] { name, url });
	}

	public void updateFileSize(String url, int size) {
		helper.getWritableDatabase().execSQL("update weirecord set fileSize=? where url=?",
				new Object[] { String.valueOf(size), url });
	}

	/** 因空间不足暂停下载的视频记录(按地址和时间找) */
	public WeiXinMsg findPauseMsg(WeiXinMsg msg) {
		List<WeiXinMsg> list = query("url=? and createtime=?", new String[] { msg.getUrl(), msg.getCreatetime() }, "dbid");
		return list.isEmpty() ? null : list.get(0);
	}

	private List<WeiXinMsg> query(String where, String[] args, String order) {
		List<WeiXinMsg> list = new ArrayList<WeiXinMsg>();
		Cursor c = helper.getReadableDatabase().query("weirecord", COLUMNS, where, args, null, null, order);
		while (c.moveToNext()) {
			WeiXinMsg m = new WeiXinMsg();
			m.setDbid(c.getInt(0));
			m.setOpenid(c.getString(1));
			m.setMsgtype(c.getString(2));
			m.setContent(c.getString(3));
			m.setUrl(c.getString(4));
			m.setCreatetime(c.getString(5));
			m.setThumbmediaid(c.getString(6));
			m.setFileName(c.getString(7));
			m.setFileSize(c.getString(8));
			m.setFileTime(c.getString(9));
			m.setofflinemsg(c.getString(10));
			list.add(m);
		}
		c.close();
		return list;
	}
}
