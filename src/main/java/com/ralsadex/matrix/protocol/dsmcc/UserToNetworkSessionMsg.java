/*
 * Holds the constants for client session exchanges (message ids, response codes and reason codes)
 * and one setup, release and in-progress message object each. The three objects are created
 * together in the package-private constructor, so only code in this package, such as Dsmcc, can
 * build the holder. Each getter returns the stored object itself, so every caller shares and may
 * change the same message.
 */
package com.ralsadex.matrix.protocol.dsmcc;

import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionInProgress;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionReleaseRequest;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionSetupRequest;

public class UserToNetworkSessionMsg {
	

    /**
     * Request ids and their answers differ only in the lowest digit: setup uses 0x4010 and 0x4011,
     * and release runs from 0x4020 to 0x4023.
     */
    public static final int CL_MSG_ID_CLIENT_SESSION_SET_UP_REQUEST = 0x4010;
    public static final int CL_MSG_ID_CLIENT_SESSION_SET_UP_CONFIRM = 0x4011;
    public static final int CL_MSG_ID_CLIENT_SESSION_RELEASE_REQUEST = 0x4020;
    public static final int CL_MSG_ID_CLIENT_SESSION_RELEASE_CONFIRM = 0x4021;
    public static final int CL_MSG_ID_CLIENT_SESSION_RELEASE_INDICATION = 0x4022;
    public static final int CL_MSG_ID_CLIENT_SESSION_RELEASE_RESPONSE = 0x4023;
    public static final int CL_MSG_ID_CLIENT_SESSION_IN_PROGRESS_REQUEST = 0x40B0;
    
    
    
    
    /// Session in proceed
    public static final int RSP_CL_SESS_PROCEED      = 21;
    public static final int RSP_CL_UNK_REQUEST_ID    = 22;

    /// Continuous feed
    public static final int RSP_CL_NO_RESOURCE       = 23;
    public static final int RSP_CL_NO_CALLS          = 24;
    /**
     * This client code is 1, unlike its neighbours in the 20s. Each RSP_ value in this class is
     * distinct, so a new response code must not reuse any existing RSP_ number.
     */
    public static final int RSP_CL_NO_SESSION        = 1;
    public static final int RSP_CL_PROC_ERROR        = 34;
    public static final int RSP_CL_FORWARDED         = 56;

    public static final int RSP_CL_TRANSFER_REJECT   = 50;   
    public static final int RSP_CL_REJ_RESOURCE      = 42;   
    public static final int RSP_CL_NO_RESPONSE       = 10;

    /**
     * RSN_ values are a separate number space from RSP_ values. For example, 21 means no resource
     * as a reason but session proceed as a response, so a code must be checked against the right
     * family. Across the class the RSN_ values cover 0 to 27, each used exactly once.
     */
    public static final int RSN_CL_NO_RESOURCE       = 21;
    public static final int RSN_CL_PROC_ERROR        = 2;
    public static final int RSN_CL_FORMAT_ERROR      = 5;
    public static final int RSN_CL_SESSION_RELEASE   = 25;
    public static final int RSN_CL_NO_SESSION        = 16;
    public static final int RSN_CL_REJ_RESOURCE      = 22;   
    
	///////////////////////////////////////////////////
    /// Common error codes over All UDP Procotols
	///////////////////////////////////////////////////
    public static final int RSP_OK                 =0;
    /**
     * Zero is the success value in both the response family and the reason family.
     */
    public static final int RSN_OK                 =0;

    public static final int RSN_NORMAL             =1;

    /* head end errors */
    public static final int RSP_NE_NO_CALLS        =2;
    public static final int RSP_NE_INVALID_CLIENT  =3;
    public static final int RSP_NE_INVALID_SERVER  =4;
    public static final int RSP_NE_NO_SESSION      =5;

    public static final int RSN_NE_PROC_ERROR      =3;
    public static final int RSN_NE_FORMAT_ERROR    =6;
    public static final int RSN_NE_CONFIG_ERROR    =8;
    public static final int RSN_NE_BROADCAST       =14;
    public static final int RSN_NE_NO_SESSION      =18;

    public static final int RSN_NE_REJ_RESOURCE    =23;
    public static final int RSN_NE_TIMER_EXPIRED   =24;
    public static final int RSN_NE_SESSION_RELEASE =27;
    /**
     * This is a response code placed among the head end reasons, and its value 25 is also
     * RSN_CL_SESSION_RELEASE in the reason family.
     */
    public static final int RSP_NE_NO_RESOURCE     =25;
    
    /* server errors */
    public static final int RSP_SE_NO_CALLS        =6;
    public static final int RSP_SE_INVALID_CLIENT  =7;
    public static final int RSP_SE_NO_SERVICE      =8;
    public static final int RSP_SE_NO_CFS          =9;
    public static final int RSP_SE_NO_SESSION      =16;
    public static final int RSN_SE_FORMAT_ERROR    =7;
    public static final int RSN_SE_PROC_ERROR      =4;
    public static final int RSN_SE_NO_SESSION      =17;

    public static final int RSN_SE_FORWARD_OVL     =10;
    public static final int RSN_SE_FORWARD_MNT     =11;
    public static final int RSN_SE_FORWARD_UNCOND  =12;
    public static final int RSN_SE_REJ_RESOURCE    =13;
    public static final int RSN_SE_TRAN_REFUSE     =9;
    public static final int RSN_SE_SERVICE_TRANSFER=15;
    public static final int RSN_SE_SESSION_RELEASE =26;

    public static final int RSN_RETRANS            =19;
    public static final int RSN_NO_TRANSACTION     =20;


    public static final int RSP_SE_NO_RESPONSE     =11;



    public static final int RSP_SE_FORWARD_OVL     =40;
    public static final int RSP_SE_FORWARD_MNT     =41;
    public static final int RSP_SE_FORWARD_UNCOND  =48;

    public static final int RSP_SE_REJ_RESOURCE    =33;
    public static final int RSP_SE_NO_RESOURCE     =32;

    public static final int RSP_SE_TRANSFER_REJECT =51;
    public static final int RSP_SE_TRANSFER_NO_RES =65;
    public static final int RSP_SE_TRANSFER_RESOURCE=52;
    public static final int RSP_NE_TRANSFER_FAILED =49;

    public static final int RSP_FORWARD            =54;
    public static final int RSP_NE_FORWARD_FAILED  =55;

    /**
     * Response codes 17 to 20 are the resource negotiation steps, and RSP_RESOURCE_COMPLETED sits
     * apart at 53.
     */
    public static final int RSP_NE_RESOURCE_CONTINUE =17;
    public static final int RSP_NE_RESOURCE_FAILED   =18;
    public static final int RSP_NE_RESOURCE_OK       =19;
    public static final int RSP_RESOURCE_NEGOTIATE   =20;
    public static final int RSP_RESOURCE_COMPLETED   =53;
    public static final int RSP_NE_NOT_OWNER         =66;

    public static final int RSP_NE_PROC_ERROR      =35; 

    public static final int RSP_SE_PROC_ERRO       =36;

    public static final int RSP_NE_FORMAT_ERROR    =38;
    public static final int RSP_SE_FORMAT_ERROR    =39;

    

	/**
	 * The constructor sets each field once and nothing in this class reassigns them, so the
	 * getters never return null.
	 */
	private ClientSessionSetupRequest setup = null;
	private ClientSessionReleaseRequest teardown = null;
	private ClientSessionInProgress inProgress = null;
	
	UserToNetworkSessionMsg(){
		setup = new ClientSessionSetupRequest();
		teardown = new ClientSessionReleaseRequest();
		inProgress = new ClientSessionInProgress();
	}

	public ClientSessionInProgress getInProgress() {
		return inProgress;
	}

	public ClientSessionSetupRequest getSessionSetup() {
		return setup;
	}

	public ClientSessionReleaseRequest getSessionTeardown() {
		return teardown;
	}

}
