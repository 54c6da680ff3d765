/*
 * Static shortcuts that build a new ChannelDatabase for each call and return the portal name or
 * image for a DTV channel alias, or "" when the mapping has no match.
 */
package com.ralsadex.all.dtv.getData;

import android.content.Context;

public class DTVConvertPortalData {
    public static String getPortalChannelname(Context mContext,String dtvName){
        ChannelDatabase mData = new ChannelDatabase(mContext);
        return  mData.getPortalChannelname(dtvName);
    }    
    
    public static String getPortalChannelImg(Context mcontext,String dtvName){
        ChannelDatabase mData = new ChannelDatabase(mcontext);
        return  mData.getPortalChannelPic(dtvName);
    }
}
