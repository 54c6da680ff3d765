/*
 * Shows subtitle text through a native library. Loading the class loads the JNI library and runs
 * native_init once. The constructor keeps the target rectangle and creates the native subtitle
 * device. ShowSub removes carriage returns from the text, sets the position from that rectangle,
 * and then writes the string.
 */
package com.ralsadex.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;

public class SubtitleDisplay {
    private Surface        mSurface; 
    private Canvas     	   mCanvas; 
    private Paint          mPaint;    
    private Rect 	       m_rect;
    private Bitmap         mPmap;
	private static final String TAG = "SubtitleDisplay";
	static {
		Log.d("subtrace","System.loadLibrary tsubdisplay_jni");
		// The library must be loaded before native_init or any other native method runs, or the
		// call fails with an UnsatisfiedLinkError.
		System.loadLibrary("tsubdisplay_jni");
		Log.d("subtrace","System.loadLibrary tsubdisplay_jni");
		native_init();
		Log.d("subtrace","System.loadLibrary tsubdisplay_jni");
	}

	private final native static void native_init();

	
	public SubtitleDisplay(Rect rect) {
		Log.i(TAG,"SubtitleDisplay");
		// The rectangle is kept, not copied, and is read again on every redraw, so it must not be
		// null.
		m_rect = rect;
		_CreatSubtitleDev();
	}	
	private final static native void _CreatSubtitleDev();
	private final static native void _DestroySubtitleDevice();
	private final static native void _Writedata(int type, int datalen, int duration, String data);    
	private final static native void _Writedata_bitmap(int type, int width, int height, int duration, int subdata[]);    
	private final static native void _SetSubPosition(int mode, int delay, int subtitle_length, int x, int y, int w, int h);
	
	public void ShowSub(String subtxt)
	{
		Log.i(TAG,"ShowSub in");
		Log.i(TAG,"ShowSub subtxt: " + subtxt);
		redraw(subtxt);
		Log.i(TAG,"ShowSub out");
	}
	private void redraw(String subtxt){
		Log.i(TAG,"redraw redraw");
		Log.i(TAG,"redraw mSubTitleData != null");		
		// Null text returns without any native call.
		if (subtxt != null) {
			// text output type, always sent as a string subtitle
			int type = 2;
			int datalen = 0;
			int duration = 300000;
			int delaytime = 0;
			String sttmp = subtxt;
			// Removing \r turns CRLF line breaks into LF, so "a\r\nb" becomes "a\nb".
			sttmp = sttmp.replaceAll("\r", "");
 
			Log.i(TAG,"getSubString:  " + sttmp + "duration:  " + duration);
			Log.i(TAG,"mSubTitleData.gettype() != 1");
			// The position is set before each write, and the rectangle's current bounds are read
			// each time.
			_SetSubPosition(type,delaytime,480,m_rect.left,m_rect.top,m_rect.width(),m_rect.height());
			_Writedata(type, datalen, duration, sttmp);
		}	
	}
	
}
