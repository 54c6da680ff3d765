/*
 * Exposes channel listing, channel scanning, scan cancelling and selection of the first channel,
 * plus reads and writes of the NIT frequency, NIT version and TS count settings, over the MediaTek
 * TV common manager, scanner and config service. One lazily created instance keeps the context and
 * managers fetched at construction. Full ATV and DTV scans set the opacity to 175 before starting,
 * and cancelScan sets it back to 255. Fast and manual DTV scans choose a DVB-C or a DTMB scan from
 * the tuner mode. Each config read or write fetches the config service again.
 */
package com.ralsadex.controller;

import android.content.Context;
import android.os.RemoteException;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.mediatek.tvcommon.TVMethods;
import com.mediatek.tvcommon.TVScanner;
import com.ralsadex.tv.util.TVLog;

import java.util.List;

public class TCLTVController {

    private TVCommonManager tvCommon;

    private static TCLTVController mController;

    private Context mContext;

    private TVScanner mTVScanner;

    private TVMethods mtvMethods;

    private TCLTVController(Context context) {
        this.mContext = context;
        this.tvCommon = TVCommonManager.getInstance(context);
        this.mTVScanner = TVScanner.getInstance(context);
        this.mtvMethods = TVMethods.getInstance(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static TCLTVController getInstance(Context context) {
        if (mController == null) {
            mController = new TCLTVController(context);
        }
        return mController;
    }

    public TVChannel getCurrentChannel() {
        TVChannel tvChannel = tvCommon.getCurrentChannel();
        return tvChannel;
    }

    public List<TVChannel> getChannels() {
        List<TVChannel> list = tvCommon.getChannels();
        return list;
    }

    public int getChannelLength(){
        List<TVChannel> list = getChannels();
        // A null channel list counts as zero channels.
        if(list == null){
            return 0;
        }
        return list.size();
    }

    /**
     * The opacity set here is restored to 255 by cancelScan; the fast, manual and range scans
     * leave the opacity unchanged.
     */
    public void dtvScan(TVScanner.ScannerListener listener) {
        TVMethods.getInstance(mContext).setOpacity(175);
        mTVScanner.dtvScan(listener);

    }

    public void atvScan(TVScanner.ScannerListener listener) {
        TVMethods.getInstance(mContext).setOpacity(175);
        mTVScanner.atvScan(listener);
    }

    /**
     * Tuner mode 1 selects a DVB-C single-RF scan; any other mode selects a DTMB fast scan. An
     * IllegalAccessException is logged under the DTVS tag and not passed on, so the caller cannot
     * tell that the scan did not start.
     */
    public void dtvFastScan(TVScanner.ScannerListener listener) {
        int tunnerMod = tvCommon.getTunnerMode();
        TVLog.i("DTVS", "dtvFastScan tunnerMod ==" + tunnerMod);
        try {
            if (tunnerMod == 1) {
                mTVScanner.dvbcSingleRFScan(listener);
            } else {
                mTVScanner.dtmbFastScan(listener);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            TVLog.i("DTVS", " dtvFastScan Exception " + e.getMessage());
        }
    }

    /**
     * For DVB-C the modulation, symbol rate and frequency are all used; the DTMB branch passes
     * only the frequency in kHz.
     */
    public void dtvManulScan(int eModulationMode, int eSymbolRate, int eFreqFromKHz, TVScanner.ScannerListener listener) {
        int tunnerMod = tvCommon.getTunnerMode();
        TVLog.i("DTVS", "dtvManulScan  tunnerMod ==" + tunnerMod + " eModulationMode  ==" + eModulationMode
                + " eSymbolRate ===  " + eSymbolRate + "eFreqFromKHz ===" + eFreqFromKHz);
        try {
            if (tunnerMod == 1) {
                mTVScanner.dvbcSingleRFScan(eModulationMode, eSymbolRate,eFreqFromKHz, listener);
            } else {
                mTVScanner.dtmbManulScan(eFreqFromKHz, listener);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            TVLog.i("DTVS", " dtvManulScan Exception " + e.getMessage());
        }
    }

    public void rangeScan(int freqFrom,int freqTo,TVScanner.ScannerListener listener) {
        mTVScanner.atvRangeScan(freqFrom,freqTo,listener);
    }

    public int getDvbcMainFrequence() {
        return 0;
    }

    public int getDvbcNitVersion() {
        return 0;
    }

    public int getDvbcTsCount() {
        return 0;
    }

    /**
     * On a TVMException the stack trace is printed and the value is read from the freshly created
     * ConfigValue instead.
     */
    public int readNitFreq() {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value = configService.getCfg(ConfigType.CFG_NIT_MAIN_FRE);
        } catch (TVMException e) {
            e.printStackTrace();
        }
        return value.getIntValue();
    }

    /**
     * A failed write is only printed; the caller gets no indication.
     */
    public void writeNitFreq(int freq) {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value.setIntValue(freq);
            configService.setCfg(ConfigType.CFG_NIT_MAIN_FRE, value);
        } catch (TVMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as readNitFreq, for the NIT version setting.
     */
    public int readNitVer() {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value = configService.getCfg(ConfigType.CFG_NIT_VERSION);
        } catch (TVMException e) {
            e.printStackTrace();
        }
        return value.getIntValue();
    }

    /**
     * Same pattern as writeNitFreq; failures are printed, not reported.
     */
    public void writeNitVer(int version) {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value.setIntValue(version);
            configService.setCfg(ConfigType.CFG_NIT_VERSION, value);
        } catch (TVMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as readNitFreq, for the TS count setting.
     */
    public int readTsNum() {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value = configService.getCfg(ConfigType.CFG_TS_NUM);
        } catch (TVMException e) {
            e.printStackTrace();
        }
        return value.getIntValue();
    }

    /**
     * Same pattern as writeNitFreq, for the TS count setting.
     */
    public void writeTsNum(int num) {
        TVManager tvMng = TVManager.getInstance(null);
        ConfigService configService = (ConfigService) tvMng.getService(ConfigService.ConfigServiceName);
        ConfigValue value = new ConfigValue();
        try {
            value.setIntValue(num);
            configService.setCfg(ConfigType.CFG_TS_NUM, value);
        } catch (TVMException e) {
            e.printStackTrace();
        }
    }

    public void cancelScan() {
        mTVScanner.cancelScan();
        mtvMethods.setOpacity(255);

    }

    /**
     * Fetches the channel list twice, once for the count and once for the first entry, and selects
     * nothing when the list is empty or its first entry is null.
     */
    public void selectFirstChannel() throws RemoteException {
        if (getChannelLength() > 0) {
            TVChannel channel = getChannels().get(0);
            if (channel != null) {
                tvCommon.select(channel);
            }
        }
    }
}
