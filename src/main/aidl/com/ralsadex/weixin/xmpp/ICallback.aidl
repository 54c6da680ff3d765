package com.ralsadex.weixin.xmpp;

import com.ralsadex.weixin.xmpp.WeiConnection;

/** 微信长连接建立后回调，交给客户端连接对象 */
interface ICallback {
	void setConnection(in WeiConnection c);
}
