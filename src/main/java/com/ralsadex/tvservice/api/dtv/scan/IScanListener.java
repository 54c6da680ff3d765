package com.ralsadex.tvservice.api.dtv.scan;

/**
 * Callback for scan progress. Each ScanEvent carries one of the ScanEventContract event codes.
 */
public interface IScanListener {
	/**
	 * A TV queue service Listener listen callback listener can listen to the scanning state
	 * Service and then through the state machine for different events of different status processing
	 * @param  scanEvent Callback Report scanning current operation state parameters
	 * @see ScanEvent
	 */
	public void ScanUpdate(ScanEvent scanEvent);

}
