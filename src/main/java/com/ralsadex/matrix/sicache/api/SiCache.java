package com.ralsadex.matrix.sicache.api;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.sections.api.Demux;
import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.service.IRemoteFilter;
import com.ralsadex.matrix.sections.service.IRemoteFilterEvent;
import com.ralsadex.matrix.sections.service.IRemoteFilterListener;
import com.ralsadex.matrix.sicache.config.SiCacheConfig;
import com.ralsadex.matrix.sicache.tables.BAT;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.EIT;
import com.ralsadex.matrix.sicache.tables.NIT;
import com.ralsadex.matrix.sicache.tables.PAT;
import com.ralsadex.matrix.sicache.tables.PMT;
import com.ralsadex.matrix.sicache.tables.SDT;
import com.ralsadex.matrix.sicache.tables.TDT;
import com.ralsadex.matrix.sicache.tables.TOT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The PSI/SI table cache. Each load* or monitor* call sets a section filter on the demux for one table;
 * the sections that come are put together into whole sub-tables (all section numbers of one version),
 * which the cache keeps and get* hands out as tables. A load ends once what it has read is whole and
 * sends EVENT_TABLE_LOADED for each sub-table; a monitor goes on and sends EVENT_TABLE_UPDATED for
 * each sub-table that is new or has changed, ending after repeatLimit of them when repeatLimit > 0.
 * The int tag of the call comes back as the tag of its events.
 */
public class SiCache {
    private static final String TAG = "SiCache";
    public static final int PID_PAT = 0x00, PID_CAT = 0x01, PID_NIT = 0x10, PID_SDT_BAT = 0x11,
            PID_EIT = 0x12, PID_TDT_TOT = 0x14;
    public static final int TABLE_ID_TDT = 0x70, TABLE_ID_TOT = 0x73;

    private interface Maker<T> {
        T make(Section[] sections);
    }

    private class Acquisition extends IRemoteFilterListener.Stub {
        final String name, table;
        final boolean monitor;
        final int tag, repeatLimit;
        int reported;
        final IRemoteFilter filter = Demux.getInstance().createFilter();
        /** Sub-tables being read, by table_id << 16 | table_id_extension. */
        final Map<Integer, Section[]> partial = new HashMap<Integer, Section[]>();

        Acquisition(String name, String table, boolean monitor, int tag, int repeatLimit) {
            this.name = name;
            this.table = table;
            this.monitor = monitor;
            this.tag = tag;
            this.repeatLimit = repeatLimit;
        }

        @Override
        public void FilterUpdate(IRemoteFilterEvent event) throws RemoteException {
            onSection(this, event.getSection());
        }
    }

    private Object tag = TAG;
    private boolean initialized;
    private final List<ISiListener> listeners = new CopyOnWriteArrayList<ISiListener>();
    private final Map<String, Acquisition> acquisitions = new HashMap<String, Acquisition>();
    /** Whole sub-tables by table name, then by table_id << 16 | table_id_extension. */
    private final Map<String, TreeMap<Integer, Section[]>> tables = new HashMap<String, TreeMap<Integer, Section[]>>();

    public void addListener(ISiListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ISiListener l) {
        listeners.remove(l);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized boolean init() {
        initialized = true;
        return true;
    }

    /** Stops every load and monitor and forgets the tables. */
    public synchronized void uninit() {
        for (String name : new ArrayList<String>(acquisitions.keySet())) {
            stop(name);
        }
        tables.clear();
        initialized = false;
    }

    public synchronized void cleanAllEPG() {
        for (Iterator<String> it = tables.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith("EIT")) {
                it.remove();
            }
        }
    }

    private synchronized boolean start(boolean monitor, String table, int pid, int tableId, int tableIdMask,
                                       int tableIdExt, int tag, int repeatLimit) {
        if (!initialized || pid < 0) {
            return false;
        }
        String name = (monitor ? "monitor " : "load ") + table;
        stop(name);
        Acquisition a = new Acquisition(name, table, monitor, tag, repeatLimit);
        byte[] value = tableIdExt < 0 ? new byte[] { (byte) tableId }
                : new byte[] { (byte) tableId, (byte) (tableIdExt >> 8), (byte) tableIdExt };
        byte[] mask = tableIdExt < 0 ? new byte[] { (byte) tableIdMask }
                : new byte[] { (byte) tableIdMask, (byte) 0xff, (byte) 0xff };
        try {
            a.filter.setTag(name);
            a.filter.setCRC(tableId != TABLE_ID_TDT);
            a.filter.addSectionFilterListener(a);
            a.filter.startFilter(pid, value, mask, new byte[value.length]);
        } catch (RemoteException e) {
            Log.e(TAG, "cannot start " + name, e);
            return false;
        }
        acquisitions.put(name, a);
        SiCacheConfig.print(true, 1, TAG, "start " + name + " on pid " + pid);
        return true;
    }

    private synchronized void stop(String name) {
        Acquisition a = acquisitions.remove(name);
        if (a != null) {
            try {
                a.filter.stopFilter();
                a.filter.removeSectionFilterListener(a);
            } catch (RemoteException e) {
                Log.e(TAG, "cannot stop " + name, e);
            }
        }
    }

    private synchronized void onSection(Acquisition a, Section s) {
        if (acquisitions.get(a.name) != a) {
            return;
        }
        byte[] d = s.getData();
        int tid = d[0] & 0xff, len = s.get_section_length();
        boolean syntax = s.get_section_syntax_indicator();
        if (len < (syntax ? 9 : 5) || d.length < 3 + len) {
            Log.w(TAG, String.format("%s: section too short, table_id 0x%02X, section_length %d", a.name, tid, len));
            return;
        }
        if (!syntax) {
            complete(a, tid << 16, new Section[] { s });
            return;
        }
        int key = tid << 16 | s.get_table_id_extension(), n = s.get_section_number(), last = s.get_last_section_number();
        if (n > last) {
            Log.w(TAG, a.name + ": section_number " + n + " > last_section_number " + last);
            return;
        }
        Section[] parts = a.partial.get(key);
        Section seen = parts == null ? null : any(parts, 0, parts.length);
        if (seen == null || parts.length != last + 1 || seen.get_version_number() != s.get_version_number()) {
            parts = new Section[last + 1];
            a.partial.put(key, parts);
        }
        parts[n] = s;
        if (isWhole(parts, tid)) {
            a.partial.remove(key);
            List<Section> whole = new ArrayList<Section>();
            for (Section p : parts) {
                if (p != null) {
                    whole.add(p);
                }
            }
            complete(a, key, whole.toArray(new Section[0]));
        }
    }

    private static Section any(Section[] parts, int from, int to) {
        for (int i = from; i < to; i++) {
            if (parts[i] != null) {
                return parts[i];
            }
        }
        return null;
    }

    /**
     * All sections are there; an EIT schedule is sent in segments of 8 sections, each of which may end
     * early at its segment_last_section_number.
     */
    private static boolean isWhole(Section[] parts, int tid) {
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) {
                if (tid < 0x50 || tid > 0x6f) {
                    return false;
                }
                Section inSegment = any(parts, i & ~7, Math.min(parts.length, (i & ~7) + 8));
                if (inSegment == null || i <= (inSegment.getData()[12] & 0xff)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void complete(Acquisition a, int key, Section[] sections) {
        TreeMap<Integer, Section[]> cached = tables.get(a.table);
        if (cached == null) {
            cached = new TreeMap<Integer, Section[]>();
            tables.put(a.table, cached);
        }
        Section[] old = cached.put(key, sections);
        int type;
        if (!a.monitor) {
            type = SiEvent.EVENT_TABLE_LOADED;
            if (a.partial.isEmpty()) {
                stop(a.name);
            }
        } else if (old == null || !same(old, sections)) {
            type = SiEvent.EVENT_TABLE_UPDATED;
            if (a.repeatLimit > 0 && ++a.reported >= a.repeatLimit) {
                stop(a.name);
            }
        } else {
            return;
        }
        int ext = sections[0].get_section_syntax_indicator() ? key & 0xffff : -1;
        SiCacheConfig.print(true, 1, TAG, a.name + ": table_id " + (key >>> 16) + ", ext " + ext + ", event " + type);
        SiEvent ev = new SiEvent(type, key >>> 16, ext, Integer.valueOf(a.tag), sections);
        for (ISiListener l : listeners) {
            l.SiUpdate(ev);
        }
    }

    private static boolean same(Section[] a, Section[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!Arrays.equals(a[i].getData(), b[i].getData())) {
                return false;
            }
        }
        return true;
    }

    private synchronized <T> T[] get(String table, Maker<T> maker, T[] none) {
        TreeMap<Integer, Section[]> cached = tables.get(table);
        if (cached == null) {
            return none;
        }
        List<T> list = new ArrayList<T>();
        for (Section[] s : cached.values()) {
            try {
                list.add(maker.make(s));
            } catch (RuntimeException e) {
                Log.w(TAG, "bad " + table, e);
            }
        }
        return list.toArray(none);
    }

    private synchronized int pmtPid(int programNumber) {
        for (PAT pat : getPAT()) {
            int pid = pat.getPmtPid(programNumber);
            if (pid >= 0) {
                return pid;
            }
        }
        return -1;
    }

    // PAT, CAT, NIT, TDT, TOT
    public boolean loadPAT(int tag) { return start(false, "PAT", PID_PAT, 0x00, 0xff, -1, tag, 0); }
    public boolean monitorPAT(int tag, int repeatLimit) { return start(true, "PAT", PID_PAT, 0x00, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadPAT() { stop("load PAT"); }
    public void cancelMonitorPAT() { stop("monitor PAT"); }
    public PAT[] getPAT() { return get("PAT", new Maker<PAT>() { public PAT make(Section[] s) { return new PAT(s); } }, new PAT[0]); }

    public boolean loadCAT(int tag) { return start(false, "CAT", PID_CAT, 0x01, 0xff, -1, tag, 0); }
    public boolean monitorCAT(int tag, int repeatLimit) { return start(true, "CAT", PID_CAT, 0x01, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadCAT() { stop("load CAT"); }
    public void cancelMonitorCAT() { stop("monitor CAT"); }
    public CAT[] getCAT() { return get("CAT", new Maker<CAT>() { public CAT make(Section[] s) { return new CAT(s); } }, new CAT[0]); }

    public boolean loadNIT(int tag) { return start(false, "NIT", PID_NIT, 0x40, 0xff, -1, tag, 0); }
    public boolean monitorNIT(int tag, int repeatLimit) { return start(true, "NIT", PID_NIT, 0x40, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadNIT() { stop("load NIT"); }
    public void cancelMonitorNIT() { stop("monitor NIT"); }
    public NIT[] getNIT() { return get("NIT", new Maker<NIT>() { public NIT make(Section[] s) { return new NIT(s); } }, new NIT[0]); }

    public boolean loadTDT(int tag) { return start(false, "TDT", PID_TDT_TOT, TABLE_ID_TDT, 0xff, -1, tag, 0); }
    public boolean monitorTDT(int tag, int repeatLimit) { return start(true, "TDT", PID_TDT_TOT, TABLE_ID_TDT, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadTDT() { stop("load TDT"); }
    public void cancelMonitorTDT() { stop("monitor TDT"); }
    public TDT[] getTDT() { return get("TDT", new Maker<TDT>() { public TDT make(Section[] s) { return new TDT(s); } }, new TDT[0]); }

    public boolean loadTOT(int tag) { return start(false, "TOT", PID_TDT_TOT, TABLE_ID_TOT, 0xff, -1, tag, 0); }
    public boolean monitorTOT(int tag, int repeatLimit) { return start(true, "TOT", PID_TDT_TOT, TABLE_ID_TOT, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadTOT() { stop("load TOT"); }
    public void cancelMonitorTOT() { stop("monitor TOT"); }
    public TOT[] getTOT() { return get("TOT", new Maker<TOT>() { public TOT make(Section[] s) { return new TOT(s); } }, new TOT[0]); }

    // SDT
    private static final Maker<SDT> SDT_MAKER = new Maker<SDT>() { public SDT make(Section[] s) { return new SDT(s); } };
    public boolean loadSDTActual(int tag) { return start(false, "SDTActual", PID_SDT_BAT, 0x42, 0xff, -1, tag, 0); }
    public boolean monitorSDTActual(int tag, int tableId, int repeatLimit) { return start(true, "SDTActual", PID_SDT_BAT, tableId, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadSDTActual() { stop("load SDTActual"); }
    public void cancelMonitorSDTActual() { stop("monitor SDTActual"); }
    public SDT[] getSDTActual() { return get("SDTActual", SDT_MAKER, new SDT[0]); }

    public boolean loadSDTOther(int tableId, int tag) { return start(false, "SDTOther " + tableId, PID_SDT_BAT, tableId, 0xff, -1, tag, 0); }
    public boolean monitorSDTOther(int tableId, int tag, int repeatLimit) { return start(true, "SDTOther " + tableId, PID_SDT_BAT, tableId, 0xff, -1, tag, repeatLimit); }
    public void cancelLoadSDTOther(int tableId) { stop("load SDTOther " + tableId); }
    public void cancelMonitorSDTOther(int tableId) { stop("monitor SDTOther " + tableId); }
    public SDT[] getSDTOther(int tableId) { return get("SDTOther " + tableId, SDT_MAKER, new SDT[0]); }

    // PMT (by program_number, on the PID the cached PAT gives), BAT (by bouquet_id)
    public boolean loadPMT(int tableIdExt, int tag) { return start(false, "PMT " + tableIdExt, pmtPid(tableIdExt), 0x02, 0xff, tableIdExt, tag, 0); }
    public boolean monitorPMT(int tableIdExt, int tag, int repeatLimit) { return start(true, "PMT " + tableIdExt, pmtPid(tableIdExt), 0x02, 0xff, tableIdExt, tag, repeatLimit); }
    public void cancelLoadPMT(int tableIdExt) { stop("load PMT " + tableIdExt); }
    public void cancelMonitorPMT(int tableIdExt) { stop("monitor PMT " + tableIdExt); }
    public PMT[] getPMT(int tableIdExt) { return get("PMT " + tableIdExt, new Maker<PMT>() { public PMT make(Section[] s) { return new PMT(s); } }, new PMT[0]); }

    public boolean loadBAT(int tableIdExt, int tag) { return start(false, "BAT " + tableIdExt, PID_SDT_BAT, 0x4a, 0xff, tableIdExt, tag, 0); }
    public boolean monitorBAT(int tableIdExt, int tag, int repeatLimit) { return start(true, "BAT " + tableIdExt, PID_SDT_BAT, 0x4a, 0xff, tableIdExt, tag, repeatLimit); }
    public void cancelLoadBAT(int tableIdExt) { stop("load BAT " + tableIdExt); }
    public void cancelMonitorBAT(int tableIdExt) { stop("monitor BAT " + tableIdExt); }
    public BAT[] getBAT(int tableIdExt) { return get("BAT " + tableIdExt, new Maker<BAT>() { public BAT make(Section[] s) { return new BAT(s); } }, new BAT[0]); }

    // EIT (by service_id): actual present/following 0x4E, actual schedule 0x50-0x5F, other by table_id
    private static final Maker<EIT> EIT_MAKER = new Maker<EIT>() { public EIT make(Section[] s) { return new EIT(s); } };
    public boolean loadEITActualPF(int tableIdExt, int tag) { return start(false, "EITActualPF " + tableIdExt, PID_EIT, 0x4e, 0xff, tableIdExt, tag, 0); }
    public boolean monitorEITActualPF(int tableIdExt, int tag, int repeatLimit) { return start(true, "EITActualPF " + tableIdExt, PID_EIT, 0x4e, 0xff, tableIdExt, tag, repeatLimit); }
    public void cancelLoadEITActualPF(int tableIdExt) { stop("load EITActualPF " + tableIdExt); }
    public void cancelMonitorEITActualPF(int tableIdExt) { stop("monitor EITActualPF " + tableIdExt); }
    public EIT[] getEITActualPF(int tableIdExt) { return get("EITActualPF " + tableIdExt, EIT_MAKER, new EIT[0]); }

    public boolean loadEITActualSchedule(int tableIdExt, int tag) { return start(false, "EITActualSchedule " + tableIdExt, PID_EIT, 0x50, 0xf0, tableIdExt, tag, 0); }
    public boolean monitorEITActualSchedule(int tableIdExt, int tag, int repeatLimit) { return start(true, "EITActualSchedule " + tableIdExt, PID_EIT, 0x50, 0xf0, tableIdExt, tag, repeatLimit); }
    public void cancelLoadEITActualSchedule(int tableIdExt) { stop("load EITActualSchedule " + tableIdExt); }
    public void cancelMonitorEITActualSchedule(int tableIdExt) { stop("monitor EITActualSchedule " + tableIdExt); }
    public EIT[] getEITActualSchedule(int tableIdExt) { return get("EITActualSchedule " + tableIdExt, EIT_MAKER, new EIT[0]); }

    public boolean loadEITOtherPF(int tableIdExt, int tableId, int tag) { return start(false, "EITOtherPF " + tableIdExt + " " + tableId, PID_EIT, tableId, 0xff, tableIdExt, tag, 0); }
    public boolean monitorEITOtherPF(int tableIdExt, int tableId, int tag, int repeatLimit) { return start(true, "EITOtherPF " + tableIdExt + " " + tableId, PID_EIT, tableId, 0xff, tableIdExt, tag, repeatLimit); }
    public void cancelLoadEITOtherPF(int tableIdExt, int tableId) { stop("load EITOtherPF " + tableIdExt + " " + tableId); }
    public void cancelMonitorEITOtherPF(int tableIdExt, int tableId) { stop("monitor EITOtherPF " + tableIdExt + " " + tableId); }
    public EIT[] getEITOtherPF(int tableIdExt, int tableId) { return get("EITOtherPF " + tableIdExt + " " + tableId, EIT_MAKER, new EIT[0]); }

    public boolean loadEITOtherSchedule(int tableIdExt, int tableId, int tag) { return start(false, "EITOtherSchedule " + tableIdExt + " " + tableId, PID_EIT, tableId, 0xff, tableIdExt, tag, 0); }
    public boolean monitorEITOtherSchedule(int tableIdExt, int tableId, int tag, int repeatLimit) { return start(true, "EITOtherSchedule " + tableIdExt + " " + tableId, PID_EIT, tableId, 0xff, tableIdExt, tag, repeatLimit); }
    public void cancelLoadEITOtherSchedule(int tableIdExt, int tableId) { stop("load EITOtherSchedule " + tableIdExt + " " + tableId); }
    public void cancelMonitorEITOtherSchedule(int tableIdExt, int tableId) { stop("monitor EITOtherSchedule " + tableIdExt + " " + tableId); }
    public EIT[] getEITOtherSchedule(int tableIdExt, int tableId) { return get("EITOtherSchedule " + tableIdExt + " " + tableId, EIT_MAKER, new EIT[0]); }
}
