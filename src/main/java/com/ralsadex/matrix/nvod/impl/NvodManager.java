package com.ralsadex.matrix.nvod.impl;

import android.util.Log;

import com.ralsadex.matrix.nvod.api.BaseService;
import com.ralsadex.matrix.nvod.api.INvodListener;
import com.ralsadex.matrix.nvod.api.NvodEvent;
import com.ralsadex.matrix.nvod.api.ReferenceEvent;
import com.ralsadex.matrix.nvod.api.ReferenceService;
import com.ralsadex.matrix.nvod.api.TimeShiftedEvent;
import com.ralsadex.matrix.nvod.api.TimeShiftedService;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.api.ISiListener;
import com.ralsadex.matrix.sicache.api.SiCache;
import com.ralsadex.matrix.sicache.api.SiEvent;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;
import com.ralsadex.matrix.sicache.descriptors.NVOD_reference_descriptor;
import com.ralsadex.matrix.sicache.descriptors.SERVICE_descriptor;
import com.ralsadex.matrix.sicache.descriptors.ShortEventDescriptor;
import com.ralsadex.matrix.sicache.descriptors.Time_Shifted_Event_Descriptor;
import com.ralsadex.matrix.sicache.descriptors.Time_shifted_service_descriptor;
import com.ralsadex.matrix.sicache.tables.EIT;
import com.ralsadex.matrix.sicache.tables.SDT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NVOD over the SI cache: a scan monitors the actual SDT; its NVOD reference services (service type
 * 0x04 or an NVOD_reference_descriptor) and time-shifted services (time_shifted_service_descriptor)
 * have their EIT (present/following and schedule) monitored. Reference events are the events of a
 * reference service; a time-shifted event is an event of a time-shifted service whose
 * time_shifted_event_descriptor names the reference service and event it repeats.
 */
public class NvodManager {
    private static final String TAG = "NvodManager";
    private static final int SERVICE_TYPE_NVOD_REFERENCE = 0x04;
    private static final int TAG_SDT = 1, TAG_EIT = 2;

    private static NvodManager instance;

    private final List<INvodListener> listeners = new CopyOnWriteArrayList<INvodListener>();
    private final SiCache siCache = new SiCache();
    private final Set<Integer> monitored = new TreeSet<Integer>();
    private boolean scanning;

    private final ISiListener siListener = new ISiListener() {
        @Override
        public void SiUpdate(SiEvent event) {
            if (event.getTag().equals(Integer.valueOf(TAG_SDT))) {
                monitorEvents();
            } else if (event.getTag().equals(Integer.valueOf(TAG_EIT))) {
                BaseService service = findService(event.getTableIdExt());
                if (service != null) {
                    dispatch(new NvodEvent(NvodEvent.EVENT_SERVICE_UPDATED, service));
                }
            }
        }
    };

    private NvodManager() {
        siCache.setTag(TAG);
        siCache.init();
        siCache.addListener(siListener);
    }

    public static synchronized NvodManager getInstance() {
        if (instance == null) {
            instance = new NvodManager();
        }
        return instance;
    }

    public void addListener(INvodListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(INvodListener listener) {
        listeners.remove(listener);
    }

    public synchronized void startScan() {
        scanning = true;
        siCache.monitorSDTActual(TAG_SDT, 0x42, 0);
        monitorEvents();
    }

    public synchronized void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        siCache.cancelMonitorSDTActual();
        for (int serviceId : monitored) {
            siCache.cancelMonitorEITActualPF(serviceId);
            siCache.cancelMonitorEITActualSchedule(serviceId);
        }
        monitored.clear();
        dispatch(new NvodEvent(NvodEvent.EVENT_SCAN_FINISHED, null));
    }

    /** Forgets all NVOD services and events, and stops a scan. */
    public synchronized void clear() {
        stopScan();
        monitored.clear();
        siCache.uninit();
        siCache.init();
    }

    /** Reads the events of one service again. */
    public synchronized void reload(BaseService service) {
        int serviceId = service.getServiceId();
        siCache.monitorEITActualPF(serviceId, TAG_EIT, 0);
        siCache.monitorEITActualSchedule(serviceId, TAG_EIT, 0);
        monitored.add(serviceId);
    }

    public synchronized List<ReferenceService> getReferenceServices() {
        List<ReferenceService> list = new ArrayList<ReferenceService>();
        for (BaseService s : services()) {
            if (s instanceof ReferenceService) {
                list.add((ReferenceService) s);
            }
        }
        return list;
    }

    public synchronized List<ReferenceEvent> getReferenceEvents(ReferenceService service) {
        List<ReferenceEvent> list = new ArrayList<ReferenceEvent>();
        for (EIT.event e : events(service.getServiceId())) {
            list.add(new ReferenceEvent(service.getServiceId(), e.event_id, eventName(e), e.duration));
        }
        return list;
    }

    /** The showings of a reference event on the time-shifted services, earliest first. */
    public synchronized List<TimeShiftedEvent> getTimeShiftedEvents(ReferenceService service, ReferenceEvent event) {
        List<TimeShiftedEvent> list = new ArrayList<TimeShiftedEvent>();
        for (BaseService s : services()) {
            if (!(s instanceof TimeShiftedService)
                    || ((TimeShiftedService) s).getReferenceServiceId() != service.getServiceId()) {
                continue;
            }
            for (EIT.event e : events(s.getServiceId())) {
                byte[] d = first(e.descriptors, Time_Shifted_Event_Descriptor.DESCRIPTOR_TAG);
                if (d != null && d.length >= 6 && TableUtil.get2ByteInt(d, 2) == service.getServiceId()
                        && TableUtil.get2ByteInt(d, 4) == event.getEventId()) {
                    list.add(new TimeShiftedEvent(s.getServiceId(), e.event_id, service.getServiceId(),
                            event.getEventId(), e.start_time, e.duration));
                }
            }
        }
        Collections.sort(list, new Comparator<TimeShiftedEvent>() {
            @Override
            public int compare(TimeShiftedEvent a, TimeShiftedEvent b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
        return list;
    }

    public synchronized TimeShiftedService getTimeShiftedService(TimeShiftedEvent event) {
        BaseService s = findService(event.getServiceId());
        return s instanceof TimeShiftedService ? (TimeShiftedService) s : null;
    }

    private synchronized void monitorEvents() {
        if (!scanning) {
            return;
        }
        for (BaseService s : services()) {
            if (!monitored.contains(s.getServiceId())) {
                reload(s);
            }
        }
    }

    private BaseService findService(int serviceId) {
        for (BaseService s : services()) {
            if (s.getServiceId() == serviceId) {
                return s;
            }
        }
        return null;
    }

    /** The NVOD services of the actual SDT. */
    private List<BaseService> services() {
        List<BaseService> list = new ArrayList<BaseService>();
        for (SDT sdt : siCache.getSDTActual()) {
            for (SDT.service sv : sdt.getServices()) {
                byte[] sd = first(sv.descriptors, SERVICE_descriptor.DESCRIPTOR_TAG);
                SERVICE_descriptor service = sd == null ? null : new SERVICE_descriptor(sd);
                String name = service == null ? null : service.getServiceName();
                byte[] shifted = first(sv.descriptors, Time_shifted_service_descriptor.DESCRIPTOR_TAG);
                if (shifted != null && shifted.length >= 4) {
                    list.add(new TimeShiftedService(sdt.get_original_network_id(), sdt.get_table_id_extension(),
                            sv.service_id, name, TableUtil.get2ByteInt(shifted, 2)));
                } else if ((service != null && service.getServiceType() == SERVICE_TYPE_NVOD_REFERENCE)
                        || first(sv.descriptors, NVOD_reference_descriptor.DESCRIPTOR_TAG) != null) {
                    list.add(new ReferenceService(sdt.get_original_network_id(), sdt.get_table_id_extension(),
                            sv.service_id, name));
                }
            }
        }
        return list;
    }

    private List<EIT.event> events(int serviceId) {
        List<EIT.event> list = new ArrayList<EIT.event>();
        List<Integer> seen = new ArrayList<Integer>();
        List<EIT> eits = new ArrayList<EIT>();
        Collections.addAll(eits, siCache.getEITActualPF(serviceId));
        Collections.addAll(eits, siCache.getEITActualSchedule(serviceId));
        for (EIT eit : eits) {
            for (EIT.event e : eit.getEvents()) {
                if (!seen.contains(e.event_id)) {
                    seen.add(e.event_id);
                    list.add(e);
                }
            }
        }
        return list;
    }

    private static String eventName(EIT.event e) {
        byte[] d = first(e.descriptors, ShortEventDescriptor.DESCRIPTOR_TAG);
        return d == null ? null : new ShortEventDescriptor(d).getName();
    }

    private static byte[] first(DescriptorGroup group, int tag) {
        Descriptor[] found = group == null ? null : group.findDescriptorByTag(tag);
        return found == null || found.length == 0 ? null : found[0].getData();
    }

    private void dispatch(NvodEvent event) {
        Log.i(TAG, "event " + event.getEvent());
        for (INvodListener listener : listeners) {
            listener.nvodUpdate(event);
        }
    }
}
