/*
 * Answers a barrage message by sending a RESULT-type "replymsg" IQ in the tcl:hc:wechat namespace
 * that carries the channel code. The constructor takes the code from the map, and sentPacket sends
 * it on a new thread.
 */
package com.ralsadex.weixin.xmpp;

import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 与smack交互 辅助发送iq包
 */
public class ResponBarrage {

    private String tag = "ResponSettvprogramnotice";
    private XMPPConnection connection = null;
    private String channelcode;

    /**
     * 构造方法初始化字段
     */
    public ResponBarrage(XMPPConnection conn, Map<String, String> map) {
        this.connection = conn;
        // Read once at construction; a map without "channelcode" leaves it null.
        this.channelcode = map.get("channelcode");

    }

    public void sentPacket() {

        // 新建线程发送请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message type is fixed to barrage and only the channel code varies;
                    // escaping keeps characters such as & or < from breaking the XML.
                    String extensionElement = "<replymsg  xmlns=\"tcl:hc:wechat\"><msgtype>barrage</msgtype><channelcode>"
                            + StringUtils.escapeForXML(channelcode) + "</channelcode></replymsg>";

                    IQ iq = new UserContentIQ(extensionElement);
                    // RESULT marks this packet as a reply rather than a request.
                    iq.setType(IQ.Type.RESULT);
                    connection.sendPacket(iq);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
