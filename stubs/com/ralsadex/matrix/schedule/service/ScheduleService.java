/*
 * Stand-in for the middleware schedule (reminder/booking) service. Its binder interface has no
 * member any caller uses, so it only hands out the binder, made for the caller's context.
 */
package com.ralsadex.matrix.schedule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ScheduleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new ScheduleCtrlBinder(this);
    }

    public static class ScheduleCtrlBinder extends IRemoteSchedule.Stub {
        private final Context context;

        public ScheduleCtrlBinder(Context context) {
            this.context = context;
        }
    }
}
