package com.ralsadex.all.dtv.getData;

import android.util.Log;

import com.ralsadex.all.dtv.dtvUtils;

import java.net.URI;

public class ProtocolXmlRpcUtils {
	private final String TAG = this.getClass().getName().toString();
    private String RemoteXmlrpcServerURL = "http://www.epg.huan.tv/RPC2";
	private URI uri;
    private Object resultObj = new Object();
    
	public Object ClientCommonMethod(String strMethodName, Object[] methodParams){
		// no xml-rpc client is available, so the call always fails
		RemoteXmlrpcServerURL = "http://www.epg.huan.tv/RPC2";
		uri = URI.create(RemoteXmlrpcServerURL.toString());

		dtvUtils.showDTVLog(TAG, "Client is linking Server......");

		Log.e(TAG,"Cannot connect to " + uri.getHost() + "\nMake sure xmlRpc server on Remote host is running !!!");
		resultObj  = null;
		return resultObj;
	}

}
