/*
 * Holds one play record set once in the constructor: its name, time and details URL, returned
 * unchanged by the getters.
 */
package com.ralsadex.all.dtv.getData;

public class PlayRecordInfo {
    private String recordname;
    private String recordtime;
    private String recordinfourl;

public	PlayRecordInfo(String name,String time,String infourl){
	recordname = name;
	recordtime = time;
	recordinfourl = infourl;
}

public	String getRecordName(){
	return recordname;
}

public	String getRecordTime(){
	return recordtime;
}

public	String getUrl(){
	return recordinfourl;
}

}
