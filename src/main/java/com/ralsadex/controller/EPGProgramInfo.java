package com.ralsadex.controller;

import java.util.Date;

public class EPGProgramInfo {
	private Date mStartTime;
	private Date mEndTime;
	private String mTitle;
	private String mDetail;
	private int mCategory;
	private int mRating;
	private boolean mValid;

	public EPGProgramInfo(Date startTime, Date endTime, String title, String detail, int category, int rating,
			boolean valid) {
		mStartTime = startTime;
		mEndTime = endTime;
		mTitle = title;
		mDetail = detail;
		mCategory = category;
		mRating = rating;
		mValid = valid;
	}

	public Date getmStartTime() {
		return mStartTime;
	}

	public String getmTitle() {
		return mTitle;
	}

	// the same programme: same start, end and title
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EPGProgramInfo)) {
			return false;
		}
		EPGProgramInfo p = (EPGProgramInfo) o;
		return mStartTime.equals(p.mStartTime) && mEndTime.equals(p.mEndTime)
				&& String.valueOf(mTitle).equals(String.valueOf(p.mTitle));
	}

	@Override
	public int hashCode() {
		return mStartTime.hashCode() ^ String.valueOf(mTitle).hashCode();
	}
}
