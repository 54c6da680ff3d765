/*
 * Forwards a channel name to an external tuning service, but only after a voice-operator
 * connection has been reported as available and the TV is either on its digital source or has a
 * set-top box configured. The constructor starts that connection, and its callback sets
 * stv_available; until the callback reports true, tunechannel_tv only shows an unsupported toast.
 * getInstance shares one instance, and startService turns each action intent into an explicit one
 * before starting it. uninitSTV releases the connection.
 */
package com.ralsadex.weixin.control;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.STV.STV_Operator_Common;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.weixin.R;

import java.util.List;

public class TuneChannel {

	private Context mContext = null;
	/**
	 * Shared instance created by the first getInstance call; the Context passed then is kept for
	 * all later toasts and service starts, and later contexts are ignored.
	 */
	public static TuneChannel mTuneChannel = null;
	private String tag="TuneChannel";
	public	STV_Operator_Common stv_operator = null;
	private boolean stv_available = false;
	
	class ChannelList{
		public Integer progno;
		public String channelname;
	}
	
	private List<ChannelList> list;
	
	private int tmpno;
	
	/**
	 * Posts long toasts for message codes 8, 9 and 10; code 9 appends tmpno to the tuning text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) {	
			case 8:
				TCLToast.makeText(mContext,
						mContext.getString(R.string.MSInotmatchchan), Toast.LENGTH_LONG).show();
				break;
			case 9:
				TCLToast.makeText(mContext,
						mContext.getString(R.string.MSIintuning)+"...."+tmpno, Toast.LENGTH_LONG).show();
				break;
			case 10:
				TCLToast.makeText(mContext,
						mContext.getString(R.string.not_dtv_source_text), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	private EnTCLInputSource mSaveInputSource_TYPE;
	public TuneChannel(Context context) {
		mContext = context;
		
		stv_operator = new STV_Operator_Common();
		stv_operator.initOperator(context, new STV_Operator_Common.ConnectionEvent() {
			@Override
			public void OnReturn(boolean arg0) {
				stv_available = arg0;
			}
		});	
	}

	public static TuneChannel getInstance(Context context) {
		if(mTuneChannel == null)
		{
			mTuneChannel = new TuneChannel(context);
		}
		
		return mTuneChannel;
	}

	// add for tunechannel
	public void tunechannel_tv(String channelName) {
		
		// All spaces are removed before forwarding, so "abc 1" is sent as "abc1"; a null name
		// throws here.
		channelName = channelName.replaceAll(" ", "");
		Log.i(tag, "channelName="+channelName);
		Boolean bMyDtv = false;
		Intent intent;
		Log.i(tag,"1111111111111");
		if(stv_available)
		{
			mSaveInputSource_TYPE = TTvCommonManager.getInstance(mContext).getCurrentInputSource();
			// Without a configured set-top box the TV must already be on the digital source;
			// otherwise message 10 shows the not-DTV toast and nothing is forwarded.
			if (!stv_operator.isSTBSet() && mSaveInputSource_TYPE != EnTCLInputSource.EN_TCL_DTV) {
				handler.sendEmptyMessage(10);
				return;
			}
			//check whether the dongle is ready
			if(!stv_operator.isDongleReady())
			{
				Log.i(tag, "没有插doggle");
				// Without a ready dongle, an unconfigured box still forwards the name to the
				// tuning action, while a configured one only gets a toast.
				if (!stv_operator.isSTBSet())
				{
					Log.i(tag, "没有机顶盒设置");
					intent = new Intent("com.iflytek.xiri.video.tv");
					intent.putExtra("channelName", channelName);
					startService(intent);
				}
				else
				{
					TCLToast.makeText(mContext, mContext.getString(R.string.nodoggle), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				if (!stv_operator.isSTBSet())
				{
					Log.i(tag, "还没有机顶盒设置则DTV跳台");
					intent = new Intent("com.iflytek.xiri.video.tv");
					intent.putExtra("channelName", channelName);
					ComponentName cn = startService(intent);
					// A null result means no service answers the first action, so the name is
					// retried through a second action carrying the CHANGECHANNEL command.
					if(cn==null){
						Intent myIntentTmp=new Intent("com.iflytek.xiri2.app.CALL");
					    myIntentTmp.putExtra("_action", "CHANGECHANNEL");	
					    myIntentTmp.putExtra("name", channelName);
					    myIntentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    startService(myIntentTmp);
					}
					
				}
				else
				{
					Log.i(tag, "已经进行了机顶盒设置");
					intent = new Intent("com.iflytek.xiri.video.tv");
					intent.putExtra("channelName", channelName);
					startService(intent);
				}
			}
		}else{
			TCLToast.makeText(mContext, mContext.getString(R.string.unsupport), Toast.LENGTH_LONG).show();
		}
	}

	// service intents must be explicit: start the service that answers the action, null when none does
	private ComponentName startService(Intent intent) {
		ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
		if (service != null) intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
		return service == null ? null : mContext.startService(intent);
	}

	/**
	 * Scans from the last character back to the first. An empty string returns true, and any
	 * non-digit returns false (Character.isDigit also accepts non-ASCII digits). A null string
	 * throws.
	 */
	public static boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	public void uninitSTV()
	{
		stv_operator.uninitOperator();
	}

}
