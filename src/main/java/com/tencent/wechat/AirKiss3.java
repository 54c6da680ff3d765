/*
 * Gives Java access to the native AirKiss3 device library and turns its callbacks into Android
 * Handler messages. A device handle from deviceInit is passed to the start, stop, notify and free
 * calls. Native events reach the static onDeviceCallback, which logs each one and posts it to one
 * static Handler. The handler must therefore be registered with setHanndler before any event
 * arrives, because both send paths call it directly.
 */
package com.tencent.wechat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AirKiss3
{
	private static final String LOG_TAG = "AirKiss3";
    
    /**
     * Runs once when the class is first used, so both libraries are bound before any native method
     * is called.
     */
    static
    {
        System.loadLibrary("stlport_shared");
    	System.loadLibrary("airkiss3");
    }
    
    public static final int ERROR_CREATE_EVENT_BASE = -1;
    public static final int ERROR_CREATE_TCP_SOCKET = -2;
    public static final int ERROR_CREATE_UDP_SOCKET = -3;
    public static final int ERROR_NOT_JSON_DATA = -4;
    public static final int ERROR_DEV_NOT_SUPPORT_SERVICE = -5;
    
    /**
     * Event codes are used directly as Message.what values. AK3_EVENT_ERROR (-1) and
     * AK3_EVENT_TCP_DISCONNECTED (-2) share numbers with ERROR_CREATE_EVENT_BASE and
     * ERROR_CREATE_TCP_SOCKET, so a receiver can tell them apart only by context.
     */
    public static final int AK3_EVENT_ERROR = -1;
    public static final int AK3_EVENT_TCP_DISCONNECTED = -2;
    public static final int AK3_EVENT_WECHAT_MUSIC = 1;
    public static final int AK3_EVENT_WECHAT_FILE = 2;
    public static final int AK3_EVENT_WECHAT_FILE_DATA = 3;
    
    /**
     * Service flags are OR-ed together for deviceInit's services argument: MUSIC | FILE = 1 | 2 =
     * 3.
     */
    public static final int AK3_SERVICE_WECHAT_MUSIC = 1;
    public static final int AK3_SERVICE_WECHAT_FILE = 2;
    /**
     * Message.what used when the callback's UTF-8 decoding fails. It sits outside the event code
     * range.
     */
    public static final int UnsupportedEncodingExceptionERROR = -6;
    
    /**
     * Returns the handle that all the other native calls take. Callers use the order init, start,
     * then stop, free.
     */
    public static native long deviceInit(String AK3_DEVICE_TYPE, final String AK3_DEVICE_ID, 
    				final String AK3_DEVICE_NAME, int services, short NetPort);
	public static native void deviceFree(final long instance);
	public static native int deviceStart(final long instance);
	public static native void deviceStop(final long instance);
	public static native void deviceNotify(final long instance, final String args);
	
	/**
	 * One handler shared by every device instance. The last call to setHanndler wins.
	 */
	private static Handler m_handler;
	public static void setHanndler(Handler handler){
		m_handler = handler;
	}
	
	/**
	 * what value for messages whose obj is an AirKissData holding raw file bytes, kept far from
	 * the event codes.
	 */
	public static final int WECHATDATA = 100001;
	
	/**
	 * Dispatches on event. Music and file-header events carry UTF-8 JSON, which gets a sessionId
	 * field equal to para. Errors, disconnects and unknown events are posted as log text under
	 * their own event code.
	 */
	public static void onDeviceCallback(final long instance, final int event, 
			final int errcode, final byte[] data, final long para)
	{
		try {
		if (event == AK3_EVENT_ERROR){
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() error, ").append(instance).append(", ").
				append(event).append(", ").append(errcode);
			Log.w(LOG_TAG, strBuffer.toString());
			__sendMsg(event, strBuffer.toString());
		} else if (event == AK3_EVENT_WECHAT_MUSIC) {
			// Decoding with a named charset is what can throw UnsupportedEncodingException, which
			// is caught once for every branch at the end.
			String strRecv = new String(data, "UTF-8");
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() music, ").append(instance).
				append(", ").append(para).append(", ").
				append(event).append(", ").append(errcode).
				append(", \n").append(strRecv);
			Log.w(LOG_TAG, strBuffer.toString());
			
			String strSend = null;
			try {
				JSONObject jsonObject = new JSONObject(strRecv);
				// accumulate adds sessionId, so para 42 yields a JSON string containing
				// "sessionId":42. If the key already existed, its value would become an array.
				jsonObject.accumulate("sessionId", para);
				strSend = jsonObject.toString();
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			
			// When the payload is not valid JSON, strSend stays null and a message with a null obj
			// is still posted.
			__sendMsg(event, strSend);
		} else if (event == AK3_EVENT_WECHAT_FILE) {
			String strRecv = new String(data, "UTF-8");
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() file, ").append(instance).
				append(", ").append(para).append(", ").
				append(event).append(", ").append(errcode).
				append(", \n").append(strRecv);
			Log.w(LOG_TAG, strBuffer.toString());
			
			String strSend = null;
			try {
				JSONObject jsonObject = new JSONObject(strRecv);
				jsonObject.accumulate("sessionId", para);
				strSend = jsonObject.toString();
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			
			__sendMsg(event, strSend);
		} else if (event == AK3_EVENT_WECHAT_FILE_DATA) {
			// 此处data即是接收到的文件
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() file data, ").append(instance).
				append(", ").append(para).append(", ").
				append(event).append(", ").append(errcode).
				append(", [").append(data.length).append("] bytes");
			Log.w(LOG_TAG, strBuffer.toString());
			
			// File data produces two messages: first a log string under event code 3, then the
			// bytes under WECHATDATA.
			__sendMsg(event, strBuffer.toString());
			AirKissData airKissData = new AirKissData();
			airKissData.setdata(data);
			// The long session id becomes a decimal string, such as 42 giving "42". This matches
			// the text that getString("sessionId") returns from the header JSON, which handleData
			// compares against.
			airKissData.setsessionid(String.valueOf(para));//传过来的还是long型的值
			Message msg = new Message();
			msg.what = WECHATDATA;
			msg.obj = airKissData;
			m_handler.sendMessage(msg);
		} else if (event == AK3_EVENT_TCP_DISCONNECTED) {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() disconnected, ").append(instance).
				append(", ").append(para);
			Log.w(LOG_TAG, strBuffer.toString());
			
			__sendMsg(event, strBuffer.toString());
		} else {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("onDeviceCallback() unknown event, ").append(instance).
				append(", ").append(event).append(", ").append(errcode);
			Log.w(LOG_TAG, strBuffer.toString());
			
			__sendMsg(event, strBuffer.toString());
		}
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
			__sendMsg(UnsupportedEncodingExceptionERROR, exception.toString());
		}
	}

	private static void __sendMsg(int what, String arg1)
	{
		// Message.obtain reuses a pooled message instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = arg1;
		
		m_handler.sendMessage(msg);
	}
}
