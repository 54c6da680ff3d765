/*
 * Holds a detachable NativePlayer; without one, play does nothing and sendData and setTsInfo
 * return true.
 */
package com.ralsadex.matrix.mp.imp;

public class NativePlayerAgent {
    private NativePlayer player = null;
    
    public void play(){
        if( null != player)
            player.play();
    }
    
    public boolean sendData(byte [] data, int pos, int size){
        return (null != player) ? player.sendData(data,pos, size) : true;
    }
    
    public void setPlayer(NativePlayer p){
        player = p;
    }
    
    public boolean setTsInfo(NativePlayer.TS_Info info){
        return (null != player) ? player.setTsInfo(info) : true;
    }
    
    /**
     * Only stop(true) stops the player; the agent always detaches.
     */
    public void stop(boolean removeResource){
        if( removeResource && null != player){
            player.stop();
        }
        player = null;
    }
}
