/*
 * Player parameters identified either by tuning data plus a service id, or by original network,
 * transport stream and service ids; each field the chosen constructor does not set keeps its
 * default 0 or null.
 */
package com.ralsadex.matrix.play.api;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class DAVICPlayerParam extends BasePlayerParam {

    public DAVICPlayerParam(TuningParameters param, int serviceId) {
        tuningParameters = param;
        this.serviceId = serviceId;
    }

    public DAVICPlayerParam(int onId, int tsId, int serviceId) {
        this.onid = onId;
        this.tsid = tsId;
        this.serviceId = serviceId;
    }

}
