package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.weixin.xmpp.WeiXmppCommand;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YoukuReceiver extends BroadcastReceiver {
	private static String tag = "YoukuReceiver";
	private static String addaction = "com.youku.tv.ykew.ACTION_ADD_HISTORY";
	private static String clearaction = "com.youku.tv.ykew.ACTION_CLEAR_HISTORYS";
	private static String videoId = null;
	private static String showid = null;
	private static String duration = null;
	private static String currentPostion = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// This method is called when the BroadcastReceiver is receiving an Intent
		// broadcast.
		Log.i(tag, "action=" + intent.getAction());

		if (intent.getAction().equals(addaction)) {
			try {
				JSONObject jsonobject = new JSONObject(intent.getStringExtra("data"));
				// Only report the history entry when it differs from the last one sent
				if (videoId != null && videoId.equals(jsonobject.getString("videoId"))
						&& showid != null && showid.equals(jsonobject.getString("showId"))
						&& duration != null && duration.equals(jsonobject.getString("duration"))
						&& currentPostion != null
						&& currentPostion.equals(jsonobject.getString("currentPostion"))) {
				} else {
					Log.i(tag, "000000000000");
					videoId = jsonobject.getString("videoId");
					showid = jsonobject.getString("showId");
					duration = jsonobject.getString("duration");
					currentPostion = jsonobject.getString("currentPostion");

					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("videoId", videoId);
					hashMap.put("showid", showid);
					hashMap.put("duration", duration);
					hashMap.put("currentPostion", currentPostion);
					Log.i(tag, "111111111111111");
					new WeiXmppCommand(null, 123, hashMap).execute();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (intent.getAction().equals(clearaction)) {
		}
	}

}
