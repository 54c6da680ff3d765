/*
 * Serves the UI's data requests. Each static method opens a DatabaseMethod and tries the local
 * cache first where one exists, otherwise it fetches through ProtocolXmlRpcMethod. It closes its
 * cursors and the readable database before returning. Live lists are cached for a limited time,
 * and program details are rebuilt from one detail row plus grouped source rows. Play records are
 * read back in reverse row order. Now-playing, episodes, server time and user posting go straight
 * to the network.
 */
package com.ralsadex.all.dtv.getData;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.all.dtv.dtvUtils;

import java.util.ArrayList;

public class UIGetDataInterface {
	private static final String TAG = "UIGetDataInterface";
	/**
	 * Five minutes in milliseconds, 5*60*1000 = 300000.
	 */
	private static final long LIVE_VALID_TIME = 5 * 60 * 1000; 
	
	public UIGetDataInterface() {
		super();
	}
	
	/**
	 * clear cache data in database
	 */
	public static void clearCacheData(final Context context,int year,int month,int day){
		DatabaseMethod dataBase = new DatabaseMethod(context);
		dataBase.clearDbDatas(year,month,day);
	}
	
	/***************************
	 * @param context
	 * @return null: no data; ArrayList<LiveProgramInfor> live program list
	 ***************************/
	public static ArrayList<LiveProgramInfor> getLiveList(final Context context,
			String chkey,
			final String chname)
	{
		ArrayList<LiveProgramInfor> retLiveList = null;
		DatabaseMethod dataBase = new DatabaseMethod(context);
		boolean bNeedFromNet = false;
		Cursor curProgramDetail = dataBase.getLiveProgrameByTag(chname);
		// A null cursor or an empty result counts as a cache miss and sends the request to the
		// network.
		if((curProgramDetail!=null)&&curProgramDetail.moveToFirst()&&(curProgramDetail.getCount()>0)){
			// Only the first row's saved time, from column 14, is checked, so it decides for the
			// whole channel. Saved at 1,000,000 with now at 1,400,000 gives 400,000 > 300,000, so
			// the data is fetched again.
			long curTime = System.currentTimeMillis();
			dtvUtils.showDTVLog(TAG,"2012-9-4   curTime is"+curTime);
			dtvUtils.showDTVLog(TAG,"2012-9-4   get saved time is"+curProgramDetail.getLong(13));		
		// cached data older than LIVE_VALID_TIME is fetched again
		if	(curTime - curProgramDetail.getLong(14) > LIVE_VALID_TIME)
		{
			bNeedFromNet = true;
		}else{
		// Columns 2 to 13 of every row map in order onto the LiveProgramInfor constructor, with
		// column 13 read as an int.
		retLiveList = new  ArrayList<LiveProgramInfor>();
		do{
			dtvUtils.showDTVLog(TAG,"2012-8-30  getLiveList get data from database========");
			LiveProgramInfor curToAddItem = new LiveProgramInfor
					(curProgramDetail.getString(2),
					 curProgramDetail.getString(3),
					 curProgramDetail.getString(4),
					 curProgramDetail.getString(5),
					 curProgramDetail.getString(6),
					 curProgramDetail.getString(7),
					 curProgramDetail.getString(8),
					 curProgramDetail.getString(9),
					 curProgramDetail.getString(10),
					 curProgramDetail.getString(11),
					 curProgramDetail.getString(12),
					 curProgramDetail.getInt(13));
					 		retLiveList.add(curToAddItem);
		}while(curProgramDetail.moveToNext());
		}
		}
		else{
			bNeedFromNet = true;
		}

		if(bNeedFromNet){
			dtvUtils.showDTVLog(TAG,"2012-9-21  need to get data from net");
			// Existing rows for this channel name are removed first, so a stale set is not served
			// again on a later call.
			dataBase.deleteLiveProgrameByTag(chname);
			ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
			// The category "hot" is fixed, and chkey is used only on this network path.
			retLiveList = networkGetter.getLiveList(context, chkey, chname, "hot");
		}
		
		if(curProgramDetail != null){
			curProgramDetail.close();
		}
		dataBase.getReadableDatabase().close();
		return retLiveList;
	}
	
	/***************************
	 * @param context
	 * @param wiki_id wiki_json_id
	 * @return null: no data; ProgramDetailInfor program detail
	 ***************************/
	public static ProgramDetailInfor getProgramDetailInfor(final Context context,String wiki_id){
		ProgramDetailInfor retDetailInfor = null;
		DatabaseMethod dataBase = new DatabaseMethod(context);
		Cursor curProgramDetail = dataBase.getProgramDetailInfor(wiki_id);
		// Only the first detail row is used. Columns 2 to 14 follow the wiki id in constructor
		// order, so the alias, tags, director, writer, starring and still-URL columns must hold
		// non-null strings.
		if((curProgramDetail!=null)&&(curProgramDetail.getCount()>0)&&curProgramDetail.moveToFirst()){
			dtvUtils.showDTVLog(TAG,"getProgramDetailInfor get data from data base========");
			retDetailInfor = new ProgramDetailInfor
					(wiki_id,
					 curProgramDetail.getString(2),
					 curProgramDetail.getString(3),
					 curProgramDetail.getString(4),
					 curProgramDetail.getString(5),
					 curProgramDetail.getString(6),
					 curProgramDetail.getString(7),
					 curProgramDetail.getString(8),
					 curProgramDetail.getString(9),
					 curProgramDetail.getString(10),
					 curProgramDetail.getString(11),
					 curProgramDetail.getString(12),
					 curProgramDetail.getString(13),
					 curProgramDetail.getString(14)
					 );
			Cursor curSource = dataBase.getProgramSourceInfor(wiki_id);
			VideoPlayInfor mVideoPlayInfor = new VideoPlayInfor();
			if( (curSource != null) && (curSource.getCount() > 0) && curSource.moveToFirst())
			{
				String sourceNameLast = "";
				SourceInfor sourceNow = null;
				// rows of one source are grouped by source name
				do{
					// Column 1 is the detail id, column 2 the source name, and columns 3 to 10
					// fill the remaining SourceDetail fields in constructor order.
					SourceDetail mSourceDetail = new SourceDetail(
							curSource.getString(1),
							curSource.getInt(3),
							curSource.getInt(4),
							curSource.getInt(5),
							curSource.getString(6),
							curSource.getInt(7),
							curSource.getInt(8),
							curSource.getString(9),
							curSource.getInt(10)
							);
					String curName = curSource.getString(2);
					// A new group starts whenever the name differs from the previous row, so only
					// adjacent rows merge: names a, a, b, a give three SourceInfor objects.
					if(!sourceNameLast.equals(curName)){
						if(sourceNow != null){
							mVideoPlayInfor.addSource(sourceNow);
						}
						sourceNow = new SourceInfor(curName);
						sourceNameLast = curName;
					}
					sourceNow.addSourceItem(mSourceDetail);
				}while(curSource.moveToNext());//do End
				// The last group is never closed by a name change inside the loop, so it is added
				// here.
				if(sourceNow != null){
					mVideoPlayInfor.addSource(sourceNow);
				}
				// Play info is attached only when source rows exist. Otherwise the result keeps a
				// null VideoPlayInfor, and its getVideoUrlStrList returns null.
				retDetailInfor .setVideoPlayInfor(mVideoPlayInfor);
			}//Source data get end
			if(curSource != null)
				curSource.close();
		}else{
			// With no cached detail row, the result comes wholly from the network getter.
			ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
			retDetailInfor = networkGetter.getWekiAllInfo(context, wiki_id);
		}
		if(curProgramDetail != null){
			curProgramDetail.close();
		}
		dataBase.getReadableDatabase().close();
		return retDetailInfor;
	}

	/***************************
	 * fetch the program detail from network when it is not in the database
	 * @param context
	 * @param Wiki
	 ***************************/
	public static void getProgramDetail(final Context context,String Wiki){
		// Returns nothing; the network call runs only when no detail row exists, and its return
		// value is dropped.
		DatabaseMethod dataBase = new DatabaseMethod(context);
		Cursor curProgramDetail = dataBase.getProgramDetailInfor(Wiki);
		if((curProgramDetail == null)||(curProgramDetail.getCount() <= 0)){
			ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
			networkGetter.getWekiAllInfo(context, Wiki);
		}
		if(curProgramDetail != null)
			curProgramDetail.close();
		dataBase.getReadableDatabase().close();
	}

	// get the programs now playing on a channel
	public static ArrayList<ChannelNowPlayInfor> getChannelNowPrograms(final Context context,String channel_code){
		ArrayList<ChannelNowPlayInfor> retNowPlayInforList=null;
		ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
		retNowPlayInforList = 	networkGetter.getChannelNowPrograms(context,channel_code);
		return retNowPlayInforList;
	}
	
	/* get server time here */
	public static long getServerTime(){
		long timeSec;
		ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
		timeSec=networkGetter.getServerTime();
		// The server value is treated as seconds, turned into milliseconds and has 500 added, so
		// 1000 becomes 1000500. dtvUtils keeps that value and the local clock reading taken when
		// it was stored.
		timeSec	=	timeSec*1000+500;
		dtvUtils.setTime(timeSec);
		dtvUtils.setGetServerTime(System.currentTimeMillis());
		return timeSec;
	}
	
	// post server the user login in which channel 
	public static int postUserInfo(String deviceid,String channelname){
		int state=-1;
		ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
		state=networkGetter.postUserLiving(deviceid,channelname);
		return state;
	}
	

	// get episode infor 
	public static ArrayList<EpisodeInfor> getEpisodeInfor(final Context context,String wiki_id){
		ArrayList<EpisodeInfor> retPartInfor = null;
		ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
		retPartInfor= networkGetter.getEpisodeInfor(context,wiki_id);
		if(retPartInfor!= null){
			dtvUtils.showDTVLog(TAG,"getEpisodeInfor return list size is " + retPartInfor.size() );
		}
			
		return retPartInfor;	
	}
	
	public static ProgramDetailInfor getChannelLiveInfo(final Context context,String channel_code,String time){
		ProgramDetailInfor retProgramDetail = null;
		boolean bNeedFromNet = false;
		DatabaseMethod dataBase = new DatabaseMethod(context);
		// A null or empty wiki id from the channel-and-time lookup means no cached entry. The
		// detail is then fetched by channel and time instead.
		String mWiki_id = dataBase.getChannelDtailwiki(channel_code,time);
		if((mWiki_id != null)&&(!mWiki_id.isEmpty())){
			dtvUtils.showDTVLog("UIGetDataInterface====2012-9-24","wiki is " + mWiki_id+"getdata form database");
			// Can still reach the network through getProgramDetailInfor's own fallback when the
			// detail row for this wiki id is missing.
			retProgramDetail =getProgramDetailInfor(context,mWiki_id);
		}else
			bNeedFromNet = true;
		if(bNeedFromNet){
			dtvUtils.showDTVLog("UIGetDataInterface====2012-9-24","wiki is is" + mWiki_id+"getdata form network");

	    	ProtocolXmlRpcMethod networkGetter = new ProtocolXmlRpcMethod();
	    	retProgramDetail = networkGetter.getChannelLiveDetailInfo(context, channel_code,time);
		}
		dataBase.getReadableDatabase().close();
		return retProgramDetail;
	}

	
	/***************************
	 * @param context
	 * @return null: no data; ArrayList<VedioPlayRecordInfor> play records, latest first
	 ***************************/
	public static ArrayList<VedioPlayRecordInfor> getPlayRecordInfo(final Context context)
	{
		ArrayList<VedioPlayRecordInfor> mItem=null;
		DatabaseMethod mDatabase = new DatabaseMethod(context);
		Cursor mCursor;
		mCursor=mDatabase.getPlayRecord();
		// An empty cursor fails at moveToFirst and drops to the null branch.
		if((mCursor!=null)&&mCursor.moveToFirst()&&(mCursor.getCount()>0))
		{
			mItem = new  ArrayList<VedioPlayRecordInfor>();
			// Walking from the last row back with moveToPrevious yields rows in reverse order.
			// Columns 1 to 7 map to name, wiki id, cover, address, break time, total time and vod
			// flag.
			if(mCursor.moveToLast()){
			do{
				VedioPlayRecordInfor curItemToAdd = new VedioPlayRecordInfor
						(mCursor.getString(1),
								mCursor.getString(2),
								mCursor.getString(3),
								mCursor.getString(4),
								mCursor.getString(5),
								mCursor.getString(6),
								mCursor.getString(7));
						dtvUtils.showDTVLog(TAG,"getPlayRecord from database name "+curItemToAdd.getProgramName()+" breaktime "
						+curItemToAdd.getBreakT()+" totaltime "+curItemToAdd.getTotalT()+" cover "+curItemToAdd.getCover()+" playaddr "+curItemToAdd.getAddress()+" wiki_id "+curItemToAdd.getId()+" isvod"+curItemToAdd.getisVod());
				    mItem.add(curItemToAdd);
			}while(mCursor.moveToPrevious());//do End
			}}
		else{
			mItem=null;
			dtvUtils.showDTVLog(TAG,"VediaoPlayRecordInfo is null====");	
		}
		if(mCursor != null){
			mCursor.close();
		}
		mDatabase.getReadableDatabase().close();
		return mItem;
	}
	
}
