/*
 * Reads channel lists and program-guide data from the MediaTek TV common layer and turns scheduled
 * events into EPGProgramInfo lists attached to EPGChannelInfo objects. One lazily created instance
 * holds the channel manager, the event manager and its scheduled-event monitor. Every schedule
 * read ends in readChannelProgramInfoByTime(TVChannel, long, long), which points the shared
 * monitor at one channel and time window, reads, and converts the events. The other read methods
 * turn a day index and hour into a start time against the broadcast clock, then store the result
 * on the channel info they were given.
 */
package com.ralsadex.controller;

import android.content.Context;

import com.mediatek.tv.model.DtListener;
import com.mediatek.tvcommon.TTvCommonManager;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVEvent;
import com.mediatek.tvcommon.TVEventManager;
import com.mediatek.tvcommon.TVMethods;
import com.mediatek.tvcommon.TVSchedEventMonitor;
import com.ralsadex.tv.util.TclDateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DataReader {
	public static final String TV_INDEX = "TV_INDEX";
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static DataReader dtReader;
	/**
	 * Filled by either getChannelList overload and searched by getChannelPosition, so a channel
	 * list must be read before positions are asked for.
	 */
	private List<TVChannel> tvChannelList;
	/**
	 * Static because getCurrentDate is static; it is set only in the constructor, so getInstance
	 * must run before getCurrentDate.
	 */
	private static TVMethods tvMethods;
	DtListener sdDtListener = new DtListener() {

		public void DtNfyFct(int arg0, int arg1, int arg2) {
		}
	};

	TTvCommonManager tvCommon;
	TVSchedEventMonitor evMonitor;
	TVEventManager evManager;

	private DataReader(Context context) {
		this.tvCommon = TTvCommonManager.getInstance(context);
		this.evManager = TVEventManager.getInstance(context);
		this.evMonitor = evManager.getSchedMonitor();
		tvMethods = TVMethods.getInstance(context);
	}

	public void setChannelEventListener(TVEventManager.EventListener evListener) {

		if (evMonitor != null) {
			evMonitor.setListener(evListener);
		}

	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static DataReader getInstance(Context context) {
		if (dtReader == null) {
			dtReader = new DataReader(context);
		}
		return dtReader;

	}

	public List<EPGProgramInfo> readChannelProgramInfoByTime(TVChannel ch, long startTime, long duration) {
		TVChannel tvEpgChannels[] = new TVChannel[1];
		TVChannel tvChannel = null;
		List<EPGProgramInfo> mTVProgramInfoList = new ArrayList<EPGProgramInfo>();
		tvEpgChannels[0] = ch;

		// The monitor is shared state: this call replaces whatever channel set an earlier read
		// left on it.
		evMonitor.setChannels(tvEpgChannels);

		// The window is one millisecond longer than asked for, e.g. a duration of 10,800,000 ms is
		// sent as 10,800,001.
		evMonitor.setTime(startTime, duration + 1);
		// Channels and time must be set before the read, and the read must come before getEvents,
		// or the events would belong to the previous window.
		evMonitor.syncRead();
		tvChannel = ch;
		TVEvent[] events = evMonitor.getEvents(tvChannel);

		// A null result still returns an empty list, never null, which the callers depend on when
		// they add or search the list.
		if (events != null) {
			for (int i = 0; i < events.length; i++) {
				// skip consecutive duplicate events
				if (i > 0) {
					// Only neighbouring equal events are dropped; a repeat separated by another
					// event is kept.
					if (events[i - 1].equals(events[i])) {
						continue;
					}
				}
				long proStartTime = events[i].getStartTime();
				// End time is start plus duration, e.g. start 1,000,000 and duration 1,800,000
				// give an end of 2,800,000.
				long proEndTime = proStartTime + events[i].getDuration();
				Date mStart = new Date(proStartTime);
				Date mEnd = new Date(proEndTime);
				EPGProgramInfo mTVprogramInfo = new EPGProgramInfo(mStart, mEnd, events[i].getTitle(),
						events[i].getDetail(), 0, 1, true);
				mTVProgramInfoList.add(mTVprogramInfo);
			}

		} else {
			return mTVProgramInfoList;
		}

		return mTVProgramInfoList;

	}

	/**
	 * Read the program information of a TV Channel
	 * 
	 * @param dayIndex
	 *            index of day.
	 * @param startTime
	 *            start time at the index day
	 * @param mTimeSpan
	 *            span in hours to read from the start time
	 * @return a Channel with the epgProgram info
	 */
	public EPGChannelInfo getChannelProgramInfo(EPGChannelInfo chInfo, int dayIndex, int startTime, int mTimeSpan) {
		TVChannel ch = null;
		if (chInfo != null) {
			ch = chInfo.getTVChannel();
			evMonitor.setChannels(new TVChannel[] { ch });
		}
		long sTime = TclDateFormat.SetDate(getCurrentDate(), dayIndex, startTime);
		long duration = TclDateFormat.getHourtoMsec(mTimeSpan);
		List<EPGProgramInfo> pList = readChannelProgramInfoByTime(ch, sTime, duration);
		chInfo.setmTVProgramInfoList(pList);
		return chInfo;
	}

	/**
	 * The start time comes from the broadcast clock plus the day index and hour, and the resulting
	 * list replaces the one on epgInfo.
	 */
	public EPGChannelInfo readChannelProgramInfoByTime(EPGChannelInfo epgInfo, int dayNum, int startTime,
			int mTimeSpan) {
		TVChannel[] tvEpgChannels = new TVChannel[1];
		tvEpgChannels[0] = epgInfo.getTVChannel();
		evMonitor.setChannels(tvEpgChannels);

		long sTime = TclDateFormat.SetDate(getCurrentDate().getTime(), dayNum, startTime);
		long duration = TclDateFormat.getHourtoMsec(mTimeSpan);
		List<EPGProgramInfo> mTVProgramInfo = new ArrayList<EPGProgramInfo>();

		mTVProgramInfo = readChannelProgramInfoByTime(tvEpgChannels[0], sTime, duration);
		epgInfo.setmTVProgramInfoList(mTVProgramInfo);
		return epgInfo;

	}

	/**
	 * Reads 3-hour windows from startlongtime until at least count programs are collected, with at
	 * most four reads. For count 5, reads returning 2, 2 and 3 new programs stop after the third
	 * with 7.
	 */
	public EPGChannelInfo readChannelProgramInfoSummary(EPGChannelInfo channelInfo, long startlongtime, int count) {

		TVChannel[] tvEpgChannels = new TVChannel[1];
		tvEpgChannels[0] = channelInfo.getTVChannel();
		evMonitor.setChannels(tvEpgChannels);

		Date startdate = new Date(startlongtime);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE   MM-dd  HH:mm");
		long duration = TclDateFormat.getHourtoMsec(3);
		boolean flag = false;
		int flagint = 0;
		List<EPGProgramInfo> mTVProgramInfos = new ArrayList<>();
		// read in 3-hour windows until enough programs are found (at most 4 reads)
		do {
			if (flag) {
				// The start moves forward by one window only from the second pass on, so the first
				// read begins exactly at startlongtime.
				startlongtime = startlongtime + duration;
			}
			List<EPGProgramInfo> tmpTvEpgProgramInfoList = readChannelProgramInfoByTime(tvEpgChannels[0], startlongtime,
					duration);
			if (tmpTvEpgProgramInfoList != null) {
				Iterator<EPGProgramInfo> keys = tmpTvEpgProgramInfoList.iterator();
				while (keys.hasNext()) {
					EPGProgramInfo key = keys.next();
					// Programs already collected from an earlier window are removed from the new
					// batch, so a program spanning two windows appears once.
					if (mTVProgramInfos.contains(key)) {
						keys.remove();
					}
				}

			}
			mTVProgramInfos.addAll(tmpTvEpgProgramInfoList);
			flagint++;
			// After the fourth read flagint is 4, so the loop ends even if fewer than count
			// programs were found.
			if (flagint > 3) {
				break;
			}
			if (mTVProgramInfos.size() < count) {
				flag = true;
			} else {
				flag = false;
			}
		} while (flag);
		channelInfo.setmTVProgramInfoList(mTVProgramInfos);
		return channelInfo;
	}

	public List<EPGChannelInfo> readChannelProgramInfoByTime(List<EPGChannelInfo> chList, int dayNum, int startTime,
			int mTimeSpan) {
		// The window is one hour longer than mTimeSpan, e.g. a span of 2 reads 3 hours.
		int mHourTime = mTimeSpan + 1;
		int size = chList.size();
		TVChannel[] tvEpgChannels = new TVChannel[size];
		for (int i = 0; i < size; i++) {
			tvEpgChannels[i] = chList.get(i).getTVChannel();
		}
		evMonitor.setChannels(tvEpgChannels);
		int chIdx = 0;
		for (EPGChannelInfo child : chList) {
			long sTime = TclDateFormat.SetDate(getCurrentDate().getTime(), dayNum, startTime);
			long duration = TclDateFormat.getHourtoMsec(mHourTime);
			List<EPGProgramInfo> mTVProgramInfo = new ArrayList<EPGProgramInfo>();

			// chIdx keeps the array aligned with chList, so each child receives the programs of
			// its own channel.
			mTVProgramInfo = readChannelProgramInfoByTime(tvEpgChannels[chIdx++], sTime, duration);
			child.setmTVProgramInfoList(mTVProgramInfo);
		}

		return chList;

	}

	public TVChannel getCurrentPlayChannel() {
		TVChannel mChannel = tvCommon.getCurrentChannel();
		return mChannel;

	}

	public int getChannelPosition(TVChannel channel) {
		// Returns -1 when the channel is not in the cached list.
		return tvChannelList.indexOf(channel);
	}

	public int getCurrentPlayChannelPosition() {
		int position = getChannelPosition(getCurrentPlayChannel());
		return position;

	}

	public static Date getCurrentDate() {
		long curTime = tvMethods.getBroadcastUTC();
		Date mDate = new Date(curTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy:MM:DD-HH:mm");

		return mDate;

	}

	public List<EPGChannelInfo> getChannelList() {
		List<EPGChannelInfo> mChannelList = new ArrayList<EPGChannelInfo>();
		tvChannelList = tvCommon.getChannels();
		for (int i = 0; i < tvChannelList.size(); i++) {
			EPGChannelInfo chInfo = new EPGChannelInfo(tvChannelList.get(i));
			// mType is false only for a non-null channel with no TV system option; otherwise it is
			// true.
			if (tvChannelList.get(i) != null && tvChannelList.get(i).getTvSystemOption() == null) {
				chInfo.setmType(false);
			} else {
				chInfo.setmType(true);
			}
			mChannelList.add(chInfo);
		}

		return mChannelList;

	}

	public List<EPGChannelInfo> getChannelList(boolean filter) {
		List<EPGChannelInfo> mChannelList = new ArrayList<EPGChannelInfo>();
		tvChannelList = tvCommon.getChannels();
		for (int i = 0; i < tvChannelList.size(); i++) {
			// Skipped channels are left out here, but the cached tvChannelList still holds every
			// channel, so getChannelPosition indexes the full list, not this result.
			if (tvChannelList.get(i).isSkip()) {
				continue;
			}
			EPGChannelInfo chInfo = new EPGChannelInfo(tvChannelList.get(i));
			if (tvChannelList.get(i) != null && tvChannelList.get(i).getTvSystemOption() == null) {
				chInfo.setmType(false);
			} else {
				chInfo.setmType(true);
			}
			mChannelList.add(chInfo);
		}

		return mChannelList;

	}

	public TVEvent[] getTvEvents() {
		TVEvent[] mTVEvent = null;
		try {
			// Any exception is swallowed and null is returned.
			mTVEvent = evManager.getPFEvent();
		} catch (Exception e) {
		}

		return mTVEvent;

	}

	/*
	 * Reads the programs of one day in 3-hour steps and keeps only those
	 * starting within that day.
	 */
	public EPGChannelInfo getChannelProgramInfoByDay(EPGChannelInfo chInfo, int dayIndex, int startTime, int mTimeSpan) {
		// Reads in 3-hour steps with a 24-hour window each, merges overlapping results, then keeps
		// only programs starting within the chosen day.
		TVChannel ch = null;
		if (chInfo != null) {
			ch = chInfo.getTVChannel();
			evMonitor.setChannels(new TVChannel[] { ch });
		}

		List<EPGProgramInfo> pList = new ArrayList<EPGProgramInfo>();
		long sTime;
		long duration = TclDateFormat.getHourtoMsec(24);
		int spanT;
		// spanT is mTimeSpan divided by 3, rounded up, e.g. a span of 7 gives 3 reads at
		// startTime, startTime+3 and startTime+6.
		if (mTimeSpan % 3 == 0) {
			spanT = mTimeSpan / 3;
		} else {
			spanT = mTimeSpan / 3 + 1;
		}
		int i;
		for (i = 0; i < spanT; i++) {
			sTime = TclDateFormat.SetDate(getCurrentDate(), dayIndex, 3 * i + startTime);
			List<EPGProgramInfo> list = readChannelProgramInfoByTime(ch, sTime, duration);
			// Walks back from the end of the collected list, removing entries the new read also
			// returned, and stops at the first one it did not, since overlap only occurs at the
			// tail.
			for (int j = pList.size() - 1; j >= 0; j--) {
				if (list.contains(pList.get(j))) {
					EPGProgramInfo epg = pList.remove(j);
					continue;
				}
				break;
			}

			pList.addAll(list);

		}
		for (i = pList.size() - 1; i >= 0; i--) {
			EPGProgramInfo info = pList.get(i);
			long epgInfoTime = info.getmStartTime().getTime();
			long dayIndexTime = TclDateFormat.SetDate(getCurrentDate(), dayIndex, 0L);
			long flowDayIndexTime = TclDateFormat.SetDate(getCurrentDate(), dayIndex + 1, 0L);
			// Keeps programs in the half-open range from the day's midnight up to the next day's
			// midnight.
			if (epgInfoTime < dayIndexTime || epgInfoTime >= flowDayIndexTime) {
				EPGProgramInfo epg = pList.remove(i);
			}

		}

		chInfo.setmTVProgramInfoList(pList);
		return chInfo;

	}

}
