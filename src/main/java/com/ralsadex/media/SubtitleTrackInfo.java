/*
 * Describes subtitle tracks read from a Parcel by the parent class. The total count comes from
 * initSubtitleTrackInfo and stays 0 until that method runs.
 */
package com.ralsadex.media;

import android.os.Parcel;

public class SubtitleTrackInfo extends MSubtitleTrackInfo {
	private static final String TAG = "SubtitleTrackInfo";
	private int	mSubtitleNum = 0;
	
	public SubtitleTrackInfo(Parcel in) {
		super(in);
	}
	
	public SubtitleTrackInfo(Parcel in,int cur_subtile_track) {
		super(in,cur_subtile_track);
	}	
	
	/**
	 * Only anum is stored, and mp is not used.
	 */
	protected void initSubtitleTrackInfo(TMediaPlayer mp,int anum) {
		mSubtitleNum = anum;
	}
	
	@Override
	public int getAllSubtitleCount() {
		return mSubtitleNum;
	}
}
