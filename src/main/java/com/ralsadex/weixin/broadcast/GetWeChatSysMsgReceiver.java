/*
 * Handles a broadcast that carries a serialized SysMsg and shows it to the user as a text or image
 * dialog. Nothing happens while the system property sys.scan.state is "on". Otherwise the server
 * is told the message was received, and the message is dropped if its scope does not match whether
 * any users are stored. Each dialog outcome (accept, cancel button, back/cancel, auto-dismiss) is
 * reported through responseSysMsg, and accepting runs startToExecute to act on the command type.
 * ifNewsTime stores curMinute, which onReceive reads straight afterwards to postpone display until
 * minute 30 of hour 19.
 */
package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.ralsadex.os.system.SystemProperties;
import com.ralsadex.weixin.app.ManagerApp;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.SysMsg;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.httpservice.HttpRequestClass;
import com.ralsadex.weixin.image.ImagePlayerActivity;
import com.ralsadex.weixin.ui.commons.MyDialogListener;
import com.ralsadex.weixin.ui.utils.MyDialog;
import com.ralsadex.weixin.utils.MSystemProperties;
import com.ralsadex.weixin.video.PlayManager;
import com.ralsadex.weixin.xmpp.WeiXmppManager;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeChatSysMsgReceiver extends BroadcastReceiver {
	private String tag = "GetWeiXinSysMsgReceiver";
	private Context mContext = null;
	private final String RECEIVE="receive";
	private final String YES="yes";
	private final String NO="no";
	private final String FADEOUT="fadeout";
	/**
	 * Reused by startToExecute for image commands: it is cleared and then holds the single url
	 * passed as the viewer's playList.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the receiver, and
	 * both the delayed display and the auto-dismiss timers are posted here.
	 */
	private Handler uiHandler=new Handler();
	/**
	 * Written only by ifNewsTime, so ifNewsTime must run before the display delay that reads it is
	 * computed.
	 */
	private int curMinute=0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(tag, "收到系统消息");
		
		mContext = context;
		// 扫描进行中时不处理系统消息
		if(!SystemProperties.get("sys.scan.state").equals("on")){
			Bundle bundle = intent.getExtras();
			final SysMsg mSysMsg = (SysMsg)bundle.getSerializable("sysMsg");
			Log.d(tag,"mSysMsg"+mSysMsg.gettiptype());
	        
			//server端反馈接收到消息
			responseSysMsg(mSysMsg,RECEIVE);
			
			//按消息作用域与已绑定用户数判断是否显示，不符合则直接返回
			WeiUserDao weiUserDao=new WeiUserDao(mContext);
			int userlistsize=weiUserDao.find().size();
			// Scope "bind" is shown only when at least one user is stored and "unbind" only when
			// none is; a null or any other scope always goes on to display.
			if(mSysMsg.getscope()!=null&&mSysMsg.getscope().equals("bind")&&userlistsize<=0)
			{
				return;
			}
			if(mSysMsg.getscope()!=null&&mSysMsg.getscope().equals("unbind")&&userlistsize>0)
			{
				return;
			}
			if (mSysMsg.gettiptype().equals("text")) {
				final MyDialog textDialog=new MyDialog(context,WeiConstant.TipType.sysmsg_text);
				// The auto-dismiss step acts only if the dialog is still showing, so a dialog
				// already closed by a button gets no extra FADEOUT report.
				final Runnable mRunnable=new Runnable(){
					@Override
					public void run() {
						if(textDialog.isShowing())
						{
							textDialog.dismiss();
							responseSysMsg(mSysMsg,FADEOUT);
						}
					}
				};
				textDialog.setContent_text(mSysMsg.gettiptitle(), mSysMsg.gettipcnt());
				textDialog.setSysMsg(mSysMsg);
				textDialog.setButton();
				// Any key event cancels the pending auto-dismiss. Returning false lets the dialog
				// still handle the key, for example back cancelling it, which reaches onCancel.
				textDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.i(tag,"nihao");
						uiHandler.removeCallbacks(mRunnable);
						return false;
					}
					
				});
				//展开详情
				textDialog.setOnOkButtonListener(new MyDialogListener() {
					@Override
					public void callBack() {
						textDialog.dismiss();
						startToExecute(context,mSysMsg);
						responseSysMsg(mSysMsg,YES);
					}
				});
				//取消
				textDialog.setOnCancelButtonListener(new MyDialogListener() {
					@Override
					public void callBack() {
						textDialog.dismiss();
						responseSysMsg(mSysMsg,NO);
					}
				});
				// The cancel listener fires on cancel, for example via back, but not on the
				// dismiss() calls made by the buttons, so button presses report only yes or no.
				textDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						responseSysMsg(mSysMsg,FADEOUT);
					}
				});
				// The delay is counted from the current minute. For example, at 19:12 curMinute is
				// 12, giving (30-12)*60*1000 = 1,080,000 ms, so the dialog appears at 19:30.
				if(ifNewsTime()){//如果是新闻时间
					Log.i(tag, "新闻时间-文本");
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							textDialog.show();
							// tiptime is in seconds, for example "15" becomes 15000 ms. A null
							// value or "-1" leaves the dialog up until the user acts.
							if(mSysMsg.gettiptime()!=null&&!mSysMsg.gettiptime().equals("-1")){
								uiHandler.postDelayed(mRunnable, Integer.valueOf(mSysMsg.gettiptime())*1000);
							}
						}
					}, Integer.valueOf(( 30-curMinute)*60*1000));
				}else{
					textDialog.show();
					if(mSysMsg.gettiptime()!=null&&!mSysMsg.gettiptime().equals("-1")){
						uiHandler.postDelayed(mRunnable, Integer.valueOf(mSysMsg.gettiptime())*1000);
					}
				}

			}else if (mSysMsg.gettiptype().equals("image")) {
				Log.d(tag, "000000000000");
				final MyDialog imageDialog=new MyDialog(context,WeiConstant.TipType.sysmsg_image);
				final Runnable mRunnable=new Runnable(){
					@Override
					public void run() {
						if(imageDialog.isShowing())
						{
							imageDialog.dismiss();
							responseSysMsg(mSysMsg,FADEOUT);
						}
					}
				};
				imageDialog.setContent_image(mSysMsg.gettiptitle(), mSysMsg.gettipcnt());
				imageDialog.setSysMsg(mSysMsg);
				imageDialog.setButton();
				//展开详情
				imageDialog.setOnOkButtonListener(new MyDialogListener() {
					
					@Override
					public void callBack() {
						imageDialog.dismiss();
						startToExecute(context,mSysMsg);
						responseSysMsg(mSysMsg,YES);
					}
				});
				//取消
				imageDialog.setOnCancelButtonListener(new MyDialogListener() {
					@Override
					public void callBack() {
						imageDialog.dismiss();
						responseSysMsg(mSysMsg,NO);
					}
				});
				

				imageDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.i(tag,"nihao");
						uiHandler.removeCallbacks(mRunnable);
						return false;
					}
					
				});
				imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {

						responseSysMsg(mSysMsg,FADEOUT);
					}
				});
				if(ifNewsTime()){//如果是新闻时间
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							imageDialog.show();
							if(mSysMsg.gettiptime()!=null&&!mSysMsg.gettiptime().equals("-1")){
								uiHandler.postDelayed(mRunnable, Integer.valueOf(mSysMsg.gettiptime())*1000);
							}
						}
					}, Integer.valueOf(( 30-curMinute)*60*1000));
				}else{
					imageDialog.show();
					if(mSysMsg.gettiptime()!=null&&!mSysMsg.gettiptime().equals("-1")){
						uiHandler.postDelayed(mRunnable, Integer.valueOf(mSysMsg.gettiptime())*1000);
					}
				}
				
			}
		}
	}
	/**
	 * 按下展开详情
	 */
	private void startToExecute(Context context,SysMsg mSysMsg) {
		// For image commands, cmdcnt is JSON with "url" and "qr" keys, and they open
		// ImagePlayerActivity on a one-item playlist. NEW_TASK is required because the receiver's
		// context is not an Activity.
		if(mSysMsg.getcmdtype().equals(WeiConstant.CmdType.image)){
			try {
				list.clear();		
				JSONObject mjJsonObject = new JSONObject(mSysMsg.getcmdcnt());
				list.add(mjJsonObject.getString("url"));
				Intent it = new Intent();
				it.putExtra("index", 0);
				it.putExtra("playstyle", "CLICK_TO_PLAY");
				it.putExtra("openid", "");
				it.putExtra("qr", mjJsonObject.getString("qr"));
				it.putStringArrayListExtra("playList", list);
				it.setClass(context, ImagePlayerActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(it);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(mSysMsg.getcmdtype().equals(WeiConstant.CmdType.video)){
			try {
				JSONObject mjJsonObject = new JSONObject(mSysMsg.getcmdcnt());
				WeiXinMsg weiXinMsg=new WeiXinMsg();
				weiXinMsg.setplayer(mjJsonObject.getString("type"));
				
				// "params" holds a nested JSON string that is parsed a second time, and its keys
				// are spelled cover_id, vedio_id and vedio_name.
				JSONObject jsonObject = new JSONObject(mjJsonObject.getString("params"));
				weiXinMsg.setcoverID(jsonObject.get("cover_id").toString());
				weiXinMsg.setvideoID((jsonObject.get("vedio_id")).toString());
				weiXinMsg.setContent((jsonObject.get("vedio_name")).toString());
					 
				new PlayManager().preparePlay(context, weiXinMsg);	
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}else if(mSysMsg.getcmdtype().equals(WeiConstant.CmdType.app)){
			try {
				JSONObject mjJsonObject = new JSONObject(mSysMsg.getcmdcnt());
				new ManagerApp().openApp_package(context, mjJsonObject.getString("package"));	 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(mSysMsg.getcmdtype().equals(WeiConstant.CmdType.url)){
			// For url commands, cmdcnt is the URI itself rather than JSON, and it is handed to any
			// activity that handles VIEW.
			Intent intentPlay = new Intent("android.intent.action.VIEW",Uri.parse(mSysMsg.getcmdcnt()));
	    	intentPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intentPlay);
		}
	}

	/**
	 * 向server端反馈消息状态
	 */
	public void responseSysMsg(final SysMsg mSysMsg,final String type) {
		// A new thread per report keeps the HTTP call off the main thread. The response is only
		// logged, and callers never wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
					Log.d(tag, "responseSysMsg--type="+type);
					
					String memberid = WeiXmppManager.getInstance().getMemberid();
					String param = null;
					try {
						// param begins with "&", so it is appended directly after the base URL.
						// The timestamp makes each request URL distinct.
						param = "&mid=" + memberid + "&md5=" + CommonsFun.getMD5(WeiXmppManager.getInstance().getToken())
								+ "&rid=" + mSysMsg.getrid() + "&type="+type+"&t=" + System.currentTimeMillis();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					StringBuilder url = new StringBuilder();

					MSystemProperties mSystemProperties = MSystemProperties.getInstance();
					String baseUrlvalue =  mSystemProperties.get("persist.sys.wechat.responseurl","");
					// The property value is used unless it is empty, blank or the literal text
					// "null"; otherwise the built-in address is used.
					if(baseUrlvalue!=null && !baseUrlvalue.trim().equals("") && !baseUrlvalue.trim().equals("null")){
						url.append(baseUrlvalue);
					} else {
						// 服务器地址
						url.append("http://response.wechat.example/cmd/response?");
					}
					url.append(param);
					String response = new HttpRequestClass().httpRequestAndResponse(url.toString());
					Log.i(tag, "response="+response);
			}
		}).start();
	}
	//判断是否为新闻时间
	private boolean ifNewsTime(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
        curMinute = c.get(Calendar.MINUTE);
        Log.i(tag,"hour="+hour+";minute="+curMinute);
        // Minutes 0 and 30 are excluded, so the window is 19:01 through 19:29 and the longest
        // postponement is 29 minutes, at 19:01.
        if(hour==19&&curMinute>0&&curMinute<30){//是新闻时间
        	return true;
        }else{
        	return false;
        }
	}
	
}
