/*
 * Holds one header's raw value text; subclasses' parse derives fields from it, and reset clears
 * it.
 */
package com.ralsadex.matrix.protocol.rtsp.message.header;

public abstract class RtspHeaderLine {

	protected String data = null;


	public String getData() {
		return data;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public abstract int parse();
	
	public void reset() {
		data = null;
	}
}
