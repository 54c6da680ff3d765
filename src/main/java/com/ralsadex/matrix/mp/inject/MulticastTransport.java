/*
 * Receives RTP datagrams from a multicast group and reports where each payload begins. connect
 * opens a socket on the configured port and joins the group. getPackages reads one datagram into
 * the caller's buffer and runs parseRtp on it. It returns the payload length and leaves the
 * payload start in offset for getOffset. parseRtp also filters by sequence number, so a packet
 * dropped as out of order yields a length of 0 rather than an error.
 */
package com.ralsadex.matrix.mp.inject;

import android.util.Log;

import com.ralsadex.matrix.mp.net.MulticastSocket;
import com.ralsadex.matrix.protocol.utils.BitOperation;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class MulticastTransport implements DataTransport {

	private static final String TAG = MulticastTransport.class.getSimpleName();

	/**
	 * getPackages ignores its own timeout argument and always waits this long.
	 */
	private static final int RECEIVE_TIMEOUT_MS = 1000;
	private static final int RTP_VERSION = 2;
	private String ip = null;

	private int port = 0;
	private MulticastSocket socket = null;
	/**
	 * Payload start from the last parseRtp call; it holds -2 after a packet is dropped for its
	 * sequence number.
	 */
	private int offset = 0;
	private int sequence = -1;
	/**
	 * Mismatches counted since the last accepted in-order packet.
	 */
	private int misCompareTimes =0;
	
	public MulticastTransport(String _ip, int _port) {
		ip = _ip;
		port = _port;
	}

	private int parseRtp(byte buf[], int len) {
		int seq;
		int payloadOffset = -1;
		// A packet passes when its number is 1 to 4 above sequence, or when no number is held yet
		// or the last one was 65535, which lets the counter wrap to 0. Any other number returns -2
		// for the first four mismatches, and the fifth becomes the new base. With sequence 100,
		// packets 110, 111, 112 and 113 are dropped and 114 is accepted.
		seq = BitOperation.getWord(buf, 2);
		if(sequence == -1 || sequence == 65535) 
			sequence = seq;
		else
		{
			if(  seq > sequence && (seq - sequence) < 5)
			{
				sequence = seq;
				misCompareTimes = 0;
			}
			else
			{
				if(misCompareTimes > 3)
				{
					sequence = seq;
					misCompareTimes = 0;
					Log.i(TAG, "set Sequence = " + sequence);
				}
				else{
					misCompareTimes++;
					Log.i(TAG, "parseRtp error seq = " + seq + ", Sequence = " + sequence);
					return -2;
				}				
			}			
		}
		
		if (len < 12) {
			Log.e(TAG, "parseRtp error len = " + len);
			return -1;
		}
		/* rtp version */
		int Version = (buf[0] >> 6) & 3;
		if (Version != RTP_VERSION) {
			Log.e(TAG, "parseRtp error data[0] = " + buf[0] + " version = " + Version);
			return -1;
		}
		/* process the padding */
		if ((buf[0] & 0x20) != 0) {
			int paddingLen = buf[len - 1] & 0xff;
			if ((paddingLen + 12) > len) {
				Log.e(TAG, "parseRtp error padding length = " + paddingLen + ", len = " + len);
				return -1;
			}
			len -= paddingLen;
		}

		/* rtp payload offset*/
		payloadOffset = (buf[0] & 0xf) * 4 + 12;
		if (len < payloadOffset) {
			Log.e(TAG, "parseRtp error payloadOffset = " + payloadOffset + ", len = " + len);
			return -1;
		}

		/* rtp extension*/
		if ((buf[0] & 0x10) != 0) {
			if (len < (payloadOffset + 4)) {
				Log.e(TAG, "parseRtp error 1 payloadOffset = " + payloadOffset + ", len = " + len);
				return -1;
			}
			// The extension header is four bytes, with its length in 32-bit words at bytes 2 and
			// 3; a length of 1 moves the offset on by 8.
			int extLen = ((buf[payloadOffset + 2] & 0xff) << 8 | (buf[payloadOffset + 3] & 0xff)) * 4;
			if (len < (payloadOffset + 4 + extLen)) {
				Log.e(TAG, "parseRtp error 2 payloadOffset = " + payloadOffset + ", len = " + len + ", exLen = " + extLen);
				return -1;
			}
			payloadOffset += (4 + extLen);
		}
		return payloadOffset;
	}

	@Override
	public int connect() {
		Log.i(TAG, "connect");
		// Reconnecting first leaves and closes any socket still held.
		if(socket != null){
			disConnect();
		}
		try {
			socket = new MulticastSocket(port);
			socket.joinGroup(InetAddress.getByName(ip));
		} catch (Exception e) {
			e.printStackTrace();
			if (socket != null) {
				socket.close();
				socket = null;
			}
			return -1;
		}
		return 0;
	}

	@Override
	public int disConnect() {
		Log.i(TAG, "dis connect");
		try {
			if(socket != null) {
				socket.leaveGroup(InetAddress.getByName(ip));
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			Log.w(TAG, "disConnect " + e.getLocalizedMessage());
		}
		return 0;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getPackages(byte[] package_buff, int max_size, int timeout)
			throws DataFormatErrorException, DataTimeoutException,
			DataReceiveErrorException {
		int ret = 0;
		try {
			DatagramPacket dataframe = new DatagramPacket(package_buff, max_size);
			socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
			socket.receive(dataframe);
			int get_okay = dataframe.getLength();
			offset = parseRtp(package_buff, get_okay);
			if(offset == -1) {
				throw new DataReceiveErrorException();
			} else if(offset == -2){
				ret = 0;
			} else{
				ret = get_okay - offset;
			}
		} catch (SocketException e) {
			Log.w(TAG, "SocketException " + e.getLocalizedMessage());
			ret = 0;
		} catch (SocketTimeoutException e) {
			throw new DataTimeoutException();
		} catch (IOException e) {
			Log.w(TAG, "IOException " + e.getLocalizedMessage());
			ret = 0;
		}

		return ret;
	}

}
