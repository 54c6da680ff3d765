package com.ralsadex.matrix.ca.service;

interface IRemoteCAManagerListener {
	void onCAManagerEvent(int caEvent);
}
