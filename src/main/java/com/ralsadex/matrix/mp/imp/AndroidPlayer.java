package com.ralsadex.matrix.mp.imp;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.ralsadex.matrix.mp.api.MPlayer;
import com.ralsadex.matrix.mp.api.MPlayerEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidPlayer extends MPlayer {
	private static final String TAG = AndroidPlayer.class.getSimpleName();
    private MediaPlayer mp = null;
    private String url = null;
    
    private String encoderUrl(String url)  {
    	String europeRegex="(http://[^/\\r\\n]*/?)([^\\r\\n]*)";
    	String newUrl = url;
        Pattern europePattern=Pattern.compile(europeRegex);
        try {
			Matcher europeMatcher = europePattern.matcher(url);
			if (europeMatcher.find()) {
				String domain = europeMatcher.group(1);
				String loca = europeMatcher.group(2);
				if (loca != null) {
					String[] locas = loca.split("/");
					loca = "";
					for (int i = 0; i < locas.length; i++) {
						loca += Uri.encode(locas[i], "?&=%#:@;,+$!*'()[]");
						if (i != locas.length - 1) {
							loca += "/";
						}
					}
				}
				Log.i(TAG, "----domain---" + domain);
				Log.i(TAG, "----loca---" + loca);
				newUrl = domain + loca;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        Log.i(TAG, "covert url from " + url + " to " + newUrl);
        return newUrl;
	}
    
    /**
     * Releases any previous player before replacing it, so each play starts from a new idle
     * MediaPlayer.
     */
    private void initMediaPlayer() {
    	try {
			if (mp != null) {
				mp.release();
			}
		} catch (Exception e) {
		}
    	mp = null;
    	mp = new MediaPlayer();
    	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
        	@Override
        	public void onCompletion(MediaPlayer mp) {
        		try {
        			AndroidPlayer.this.mp.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
    	});
    	// Returning false makes MediaPlayer also call the completion listener after an error.
    	mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "on error!! " + what);
				try {
					AndroidPlayer.this.mp.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
    	});
    }
    
    @Override
	public int getDuration() {
    	int duration = 0;
    	try {
    		// Integer division truncates, so 90500 ms reports 90 seconds; a failed call reports 0.
    		duration = mp.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}

	@Override
	public double getRate() {
		return 1;
	}

	@Override
	public long getTime() {
		// Stays -1 when there is no player or the call throws.
		long time = -1;
		try {
			time = mp.getCurrentPosition() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public boolean isMatch(String url) {
		return url.regionMatches(true, 0, "http://", 0, "http://".length());
	}

	@Override
	public int pause() {
		try {
			mp.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int play() {
		Log.i(TAG, "play " + url);
		// An empty or unset resource fails before any player is created.
		if (url == null || url.length() == 0) {
			Log.e(TAG, "error url");
			return -1;
		}
		try {
			dispatchEvent(new MPlayerEvent(70, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		initMediaPlayer();
		int res = 0;
		try {
			// prepare blocks until the stream is ready; any failure from the data source, prepare
			// or start makes play return -1.
			mp.setDataSource(encoderUrl(url));
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			res = -1;
		}
		return res;
	}

	@Override
	public int resume() {
		try {
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int setRate(double rate) {
		return -1;
	}

	@Override
	public int setResource(String url) {
		this.url = url;
		return 0;
	}

	@Override
	public int setTime(long time) {
		try {
			// Seconds are converted to milliseconds and narrowed to int, as seekTo requires.
			mp.seekTo((int) (time * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int stop() {
		try {
			mp.stop();
			mp.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dispatchEvent(new MPlayerEvent(3, 0));
		return 0;
	}
    
}
