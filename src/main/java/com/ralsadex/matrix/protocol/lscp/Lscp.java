/*
 * A client that drives one stream over a TCP connection by sending fixed-size binary LSCP requests
 * and reading one reply for each. Callers set the server address and stream handle, call
 * openSocket, then issue play, pause, resume or getStatus, and finally call closeSocket. Every
 * request goes through doAction. It builds the message in a reused buffer for that request type,
 * writes it, and waits up to 8 s for a reply in a shared 2048-byte buffer. parseResponse then
 * updates opCode, currentNtpTime and serverMode. Public calls return 0 or -1, with details left in
 * errorCode.
 */
package com.ralsadex.matrix.protocol.lscp;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client for the LSCP stream control protocol.
 */
public class Lscp {
	
	private static final String TAG="Lscp";
	//error code
	public static final int ERROR_NO_ERROR=0;
	/**
	 * Set by openSocket when both connect attempts fail.
	 */
	public static final int ERROR_CONNECT_FAILED=1;
	/**
	 * Set by doAction when the reply has a nonzero status, cannot be parsed, or any step of the
	 * exchange throws.
	 */
	public static final int ERROR_RESPONSE_ERROR=2;
	
	//LSCP op-code
	public static final int OP_CODE_LSC_PAUSE=1;
	public static final int OP_CODE_LSC_RESUME=2;
	public static final int OP_CODE_LSC_STATUS=3;
	public static final int OP_CODE_LSC_RESET =4;
	public static final int OP_CODE_LSC_JUMP=5;
	public static final int OP_CODE_LSC_PLAY=6;
	public static final int OP_CODE_LSC_DONE=64;
	/**
	 * Each reply op-code is its request op-code with the high bit set, e.g. PAUSE 1 becomes 0x81;
	 * parseResponse stores the reply op-code without checking it.
	 */
	public static final int OP_CODE_LSC_PAUSE_REPLY=0x81;
	public static final int OP_CODE_LSC_RESUME_REPLY=0x82;
	public static final int OP_CODE_LSC_STATUS_REPLY=0x83;
	public static final int OP_CODE_LSC_RESET_REPLY=0x84;
	public static final int OP_CODE_LSC_JUMP_REPLY=0x85;
	public static final int OP_CODE_LSC_PLAY_REPLY=0x86;
	
	//LSCP status code
	public static final int STATUS_CODE_LSC_OK= 0;
	public static final int STATUS_CODE_LSC_BAD_REQUEST = 16;
	public static final int STATUS_CODE_LSC_BAD_STREAM = 17;
	public static final int STATUS_CODE_LSC_WRONG_STATE = 18;
	public static final int STATUS_CODE_LSC_UNKNOWN = 19;
	public static final int STATUS_CODE_LSC_NO_PERMISSION = 20;
	public static final int STATUS_CODE_LSC_BAD_PARAM= 21;
	public static final int STATUS_CODE_LSC_NO_EMPLEMENT= 22;
	public static final int STATUS_CODE_LSC_NO_MEMORY= 23;
	public static final int STATUS_CODE_LSC_IMP_LIMIT= 24;
	public static final int STATUS_CODE_LSC_TRANSIENT= 25;
	public static final int STATUS_CODE_LSC_NO_RESOURCES= 26;
	public static final int STATUS_CODE_LSC_MPEG_DELIVERY= 64;
	public static final int STATUS_CODE_LSC_SERVER_ERROR= 32;
	public static final int STATUS_CODE_LSC_SERVER_FAILURE=33;
	public static final int STATUS_CODE_LSC_BAD_SCALE=48;
	public static final int STATUS_CODE_LSC_BAD_START=49;
	public static final int STATUS_CODE_LSC_BAD_STOP=50;
	
	//server mode
	public static final int MODE_LSC_O_MODE=0;
	public static final int MODE_LSC_P_MODE=1;
	public static final int MODE_LSC_ST_MODE=2;
	public static final int MODE_LSC_T_MODE=3;
	public static final int MODE_LSC_TP_MODE=4;
	public static final int MODE_LSC_STP_MODE=5;
	public static final int MODE_LSC_PST_MODE=6;
	public static final int MODE_LSC_EOS_MODE=7;
	
	//play action
	public static final int ACTION_PLAY=0;
	public static final int ACTION_PAUSE=1;
	public static final int ACTION_RESUME=2;
	public static final int ACTION_STATUS=3;
	
	public static final int TRANS_PROTOCOL_TCP=0;
	public static final int TRANS_PROTOCOL_UDP=1;
	/**
	 * Every request starts with the same 8-byte header: version, transaction id, op-code, a status
	 * byte and a 4-byte big-endian stream handle. The *_DATA_LENGTH values count the bytes that
	 * follow it.
	 */
	private static final int COMMON_HEADER_LENGTH=8;
	private static final int PLAY_DATA_LENGTH=12;
	private static final int PAUSE_DATA_LENGTH=4;
	private static final int RESUME_DATA_LENGTH=8;
	
	/**
	 * Size of the one buffer every reply is read into; a single read takes at most this many
	 * bytes.
	 */
	private static final int RESPONSE_DATA_LENGTH=2048;
	/**
	 * Milliseconds each reply read may block before it times out.
	 */
	private static final int RECEIVE_TIMEOUT=8000;
	private static final int CONNECT_TIMEOUT=3000;
	public static final byte LSCP_VERSION=1;
	
	private int transProtocol=TRANS_PROTOCOL_TCP;
	private int errorCode=ERROR_NO_ERROR;
	private InetAddress ip=null;
	private int port=0;
	
	private Socket socket=null;
	private OutputStream outStream=null;
	private BufferedInputStream in=null;
	
	private boolean connected=false;
	
	//play parameter
	private int startPlayPointMilliSec=0;

	private byte transactionId=0;//由服务器应使用Response消息中使用此Id.
	/**
	 * Written big-endian into bytes 4-7 of every request.
	 */
	private int streamHandle=0;
	/**
	 * Two bytes each, copied unchanged into play and resume requests; they stay zero until the
	 * setters are called.
	 */
	private byte[] scaleNumerator = new byte[2];
	private byte[] scaleDenominator = new byte[2];
	
	//response data
	private byte[] responseData=new byte[RESPONSE_DATA_LENGTH];
	/**
	 * Each request type reuses its own buffer, so the next request of the same type overwrites a
	 * returned array.
	 */
	private byte[] playMsg=new byte[COMMON_HEADER_LENGTH+PLAY_DATA_LENGTH];
	private byte[] pauseMsg=new byte[COMMON_HEADER_LENGTH+PAUSE_DATA_LENGTH];
	private byte[] resumeMsg=new byte[COMMON_HEADER_LENGTH+RESUME_DATA_LENGTH];
	private byte[] statusMsg=new byte[COMMON_HEADER_LENGTH];
	
	/**
	 * Updated only by a reply with status 0; otherwise they keep their last values.
	 */
	private int currentNtpTime=0;
	private int serverMode=0;
	/**
	 * Holds the op-code of the last parsed reply, even one with a nonzero status.
	 */
	private int opCode=OP_CODE_LSC_DONE;
	
	public Lscp(){
		
	}
	/**
	 * Sends the message for the given action and parses the server's reply.
	 *possible messages: Play Message;Pause Message;Resume Message;Status Message
	 */
	private int doAction(int action) throws IOException{
		// Stays -1 when not connected, and errorCode is then left unchanged.
		int ret=-1;
		byte[] msg=null;
		
		if(!connected)return ret;
		
		switch(action){
			case ACTION_PLAY:
				msg=getPlayMessage();break;
			case ACTION_PAUSE:
				msg=getPauseMessage();break;
			case ACTION_RESUME:
				msg=getResumeMessage();break;
			case ACTION_STATUS:
				msg=getStatusMessage();break;
			default:break;
		}
		// An unknown action leaves msg null, so msg.length throws inside this try and the call
		// returns -1 with ERROR_RESPONSE_ERROR.
		try{
			// Streams are created on first use and reused until closeSocket clears them.
			if(outStream==null){
				outStream=socket.getOutputStream();
			}
			Log.i(TAG, "send message: ");
			BitOperation.printHexByteArray(TAG, msg, 0, msg.length);
			outStream.write(msg);
			outStream.flush();
			
			//receive data from server to check action is successful.
			socket.setSoTimeout(RECEIVE_TIMEOUT);
			int dataLen=0;
			if(in==null){
				in=new BufferedInputStream(socket.getInputStream());
			}
			// A single read returns what has arrived so far, up to 2048 bytes, or -1 at end of
			// stream, which parseResponse rejects.
			dataLen=in.read(responseData);
			Log.i(TAG,"response data:");
			BitOperation.printHexByteArray(TAG, responseData, 0, dataLen);
			if(parseResponse(responseData,dataLen)!=0){
				errorCode=ERROR_RESPONSE_ERROR;
				ret=-1;
			}else{
				errorCode=ERROR_NO_ERROR;
				ret=0;
			}
		}catch(Exception e){
			ret = -1;
			errorCode=ERROR_RESPONSE_ERROR;
			e.printStackTrace();
		}
		return ret;
	}

	private byte generalTransactionId(){
		if(transactionId==0xff)transactionId=0;
		
		// Returns the current id and then increments it; setStreamHandle resets it to 0.
		return (byte) transactionId++;
	}
	private byte[] getPauseMessage()
	{
		pauseMsg[0]=LSCP_VERSION;
		pauseMsg[1]=generalTransactionId();
		pauseMsg[2]=OP_CODE_LSC_PAUSE;
		pauseMsg[3]=0;
		// Stream handle in big-endian order, e.g. 0x01020304 gives bytes 01 02 03 04.
		pauseMsg[4]= (byte) ((streamHandle >> 24) & 0xFF);
		pauseMsg[5]= (byte) ((streamHandle >> 16) & 0xFF);
		pauseMsg[6]= (byte) ((streamHandle >> 8) & 0xFF);
		pauseMsg[7]= (byte) ((streamHandle >> 0) & 0xFF);
		// Bytes 8-11 hold 0x80000000, the same "now" value the play message uses.
		pauseMsg[8]= (byte) 0x80;
		pauseMsg[9]=0;
		pauseMsg[10]=0;
		pauseMsg[11]=0;
		
		return pauseMsg;
	}
	private byte[] getPlayMessage( )
	{
		playMsg[0]=LSCP_VERSION;
		playMsg[1]=generalTransactionId();
		playMsg[2]=OP_CODE_LSC_PLAY;
		playMsg[3]=0;
		playMsg[4]= (byte) ((streamHandle >> 24) & 0xFF);
		playMsg[5]= (byte) ((streamHandle >> 16) & 0xFF);
		playMsg[6]= (byte) ((streamHandle >> 8) & 0xFF);
		playMsg[7]= (byte) ((streamHandle >> 0) & 0xFF);
		
		//start time: M.m.s.ms to NTP time or negative one(0x80000000) means "now".
		if(startPlayPointMilliSec==0){
			playMsg[8]=(byte)0x80;
			playMsg[9]=0;
			playMsg[10]=0;
			playMsg[11]=0;
		}else{
			// A nonzero start point is written big-endian with no conversion, e.g. 1500 gives 00
			// 00 05 DC.
			playMsg[8]= (byte) ((startPlayPointMilliSec >> 24) & 0xFF);
			playMsg[9]= (byte) ((startPlayPointMilliSec >> 16) & 0xFF);
			playMsg[10]= (byte) ((startPlayPointMilliSec >> 8) & 0xFF);
			playMsg[11]= (byte) ((startPlayPointMilliSec >> 0) & 0xFF);
		}
		//end time
		playMsg[12]=0x7f;
		// Bytes 12-15 together hold 0x7FFFFFFF, the largest positive int.
		playMsg[13]=(byte)0xff;
		playMsg[14]=(byte)0xff;
		playMsg[15]=(byte)0xff;

		// Bytes 16-19 carry the two 2-byte scale values, filling the 20-byte buffer exactly.
		System.arraycopy(scaleNumerator, 0, playMsg, 16, 2);
		System.arraycopy(scaleDenominator, 0, playMsg, 18, 2);
		
		return playMsg;
	}
	/**
	* LSC_RESUME
	*/
	private byte[] getResumeMessage(){
		resumeMsg[0] = LSCP_VERSION;           //LSCP_VERSION
		resumeMsg[1] = generalTransactionId();    //transaction id
		resumeMsg[2] = OP_CODE_LSC_RESUME;
		resumeMsg[3] = 0;                        //status code
		resumeMsg[4] = (byte) ((streamHandle >> 24) & 0xFF);
		resumeMsg[5] = (byte) ((streamHandle >> 16) & 0xFF);
		resumeMsg[6] = (byte) ((streamHandle >> 8) & 0xFF);
		resumeMsg[7] = (byte) ((streamHandle >> 0) & 0xFF);
		resumeMsg[8] = (byte) 0x80;               //0x80h means now
		resumeMsg[9] = 0;
		resumeMsg[10] = 0;
		resumeMsg[11] = 0;
		
		// The scale values sit at bytes 12-15 here, because the resume body has no end time.
		System.arraycopy(scaleNumerator, 0, resumeMsg,12 , 2);
		System.arraycopy(scaleDenominator, 0, resumeMsg, 14, 2);
		return resumeMsg;
	}
	private byte[] getStatusMessage(){
		statusMsg[0] = LSCP_VERSION;           //LSCP_VERSION
		statusMsg[1] = generalTransactionId();    //transaction id
		statusMsg[2] = OP_CODE_LSC_STATUS;
		statusMsg[3] = 0;                        //status code
		statusMsg[4] = (byte) ((streamHandle >> 24) & 0xFF);
		statusMsg[5] = (byte) ((streamHandle >> 16) & 0xFF);
		statusMsg[6] = (byte) ((streamHandle >> 8) & 0xFF);
		statusMsg[7] = (byte) ((streamHandle >> 0) & 0xFF);//STREAM HANDLE
		
		// Header only: the status request has no body.
		return statusMsg;
	}
	
	

	private int parseResponse(byte[] data,int len){
		// Rejects an end-of-stream read (-1), an empty read, or a length beyond the buffer.
		if(data.length<len||len<=0)return -1;

		/*
		 *          check the response message from the STB server after request STATUS/PLAY/RESUME/PAUSE.
		 *          the response message contains reply op-code, status-code, current NTP server time, server mode.
		 */
		opCode=data[2]&0xff;
		// Kept as a signed byte, so a status above 127 comes back negative; any nonzero value is
		// returned as the error.
		byte statusCode=data[3];
		if(statusCode!=0){
			Log.i(TAG,"status code = 0x"+Integer.toHexString(statusCode));
			return statusCode;
		}
		//4w: current NTP server time
		currentNtpTime=BitOperation.getDWord(data, 8);
		
		//LSC server mode：if nothing wrong, it' will be 0~7
				serverMode=data[16]&0x00ff;

		// Always 0 here, which is what doAction treats as success.
		return statusCode;
	}

	public int checkSet(){
		try {
			// Polls with a 1 ms timeout, so a read with nothing waiting throws and is ignored. The
			// timeout stays at 1 ms until the next doAction sets it back to 8 s.
			socket.setSoTimeout(1);
			int dataLen=0;
			if(in==null){
				in=new BufferedInputStream(socket.getInputStream());
			}
			dataLen=in.read(responseData);
			// Any reply read here updates opCode, currentNtpTime and serverMode. The parse result
			// is discarded, and the method returns -1 in every case.
			parseResponse(responseData, dataLen);
		} catch (Exception e) {
		}
		return -1;
	}
	
	public void closeSocket(){
		Log.i(TAG,"lscp close socket!");
		try {
			if(outStream!=null){
				outStream.close();
				outStream=null;
			}
			if(in!=null){
				in.close();
				in=null;
			}
			
			if(socket!=null){
				socket.close();
			}
			// Clearing connected makes later doAction calls return -1 until openSocket succeeds.
			connected=false;
			socket=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getCurrentNtpTime(){
		return currentNtpTime;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public int getOpCode(){
		return opCode;
	}
	
	/**
	 * @return
	 *0 = O mode;
1 = P Mode;
2 = ST Mode;
3 = T Mode;
4 = TP Mode;
5 = STP Mode;
6 = PST Mode;
7 = End of Stream
	 */
	public int getServerMode(){
		// Stays 0 until a reply with status 0 is parsed.
		return serverMode;
	}
	
	public int getStatus(){
		int state=-1;
			try {
				// Returns 0 when the status reply has status 0; the server time and mode can then
				// be read through the getters.
				state=doAction(ACTION_STATUS);
			} catch (IOException e) {
				e.printStackTrace();
			}
		return state;
	}

	public int openSocket(){
		int ret=0;

		if(transProtocol==TRANS_PROTOCOL_TCP){
			
		}
		try {
			socket=new Socket();	
			// Waits at most 3 s for the connection.
			socket.connect(new InetSocketAddress(ip, port),CONNECT_TIMEOUT);//TCP流已经建立
			connected=true;
		} catch (IOException e) {
			e.printStackTrace();
			ret=-1;
		}
		if(ret==-1){
			try {
				// After a failed first attempt, waits 500 ms and tries exactly once more.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//connect again
			try{
				// a failed connect closes the socket, so a fresh one is needed
				socket=new Socket();
				socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
				connected=true;
				ret=0;
				Log.i(TAG,"lscp connect success");
			}catch (IOException e) {
				Log.e(TAG,"connect lscp server failed!!"+ip+","+port);
				errorCode=ERROR_CONNECT_FAILED;
				// Resets the streams and connected, so a later openSocket starts from a clean
				// state.
				closeSocket();
				e.printStackTrace();
				ret=-1;
			}
		}
		return ret;
	}

	public int pause(){
		int ret=-1;
			try {
				ret = doAction(ACTION_PAUSE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		return ret;
	}

	public int play(int playPointMilliSec){
		// 0 asks the server to start now; any other value is sent as the start point.
		startPlayPointMilliSec=playPointMilliSec;
		
		int ret=-1;
			try {
				ret = doAction(ACTION_PLAY);
			} catch (IOException e) {
				e.printStackTrace();
			}
		return ret;
	}

	public int resume(){
			int ret=-1;
			try {
				ret = doAction(ACTION_RESUME);
			} catch (IOException e) {
				e.printStackTrace();
			}

		return ret;
	}

	public void setProtocol(int protocol){
		this.transProtocol=protocol;
	}
	
	public void setScaleDenominator(byte[] denominator){
		// Copies the first two bytes; a shorter array makes arraycopy throw.
		System.arraycopy(denominator, 0, scaleDenominator, 0, 2);
	}
	
	public void setScaleNumerator(byte[] numerator){
		System.arraycopy(numerator, 0, scaleNumerator, 0, 2);
	}
	
	public void setServerIp(InetAddress ip,int port){
		this.ip=ip;
		this.port=port;
	}
	
	public void setStreamHandle(int handle){
		// Transaction ids restart from 0 for each new stream handle.
		transactionId = 0;
		streamHandle=handle;
	}

}
