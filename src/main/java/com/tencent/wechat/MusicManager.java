/*
 * Downloads a shared track from the URL in a MusicInfo to a new .mp3 file named by the current
 * time, after checking free space. When the download succeeds, it makes the file accessible and
 * records its path. FarField tracks then ask the user with a dialog; any other type goes straight
 * to the media player. The context is kept in a static field that startToPlay uses later, so
 * downloadMusic must run first.
 */
package com.tencent.wechat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.common.mediaplayer.aidl.MediaBean;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.ui.commons.MyDialogListener;
import com.ralsadex.weixin.ui.utils.MyDialog;
import com.ralsadex.weixin.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

public class MusicManager {
	/**
	 * Shared by every MusicManager. Each downloadMusic call overwrites it, and startToPlay uses
	 * whichever context was set last.
	 */
	private static Context mcontext;

	private String TAG = "MusicManager";

	public static final int NearField = 1;
	public static final int FarField = 2;

	/**
	 * Downloads the track; far-field shares ask the user before playing,
	 * others are played right away.
	 */
	public void downloadMusic(Context context, final MusicInfo musicInfo) {
		// Stored before the space check, so it is set even when nothing gets downloaded.
		mcontext = context;
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(1000000);
		
		if (!UIUtils.ifFreeSpace()) {
			TCLToast.makeText(context,context.getString(R.string.nospaceintv),1).show();
		} else {
			// The path looks like DOWN_LOAD_FLASH_PATH/<millis>.mp3, so each download gets its own
			// file.
			final String filepath =	new StringBuilder(String.valueOf(WeiConstant.DOWN_LOAD_FLASH_PATH))
								.append("/")
								.append(System.currentTimeMillis())
								.append(".mp3")
								.toString();

			httpUtils.download(musicInfo.geturl(),
							   filepath,
							   false,
							   true,
							   new RequestCallBack<File>() {
									@Override
									public void onLoading(long total, long current, boolean isUploading) {
										Log.i(TAG, "download current:" + current + ",total:" + total);
										super.onLoading(total, current, isUploading);
									}
				
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										// A failure is only logged, so the user gets no feedback.
										Log.e(TAG, "======download onFailure:" + arg0.getCause());
									}
				
									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										Log.d(TAG, "======download onSuccess=====");
										CommonsFun.chmodfile(filepath);
										musicInfo.setfilepath(filepath);
										// Only FarField asks first. NearField, and any other
										// value, plays at once.
										if (musicInfo.gettype() == FarField) {
											showDialog(context, musicInfo);
										} else {
											startToPlay(musicInfo);
										}
									}
								});
		}
	}

	/**
	 * OK dismisses the dialog and plays. The cancel button and back-cancel only dismiss, which
	 * leaves the downloaded file in place.
	 */
	public void showDialog(Context context, MusicInfo musicInfo) {
		final MyDialog musicDialog = new MyDialog(context,WeiConstant.TipType.video);
		String asktips = context.getString(R.string.sharemusictips);
		musicDialog.setContent(musicInfo.getheadurl(), "", musicInfo.getusername(),"", asktips);
		musicDialog.show();
		musicDialog.setOnOkButtonListener(new MyDialogListener() {
			@Override
			public void callBack() {
				musicDialog.dismiss();
				startToPlay(musicInfo);
			}
		});

		musicDialog.setOnCancelButtonListener(new MyDialogListener() {

			@Override
			public void callBack() {
				musicDialog.dismiss();
			}
		});

		musicDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				Log.i(TAG, "musicDialog  cancel");
				musicDialog.dismiss();
			}
		});

	}

	/**
	 * Sends a one-track playlist to the media player package. FLAG_ACTIVITY_NEW_TASK is needed
	 * because mcontext may be an application context. If the player is missing,
	 * ActivityNotFoundException is swallowed and nothing plays.
	 */
	public void startToPlay(MusicInfo musicInfo) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setPackage("com.ralsadex.common.mediaplayer");
		intent.setType("application/vnd.tcl.playlist-audio");
		ArrayList<MediaBean> playlist = new ArrayList<MediaBean>();
		MediaBean m1 = new MediaBean();
		m1.mName = musicInfo.gettitle();
		m1.mPath = musicInfo.getfilepath();
		playlist.add(m1);
		intent.putExtra("IsMediaBean", true);
		intent.putParcelableArrayListExtra("playlist", playlist);
		intent.putExtra("index", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mcontext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
