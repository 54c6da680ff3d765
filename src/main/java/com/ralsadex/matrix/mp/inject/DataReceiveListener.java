/*
 * Callback that IPDataInjector calls synchronously for each dispatched event.
 */
package com.ralsadex.matrix.mp.inject;

public interface DataReceiveListener {
	int onDataReceive(DataReceiveEvent event);
}
