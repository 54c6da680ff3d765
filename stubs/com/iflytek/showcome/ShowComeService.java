// Stand-in for the iFlytek voice assistant's TV service (ShowCome / Xiri, vendor part): answers the ShowCome binder
// (dongle, set-top box, channel change, key press) and the assistant's channel-change start intents, and records each
// channel change and key it is asked for. A channel change selects the TV's channel of that name (spaces, signs and
// case aside) or number; a query by number answers the TV's channels of that number.
// There is no dongle or set-top box until they are reported connected/set.
package com.iflytek.showcome;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShowComeService extends Service {
    private static final String TAG = "ShowComeService";
    private static final List<String> channelChanges = new ArrayList<String>();
    private static final List<Integer> keys = new ArrayList<Integer>();
    private static boolean dongleReady;
    private static boolean stbSet;
    private final SparseArray<IRemoteCallBack> callBacks = new SparseArray<IRemoteCallBack>();

    /** The channel names (or numbers) the assistant was asked to change to, oldest first. */
    public static synchronized List<String> channelChanges() {
        return new ArrayList<String>(channelChanges);
    }

    /** Records the change and selects the TV's channel of that name or number; false when the TV has none. */
    private boolean changeChannel(String channel) {
        Log.i(TAG, "change channel to " + channel);
        synchronized (ShowComeService.class) {
            channelChanges.add(channel);
        }
        TVCommonManager tv = TVCommonManager.getInstance(this);
        for (TVChannel ch : tv.getChannels()) {
            if (key(ch.getChannelName()).equals(key(channel)) || String.valueOf(ch.getChannelNum()).equals(channel)) {
                return tv.select(ch);
            }
        }
        return false;
    }

    private static String key(String name) {
        return String.valueOf(name).replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase();
    }

    /** The TV's channels of this number, as the JSON list the assistant answers. */
    private String channelsNumbered(int number) {
        JSONArray list = new JSONArray();
        try {
            for (TVChannel ch : TVCommonManager.getInstance(this).getChannels()) {
                if (ch.getChannelNum() == number) {
                    list.put(new JSONObject().put("name", ch.getChannelName()).put("number", number));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return list.toString();
    }

    private final IRemoteInterface.Stub binder = new IRemoteInterface.Stub() {
        public void registerAsyncInvoke(int operatorId, IRemoteCallBack cb) {
            callBacks.put(operatorId, cb);
        }

        public void unregisterAsyncInvoke(int operatorId) {
            callBacks.remove(operatorId);
        }

        public void asyncInvokeRemoteFunction(int operatorId, int funcId, Bundle params) throws RemoteException {
            IRemoteCallBack cb = callBacks.get(operatorId);
            if (cb != null) {
                cb.onInvokeCallBack(funcId, true, "", params.getInt("userdata"));
            }
        }

        public String invokeRemoteFuncForResult(int funcId, Bundle params) {
            synchronized (ShowComeService.class) {
                switch (funcId) {
                case 10001:
                    return dongleReady ? "1" : "0";
                case 10002:
                    return channelsNumbered(params.getInt("param2"));
                case 10003:
                    String name = params.getString("param1");
                    return changeChannel(name != null && name.length() > 0 ? name : params.getString("param2")) ? "1" : "0";
                case 10004:
                    keys.add(params.getInt("param1"));
                    return "1";
                case 10005:
                case 10010:
                    return stbSet ? "1" : "0";
                case 10011:
                    dongleReady = false;
                    stbSet = false;
                    return "1";
                case 10012:
                    dongleReady = true;
                    return "1";
                default:
                    return "0";
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.iflytek.xiri.video.tv".equals(intent.getAction())) {
            changeChannel(intent.getStringExtra("channelName"));
        } else if (intent != null && "CHANGECHANNEL".equals(intent.getStringExtra("_action"))) {
            changeChannel(intent.getStringExtra("name"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
