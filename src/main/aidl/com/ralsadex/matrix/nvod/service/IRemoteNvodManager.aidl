package com.ralsadex.matrix.nvod.service;

import com.ralsadex.matrix.nvod.api.BaseService;
import com.ralsadex.matrix.nvod.api.ReferenceEvent;
import com.ralsadex.matrix.nvod.api.ReferenceService;
import com.ralsadex.matrix.nvod.api.TimeShiftedEvent;
import com.ralsadex.matrix.nvod.api.TimeShiftedService;
import com.ralsadex.matrix.nvod.service.IRemoteNvodListener;

interface IRemoteNvodManager {
    void addListener(IRemoteNvodListener listener);
    void removeListener(IRemoteNvodListener listener);
    void startScan();
    void stopScan();
    void clear();
    void reload(in BaseService service);
    List<ReferenceService> getReferenceServices();
    List<ReferenceEvent> getReferenceEvents(in ReferenceService service);
    List<ReferenceEvent> getReferenceEventsByName(String name);
    List<TimeShiftedEvent> getTimeShiftedEvents(in ReferenceService service, in ReferenceEvent event);
    TimeShiftedService getTimeShiftedService(in TimeShiftedEvent event);
}
