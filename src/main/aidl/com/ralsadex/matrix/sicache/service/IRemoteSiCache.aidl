package com.ralsadex.matrix.sicache.service;

import com.ralsadex.matrix.sicache.service.IRemoteSiListener;
import com.ralsadex.matrix.sicache.tables.BAT;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.EIT;
import com.ralsadex.matrix.sicache.tables.NIT;
import com.ralsadex.matrix.sicache.tables.PAT;
import com.ralsadex.matrix.sicache.tables.PMT;
import com.ralsadex.matrix.sicache.tables.SDT;
import com.ralsadex.matrix.sicache.tables.TDT;
import com.ralsadex.matrix.sicache.tables.TOT;

interface IRemoteSiCache {
    void addListener(IRemoteSiListener remoteSiListener);
    void removeListener(IRemoteSiListener remoteSiListener);
    String getTag();
    void setTag(String tag);
    boolean init();
    void uninit();
    void cleanAllEPG();

    boolean loadPAT(int tag);
    boolean monitorPAT(int tag, int repeatLimit);
    void cancelLoadPAT();
    void cancelMonitorPAT();
    PAT[] getPAT();

    boolean loadCAT(int tag);
    boolean monitorCAT(int tag, int repeatLimit);
    void cancelLoadCAT();
    void cancelMonitorCAT();
    CAT[] getCAT();

    boolean loadNIT(int tag);
    boolean monitorNIT(int tag, int repeatLimit);
    void cancelLoadNIT();
    void cancelMonitorNIT();
    NIT[] getNIT();

    boolean loadTDT(int tag);
    void cancelLoadTDT();
    TDT[] getTDT();

    boolean loadTOT(int tag);
    void cancelLoadTOT();
    TOT[] getTOT();

    boolean loadSDTActual(int tag);
    boolean monitorSDTActual(int tag, int tableId, int repeatLimit);
    void cancelLoadSDTActual();
    void cancelMonitorSDTActual();
    SDT[] getSDTActual();

    boolean loadSDTOther(int tableId, int tag);
    boolean monitorSDTOther(int tableId, int tag, int repeatLimit);
    void cancelLoadSDTOther(int tableId);
    void cancelMonitorSDTOther(int tableId);
    SDT[] getSDTOther(int tableId);

    boolean loadPMT(int tableIdExt, int tag);
    boolean monitorPMT(int tableIdExt, int tag, int repeatLimit);
    void cancelLoadPMT(int tableIdExt);
    void cancelMonitorPMT(int tableIdExt);
    PMT[] getPMT(int tableIdExt);

    boolean loadBAT(int tableIdExt, int tag);
    boolean monitorBAT(int tableIdExt, int tag, int repeatLimit);
    void cancelLoadBAT(int tableIdExt);
    void cancelMonitorBAT(int tableIdExt);
    BAT[] getBAT(int tableIdExt);

    boolean loadEITActualPF(int tableIdExt, int tag);
    boolean monitorEITActualPF(int tableIdExt, int tag, int repeatLimit);
    void cancelLoadEITActualPF(int tableIdExt);
    void cancelMonitorEITActualPF(int tableIdExt);
    EIT[] getEITActualPF(int tableIdExt);

    boolean loadEITActualSchedule(int tableIdExt, int tag);
    boolean monitorEITActualSchedule(int tableIdExt, int tag, int repeatLimit);
    void cancelLoadEITActualSchedule(int tableIdExt);
    void cancelMonitorEITActualSchedule(int tableIdExt);
    EIT[] getEITActualSchedule(int tableIdExt);

    boolean loadEITOtherPF(int tableIdExt, int tableId, int tag);
    boolean monitorEITOtherPF(int tableIdExt, int tableId, int tag, int repeatLimit);
    void cancelLoadEITOtherPF(int tableIdExt, int tableId);
    void cancelMonitorEITOtherPF(int tableIdExt, int tableId);
    EIT[] getEITOtherPF(int tableIdExt, int tableId);

    boolean loadEITOtherSchedule(int tableIdExt, int tableId, int tag);
    boolean monitorEITOtherSchedule(int tableIdExt, int tableId, int tag, int repeatLimit);
    void cancelLoadEITOtherSchedule(int tableIdExt, int tableId);
    void cancelMonitorEITOtherSchedule(int tableIdExt, int tableId);
    EIT[] getEITOtherSchedule(int tableIdExt, int tableId);
}
