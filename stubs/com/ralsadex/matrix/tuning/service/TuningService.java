/*
 * Stand-in for the box's tuner service: one cable (DVB-C) front end, which here has no RF input,
 * so it reports no signal (quality, strength 0) and no bit errors.
 */
package com.ralsadex.matrix.tuning.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsadex.tvservice.api.dtv.tuning.Tuner;

public class TuningService extends Service {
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
            return 0;
        }

        @Override
        public int getSignalStrength() {
            return 0;
        }

        @Override
        public int getBitErrorRate() {
            return 0;
        }
    }
}
