/*
 * Acts on a pushed message read as a serialized WeiXinMsg from the "app" extra. Depending on its
 * msgtype, it asks the app store to install a package, starts the uninstaller service or launches
 * the package's launcher activity. While the system property sys.scan.state is "on", each of these
 * three actions returns early, and no acknowledgement is sent. Otherwise every message with a
 * non-null type is acknowledged with command code 129 and errcode "0", including types that match
 * no branch. onReceive stores the context in mContext, and openApp reads it from there, so openApp
 * must only run after that assignment.
 */
package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.os.system.SystemProperties;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.xmpp.WeiXmppCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：微信接收快消息，然后做出响应
 */


public class GetWeiXinAppReceiver extends BroadcastReceiver {
	private ImageLoader image_loader = ImageLoader.getInstance();
	private String tag = "GetWeiXinAppReceiver";
	private WeiUserDao userDao = null;
	private List<Map<String, Object>> list = null;
	private Context mContext;

	private PackageManager mPackageManager;
	private List<ResolveInfo> mAllApps;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(tag, "收dao app推送通知");
		mContext = context;
		new WeiRecordDao(context);

		Bundle bundle = intent.getExtras();
		// The sender must put the message under the key "app".
		WeiXinMsg msg = (WeiXinMsg) bundle.getSerializable("app");

        String type = msg.getMsgtype();
        // This static is overwritten by every message before its type is checked, so it always
        // holds the image URL of the most recent message.
        WeiConstant.IMGURL = msg.getimgurl();
        Log.d(tag, "type="+type);
        //根据不同的快消息做出不同的响应
        if(type != null){

			if (type.equals("tvappinstall")) {
				Log.v(tag, "*******install app begin!*****");
				msg.getOpenid();
				Log.i(tag, "sys.scan.state=" + SystemProperties.get("sys.scan.state").equals("on"));
				//如果处于扫描描状态，就返回
				if (SystemProperties.get("sys.scan.state").equals("on")) {
					Log.i(tag, "sys.scan,---return ");
					return;
				}
				installApp(mContext, msg.getpackagename());

	        } else if (type.equals("tvappopen")) {

				Log.v(tag, "*******open app begin!*****");
				Log.i(tag, "sys.scan.state=" + SystemProperties.get("sys.scan.state").equals("on"));
				//如果处于扫描描状态，就返回
				if (SystemProperties.get("sys.scan.state").equals("on")) {
					Log.i(tag, "sys.scan,---return ");
					return;
				}
				openApp(msg.getpackagename());
	        } else if (type.equals("tvappuninstall")) {	        	
				
				Log.v(tag, "*******uninstall app begin!*****");
				msg.getOpenid();
				Log.i(tag, "sys.scan.state=" + SystemProperties.get("sys.scan.state").equals("on"));
				//如果处于扫描描状态，就返回
				if (SystemProperties.get("sys.scan.state").equals("on")) {
					Log.i(tag, "sys.scan,---return ");
					return;
				}
				uninstallApp(mContext, msg.getpackagename());
	        	
	        }



			// The acknowledgement is built once the branches have run and always reports errcode
			// "0", whatever the requested action did.
			HashMap extra = new HashMap();
			extra.put("resource", msg.getresource());
			extra.put("type", msg.getMsgtype());
			extra.put("openid", msg.getOpenid());
			extra.put("packagename",msg.getpackagename());
			extra.put("errcode", "0");

			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 129, extra);
			libCmd.execute();
		}

		
	}
    
    private void installApp(Context mContext, String packagename) {
    	Log.v(tag, "****install App packagename = "+ packagename);	   	
    	ArrayList<String> apks = new ArrayList<String>();
        // The store expects a list of package names, so the single name is wrapped in one.
        apks.add(packagename);
        Intent mIntent = new Intent("android.intent.action.APPSTORE_INSTALL_APK");
        mIntent.putExtra("isDownload", true);
        mIntent.putStringArrayListExtra("apkpkgnameList",apks);
        mIntent.putExtra("entryDownloadPage", false);   
        mIntent.putExtra("is_save_db", true);   
		mContext.sendBroadcast(mIntent); 
    }
    
    private void uninstallApp(Context mContext, String packagename){
    	Intent intent = new Intent("com.ralsadex.packageinstaller.service.UninstallerService");
    	// The package is passed twice: as a URI such as "package:com.example.tv" and as the bare
    	// name.
    	intent.putExtra("uri", Uri.parse("package:"+packagename).toString());
    	intent.putExtra("packagename", packagename);
    	// service intents must be explicit: start the uninstaller service that answers the action
    	ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
    	// Service intents must be explicit, so the resolved class name is set on the intent. If no
    	// service answers the action, nothing is started and no error is raised.
    	if (service != null) mContext.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
    }

	private void openApp(String packagename) {

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Both fields are refilled on every call, so they only reflect the most recent query.
		mPackageManager = mContext.getPackageManager();
		mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
		// Sorting by display name only decides the order in which matching activities start.
		Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));

		for (ResolveInfo res : mAllApps) {

			String pkg = res.activityInfo.packageName;
			String cls = res.activityInfo.name;
			Log.v(tag, "pkg = " + pkg);
			Log.v(tag,"packagename = " + packagename);
			// Every launcher activity of the package is started, so a package with two launcher
			// entries opens both. A package with none opens nothing and raises no error.
			if (pkg.equals(packagename)) {
				ComponentName componet = new ComponentName(pkg, cls);
				Intent intent1 = new Intent();
				intent1.setComponent(componet);
				// The context here is a receiver's context, not an activity's, so starting an
				// activity from it needs FLAG_ACTIVITY_NEW_TASK.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent1);
			}
		}
    }
}
