/*
 * Stand-in for the box's tuner service: one cable (DVB-C) front end. The cable is a directory (the
 * setting persist.sys.dvb.cable) holding the transport stream carried on each frequency as the file
 * <frequency in Hz>.ts; the tuner locks on a frequency whose file is there, and reports a full
 * signal while locked, none otherwise.
 */
package com.ralsadex.matrix.tuning.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.os.SystemProperties;

import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.Tuner;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

import java.io.File;

public class TuningService extends Service {
    public static final String KEY_CABLE = "persist.sys.dvb.cable";
    private static volatile boolean locked;

    /** Tunes the front end; returns the transport stream it receives, or null when there is no signal. */
    public static File tune(TuningParameters tp) {
        File ts = null;
        if (tp instanceof CableTuningParameters) {
            ts = new File(SystemProperties.get(KEY_CABLE, "/data/dvb/cable"),
                    ((CableTuningParameters) tp).getFrequenceInHz() + ".ts");
        }
        locked = ts != null && ts.isFile();
        return locked ? ts : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TunerManagerBinder();
    }

    public static class TunerManagerBinder extends IRemoteTunerManager.Stub {
        private final IRemoteTuner tuner = new TunerBinder();

        @Override
        public int getTunerNumbers() {
            return 1;
        }

        @Override
        public IRemoteTuner getTunerByIndex(int index) {
            return index == 0 ? tuner : null;
        }
    }

    public static class TunerBinder extends IRemoteTuner.Stub {
        @Override
        public int getDeliverySystemType() {
            return Tuner.DELIVERY_SYSTEM_CABLE;
        }

        @Override
        public int getSignalQuality() {
            return locked ? 100 : 0;
        }

        @Override
        public int getSignalStrength() {
            return locked ? 100 : 0;
        }

        @Override
        public int getBitErrorRate() {
            return 0;
        }
    }
}
