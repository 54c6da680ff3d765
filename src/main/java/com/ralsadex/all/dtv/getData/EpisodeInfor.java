/*
 * Value holder for one episode: wiki id, title, content text and part number. The constructor is
 * package-private, so only code in the getData package creates it, and its fields stay readable
 * package-wide.
 */
package com.ralsadex.all.dtv.getData;

public class EpisodeInfor {
    String wiki_id;
    String title;
    String content;
    int partNum;
    EpisodeInfor(String wiki_id_in,String titleIn,String contentIn,int partNumIn){
        wiki_id = wiki_id_in;
        title = titleIn;
        content = contentIn;
        partNum = partNumIn;
    }
    
    public String get_wiki_id(){
        return wiki_id;
    }
    
    public String get_title(){
        return title;
    }
    
    public String get_content(){
        return content;
    }
    
    public int get_partNum(){
        return partNum;
    }
}
