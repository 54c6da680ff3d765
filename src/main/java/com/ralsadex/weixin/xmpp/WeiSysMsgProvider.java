/*
 * Turns a system-message IQ into a WeiSysMsgResultIQ by stepping through XML pull events until the
 * closing sysmsg tag. For each recognised start tag it advances one event and stores that event's
 * text. The errorcode value goes on the IQ itself, and every other field goes into one SysMsg that
 * is attached only when </sysmsg> ends the loop. Start tags with other names are passed over.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.commons.SysMsg;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a system message IQ: the text of each child element of
 * <sysmsg> is copied into a SysMsg, which is attached to the IQ
 * when </sysmsg> is reached.
 */
public class WeiSysMsgProvider implements IQProvider{
      
    public WeiSysMsgProvider() {  
        super();  
          
    }  
  
    @Override  
    public IQ parseIQ(XmlPullParser parser) throws Exception {  
    	// The IQ is built with an empty string and then forced to type GET, whatever the incoming
    	// stanza says.
    	WeiSysMsgResultIQ iq=new WeiSysMsgResultIQ("");
    	SysMsg sysmsg=new SysMsg();
    	iq.setType(IQ.Type.GET);
    	boolean done = false;
		while (!done) {
			// Reading starts from wherever the caller left the parser, so the sysmsg start tag
			// itself needs no handling.
			int eventType = parser.next();
			if (eventType == parser.START_TAG) {
				// Every branch advances exactly one event and reads getText there. An element with
				// no text gives whatever the parser reports for the event that follows, not an
				// empty string.
				if (parser.getName().equals("errorcode")) {
					parser.next();// 读取下一行，即<text>上面的那一行
					String errorcode = parser.getText();
					iq.setErrorcode(errorcode);
				}
				else if (parser.getName().equals("tipid")){
					parser.next();
					String tipid=parser.getText();
					sysmsg.settipid(tipid);
				}
				else if (parser.getName().equals("type")){
					parser.next();
					String type=parser.getText();
					sysmsg.settype(type);
				}
				else if (parser.getName().equals("tiptitle")){
					parser.next();
					String tiptitle=parser.getText();
					sysmsg.settiptitle(tiptitle);
				}
				else if (parser.getName().equals("tiptype")){
					parser.next();
					String tiptype=parser.getText();
					sysmsg.settiptype(tiptype);
				}
				else if (parser.getName().equals("tipcnt")){
					parser.next();
					String tipcnt=parser.getText();
					sysmsg.settipcnt(tipcnt);
					Log.d("devtester","tipcnt"+tipcnt);
				}
				else if (parser.getName().equals("tiptime")){
					parser.next();
					String tiptime=parser.getText();
					sysmsg.settiptime(tiptime);
				}
				else if (parser.getName().equals("scope")){
					parser.next();
					String scope=parser.getText();
					sysmsg.setscope(scope);
				}
				else if (parser.getName().equals("response")){
					parser.next();
					String response=parser.getText();
					sysmsg.setresponse(response);
				}
				else if (parser.getName().equals("yeslabel")){
					parser.next();
					String yeslabel=parser.getText();
					sysmsg.setyeslabel(yeslabel);
				}
				else if (parser.getName().equals("nolabel")){
					parser.next();
					String nolabel=parser.getText();
					sysmsg.setnolabel(nolabel);
				}
				else if (parser.getName().equals("cmdtype")){
					parser.next();
					String cmdtype=parser.getText();
					sysmsg.setcmdtype(cmdtype);
				}
				else if (parser.getName().equals("cmdcnt")){
					parser.next();
					String cmdcnt=parser.getText();
					sysmsg.setcmdcnt(cmdcnt);
				}
				else if (parser.getName().equals("createtime")){
					parser.next();
					String createtime=parser.getText();
					sysmsg.setcreatetime(createtime);
				}
			} else if (eventType == parser.END_TAG) {
				if (parser.getName().equals("sysmsg")){
					// The SysMsg is attached only here, so the IQ carries fields only once the
					// whole sysmsg element has been read.
					iq.setSysMsg(sysmsg);
	                done = true;
				}
			}
		}
        return iq;  
    }  
      
}
