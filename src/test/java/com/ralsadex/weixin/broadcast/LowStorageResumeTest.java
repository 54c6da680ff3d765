package com.ralsadex.weixin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DownloadDao;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.download.DownloadInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video download paused for lack of space is offered again when space comes back. */
@RunWith(RobolectricTestRunner.class)
public class LowStorageResumeTest {
	@Test
	public void pausedVideoIsSharedAgainWhenStorageIsOk() {
		Context context = RuntimeEnvironment.getApplication();
		WeiConstant.SET_SHARE_STYLE = false;
		BinderUser user = new BinderUser();
		user.setOpenid("a");
		new WeiUserDao(context).save(user);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		WeiXinMsg video = new WeiXinMsg();
		video.setOpenid("a");
		video.setMsgtype("video");
		video.setUrl("http://127.0.0.1/v.mp4");
		video.setCreatetime(now);
		WeiRecordDao records = new WeiRecordDao(context);
		records.save(video);
		DownloadInfo paused = new DownloadInfo();
		paused.setType(1);
		paused.setCreatetime(now);
		paused.setDownloadUrl(video.getUrl());
		paused.setFileName("v.mp4");
		paused.setState(HttpHandler.State.CANCELLED);
		DownloadDao downloads = new DownloadDao(context);
		downloads.saveOrUpdateBindingId(paused);

		context.sendBroadcast(new Intent("ACTION_DEVICE_STORAGE_OK"));
		shadowOf(Looper.getMainLooper()).idle();

		List<WeiXinMsg> list = records.find("a");
		assertEquals(1, list.size());
		assertNotEquals(video.getDbid(), list.get(0).getDbid());
		assertEquals("false", list.get(0).getofflinemsg());
		assertTrue(downloads.findAllUseable().isEmpty());
	}
}
