/*
 * Stand-in for the box's channel scan engine (it drives the tuner and the demux): for each
 * frequency it tunes the tuner stand-in, reads the PAT, the SDT and each programme's PMT of the
 * stream received through the SI cache, and reports the programmes found, with the frequency,
 * symbol rate and modulation they are on. A frequency with no signal gives no programme. The NIT
 * scan types first read the NIT on the first frequency and scan the frequencies its cable delivery
 * descriptors list. Saving the result writes the transports and services found into the data
 * manager's provider (DataManagerContract).
 */
package com.ralsadex.matrix.scan.service;

import android.app.ActivityThread;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.ralsadex.matrix.scan.api.Program;
import com.ralsadex.matrix.scan.api.ScanContract;
import com.ralsadex.matrix.scan.api.ScanEventContract;
import com.ralsadex.matrix.sections.api.Demux;
import com.ralsadex.matrix.sicache.api.SiCache;
import com.ralsadex.matrix.sicache.descriptors.CABLE_DELIVERY_SYSTEM_descriptor;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.SERVICE_descriptor;
import com.ralsadex.matrix.sicache.tables.NIT;
import com.ralsadex.matrix.sicache.tables.PAT;
import com.ralsadex.matrix.sicache.tables.PMT;
import com.ralsadex.matrix.sicache.tables.SDT;
import com.ralsadex.matrix.tuning.service.TuningService;
import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract;
import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract.CableTransport;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScanEngineService extends Service {
    private static final String TAG = "ScanEngineService";

    @Override
    public IBinder onBind(Intent intent) {
        return new ScanEngineServiceBinder();
    }

    public static class ScanEngineServiceBinder extends IRemoteScanEngine.Stub {
        private final RemoteCallbackList<IRemoteScanListener> listeners = new RemoteCallbackList<IRemoteScanListener>();
        private final List<Program[]> result = new ArrayList<Program[]>();
        /* transport_stream_id and original_network_id of each frequency of the result */
        private final List<int[]> ids = new ArrayList<int[]>();
        private Thread worker;
        private volatile boolean cancelled;

        @Override
        public void addScanListener(IRemoteScanListener listener) {
            listeners.register(listener);
        }

        @Override
        public void removeScanListener(IRemoteScanListener listener) {
            listeners.unregister(listener);
        }

        @Override
        public synchronized void startScan(final int scanType, final TuningParameters[] tps) {
            cancel();
            clearResult();
            cancelled = false;
            worker = new Thread("scan") {
                @Override
                public void run() {
                    report(ScanEventContract.EVENT_SCAN_START, tps.length, null, null);
                    TuningParameters[] list = tps;
                    if ((scanType == ScanContract.SCAN_TYPE_NIT || scanType == ScanContract.SCAN_TYPE_NITSDT)
                            && tps.length > 0) {
                        list = readNIT(tps[0]);
                        report(ScanEventContract.EVENT_SCAN_NIT_DONE, list.length, tps[0], null);
                    }
                    List<Program> all = new ArrayList<Program>();
                    for (TuningParameters tp : list) {
                        if (cancelled) {
                            break;
                        }
                        report(ScanEventContract.EVENT_SCAN_FREQUENCE_START, list.length, tp, null);
                        int[] id = {-1, -1};
                        Program[] found = scan(tp, id);
                        synchronized (result) {
                            result.add(found);
                            ids.add(id);
                        }
                        for (Program p : found) {
                            all.add(p);
                        }
                        report(ScanEventContract.EVENT_SCAN_FREQUENCE_END, list.length, tp, found);
                    }
                    report(ScanEventContract.EVENT_SCAN_END, list.length, null, all.toArray(new Program[0]));
                }
            };
            worker.start();
        }

        @Override
        public void cancel() {
            Thread t = worker;
            cancelled = true;
            if (t != null && t != Thread.currentThread()) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        /** Writes each frequency with programmes into the data manager, in place of what it held for that frequency. */
        @Override
        public boolean saveResult() {
            ContentResolver cr = ActivityThread.currentApplication().getContentResolver();
            boolean saved = false;
            synchronized (result) {
                for (int i = 0; i < result.size(); i++) {
                    Program[] found = result.get(i);
                    if (found.length == 0) {
                        continue;
                    }
                    String[] freq = {Integer.toString(found[0].tp_frequency)};
                    Cursor old = cr.query(CableTransport.TRANSPORT_URI, new String[] {CableTransport.tp_id},
                            CableTransport.tp_frequency + " = ?", freq, null);
                    while (old.moveToNext()) {
                        cr.delete(DataManagerContract.Service.SERVICE_URI,
                                DataManagerContract.Service.prog_tp_id + " = ?", new String[] {old.getString(0)});
                    }
                    old.close();
                    cr.delete(CableTransport.TRANSPORT_URI, CableTransport.tp_frequency + " = ?", freq);
                    ContentValues tp = new ContentValues();
                    tp.put(CableTransport.tp_frequency, found[0].tp_frequency);
                    tp.put(CableTransport.tp_symbolRate, found[0].tp_symbolRate);
                    tp.put(CableTransport.tp_modulationMode, found[0].tp_modulationMode);
                    tp.put(CableTransport.tp_tsId, ids.get(i)[0]);
                    tp.put(CableTransport.tp_originalNetworkId, ids.get(i)[1]);
                    String tpId = cr.insert(CableTransport.TRANSPORT_URI, tp).getLastPathSegment();
                    tp.put(CableTransport.tp_id, tpId);
                    cr.update(CableTransport.TRANSPORT_URI, tp, CableTransport._ID + " = ?", new String[] {tpId});
                    for (Program p : found) {
                        ContentValues v = new ContentValues();
                        v.put(DataManagerContract.Service.prog_tp_id, tpId);
                        v.put(DataManagerContract.Service.prog_tsId, ids.get(i)[0]);
                        v.put(DataManagerContract.Service.prog_networkId, ids.get(i)[1]);
                        v.put(DataManagerContract.Service.prog_serviceId, p.service_id);
                        v.put(DataManagerContract.Service.prog_service_name, p.sdt_service_name);
                        v.put(DataManagerContract.Service.prog_service_type, p.sdt_service_type);
                        v.put(DataManagerContract.Service.prog_pmt_pid, p.pmt_pid);
                        v.put(DataManagerContract.Service.prog_pcr_pid, p.pmt_PCR_PID);
                        v.put(DataManagerContract.Service.prog_audio_pid, p.pmt_audio_pid);
                        v.put(DataManagerContract.Service.prog_audio_type, p.pmt_audio_type);
                        v.put(DataManagerContract.Service.prog_vedio_pid, p.pmt_video_pid);
                        v.put(DataManagerContract.Service.prog_vedio_type, p.pmt_video_type);
                        v.put(DataManagerContract.Service.prog_scrambling_flag, p.sdt_free_CA_mode ? 1 : 0);
                        cr.insert(DataManagerContract.Service.SERVICE_URI, v);
                    }
                    saved = true;
                }
            }
            return saved;
        }

        @Override
        public void clearResult() {
            synchronized (result) {
                result.clear();
                ids.clear();
            }
        }

        /** The number of programmes found on the frequency of the given index in the last scan. */
        @Override
        public int getServiceCount(int tpIndex) {
            synchronized (result) {
                return tpIndex >= 0 && tpIndex < result.size() ? result.get(tpIndex).length : 0;
            }
        }

        /* the frequencies the cable delivery descriptors of the NIT received on tp list */
        private static TuningParameters[] readNIT(TuningParameters tp) {
            List<TuningParameters> list = new ArrayList<TuningParameters>();
            File ts = TuningService.tune(tp);
            if (ts == null) {
                return new TuningParameters[0];
            }
            SiCache cache = new SiCache();
            cache.init();
            cache.loadNIT(0);
            receive(ts);
            for (NIT nit : cache.getNIT()) {
                for (NIT.transport t : nit.getTransports()) {
                    Descriptor[] d = t.descriptors.findDescriptorByTag(CABLE_DELIVERY_SYSTEM_descriptor.DESCRIPTOR_TAG);
                    if (d != null) {
                        CABLE_DELIVERY_SYSTEM_descriptor c = (CABLE_DELIVERY_SYSTEM_descriptor) d[0];
                        list.add(new CableTuningParameters(c.getFrequency(), c.getSymbolRate(), c.getModulation()));
                    }
                }
            }
            cache.uninit();
            return list.toArray(new TuningParameters[0]);
        }

        private static Program[] scan(TuningParameters tp, int[] id) {
            File ts = TuningService.tune(tp);
            List<Program> programs = new ArrayList<Program>();
            if (ts == null) {
                return new Program[0];
            }
            SiCache cache = new SiCache();
            cache.init();
            cache.loadPAT(0);
            cache.loadSDTActual(0);
            receive(ts);
            PAT[] pats = cache.getPAT();
            for (PAT pat : pats) {
                for (PAT.program pp : pat.getPrograms()) {
                    if (pp.program_number != 0) {
                        cache.loadPMT(pp.program_number, 0);
                    }
                }
            }
            receive(ts);
            SDT[] sdts = cache.getSDTActual();
            if (pats.length > 0) {
                id[0] = pats[0].get_transport_stream_id();
            }
            if (sdts.length > 0) {
                id[1] = sdts[0].get_original_network_id();
            }
            CableTuningParameters cable = (CableTuningParameters) tp;
            for (PAT pat : pats) {
                for (PAT.program pp : pat.getPrograms()) {
                    if (pp.program_number == 0) {
                        continue;
                    }
                    Program p = new Program();
                    p.tp_frequency = cable.getFrequenceInHz();
                    p.tp_symbolRate = cable.getSymbolRateInSymbolPerSecond();
                    p.tp_modulationMode = cable.getQamModulationMode();
                    p.service_id = pp.program_number;
                    p.pmt_pid = pp.PID;
                    for (PMT pmt : cache.getPMT(pp.program_number)) {
                        p.pmt_PCR_PID = pmt.get_PCR_PID();
                        for (PMT.elementaryStream es : pmt.getStreams()) {
                            if (isVideo(es.stream_type) && p.pmt_video_pid < 0) {
                                p.pmt_video_pid = es.elementary_PID;
                                p.pmt_video_type = es.stream_type;
                            } else if (isAudio(es.stream_type) && p.pmt_audio_pid < 0) {
                                p.pmt_audio_pid = es.elementary_PID;
                                p.pmt_audio_type = es.stream_type;
                            }
                        }
                    }
                    for (SDT sdt : sdts) {
                        for (SDT.service sv : sdt.getServices()) {
                            if (sv.service_id != p.service_id) {
                                continue;
                            }
                            p.sdt_free_CA_mode = sv.free_CA_mode;
                            Descriptor[] d = sv.descriptors.findDescriptorByTag(SERVICE_descriptor.DESCRIPTOR_TAG);
                            if (d != null && d.length > 0) {
                                SERVICE_descriptor sd = new SERVICE_descriptor(d[0].getData());
                                p.sdt_service_type = sd.getServiceType();
                                p.sdt_service_name = sd.getServiceName();
                            }
                        }
                    }
                    programs.add(p);
                }
            }
            cache.uninit();
            return programs.toArray(new Program[0]);
        }

        /* the stream goes through the demux to the filters the cache has set */
        private static void receive(File ts) {
            try {
                InputStream in = new FileInputStream(ts);
                try {
                    Demux.getInstance().feedTransportStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + ts, e);
            }
        }

        private static boolean isVideo(int streamType) {
            return streamType == 0x01 || streamType == 0x02 || streamType == 0x10 || streamType == 0x1b
                    || streamType == 0x42;
        }

        private static boolean isAudio(int streamType) {
            return streamType == 0x03 || streamType == 0x04 || streamType == 0x0f || streamType == 0x11
                    || streamType == 0x81;
        }

        private void report(final int event, final int tpCount, final TuningParameters tp, final Program[] programs) {
            IRemoteScanEvent evt = new IRemoteScanEvent.Stub() {
                @Override
                public int getEvent() {
                    return event;
                }

                @Override
                public int getTpCount() {
                    return tpCount;
                }

                @Override
                public TuningParameters getTuningParameters() {
                    return tp;
                }

                @Override
                public Program[] getPrograms() {
                    return programs;
                }
            };
            synchronized (listeners) {
                int n = listeners.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        listeners.getBroadcastItem(i).ScanUpdate(evt);
                    } catch (Exception e) {
                        Log.e(TAG, "listener failed", e);
                    }
                }
                listeners.finishBroadcast();
            }
        }
    }
}
