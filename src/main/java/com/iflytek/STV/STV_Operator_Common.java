/*
 * Wraps a remote Android service, found by an action string, behind plain Java calls. initOperator
 * resolves and binds the service; when the connection arrives it registers a callback stub under
 * this object's id and reports the outcome through ConnectionEvent. The service calls need that to
 * have succeeded, because each first checks the shared remote-interface field. Two call styles are
 * used: synchronous queries that return a result string, where "1" means true, and asynchronous UI
 * requests. Their outcome arrives on a binder thread, is wrapped in a message and replayed on the
 * handler's thread to the RemoteInvokeReturn listener. uninitOperator unregisters the callback and
 * unbinds the service.
 */
package com.iflytek.STV;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.showcome.IRemoteCallBack;
import com.iflytek.showcome.IRemoteInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 基于ShowComeService接口的常用函数
 */
// 基于ShowComeService接口的常用函数Wrapper
public class STV_Operator_Common {
	// 回调信息监听接口
	public interface RemoteInvokeReturn{
		/**
		 * @param funcID 回调远程接口的函数标识
		 * @param bSuccess 函数调用的成功或失败
		 * @param message 服务程序返回的结果字符串
		 * @param userData 用户自定义数据,与某接口函数回调请求一致
		 */
		public void onReturn(int funcID, boolean bSuccess, Object message, int userData);
	}
	
	// 初始化接口调用结果监听接口
	public interface ConnectionEvent{
		public void OnReturn(boolean bSuccess);
	}
	
	/**
	 * Sent with the callback registration and with every asynchronous call; the constructor sets
	 * it from the clock, cast to int.
	 */
	private int stv_operator_id = 0; // STV_Operator_Common对象唯一标识
	private ConnectionEvent initOpListener = null;
	private RemoteInvokeReturn opListener = null;
	private Context context = null;
	/**
	 * Null until a connection has been made and the callback registered, and null again after a
	 * disconnect; the service calls treat null as "not initialized".
	 */
	private IRemoteInterface iRemoteInterface = null; // AIDL接口
	private ServiceConnection serviceConnection = null;
	private static final String TAG = "STV_OPERATOR_COMMON";
	private static final int REPORT_FROM_SERVICE = 1000;
	
	/**
	 * Runs on a binder thread, so it does no listener work itself; it packs the four values into a
	 * CallBackResult and posts it to the handler, which delivers them on the handler's thread.
	 */
	private IRemoteCallBack mCallBack = new IRemoteCallBack.Stub()
	{
		@Override
		public void onInvokeCallBack(int funcID, boolean bSuccess, String message, int userData) throws RemoteException {
			CallBackResult newoOpResult = new CallBackResult();
			newoOpResult.funcID = funcID;
			newoOpResult.bSuccess = bSuccess;
			newoOpResult.result = message;
			newoOpResult.userData = userData;
			
			// obtainMessage sets what to 0 and obj to the result, which are the two conditions
			// handleMessage checks.
			Message msg = hCallBackHandler.obtainMessage(0, newoOpResult);
			hCallBackHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Plain carrier that moves one callback's values from the binder thread to the handler's
	 * thread.
	 */
	private class CallBackResult{
		public int funcID; // 回调远程接口的函数标识
		public boolean bSuccess;// 函数调用的成功或失败
		public String result;  // 服务程序返回的结果字符串
		public int userData;  // 用户自定义数据,与某接口函数回调请求一致
	}

    // 自定义Handler可以去除insidecallback造成的内存泄露问题
    CallBackHandler hCallBackHandler = null;
    /**
     * Reaches the outer object only through a WeakReference, so queued messages do not keep it
     * alive; it is built in the constructor, so it runs on the looper of the thread that
     * constructed the outer object.
     */
    static class CallBackHandler extends Handler {
        WeakReference<STV_Operator_Common> context;
        
        CallBackHandler(STV_Operator_Common ctx) {
    		context = new WeakReference<STV_Operator_Common>(ctx);
        }
    	
        @Override
        public void handleMessage(Message msg) {
        	// Only messages posted by mCallBack have what 0 and a non-null obj; anything else is
        	// ignored.
        	if ((msg.what == 0) && (msg.obj != null)) {
        		STV_Operator_Common theContext = context.get();
	    		// A failed cast, a cleared weak reference or an exception thrown by the listener
	    		// is logged and swallowed, so one bad callback does not break message handling.
	    		try {
	    			CallBackResult newCallResult = (CallBackResult) msg.obj;
	    			theContext.onCallBack(newCallResult.funcID, newCallResult.bSuccess, newCallResult.result, newCallResult.userData);
	    		} catch (Exception e) {
	    			LOG(e.getMessage());
	    		}
        	}
        }
    }
	
	private static final int INVOKE_FUNC_TV_KEY_PRESS = 25;
	/**
	 * IDs for requests sent through invokeRemoteFunc; the call returns at once and the outcome
	 * comes later through mCallBack.
	 */
	private static final int INVOKE_FUNC_SHOW_EQUIP_LIST = 70; // 设备列表界面
	private static final int INVOKE_FUNC_SHOW_MAIN_SETTINGS = 71; // 主设置界面
	
	/**
	 * IDs for requests sent through invokeRemoteFuncForResult, which blocks and returns the
	 * service's answer as a string.
	 */
	private static final int FUNCTION_IS_DONGLE_READY = 10001;
	
	private static final int FUNCTION_QUERY_CHANNELNAME_BY_NUMBER = 10002;
	private static final int FUNCTION_CHANGE_CHANNEL = 10003;
	private static final int FUNCTION_NOTIFY_TV_KEY_PRESS = 10004;
	private static final int FUNCTION_IS_SHOWCOME_STB_AVAILABLE = 10005;
	
	private static final int FUNCTION_IS_SHOWCOME_STB_SET = 10010;
	private static final int FUNCTION_RESTORE_TO_FACTORY_STATE = 10011;
	private static final int FUNCTION_INFORM_DONGLE_CONNECTED = 10012;
	private static final int FUNCTION_IS_SWITCHER_ENABLE = 10013;

	/**
	 * Used only to resolve the service; initOperator then puts the resolved package and class name
	 * on the intent.
	 */
	private static final String TVDCS_SERVICE = "com.iflytek.showcome.TV_SERVICE"; // ShowComeService的action信息
	
	/**
	 * Bundle keys under which parameters are passed to the service; the asynchronous UI calls
	 * always put 0 under userdata.
	 */
	private static final String INVOKE_USERDATA = "userdata";
	private static final String INVOKE_PARAM1 = "param1";
	private static final String INVOKE_PARAM2 = "param2";
	private static final String INVOKE_PARAM3 = "param3";
	private static final String INVOKE_PARAM4 = "param4";
	

	// 日志函数
	private static final void LOG(String logInfo){
		// Skips null because exception messages passed in here can be null.
		if(null != logInfo)
			Log.i(TAG, logInfo);
	}
	
	public STV_Operator_Common(){
		// The cast keeps only the low 32 bits of the millisecond clock.
		stv_operator_id = (int)System.currentTimeMillis();
		hCallBackHandler = new CallBackHandler(this);
	}
	
	//  内部回调函数
	private void onCallBack(int funcID, boolean bSuccess, Object message, int userData)
	{
		// If no listener has been set, asynchronous results are silently dropped.
		if(opListener != null)
		{
			opListener.onReturn(funcID, bSuccess, message, userData);
		}
	}
	
	// 注册异步请求
	private boolean registerServiceCallback()
	{
		// Called from onServiceConnected; it returns false when there is no interface or the call
		// throws, and onServiceConnected then discards the interface.
		boolean bRet = false;
		if(iRemoteInterface != null)
		{
			try {
				// 注册AIDL的回调函数
				iRemoteInterface.registerAsyncInvoke(stv_operator_id, mCallBack);
				bRet = true;
			} catch (RemoteException e) {
				LOG(e.getMessage());
			}
		}
		return bRet;
	}
	
	// 去除注册异步请求
	private boolean unregisterServiceCallback()
	{
		// Must run while the interface is still set, which is why uninitOperator calls it before
		// unbinding.
		boolean bRet = false;
		if(iRemoteInterface != null)
		{
			try {
				// 取消AIDL的回调函数
				iRemoteInterface.unregisterAsyncInvoke(stv_operator_id);
				bRet = true;
			} catch (RemoteException e) {
				LOG(e.getMessage());
			}
		}
		return bRet;
	}
	
	// 异步调用远程Android服务程序接口
	private boolean invokeRemoteFunc(int funcid, Bundle invokeParams)
	{
		// True means only that the request was sent; whether it succeeded is reported later
		// through the listener. A null bundle or no connection returns false without calling the
		// service.
		boolean bRet = false;
		if(null != invokeParams && iRemoteInterface != null)
		{
			try {
				iRemoteInterface.asyncInvokeRemoteFunction(stv_operator_id, funcid, invokeParams);
				bRet = true;
			} catch (RemoteException e) {
				LOG(e.getMessage());
			}
		}
		return bRet;
	}
	
	/**
	 *  初始化功能 : STV_Operator_Common初始化
	 * @param ctx android安卓程序的入口地址,一般为UI界面Activity对象
	 * @param callback 初始化接口调用结果监听接口
	 * NOTE: 必须先调用该接口,STV_Operator_Common函数才能进行其他操作
	 */
	public void initOperator(Context ctx, ConnectionEvent callback){
		// The listener is stored before the null check so that the failure case can still report
		// false to it.
		context = ctx;
		initOpListener = callback;
		if(null == context){
			LOG("initOperator, ctx is null!");
			if(null != initOpListener)
				initOpListener.OnReturn(false);
			return;
		}
		
		// Android delivers these callbacks on the main thread after bindService, so the listener
		// hears about success only after initOperator has already returned.
		serviceConnection = new ServiceConnection() {
			
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the interface makes later calls log and return their defaults. The
                // listener is told false again, so it can receive OnReturn more than once.
                iRemoteInterface = null;
                if(null != initOpListener)
                	initOpListener.OnReturn(false);
                LOG("onServiceDisconnected ... finish");
            }
            
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
                iRemoteInterface = IRemoteInterface.Stub.asInterface(service);
                // The interface is kept only if registering the callback succeeds; otherwise
                // asynchronous results would have nowhere to go.
                boolean bResult = registerServiceCallback();
                if(!bResult)
                	iRemoteInterface = null;
                if(null != initOpListener)
                	initOpListener.OnReturn(bResult);
                LOG("onServiceConnected ... " + (bResult ? "ok" : "failed"));
			}
		};
		
        Intent intent = new Intent(TVDCS_SERVICE);
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0); // service intents must be explicit
        if(service != null && context.getPackageManager().checkSignatures(context.getPackageName(), service.serviceInfo.packageName) != PackageManager.SIGNATURE_MATCH)
        	service = null; // only a service signed as this app gets the callback and the commands
        if(service != null) intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        // If the service does not resolve, fails the signature check or cannot be bound, false is
        // reported at once; otherwise the result arrives later in onServiceConnected.
        if(service == null || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)){
			LOG("initOperator, bindService error!");
			if(null != initOpListener)
				initOpListener.OnReturn(false);        	
        }
	}
	
	/** 常用功能:  注册回调监听器
	 * @param listener RemoteInvokeReturn监听器对象
     */
	public void setCallBackListener(RemoteInvokeReturn listener){
		// This can be set before or after initOperator; only results of asynchronous calls reach
		// it.
		opListener = listener;
	}
	
	/** 常用功能:  STV_Operator_Common使用完毕后,必须调用该接口进行反初始化操作
     */
	public void uninitOperator(){
		unregisterServiceCallback();
		// The connection is nulled after unbinding so that a second call does not unbind it again,
		// which Android rejects with an IllegalArgumentException.
		if(null != context && serviceConnection != null){
			context.unbindService(serviceConnection); // 解除服务连接
			serviceConnection = null;
		}
	}
	
	/** 常用功能: 显示"设备列表"UI界面
     */
	public boolean showEquipListUI(){
		boolean bRet = false;
		if(iRemoteInterface == null)
			LOG("stv hasn't been initialized yet.");
		else{
			// 调用远程服务的函数接口
			Bundle bundle = new Bundle();
			// Fixed at 0, so this request carries no caller-chosen user data.
			bundle.putInt(INVOKE_USERDATA, 0);
			bRet = invokeRemoteFunc(INVOKE_FUNC_SHOW_EQUIP_LIST, bundle);
		}
		return bRet;
	}
	
	/** 常用功能: 显示"主设置"界面
     */
	public boolean showMainSettingsUI() {
		// Passes nulls through; the Bundle still holds the three keys, each with a null value.
		return showMainSettingsUI(null, null, null);
	}
	
	/** 常用功能: 显示"主设置"界面
     * @param packageName 目标应用packagename名称,可为null
     * @param class2start 目标应用activity名称,可为null
     * @param extra 传递给目标启动应用的参数,可为null
     * <p><b>NOTE:</b><i> 若目标应用(packagename,class2start)启动,可通过上述参数传递数据</i></p>
     */
	public boolean showMainSettingsUI(final String packageName, final String class2start, final Bundle extra){
		boolean bRet = false;
		if(iRemoteInterface == null)
			LOG("stv hasn't been initialized yet.");
		else{
			Bundle bundle = new Bundle();
			bundle.putInt(INVOKE_USERDATA, 0);
			bundle.putString(INVOKE_PARAM1, packageName);
			bundle.putString(INVOKE_PARAM2, class2start);
			bundle.putBundle(INVOKE_PARAM3, extra);
			bRet = invokeRemoteFunc(INVOKE_FUNC_SHOW_MAIN_SETTINGS, bundle);
		}
		return bRet;
	}
	
	/** 常用功能: 判断硬件狗是否就绪
     */
	public boolean isDongleReady(){
		boolean bRet = false;
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return bRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			// A blocking binder call on the caller's thread. Only the exact string "1" counts as
			// ready; null, "0" or anything else gives false.
			String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_IS_DONGLE_READY, bundle);
			bRet = ("1".equals(result)) ? true : false;
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}
	
		return bRet;
	}
	
	/** 常用功能: 通知TV端进行按键操作
	 * @param keycode 按键编码,键值对应
     */
	public boolean notifyTVKeyPress(final int keycode){
		boolean bRet = false;
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return bRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		// The key code travels under param1 and is passed on unchanged.
		bundle.putInt(INVOKE_PARAM1, keycode);
		try {
			String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_NOTIFY_TV_KEY_PRESS, bundle);
			bRet = ("1".equals(result)) ? true : false;
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}
		return bRet;
	}
	
	/** 常用功能: 根据频道数字获取频道名称
	 * @param channelTableID 频道表标识
	 * @param channelNum 频道号
     */
	public List<String> queryChannelNameByNumber(final String channelTableID, final int channelNum){
		// null is returned only when there is no connection. Once the call is attempted, the
		// result is a list, possibly empty.
		List<String> result = null; 
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return result;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		bundle.putString(INVOKE_PARAM1, channelTableID);	
		bundle.putInt(INVOKE_PARAM2, channelNum);
		// The list is created before the call, so a remote or parsing failure returns an empty
		// list, or the items added before the failure.
		result = new ArrayList<String>();
		try {
			final String serrManager = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_QUERY_CHANNELNAME_BY_NUMBER, bundle);
			// 解析频道名称列表
			JSONTokener jsonParser = new JSONTokener(serrManager);
			// A reply that is not a JSON array fails this cast; the generic catch below logs it
			// and the list stays empty.
			JSONArray jsonArray = (JSONArray) jsonParser.nextValue();
			if(null != jsonArray)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// 取得JSON数组中的每一个元素
					final JSONObject arrayItem = (JSONObject) jsonArray.get(i);
					// 解析JSON对象
					result.add(arrayItem.toString());
				}	
			}
		} catch (RemoteException e) {
			LOG(e.getMessage());
		} catch (JSONException je) {
			LOG(je.getMessage());	
		} catch (Exception e) {
			LOG(e.getMessage());				
		}
		return result;
	}
	
	/** 常用功能: 转台
	 * @param channelName 频道名称
	 * @param channelNum 频道号
     */
	public boolean changeChannel(final String channelName, final String channelNum){
		// Sends no extra parameters; param3 is stored as a null Bundle.
		return changeChannel(channelName, channelNum, null);
	}
	
	/** 常用功能: 转台
	 * @param channelName 频道名称
	 * @param channelNum 频道号
	 * @param otherParam 额外参数的Bundle数据包,可以为null
     */
	public boolean changeChannel(final String channelName, final String channelNum, final Bundle otherParam){
		boolean bRet = false;
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return bRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		bundle.putString(INVOKE_PARAM1, channelName);
		bundle.putString(INVOKE_PARAM2, channelNum);
		bundle.putBundle(INVOKE_PARAM3, otherParam);
		try {
			// As with the other queries, only "1" means the channel change succeeded.
			String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_CHANGE_CHANNEL, bundle);
			bRet = ("1".equals(result)) ? true : false;
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}
		return bRet;
	}
	
	/** 常用功能: 查询ShowCome机顶盒是否可用
     */
	public boolean isShowcomeSTBAvailable(){
		boolean bRet = false; 
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return bRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_IS_SHOWCOME_STB_AVAILABLE, bundle);
			// Same "1"-only rule as isDongleReady; a RemoteException leaves the result false.
			bRet = "1".equals(result) ? true : false;
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}

		return bRet;
	}
	
	/** 常用功能: 查询STB是否设置
     */
	public  boolean isSTBSet(){
		boolean bRet = false;
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return bRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_IS_SHOWCOME_STB_SET, bundle);
			// Same "1"-only rule; the empty bundle means the service gets no parameters.
			bRet = "1".equals(result) ? true : false;
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}

		return bRet;
	}
	
	/** 常用功能: 恢复出厂设置
     */
	public  void restoreToFactoryState(){
			
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			// The returned string is ignored, and a failure is only logged; the caller cannot tell
			// whether the reset happened.
			iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_RESTORE_TO_FACTORY_STATE, bundle);
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}
	}
	
	/** 常用功能: 通知服务硬件狗已连接
     */
	public  void informDongleConnected(){
		
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			// The returned string is ignored, so the caller gets no confirmation; a
			// RemoteException is only logged.
			iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_INFORM_DONGLE_CONNECTED, bundle);
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}
	}
	
	/** 常用功能: 查询切换键是否启用
     */
	public  int isSwitchKeyEnable(){
		// 0 is returned when there is no connection, the call throws, the reply is null, or the
		// reply is not a number.
		int iRet = 0;
		if(iRemoteInterface == null){
			LOG("stv hasn't been initialized yet.");
			return iRet;
		}
		
		// 调用远程服务的函数接口
		Bundle bundle = new Bundle();
		try {
			final String result = iRemoteInterface.invokeRemoteFuncForResult(FUNCTION_IS_SWITCHER_ENABLE, bundle);
			if (result != null) {
	    		try {
	    			// Parses a plain decimal: "1" gives 1 and "2" gives 2, but " 1" with a space
	    			// or "on" throws NumberFormatException and the result is set to 0.
	    			iRet = Integer.valueOf(result);
	    		}
	    		catch (NumberFormatException ne) {
	    			iRet = 0;
	    		}
			}
		} catch (RemoteException e) {
			LOG(e.getMessage());
		}

		return iRet;
	}	
}
