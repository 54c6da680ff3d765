/*
 * Holds one playback history entry set once in the constructor: name, play URL, and the break and
 * total times as strings, which getBreakT and getTotalT return without parsing.
 */
package com.ralsadex.all.dtv.getData;

public class HistoryPlayRecordInfor {
    private String name;
    private String playUrl;
    private String breaktime;
    private String totaltime;

public	HistoryPlayRecordInfor(String nameIn,String urlIn,String breaktimeIn,String totaltimeIn){
	name = nameIn;
	playUrl = urlIn;
	breaktime = breaktimeIn;
    totaltime = totaltimeIn;
}

public	String getName(){
	return name;
}

public	String getPlayUrl(){
	return playUrl;
}

public	String getBreakT(){
	return breaktime;
}

public	String getTotalT(){
	return totaltime;
}

}
