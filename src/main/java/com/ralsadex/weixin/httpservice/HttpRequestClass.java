package com.ralsadex.weixin.httpservice;

import com.ralsadex.weixin.utils.MyHttpUtils;

/**
 * 向服务器发请求并取回应答
 */
public class HttpRequestClass {
	public String httpRequestAndResponse(String url) {
		return MyHttpUtils.doGet(url);
	}
}
