/*
 * Static helpers for the stored bound users. getAllAppList loads every user from WeiUserDao, keeps
 * the full list in the shared userList and returns one page of it, and getAllAppListCount reports
 * that list's size. removeDB deletes a user and, on a background thread, that user's stored
 * messages and media files, but only once userList holds entries from a load. findOpenid checks
 * whether a user with a given openid is stored.
 */
package com.ralsadex.weixin.homepage;

import android.content.Context;
import android.util.Log;

import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * APP 管理类
 */
public class DevicePageManager {
    public static List<BinderUser> userList = new ArrayList<BinderUser>();
   
    /**
     * The page comes from the "step" (page size) and "page" (zero-based) entries. A null map or
     * missing or empty values give an empty page, though userList is still refreshed. Example:
     * step 6, page 1 and 8 users return indices 6 and 7, and 8 to 11 are skipped. Non-numeric
     * values throw NumberFormatException.
     */
    public static List<BinderUser> getAllAppList(Map<String,String> values,Context context) {
    	
    	userList.clear();
    	List<BinderUser> deviceList = new ArrayList<BinderUser>();
        WeiUserDao userDao = new WeiUserDao(context);
        deviceList = userDao.find();
             
        Log.i("tracelog", "###deviceList.size="+deviceList.size());
        List<BinderUser> curappInfos = new ArrayList<BinderUser>();
        if(values !=null){
        	final String stepStr = values.get("step");
        	final String pageStr = values.get("page");
        	if(stepStr != null && !"".equals(stepStr) && pageStr != null && !"".equals(pageStr) ){
        		int step = Integer.parseInt(stepStr);
        		int page = Integer.parseInt(pageStr);
        		Log.i("tracelog", "step="+step+";page="+page);
            	for(int index =0 ;index<step;index++){
            		if(step*page + index < deviceList.size() ){
            			curappInfos.add(deviceList.get(step*page + index));
            		}
            	}
        	}
        }
      
        Log.i("tracelog", "curappInfos.size="+curappInfos.size());
        // The static field now points at the fresh list, so the count reflects this load.
        userList = deviceList;
        return curappInfos;
    }

    public static int getAllAppListCount(){
    	return userList.size();
    }

    public static void removeDB(final Context mContext,final String openid){
    	WeiUserDao userDao = new WeiUserDao(mContext);
		Log.i("tracelog", "delMsg--userList.size="+userList.size());
		// Nothing is deleted while userList is empty, for example before the first load.
		if(userList.size() > 0 ){
			try {
				userDao.delete(openid);// 移除指定客户端
				//删除本地消息
				new Thread(new Runnable(){
					@Override
					public void run() {
						WeiRecordDao weidao= new WeiRecordDao(mContext);
						List<WeiXinMsg> msglist =weidao.find(openid);
						weidao.delMsg(openid);
						if(msglist != null){
							for (int i=0;i<msglist.size();i++){
								if(msglist.get(i).getMsgtype().equals("video")){
									UIUtils.deleteFile(msglist.get(i).getFileName());
									UIUtils.deleteFile(msglist.get(i).getContent());
								}else if(msglist.get(i).getMsgtype().equals("image")){
									UIUtils.deleteFile(msglist.get(i).getContent());
								}
							}
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Returns true only when the DAO gives a non-null, non-empty list for this openid.
     */
    public static boolean findOpenid(Context mContext,String openid){
    	WeiUserDao userDao = new WeiUserDao(mContext);
		List<BinderUser> userlist = userDao.find(openid);// 查找绑定微信客户端
		if (userlist != null && userlist.size()> 0){
			return true;
		}
    	return false;
    }

}
