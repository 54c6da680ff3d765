package com.ralsadex.weixin.xmpp;

parcelable WeiConnection;
