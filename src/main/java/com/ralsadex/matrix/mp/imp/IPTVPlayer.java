/*
 * Extends RtspPlayer so that RTSP control results become local playback. After a request succeeds,
 * the Transport and RTP-Info headers of the message pick a DataTransport. An IPDataInjector reads
 * from that transport and hands the data to a NativePlayerAgent, which feeds the shared
 * NativePlayer. The public controls call the superclass version first and change the native
 * player, currentState (0 idle, 1 playing, 2 paused, 3 trickmode) and currentPlayMode only when
 * that call returns 0. The SDP range attribute supplies startTime, endTime and duration, and a
 * duration of 0 blocks pause and setRate.
 */
package com.ralsadex.matrix.mp.imp;

import android.util.Log;

import com.ralsadex.matrix.avctrl.api.AVCtrl;
import com.ralsadex.matrix.mp.api.MPlayerEvent;
import com.ralsadex.matrix.mp.inject.DataTransport;
import com.ralsadex.matrix.mp.inject.IPDataInjector;
import com.ralsadex.matrix.mp.inject.TcpTransport;
import com.ralsadex.matrix.mp.inject.UdpRtpTransport;
import com.ralsadex.matrix.mp.utils.ConvertDateUtil;
import com.ralsadex.matrix.protocol.rtsp.message.header.RtspHeaderGroup;
import com.ralsadex.matrix.protocol.rtsp.message.method.RtspMethod;
import com.ralsadex.matrix.protocol.rtsp.message.method.Status;
import com.ralsadex.matrix.protocol.sdp.SDP;
import com.ralsadex.matrix.protocol.utils.StringOperation;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPTVPlayer extends RtspPlayer{
    private static final String TAG = IPTVPlayer.class.getSimpleName();
    
    /**
     * TRANSPORT_UDP, define UDP transport spec.
     */
    public static final String TRANSPORT_SPEC_UDP = "MP2T/UDP";
    /**
     * TRANSPORT_TCP, define TCP transport spec.
     */
    public static final String TRANSPORT_SPEC_TCP = "MP2T/TCP";
    /**
     * TRANSPORT_RTP_UDP, define RTP/UDP transport spec.
     */
    public static final String TRANSPORT_SPEC_RTP_UDP = "MP2T/RTP/UDP";
    /**
     * TRANSPORT_RTP_TCP, define RTP/TCP transport spec.
     */
    public static final String TRANSPORT_SPEC_RTP_TCP = "MP2T/RTP/TCP";


    /**
     * These codes are compared with the numeric part of the Notice header in processAnnounceMsg,
     * where only End_of_Stream and Beginning_of_Stream get their own handling.
     */
    public static final int NOTICE_CODE_End_of_Stream = 2101;
    public static final int NOTICE_CODE_Beginning_of_Stream = 2102;
    public static final int NOTICE_CODE_Force_Quit = 2103;
    public static final int NOTICE_CODE_Switch_to_Live = 2104;
    public static final int NOTICE_CODE_Service_Unsbscribed = 2105;
    public static final int NOTICE_CODE_Bad_File = 4401;
    public static final int NOTICE_CODE_Missing_File = 4402;
    public static final int NOTICE_CODE_Client_Session_Terminated = 5402;
    public static final int NOTICE_CODE_Session_Expired = 2400;
    public static final int NOTICE_CODE_Ticket_Expired = 2401;
    public static final int NOTICE_CODE_Playout_Cancelled = 1101;
    public static final int NOTICE_CODE_Playout_Started = 1102;
    public static final int NOTICE_CODE_Playback_Stalled = 1103;
    public static final int NOTICE_CODE_Playout_Resumed = 1104;
    public static final int NOTICE_CODE_Downstream_failure = 5401;
    public static final int NOTICE_CODE_Server_Error = 5500;
    public static final int NOTICE_CODE_Insufficient_MDS_Bandwidth = 5201;
    public static final int NOTICE_CODE_Server_Resource_No_Longer_Available = 5400;
    public static final int NOTICE_CODE_Server_Shutting_Down = 5403;
    public static final int NOTICE_CODE_Internal_Server_Error = 5502;

    /**
     * Matched as a case-insensitive prefix of each SDP attribute key.
     */
    public static final String SDP_RANGE = "range";
    
    /**
     * Built on dataTransport and wired to playerAgent; each replacement stops the previous one
     * first.
     */
    private IPDataInjector inject = null;
    /**
     * Process-wide singleton, so every IPTVPlayer drives the same NativePlayer.
     */
    private NativePlayer nativePlayer = null;
    private NativePlayerAgent playerAgent = null;
    /**
     * Set by parseTransport or parseRtpInfo and read when a new injector is built.
     */
    private DataTransport dataTransport = null;
    /**
     * Last accepted server endpoint; a null serIp makes the next parse treat any endpoint as
     * changed, and stop restores 554, the standard RTSP port.
     */
    private String serIp = null;
    private int serPort = 554;

    private AVCtrl avctrl = null;

    public IPTVPlayer(){
        nativePlayer = NativePlayer.getInstance();
        avctrl = AVCtrl.getInstance();
    }
    
    /**
     * Rebuilds the injector only when an endpoint changed. parseRtpInfo sits left of || so it runs
     * even when the transport already changed; if both change, the RTP-Info transport wins because
     * it is assigned last.
     */
    private void checkTransportParame(RtspMethod msg){
        boolean res = false;
        String transport = msg.getHeaderGroup().getTransport();
        if(null != transport && transport.length()>0)
            res = parseTransport(transport);

        // when an RTP-Info url is present, its result is combined with the transport result
        String rtp = msg.getHeaderGroup().getRtpInfoUrl();
        if(null != rtp && rtp.length()>0)
            res = parseRtpInfo(rtp) || res;
        
        // The new injector takes the current playerAgent, which is still null if startPlay has not
        // run yet.
        if(res){
            Log.i(TAG, "change transport or rtp");
            if(null!=inject){
                inject.stop();
                inject = null;
            }
            inject = new IPDataInjector(dataTransport);
            inject.setPlayerAgent(playerAgent);
            inject.play();
        }
    }

    private boolean parseRtpInfo(String rtp){
        if(null==rtp || !(rtp.startsWith("rtsp://")||rtp.startsWith("RTSP://"))){
            return false;
        }
        Pattern p = Pattern.compile("\\w+://([^:]+):(\\d*)");
        Matcher m = p.matcher(rtp);
        boolean res = false;
        if(m.find()){
            String ip = m.group(1);
            String port = m.group(2);
            int portInt = StringOperation.getNumbers(port);
            // Repeated RTP-Info with the same endpoint leaves the running transport and injector
            // alone.
            if(null == serIp || !serIp.equals(ip)||serPort != portInt){
                res = true;
                serIp = ip;
                serPort = portInt;
                dataTransport = new UdpRtpTransport(serIp, serPort, localIp, localPort,rtpSocket,rtcpSocket,  rtspClient.getSession(),rtspClient.getRtspLocalPort());
            }else{
                Log.i(TAG, "rtp info is not changed!");
            }
        }
        return res;
    }
    
    private void pausePlay(){
        Log.i(TAG, "pause play");
        if(null!=inject)
            inject.pause();
        nativePlayer.pause();
    }
    
    /**
     * reset is true when leaving pause for a seek or rate change, so the native player is reset
     * before it resumes.
     */
    private void resumePlay(boolean reset){
        Log.i(TAG, "resume play");
        if(null!=inject){
            inject.resume();
        }
        if( reset )
            nativePlayer.reset();
        nativePlayer.resume();
    }
    
    /**
     * Runs after every successful playByRange and rebuild. Stopping the old agent with true stops
     * the shared native player and clears its cached TS info, so the next setTsInfo reaches native
     * code.
     */
    private void startPlay(){
        Log.i(TAG, "start play");
        // 1. open native player
        nativePlayer.open();
        // 2. close last agent
        if(playerAgent!=null){
            playerAgent.stop(true);
            playerAgent = null;
        }
        // 3. open new agent
        playerAgent = new NativePlayerAgent();
        playerAgent.setPlayer(nativePlayer);
        // 4. start data reception
        if(null!=inject){
            inject.stop();
            inject = null;
        }
        inject = new IPDataInjector(dataTransport);
        inject.setPlayerAgent(playerAgent);
        inject.play();
    }
    
    /**
     * removeResource is handed to the agent and decides whether the native player is stopped;
     * closing happens only in release.
     */
    private void stopPlay(boolean removeResource){
        Log.i(TAG, "stop play " + removeResource);
        // 1. close player agent
        if(playerAgent!=null){
            playerAgent.stop(removeResource);
            playerAgent = null;
        }
        // 2. stop data reception
        if(null!=inject){
            inject.stop();
            inject = null;
        }
    }

    /**
     * Clears the AVCtrl mute for id 16 if set and stops the injector, but keeps the reference; a
     * later startPlay or stopPlay stops it again before dropping it.
     */
    @Override
    protected void destroyClient() {
        super.destroyClient();
        if (avctrl != null && avctrl.getMute(16)) {
            avctrl.setMute(16, false);
        }
        if(null!=inject){
            inject.stop();
        }
        // Forcing idle makes stop a no-op and sends the next play through playByRange.
        currentState = 0;
    }

    /**
     * Uses the Range start of the last RTSP response only for time format 1, truncated, e.g. 125.7
     * gives 125; any other format or no response gives -1.
     */
    @Override
    protected long getPlayPosition() {
        long re = -1;
        Status m = rtspClient.getResponse();
        if(m!=null){
            RtspHeaderGroup.HeaderRange range = m.getHeaderGroup().getRange();
            if(range.getTimeformat() == 1){
                Log.i(TAG, "double:"+range.getStart());
                re = (long)range.getStart();
            }
        }
        Log.i(TAG, "re get play position = " + re);
        return re;
    }

    @Override
    public int getRqstCnt() {
        return joinRTSPCnt;
    }

    @Override
    public boolean isMatch(String rqst) {
        return rqst.regionMatches(true,0, "rtsp://",0,"rtsp://".length());
    }

    /**
     * For a range key, npt=0-3600 sets startTime and endTime from StringOperation.getNumbers of
     * each side, and duration is their difference (3600 if those give 0 and 3600). Otherwise a
     * clock=start-end value is converted to Dates and stored as epoch seconds.
     */
    @Override
    protected void parseSdp(SDP sdp) {
        Log.i(TAG, "parse sdp ");
        Pattern p = Pattern.compile("([^:]*):\\s*([^\\r\\n]*)");
        for(String line : sdp.getA()){
            Matcher m = p.matcher(line);
            if(m.find()){
                String key = m.group(1);
                String value = m.group(2);
                Log.i(TAG, "key = " + key + ", value = " + value);
                if(key.regionMatches(true, 0, SDP_RANGE,0, SDP_RANGE.length())){
                    Log.i(TAG, "parse range from content");
                    // parse range
                    Pattern p2 = Pattern.compile("\\s*npt\\s*=\\s*([^-]*)\\s*-\\s*([^\\r\\n]*)");
                    Matcher m2 = p2.matcher(value);
                    if(m2.find()){
                        String st = m2.group(2);
                        endTime = StringOperation.getNumbers(st);
                        st = m2.group(1);
                        startTime = StringOperation.getNumbers(st);
                        Log.i(TAG, "startTime = " + startTime + ", endTime = " + endTime );
                        duration = (int)(endTime - startTime);
                    }else{
                        Pattern p3 = Pattern.compile("\\s*clock\\s*=\\s*([^-]*)\\s*-\\s*([^\\r\\n]*)");
                        Matcher m3 = p3.matcher(value);
                        if(m3.find()){
                            String endClock = m3.group(2);
                            Date endDate = ConvertDateUtil.convertTimeToDate(endClock);
                            String startClock = m3.group(1);
                            Date startDate = ConvertDateUtil.convertTimeToDate(startClock);
                            Log.i(TAG, "startRange = " + startClock + ", endRange = " + endClock );
                            // If either clock fails to convert, the earlier times and duration
                            // stay in place.
                            if(null !=startDate && null != endDate){
                                startTime = startDate.getTime()/1000;
                                endTime = endDate.getTime()/1000;
                                duration = (int)(endTime -startTime);
                                // When no position is set yet, the position starts at the end of
                                // the clock range and the current wall-clock time is noted in
                                // pointTimeMillis.
                                if(playPosition == 0){
                                    playPosition = endTime;
                                    pointTimeMillis = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                    Log.i(TAG, "duration = " + duration + ", playPosition = " + playPosition);
                }                
            }else{
                Log.e(TAG, "sdp format error -- " + line);
            }
        }
    }

    /**
     * Reads source= and server_port= and picks a DataTransport by spec only when the endpoint
     * differs. TCP builds on rtspClient and sets the shakeHands receive-response flag to false;
     * UDP and RTP/UDP build the same UdpRtpTransport and set it to true.
     */
    @Override
    protected boolean parseTransport(String transport) {
        boolean res = false;
        String ip = parseUrlItem(transport, "source=");
        String port = parseUrlItem(transport, "server_port=");
        int portInt = StringOperation.getNumbers(port);
        Log.i(TAG, "parse transport ip = " + ip + ", port = " + portInt + ", default port = " + serPort);
        if(null == serIp || !serIp.equals(ip)||serPort != portInt){
            serIp = ip;
            serPort = portInt;
            // No spec string contains another, so the order of these contains checks does not
            // change which branch runs.
            if(transport.contains(TRANSPORT_SPEC_TCP)){
                dataTransport = new TcpTransport(rtspClient);
                shakeHands.setReceiveResponseFlag(false);
            }else if(transport.contains(TRANSPORT_SPEC_RTP_TCP)){
                Log.e(TAG, "this transport is not support now!!" + transport);
            }else if(transport.contains(TRANSPORT_SPEC_UDP)){
                dataTransport = new UdpRtpTransport(serIp, serPort, localIp, localPort, rtpSocket,rtcpSocket, rtspClient.getSession(),rtspClient.getRtspLocalPort());
                shakeHands.setReceiveResponseFlag(true);
            }else if(transport.contains(TRANSPORT_SPEC_RTP_UDP)){
                dataTransport = new UdpRtpTransport(serIp, serPort, localIp, localPort, rtpSocket,rtcpSocket, rtspClient.getSession(),rtspClient.getRtspLocalPort());
                shakeHands.setReceiveResponseFlag(true);
            }else{
                Log.e(TAG, "error tranport!! " + transport);
                return res;
            }
            res = true;
        }else{
            Log.i(TAG, "transport is not changed!");
        }
        return res;
    }

    /**
     * Needs a non-idle state and a non-zero duration. Trickmode is left before the injector and
     * native player pause.
     */
    @Override
    public int pause() {
        int re = -1;
        Log.i(TAG, "pause currentState = " + currentState);
        if(currentState != 0 && duration != 0){
            re= super.pause();
            if(re == 0){
                if(currentState == 3){// clean up before trickmode state
                    nativePlayer.exitTrickmode();
                } 
                pausePlay();
                // Mode 1 (set by play when endTime is a valid absolute time) becomes 4;
                // setTime(-1) is the only path back to 1.
                switch(currentPlayMode){
                case 1:
                    currentPlayMode = 4;
                    break;
                }
                currentState = 2;
                
                re = 0;
            }
        }
        return re;
    }

    /**
     * From paused or trickmode it resumes. From idle it dispatches event 70, requests a null
     * range, picks mode 1 or 2 from endTime, and reports event (0, 2). From state 1 it returns -1.
     */
    @Override
    public synchronized int play() {
        Log.i(TAG, "play. currentState = " + currentState);
        int re = -1;
        switch(currentState){
        case 2:
        case 3:
            re = resume();
            break;
        case 0:
            dispatchEvent(new MPlayerEvent(70, 0));
            re = playByRange(null);
            if(re == 0){
                if(isValidAbsoluteTime(endTime)){
                    currentPlayMode = 1;
                }else{
                    currentPlayMode = 2;
                }
                currentState = 1;
                dispatchEvent(new MPlayerEvent(0, 2));
            }
            break;
        }
        return re;
    }

    /**
     * When the superclass call fails, startPlay is skipped and the existing agent and injector
     * stay as they were.
     */
    @Override
    protected synchronized int playByRange(String range) {
        int re = super.playByRange(range);
        if(re == 0){
            // start native player and new stream reception
            startPlay();                    
        }
        return re;
    }
    
    /**
     * 2101 maps to event 4 and 2102 to event 5 after a resume; any other code or a missing Notice
     * goes to processEvent(9, 7).
     */
    @Override
    protected void processAnnounceMsg(RtspMethod msg) {
        String notice = msg.getHeaderGroup().getNotice();
        Log.i(TAG, "get notice = " + notice);
        if(null!=notice&&notice.length()>0){
            int re = StringOperation.getNumbers(notice);
            if(NOTICE_CODE_End_of_Stream ==re){
                processEvent(4,re);
                return;
            }else if(NOTICE_CODE_Beginning_of_Stream == re){
                resume();
                processEvent(5,re);
                return;
            }
        }
        processEvent(9,7);
    }

    @Override
    protected boolean rebuild() {
        boolean re = super.rebuild();
        if(re ){
            startPlay();
            re = true;
        }
        return re;
    }

    /**
     * Stops first unless idle, then always closes the native player and dispatches event (1, 0);
     * the result reflects only the native close.
     */
    @Override
    public synchronized int release() {
        Log.i(TAG, "release. currentState = " + currentState);
        int re = 0;
        switch(currentState){
        case 0:
            break;
        default:
            stop();
        }
        re = nativePlayer.close()?0:-1;
        dispatchEvent(new MPlayerEvent(1, 0));
        return re;
    }

    /**
     * Idle and playing return 0 without the superclass call. Trickmode is reached only after
     * resumePlay, so from state 3 only trickmode is left; from pause both parts resume without a
     * reset.
     */
    @Override
    public int resume() {
        Log.i(TAG, "resume currentState = " + currentState);
        int re = -1;
        if(currentState == 0 || currentState == 1){
            re = 0;
        }else{
            re= super.resume();
            if(re == 0){
                if(currentState == 3){
                    nativePlayer.exitTrickmode();
                }else{
                    resumePlay(false);
                }
                currentState = 1;
                re = 0;
            }
        }
        return re;
    }
    
    /**
     * Codes 1, 2, 3, 5 and 7 all run the same transport check; other codes are ignored.
     */
    @Override
    protected void sendSuccessCb(int method, RtspMethod msg) {
        Log.i(TAG, "sendSuccessCb " + method);
        switch(method){
        case 1:
        case 5:
            checkTransportParame(msg);
            break;
        case 2:
        case 7:
            checkTransportParame(msg);
            break;
        case 3:
            checkTransportParame(msg);
            break;
        }
    }

    /**
     * Needs a non-zero duration and a non-idle state; after success mode 1 becomes 4 and the state
     * becomes 3.
     */
    @Override
    public int setRate(double rate) {
        int re = -1;
        Log.i(TAG, "setRate currentState = " + currentState);
        if(duration != 0 ){
            // process before setrate 
            Log.i(TAG, "currentState = " + currentState);
            switch(currentState){
            case 0:
                return re;
            case 2:
                // reset agent
                resumePlay(true);
                break;
            }
            re = super.setRate(rate);
            if(re == 0){
                switch(currentPlayMode){
                
                case 1:
                    currentPlayMode = 4;
                    break;
                }
                // Only a playing stream enters trickmode here; in state 3 the native player is
                // already in it.
                if(currentState == 1){
                    nativePlayer.enterTrickmode();
                }
                currentState = 3;
                
                re = 0;
            }
        }
        return re;
    }

    /**
     * Always returns 0, whatever the state.
     */
    @Override
    public int setResource(String url) {
        Log.i(TAG, "set resource = " + url + ", currentState = " + currentState);
        this.url = url;
        super.setResource(url);
        return 0;
    }

    /**
     * From idle, a seek starts playback at the converted range and moves mode 0 to 2 and mode 1 to
     * 4. Otherwise the superclass seek runs, trickmode is left, and the state ends as 1.
     */
    @Override
    public int setTime(long rqstTime) {
        int re = -1;
        Log.i(TAG, "setTime currentState = " + currentState);
        switch(currentState){
        case 0:
            dispatchEvent(new MPlayerEvent(70, 0));
            if(playByRange(convertRange(rqstTime)) == 0){
                switch(currentPlayMode){
                case 0:
                    currentPlayMode = 2;
                    break;
                case 1:
                    currentPlayMode = 4;
                    break;
                }
                currentState = 1;
                dispatchEvent(new MPlayerEvent(0, 2));
                re = 0;
            }
            break;
        case 2:
            // reset agent, then fall through to seek
            resumePlay(true);
        default:
            re = super.setTime(rqstTime);
            if(re == 0){
                switch(currentPlayMode){
                case 1:
                    currentPlayMode = 4;
                    break;
                case 4:
                    if(rqstTime == -1){
                        currentPlayMode = 1;
                    }
                    break;
                }
                if(currentState == 3){
                    nativePlayer.exitTrickmode();
                }
                currentState = 1;
                re = 0;
            }
            break;
           
        }
        return re;
    }
    
    /**
     * rebuild is passed as removeResource, so the native player is stopped only when it is true.
     */
    @Override
    public synchronized int stop(boolean rebuild) {
        int re = 0;
        Log.i(TAG, "stop currentState = " + currentState);
        if(currentState != 0){// only perform the process when not idle
            stopPlay(rebuild);
            // Clearing the endpoint makes the next accepted Transport or RTP-Info header build a
            // fresh transport.
            dataTransport = null;
            serIp = null;
            serPort = 554;
            currentPlayMode = 0;
            currentState = 0;
            if (avctrl != null && avctrl.getMute(16)) {
                avctrl.setMute(16, false);
            }
            re = super.stop();
        }
        return re;
    }
    
}
