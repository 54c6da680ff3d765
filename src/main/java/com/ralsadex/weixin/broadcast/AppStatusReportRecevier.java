/*
 * Turns installer and system package broadcasts into outcome reports for the server. Each report
 * is a map of type, packagename, errcode and errmsg sent through a WeiXmppCommand with code 130.
 * For installs, the "error" extra selects the case: "sucessful" reports errcode 0, "begin" only
 * acts when this app's own package is being installed, and any other value reports errcode 1.
 * Installer uninstall results report 0 or 1 in the same way. A system PACKAGE_REMOVED that is not
 * part of a replace is reported as a successful uninstall.
 */
package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.xmpp.WeiXmppCommand;
import com.ralsadex.weixin.xmpp.WeiXmppService;

import java.util.HashMap;

public class AppStatusReportRecevier extends BroadcastReceiver {
	private ImageLoader image_loader = ImageLoader.getInstance();
	private String tag = "hj";
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Log.v(tag, "AppStatusReportRecevier");
		// The action is compared by string in this order, so an intent matching none of the three
		// is ignored without any report.
		if (intent.getAction().equals("com.android.packageinstaller.PackageInstall")){
			final String SUCESSFUL = "sucessful";
	        String packagename = intent.getStringExtra("packagename");
	        intent.getStringExtra("appid");
	        intent.getStringExtra("appver");
	        String error = intent.getStringExtra("error");
	        intent.getStringExtra("currentClassName");	
	        //安装成功
	        if (SUCESSFUL.equals(error)) {
	        	
	        	Log.v(tag,"安装成功！");
	        	Log.v(tag,"packagename is " + packagename);

	        	// A successful install of this app's own package is not reported.
	        	if (!packagename.equals("com.ralsadex.weixin")) {
	        		//上报服务器
	        		HashMap extra = new HashMap();
	    			extra.put("type", "tvappinstall");
	    			extra.put("packagename", packagename);
	    			extra.put("errcode", "0");
	    			extra.put("errmsg", "");
	    			// Every report from this receiver uses command code 130; only the type and
	    			// errcode in the map tell the cases apart.
	    			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 130, extra);
	    	        libCmd.execute();
	        	}

			}else if ("begin".equals(error)){
				
				Log.v(tag,"开始安装！");
				Log.v(tag,"packagename is " + packagename);
				// For any other package, the start of an install is only logged.
				if (packagename.equals("com.ralsadex.weixin")) {
					
					String topName = CommonsFun.getTopActivityName(mContext);
					// When this package is in the foreground, a short toast is shown and
					// System.exit(0) ends the process at once, so the stopService call below is
					// never reached on that path.
					if (topName.equals("com.ralsadex.weixin")) {
						TCLToast.makeText(mContext,"应用自升级中，请勿操作",0).show();
						System.exit(0);
					}
					//升级过程，先关闭微信
					Intent intentService = new Intent(mContext, WeiXmppService.class);
					mContext.stopService(intentService);
					
				}
				
				
			}
	        else 
	        {
	        	// This branch covers every error value other than "sucessful" and "begin", null
	        	// included.
	        	Log.v(tag,"安装失败！");
	        	 //上报服务器
        		HashMap extra = new HashMap();
    			extra.put("type", "tvappinstall");
    			extra.put("packagename", packagename);
    			extra.put("errcode", "1");
    			extra.put("errmsg", "");
    			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 130, extra);
    	        libCmd.execute();
	        }
		
		
		}else if (intent.getAction().equals("com.android.packageinstaller.PackageUnInstall")){
			final String SUCESSFUL = "sucessful";
	        String packagename = intent.getStringExtra("packagename");
	        intent.getStringExtra("appid");
	        intent.getStringExtra("appver");
	        String error = intent.getStringExtra("error");
	        intent.getStringExtra("currentClassName");	
	        //卸载失败
	        if (!SUCESSFUL.equals(error)) {
	        	Log.v(tag,"卸载失败！");
	        	//上报服务器
	        	HashMap extra = new HashMap();
    			extra.put("type", "tvappuninstall");
    			extra.put("packagename", packagename);
    			extra.put("errcode", "1");
    			extra.put("errmsg", "");
    			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 130, extra);
    	        libCmd.execute();
			}
	        else {
	        	Log.v(tag,"卸载成功！");
	        	 //上报服务器
        		HashMap extra = new HashMap();
    			extra.put("type", "tvappuninstall");
    			extra.put("packagename", packagename);
    			extra.put("errcode", "0");
    			extra.put("errmsg", "");
    			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 130, extra);
    	        libCmd.execute();
			}
			
		}else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
	        Log.v(tag,"通过luncher卸载成功！");
	        // The data URI has the form "package:<name>", so for "package:com.example.app" the
	        // scheme-specific part is "com.example.app".
	        String packagename = intent.getData().getSchemeSpecificPart();
	        Log.v(tag,"packagename is " + packagename);
	         //上报服务器
    		HashMap extra = new HashMap();
			extra.put("type", "tvappuninstall");
			extra.put("packagename", packagename);
			extra.put("errcode", "0");
			extra.put("errmsg", "");
			WeiXmppCommand	libCmd = new WeiXmppCommand(null, 130, extra);
	        libCmd.execute();
		
		}
		
	}
}
