/*
 * Holds one live programme entry built from constructor strings, with a channel code and an int
 * heat value. The only field reshaped on the way in is the tag list.
 */
package com.ralsadex.all.dtv.getData;

public class LiveProgramInfor {
    private String cover;
    private String namewiki;
    private String name;
    private String start_time;
    private String end_time;
    private String status;
    private String channel_name;
    private String channel_logo;
    private String[] tags;
    private String wiki_id;
    private String channel_code;
    private int  channelHot;

public	LiveProgramInfor(String coverIn,String nameWikiIn,String nameIn,String startTimeIn,String endTimeIn,
		String statusIn,String channelNameIn,String channelLogoIn,String tagsIn,String wikiIdIn,String channelCode,int channel_hot){
	cover = coverIn;
	namewiki = nameWikiIn;
	name = nameIn;
	start_time = startTimeIn;
    end_time = endTimeIn;
    status = statusIn;
	channel_name = channelNameIn;
	channel_logo = channelLogoIn;
    // Tags arrive as one slash-separated string and tagsIn must not be null. String.split drops
    // trailing empty parts, so "news/sports/" gives {"news","sports"}, while "" gives a single
    // empty tag {""}.
    tags = tagsIn.split("/");
    wiki_id = wikiIdIn;
	channel_code = channelCode;
	channelHot = channel_hot;
}

public	String getCover(){
	return cover;
}

public	String getNameWiki(){
	return namewiki;
}

public	String getName(){
	return name;
}

public	String getStartTime(){
	return start_time;
}

public	String getEndTime(){
	return end_time;
}

public	String getStatus(){
	return status;
}

public	String getChannelName(){
	return channel_name;
}

public	String getChannelLogo(){
	return channel_logo;
}

public	String[] getTags(){
	return tags;
}

public	String getWikiId(){
	return wiki_id;
}

public	String getchannelCode(){
	return channel_code;
}

public	int getChannelHot(){
	return channelHot;
}
}
