/*
 * Makes one XML-RPC call per ClientCommonMethod invocation and returns the decoded result, or null
 * when the call fails. The server URL is read again from a system property on every call, so the
 * target can change between calls.
 */
package com.ralsadex.all.dtv.getData;

import android.os.SystemProperties;
import android.util.Log;

import com.ralsadex.all.dtv.dtvUtils;

import java.net.URI;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class ProtocolXmlRpcUtils {
	private final String TAG = this.getClass().getName().toString();
	public static final String SERVER_URL_KEY = "persist.sys.epg.rpcurl";
    private String RemoteXmlrpcServerURL = "http://www.epg.huan.tv/RPC2";
	private URI uri;
    private Object resultObj = new Object();
    
	public Object ClientCommonMethod(String strMethodName, Object[] methodParams){
		// The value of SERVER_URL_KEY wins; the built-in address is used only when that property
		// is unset.
		RemoteXmlrpcServerURL = SystemProperties.get(SERVER_URL_KEY, "http://www.epg.huan.tv/RPC2");
		uri = URI.create(RemoteXmlrpcServerURL.toString());

		dtvUtils.showDTVLog(TAG, "Client is linking Server......");
		try {
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(uri.toURL());
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
			// A fresh config and client are built on every call, and execute sends the method name
			// with the parameters in the given order.
			resultObj = client.execute(strMethodName, methodParams);
		} catch (Exception e) {
			// Any failure in the try block ends here, including network errors, server faults or a
			// bad URL in toURL. The method then returns null, so callers must treat null as no
			// result.
			Log.e(TAG,"Cannot connect to " + uri.getHost() + "\nMake sure xmlRpc server on Remote host is running !!!");
			resultObj  = null;
		}
		return resultObj;
	}

}
