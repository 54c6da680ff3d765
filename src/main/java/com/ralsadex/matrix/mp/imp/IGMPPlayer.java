package com.ralsadex.matrix.mp.imp;

import android.util.Log;

import com.ralsadex.matrix.mp.api.MPlayer;
import com.ralsadex.matrix.mp.api.MPlayerEvent;
import com.ralsadex.matrix.mp.inject.DataReceiveEvent;
import com.ralsadex.matrix.mp.inject.DataReceiveListener;
import com.ralsadex.matrix.mp.inject.IPDataInjector;
import com.ralsadex.matrix.mp.inject.MulticastTransport;
import com.ralsadex.matrix.protocol.utils.StringOperation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IGMPPlayer extends MPlayer {
	private static final String TAG = IGMPPlayer.class.getSimpleName();
	/**
	 * Static, so it counts successful plays across every instance of this class.
	 */
	private static int joinIGMPCnt = 0;
	/**
	 * Registered with the static injector listener list in the constructor; only injector event 3
	 * is forwarded, as a player event.
	 */
	private DataReceiveListener dataListener = new DataReceiveListener() {
		@Override
		public int onDataReceive(DataReceiveEvent event) {
			switch (event.getEvent()) {
			case 3:
				Log.v(TAG, "DataReceiveEvent.EVENT_RTP_RECIEVE_FAILED");
				dispatchEvent(new MPlayerEvent(9, 28));
				break;
			}
			return 0;
		}
	};
    private String url = null;
    private IPDataInjector inject = null;
    private NativePlayer nativePlayer = null;
    private NativePlayerAgent playerAgent = null;
    private String ip = null;
    private int port = 0;
    
    public IGMPPlayer() {
    	nativePlayer = NativePlayer.getInstance();
		IPDataInjector.addListener(dataListener);
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public double getRate() {
		return 1;
	}

	@Override
	public int getRqstCnt() {
		return  joinIGMPCnt;
	}

	@Override
	public long getTime() {
		return -1;
	}

	@Override
	public boolean isMatch(String url) {
		return url.regionMatches(true, 0, "igmp://", 0, "igmp://".length());
	}

	@Override
	public int pause() {
		Log.i(TAG, "pause play");
		dispatchEvent(new MPlayerEvent(6, 1));
		return 0;
	}

	@Override
	public int play() {
		Log.i(TAG, "start play");
		nativePlayer.open(); 
		// The native player is opened and a fresh agent is created before the address check, so a
		// failed play still goes through release to close them.
		if (playerAgent != null) {
			playerAgent.stop(true);
			playerAgent = null;
		}
		playerAgent = new NativePlayerAgent();
		playerAgent.setPlayer(nativePlayer);
		if (inject != null) {
			inject.stop();
			inject = null;
		}
		if (ip == null || port == 0) {
			Log.e(TAG, "not set resource " + ip + ", " + port + ", " + url);
			release();
			return -1;
		}
		dispatchEvent(new MPlayerEvent(70, 0));
		inject = new IPDataInjector(new MulticastTransport(ip, port));
		inject.setPlayerAgent(playerAgent);
		inject.play();
		dispatchEvent(new MPlayerEvent(0, 1));
		// Incremented only after the injector has started, so failed plays are not counted.
		joinIGMPCnt++;
		return 0;
	}

	@Override
	public int release() {
		stop(true);
		boolean result = nativePlayer.close();
		dispatchEvent(new MPlayerEvent(1, 0));
		return result ? 0 : -1;
	}

	@Override
	public int resume() {
		Log.i(TAG, "resume play");
		return 0;
	}

	@Override
	public int setRate(double rate) {
		Log.i(TAG, "set rate " + rate);
		dispatchEvent(new MPlayerEvent(6, 2));
		return 0;
	}

	@Override
	public int setResource(String url) {
		if (!url.startsWith("igmp://")) {
			Log.e(TAG, "set resource error " + url);
			return -1;
		}
		this.url = url;
		// url format igmp://ip:port
		Pattern pattern = Pattern.compile("igmp://([^:]*):([0-9]*)");
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			ip = matcher.group(1);
			port = StringOperation.getNumbers(matcher.group(2));
			Log.i(TAG, "find ip and port = " + ip + ", " + port);
			return 0;
		}
		Log.e(TAG, "error url format " + url);
		return -1;
	}

	@Override
	public int setTime(long time) {
		Log.i(TAG, "set time " + time);
		dispatchEvent(new MPlayerEvent(6, 3));
		return 0;
	}

	@Override
	public int stop(boolean immediatly) {
		Log.i(TAG, "stop play");
		if (playerAgent != null) {
			playerAgent.stop(immediatly);
			playerAgent = null;
		}
		if(inject!=null){
			inject.stop();
			inject = null;
		}
		// Clearing the address makes a later play fail until setResource runs again.
		ip = null;
		port = 0;
		return 0;
	}
}
