package com.ralsadex.matrix.ca.api;

/**
 * Receives the CA manager's events (CAContract.CAManagerEvent), e.g. 0: the active CA vendor changed.
 */
public interface CAManagerListener {
	void onCAManagerEvent(int caEvent);
}
