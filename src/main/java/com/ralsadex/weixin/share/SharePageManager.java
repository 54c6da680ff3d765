/*
 * Loads the current device's stored messages into a static list that all its methods share, and
 * returns one page slice of that list. getAllAppList must run first, since getAllAppListCount and
 * removeDB read the list it fills.
 */
package com.ralsadex.weixin.share;

import android.content.Context;
import android.util.Log;

import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.homepage.HomePageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePageManager {

    public static List<WeiXinMsg> shareList = new ArrayList<WeiXinMsg>();

    public static List<WeiXinMsg> getAllAppList(Map<String, String> values, Context mContext) {
         // Each call replaces the whole list from the database, using the openid of
         // HomePageActivity.curDeviceInfo.
         shareList.clear();
    	 WeiRecordDao record = new WeiRecordDao(mContext);
    	 List<WeiXinMsg> tmpshareList = new ArrayList<WeiXinMsg>();
    	 tmpshareList = record.find(HomePageActivity.curDeviceInfo.getOpenid());
    	 if(tmpshareList!=null && tmpshareList.size()>0){
    		 shareList.addAll(tmpshareList);
    	 }
        if (shareList == null) {
            shareList = new ArrayList<WeiXinMsg>();
        }
        Log.i("liyulin", "share###deviceList.size=" + shareList.size());

        List<WeiXinMsg> curappInfos = new ArrayList<WeiXinMsg>();
        if (values != null) {
            String stepStr = values.get("step");
            String pageStr = values.get("page");
            // Both step and page must be present and non-empty; non-numeric text throws
            // NumberFormatException.
            if (stepStr != null && !"".equals(stepStr) && pageStr != null && !"".equals(pageStr)) {
                int step = Integer.parseInt(stepStr);
                int page = Integer.parseInt(pageStr);

                Log.i("liyulin", "step=" + step + ";page=" + page);

                // Pages start at 0. Step 10 and page 2 take indices 20 to 29, skipping any past
                // the end of the list, so the last page may be short.
                for (int i = 0; i < step; i++) {
                    if (step * page + i < shareList.size()) {
                        curappInfos.add(shareList.get(step * page + i));
                    }
                }
            }
        }
        // 当前页面要显示的AppInfo的列表
        Log.i("liyulin", "Share***curappInfos.size=" + curappInfos.size());

        return curappInfos;
    }

    public static int getAllAppListCount() {
        return shareList.size();
    }
    public static void removeDB(Context mContext, int position) {
    	WeiRecordDao record = new WeiRecordDao(mContext);
    	Log.i("liyulin", "delMsg");
    	// Out-of-range positions are ignored. Only the database row is deleted, so the list and
    	// its count keep the item until the next reload.
    	if(position<shareList.size()){
    	record.delMsg(shareList.get(position).getDbid());
    	}
    }

}
