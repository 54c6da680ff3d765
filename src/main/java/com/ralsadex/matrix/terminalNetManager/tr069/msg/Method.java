/*
 * Base for handlers of RPCs that the server sends to the device; each subclass's exec takes the
 * raw request text and returns the response text. The static helpers build responses by reusing
 * the request's own text up to its Body tag. That text carries the envelope opening and header, so
 * the reply echoes the request's namespaces and cwmp:ID. Faults are built from ERROR_CODE through
 * the errorMsg table. A single Android Context is stored statically and shared by all handlers.
 */
package com.ralsadex.matrix.terminalNetManager.tr069.msg;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Method {
    /**
     * Holds the runtime subclass's simple name, for example GetRPCMethods, not Method.
     */
    protected String TAG = getClass().getSimpleName();

    public enum ERROR_CODE {
        E_9000, E_9001, E_9002, E_9003, E_9004, E_9005,
        E_9006, E_9007, E_9008, E_9009, E_9010, E_9011,
        E_9012, E_9013, E_9015, E_9016,
        E_9800, E_9801, E_9803, E_9805,
        E_9901
    }

    private static Context context;
    /**
     * Every ERROR_CODE constant currently has an entry. A new constant without one would make the
     * FaultString text "null".
     */
    protected final static Map<ERROR_CODE, String> errorMsg = new HashMap<>();

    static {
        errorMsg.put(ERROR_CODE.E_9000, "Method not supported");
        errorMsg.put(ERROR_CODE.E_9001, "Request denied");
        errorMsg.put(ERROR_CODE.E_9002, "Internal error");
        errorMsg.put(ERROR_CODE.E_9003, "Invalide arguments");
        errorMsg.put(ERROR_CODE.E_9004, "Resources Exceeded");
        errorMsg.put(ERROR_CODE.E_9005, "Invalide parameter Name");
        errorMsg.put(ERROR_CODE.E_9006, "Invalid parameter type");
        errorMsg.put(ERROR_CODE.E_9007, "Invalid parameter value");
        errorMsg.put(ERROR_CODE.E_9009, "Notification request rejected");

        errorMsg.put(ERROR_CODE.E_9010, "Download failure");
        errorMsg.put(ERROR_CODE.E_9008, "Attempt to set a non-writable parameter");
        errorMsg.put(ERROR_CODE.E_9011, "Upload failure");
        errorMsg.put(ERROR_CODE.E_9012, "File transfer server authentication failure");
        errorMsg.put(ERROR_CODE.E_9013, "Unsupported protocol for file transfer");
        errorMsg.put(ERROR_CODE.E_9015, "unable to contact file server");
        errorMsg.put(ERROR_CODE.E_9016, "unable to access file");

        errorMsg.put(ERROR_CODE.E_9800, "The cliper is wrong");
        errorMsg.put(ERROR_CODE.E_9801, "EmergencyRadio failed");
        errorMsg.put(ERROR_CODE.E_9803, "FTP upload path parameter invalid");
        errorMsg.put(ERROR_CODE.E_9805, "Start the App failed");

        errorMsg.put(ERROR_CODE.E_9901, "Parse xml failed");
    }

    public static String formatDate(final Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // space is then swapped for T to give an ISO-style local time without a zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(date).replace(" ", "T");
    }

    public static String getErrorResponseMsg(final String request, final ERROR_CODE errorCode) {
        StringBuffer rsp = new StringBuffer();

        String header = getHeader(request);

        // Without a Body tag there is no header to echo, so no fault can be built and null is
        // returned. Callers such as GetRPCMethods pass that null on as their response.
        if (null == header) {
            return null;
        }

        rsp.append(header);
        rsp.append("<"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>\r\n");
        rsp.append("<"+SOAPConstants.NS_PRE_SOAP_ENV+":Fault>\r\n");
        rsp.append("<faultcode>Client</faultcode>\r\n");
        rsp.append("<faultstring>CWMP FAULT</faultstring>\r\n");
        rsp.append("<detail>");
        rsp.append("<Fault>");
        rsp.append("<FaultCode>");
        // The numeric fault code is the part of the enum name after its underscore; for example,
        // E_9003 becomes 9003.
        rsp.append(errorCode.name().split("_")[1]);
        rsp.append("</FaultCode>\r\n");
        rsp.append("<FaultString>");
        rsp.append(errorMsg.get(errorCode));
        rsp.append("</FaultString>\r\n");
        rsp.append("</Fault>\r\n");
        rsp.append("</detail>\r\n");
        rsp.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Fault>\r\n");
        rsp.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>\r\n");
        rsp.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Envelope>\r\n");

        return rsp.toString();
    }

    protected static String getHeader(final String msg) {
        String bodyTag = "<"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>";
        if (null != msg) {
            int end = msg.indexOf(bodyTag);

            if (-1 == end) {
                // Falls back to the literal soap prefix when the configured prefix is absent. The
                // returned text stops just before the Body tag, so it holds the Envelope start tag
                // and the whole Header.
                end = msg.indexOf("<soap:Body>");

                if (-1 == end) {
                    return null;
                }
            }

            return msg.substring(0, end);
        }

        return null;
    }

    /**
     * Null, and any type not listed here, falls back to string.
     */
    public static String getXsdTypeName(final Object obj) {
        String ret = "string";

        if (obj instanceof String) {
            ret = "string";
        } else if (obj instanceof Integer) {
            ret = "unsignedInt";
        } else if (obj instanceof Boolean) {
            ret = "boolean";
        } else if (obj instanceof Date) {
            ret = "dateTime";
        }

        return ret;
    }

    /**
     * 根据不同的请求执行不同的处理
     * @param msg 请求消息
     * @return 返回消息
     */
    public abstract String exec(String msg);

    public Context getContext() {
        return context;
    }

    /**
     * Only the first non-null Context is kept. Because the field is static, later calls from any
     * handler are ignored.
     */
    public void setContext(final Context c) {
        if (null == context) {
            context = c;
        }
    }
}
