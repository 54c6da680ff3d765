/*
 * A concrete tuner controller that holds only a log tag; its tune override returns at once without
 * reading the given parameters.
 */
package com.ralsadex.tvservice.imp.dtv.tuning;

import com.ralsadex.tvservice.api.dtv.tuning.TunerController;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class TunerControllerImp extends TunerController {
	private String TAG = TunerControllerImp.class.getSimpleName();
	@Override
	public void tune(TuningParameters param) throws IllegalArgumentException {
	}

}
