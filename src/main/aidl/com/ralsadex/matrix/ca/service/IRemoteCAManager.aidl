package com.ralsadex.matrix.ca.service;

import com.ralsadex.matrix.ca.api.CAMail;
import com.ralsadex.matrix.ca.dvn.service.IRemoteDVNCAModule;
import com.ralsadex.matrix.ca.service.IRemoteCAListener;
import com.ralsadex.matrix.ca.service.IRemoteCAManagerListener;
import com.ralsadex.matrix.ca.sm.service.IRemoteSMCAModule;
import com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule;

interface IRemoteCAManager {
	boolean addCAListener(IRemoteCAListener listener);
	boolean removeCAListener(IRemoteCAListener listener);
	boolean addCAManagerListener(IRemoteCAManagerListener listener);
	boolean removeCAManagerListener(IRemoteCAManagerListener listener);
	boolean isCAActive();
	int getCurrentCAVendor();
	int getCAVersionType();
	String getCaCardId();
	void setDefaultCA(int caType);
	List<CAMail> getCAMails();
	int getCAMailRestSpace();
	boolean deleteCAMail(int mailId);
	String getEmailContent(int mailId);
	boolean notifyEmailRead(int mailId);
	IRemoteTFCAModule getTFCAModule();
	IRemoteSMCAModule getSMCAModule();
	IRemoteDVNCAModule getDVNCAModule();
}
