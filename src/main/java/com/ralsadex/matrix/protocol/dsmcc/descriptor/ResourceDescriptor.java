/*
 * Base resource descriptor that keeps its own copy of one descriptor's value bytes, which
 * subclasses parse from index zero. The TYPE_ constants are the type numbers the group parser
 * compares against.
 */
package com.ralsadex.matrix.protocol.dsmcc.descriptor;

public class ResourceDescriptor {
	
	public static final int TYPE_RESERVED = 0;
	public static final int TYPE_CONTINUOUS_FEED_SESSION = 1;
	public static final int TYPE_ATM_CONNECTION = 2;
	public static final int TYPE_MPEG_PROGRAM = 3;
	public static final int TYPE_PHYSICAL_CHANNEL = 4;
	public static final int TYPE_TS_UPSTREAM_BANDWIDTH = 5;
	public static final int TYPE_TS_DOWNSTREAM_BANDWIDTH = 6;
	public static final int TYPE_ATM_SVC_CONNECTION = 7;
	public static final int TYPE_CONNECTION_NOTIFY = 8;
	public static final int TYPE_IP = 9;
	public static final int TYPE_CLIENT_TDMA_ASSIGNMENT = 10;
	public static final int TYPE_PSTN_SETUP = 11;
	public static final int TYPE_NISDN_SETUP = 12;
	public static final int TYPE_NISDN_CONNECTION = 13;
	public static final int TYPE_Q_922_CONNECTIONS = 14;
	public static final int TYPE_HEAD_END_LIST = 15;
	public static final int TYPE_ATM_VC_CONNECTION = 16;
	public static final int TYPE_SDB_CONTINUOUS_FEED = 17;
	public static final int TYPE_SDB_ASSOCIATIONS = 18;
	public static final int TYPE_SDB_ENTITLEMENT = 19;
	/**
	 * For this type the group parser skips six extra header bytes before the value.
	 */
	public static final int TYPE_TYPE_OWNER = 65535;
	public static final int TYPE_SHARED_RESOURCE = 32766;
	public static final int TYPE_SHARED_REQUEST_ID = 32767;

	protected byte[] data = null;
	

	public ResourceDescriptor(byte[] data, int offset, int fieldLen) {		
		// Copying fieldLen bytes from offset detaches the descriptor from the caller's buffer.
		// System.arraycopy throws if offset plus fieldLen runs past the source, and a negative
		// fieldLen fails when the array is allocated.
		this.data = new byte[fieldLen];
		System.arraycopy(data, offset, this.data, 0, fieldLen);
	}

	public byte[] getData() {
		return data;
	}

}
