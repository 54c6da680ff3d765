package com.ralsadex.matrix.terminalNetManager.tr069.msg;

import com.ralsadex.matrix.terminalNetManager.tr069.api.CPEClient;

/**
 * GetRPCMethods
 *
 *  This method is used to discover the set of methods supported by the CPE.
 *  This can be used to discover if the device supports Vendor-specific RPC methods.
 *
 * Argument Name	argType	    Description
 * MethodList	    string[]    A complete list of the RPC method names that may be invoked or received by the device.
 *                              For example, {“GetRPCMethods”, “SetParameterValues”, “GetParameterValues”, Reboot}
 */
public class GetRPCMethods extends Method {
    @Override
    public String exec(String msg) {
        String ret = null;
        // The header is everything in the request before its Body tag, so the reply reuses the
        // request's envelope opening and Header. With no Body tag, getErrorResponseMsg also finds
        // no header and exec returns null.
        String header = getHeader(msg);
        String[] allMethod = CPEClient.getInstance().getAllMethod();
        if (null == header || null == allMethod || 0 == allMethod.length) {
            ret = getErrorResponseMsg(msg, ERROR_CODE.E_9000);
        }else {
            StringBuffer rsp = new StringBuffer();
            rsp.append(header);
            rsp.append("<"+ SOAPConstants.NS_PRE_SOAP_ENV +":Body>\r\n");
            rsp.append("<cwmp:GetRPCMethodsResponse>\r\n");
            // The array size in arrayType must equal the number of string elements written by the
            // loop below.
            rsp.append("<MethodList "+ SOAPConstants.NS_PRE_SOAP_ENC +":arrayType=\"xsd:string(64)["+allMethod.length+"]\">\r\n");
            for (int i = 0; i < allMethod.length; i++) {
                rsp.append("<string>");
                rsp.append(allMethod[i]);
                rsp.append("</string>\r\n");
            }
            rsp.append("</MethodList>\r\n");
            rsp.append("</cwmp:GetRPCMethodsResponse>\r\n");
            rsp.append("</"+ SOAPConstants.NS_PRE_SOAP_ENV +":Body>\r\n");
            rsp.append("</"+ SOAPConstants.NS_PRE_SOAP_ENV +":Envelope>\r\n");

            ret = rsp.toString();
        }
        return ret;
    }
}
