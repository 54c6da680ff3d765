/*
 * A lazily created singleton, obtained through getInstance, reads the first TV event held by the
 * shared DataReader and wraps its title in a PresentFollowingEventInfo. The most recently built
 * record is also kept in the pfInfo field.
 */
package com.ralsadex.tvmanager;

import android.app.Activity;

import com.mediatek.tvcommon.TVEvent;
import com.ralsadex.controller.DataReader;
import com.ralsadex.tv.util.TclDateFormat;
import com.ralsadex.tvmanager.vo.EnTCLEpgDescriptionType;
import com.ralsadex.tvmanager.vo.PresentFollowingEventInfo;

public class TTvEpgManager {
	private static TTvEpgManager m_EpgMan;
	private DataReader mDataReader;
	String programName = "";
	PresentFollowingEventInfo pfInfo;

	/**
	 * Returns null when the first event exists but its title is null or empty. When the first slot
	 * is null it still returns a record, with pro_name left null. Each call that returns a record
	 * replaces pfInfo.
	 */
	public PresentFollowingEventInfo getPresentFollowingEventInfo(
			int channelIndex, boolean bPresent, EnTCLEpgDescriptionType DType) {
		String programName = null;
		mDataReader = DataReader.getInstance(null);
		PresentFollowingEventInfo info = null;
		TVEvent[] m_currentTvEvents = this.mDataReader.getTvEvents();
		if (m_currentTvEvents[0] != null) {
			long startTime = m_currentTvEvents[0].getStartTime();
			long endTime = m_currentTvEvents[0].getStartTime()
					+ m_currentTvEvents[0].getDuration();
			String m_currentStartTime = TclDateFormat.formatGetTime(startTime);
			String m_currentEndTime = TclDateFormat.formatGetTime(endTime);
			programName = m_currentTvEvents[0].getTitle();
			if (null == programName || programName.equals("")) {
				return info;
			}
		}
		pfInfo = new PresentFollowingEventInfo();
		pfInfo.pro_name = programName;
		info = pfInfo;
		return info;
	}

	public static TTvEpgManager getInstance(Activity activity) {
		if (m_EpgMan == null) {
			m_EpgMan = new TTvEpgManager();
		}
		return m_EpgMan;
	}

}
