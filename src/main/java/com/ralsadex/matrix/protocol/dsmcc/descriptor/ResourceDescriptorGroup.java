/*
 * Walks a counted list of resource descriptors in a shared buffer, builds a typed descriptor for
 * each and indexes them by type. The group keeps a reference to the caller's buffer, while each
 * descriptor copies its own bytes.
 */
package com.ralsadex.matrix.protocol.dsmcc.descriptor;

import android.util.Log;
import android.util.SparseArray;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class ResourceDescriptorGroup {
	private static final String TAG = ResourceDescriptorGroup.class.getSimpleName();
	private byte[] data = null;
	private int offset = 0;
	private int resourcesLength = 0;
	private SparseArray<ResourceDescriptor> maps = new SparseArray<ResourceDescriptor>();

	public ResourceDescriptorGroup(byte[] data, int offset) {
		this.data = data;
		this.offset = offset;
		parse();
	}

	private int parse() {
		int pos = offset;
		int count = BitOperation.getWord(data, pos);
		Log.i(TAG, "resource des count = " + count);
		resourcesLength += 2;
		pos += 2;

		// Each entry has a 14-byte header made of a skipped word, the type, six skipped bytes,
		// fieldLen and four skipped bytes. Owner-type entries add six more bytes, and the fieldLen
		// value bytes follow.
		for (int i = 0; i < count; i++) {
			// skip the field before the type
			pos += 2;
			int type = BitOperation.getWord(data, pos);
			pos += 2 + 6;
			int fieldLen = BitOperation.getWord(data, pos);
			pos += 2 + 2;
			if (type == ResourceDescriptor.TYPE_TYPE_OWNER) {
				pos += 6;
				resourcesLength += 6;
			}
			resourcesLength += 14;
			Log.i(TAG, "type = 0x" + Integer.toHexString(type) + ", fieldLen = 0x" + Integer.toHexString(fieldLen));
			switch (type) {
			case ResourceDescriptor.TYPE_MPEG_PROGRAM:
				// A repeated type overwrites the earlier entry in the SparseArray, so only the
				// last descriptor of each type can be fetched.
				maps.put(type, new MpegProgramDescriptor(data, pos, fieldLen));
				break;
			case ResourceDescriptor.TYPE_PHYSICAL_CHANNEL:
				maps.put(type, new PhysicalChannelDescriptor(data, pos, fieldLen));
				break;
			case ResourceDescriptor.TYPE_TS_UPSTREAM_BANDWIDTH:
				maps.put(type, new TsUpstreamBandwidthDescriptor(data, pos, fieldLen));
				break;
			case ResourceDescriptor.TYPE_TS_DOWNSTREAM_BANDWIDTH:
				maps.put(type, new TsDownstreamBandwidthDescriptor(data, pos, fieldLen));
				break;
			default:
				maps.put(type, new ResourceDescriptor(data, pos, fieldLen));
				break;
			}
			pos += fieldLen;
			// resourcesLength ends as 2 plus, for each entry, its 14 header bytes, any owner extra
			// and its fieldLen. For example, two entries with fieldLen 20 and 8 give 2 + 34 + 22 =
			// 58.
			resourcesLength += fieldLen;
		}

		Log.i(TAG, "resourcesLength = " + resourcesLength);
		return resourcesLength;
	}

	public ResourceDescriptor getResourceDescriptor(int descriptorType) {
		return maps.get(descriptorType);
	}

	public int getResourcesLength() {
		return resourcesLength;
	}
}
