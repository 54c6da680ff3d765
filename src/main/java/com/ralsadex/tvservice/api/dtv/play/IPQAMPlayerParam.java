/*
 * Player parameters set directly from the given tuning parameters plus either a service id or
 * explicit stream values.
 */
package com.ralsadex.tvservice.api.dtv.play;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class IPQAMPlayerParam extends BasePlayerParam {

    /**
     * Stream fields stay 0, so equals matches this against any param with the same tuning and
     * service id.
     */
    public IPQAMPlayerParam(TuningParameters tunperParam, int serviceId) {
        this.tuningParameters = tunperParam;
        this.serviceId = serviceId;
    }

    /**
     * serviceId stays 0, and the stream types are not set.
     */
    public IPQAMPlayerParam(TuningParameters tunperParam, int audioPID, int videoPID, int pcrPID,
            int audioCodec, int videoCodec) {
        this.tuningParameters = tunperParam;
        this.audioPID = audioPID;
        this.videoPID = videoPID;
        this.pcrPID = pcrPID;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
    }

}
