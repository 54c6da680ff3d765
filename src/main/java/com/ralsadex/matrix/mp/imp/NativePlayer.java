/*
 * Wraps the native player functions as boolean calls, reading a native result of 0 as success.
 * getInstance creates the single instance lazily. Every call holds the lock of the AVCtrl
 * instance, so native player calls never overlap other code locking that object, and some also
 * lock this instance. currentInfo keeps the last stream layout that native code accepted so
 * setTsInfo can skip repeats; close and stop clear it.
 */
package com.ralsadex.matrix.mp.imp;

import android.util.Log;

import com.ralsadex.matrix.avctrl.api.AVCtrl;

public class NativePlayer {
    private static final String TAG = NativePlayer.class.getSimpleName();
    private static  NativePlayer instance = null;
    private TS_Info currentInfo = null;
    /**
     * equals compares package length, PIDs and types but not service_id, so a change of service_id
     * alone counts as no change.
     */
    public static class TS_Info{
        public int package_len;
        public int service_id;
        public int video_type;
        public int video_pid;
        public int audio_type;
        public int audio_pid;
        
        @Override
        public boolean equals(Object other){
            if(this == other)
                return true;
            if(other == null)
                return false;
            if(getClass() != other.getClass())
                return false;
            final TS_Info other2 = (TS_Info)other;
            if(other2.package_len != package_len||other2.video_pid != video_pid||other2.video_type != video_type||other2.audio_pid != audio_pid||other2.audio_type != audio_type)
                return false;
            return true;
        }
        
    }
    private NativePlayer(){
        
    }
    
    public static NativePlayer getInstance(){
        if(null == instance){
            instance = new NativePlayer();
        }
        return instance;
    }
    
    /**
     * The cached info is cleared even when native close fails, so the next setTsInfo always
     * reaches native code.
     */
    public boolean close(){
        synchronized(AVCtrl.getInstance()){
            int re = native_close();
            currentInfo = null;
            Log.i(TAG, "close player re = " + re);
            return re == 0;
        }
    }
    
    public synchronized boolean enterTrickmode(){
        synchronized(AVCtrl.getInstance()){
            int re = native_enter_trickmode();
            Log.i(TAG, "enter trickmode re = " + re);
            return re == 0;
        }
    }
    
    public synchronized boolean exitTrickmode(){
        synchronized(AVCtrl.getInstance()){
            int re = native_exit_trickmode();
            Log.i(TAG, "exit trickmode re = " + re);
            return re == 0;
        }
    }
    
    public boolean open(){
        synchronized(AVCtrl.getInstance()){
            int re = native_open();
            Log.i(TAG, "open player re = " + re);
            return re == 0;
        }
    }
    
    public boolean pause(){
        synchronized(AVCtrl.getInstance()){
            int re = native_pause();
            Log.i(TAG, "pause player re = " + re);
            return re == 0;
        }
    }
    
    public boolean play(){
        synchronized(AVCtrl.getInstance()){
            int re = native_play();
            Log.i(TAG, "play player re = " + re);
            return re == 0;
        }
    }
    
    /**
     * The native result is ignored here.
     */
    public synchronized void reset(){
        synchronized(AVCtrl.getInstance()){
            native_reset();
            Log.i(TAG, "reset player");
        }
    }
    
    public synchronized boolean resume(){
        synchronized(AVCtrl.getInstance()){
            int re = native_resume();
            Log.i(TAG, "resume player re = " + re);
            return re == 0;
        }
    }
    
    /**
     * Only failures are logged.
     */
    public synchronized boolean sendData(byte [] data, int pos, int size){       
        synchronized(AVCtrl.getInstance()){
	        int re = native_send_data(data, pos, size);
	        if (re != 0) {
	        	Log.e(TAG, "send data re = " + re);
	        }
	        return re == 0;
        }
    }
    
    /**
     * Returns false both for an unchanged layout and for a native failure; the cache changes only
     * on success, so a failed layout is sent again next time.
     */
    public synchronized boolean setTsInfo(TS_Info info){
        synchronized(AVCtrl.getInstance()){
            if(currentInfo!= null && currentInfo.equals(info)){
                 Log.i(TAG, "ts info is not changed, so no need to set info to native here!" + info +"," + currentInfo);
                 return false;
            }
            int re = native_set_ts_info(info.package_len,info.service_id, info.video_pid, info.video_type, info.audio_pid, info.audio_type);
            Log.i(TAG, "set ts info re = " + re + ", info = " + info);
            if(re == 0)
                currentInfo = info;
            return re == 0;
        }
    }
    
    public boolean stop(){
        synchronized(AVCtrl.getInstance()){
                int re = native_stop();
                Log.i(TAG, "stop player re = " + re);
                currentInfo = null;
                return re == 0;
        }
    }
    
    private native int native_close();
    private native int native_enter_trickmode();
    private native int native_exit_trickmode();
    private native int native_open();
    private native int native_pause();
    private native int native_play();
    private native int native_reset();
    private native int native_resume();
    private native int native_send_data(byte [] buffer, int pos, int size);
    private native int native_set_ts_info(int len, int service_id, int video_pid, int video_type, int audio_pid, int audio_type);
    private native int native_stop();
}
