package com.ralsadex.matrix.ca.service;

import com.ralsadex.matrix.ca.api.Fingerprint;
import com.ralsadex.matrix.ca.api.IPPVNotify;
import com.ralsadex.matrix.ca.api.OSDMessage;
import com.ralsadex.matrix.ca.api.ServiceInfo;

interface IRemoteCAEvent {
	int getEvent();
	int getParm();
	int getPlayStatus();
	int getDataType();
	int getIntData();
	OSDMessage getOSDMessageData();
	IPPVNotify getIPPVNotify();
	ServiceInfo getServiceInfo();
	Fingerprint getFingerprint();
}
