/*
 * Wraps a single id string in a public mutable field.
 */
package com.ralsadex.all.dtv.getData;

class SourceId {
	
	public String id;
	
	SourceId(String idNow){
		id = idNow;
	}
	
	
}
