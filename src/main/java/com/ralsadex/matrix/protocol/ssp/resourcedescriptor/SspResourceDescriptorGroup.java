/*
 * Wraps a DSM-CC descriptor group and, when constructed, re-parses its ATSC modulation-mode
 * descriptor into an AtscModulationModeDescriptor cached by type code. getResourceDescriptor
 * checks that cache first and falls back to the wrapped group, so every other type comes back as
 * the unparsed ResourceDescriptor.
 */
package com.ralsadex.matrix.protocol.ssp.resourcedescriptor;

import android.util.SparseArray;

import com.ralsadex.matrix.protocol.dsmcc.descriptor.ResourceDescriptor;
import com.ralsadex.matrix.protocol.dsmcc.descriptor.ResourceDescriptorGroup;

public class SspResourceDescriptorGroup {
	private ResourceDescriptorGroup dsmccGroup = null;
	private SparseArray<ResourceDescriptor> maps = new SparseArray<ResourceDescriptor>();

	public SspResourceDescriptorGroup(ResourceDescriptorGroup group) {
		this.dsmccGroup = group;
    	parse();
	}
	
	private int parse() {
		
		// Needs dsmccGroup set, which is why the constructor assigns it before calling parse; the
		// whole data of the found descriptor is parsed from offset 0.
		ResourceDescriptor rd = dsmccGroup.getResourceDescriptor(SspResourceDescriptor.TYPE_ATSC_MODULATION_MODE);
		if (rd != null)
			maps.put(SspResourceDescriptor.TYPE_ATSC_MODULATION_MODE, new AtscModulationModeDescriptor(rd.getData(), 0, rd.getData().length));
		
		return 0;
	}
	
	public ResourceDescriptor getResourceDescriptor(int type) {
		ResourceDescriptor ret = maps.get(type);
		if (ret == null) {
			ret = dsmccGroup.getResourceDescriptor(type);
		}
		return ret;
	}
}
