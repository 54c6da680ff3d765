/*
 * Routes MediaPlayer info events: code 1000 with extra 1 shows subtitle text fetched from the
 * TMediaPlayer, code 1000 with extra 0 shows a single space, and other events go to an optional
 * forwarded listener.
 */
package com.ralsadex.media;

import android.media.MediaPlayer;
import android.util.Log;

public class Tinfo implements MediaPlayer.OnInfoListener{
	private String TAG = "Tinfo";
	private MediaPlayer.OnInfoListener mOnInfoListener = null;

	private SubtitleDisplay mSubtitleDisplay = null;
	private TMediaPlayer mTMediaPlayer       = null;
	
	/**
	 * This player must be non-null before a code 1000, extra 1 event arrives, since it is used
	 * without a check.
	 */
	public Tinfo(TMediaPlayer MediaPlayer){
		mTMediaPlayer = MediaPlayer;
	}

	public void SetOnInfoListener(MediaPlayer.OnInfoListener Listener){
		Log.i(TAG, "SetOnInfoListener in");

		mOnInfoListener = Listener;
		
		Log.i(TAG, "SetOnInfoListener out");
	}
	
	public void SetSubtitleDisplay(SubtitleDisplay subtitleDisplay)
	{
		mSubtitleDisplay = subtitleDisplay;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onInfo in");
		Log.i(TAG, "Info: "+what+","+extra);
		
		String subtitletext = "" ;
		
		if((what == 1000) && (extra == 1))
		{	
			subtitletext = mTMediaPlayer.getSubtitleData(); //获取字幕数据并显示
			Log.i(TAG, "onInfo extra ==1  subtitletext: " + subtitletext);
			if(mSubtitleDisplay!=null) 
			{
                mSubtitleDisplay.ShowSub(subtitletext);
			}
        }
        else if((what == 1000) && (extra == 0))   //清空字幕显示
		{
			subtitletext = " " ;
			Log.i(TAG, "onInfo extra == 0 subtitletext: " + subtitletext);
			
			if(mSubtitleDisplay!=null) 
			{
                mSubtitleDisplay.ShowSub(subtitletext);
			}
		}
		else
		{
			// Code 1000 with any other extra, such as 2, also lands here.
			if(mOnInfoListener != null)
			{
				mOnInfoListener.onInfo(mp, what, extra);
			}
		}
		

		
		Log.i(TAG, "onInfo out");
		
		
		// Reports every event as handled, whatever the forwarded listener returns.
		return true;
	}

}
