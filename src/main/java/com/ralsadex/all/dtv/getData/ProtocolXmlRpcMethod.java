/*
 * Calls remote XML-RPC methods through one shared ProtocolXmlRpcUtils client and turns their
 * loosely typed replies (Object[] arrays, HashMap items, Integer values) into the app's info
 * objects. getLiveList, getChannelNowPrograms, getChannelLiveDetailInfo and parsePlayInfo also
 * write what they parse through DatabaseMethod. getLiveList builds its result by reading the
 * stored rows back. The two detail methods flatten list-like fields into joined strings and hand
 * the reply's "episodes" value to getEpisodes for play sources. Most list and object methods
 * return null when the call fails or yields nothing, and the two int methods return -1 instead.
 */
package com.ralsadex.all.dtv.getData;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralsadex.all.dtv.dtvUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Apart from the log tag, the only state is the RPC client, and every public method goes through
 * it.
 */
public class ProtocolXmlRpcMethod {
	/**
	 * Built from the runtime class, so a subclass would log under its own name.
	 */
	private final String TAG = getClass().getName().toString();
	/**
	 * One client instance is reused by every remote call made through this object.
	 */
	private final ProtocolXmlRpcUtils mCommonLinkRpc = new ProtocolXmlRpcUtils();

	/**
	 * Fetches live programs for the province, tag and sort order and stores each returned item
	 * under the tag. It then builds the returned list from all database rows for that tag rather
	 * than from the reply, so rows stored earlier under the same tag can appear as well. Returns
	 * null when there is no reply, when the reply is a Boolean or an empty array, or when the
	 * database holds no row for the tag.
	 */
	public ArrayList<LiveProgramInfor> getLiveList(Context mContext, String province, String tag, String sort) {
		ArrayList<LiveProgramInfor> ret_arraylist = new ArrayList<LiveProgramInfor>();
		Object resultobj = null;
		String method = "androidtv.getLiveList";
		Object[] params = { province, tag, sort };
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		// A Boolean reply is handled the same way as no reply at all.
		if (resultobj == null || (resultobj instanceof Boolean)) {
			Log.e(TAG, "resultobj==null getLiveList XMLRPC 调用返回数据对象为空。");
			return null;
		}
		// The server may answer with an array of item maps or with a map whose values are items.
		// Both shapes feed getCurrentItemToAdd with the same tag and timestamp.
		if(resultobj instanceof Object[]) {
			dtvUtils.showDTVLog(TAG, "resultobj is instance of Object[]------------------");
			Object[] arr = (Object[]) resultobj;
			if (arr != null && arr.length > 0) {
				DatabaseMethod databaseOperation = new DatabaseMethod(mContext);
		
				// The time is taken once before the loop, so every row stored by this call carries
				// the same time value.
				long getTime = System.currentTimeMillis();
				for (Object obj : arr) {
					// Elements that are not maps are logged and skipped, and the loop goes on with
					// the rest.
					if (obj instanceof HashMap) {
						getCurrentItemToAdd(tag, obj, databaseOperation, getTime);
					} else {
						Log.e(TAG, "getLiveList ojb is not the expect type!!!---------");
					}
				}
			} else {
				// An empty array returns null before anything is read from the database.
				Log.e(TAG, "arr［］==null getLiveList返回数据对象为空。");
				return null;
			}
		}
		else if (resultobj instanceof HashMap) {
			dtvUtils.showDTVLog(TAG, "resultobj is instance of HashMap------------------");
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mapRes = (HashMap<String, Object>) resultobj;
			if (mapRes != null) {
				DatabaseMethod databaseOperation = new DatabaseMethod(mContext);
				long getTime = System.currentTimeMillis();
				// Every key except "total" is handed on as an item. For example, {"total": 2, "0":
				// {...}, "1": {...}} stores two rows.
				Iterator<?> ir = mapRes.keySet().iterator();
				while (ir.hasNext()) {
					String keyNow = ir.next().toString();
					dtvUtils.showDTVLog(TAG, "call Method:" + method + " keyNow is " + keyNow);
					if (keyNow.equals("total"))
						continue;
					Object obj = mapRes.get(keyNow);
					getCurrentItemToAdd(tag, obj, databaseOperation, getTime);
				}
			} else {
				Log.e(TAG, "arr［］==null getLiveList返回数据对象为空。");
				return null;
			}
		}
		// The reply has been written by now, so the read-back sees this call's items together with
		// any earlier rows for the tag.
		DatabaseMethod database = new DatabaseMethod(mContext);
		Cursor curProgramDetail = database.getLiveProgrameByTag(tag);

		// Columns 2 to 13 map in order onto the LiveProgramInfor constructor, with column 13 read
		// as the int hot value. Columns 0 and 1 are not read.
		ret_arraylist = new ArrayList<LiveProgramInfor>();
		// moveToFirst returns false on an empty cursor, so both a null cursor and zero rows lead
		// to a null result instead of an empty list.
		if (curProgramDetail != null && curProgramDetail.moveToFirst() && curProgramDetail.getCount() > 0) {
			do {
				dtvUtils.showDTVLog(TAG, "2012-8-30  getLiveList get data from database========");
				LiveProgramInfor curToAddItem = new LiveProgramInfor(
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
						curProgramDetail.getInt(13));
				ret_arraylist.add(curToAddItem);
			} while (curProgramDetail.moveToNext());
		}
		else {
			ret_arraylist = null;
		}
		dtvUtils.showDTVLog("2012-9-21", "getLiveList return list size is " + (ret_arraylist != null ? ret_arraylist.size() : 0));

		// The cursor is closed before the readable database, and both closes happen after the list
		// is fully built.
		if (curProgramDetail != null) {
			curProgramDetail.close();
		}
		
		if(database != null)
			database.getReadableDatabase().close();

		return ret_arraylist;
	}

	/**
	 * Turns a missing or null value into "" so that every field passed to constructors and to the
	 * database is a non-null string. For example, an item without "cover" yields "".
	 */
	private String covertObjToString(Object obj) {
		String retStr = "";
		if (obj != null) {
			retStr = obj.toString();
		} else {
			dtvUtils.showDTVLog(TAG, "covertObjToString obj in is null");
		}

		return retStr;
	}

	/**
	 * Reads eleven string fields and an optional tags array from one item map and turns
	 * channel_hot into an int. It writes the row under the tag with the caller's timestamp and
	 * returns an object holding the same values. The obj argument must be a HashMap.
	 */
	@SuppressWarnings("unchecked")
	private LiveProgramInfor getCurrentItemToAdd(String tag, Object obj, DatabaseMethod databaseOperation, long getTime) {
		
		LiveProgramInfor curItemToAdd = null;
		
		HashMap<String, Object> curItem = (HashMap<String, Object>) obj;
		String retCover = covertObjToString(curItem.get("cover"));
		String retNameWiki = covertObjToString(curItem.get("namewiki"));
		String retName = covertObjToString(curItem.get("name"));
		String retStartTime = covertObjToString(curItem.get("start_time"));
		String retEndTime = covertObjToString(curItem.get("end_time"));
		String retStatue = covertObjToString(curItem.get("status"));
		String retChannelName = covertObjToString(curItem.get("channel_name"));
		String retChannelLogo = covertObjToString(curItem.get("channel_logo"));
		String retWikiId = covertObjToString(curItem.get("wiki_id"));
		String retHot = covertObjToString(curItem.get("channel_hot"));
		String retChannelCode = covertObjToString(curItem.get("channel_code"));
		String retTags = "";
		
		dtvUtils.showDTVLog(TAG, "call Method: getCurrentItemToAdd result data::\n" +
				"program cover:" + retCover + "\n program namewiki:" +
				retNameWiki + "\n program name:" + retName +
				"\n program start_time:" + retStartTime + "\n program end_time:" +
				retEndTime + "\n program status:" + retStatue +
				"\n program channel_name:" + retChannelName + "\n program channel_logo:" +
				retChannelLogo + "\n program wiki_id:" + retWikiId + "\n program hot :" + retHot + 
				"\n program channel_code :" + retChannelCode + "\n 2012-9-4 getTime :" + getTime);

		// Tags are read only when they arrive as an array, which is passed to makeArrayToString
		// with "/" as the separator argument. Any other shape leaves retTags as "".
		Object[] arrayTags = null;
		Object objTag = curItem.get("tags");
		if (objTag instanceof Object[]) {
			arrayTags = (Object[]) curItem.get("tags");
		}
		if (arrayTags != null) {
			retTags = dtvUtils.makeArrayToString("getLiveList tags is", arrayTags, "/");
		}

		dtvUtils.showDTVLog(TAG, "call Method: getCurrentItemToAdd  result data tags:" + retTags);
		
		// hot defaults to 0. A missing channel_hot becomes "", fails to parse, is logged and stays
		// 0, while "85" gives 85.
		int hot = 0;
		try {
			hot = Integer.parseInt(retHot);
		} catch (NumberFormatException e) {
			Log.e(TAG, "getCurrentItemToAdd channel_hot is not a number: " + retHot);
		}
		
		curItemToAdd = new LiveProgramInfor(retCover, retNameWiki, retName, retStartTime, retEndTime, retStatue, retChannelName, retChannelLogo, retTags, retWikiId, retChannelCode, hot);
		databaseOperation.addLiveProgramByTag(tag, retCover, retNameWiki, retName, retStartTime, retEndTime, retStatue, retChannelName, retChannelLogo, retTags, retWikiId, retChannelCode, hot, getTime);

		return curItemToAdd;
	}
	
	/**
	 * Fetches the full wiki entry for one id, flattens its array fields into strings and attaches
	 * play sources from "episodes". It calls no database write method. Returns null when the reply
	 * is missing or is not a map. The returned object carries the wiki_id passed in, not an id
	 * from the reply.
	 */
	@SuppressWarnings("unchecked")
	public ProgramDetailInfor getWekiAllInfo(Context mContext, String wiki_id) {
		ProgramDetailInfor retInfor =null;

		Object resultobj = null;
		String method = "androidtv.getWikiAllInfo";
		Object[] params = { wiki_id };
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj != null && resultobj instanceof HashMap) {
			HashMap<String, Object> curItem = (HashMap<String, Object>) resultobj;
			new DatabaseMethod(mContext);

			String detailAlias = "";
			String detailContent = covertObjToString(curItem.get("content"));
			String detailCountry = covertObjToString(curItem.get("country"));
			String detailCreatedAt = "";
			String detailHtmlCatche = covertObjToString(curItem.get("html_cache"));
			String detailTags = "";
			String detailTitle = covertObjToString(curItem.get("title"));
			String detailCoverUrl = covertObjToString(curItem.get("coverurl"));
			String detailUpdateAt = covertObjToString(curItem.get("updated_at"));
			String detailDirector = "";
			String detailWriter = "";
			String detailStarring = "";

			String detailStillUrls = "";

			dtvUtils.showDTVLog(TAG, "call Method:" + method + " result data:" + ":\n" +
					"\n program content:" + detailContent + "\n program country:" +
					detailCountry + "\n program created_at:" + detailCreatedAt +
					"\n program html_cache:" + detailHtmlCatche +
					"\n program title:" + detailTitle + "\n program coverurl:" +
					detailCoverUrl + "\n program updated_at:" +
					detailUpdateAt);

			// created_at arrives as a nested map, and only its "date" entry is kept. Any other
			// shape leaves "".
			Object creatat = curItem.get("created_at");
			if (creatat != null && creatat instanceof HashMap) {
				HashMap<String, Object> obItem = (HashMap<String, Object>) creatat;
				detailCreatedAt = covertObjToString(obItem.get("date"));
			}

			// alias may be an array, which is joined, or a single value, which is kept via
			// toString. When absent it stays "".
			Object objectNow = curItem.get("alias");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retAlias = (Object[]) objectNow;
				if (retAlias != null) {
					detailAlias = dtvUtils.makeArrayToString("getWekiAllInfo retAlias is", retAlias, "/");
				}
			} else if (objectNow != null) {
				detailAlias = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailAlias is " + detailAlias + " length is " + detailAlias.length());
			}

			// Unlike alias, tags are read only as an array. A scalar tags value leaves "".
			objectNow = curItem.get("tags");
			if (objectNow != null && objectNow instanceof Object[]) {
			Object[] retTags = (Object[]) objectNow;
			if (retTags != null) {
				detailTags = dtvUtils.makeArrayToString("getWekiAllInfo retTags is", retTags, "/");
			}
        }

			// director, writer and starring follow the same array-or-single-value rule as alias.
			objectNow = curItem.get("director");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retDirector = (Object[]) curItem.get("director");
				if (retDirector != null) {
					detailDirector = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailDirector is", retDirector, "/");
				}
			} else if (objectNow != null) {
				detailDirector = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailDirector is " + detailDirector + " length is " + detailDirector.length());
			}

			objectNow = curItem.get("writer");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retWriter = (Object[]) curItem.get("writer");
				if (retWriter != null) {
					detailWriter = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailWriter is", retWriter, "/");
				}
			} else if (objectNow != null) {
				detailWriter = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailWriter is " + detailWriter + " length is " + detailWriter.length());
			}
			
			objectNow = curItem.get("starring");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retStarring = (Object[]) curItem.get("starring");
				if (retStarring != null) {
					detailStarring = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailStarring is", retStarring, "/");
				}
			} else if (objectNow != null) {
				detailStarring = objectNow.toString();
			}

			// Still image URLs are joined with "///" instead of "/", since single slashes already
			// occur inside each URL.
			Object[] retImgUrls = null;
			Object objScreen = curItem.get("screen");
			if (objScreen instanceof Object[]) {
				retImgUrls = (Object[]) objScreen;
			}
			if (retImgUrls != null) {
				detailStillUrls = dtvUtils.makeArrayToString(
						"getWekiAllInfo retImgUrls is", retImgUrls, "///");
			}

			String urlRecord = "";
			
			// The play info is attached only when getEpisodes returns non-null, which happens only
			// when "episodes" is a map.
			Object episodes = curItem.get("episodes");
			VideoPlayInfor videoPlayInfor = getEpisodes(mContext, episodes, wiki_id, method);
			dtvUtils.showDTVLog(TAG, "call Method:" + method + " result data:" + ":\n" +
					"\n program alias:" + detailAlias + "\n program tags:" +
					detailTags + "\n program director:" + detailDirector +
					"\n program writer:" + detailWriter + "\n program starring:" +
					detailStarring + 
					"\n urlRecord " + urlRecord);

			retInfor = new ProgramDetailInfor(wiki_id, detailAlias, detailContent, detailCountry, detailCreatedAt, detailHtmlCatche, detailTags, detailTitle, detailCoverUrl, detailUpdateAt, detailDirector, detailWriter, detailStarring, detailStillUrls);
			if(videoPlayInfor != null)
				retInfor.setVideoPlayInfor(videoPlayInfor);
			
		} else {
			Log.e(TAG, "resultobj==null getWekiAllInfo XMLRPC 调用返回数据对象为空。");
		}
		return retInfor;
	}
    
	
	/**
	 * Reads one schedule entry (name, channel, time, end time, week, date), inserts it into
	 * retPlayInfor's list at a place chosen by its date string, and stores it for the wiki id and
	 * cover. obToParse must be a HashMap.
	 */
	@SuppressWarnings("unchecked")
	private void parsePlayInfo(Object obToParse,ProgramPlayInfor retPlayInfor,DatabaseMethod databaseOperation, String wiki_id, String cover) {
		HashMap<String, String> datePlayInfor = (HashMap<String, String>) obToParse;
		String name = covertObjToString(datePlayInfor.get("name"));
		String channel_name = covertObjToString(datePlayInfor.get("channel_name"));
		String time =covertObjToString(datePlayInfor.get("time"));
		String end_time = covertObjToString(datePlayInfor.get("end_time"));
		
		// Keeps only what follows the first space in end_time. For example, "d 21:30" becomes
		// "21:30", and a value without a space is kept whole.
		int nodeId=end_time.indexOf(" ");
		if(nodeId!=-1){
			end_time = end_time.substring(nodeId+1, end_time.length());
		}
		
		String week = covertObjToString(datePlayInfor.get("week"));
		String date = covertObjToString(datePlayInfor.get("date"));
		dtvUtils.showDTVLog(TAG, "method androidtv.programDetail name is " + name + " channel_name " + channel_name + " time " + time + " week " + week +"date is "+date+" end time is "+end_time);
		PlayDetailInfor datePlayInforRet = new PlayDetailInfor(date,name,channel_name,time,week,end_time);
		// compareRet stays -1 for an empty list. Otherwise the date is compared with the head
		// entry's date using String.compareTo, so ordering is lexical and matches time order only
		// when every date string has the same fixed-width format.
		int listSize = retPlayInfor.getPlayInforList().size();
		int compareRet = -1;
		if(listSize>0){
		  compareRet = date.compareTo(retPlayInfor.getPlayInforList().get(0).getDate());
		}
		
		// Placement rules: an empty list takes the entry at index 0, and a date before the head
		// goes to index 0. A date equal to the head goes to index 1. A date after the head and not
		// before the tail is appended. A date strictly between head and tail goes into the first
		// gap where beforDate <= date < nextDate.
		dtvUtils.showDTVLog(TAG, " listSize  " + listSize + " compareRet " + compareRet);
		
		// insert the entry so that the play list stays ordered by date
		if(listSize == 0){
			retPlayInfor.addPlayInforAt(0,datePlayInforRet);
		}
		else if(compareRet>=0) {
			// An entry equal to the head date lands right after the head, ahead of any later
			// entries that share that date.
			if(compareRet == 0){
				retPlayInfor.addPlayInforAt(1,datePlayInforRet);
			}
			else{
				// With a one-element list and a later date, head and tail are the same entry,
				// tailCompare is positive and the entry is appended.
				int tailCompare = date.compareTo(retPlayInfor.getPlayInforList().get(listSize-1).getDate());
				if(tailCompare<0){
					String beforDate,nextDate;
					// Assuming the list is already sorted, head < date < tail guarantees that some
					// adjacent pair brackets the date. For dates A, C, E and a new D, ind 1
					// matches (C <= D < E) and D is inserted at index 2.
					for(int ind=0;ind<(listSize-1);ind++){
						beforDate = retPlayInfor.getPlayInforList().get(ind).getDate();
						nextDate = retPlayInfor.getPlayInforList().get(ind+1).getDate();
						if(date.compareTo(beforDate)>=0&&date.compareTo(nextDate)<0){
							retPlayInfor.addPlayInforAt(ind+1,datePlayInforRet);
							break;
						}
					}
				}
				else{
					retPlayInfor.addPlayInfor(datePlayInforRet);
				}
			}
		}
		else{
			retPlayInfor.addPlayInforAt(0,datePlayInforRet);
		}
		// The database write happens whatever position the entry took in the list.
		databaseOperation.addPlayInfor(wiki_id, cover, date, name, channel_name, time, week, end_time);
	}
	
	/**
	 * Fetches what is currently playing on one channel. Returns null when the reply is not a Map
	 * or is an empty map. Returns an empty list when "programs" is not an array. Otherwise it
	 * returns at most two items, each stamped with the channel-level hot value and stored under
	 * the channel code with one shared timestamp.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ChannelNowPlayInfor> getChannelNowPrograms(Context mContext, String channel_code) {
		ArrayList<ChannelNowPlayInfor> ret_arraylist = new ArrayList<ChannelNowPlayInfor>();
		
		Object resultobj = null;
		String method = "androidtv.getNowPrograms";
		Object[] params = { channel_code };

		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj == null || !(resultobj instanceof Map)) {
			Log.e(TAG, "resultobj==null getChannelNowPrograms XMLRPC 调用返回数据对象为空。");
			return null;
		}
		
		HashMap<String, Object> retMap = (HashMap<String, Object>) resultobj;
		
		if (retMap != null&&retMap.size()>0) {
			DatabaseMethod databaseOperation = new DatabaseMethod(mContext);
	
			long curTime = System.currentTimeMillis();
			covertObjToString(retMap.get("code"));
		    covertObjToString(retMap.get("name"));
		    covertObjToString(retMap.get("logo"));
		    // hot is taken once from the channel map and copied into every returned item.
		    String nowChannelHot = covertObjToString(retMap.get("hot"));
		    Object programObj = retMap.get("programs");
		    if(programObj instanceof Object[]){
		    	Object[] programsArry =  (Object[]) programObj;
		    	for (Object obj : programsArry) {
		    		// The loop ends at the first element that is not a map or once two items have
		    		// been collected. For example, [map, map, map] gives two items and breaks on
		    		// the third, while [map, "x", map] gives only one.
		    		if ((ret_arraylist.size()< 2)&&(obj instanceof HashMap) ){
						HashMap<String, String> curItem = (HashMap<String, String>) obj;
						String nowProgramName = covertObjToString(curItem.get("name"));
						String nowProgramTime = covertObjToString(curItem.get("time"));
						String nowChannelName = covertObjToString(curItem.get("channel_name"));
						String nowChannleLogo = covertObjToString(curItem.get("channel_logo"));
						String nowProgramStatus = covertObjToString(curItem.get("status"));
						String nowProgramWikiId = covertObjToString(curItem.get("wiki_id"));

						dtvUtils.showDTVLog(TAG, "call Method: " + method
								+ " result data: :\n" + "nowProgramName: " + nowProgramName + "\n"
								+ "nowProgramTime: " + nowProgramTime + "\n"
								+ "nowChannelName " + nowChannelName + "\n"
								+ "nowChannelLogo " + nowChannleLogo + "\n"
								+ "nowProgramStatus " + nowProgramStatus + "\n"
								+ "nowProgramWikiId " + nowProgramWikiId);

						dtvUtils.showDTVLog(TAG, 
								"call Method: " + method + " result data: :\n" + 
								"nowProgramName: " + nowProgramName + "\n" + 
								"nowProgramTime: " + nowProgramTime + "\n" + 
							    "nowChannelName " + nowChannelName + "\n" + 
								"nowChannelLogo " + nowChannleLogo + "\n" + 
							    "nowProgramStatus " + nowProgramStatus + "\n" + 
								"nowProgramWikiId " + nowProgramWikiId);

						ChannelNowPlayInfor itemToAdd = new ChannelNowPlayInfor(nowChannelHot,nowProgramName,nowProgramTime,nowChannelName,nowChannleLogo,nowProgramStatus,nowProgramWikiId);
						databaseOperation.addLiveByChannelInfor(channel_code,nowProgramName,nowProgramTime,nowChannelName,nowChannleLogo,nowProgramStatus,nowProgramWikiId,curTime);
						ret_arraylist.add(itemToAdd);
						dtvUtils.showDTVLog(TAG, "getRecommonedList return list size is " + ret_arraylist.size());
					} else{
						Log.e(TAG, "getChannelNowPrograms obj is not the expect type or size is "+ret_arraylist.size());
						break;
					}
				}
		    }
		}
		else {
			Log.e(TAG, "arr［］==null getChannelNowPrograms返回数据对象为空。");
			return null;
		}
		
		return ret_arraylist;
	}
	
	/**
	 * Asks the server for its time with a single empty-string argument. Returns the Integer reply,
	 * or -1 when there is no reply, the reply is a Boolean, or the reply is of any other type.
	 */
	public int getServerTime() {
		int ret_time = -1;
		Object resultobj = null;
		String method = "androidtv.getServerTime";
		Object[] params = { "" };
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj == null || (resultobj instanceof Boolean)) {
			Log.e(TAG, "resultobj==null getServerTime XMLRPC 调用返回数据对象为空。");
			return ret_time;
		}

		if (resultobj instanceof Integer) {
			ret_time = (Integer) resultobj;
		} else {
			Log.e(TAG, "getServerTime resultobj is not the expect type!!!!!");
		}
		      
		dtvUtils.showDTVLog(TAG, "getServerTime return list size is " + ret_time);

		return ret_time;
	}
	
	/**
	 * Reports a device as watching the named channel and returns the server's integer status. On
	 * no reply, a Boolean reply or a non-Integer reply it returns -1, which a caller cannot tell
	 * apart from a server-sent -1.
	 */
	public int postUserLiving(String deviceid,String channelname) {
		int ret_status = -1;
		Object resultobj = null;
		String method = "androidtv.postUserLiving";
		Object[] params  = {deviceid,channelname};
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj == null || (resultobj instanceof Boolean)) {
			Log.e(TAG, "resultobj==null getServerTime XMLRPC 调用返回数据对象为空。");
			return ret_status;
		}
		
		if (resultobj instanceof Integer) {
			ret_status = (Integer) resultobj;
		} else {
			Log.e(TAG, "postUserLiving resultobj is not the expect type!!!!!");
		}
		      
		dtvUtils.showDTVLog(TAG, "postUserLiving return number is " + ret_status);
		
		return ret_status;
    }
	
	/**
	 * Fetches the episode list for a wiki id and builds one EpisodeInfor per map element, skipping
	 * other elements. It writes nothing to the database. Returns null when the reply is not an
	 * array or is an empty array, and an empty list when no element is a map.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<EpisodeInfor> getEpisodeInfor(Context mContext, String wikiId) {
		ArrayList<EpisodeInfor> ret_arraylist = new ArrayList<EpisodeInfor>();
		Object resultobj = null;
		String method = "androidtv.getMetasByWikiId";
		Object[] params = { wikiId };
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj != null && resultobj instanceof Object[]) {
			Object[] arr =  (Object[]) resultobj;
			if (arr != null && arr.length > 0) {
				long curTime = System.currentTimeMillis();
				for (Object obj : arr) {
					if (obj instanceof HashMap){
						HashMap<String, Object> curItem = (HashMap<String, Object>) obj;
						String programWikiId = covertObjToString(curItem.get("wiki_id"));
						String programName = covertObjToString(curItem.get("title"));
						String programContent = covertObjToString(curItem.get("content"));
						Object objMark = curItem.get("mark");
						// Only an Integer mark becomes the part number: 3 gives 3, while a string
						// "3" or a missing mark gives 0.
						int partNum = (objMark instanceof Integer) ? ((Integer) objMark).intValue() : 0;
						dtvUtils.showDTVLog(TAG, "call Method: " + method
								+ " result data: :\n" + "programWikiId: " + programWikiId + "\n"
								+ "programName: " + programName + "\n"
								+ "programContent " + programContent + "\n"
								+ "partNum " + partNum);
						EpisodeInfor itemToAdd = new EpisodeInfor(programWikiId, programName,programContent,partNum);
						ret_arraylist.add(itemToAdd);
					} else{
						Log.e(TAG, "getEpisodeInfor result is not the expect type!!!!!");
					}
				}
			} else {
				Log.e(TAG, "arr［］==null getPartInfor返回数据对象为空。");
				return null;
			}
		}
		else {
			Log.e(TAG, "resultobj==null getPartInfor XMLRPC 调用返回数据对象为空。");
			return null;
		}
		
		dtvUtils.showDTVLog(TAG, "getPartInfor return list size is " + ret_arraylist.size());
		
		return ret_arraylist;
	}
	/**
	 * Fetches the wiki entry showing on a channel at the given time and flattens it much as
	 * getWekiAllInfo does. Here the wiki id comes from the reply's "id", and the start, end,
	 * created and updated times come from nested date maps. It stores the channel and time mapping
	 * and replaces the stored detail row for that wiki id. Returns null when the reply is missing
	 * or is not a map.
	 */
	@SuppressWarnings("unchecked")
	public ProgramDetailInfor getChannelLiveDetailInfo(Context mContext, String channel_code, String time) {

		ProgramDetailInfor retInfor = null;

		Object resultobj = null;
		String method = "androidtv.getWikiInfoByChannel";
		Object[] params = { channel_code, time };
		Log.i(TAG, "getChannelLiveDetailInfo " + time);
		resultobj = mCommonLinkRpc.ClientCommonMethod(method, params);
		if (resultobj != null && resultobj instanceof HashMap) {
			HashMap<String, Object> curItem = (HashMap<String, Object>) resultobj;
			DatabaseMethod databaseOperation = new DatabaseMethod(mContext);

			String detailAlias = "";
			// When "id" is missing, "" becomes the wiki id used for episodes, the channel mapping,
			// the deleted and added detail rows, and the returned object.
			String wikiId = covertObjToString(curItem.get("id"));
			String detailContent = covertObjToString(curItem.get("content"));
			String detailCountry = covertObjToString(curItem.get("country"));
			String detailHtmlCatche = covertObjToString(curItem.get("html_cache"));
			String detailTags = "";
			String detailTitle = covertObjToString(curItem.get("title"));
			String detailCoverUrl = covertObjToString(curItem.get("coverurl"));
			String detailDirector = "";
			String detailWriter = "";
			String detailStarring = "";

			String detailStillUrls = "";
			
			// These four stay "" unless the matching reply field is a map with a "date" entry.
			String detailStarttime = "";
			String detailEndtime = "";
			String detailCreatedAt = "";
			String detailUpdateAt = "";

			dtvUtils.showDTVLog(TAG, "call Method:" + method + " result data::\n\n" +
					" program content:" + detailContent + "\n" +
					" program country:" + detailCountry + "\n" +
					" program html_cache:"+ detailHtmlCatche + "\n" +
					" program title:" + detailTitle + "\n" +
					" program coverurl:" + detailCoverUrl);

			Object objectNow = curItem.get("alias");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retAlias = (Object[]) objectNow;
				if (retAlias != null) {
					detailAlias = dtvUtils.makeArrayToString("getWekiAllInfo retAlias is", retAlias, "/");
				}
			} else if (objectNow != null) {
				detailAlias = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailAlias is " + detailAlias + " length is " + detailAlias.length());
			}
			
			// tags and screen are read only as arrays. Scalar values are ignored here, unlike
			// alias, director, writer and starring.
			Object[] retTags = curItem.get("tags") instanceof Object[] ? (Object[]) curItem.get("tags") : null;
			if (retTags != null) {
				detailTags = dtvUtils.makeArrayToString("getWekiAllInfo retTags is", retTags, "/");
			}

			objectNow = curItem.get("director");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retDirector = (Object[]) curItem.get("director");
				if (retDirector != null) {
					detailDirector = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailDirector is", retDirector, "/");
				}
			} else if (objectNow != null) {
				detailDirector = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailDirector is " + detailDirector + " length is " + detailDirector.length());
			}

			objectNow = curItem.get("writer");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retWriter = (Object[]) curItem.get("writer");
				if (retWriter != null) {
					detailWriter = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailWriter is", retWriter, "/");
				}
			} else if (objectNow != null) {
				detailWriter = objectNow.toString();
				dtvUtils.showDTVLog(TAG, "detailWriter is " + detailWriter + " length is " + detailWriter.length());
			}
			
			objectNow = curItem.get("starring");
			if (objectNow != null && objectNow instanceof Object[]) {
				Object[] retStarring = (Object[]) curItem.get("starring");
				if (retStarring != null) {
					detailStarring = dtvUtils.makeArrayToString(
							"getWekiAllInfo detailStarring is", retStarring, "/");
				}
			} else if (objectNow != null) {
				detailStarring = objectNow.toString();
			}

			// Screen URLs use the same "///" separator argument as in getWekiAllInfo.
			Object[] retImgUrls = curItem.get("screen") instanceof Object[] ? (Object[]) curItem.get("screen") : null;
			if (retImgUrls != null) {
				detailStillUrls = dtvUtils.makeArrayToString(
						"getWekiAllInfo retImgUrls is", retImgUrls, "///");
			}
			
			Object creatat = curItem.get("created_at");
			if (creatat != null && creatat instanceof HashMap) {
				HashMap<String, Object> obItem = (HashMap<String, Object>) creatat;
				detailCreatedAt = covertObjToString(obItem.get("date"));
			}
			
			// start_time and end_time arrive as nested maps, and only their "date" entries are
			// stored in the channel mapping below.
			Object starttime = curItem.get("start_time");
			if (starttime != null && starttime instanceof HashMap) {
				HashMap<String, Object> tItem = (HashMap<String, Object>) starttime;
				detailStarttime = covertObjToString(tItem.get("date"));
			}
			
			Object endtime = curItem.get("end_time");
			if (endtime != null && endtime instanceof HashMap) {
				HashMap<String, Object> eItem = (HashMap<String, Object>) endtime;
				detailEndtime = covertObjToString(eItem.get("date"));
			}
			
			Object updatime = curItem.get("updated_at");
			if (updatime != null && updatime instanceof HashMap) {
				HashMap<String, Object> uItem = (HashMap<String, Object>) updatime;
				detailUpdateAt = covertObjToString(uItem.get("date"));
			}

			String urlRecord = "";
			
			Object episodes = curItem.get("episodes");
            VideoPlayInfor videoPlayInfor = getEpisodes(mContext, episodes, wikiId, method);
			dtvUtils.showDTVLog(TAG, "call Method:" + method + " result data::\n\n " +
					"program alias:" + detailAlias + "\n" +
					" program tags:" + detailTags + "\n" +
					" program director:" + detailDirector + "\n" +
					" program writer:" + detailWriter + "\n" +
					" program starring:" +detailStarring + "\n" +
					" urlRecord " + urlRecord);

			dtvUtils.showDTVLog(TAG, "2012-9-24  channel_code is" + channel_code + "time is" + time + "detailStarttime is" + detailStarttime + "detailEndtime is " + detailEndtime + "wikiId is" + wikiId);
			
			// The channel code and requested time are stored with the program's start, end and
			// wiki id, so a later lookup by channel and time can find the wiki entry.
			databaseOperation.addChannelDetailItem(channel_code, time, detailStarttime, detailEndtime, wikiId);
			retInfor = new ProgramDetailInfor(wikiId, detailAlias, detailContent, detailCountry, detailCreatedAt, detailHtmlCatche, detailTags, detailTitle, detailCoverUrl, detailUpdateAt, detailDirector, detailWriter, detailStarring, detailStillUrls);
			if(videoPlayInfor != null)
				retInfor.setVideoPlayInfor(videoPlayInfor);
			
			// An existing detail row for this wiki id is deleted before the new one is added, so
			// the stored row reflects this reply's values.
			Cursor retCursor = databaseOperation.getProgramDetailInfor(wikiId);
			if(retCursor != null && retCursor.getCount()>0)
			{
				dtvUtils.showDTVLog(TAG, "retCursor databaseOperation.getProgramDetailInfor(wikiId) is" + retCursor.getColumnCount());
				databaseOperation.deleteInfoById(wikiId);
			}
			
			databaseOperation.addProgramDetailItem(wikiId, detailAlias, detailContent, detailCountry, detailCreatedAt, detailHtmlCatche, detailTags, detailTitle, detailCoverUrl, detailUpdateAt, detailDirector, detailWriter, detailStarring, detailStillUrls);
			// The lookup cursor is closed only after the add, and a null cursor is skipped.
			if(retCursor != null)
				retCursor.close();

		}
		else {
			// With no usable reply, retInfor is still null here and nothing is stored.
			Log.e(TAG, "resultobj==null getWekiAllInfo XMLRPC 调用返回数据对象为空。");
			return retInfor;
		}

		return retInfor;
	}
	
	/**
	 * Builds play sources from an "episodes" map whose "episode" array holds one array per source.
	 * Entry [0] of that array is a map with "source", and entry [1] is either an array of {url,
	 * index} maps or a map of such maps. Returns null when mObject is not a map, and an empty
	 * VideoPlayInfor when "episode" is missing.
	 */
	@SuppressWarnings("unchecked")
	private VideoPlayInfor getEpisodes(Context mContext, Object mObject, String wiki_id, String method) {
		
		VideoPlayInfor mVideoPlayDetail = null;
		new DatabaseMethod(mContext);
		if (mObject != null && mObject instanceof HashMap) {
			HashMap<String, Object> playSource = (HashMap<String, Object>) mObject;
			Object[] sourceArry = (Object[]) playSource.get("episode");
			
			mVideoPlayDetail = new VideoPlayInfor();
			
			// The null check in the loop condition lets a map without "episode" return an empty
			// VideoPlayInfor instead of null.
			for (int i = 0; sourceArry != null && i < sourceArry.length; i++) {
				Object[] sourceInforArry = (Object[]) sourceArry[i];
				String sourceName = ((HashMap<String, Object>) sourceInforArry[0]).get("source").toString();
				
				SourceInfor sourceNow = new SourceInfor(sourceName);
				// A source with only its [0] entry is built but never added, because addSource
				// sits inside this check.
				if (sourceInforArry.length > 1) {
					if (sourceInforArry[1] instanceof Object[]) {
						Object[] sourceDetailArry = (Object[]) sourceInforArry[1];
						// In the array form every detail carries the wiki_id passed in. The
						// remaining SourceDetail arguments are fixed as 0 or "".
						for (int j = 0; j < sourceDetailArry.length; j++) {
							HashMap<String, Object> detailInfor = (HashMap<String, Object>) sourceDetailArry[j];
							String urlString = detailInfor.get("url").toString();
							int index = (Integer) detailInfor.get("index");

							SourceDetail detail = new SourceDetail(wiki_id,index,0,0,"",0,0,urlString,0);
							sourceNow.addSourceItem(detail);
						}
					} else if (sourceInforArry[1] instanceof Map) {
						Log.i(TAG,"sourceInforArry[1] is MAP========");
						HashMap<String, Object> detailInfor = (HashMap<String, Object>) sourceInforArry[1];
						if(detailInfor != null)
						{
							Iterator<?> ir = detailInfor.keySet().iterator();
							while (ir.hasNext()) {
								String keyNow = ir.next().toString();
								dtvUtils.showDTVLog(TAG, "call Method:" + method + " keyNow is " + keyNow);
								HashMap<String, Object> detailInforNow = (HashMap<String, Object>) detailInfor.get(keyNow);
								if(detailInforNow.containsKey("url"))
								{
									String urlString = detailInforNow.get("url").toString();
									int index = 0;
									if(detailInforNow.containsKey("index")) {
										index = (Integer) detailInforNow.get("index");
									}
									Log.i(TAG, "getWekiAllInfo i " + i + " urlString " + urlString);
									SourceDetail detail = new SourceDetail("",index,0,0,"",0,0,urlString,0);
									sourceNow.addSourceItem(detail);
								}
							}
						}
						else
						{
							Log.i(TAG, "getWekiAllInfo detailInfor is null===== ");
						}
					}
					// This runs even when [1] is neither an array nor a map, adding a source that
					// has no items.
					mVideoPlayDetail.addSource(sourceNow);
				}
			}
		}
		else
		{
			// An array and null differ only in the logged message, and both return null.
			if(mObject != null  && mObject instanceof Object[])
			{
				Log.e(TAG, "getWekiAllInfo episodes is array");
			}
			else
			{
				Log.e(TAG, "getWekiAllInfo episodes is null!!!!");
			}
		}
		
		return mVideoPlayDetail;
	}
}
