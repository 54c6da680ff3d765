/*
 * Holds what is needed to start playback of one service: the tuning parameters of its transport,
 * service and stream ids, PIDs, stream types, codecs and a lock flag. Values are filled through
 * setters, or directly by subclasses, and the object is then handed to DVBPlayer.play; nothing
 * here checks ranges. equals decides whether two parameter sets name the same playback, and
 * printPlayerInfo logs the current values.
 */
package com.ralsadex.tvservice.api.dtv.play;

import android.util.Log;

import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class BasePlayerParam {
    /**
     * May be null; equals and printPlayerInfo both allow for that.
     */
    protected TuningParameters tuningParameters;
    protected int serviceId;
    protected boolean isLocked;

    public TuningParameters getTuningParameters() {
        return tuningParameters;
    }

    public void setTuningParameters(TuningParameters tuningParameter) {
        tuningParameters = tuningParameter;
    }

    /**
     * Stream fields default to 0. equals treats a param whose six stream fields (both PIDs, both
     * stream types, both codecs) are all 0 as matching any stream settings.
     */
    protected int onid = 0;
    protected int tsid = 0;
    protected int audioPID = 0;
    protected int videoPID = 0;
    protected int pcrPID = 0;
    /**
     * pmtPID, audioCodec and videoCodec have no initializer but still start at 0, like any int
     * field.
     */
    protected int pmtPID;
    protected int audioStreamType = 0;
    protected int audioCodec;
    protected int videoStreamType = 0;
    protected int videoCodec;
    /**
     * A subclass may hide this with its own TAG, but printPlayerInfo refers to this field and so
     * logs under the BasePlayerParam name.
     */
    protected final String TAG = BasePlayerParam.class.getSimpleName();
    public final int AUDIO_CODEC_MPEG = 0x03;
    public final int AUDIO_CODEC_MP3 = 0x04;
    public final int AUDIO_CODEC_AAC = 0x0F;
    public final int AUDIO_CODEC_AAC_PLUS = 0x11;
    public final int AUDIO_CODEC_AC3 = 0x81;
    public final int AUDIO_CODEC_AC3_PLUS = 0x06;

    public final int VIDEO_CODEC_MPEG1 = 0x00;
    public final int VIDEO_CODEC_MPEG2 = 0x01;
    public final int VIDEO_CODEC_H264 = 0x02;
    public final int VIDEO_CODEC_AVS = 0x03;
    public final int VIDEO_CODEC_WMV = 0x04;
    public final int VIDEO_CODEC_MPEG4 = 0x05;
    public final int VIDEO_CODEC_VC1 = 0x06;

    public int getServiceId() {
        return serviceId;
    }

    public int getOnid() {
        return onid;
    }

    public int getTsid() {
        return tsid;
    }

    public void setServiceId(int id) {
        serviceId = id;
    }

    public void setOnId(int id) {
        onid = id;
    }

    public void setTsId(int id) {
        tsid = id;
    }

    public int getPMTPID() {
        return pmtPID;
    }

    public void setPMTPID(int id) {
        pmtPID = id;
    }

    public int getAudioPID() {
        return audioPID;
    }

    public void setAudioPID(int pid) {
        audioPID = pid;
    }

    public int getVideoPID() {
        return videoPID;
    }

    public void setVideoPID(int pid) {
        videoPID = pid;
    }

    public int getPcrPID() {
        return pcrPID;
    }

    public void setPcrPID(int pid) {
        pcrPID = pid;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public int getVideoStreamType() {
        return videoStreamType;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(int codec) {
        audioCodec = codec;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(int codec) {
        videoCodec = codec;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    /**
     * Package-private, so only classes in this package can call it.
     */
    void printPlayerInfo() {
        // Transport details are logged only for cable parameters. A null tuningParameters fails
        // instanceof and is skipped, so no null check is needed.
        if (tuningParameters instanceof CableTuningParameters) {
            CableTuningParameters tuningParameter = (CableTuningParameters) tuningParameters;
            Log.i(TAG, "tp info: fre=" + tuningParameter.getFrequenceInHz() + ",symb="
                    + tuningParameter.getSymbolRateInSymbolPerSecond() + ",modu="
                    + tuningParameter.getQamModulationMode());
        }
        Log.i(TAG, "service info: service id = " + serviceId + ",aPID = " + audioPID + ",vPID = "
                + videoPID + ",pcrPID = " + pcrPID + ",aStreamType = " + audioStreamType
                + ",vStreamType = " + videoStreamType + ",pmtPID=" + pmtPID);
    }

    /**
     * Equal when the tuning parameters and service id match and either all stream fields match
     * or one side has no stream fields set.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity and class checks come first. Because getClass must match exactly, a
        // CursorPlayerParam never equals an IPQAMPlayerParam, even when their values are
        // identical.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        BasePlayerParam other = (BasePlayerParam) obj;

        // Tuning parameters must match through their own equals, with two nulls counting as equal;
        // a mismatch ends the check here.
        if (tuningParameters == null ? other.tuningParameters != null
                : !tuningParameters.equals(other.tuningParameters)) {
            return false;
        }
        // serviceId must match in every clause, while onid, tsid, pcrPID, pmtPID and isLocked are
        // never compared. Example: A has serviceId 5 and audioPID 0x100; B has serviceId 5, all
        // stream fields 0 and the same tuning. The first clause fails on audioPID and the second
        // fails because A's audioPID is nonzero. The third holds for B, so the result is true.
        if ((serviceId == other.getServiceId() && audioPID == other.getAudioPID()
                && audioStreamType == other.getAudioStreamType()
                && audioCodec == other.getAudioCodec() && videoCodec == other.getVideoCodec()
                && videoPID == other.getVideoPID() && videoStreamType == other.getVideoStreamType())
                || (serviceId == other.getServiceId() && audioPID == 0 && audioStreamType == 0
                        && audioCodec == 0 && videoCodec == 0 && videoPID == 0 && videoStreamType == 0)
                || (serviceId == other.getServiceId() && other.getAudioPID() == 0
                        && other.getAudioStreamType() == 0 && other.getAudioCodec() == 0
                        && other.getVideoCodec() == 0 && other.getVideoPID() == 0 && other.getVideoStreamType() == 0)) {
            return true;
        }

        return false;
    }

}
