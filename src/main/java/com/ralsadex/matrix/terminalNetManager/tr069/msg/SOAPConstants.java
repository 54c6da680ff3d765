/*
 * Holds the SOAP envelope and encoding namespace prefixes that message builders read at build
 * time; the setters change them for every later message.
 */
package com.ralsadex.matrix.terminalNetManager.tr069.msg;

public class SOAPConstants {
	public static String NS_PRE_SOAP_ENV = "SOAP-ENV";
	public static String NS_PRE_SOAP_ENC = "SOAP-ENC";
	
	public static void setNamespacePreSOAPEnc(final String ns) {
		NS_PRE_SOAP_ENC = ns;
	}
	
	public static void setNamespacePreSOAPEnv(String ns) {
		NS_PRE_SOAP_ENV = ns;
	}
}
