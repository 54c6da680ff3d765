package com.ralsadex.weixin.control;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.iflytek.tlrclient.ITlrInterface;
import com.ralsadex.snapshot.CaptureScreen;
import com.ralsadex.tvmanager.TTvChannelManager;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.weixin.commons.CaptureMSG;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.db.LocalAppDao;
import com.ralsadex.weixin.encoder.BASE64Encoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.util.HttpURLConnection;

public class LogoRecognition {
	private Context mContext = null;
	private static ITlrInterface tlrInterface=new  ITlrInterface();
	private static byte[] imageStr = null;
	private static  String channelname = null;
	private static  String channelname_latest = null;
	private static boolean threadexit = false;// 线程退出标志

	private Handler mHandler = new Handler();
	private final int SENDCAPTURESTR = 1000;
	private TTvCommonManager mTTvCommonManager;
	private TTvChannelManager mTTvChannelManager;
	private String  tag = "jdoe";

	private final int RET_CODE_FAIL = -1; // 失败
	private final int RET_CODE_SUCCESS = 0; // 有识别结果
	private final int RET_CODE_NO_RESULT = 1; // 无结果
	private final int RET_CODE_NO_SIGNAL = 2; // 无信号
	private Object mylock = new Object(); // 同步锁
	private Handler mgetTVstatusHandler = null;
	private String SMALL = "small";
	private String BIG = "big";
	private LocalAppDao localAppDao;

	public LogoRecognition(Context context) {
		mContext = context;
		mTTvCommonManager = TTvCommonManager.getInstance(context);
		mTTvChannelManager = TTvChannelManager.getInstance(context);
		localAppDao = new LocalAppDao(context);
	}
	public String getCurChannelName() {
		String channelName = null;
			
		if (mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_STORAGE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_NONE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_KTV)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_VGA)){
		} else {

			if (null != channelname_latest) {
				channelName = channelname_latest;
			} else {

				if (mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DTV)) {
					if (mTTvChannelManager.getCurrentProgramInfo() != null) {
						channelName = mTTvChannelManager
								.getCurrentProgramInfo().programName;
					} else {
						channelName = null;
					}
				} else {
					Intent	 speechIntent  =  new  Intent( "com.iflytek.tlrclient.MAINSERVICE");
					speechIntent.putExtra( "action" , 1);
					speechIntent.putExtra("userdata","");
					startService(speechIntent);// 发送识别消息到识别服务端
				}
			}

		}

		return channelName;
	}
	// service intents must be explicit: start the recognition service if one answers the action
	private void startService(Intent intent) {
		ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
		if (service != null) mContext.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
	}
	public EnTCLInputSource getCurInputSource() {
		return mTTvCommonManager.getCurrentInputSource();
	}
	
	
	public void reponseCaptureImage(Handler getTVstatusHandler,String openid) {
		Log.i(tag, "reponseCaptureImage");
		this.mgetTVstatusHandler = getTVstatusHandler;
		HashMap<String,String> hashMap_tvstatus = new HashMap<String,String> ();
		Log.i(tag, "currentSource="+String.valueOf(mTTvCommonManager.getCurrentInputSource()));
		hashMap_tvstatus.put("openid", openid);
		hashMap_tvstatus.put("channelcode","");
		hashMap_tvstatus.put("video","");
		hashMap_tvstatus.put("app","");
		hashMap_tvstatus.put("image","");
		hashMap_tvstatus.put("thumbnail","");
		if (mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_STORAGE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_NONE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_KTV)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_VGA)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV2)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV3)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV4)) {
			
			captureImage(openid,BIG);
			return;
			
		}
		else if (mTTvCommonManager.getCurrentInputSource()
				.equals(EnTCLInputSource.EN_TCL_DTV)) {
			if (mTTvChannelManager.getCurrentProgramInfo() != null) {
				Log.i(tag, "currentDTVChannelname="+mTTvChannelManager
						.getCurrentProgramInfo().programName);
				hashMap_tvstatus.put("channelcode",mTTvChannelManager
						.getCurrentProgramInfo().programName);

			}else {
				hashMap_tvstatus.put("channelcode","unknow");
			}
		} else {
			
			Log.v(tag,"wechatConfigure = "+WeiConstant.WechatConfigure.CurConfigure);
			if(WeiConstant.WechatConfigure.CurConfigure.equals("1")){
				Log.i(tag, "000000触发讯飞识别");
			Intent	 speechIntent  =  new  Intent( "com.iflytek.tlrclient.MAINSERVICE");
			speechIntent.putExtra( "action" , 1);
			speechIntent.putExtra("userdata",openid);
			startService(speechIntent);// 发送识别消息到识别服务端
			Log.i(tag, "111111触发讯飞识别");
			if(null == channelname) {
				return;
			}
			hashMap_tvstatus.put("channelcode", channelname);
		}else{
			captureImage(openid,BIG);
			return;
		}
		}
		
		Message msg = new Message();
		msg.obj = hashMap_tvstatus;
		mgetTVstatusHandler.sendMessage(msg);// 发送数据响应网络
		
	}
	public void reponseCurTVStatus(Handler getTVstatusHandler,String openid) {
		this.mgetTVstatusHandler = getTVstatusHandler;
		Log.i(tag, "reponseCurTVStatus");
		HashMap<String,String> hashMap_tvstatus = new HashMap<String,String> ();
		Log.i(tag, "currentSource="+String.valueOf(mTTvCommonManager.getCurrentInputSource()));
		hashMap_tvstatus.put("openid", openid);
		hashMap_tvstatus.put("channelcode","");
		hashMap_tvstatus.put("video","");
		hashMap_tvstatus.put("app","");
		hashMap_tvstatus.put("image","");
		hashMap_tvstatus.put("thumbnail","");
		if (mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_STORAGE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_NONE)
				|| mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_KTV)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV2)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV3)
				||mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_DV4)) {
			captureImage(openid,SMALL);
			return;
		} 
		else if(mTTvCommonManager.getCurrentInputSource().equals(EnTCLInputSource.EN_TCL_VGA)){
			hashMap_tvstatus.put("channelcode","unsupport");
		}
		else if (mTTvCommonManager.getCurrentInputSource()
				.equals(EnTCLInputSource.EN_TCL_DTV)) {
			if (mTTvChannelManager.getCurrentProgramInfo() != null) {
			    String curDTVchannel = mTTvChannelManager
						.getCurrentProgramInfo().programName;
			    curDTVchannel.replaceAll("", " ");
				Log.i(tag, "currentDTVChannelname="+curDTVchannel);
				hashMap_tvstatus.put("channelcode", curDTVchannel);
				LogoRecognition.channelname_latest = curDTVchannel;

			}else {
				hashMap_tvstatus.put("channelcode","unknow");
			}
		} else {
			Log.v(tag,"wechatConfigure = "+WeiConstant.WechatConfigure.CurConfigure);
			if(WeiConstant.WechatConfigure.CurConfigure.equals("1")){
				Log.i(tag, "000000触发讯飞识别");
			Intent	 speechIntent  =  new  Intent( "com.iflytek.tlrclient.MAINSERVICE");
			speechIntent.putExtra( "action" , 1);
			speechIntent.putExtra("userdata",openid);
			startService(speechIntent);// 发送识别消息到识别服务端
			Log.i(tag, "111111触发讯飞识别");
			if(null == channelname) {
				return;
			}
			hashMap_tvstatus.put("channelcode", channelname);
		}else{
			hashMap_tvstatus.put("channelcode", "unsupport");
		}
		}
		
		Message msg = new Message();
		msg.obj = hashMap_tvstatus;
		mgetTVstatusHandler.sendMessage(msg);// 发送数据响应网络
	}
	public void reponseCurTVStatus_scan(Handler getTVstatusHandler,String openid) {
		this.mgetTVstatusHandler = getTVstatusHandler;
		Log.i(tag, "reponseCurTVStatus");
		HashMap<String,String> hashMap_tvstatus = new HashMap<String,String> ();
		Log.i(tag, "currentSource="+String.valueOf(mTTvCommonManager.getCurrentInputSource()));
		hashMap_tvstatus.put("openid", openid);
		hashMap_tvstatus.put("channelcode","");
		hashMap_tvstatus.put("video","");
		hashMap_tvstatus.put("app","");
		hashMap_tvstatus.put("image","");
		hashMap_tvstatus.put("thumbnail","");
				hashMap_tvstatus.put("channelcode", "unknow");
		Message msg = new Message();
		msg.obj = hashMap_tvstatus;
		mgetTVstatusHandler.sendMessage(msg);// 发送数据响应网络
		
		
	}
	public void registerTlrSlave(){
		Log.i(tag,"00000000000");
		tlrInterface.registerTlrSlave(mContext,new OnTlrEventCallBack());
	}
	public void unregisterTlrSlave(){
		tlrInterface.unregisterTlrSlave(mContext);
	}
	
	
	   public String getApplicationName() {
		   PackageManager pm;
		   ApplicationInfo applicationInfo;
		   try {
		            pm = mContext.getApplicationContext().getPackageManager();
		       applicationInfo = pm.getApplicationInfo(getTopActivityPackageName(mContext),
		                      0 );
		   } catch (final PackageManager.NameNotFoundException e) {
		          Log.i(tag, "applicationInfo=null");  
		      return null ;
		   }
		   //find appname in db first 
		   String packagename = applicationInfo.packageName;
		   String dbAppname = localAppDao.findAppname(packagename);
		   Log.i(tag, "dbAppname="+dbAppname);
		   if(dbAppname == null){
			   String appname = (String) pm.getApplicationLabel(applicationInfo);
			   Log.i(tag, "appname="+appname);
			   dbAppname = appname;
		   }
		   
		   return dbAppname;
		}
		public String getTopActivityPackageName(Context context) {  
			   
		     String topName = null;   
		     ActivityManager activityManager = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);  
		        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);  
		    if(runningTaskInfos.size() > 0){  
		            Log.i(tag,"---------------包名-----------"  
		                        + runningTaskInfos.get(0).topActivity.getPackageName() ); 
		            topName =  runningTaskInfos.get(0).topActivity.getPackageName();
		     }    
		     return topName;  
		} 


	
	public void conference_reponseCurTVStatus(Handler getTVstatusHandler) {
		this.mgetTVstatusHandler = getTVstatusHandler;
		captureImage(null,BIG);
	}
	
	
	void captureImage(final String openid,final String type) {
		Log.i(tag, "captureImage--threadexit="+threadexit);
		Log.i(tag,"openid "+openid);
		if(null != imageStr&&!imageStr.equals("null")){
		
			Message msg = new Message();
			CaptureMSG mCaptureMSG = new CaptureMSG();
			mCaptureMSG.setopenid(openid);
			mCaptureMSG.settype(type);
			mCaptureMSG.setimageStr(imageStr);
			msg.what = SENDCAPTURESTR;
			msg.obj = mCaptureMSG;
			captureHandler.sendMessage(msg);
		}else{
		new Thread(new Runnable() {
			public void run() {
				Log.i(tag, "获取截图开始时间="+String.valueOf(System.currentTimeMillis()));
				Log.i(tag, "init ...");
				final String openid_callback = openid;
				CaptureScreen captureScreen = CaptureScreen.getInstance();
				Class<?> mClass = null;
				try {
					mClass = Class.forName("com.ralsadex.snapshot.CaptureScreen");
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				if (mClass != null) {
					Log.i(tag,"Class has be founded");
					try {

						Method mMethod = mClass.getDeclaredMethod("setContext", Context.class);
						//mContext是android.content.Context类型。

						try {
							mMethod.invoke(captureScreen, mContext);

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					} catch (NoSuchMethodException e) {
						System.out.println(e.toString());
					}

				}

				if (captureScreen == null) {
					Log.i(tag,"截图接口初始化失败");
					return;
				}
				try {

					captureScreen.CapturePictureProcess(960, 540,
							new CaptureScreen.CaptureCallback() {

								public void captureRGB_callback(byte[] arg0,
										int arg1) {
									Log.i(tag, "capture return " + arg1
											+ " bytes");
									Log.i(tag, "arg0 " + arg0);
									Log.i(tag, "openid_callback " + openid_callback);
									imageStr = arg0;
									Message msg = new Message();
									CaptureMSG mCaptureMSG = new CaptureMSG();
									mCaptureMSG.setopenid(openid_callback);
									mCaptureMSG.settype(type);
									mCaptureMSG.setimageStr(imageStr);
									msg.what = SENDCAPTURESTR;
									msg.obj = mCaptureMSG;
									captureHandler.sendMessage(msg);
									timerHandler.removeCallbacks(clearImageTimeTask);
									timerHandler.postDelayed(clearImageTimeTask, 2 * 1000);
									Log.i(tag, "获取截图结束时间="+String.valueOf(System.currentTimeMillis()));
									Log.i(tag, "capture finish");
								}

							});

				} catch (NoClassDefFoundError e) {
					Log.i(tag, "此平台没有截图接口-Exception="+e);
					e.printStackTrace();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}

			}
		}).start(); // new Thread
		}
		
	}

	// 封装截图数据并发送给状态回调Handler
	
	private Handler captureHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDCAPTURESTR:
				HashMap<String,String> hashMap_tvstatus = new HashMap<String,String> ();
				
				BASE64Encoder encoder = new BASE64Encoder();
				CaptureMSG mCaptureMSG = (CaptureMSG) msg.obj;
				hashMap_tvstatus.put("openid", mCaptureMSG.getopenid());
				hashMap_tvstatus.put("channelcode","");
				hashMap_tvstatus.put("video","");
				hashMap_tvstatus.put("app",getApplicationName());
				if(mCaptureMSG.getimageStr()!=null){
					if(mCaptureMSG.gettype().equals(BIG))
					hashMap_tvstatus.put("image",GetRatioCompressImageStr(mCaptureMSG.getimageStr(),960,640));
					else 
				hashMap_tvstatus.put("thumbnail",GetRatioCompressImageStr(mCaptureMSG.getimageStr(),0,0));
				}else{
					hashMap_tvstatus.put("image","");
					hashMap_tvstatus.put("thumbnail","");
				}
				if(null!=mgetTVstatusHandler){
					Message msg2 = new Message();
					msg2.obj = hashMap_tvstatus;
					mgetTVstatusHandler.sendMessage(msg2);// 发送数据响应网络
				}
				break;
			}
		}
	};

	

	@SuppressLint("NewApi")
	private String GetRatioCompressImageStr(byte[] bmpstr, int dist_w, int dist_h) {
		ByteArrayInputStream isBm = new ByteArrayInputStream(bmpstr);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 240f;// 默认目标高度
		float ww = 135f;// 默认目标宽度
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		if (dist_w != 0)
			ww = (float) dist_w;
		if (dist_h != 0)
			hh = (float) dist_h;

		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bmpstr),
				null, newOpts);
		Log.i(tag, "bitmap--size="+bitmap.getByteCount());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		Log.i(tag,
				"@@@ baos.toByteArray()=" + baos.toByteArray().length / 1024);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100&&options>10) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即让下一个cun从新写入
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;
			Log.i(tag,
					"###baos.toByteArray()=" + baos.toByteArray().length / 1024);
		}
		String photoStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		return photoStr;

	}
	
	
	private Runnable clearImageTimeTask = new Runnable() {
		public void run() {
			imageStr = null;
		}
	};
	private Runnable clearChannelTimeTask = new Runnable() {
		public void run() {
			channelname = null;
		}
	};
	private Handler timerHandler = new Handler();
	
	



	class OnTlrEventCallBack implements ITlrInterface.ITlrEventCallBack{
		@Override
		public void onTlrConnectionEvent(boolean bReady){
			Log.i(tag,"bReady="+bReady);
			if(bReady == true){
				//如果已经连接上服务器，则查询服务器当前资源状态信息
				final ITlrInterface.ITlrCurrentResult result = tlrInterface.getCurrentTlrResult();
				if(result != null){
					mHandler.post(new Runnable() {
							public void run() {
								if (result.channelName == null || result.channelName.length() == 0){
									Log.i(tag, "connect-拒识");
								}else{
									Log.i(tag, "connect-识别结果：" + result.channelName);
									
									}
							}
						});
				}
				
			}
		}

		@Override
		public void onTlrChannelRecognized(int retCode,final String channelName, int credibility, String userData) {
			Log.i(tag, "回调识别结果retCode：" + retCode + ";频道名称=" + channelName+";userData="+userData);
			try{

			HashMap<String,String> hashMap_tvstatus = new HashMap<String,String> ();
			Log.i(tag, "currentSource="+String.valueOf(mTTvCommonManager.getCurrentInputSource()));
			hashMap_tvstatus.put("openid", userData);
			hashMap_tvstatus.put("channelcode","");
			hashMap_tvstatus.put("video","");
			hashMap_tvstatus.put("app","");
			hashMap_tvstatus.put("image","");
			hashMap_tvstatus.put("thumbnail","");

			switch (retCode) {
			case RET_CODE_SUCCESS: // 识别成功
				Log.i(tag, "获取讯飞识别channelName="+tlrInterface.getCurrentTlrResult().channelName);
				channelname = tlrInterface.getCurrentTlrResult().channelName;
				timerHandler.removeCallbacks(clearChannelTimeTask);
				timerHandler.postDelayed(clearChannelTimeTask, 3 * 1000);
				hashMap_tvstatus.put("channelcode", tlrInterface.getCurrentTlrResult().channelName);
				channelname_latest = channelname;
				break;
			case RET_CODE_NO_SIGNAL: // 无信号
				hashMap_tvstatus.put("channelcode", "nosignal");
				break;
			case RET_CODE_FAIL:
			case RET_CODE_NO_RESULT: // 无结果
			default:
				captureImage(userData,BIG);
				
				return;
			}
			if(null!=mgetTVstatusHandler){
				Message msg2 = new Message();
				msg2.obj = hashMap_tvstatus;
				mgetTVstatusHandler.sendMessage(msg2);// 发送数据响应网络
			}
			}catch(Exception e){
				Log.i(tag, "讯飞识别回调出错"+"-e="+e);
				e.printStackTrace();
			}
		}
		
		
	}

	// 获取channelcode--http
	public String getChannelCodeByName(String channelNames) {
		String result = null;
		HttpURLConnection conn = null;
		String remoteUrl = "http://www.epg.huan.tv/json2";
		String requestJson = "{\"action\":\"GetChannelsByNames\",\"developer\":{\"apikey\":\"YOUR_API_KEY\",\"secretkey\":\"YOUR_SECRET_KEY\"},\"device\":{\"dnum\":\"123\"},\"user\":{\"userid\":\"123\"},\"param\":{\"names\":["
						+ channelNames + "\"]}}";
		try {

			HttpClient httpclient = new HttpClient();
			RequestEntity requestEntity = new StringRequestEntity(requestJson, "application/json", "UTF-8");
			Log.i(tag, "requestJson names="+channelNames);

			httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(1000000);
			PostMethod postRequest = new PostMethod(remoteUrl);
			postRequest.setRequestEntity(requestEntity);

			httpclient.executeMethod(postRequest);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					postRequest.getResponseBodyAsStream()));

			StringBuffer stringBuffer = new StringBuffer();
			String str = "";
			while ((str = reader.readLine()) != null) {
				stringBuffer.append(str);

			}
			result = stringBuffer.toString();
			Log.i(tag, "result: " + result);
		} catch (ConnectException e) {
			Log.i(tag, "ConnectException="+e);
		} catch (SocketTimeoutException e) {
			Log.i(tag, "SocketTimeoutException="+e);
		} catch (IOException e) {
			Log.i(tag, "IOException="+e);
		} catch (Exception e) {
			Log.i(tag, "Exception="+e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;

	}
}
