package com.ralsadex.matrix.ca.api;

/**
 * Receives the CA events of a CA module (or of the CA manager's active module).
 */
public interface CAListener {
	void onCAEvent(CAEvent caEvent);
}
