package com.ralsadex.weixin.xmpp;

import com.ralsadex.weixin.xmpp.ICallback;

/** 微信长连接服务 */
interface IRemoteService {
	void registerCallback(ICallback cb);
	void unregisterCallback();
}
