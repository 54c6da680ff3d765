/*
 * A remote-control settings screen with two toggles, one for sharing and one for danmu, plus a
 * guide button and a version label. onCreate reads both values from the "setshare_pref"
 * preferences file and copies them into the static flags SET_SHARE_STYLE and SETUP_DANMU, which
 * other code reads, then builds the labels and the preview image. dispatchKeyEvent flips whichever
 * toggle has focus when left or right is pressed, saves the new value, and redraws the screen;
 * turning danmu on or off also starts DanmuService or hides the danmu. The guide opens
 * HelpActivity for a result, and a matching result closes this screen as well.
 */
package com.ralsadex.weixin.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.danmu.DanmuService;
import com.ralsadex.weixin.guide.HelpActivity;
import com.ralsadex.weixin.ui.commons.ActivityManager;

public class SetupActivity extends Activity {
	private boolean isShowGuide;
	private Button setup_switch = null;
    private Button setup_danmu = null;
	private Button guide_button = null;
	private TextView setuptitle = null;
	private TextView setup_name = null;
	private TextView setup_msg = null;
	private TextView setup_ok = null;
	private TextView setup_cancel = null;
	private ImageView qrsetup = null;
	private Button btn_version = null;

	/**
	 * Prefix of six spaces put before every button label; it is also appended after the version
	 * text.
	 */
	private String space = "      ";
	private int[] location = new int[2];
	private String TAG = SetupActivity.class.getSimpleName();
	/**
	 * One preferences file holds both booleans, under the keys "share" and "danmu"; onCreate and
	 * dispatchKeyEvent both open it by this name.
	 */
	private static final String SET_SHARE_STYLE_NAME = "setshare_pref";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityManager.getInstance().activityCreate(this);
		Log.i(TAG, "创建了SetupActivity");
		setContentView(R.layout.setup);
		setup_switch = (Button) findViewById(R.id.button1);
		guide_button = (Button) findViewById(R.id.button2);
		setuptitle = (TextView) findViewById(R.id.setuptitle);
        setup_danmu = (Button)findViewById(R.id.bt_danmu);
		// When CurConfigure is "0" or "2", the danmu button cannot take focus, so D-pad focus
		// skips it and the danmu toggle branch in dispatchKeyEvent can never run.
		if(WeiConstant.WechatConfigure.CurConfigure.equals("0") || WeiConstant.WechatConfigure.CurConfigure.equals("2")){
			setup_danmu.setFocusable(false);
		}
		qrsetup = (ImageView) findViewById(R.id.qrsetup);

		btn_version = (Button) findViewById(R.id.btn_version);
		setup_name = (TextView) findViewById(R.id.msg_name);
		setup_msg = (TextView) findViewById(R.id.msg_setup);
		setup_ok = (TextView) findViewById(R.id.msgok_setup);
		setup_cancel = (TextView) findViewById(R.id.msgcancel_setup);
		String txt = "设置";
		setuptitle.setText(txt);

		SharedPreferences read = this.getSharedPreferences(SET_SHARE_STYLE_NAME, Context.MODE_PRIVATE);
		// "share" defaults to true when nothing is saved, so on first launch the switch reads as
		// open and the message views are visible.
		WeiConstant.SET_SHARE_STYLE = read.getBoolean("share", true);

		setup_switch.setText(WeiConstant.SET_SHARE_STYLE ? space+getString(R.string.setup_open_tips):space+getString(R.string.setup_close_tips));
		qrsetup.setImageResource(WeiConstant.SET_SHARE_STYLE ? R.drawable.setup_msg_open : R.drawable.setup_msg_close);
		showMessage(WeiConstant.SET_SHARE_STYLE);

		// In those same configurations, danmu is written as false before it is read back below, so
		// SETUP_DANMU always ends up false there; commit writes synchronously, so the read sees
		// the new value.
		if(WeiConstant.WechatConfigure.CurConfigure.equals("0") || WeiConstant.WechatConfigure.CurConfigure.equals("2")){
			SharedPreferences.Editor editor = read.edit();
			editor.putBoolean("danmu", false);
			editor.commit();
			setup_danmu.setTextColor(getResources().getColor(R.color.color_gray));
		}

		WeiConstant.SETUP_DANMU = read.getBoolean("danmu",true);
		Log.i(TAG, " WeiConstant.SETUP_DANMU="
				+ WeiConstant.SETUP_DANMU + ";string="+ getString(R.string.setup_open_danmu));
		setup_danmu.setText(WeiConstant.SETUP_DANMU ? space+getString(R.string.setup_open_danmu) : space+getString(R.string.setup_close_danmu));

		Log.v("qigp" ,"WeiConstant.SETUP_DANMU--oncreate-->"+WeiConstant.SETUP_DANMU);
		// getVersionName returns null if the package lookup fails, and the concatenation then
		// shows "Vnull".
		btn_version.setText(space+getString(R.string.version)+ "V"
				+ getVersionName()+space);

		guide_button.setText(space + getString(R.string.guide_tips));
		guide_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGuide();
			}
		});
		// Initial focus goes to the share switch, so its focus listener is the first one to drive
		// the preview image and the message views.
		setup_switch.requestFocus();
		setup_switch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On every focus change, gained or lost, the preview and the message views are
				// redrawn from the current share flag. The checks below then act on focus loss
				// only: with CurConfigure "1" the messages are hidden whatever the flag is. For
				// example, with share on and focus moving away, the messages are first shown and
				// then hidden.
				if (setup_switch.isFocusable()) {
					qrsetup.setImageResource(WeiConstant.SET_SHARE_STYLE ? R.drawable.setup_msg_open
							: R.drawable.setup_msg_close);
					if(WeiConstant.SET_SHARE_STYLE){
						showMessage(true);
					}else{
						showMessage(false);
					}
				}
				if (!hasFocus && WeiConstant.WechatConfigure.CurConfigure.equals("1")) {
					showMessage(false);
				}else if(!hasFocus && WeiConstant.WechatConfigure.CurConfigure.equals("0") && WeiConstant.SET_SHARE_STYLE){
					showMessage(true);
				}else if(!hasFocus && WeiConstant.WechatConfigure.CurConfigure.equals("0") && !WeiConstant.SET_SHARE_STYLE){
					showMessage(false);
				}
			}
		});
		setup_danmu.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The off state reuses setup_msg_close, the same image as the share switch's off
				// state.
				if (setup_danmu.isFocusable()){
					qrsetup.setImageResource(WeiConstant.SETUP_DANMU ? R.drawable.setup_danmu_open
							: R.drawable.setup_msg_close);
				}
			}
		});

	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "requestCode-->"+requestCode+",resultCode-->"+resultCode);
		// 257 is the request code that goGuide passes. Only result code 256 closes this screen;
		// any other result leaves the settings open.
		if(requestCode==257){
			if(resultCode==256){
				finish();
				
			}
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("setupActivity-dispatchKeyEvent");
		// Only key-down events are acted on; key-up events go straight to the default dispatch
		// below.
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
					|| (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
				if (setup_switch.isFocused()) {
					// The flag is flipped first, so the saved value, the label and the preview all
					// reflect the new state.
					WeiConstant.SET_SHARE_STYLE = !WeiConstant.SET_SHARE_STYLE;
					
					SharedPreferences read = this.getSharedPreferences(SET_SHARE_STYLE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = read.edit();
					editor.putBoolean("share", WeiConstant.SET_SHARE_STYLE);
					editor.commit();
					
					qrsetup.setImageResource(WeiConstant.SET_SHARE_STYLE ? R.drawable.setup_msg_open
							: R.drawable.setup_msg_close);
					setup_switch.setText(WeiConstant.SET_SHARE_STYLE ? space+getString(R.string.setup_open_tips):space+getString(R.string.setup_close_tips));
					showMessage(WeiConstant.SET_SHARE_STYLE);
				} else if (setup_danmu.isFocused()) {
					WeiConstant.SETUP_DANMU = !WeiConstant.SETUP_DANMU;
					
					SharedPreferences read = this.getSharedPreferences(SET_SHARE_STYLE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = read.edit();
					editor.putBoolean("danmu", WeiConstant.SETUP_DANMU);
					editor.commit();
					
					setup_danmu.setText(WeiConstant.SETUP_DANMU ? space+getString(R.string.setup_open_danmu) : space+getString(R.string.setup_close_danmu));
					qrsetup.setImageResource(WeiConstant.SETUP_DANMU ? R.drawable.setup_danmu_open
							: R.drawable.setup_msg_close);
					if(WeiConstant.SETUP_DANMU){
						Log.v("qigp" ,"WeiConstant.SETUP_DANMU-->");
						// Turning danmu on starts DanmuService only if isServiceRunning reports it
						// is not running. Turning it off calls the static HideDanmu and does not
						// stop the service.
						if (!DanmuService.isServiceRunning(this)) {
							Intent intent = new Intent(this, DanmuService.class);
							startService(intent);
						}
					}else{
						Log.v("qigp" ,"WeiConstant.STOP_DANMU-->");
						DanmuService.HideDanmu();
					}
					Log.v("qigp" ,"WeiConstant.SETUP_DANMU-->"+WeiConstant.SETUP_DANMU);
				} else if (guide_button.isFocused()) {
					// On the guide button only right opens the guide; left falls through to the
					// default dispatch.
					if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT) {
						goGuide();
					}
				}
			} 
		}
		// Every event not consumed by back, including the toggle keys, still reaches the default
		// dispatch, so the framework can also handle them.
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().activityDestory(this);
		Log.i("dan", "销毁 了setup");
	}

	/**
	 * Reached from both the click listener and the right key. It starts HelpActivity under request
	 * code 257, which onActivityResult matches.
	 */
	private void goGuide() {
		Intent it = new Intent();
		it.setClass(this, HelpActivity.class);
		it.putExtra("setup_key", true);
		isShowGuide = true;
		startActivityForResult(it, 257);
	}

	/**
	 * 获取当前应用版本名称
	 * 
	 * @return
	 */
	public String getVersionName() {
		// Stays null when getPackageInfo throws NameNotFoundException; the exception is only
		// printed.
		String versionName = null;
		// PackageManager获取包信息(包Manager)
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Shows or hides all four message views together. INVISIBLE keeps the space they take up in
	 * the layout, so the other views do not shift when they are hidden.
	 */
	private void showMessage(Boolean flag) {
		if (flag) {
			setup_name.setVisibility(View.VISIBLE);
			setup_msg.setVisibility(View.VISIBLE);
			setup_ok.setVisibility(View.VISIBLE);
			setup_cancel.setVisibility(View.VISIBLE);
		} else {
			setup_name.setVisibility(View.INVISIBLE);
			setup_msg.setVisibility(View.INVISIBLE);
			setup_ok.setVisibility(View.INVISIBLE);
			setup_cancel.setVisibility(View.INVISIBLE);
		}
	}
}
