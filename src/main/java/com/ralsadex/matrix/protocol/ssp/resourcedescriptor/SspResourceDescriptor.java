/*
 * Subclass of the DSM-CC ResourceDescriptor that adds no behaviour of its own, only the type codes
 * of SSP descriptors; its constructor hands the byte range to the superclass unchanged.
 */
package com.ralsadex.matrix.protocol.ssp.resourcedescriptor;

import com.ralsadex.matrix.protocol.dsmcc.descriptor.ResourceDescriptor;

public class SspResourceDescriptor extends ResourceDescriptor {
	
	public final static int TYPE_ATSC_MODULATION_MODE = 0xF001;
	public final static int TYPE_HEAD_END_ID = 0xF003;
	public final static int TYPE_SERVER_CONDITIONAL_ACCESS = 0xF004;
	public final static int TYPE_CLIENT_CONDITIONAL_ACCESS = 0xF005;
	public final static int TYPE_ETHERNET_INTERFACE = 0xF006;
	public final static int TYPE_SERVICE_GROUP = 0xF007;

	

	public SspResourceDescriptor(byte[] data, int start, int length) {
		super(data, start, length);
	}
	
}
