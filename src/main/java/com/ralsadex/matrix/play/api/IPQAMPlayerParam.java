/*
 * Player parameters built from tuning data plus either a service id or explicit PIDs and codecs.
 */
package com.ralsadex.matrix.play.api;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class IPQAMPlayerParam extends BasePlayerParam {

	public IPQAMPlayerParam(TuningParameters param,  int serviceId) {
		this.tuningParameters = param;
		this.serviceId = serviceId;
	}
	/**
	 * This form leaves serviceId and both stream types at 0.
	 */
	public IPQAMPlayerParam(TuningParameters param, int aPID, int vPID,
			int pcrPID, int aCodec, int vCodec) {
		this.tuningParameters = param;
		this.audioPID = aPID;
		this.videoPID = vPID;
		this.pcrPID = pcrPID;
		this.audioCodec = aCodec;
		this.videoCodec = vCodec;

	}


}
