/*
 * Holds one programme slot of a channel: channel code, wiki id, start, end and current time as
 * given. A VideoPlayInfor is attached later through setVideoPlayInfor, and getVideoUrlStrList
 * passes its URL list through.
 */
package com.ralsadex.all.dtv.getData;

import android.util.Log;

import java.util.ArrayList;

public class ChannelDetailInfor {
    private final String TAG = "ProgramDetailInfor";
    String channel_code;
    String wiki_id;
    String starttime;
    String endtime;
    String curr_time;
    VideoPlayInfor videoPlayInfor;

    public ChannelDetailInfor(String channelidIn, String wikiidIn, String stimeIn, String etimeIn, String currtimeIn){
        channel_code = channelidIn;
        wiki_id = wikiidIn;
        starttime = stimeIn;
        endtime = etimeIn;
        curr_time = currtimeIn;
        videoPlayInfor = null;
    }
    
    public String getchannelId(){
        return channel_code;
    }
    
    public String getwikiid(){
        return wiki_id;
    }
    
    public String getstartTime(){
        return starttime;
    }
    
    public String getEndTime(){
        return endtime;
    }
    
    /**
     * Returns null, with an error log, until setVideoPlayInfor has stored a non-null value; after
     * that it delegates to that object on each call.
     */
    public ArrayList<SourceInfor> getVideoUrlStrList(){
        if(videoPlayInfor == null){
            Log.e(TAG,"getVideoUrlStrList videoPlayInfor is null!!!");
            return null;
        } else {
            return videoPlayInfor.getAllUsefulUrlString();
        }
        
    }
    
    public void setVideoPlayInfor(VideoPlayInfor videoInfor){
        videoPlayInfor = videoInfor;
    }
}
