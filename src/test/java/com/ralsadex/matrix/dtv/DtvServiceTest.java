package com.ralsadex.matrix.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemProperties;

import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.dtv.service.DtvService;
import com.ralsadex.matrix.dtv.service.DtvServiceContract;
import com.ralsadex.matrix.dtv.service.IRemoteDtv;
import com.ralsadex.matrix.play.api.BasePlayerParam;
import com.ralsadex.matrix.play.api.CursorPlayerParam;
import com.ralsadex.matrix.play.api.DVBPlayerContract;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayer;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayerEvent;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayerListener;
import com.ralsadex.matrix.scan.ScanEngineServiceTest;
import com.ralsadex.matrix.scan.api.ScanContract;
import com.ralsadex.matrix.scan.api.ScanEventContract;
import com.ralsadex.matrix.scan.service.IRemoteScanEngine;
import com.ralsadex.matrix.scan.service.IRemoteScanEvent;
import com.ralsadex.matrix.scan.service.IRemoteScanListener;
import com.ralsadex.matrix.tuning.service.TuningService;
import com.ralsadex.tvservice.api.dtv.dm.DataManagerContract;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.Tuner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DtvServiceTest {
    @Rule
    public TemporaryFolder cable = new TemporaryFolder();

    @Test
    public void handsOutEveryMiddlewareBinder() throws Exception {
        Intent intent = new Intent(DtvServiceContract.DTV_SERVICE_ACTION);
        IRemoteDtv dtv = IRemoteDtv.Stub.asInterface(new RemoteBinder(
                Robolectric.buildService(DtvService.class, intent).create().get().onBind(intent)));

        assertFalse(dtv.getIRemoteCAManager().isCAActive());
        assertTrue(dtv.getIRemoteSiCache().init());
        assertTrue(dtv.getIRemoteSysTime().getLastTimeUTC() >= 0);
        dtv.getIRemoteNvod().clear();
        assertTrue(dtv.getIRemoteNvod().getReferenceServices().isEmpty());
        assertFalse(dtv.getIRemoteSDP().setServer("ftp://127.0.0.1/"));
        assertEquals(0, dtv.getIRemoteScanEngine().getServiceCount(0));
        assertNotNull(dtv.getIRemoteNetworkManager().getEthStatusHelper());
        assertEquals(1, dtv.getIRemoteTunerManager().getTunerNumbers());
        assertEquals(Tuner.DELIVERY_SYSTEM_CABLE, dtv.getIRemoteTunerManager().getTunerByIndex(0).getDeliverySystemType());
        assertNotNull(dtv.getIRemoteDsmOcManager().create());
        assertNotNull(dtv.getIRemoteEPGManager());
        assertNotNull(dtv.getIRemoteFilterManager());
        assertNotNull(dtv.getIRemoteSchedule());
        assertNotNull(dtv.getIRemoteMatrixSysInfo());

        dtv.getIRemoteAVCtrl().setAspectRadio(2);
        assertEquals(2, dtv.getIRemoteAVCtrl().getAspectRadio());
        assertSame(dtv.getIRemoteTunerManager().asBinder(), dtv.getIRemoteTunerManager().asBinder());

        assertNotNull(dtv.getIRemoteDVBPlayer());
    }

    @Test
    public void scannedChannelIsSavedAndPlaysOnItsFrequency() throws Exception {
        Files.write(new File(cable.getRoot(), "259000000.ts").toPath(), ScanEngineServiceTest.transport(0x22, 101, "CCTV-1"));
        SystemProperties.set(TuningService.KEY_CABLE, cable.getRoot().getPath());
        // the hub as a client binds it: by the action the manifest declares
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(DtvServiceContract.DTV_SERVICE_ACTION).setPackage(ctx.getPackageName());
        assertEquals(DtvService.class.getName(), ctx.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        IRemoteDtv dtv = IRemoteDtv.Stub.asInterface(new RemoteBinder(
                Robolectric.buildService(DtvService.class, intent).create().get().onBind(intent)));

        IRemoteScanEngine engine = dtv.getIRemoteScanEngine();
        final CountDownLatch end = new CountDownLatch(1);
        engine.addScanListener(new IRemoteScanListener.Stub() {
            @Override
            public void ScanUpdate(IRemoteScanEvent event) throws android.os.RemoteException {
                if (event.getEvent() == ScanEventContract.EVENT_SCAN_END) {
                    end.countDown();
                }
            }
        });
        engine.startScan(ScanContract.SCAN_TYPE_LIST, new TuningParameters[] {
                new CableTuningParameters(259_000_000, 6_875_000, CableTuningParameters.MODE_QAM64)});
        assertTrue(end.await(10, TimeUnit.SECONDS));
        assertTrue(engine.saveResult());
        assertTrue(engine.saveResult()); // saving again replaces that frequency's transport and services

        Cursor saved = ctx.getContentResolver().query(DataManagerContract.Service.SERVICE_URI, null, null, null, null);
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals("CCTV-1", saved.getString(saved.getColumnIndex(DataManagerContract.Service.prog_service_name)));
        CursorPlayerParam channel = new CursorPlayerParam(ctx, saved);
        saved.close();
        assertEquals(0x22, channel.getTsid());
        assertEquals(new CableTuningParameters(259_000_000, 6_875_000, CableTuningParameters.MODE_QAM64),
                channel.getTuningParameters());

        IRemoteDVBPlayer player = dtv.getIRemoteDVBPlayer();
        final List<Integer> events = new ArrayList<Integer>();
        player.addListener(new IRemoteDVBPlayerListener.Stub() {
            @Override
            public void DVBPlayerUpdate(IRemoteDVBPlayerEvent evt) throws android.os.RemoteException {
                events.add(evt.getEvent());
            }
        });
        player.play(channel);
        BasePlayerParam elsewhere = new BasePlayerParam();
        elsewhere.setTuningParameters(new CableTuningParameters(267_000_000, 6_875_000, CableTuningParameters.MODE_QAM64));
        player.play(elsewhere);
        assertEquals(List.of(DVBPlayerContract.EVENT_PLAYING, DVBPlayerContract.EVENT_UNLOCKED), events);
        assertEquals(0, dtv.getIRemoteTunerManager().getTunerByIndex(0).getSignalStrength());
    }
}
