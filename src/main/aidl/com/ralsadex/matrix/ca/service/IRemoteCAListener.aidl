package com.ralsadex.matrix.ca.service;

import com.ralsadex.matrix.ca.service.IRemoteCAEvent;

interface IRemoteCAListener {
	void onCAEvent(IRemoteCAEvent evt);
}
