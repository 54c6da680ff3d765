/*
 * Gives access to the session messages. The constructor builds one UserToNetworkSessionMsg, and
 * each getter returns the message object that holder keeps, so repeated calls return the same
 * instance and changes made through one call are seen by the next.
 */
package com.ralsadex.matrix.protocol.dsmcc;

import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionInProgress;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionReleaseRequest;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionSetupRequest;

public class Dsmcc {
	public static final int DSMCC_MESSAGE_BUFFER_SIZE = 2048;
	private UserToNetworkSessionMsg u2nSessionMsg = null;
	
	public Dsmcc(){
		u2nSessionMsg = new UserToNetworkSessionMsg();
	}
	
	
	public ClientSessionInProgress getClientSessionInProgress(){
		return u2nSessionMsg.getInProgress();
	}
	
	public ClientSessionReleaseRequest getClientSessionReleaseRequest(){
		return u2nSessionMsg.getSessionTeardown();
	}
	
	public ClientSessionSetupRequest getClientSessionSetupRequest(){
		return u2nSessionMsg.getSessionSetup();
	}
	

}
