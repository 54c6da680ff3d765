/*
 * Holds the identifiers, elementary-stream PIDs, codecs and tuning data needed to play one digital
 * TV service, and carries them across processes as a Parcelable. createFromParcel rebuilds an
 * instance through the setters and reads the fields in exactly the order writeToParcel wrote them,
 * so the two methods must change together. equals treats two params as the same service when their
 * tuning data and service id match and their stream fields either agree or are all zero on one
 * side. Subclasses fill the protected fields directly from their own sources.
 */
package com.ralsadex.matrix.play.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class BasePlayerParam implements Parcelable {
    /**
     * Reads in writeToParcel's order: onid, tsid, serviceId, audioCodec, audioPID,
     * audioStreamType, videoCodec, videoPID, videoStreamType, pcrPID, the locked byte,
     * tuningParameters, then pmtPID; reordering either side shifts every later field.
     */
    public static Parcelable.Creator<BasePlayerParam> CREATOR = new Parcelable.Creator<BasePlayerParam>() {
        @Override
        public BasePlayerParam createFromParcel(Parcel source) {
            BasePlayerParam playerParam = new BasePlayerParam();
            playerParam.setOnId(source.readInt());
            playerParam.setTsId(source.readInt());
            playerParam.setServiceId(source.readInt());
            playerParam.setAudioCodec(source.readInt());
            playerParam.setAudioPID(source.readInt());
            playerParam.setAudioStreamType(source.readInt());
            playerParam.setVideoCodec(source.readInt());
            playerParam.setVideoPID(source.readInt());
            playerParam.setVideoStreamType(source.readInt());
            playerParam.setPcrPID(source.readInt());
            // Stored as one byte, 1 for locked and 0 otherwise, to match writeToParcel; any other
            // byte value reads as unlocked.
            playerParam.setLocked(source.readByte() == 1 ? true : false);
            // Uses the TuningParameters class loader so that the concrete subclass that was
            // written, such as CableTuningParameters, can be resolved; a null written by
            // writeParcelable reads back as null.
            playerParam.setTuningParameters((TuningParameters) source.readParcelable(TuningParameters.class
                    .getClassLoader()));
            playerParam.setPMTPID(source.readInt());
            return playerParam;
        }

        @Override
        public BasePlayerParam[] newArray(int size) {
            return new BasePlayerParam[size];
        }
    };

    protected final String TAG = "BasePlayerParam";

    // 音频编码格式
    public final int AUDIO_CODEC_MPEG = 3;
    public final int AUDIO_CODEC_MP3 = 4;
    public final int AUDIO_CODEC_AAC = 0x0F;
    public final int AUDIO_CODEC_AAC_PLUS = 0x11;
    public final int AUDIO_CODEC_AC3 = 0X81;
    public final int AUDIO_CODEC_AC3_PLUS = 0x06;

    // 视频编码格式
    public final int VIDEO_CODEC_MPEG1 = 0;
    public final int VIDEO_CODEC_MPEG2 = 1;
    public final int VIDEO_CODEC_H264 = 2;
    public final int VIDEO_CODEC_AVS = 3;
    public final int VIDEO_CODEC_WMV = 4;
    public final int VIDEO_CODEC_MPEG4 = 5;
    public final int VIDEO_CODEC_VC1 = 6;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a CursorPlayerParam never equals an
        // IPQAMPlayerParam that has identical fields.
        if (getClass() != obj.getClass())
            return false;
        BasePlayerParam other = (BasePlayerParam) obj;
        // Both null counts as a match; otherwise TuningParameters.equals decides.
        if (tuningParameters == null ? other.tuningParameters != null
                : !tuningParameters.equals(other.tuningParameters)) {
            return false;
        }
        // Same service matches if all stream fields are equal, or if either side has no stream fields set
        if (!(serviceId == other.getServiceId() && audioPID == other.getAudioPID()
                        && audioStreamType == other.getAudioStreamType()
                        && audioCodec == other.getAudioCodec() && videoCodec == other.getVideoCodec()
                        && videoPID == other.getVideoPID() && videoStreamType == other.getVideoStreamType())
                && !(serviceId == other.getServiceId() && audioPID == 0 && audioStreamType == 0 && audioCodec == 0
                        && videoCodec == 0 && videoPID == 0 && videoStreamType == 0)
                && !(serviceId == other.getServiceId() && other.getAudioPID() == 0 && other.getAudioStreamType() == 0
                        && other.getAudioCodec() == 0 && other.getVideoCodec() == 0 && other.getVideoPID() == 0 && other
                        .getVideoStreamType() == 0)) {
            // Example: this has serviceId 101 and all six stream fields 0, while other has
            // serviceId 101, audioPID 512 and videoPID 513; the second clause holds, so the two
            // compare equal. onid, tsid, pcrPID, pmtPID and isLocked are never compared.
            return false;
        }
        return true;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public int getAudioPID() {
        return audioPID;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    public int getOnid() {
        return onid;
    }

    public int getPMTPID() {
        return pmtPID;
    }

    public int getPcrPID() {
        return pcrPID;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getTsid() {
        return tsid;
    }

    public TuningParameters getTuningParameters() {
        return tuningParameters;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public int getVideoPID() {
        return videoPID;
    }

    public int getVideoStreamType() {
        return videoStreamType;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Logs frequency, symbol rate and modulation only when the tuning data is
     * CableTuningParameters; the service line is logged in every case.
     */
    void printPlayerInfo() {
        if (tuningParameters instanceof CableTuningParameters) {
            CableTuningParameters param = (CableTuningParameters) tuningParameters;
            Log.i(TAG, "tp info: fre=" + param.getFrequenceInHz() + ",symb="
                    + param.getSymbolRateInSymbolPerSecond() + ",modu=" + param.getQamModulationMode());
        }
        Log.i(TAG, "service info: service id = " + serviceId + ",aPID = " + audioPID + ",vPID = " + videoPID
                + ",pcrPID = " + pcrPID + ",aStreamType = " + audioStreamType + ",vStreamType = " + videoStreamType
                + ",pmtPID=" + pmtPID);
    }

    public void setAudioCodec(int audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioPID(int audioPID) {
        this.audioPID = audioPID;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setOnId(int onid) {
        this.onid = onid;
    }

    public void setPMTPID(int pid) {
        pmtPID = pid;
    }

    public void setPcrPID(int pcrPid) {
        this.pcrPID = pcrPid;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setTsId(int tsid) {
        this.tsid = tsid;
    }

    public void setTuningParameters(TuningParameters tuningParameters) {
        this.tuningParameters = tuningParameters;
    }

    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoPID(int videoPID) {
        this.videoPID = videoPID;
    }

    public void setVideoStreamType(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onid);
        dest.writeInt(tsid);
        dest.writeInt(serviceId);
        dest.writeInt(audioCodec);
        dest.writeInt(audioPID);
        dest.writeInt(audioStreamType);
        dest.writeInt(videoCodec);
        dest.writeInt(videoPID);
        dest.writeInt(videoStreamType);
        dest.writeInt(pcrPID);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        // Passes flags on so the nested parcelable writes with the same flags; a null
        // tuningParameters is written as null and read back as null.
        dest.writeParcelable(tuningParameters, flags);
        dest.writeInt(pmtPID);
    }

    /**
     * Not initialised explicitly, so like every int field here it starts at 0; equals treats an
     * all-zero set of stream fields as unspecified.
     */
    protected int audioCodec;
    // 音频编码的PID
    protected int audioPID = 0;
    // 音频编码的stream type
    protected int audioStreamType = 0;
    protected int onid = 0;
    // 是否已经加密输出
    protected boolean isLocked;
    protected int pcrPID = 0;
    // Program Map table PID
    protected int pmtPID;
    protected int serviceId;

    // Transport Streame ID
    protected int tsid = 0;
    // 调谐数据中的参数，例如，DVB-C的调谐数据
    protected TuningParameters tuningParameters;
    protected int videoCodec;
    // 视频编码的PID
    protected int videoPID = 0;
    // 视频编码的stream type
    protected int videoStreamType = 0;
}
