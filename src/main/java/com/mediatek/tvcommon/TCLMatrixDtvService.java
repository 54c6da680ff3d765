/*
 * Wraps a remote DTV service, reached through a binder interface, behind a process-wide singleton.
 * The constructor starts a looper thread and binds the service. Play, rectangle, aspect and init
 * requests are posted as messages to that thread. Its handler waits up to about ten seconds for
 * the binding and, except for init, for the service to report a successful start, then passes them
 * to handleMsg. Listener registration, CA status and factory notification call the binder directly
 * and are skipped when it is not connected. The connection callback clears the pending-bind flag
 * and wakes the waiting handler by notifying on the handler object.
 */
package com.mediatek.tvcommon;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import com.ralsadex.matrix.smds.service.simmds.IRemoteSimMdsInterface;
import com.ralsadex.matrix.smds.service.simmds.IRemoteSimMdsListener;
import com.ralsadex.matrix.tventrance.location.DTVLocationContract;

public class TCLMatrixDtvService  {
    private static final String TAG = TCLMatrixDtvService.class.getSimpleName();

    private static final int MSG_SET_PLAY_RECT = 0;
    private static final int MSG_PLAY_BY_NUMIDX = 1;
    private static final int MSG_PLAY_PRE = 2;
    private static final int MSG_DTV_INIT = 4;

    private static final String KEY_PLAY_RECT = "key_play_rect";

    /**
     * Created once by getInstance; the Context passed on that first call is the one kept.
     */
    private static TCLMatrixDtvService _instance = null;
    /**
     * Set on the dispatch thread once its looper is prepared; it is also the monitor the
     * connection callback notifies to wake a message waiting for the service.
     */
    private Handler _msgHandler = null;
    private DispatchThread _dispatchThread = null;
    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or unBindService;
     * every direct remote call checks it first.
     */
    private IRemoteSimMdsInterface _remoteSimMdsInterface = null;
    private Context mContext = null;
    /**
     * True while a bind request is outstanding, so a second bindService call does not start
     * another bind before the first connects.
     */
    private boolean binding = false;
    /**
     * Message code for setAspectRadio, carrying the mode in arg1.
     */
    private static final int MSG_SET_AspectRadio = 5;




    private TCLMatrixDtvService(Context ctx) {

        // initialize Context
        Log.i(TAG, "TCLMatrixDtvService");
        mContext = ctx;

        // initialize dispatch thread and handler
        _dispatchThread = new DispatchThread();
        _dispatchThread.start();

        // Sleeps in 5 ms steps until the dispatch thread has created the handler, so the posting
        // methods can rely on it once the constructor returns.
        while (_msgHandler == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Binding completes asynchronously; messages posted before the connection arrives are held
        // in the handler's wait loop.
        bindService();
    }




    /**
     * Lazily creates the single instance; later calls return it whatever Context they pass.
     */
    public static TCLMatrixDtvService getInstance(Context ctx) {
        Log.i(TAG, "getInstance");
        if (_instance == null) {
            Log.i(TAG, "getInstance _instance ");
            _instance = new TCLMatrixDtvService(ctx);
        }
        return _instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        try{
            // Unbinds only if the service is still connected.
            unBindService();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void dtvInit() {
        Log.i(TAG, "dtvInit " + this);
        if (_msgHandler == null) {
            Log.e(TAG, "_msgHandler is null!");
            return;
        }

        // With the service already connected, init runs synchronously on the caller's thread.
        // Otherwise a bind is started and MSG_DTV_INIT is queued. The handler runs it once the
        // connection arrives, without the start-success check that other messages need.
        if(_remoteSimMdsInterface != null) {
            try {
                _remoteSimMdsInterface.dtvInit();
                Log.i(TAG, "dtvInit end");
            }catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            bindService();

            Message msg = new Message();
            msg.what = MSG_DTV_INIT;
            _msgHandler.sendMessage(msg);
        }

    }

    /**
     * Synchronized like handleMsg, so it does not run while the dispatch thread is handling a
     * message.
     */
    public synchronized void dtvUninit() {
        Log.i(TAG, "dtvUninit " + this);

        // Drops the queued init, play and rectangle requests so none of them reaches the service
        // after uninit.
        _msgHandler.removeMessages(MSG_DTV_INIT);
        _msgHandler.removeMessages(MSG_PLAY_BY_NUMIDX);
        _msgHandler.removeMessages(MSG_PLAY_PRE);
        _msgHandler.removeMessages(MSG_SET_PLAY_RECT);

        try {
            Log.i(TAG, "leaveStopPlay-----------leaveStopPlay---------------------------");


            if (_remoteSimMdsInterface != null) {
                _remoteSimMdsInterface.dtvUninit();
            } else {
                Log.e(TAG, "dtv uninit failed!!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************/
    // contact with UI thread and service thread
    // business method implement
    /************************************************************************/

    private ServiceConnection dtv_conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "dtv_conn onServiceConnected success ");
            // Converts the raw binder into the typed proxy used by all remote calls.
            _remoteSimMdsInterface = IRemoteSimMdsInterface.Stub.asInterface(service);

            binding = false;
            // Wakes a handler message blocked in its wait loop so it proceeds without waiting out
            // its one-second timeout.
            synchronized (_msgHandler) {
                _msgHandler.notifyAll();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "dtv_conn onServiceDisconnected success============== ");
            // Later direct calls are then skipped, and queued messages wait again until a new
            // connection arrives.
            _remoteSimMdsInterface = null;
            binding = false;
        }
    };

    /*
     * bind to remote service
     */
    private void bindService() {
        Log.i(TAG, this + "bind service binding = " + binding
                + ", _remoteSimMdsInterface = " + _remoteSimMdsInterface);
        // Does nothing when already connected or when a bind is already pending.
        if (_remoteSimMdsInterface == null && !binding) {
            Log.i(TAG, "bindDtv");
            binding = true;
            try {
                Intent intent = new Intent();
                // Implicit intent that names the service only by its action.
                intent.setAction("com.ralsadex.matrix.action.simmds_interface_service");
                boolean ret = mContext.bindService(intent, dtv_conn, Context.BIND_AUTO_CREATE);
                showLog(ret, "bind matrix: " + this);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so that a later call can try to bind again.
                binding = false;
            }
        }
    }

    /*
     * unbind
     */
    private void unBindService() {
        Log.i(TAG, this + "unBind service _remoteSimMdsInterface = "
                + _remoteSimMdsInterface);
        if (_remoteSimMdsInterface != null) {
            Log.i(TAG, "unBindService");
            try {
                mContext.unbindService(dtv_conn);
                _remoteSimMdsInterface = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayRect(int[] rect) {
        Log.i(TAG, "setPlayRect");
        if (_msgHandler == null) {
            Log.e(TAG, "_msgHandler is null!");
            return;
        }

        Bundle bd = new Bundle();
        // The array is cloned because the handler overwrites it in place with pixel values; the
        // copy also keeps later changes to the caller's array out of the queued request.
        bd.putIntArray(KEY_PLAY_RECT, rect == null ? null : rect.clone());
        Message msg = new Message();
        msg.what = MSG_SET_PLAY_RECT;
        msg.setData(bd);
        _msgHandler.sendMessage(msg);
    }

    public void setAspectRadio(int mode) {
        Log.i(TAG, "setAspectRadio");

        if (_msgHandler == null) {
            Log.e(TAG, "setAspectRadio _msgHandler is null!");
            return;
        }

        // Message.obtain takes a pooled message already targeted at the handler; the mode travels
        // in arg1.
        Message msg = Message.obtain(_msgHandler, MSG_SET_AspectRadio, mode, 0);
        _msgHandler.sendMessage(msg);
    }

    public void playPrev() {
    }

    public void channelUp() {
    }

    public void channelDown() {

    }

    /**
     * The channel number travels in arg1; the handler stores it as the playing channel before
     * playing it.
     */
    public void play(int numidx) {
        Log.i(TAG, "play by numidx");
        if (_msgHandler == null) {
            Log.e(TAG, "_msgHandler is null!");
            return;
        }

        Message msg = new Message();
        msg.what = MSG_PLAY_BY_NUMIDX;
        msg.arg1 = numidx;
        _msgHandler.sendMessage(msg);
    }

    /**
     * Replays whichever channel the channel singleton records as playing.
     */
    public void play() {
        Log.i(TAG, "play");
        if (_msgHandler == null) {
            Log.e(TAG, "_msgHandler is null!");
            return;
        }

        Message msg = new Message();
        msg.what = MSG_PLAY_PRE;
        _msgHandler.sendMessage(msg);
    }

    /**
     * Returns false when not connected or when the remote call throws.
     */
    public boolean isCAActive() {
        boolean result = false;
        if (_remoteSimMdsInterface != null) {
            try {
                result = _remoteSimMdsInterface.isCAActive();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean hasInstallInteractiveApp() {
        Log.i(TAG, "ENTER hasInstallInteractiveApp.");
        if(mContext == null) {
            Log.e(TAG, "_context is null!");
            return false;
        }

        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "resolver is null!");
            return false;
        }
        // Only the first row of the location provider is read.
        Cursor cursor = resolver.query(DTVLocationContract.Location.LOC_URI, null, null, null, null);
        String locstr = null;
        int groupId = -1;
        int areaId = -1;
        int factoryId = -1;
        boolean installed = false;
        if(cursor != null && cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("loc_string");
            locstr = cursor.getString(idx);
            idx = cursor.getColumnIndex("loc_areaid");
            areaId = cursor.getInt(idx);
            idx = cursor.getColumnIndex("group_id");
            groupId = cursor.getInt(idx);
            idx = cursor.getColumnIndex("factory_areaid");
            factoryId = cursor.getInt(idx);
            Log.i(TAG, "locstr = " + locstr + ", areaId = " + areaId + ", groupId=" + groupId + ", factoryId = " + factoryId);
            // Only factory_areaid decides the result: a value above zero means installed, and the
            // other columns are just logged. A null cursor or an empty result gives false.
            if(factoryId > 0) {
                installed = true;
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        Log.i(TAG, "EXIT hasInstallInteractiveApp. installed = " + installed);
        return installed;
    }

    public boolean enableSdtv() {
        // Falls back to "showall" when the property is unset.
        String sdtvEnable = SystemProperties.get("persist.matrix.sdtv.enable", "showall");
        // True unless the property is exactly "hide"; any other value, including the default,
        // enables it.
        if ((sdtvEnable == null) || !sdtvEnable.equals("hide")) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * add listener
     */
    public void addListener(IRemoteSimMdsListener l) {
        // Not queued: with no connection the listener is dropped after logging, so registration
        // only takes effect once the service is connected.
        if (_remoteSimMdsInterface == null) {
            Log.e(TAG, "_remoteSimMdsInterface is null!!!");
            return ;
        }

        try {
            _remoteSimMdsInterface.addListener(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * remove listener
     */
    public void removeListener(IRemoteSimMdsListener l) {
        // Like addListener, skipped when not connected.
        if (_remoteSimMdsInterface == null) {
            Log.e(TAG, "_remoteSimMdsInterface is null!!!");
            return ;
        }

        try {
            _remoteSimMdsInterface.removeListener(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyFactory(int uiMsgType, int msgData) {
        // Sent directly rather than queued, and dropped when not connected.
        if (_remoteSimMdsInterface == null) {
            Log.e(TAG, "_remoteSimMdsInterface is null!!!");
            return ;
        }

        try {
            _remoteSimMdsInterface.notifyFactory(uiMsgType, msgData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
    
    /************************************************************************/
    // private class
    /************************************************************************/
    private class DispatchThread extends Thread {
        @Override
        public void run() {
            super.run();

            // prepare looper and initialize handler
            Looper.prepare();
            // Looper.prepare above must come before this Handler is created so the handler
            // attaches to this thread's queue; the constructor polls until this field is set.
            _msgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // wait until the service is connected and initialized.
                    int waitingTime = 0;
                    boolean itvStartSuccess = false;
                    // Runs up to ten passes, each waiting at most one second on the handler
                    // monitor. A message can therefore hold this thread for about ten seconds
                    // while later messages queue behind it.
                    while (waitingTime++ < 10) {
                        if (_remoteSimMdsInterface != null) {
                            try {
                                itvStartSuccess = _remoteSimMdsInterface
                                        .isITVStartSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Keeps waiting while unbound, or, for anything but MSG_DTV_INIT, while
                        // the service has not reported a successful start. Init is exempt because
                        // its own handling polls for that start after calling dtvInit.
                        if (_remoteSimMdsInterface == null
                                || (!itvStartSuccess && msg.what != MSG_DTV_INIT)) {
                            Log.i(TAG, "------wait ,msg = "
                                    + msg.what);
                            try {
                                // waiting
                                synchronized (_msgHandler) {
                                    _msgHandler.wait(1000);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i(TAG, "wait end msg.what = " + msg.what);
                            break;
                        }
                    }

                    // Re-checks the same condition after the loop, so a message whose wait ran out
                    // is logged and dropped rather than handled.
                    if (_remoteSimMdsInterface != null
                            && (itvStartSuccess || msg.what == MSG_DTV_INIT)) {
                        // handle msgs
                        handleMsg(msg);
                    } else {
                        Log.e(TAG,
                                "Msg " + msg.what
                                        + " dropped since timeout "
                                        + itvStartSuccess);
                    }

                    super.handleMessage(msg);
                }
            };
            Looper.loop();

        }
    }

    /**
     * Synchronized on the instance, matching dtvUninit; it is only reached from the dispatch
     * thread once the interface is non-null.
     */
    protected synchronized void handleMsg(Message msg) {
        switch (msg.what) {
        case MSG_PLAY_BY_NUMIDX: {
            Log.i(TAG, "MSG_PLAY_BY_NUMIDX");

            int numIdx = msg.arg1;
            // Records the requested number so that a later play() replays it.
            TCLMatrixChannel.getInstance(mContext).setPlayingChNum(numIdx);
            playChannelNum(numIdx);

            break;
        }
        case MSG_PLAY_PRE: {
            Log.i(TAG, "MSG_PLAY_PRE");

            int channelNum = TCLMatrixChannel.getInstance(mContext)
                    .getPlayingChNumId();
            playChannelNum(channelNum);
            break;
        }
        case MSG_SET_PLAY_RECT: {
            Log.i(TAG, "MSG_SET_PLAY_RECT");

            try {
                // The rect arrives as left, top, right and bottom in ten-thousandths of the screen
                // and leaves as x, y, width and height in pixels. For a 2000x1000 screen the
                // scales are 0.2 and 0.1, so {1000, 2000, 6000, 8000} becomes x 200 and y 200.
                // Right 1200 minus 200 gives width 1000, and bottom 800 minus 200 gives height
                // 600.
                int[] rect = msg.getData().getIntArray(KEY_PLAY_RECT);

                int width = _remoteSimMdsInterface
                .getScreenWidth();
                int height = _remoteSimMdsInterface
                .getScreenHeight();
                Log.i(TAG, "ScreenWidth=" + width + " ,ScreenHeight=" + height);

                double wScale = (double)width / 10000;
                double hScale = (double)height / 10000;
                Log.i(TAG, "wScale=" + wScale + " ,hScale=" + hScale);

                rect[0] = (int)(rect[0]*wScale) ;
                rect[1] = (int)(rect[1]*hScale) ;
                // Width and height subtract the already converted rect[0] and rect[1], so these
                // four steps must stay in this order.
                rect[2] = (int)(rect[2]*wScale) - rect[0];
                rect[3] = (int)(rect[3]*hScale) - rect[1];

                Log.i(TAG, "convert after rect[0] = "+ rect[0] + ",rect[1]=" + rect[1]+
                        ",rect[2]=" + rect[2] + ",rect[3]=" + rect[3]);

                _remoteSimMdsInterface.setRect(rect);

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        case MSG_DTV_INIT: {

            Log.i(TAG, "MSG_DTV_INIT");

            try{
                if(_remoteSimMdsInterface != null) {
                    _remoteSimMdsInterface
                                .dtvInit();
        
                    // Polls isITVStartSuccess every 100 ms; count-- >= 0 starting from 20 gives 21
                    // tries, about 2.1 seconds. The handler finishes either way, even if the start
                    // never succeeds.
                    int count = 20;
                    while(count-- >= 0) {
                        Thread.sleep(100);
        
                        if(_remoteSimMdsInterface.isITVStartSuccess()) {
                            Log.i(TAG,"success!!");
                            break;
                        }
                    }
    
                    Log.i(TAG, "_remoteSimMdsInterface init end");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "MSG_DTV_INIT end");
            break;
        }
        case MSG_SET_AspectRadio:
            Log.i(TAG, "setAspectRadio " + msg.arg1);
            try {

                _remoteSimMdsInterface.setAspectRadio(msg.arg1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        default:
            break;
        }
    }

    private void playChannelNum(int channelNum) {
        Log.i(TAG, "MSG_PLAY_PRE play");

        // When the matrix.launch_itv property is true, play requests are skipped without calling
        // the service.
        boolean launchItv = SystemProperties.getBoolean("matrix.launch_itv",false);
        if(launchItv) {
            Log.i(TAG, "matrix.launch_itv:true. return. ");
            return;
        }

        try {
            _remoteSimMdsInterface.play(channelNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the bind result at info level on success and at error level otherwise.
     */
    private void showLog(boolean ret, String info) {
        if (ret) {
            Log.i(TAG, info + " sucess!!");
        } else {
            Log.e(TAG, info + " error!!!!");
        }
    }
}
