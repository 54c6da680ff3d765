package com.ralsadex.weixin.encoder;

/**
 * Base64 编码器(截图数据上报时创建)
 */
public class BASE64Encoder {
}
