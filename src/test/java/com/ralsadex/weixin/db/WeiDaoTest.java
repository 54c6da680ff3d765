package com.ralsadex.weixin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.homepage.DevicePageManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data rules the screens and pushes rest on. */
@RunWith(RobolectricTestRunner.class)
public class WeiDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final WeiUserDao users = new WeiUserDao(context);
	private final WeiRecordDao records = new WeiRecordDao(context);

	private void bind(String openid) {
		BinderUser user = new BinderUser();
		user.setOpenid(openid);
		user.setNickname("nick " + openid);
		users.save(user);
	}

	private WeiXinMsg record(String openid, String type, String fileName) {
		WeiXinMsg msg = new WeiXinMsg();
		msg.setOpenid(openid);
		msg.setMsgtype(type);
		msg.setUrl("http://127.0.0.1/" + openid + "/" + fileName);
		msg.setFileName(fileName);
		msg.setContent(fileName);
		records.save(msg);
		return msg;
	}

	@Test
	public void unreadCountGoesUpAndIsClearedAndSurvivesARebind() {
		bind("a");
		users.addNews("a");
		users.addNews("a");
		assertEquals("2", users.find("a").get(0).getNewsnum());
		bind("a");
		assertEquals("2", users.find("a").get(0).getNewsnum());
		assertEquals(1, users.find().size());
		users.setNews("a");
		assertEquals("0", users.find("a").get(0).getNewsnum());
	}

	@Test
	public void deletingAUserRemovesHisRecordsAndFiles() throws Exception {
		bind("a");
		bind("b");
		File photo = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "a.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		record("a", "image", "a.jpg");
		record("b", "image", "b.jpg");
		DevicePageManager.getAllAppList(null, context);
		DevicePageManager.removeDB(context, "a");
		long end = System.currentTimeMillis() + 5000;
		while (records.find("a").size() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(users.find("a").isEmpty());
		assertTrue(records.find("a").isEmpty());
		assertFalse(photo.exists());
		assertEquals(1, records.find("b").size());
	}

	@Test
	public void oldestStoredVideoIsFoundAndDropped() {
		record("a", "video", "null");
		record("a", "video", "first.mp4");
		record("a", "image", "p.jpg");
		record("a", "video", "second.mp4");
		assertEquals("first.mp4", records.findOldRecord());
		assertEquals("second.mp4", records.findOldRecord());
		assertNull(records.findOldRecord());
		assertEquals(2, records.find("a").size());
	}

	@Test
	public void aMessageIsSavedAndReadBack() {
		WeiXinMsg msg = new WeiXinMsg();
		msg.setOpenid("a");
		msg.setMsgtype("video");
		msg.setUrl("http://127.0.0.1/v.mp4");
		msg.setCreatetime("2024-01-02 03:04:05");
		msg.setThumbmediaid("http://127.0.0.1/t.jpg");
		msg.setFileTime("61000");
		msg.setofflinemsg("false");
		records.save(msg);
		record("a", "image", "later.jpg");
		records.updateFileName("http://127.0.0.1/v.mp4", "v.mp4");
		records.updateFileSize("http://127.0.0.1/v.mp4", 1234);

		List<WeiXinMsg> list = records.find("a");
		assertEquals("later.jpg", list.get(0).getFileName());
		WeiXinMsg back = list.get(1);
		assertEquals(msg.getDbid(), back.getDbid());
		assertEquals("video", back.getMsgtype());
		assertEquals("http://127.0.0.1/t.jpg", back.getThumbmediaid());
		assertEquals("61000", back.getFileTime());
		assertEquals("v.mp4", back.getFileName());
		assertEquals("1234", back.getFileSize());

		WeiXinMsg paused = new WeiXinMsg();
		paused.setUrl("http://127.0.0.1/v.mp4");
		paused.setCreatetime("2024-01-02 03:04:05");
		assertEquals(msg.getDbid(), records.findPauseMsg(paused).getDbid());
		records.delMsg(msg.getDbid());
		assertNull(records.findPauseMsg(paused));
	}
}
