package com.ralsadex.matrix.ca.sm.service;

import com.ralsadex.matrix.ca.service.IRemoteCAListener;
import com.ralsadex.matrix.ca.sm.api.SMEntitle;
import com.ralsadex.matrix.ca.sm.api.SMIPPV;
import com.ralsadex.matrix.ca.sm.api.SMOperator;
import com.ralsadex.matrix.ca.sm.api.SMViewedIpp;
import com.ralsadex.matrix.ca.sm.api.SMWallet;

interface IRemoteSMCAModule {
	boolean addCAListener(IRemoteCAListener listener);
	boolean removeCAListener(IRemoteCAListener listener);
	int bookIpp(int ippId, int startPlayTime, int endPlayTime);
	int changePin(String oldPin, String newPin);
	int verifyPin(String pin, int pinType);
	int isPinLocked();
	int getAreaId();
	int getAreaLockStatus();
	SMIPPV[] getBookIpps();
	String getCASManu();
	int getCOSVersion();
	String getStartWorkTime();
	String getEndWorkTime();
	int setWorkTime(String pin, String startTime, String endTime);
	SMEntitle[] getEntitles(int type);
	int getInsideCardId();
	int getMotherCardId();
	SMOperator[] getOperators(int cat);
	boolean getPairCardInfo();
	boolean setParentPair();
	int getRating();
	int setRating(String pin, int rating);
	String getRecvAreaTSTime();
	String getVersion();
	SMViewedIpp[] getViewedIpps();
	SMWallet getWallets(int type);
	void notifyBookIppOver(int ippId);
	void showOSDOver(int ippId);
	void switchChannelOver(int channelId);
	void switchPrint(boolean param);
}
