package com.ralsadex.matrix.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.dtv.service.DtvService;
import com.ralsadex.matrix.dtv.service.DtvServiceContract;
import com.ralsadex.matrix.dtv.service.IRemoteDtv;
import com.ralsadex.tvservice.api.dtv.tuning.Tuner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DtvServiceTest {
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
}
