/*
 * Base for messages the device originates. create writes the XML declaration, the SOAP envelope
 * with its namespace declarations and a fixed cwmp:ID header. It then asks the subclass to append
 * the body and closes the envelope only if that succeeds. getRequestName works the other way,
 * pulling the RPC name out of an incoming envelope's body.
 */
package com.ralsadex.matrix.terminalNetManager.tr069.msg;

public abstract class Message {
    /**
     * To get the request name of the message, e.g "Inform", "TransferComplete" and so on.
     * @param msg The message to be parsed.
     * @return The request content.
     */
    public static String getRequestName(final String msg) {
        if (null == msg) {
            return null;
        }

        String ret = null;

        // Find the body first
        String text = "<"+SOAPConstants.NS_PRE_SOAP_ENV+":Body>";
        int index = msg.indexOf(text);

        if (-1 != index) {
            // Takes the first cwmp:-prefixed tag after the Body start tag and cuts it at the next
            // '>' and then at any '/'. So <cwmp:Reboot/> gives Reboot and <cwmp:Inform> gives
            // Inform. Returns null when there is no Body tag or no cwmp: after it.
            index = msg.indexOf("cwmp:", index);

            if (-1 != index) {
                index += "cwmp:".length();

                int end = msg.indexOf(">", index);

                ret = msg.substring(index, end).trim();

                // After the method, there may be some arguments, so discard them.
                int arg = ret.indexOf("/");
                if (-1 != arg) {
                    ret = ret.substring(0, arg).trim();
                }
            }
        }

        return ret;
    }

    public String create() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" ?>\r\n");
        // Prefixes are read from SOAPConstants on every call, so a prefix change affects messages
        // created afterwards.
        sb.append("<"+SOAPConstants.NS_PRE_SOAP_ENV+":Envelope ");
        sb.append("xmlns:"+SOAPConstants.NS_PRE_SOAP_ENV+"=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
        sb.append("xmlns:"+SOAPConstants.NS_PRE_SOAP_ENC+"=\"http://schemas.xmlsoap.org/soap/encoding/\" ");
        sb.append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ");
        sb.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
        sb.append("xmlns:cwmp=\"urn:dslforum-org:cwmp-1-0\">");
        sb.append("<"+SOAPConstants.NS_PRE_SOAP_ENV+":Header>\r\n");
        sb.append("<cwmp:ID "+SOAPConstants.NS_PRE_SOAP_ENV+":mustUnderstand=\"1\">cwmp</cwmp:ID>\r\n");
        sb.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Header>\r\n");

        String ret = null;

        // A false return discards the header already built and yields null, so callers must check
        // for null before sending.
        if (createBody(sb)) {
            sb.append("</"+SOAPConstants.NS_PRE_SOAP_ENV+":Envelope>\r\n");

            ret = sb.toString();
        }

        return ret;
    }

    protected abstract boolean createBody(StringBuffer sb);
}
