/*
 * Runs the AirKiss3 device for as long as the service lives and acts on what phones send to it.
 * onCreate takes a Wi-Fi multicast lock and may replace the device type with a system property.
 * onStart creates and starts the native device and registers msgHandler. A music event starts a
 * download through MusicManager. A file header sizes a receive buffer, and the following data
 * chunks fill it; once full, a jpg is saved, recorded and shown, and an mp3 is played. onDestroy
 * stops and frees the device and releases the lock.
 */
package com.tencent.wechat;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.ralsadex.common.mediaplayer.aidl.MediaBean;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.image.ImagePlayerActivity;
import com.ralsadex.weixin.utils.MSystemProperties;
import com.ralsadex.weixin.utils.UIUtils;
import com.ralsadex.weixin.xmpp.WeiXmppManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HelloJniService extends Service {
	private static final String TAG = "HelloJniService";
	private static final String DEVICETYPE_KEY = "persist.sys.wechat.devicetype";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Reused by startPlay to hold the single image URL passed to the viewer.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * State of the file currently being received: its metadata, the byte buffer and the next write
	 * index j. Because the fields are static, all service instances share them, and each new file
	 * header resets them.
	 */
	private static NearFieldFile nearFieldFile = new NearFieldFile();
	// 硬件上登你录公众号之后得到devicetype对应该公众号
	private String deviceType = "gh_placeholder";
	private static byte[] buftemp = null;
	private static int j = 0;
	private String imageSaveDir = new StringBuilder(String.valueOf(WeiConstant.DOWN_LOAD_FLASH_PATH))
			.append("/uil-images")
			.toString();
	private long deviceHandle;
	private WifiManager.MulticastLock lock;
	private WeiRecordDao recoredDao;

	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate()");
		super.onCreate();
		WifiManager mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// A multicast lock lets the Wi-Fi interface receive multicast packets. It is held until
		// onDestroy.
		lock = mWifi.createMulticastLock("test airkiss3");
		lock.acquire();
		
		String deviceTypetmp=MSystemProperties.getInstance().get(DEVICETYPE_KEY, "");
		if(deviceTypetmp==null||deviceTypetmp.trim().equals("")||deviceTypetmp.trim().equals("null")){
			
		}else{
			Log.d(TAG, "has devicetype : "+deviceTypetmp);
			deviceType=deviceTypetmp;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e(TAG, "onStart()");
		super.onStart(intent, startId);

		// The device id is the XMPP member id, the services mask is 1 | 2 = 3, and the native side
		// is given port 15601.
		deviceHandle = AirKiss3.deviceInit(deviceType, 
				WeiXmppManager.getInstance().getMemberid(),
				"AirKiss3_DEVICE_NAME", 
				AirKiss3.AK3_SERVICE_WECHAT_MUSIC | AirKiss3.AK3_SERVICE_WECHAT_FILE,
				(short) 15601);
		AirKiss3.deviceStart(deviceHandle);
		AirKiss3.setHanndler(msgHandler);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy()");

		// The device is stopped before its handle is freed, and the handle is not used after this.
		AirKiss3.deviceStop(deviceHandle);
		AirKiss3.deviceFree(deviceHandle);
		lock.release();
		super.onDestroy();
	}

	/**
	 * Created on the thread that builds the service, so every message, and all buffer state, is
	 * handled on that thread's looper.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "msg=" + msg.what);
			switch (msg.what) {
			case AirKiss3.AK3_EVENT_WECHAT_MUSIC:
				handleMusic((String) msg.obj);
				break;
			case AirKiss3.AK3_EVENT_WECHAT_FILE:
				Log.i(TAG, "msgstring=" + (String) msg.obj);
				JSONObject jsonObject;
				String type = null;
				String size = null;
				try {
					// Calling getString on services and then re-parsing works whether services
					// arrives as a nested object or as a JSON-encoded string. The same holds for
					// wxmsg_file.
					jsonObject = new JSONObject((String) msg.obj);
					JSONObject tempjson = new JSONObject(
							new JSONObject(
									jsonObject.getString("services"))
									.getString("wxmsg_file"));
					type = tempjson.getString("type");
					size = tempjson.getString("size");
					nearFieldFile
							.setsessionId(jsonObject.getString("sessionId"));
					nearFieldFile.settype(type);
					nearFieldFile.setsize(size);
					nearFieldFile.setOpenid(jsonObject.getString("user"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(TAG,
						"nearFieldFile.type=" + nearFieldFile.gettype()
								+ ";openid=" + nearFieldFile.getOpenid());
				// Size must be a decimal integer string. For example, size "3000" allocates a
				// 3000-byte buffer and resets j to 0 for the chunks that follow.
				buftemp = null;
				buftemp = new byte[Integer.valueOf(nearFieldFile.getsize())];
				j = 0;
				break;
			case AirKiss3.WECHATDATA:
				handleData((AirKissData) msg.obj);
				break;

			default:
				// Error, disconnect and unknown-event texts land here, as does the log string that
				// precedes each file data chunk.
				Log.i(TAG, "msgstring=" + (String) msg.obj);
				break;
			}
		}
	};

	/**
	 * If parsing fails, title and data_url stay null and the download is still started with them.
	 */
	public void handleMusic(String musicjson) {
		String title = null;
		String data_url = null;
		try {
			JSONObject jsonObject = new JSONObject(musicjson);
			JSONObject j_wxmsg_music = new JSONObject(
					new JSONObject(
							jsonObject.getString("services"))
							.getString("wxmsg_music"));
			title = j_wxmsg_music.getString("title");
			data_url = j_wxmsg_music.getString("data_url");
			jsonObject.getString("user");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		MusicInfo musicInfo=new MusicInfo();
		musicInfo.settitle(title);
		musicInfo.seturl(data_url);
		// NearField makes MusicManager play right after the download, without asking.
		musicInfo.settype(MusicManager.NearField);
		new MusicManager().downloadMusic(getApplicationContext(), musicInfo);
	}

	/**
	 * Passes a one-item MediaBean playlist to any activity that handles the playlist-audio type.
	 * If no such activity exists, nothing happens.
	 */
	public void startToPlay(String title, String filePath) {
		CommonsFun.chmodfile(filePath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setType("application/vnd.tcl.playlist-audio");
		ArrayList<MediaBean> playlist = new ArrayList<MediaBean>();
		MediaBean m1 = new MediaBean();
		m1.mName = title;
		m1.mPath = filePath;
		playlist.add(m1);
		intent.putExtra("IsMediaBean", true);
		intent.putParcelableArrayListExtra("playlist", playlist);
		intent.putExtra("index", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Chunks whose session id differs from the announced file are ignored. Matching bytes are
	 * copied at j, and the file is handled once j equals the size. For example, size 3000 with
	 * chunks of 1024, 1024 and 952 bytes moves j to 1024, then 2048, then 3000. More bytes than
	 * announced would run past the buffer and throw ArrayIndexOutOfBoundsException.
	 */
	public void handleData(AirKissData mAirKissData) {
		if (nearFieldFile.getsessionId().equals(mAirKissData.getsessionid())) {
			String openid = nearFieldFile.getOpenid();
			// 把收到的数据块追加到缓冲区
			for (int i = 0; i < mAirKissData.getdata().length; i++) {
				buftemp[j] = mAirKissData.getdata()[i];
				j++;
			}
			if (j == Integer.valueOf(nearFieldFile.getsize())) {
				// Types other than jpg and mp3 are kept in the buffer but never used.
				if (nearFieldFile.gettype().equals("jpg")) {
					savetobmpAndShow(buftemp, openid);
				}else if(nearFieldFile.gettype().equals("mp3")){
					Log.e(TAG, "收到音乐mp3");
					playMp3(buftemp);				
				}

			}
		}
	}

	/**
	 * When there is free space, decodes the bytes, writes the image file, saves an image message
	 * for the sender's openid, and opens the viewer on it. Otherwise it only shows a toast.
	 */
	public void savetobmpAndShow(byte[] bmpstr, String openid) {
		if(!UIUtils.ifFreeSpace()){
			TCLToast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.nospaceintv), 1).show();
		}else{
			ByteArrayInputStream isBm = new ByteArrayInputStream(bmpstr);
			Bitmap bitmaptmp = BitmapFactory.decodeStream(isBm, null, null);
			Log.i(TAG, "bitmaptmp.size=" + bitmaptmp.getByteCount() / 1024);
			String filename = System.currentTimeMillis() + ".bmp";
			saveBitmap2file(bitmaptmp, filename);
			WeiXinMsg weiXinMsg = new WeiXinMsg();
			weiXinMsg.setOpenid(openid);
			weiXinMsg.setMsgtype("image");
			weiXinMsg.setContent(imageSaveDir + "/" + filename);
			weiXinMsg.setUrl("file://" + imageSaveDir + "/" + filename);
			// The DAO is created on first use and reused afterwards.
			if (recoredDao == null) {
				recoredDao = new WeiRecordDao(getApplicationContext());
			}
			recoredDao.save(weiXinMsg);

			startPlay(filename);
		}
	}

	/**
	 * Creates the directory if needed and removes any same-named file before writing the bitmap.
	 * PNG is lossless, so the quality value 100 has no effect on it.
	 */
	public void saveBitmap2file(Bitmap bmp, String filename) {
		Log.e(TAG, "保存图片");
		File downLoadFilePath = new File(imageSaveDir);
		if (!downLoadFilePath.exists()) {
			downLoadFilePath.mkdirs();
		}
		CommonsFun.chmodfile(imageSaveDir);
		
		File f = new File(imageSaveDir, filename);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Log.i(TAG, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Service is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one. SINGLE_TOP
	 * reuses a viewer that is already on top.
	 */
	public void startPlay(String filename) {
		String url = "file://" + imageSaveDir + "/" + filename;
		list.clear();
		list.add(url);
		Intent it = new Intent();
		it.putExtra("index", 0);
		it.putExtra("playstyle", "CLICK_TO_PLAY");
		it.putExtra("openid", "airkiss");
		it.putStringArrayListExtra("playList", list);

		it.setClass(getApplicationContext(), ImagePlayerActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(it);
	}

	/**
	 * MediaPlayer is given a file descriptor, so the bytes are first written to a temp file in the
	 * cache directory. deleteOnExit marks that file for removal when the VM exits. prepare runs
	 * synchronously on the handler's thread.
	 */
	private void playMp3(byte[] mp3SoundByteArray) {
		try {
			//创建个临时文件
			File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
			tempMp3.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tempMp3);
			fos.write(mp3SoundByteArray);
			fos.close();

			MediaPlayer mediaPlayer = new MediaPlayer();
			FileInputStream fis = new FileInputStream(tempMp3);
			mediaPlayer.setDataSource(fis.getFD());

			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (IOException ex) {
			ex.toString();
			ex.printStackTrace();
		}
	}
}
