/*
 * Startup screen that waits until the long connection is ready or a timeout fires, then either
 * opens the guide or home page or, when started with mode "others", stays up to show an extension
 * poster and a QR code. onCreate reads the mode, builds the views, hands uiHandler to two
 * receivers and calls startLogin. startLogin arms the timeout and either posts message 114 itself
 * or starts WeiXmppService. uiHandler and the timeout runnable both use the shared startMode and
 * isFirstIn fields to pick the same routes, and each one that handles a ready message cancels the
 * timeout first.
 */
package com.ralsadex.weixin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.broadcast.GetWeiXinNoticeReceiver;
import com.ralsadex.weixin.broadcast.WeiXinLoginReceiver;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.ExtensionMsg;
import com.ralsadex.weixin.contentprovider.QRCallbackUtil;
import com.ralsadex.weixin.guide.HelpActivity;
import com.ralsadex.weixin.homepage.HomePageActivity;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;
import com.ralsadex.weixin.utils.MyDrawImage;
import com.ralsadex.weixin.video.PlayManager;
import com.ralsadex.weixin.xmpp.WeiXmppCommand;
import com.ralsadex.weixin.xmpp.WeiXmppManager;
import com.ralsadex.weixin.xmpp.WeiXmppService;

//启动页面
public class StartUpActivity extends Activity {
	/**
	 * Preference file holding the "isFirstIn" flag; this class only reads it.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Loaded in startLogin and defaults to true when the key is absent, so a fresh install goes to
	 * the guide page.
	 */
	private boolean isFirstIn = false;
	/**
	 * Built during construction on the main thread, so mUpdateTimeTask runs on the UI thread and
	 * may touch views directly.
	 */
	private Handler timeHandler = new Handler();	//设置超时处理
	private String tag = "StartUpActivity";
	private TextView weixin_textview;
	private ImageView weixin_imageview;
	private ImageView posterImageView = null;        //扩展海报的展示位置
	private ImageView qrimageView = null;	//二维码显示位置
	private Button playButton = null;	//广告播放按钮
	private TextView extendWord = null;
	private RelativeLayout layout = null;	//扩展显示层布局
	private RelativeLayout failLayout = null;	//扩展请求失败时显示层
	/**
	 * Only the exact value "others" is tested, and always as "others".equals(startMode), so a null
	 * or any other value takes the normal guide or home route.
	 */
	private String startMode;
	private MyDrawImage myDrawImage;
	
	private TextView logotips = null;
	protected ImageView logoImageView;
	
	/**
	 * Must stay 0, because the QR callback in getQrImage sends msg.what = 0 literally.
	 */
	private final static int GETBITMAP = 0;
	
	private ImageLoader image_loader = ImageLoader.getInstance();
	/**
	 * Shared by every poster load; with RGB_565 a 1000x1000 poster decodes to about 2 MB instead
	 * of 4 MB at ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(0)          	// 设置图片下载期间显示的图片
	.showImageForEmptyUri(0)  	// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(0)       	// 设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory()     		// 设置下载的图片是否缓存在内存中
	.cacheOnDisc()            	// 设置下载的图片是否缓存在SD卡中
	.bitmapConfig(Bitmap.Config.RGB_565)        // 减少内存消耗，不是那么清晰，实际就是2bytes（RGB565）
	.build();				// 构建完成
	
	String  url ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);
		
		startMode = getIntent().getStringExtra("startAppMode");
		Log.d(tag,"startMode: "+startMode);
		initViews();
		
		//初始化UI消息处理
		WeiXinLoginReceiver.setHandler(uiHandler);
		GetWeiXinNoticeReceiver.setHandler(uiHandler);
		
		// Called after the handlers are registered, so a reply from the service started here can
		// reach uiHandler.
		startLogin(startMode);
	}

	/**
	 * 注册控件
	 */
	public void initViews() {
		// The two arrays pair by index, one drawable per ImageView; the bitmaps are freed in
		// releaseViews.
		int[] imageViewID = { R.id.logo_imageview };
		int[] drawableID = { R.drawable.logo };
		myDrawImage = new MyDrawImage(StartUpActivity.this, drawableID,
				imageViewID);
		myDrawImage.creatSrcImageView();

		weixin_textview = (TextView) findViewById(R.id.wechattips);
		String name = getApplicationContext().getString(R.string.title)+" 2 ";
		weixin_textview.setText(name);
		
		weixin_imageview = (ImageView) findViewById(R.id.weixin_imageview);
		// The icon is hidden for two specific client types.
		if(CommonsFun.getClienttype(getApplicationContext()).equals("ROWA-CN-RT95-UD2000D")||CommonsFun.getClienttype(getApplicationContext()).equals("ROWA-CN-RT95-U3000-UDM"))//这两款机型不显示该图标
		{
			weixin_imageview.setVisibility(View.GONE);
		}
		
		posterImageView = (ImageView)findViewById(R.id.extensionimg);//海报
		qrimageView = (ImageView) findViewById(R.id.advert_qr_imageview);//二维码
		playButton = (Button) findViewById(R.id.advert_startplay);//播放按钮
		extendWord = (TextView) findViewById(R.id.extendWord);	//扩展语
		layout = (RelativeLayout) findViewById(R.id.qrlayout);
		failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
		logotips = (TextView)findViewById(R.id.logotips);
	}
	
	/**
	 * 释放控件
	 */
	public void releaseViews() {
		if (myDrawImage != null) {
			myDrawImage.recycleImageView();
		}
	}
	/**
	 * finish() removes the splash screen from the back stack, so Back does not return to it.
	 */
	private void goGuide() {
		Intent it = new Intent();
		it.setClass(this, HelpActivity.class);
		startActivity(it);
		finish();
	}
	
	/**
	 * 转到主页面
	 */
	protected void goHomePage() {
		Log.i(tag, "启动主页");
		Intent it = new Intent();
		it.setClass(this, HomePageActivity.class);
		startActivity(it);
		finish();
	}
	
	/**
	 * The QR area is made visible in every case, including the timeout path that passes null. A
	 * null message or an error code other than "0" hides the branding and shows the failure
	 * layout, and no poster is loaded. The play button appears only when the message has a type,
	 * and the screen closes once playback starts.
	 */
	protected void showExtensionPage(final ExtensionMsg mExtensionMsg) {
		//显示二维码相关内容
		extendWord.setVisibility(View.VISIBLE);
		qrimageView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		//判断获取扩展消息是否有效
		if (mExtensionMsg!=null&&mExtensionMsg.geterrorcode().equals("0"))
		{
			Log.d(tag, "WeixinAdvertActivity--mExtensionMsg=" + mExtensionMsg.getextendImage());
			failLayout.setVisibility(View.INVISIBLE);
			//显示扩展语扩展图片
			extendWord.setText(mExtensionMsg.getextendWord());
			posterImageView.setVisibility(View.VISIBLE);
			image_loader.displayImage(mExtensionMsg.getextendImage(), posterImageView,options);
			
			if (mExtensionMsg.gettype()!=null)
			{
				playButton.setVisibility(View.VISIBLE);
				//设置播放按钮点击事件
				playButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new PlayManager().startToPlay(mExtensionMsg, StartUpActivity.this);
						//关闭当前页面
						finish();
					}
				});
			}
			
		}
		else
		{
			weixin_textview.setVisibility(View.INVISIBLE);
			weixin_imageview.setVisibility(View.INVISIBLE);
			logotips.setVisibility(View.INVISIBLE);
			failLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 启动登录：超时后如果是第一次启动则进入引导页
	 */
	public void startLogin(String startMode) {
		
		// Read on every call, so a value written elsewhere before the next launch takes effect.
		SharedPreferences sp = this.getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE); 
		isFirstIn = sp.getBoolean("isFirstIn", true); 	
		
		//设置超时处理，超时则判断是否第一次进入应用
		timeHandler.removeCallbacks(mUpdateTimeTask);
		// Mode "others" waits 8000 ms before falling back, every other mode 5000 ms; the earlier
		// removeCallbacks stops a repeated call from arming two timers.
		if ("others".equals(startMode)){
			timeHandler.postDelayed(mUpdateTimeTask, 8000);
		}else {
			timeHandler.postDelayed(mUpdateTimeTask, 5000);
		}
		
		//判断长连接是否已经存在
		if (WeiXmppManager.getInstance().isConnected())
		{
			// Already connected: message 114 is posted after 500 ms and goes through the same
			// routing as a fresh connection.
			Log.d(tag, "长连接已经存在");
			uiHandler.sendEmptyMessageDelayed(114, 500);	//延迟0.5秒
		}else{
			// Not connected: the service is started with "startmode" set to "own", and the timeout
			// stays armed until uiHandler cancels it.
			Intent serviceIntent = new Intent(this, WeiXmppService.class);
			serviceIntent.putExtra("startmode", "own");
			serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(serviceIntent);
		}
	}
	
	//UI处理句柄
	@SuppressWarnings("rawtypes")
	private BaseUIHandler uiHandler = new BaseUIHandler<Object, Activity>() {
		@Override
		public void handleMessage(Message msg) {
			ExtensionMsg mExtensionMsg = null;
			switch (msg.what) {
			// Cases 112 and 114 run the same steps. In "others" mode the extension request
			// (answered as 133) and the QR request run at the same time, and neither cancels the
			// other.
			case 112://判断是否可进主页
				Log.i(tag, "LOGIN_GETDATA_SUCCESS");
				timeHandler.removeCallbacks(mUpdateTimeTask);
				//显示二维码，加载海报等信息
				if ("others".equals(startMode)){
					//显示二维码，加载海报等信息
					new WeiXmppCommand(uiHandler, 133).execute();
					getQrImage();
				}
				else {
					// 跳转页面
					if(isFirstIn)
						goGuide();
					else
						goHomePage();
				}
				break;
			case 133://获取扩展进行相应动作
				// The payload is cast straight to ExtensionMsg; a null payload makes
				// showExtensionPage show the failure layout.
				mExtensionMsg = (ExtensionMsg)getData();
				//显示扩展语扩展图片等相关的动作
				showExtensionPage(mExtensionMsg);
				break;
			case GETBITMAP://获取二维码完毕		
				Log.i(tag, "显示二维码");
				// msg.obj holds the Bitmap that the getQrImage callback attached.
				qrimageView.setImageBitmap((Bitmap) msg.obj);
				break;
			case 114:
				// 跳转页面
				timeHandler.removeCallbacks(mUpdateTimeTask);
				if ("others".equals(startMode)){
					//显示二维码，加载海报等信息
					new WeiXmppCommand(uiHandler, 133).execute();
					getQrImage();
				}
				else {
					// 跳转页面
					if(isFirstIn)
						goGuide();
					else
						goHomePage();
				}
				break;
			// Goes to the home page whatever isFirstIn holds, bypassing the guide.
			case 109:

				Log.i(tag, "收到扫描绑定成功的消息");
				final Intent it = new Intent();
				it.setClass(StartUpActivity.this, HomePageActivity.class);
				startActivity(it);	
				
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 启动页显示二维码
	 */
	public void getQrImage() {
		// Fixed 400x400 size requested for the QR bitmap.
		int width = 400;	//二维码显示大小
		int height = 400;
		String QrMessage = "2";	//显示二维码信息
		
		QRCallbackUtil  qrCallbackUtil  =new QRCallbackUtil(StartUpActivity.this,width,height,QrMessage);
		qrCallbackUtil.registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
			
			@Override
			public void callback(Bitmap bitmap) {
				Log.i(tag, "回调的二维码图片");
				// The bitmap is routed through uiHandler so the ImageView is only set inside
				// handleMessage.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = bitmap;
				uiHandler.sendMessage(msg);
			}
		});
	}
	
	
	
	/**
	 * 定时线程处理，超时则判断是否第一次进入应用
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		// Timeout path. In "others" mode it shows the failure layout, since no extension message
		// arrived, but still requests the QR code; otherwise it routes like 112 and 114.
		public void run() {
			Log.i(tag, "超时处理");
			if ("others".equals(startMode)){
				//显示二维码，加载海报等信息
				showExtensionPage(null);
				getQrImage();
			}
			else {
				// 跳转页面
				if(isFirstIn)
					goGuide();
				else
					goHomePage();
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		// The timeout is cancelled here so it cannot open another page after this screen is gone,
		// and the splash bitmaps are recycled.
		super.onDestroy();
		releaseViews();
		WeiXinLoginReceiver.setHandler(null);
		timeHandler.removeCallbacks(mUpdateTimeTask);
	}

}
