package com.ralsadex.weixin.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.ui.commons.BaseActivity;

/**
 * 看图页：全屏图片、缩略图条、上一张/下一张、幻灯片播放、"来自某人的分享"提示
 */
public class ImagePlayerActivity extends
		BaseActivity<ImagePlayerPage, ImagePlayerUIHandler, ImagePlayerListener, ImagePlayerHelp> {
	/** CLICK_TO_PLAY(从分享列表打开) 或 REALTIME_SHARE_PLAY(收到分享时打开) */
	public String curplaystyle;
	public String curopenid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_player);
		init(new ImagePlayerPage(), new ImagePlayerUIHandler(this), new ImagePlayerListener(),
				new ImagePlayerHelp());
		getHelp().initViews();
		getHelp().getIntent();
		getHelp().refreshViews();
		getHelp().startPlayImage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getHelp().getNewIntent(intent);
		getHelp().refreshViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			getHelp().lastImage();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			getHelp().nextImage();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			getHelp().playImage();
			return true;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (getHelp().isGalleryShow()) {
				getHelp().hideThumbGallery();
			} else {
				getHelp().showThumbGallery();
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			getHelp().closeAutoPlay();
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
