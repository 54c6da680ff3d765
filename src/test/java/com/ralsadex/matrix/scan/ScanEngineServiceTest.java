package com.ralsadex.matrix.scan;

import static com.ralsadex.matrix.Sections.bytes;
import static com.ralsadex.matrix.Sections.cat;
import static com.ralsadex.matrix.Sections.descriptor;
import static com.ralsadex.matrix.Sections.loop;
import static com.ralsadex.matrix.Sections.section;
import static com.ralsadex.matrix.Sections.text;
import static com.ralsadex.matrix.Sections.ts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.scan.api.Program;
import com.ralsadex.matrix.scan.api.ScanContract;
import com.ralsadex.matrix.scan.api.ScanEventContract;
import com.ralsadex.matrix.scan.service.IRemoteScanEngine;
import com.ralsadex.matrix.scan.service.IRemoteScanEvent;
import com.ralsadex.matrix.scan.service.IRemoteScanListener;
import com.ralsadex.matrix.scan.service.ScanEngineService;
import com.ralsadex.matrix.tuning.service.TuningService;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanEngineServiceTest {
    @Rule
    public TemporaryFolder cable = new TemporaryFolder();

    static byte[] stream(int pid, int type) {
        return bytes(type, 0xe0 | pid >> 8, pid, 0xf0, 0);
    }

    static byte[] sdtService(int id, int type, String name) {
        return cat(bytes(id >> 8, id, 0xfc), loop(0x80, descriptor(0x48, cat(bytes(type), text("Op"), text(name)))));
    }

    /** A transport stream of one TV programme: PAT, PMT (on PID 0x100 + service), SDT, and the given NIT sections. */
    public static byte[] transport(int tsId, int service, String name, byte[]... nit) {
        int pmtPid = 0x100 + service;
        byte[] pat = section(0x00, tsId, 0, bytes(service >> 8, service, 0xe0 | pmtPid >> 8, pmtPid));
        byte[] pmt = section(0x02, service, 0, cat(bytes(0xe2, 0x00, 0xf0, 0), stream(0x200, 0x02), stream(0x201, 0x04)));
        byte[] sdt = section(0x42, tsId, 0, cat(bytes(0, 1, 0xff), sdtService(service, 1, name)));
        return cat(ts(0, pat), ts(0x11, sdt), ts(pmtPid, pmt), ts(0x10, nit));
    }

    static IRemoteScanEngine bindEngine() {
        Intent intent = new Intent(ScanContract.ACTION);
        return IRemoteScanEngine.Stub.asInterface(new RemoteBinder(
                Robolectric.buildService(ScanEngineService.class, intent).create().get().onBind(intent)));
    }

    @Test
    public void nitScanScansTheFrequenciesTheNitLists() throws Exception {
        // NIT on 259 MHz: its transport 0x22 on 259 MHz and 0x23 on 275 MHz, 64-QAM, 6.875 Msymbol/s
        byte[] nit = section(0x40, 1, 0, cat(loop(0xf0),
                loop(0xf0, cat(bytes(0, 0x22, 0, 1), loop(0xf0, descriptor(0x44, bytes(0x02, 0x59, 0, 0, 0xff, 0xf2, 3, 0x00, 0x68, 0x75, 0x05)))),
                        cat(bytes(0, 0x23, 0, 1), loop(0xf0, descriptor(0x44, bytes(0x02, 0x75, 0, 0, 0xff, 0xf2, 3, 0x00, 0x68, 0x75, 0x05)))))));
        Files.write(new File(cable.getRoot(), "259000000.ts").toPath(), transport(0x22, 101, "CCTV-1", nit));
        Files.write(new File(cable.getRoot(), "275000000.ts").toPath(), transport(0x23, 201, "News"));
        SystemProperties.set(TuningService.KEY_CABLE, cable.getRoot().getPath());

        IRemoteScanEngine engine = bindEngine();
        final List<Integer> events = new ArrayList<Integer>();
        final List<Program> found = new ArrayList<Program>();
        final CountDownLatch end = new CountDownLatch(1);
        engine.addScanListener(new IRemoteScanListener.Stub() {
            @Override
            public void ScanUpdate(IRemoteScanEvent event) throws android.os.RemoteException {
                events.add(event.getEvent());
                if (event.getEvent() == ScanEventContract.EVENT_SCAN_NIT_DONE) {
                    assertEquals(2, event.getTpCount());
                } else if (event.getEvent() == ScanEventContract.EVENT_SCAN_END) {
                    found.addAll(java.util.Arrays.asList(event.getPrograms()));
                    end.countDown();
                }
            }
        });
        engine.startScan(ScanContract.SCAN_TYPE_NIT,
                new TuningParameters[] {new CableTuningParameters(259_000_000, 6_875_000, CableTuningParameters.MODE_QAM64)});
        assertTrue(end.await(10, TimeUnit.SECONDS));

        assertEquals(ScanEventContract.EVENT_SCAN_NIT_DONE, (int) events.get(1));
        assertEquals(7, events.size());
        assertEquals(2, found.size());
        assertEquals("News", found.get(1).sdt_service_name);
        assertEquals(275_000_000, found.get(1).tp_frequency);
        assertEquals(6_875_000, found.get(1).tp_symbolRate);
        assertEquals(CableTuningParameters.MODE_QAM64, found.get(1).tp_modulationMode);
    }

    @Test
    public void scanEventsAndProgrammesCrossTheBinderWhole() throws Exception {
        CableTuningParameters withSignal = new CableTuningParameters(259_000_000, 6_875_000, CableTuningParameters.MODE_QAM64);
        CableTuningParameters noSignal = new CableTuningParameters(267_000_000, 6_875_000, CableTuningParameters.MODE_QAM256);
        byte[] pat = section(0x00, 0x22, 0, bytes(0, 0, 0xe0, 0x10, 0, 101, 0xe1, 0x01, 0, 102, 0xe1, 0x02));
        byte[] pmt1 = section(0x02, 101, 0, cat(bytes(0xe2, 0x00, 0xf0, 0), stream(0x200, 0x02), stream(0x201, 0x04)));
        byte[] pmt2 = section(0x02, 102, 0, cat(bytes(0xe3, 0x00, 0xf0, 0), stream(0x301, 0x03)));
        byte[] sdt = section(0x42, 0x22, 0, cat(bytes(0, 1, 0xff), sdtService(101, 1, "CCTV-1"), sdtService(102, 2, "Radio")));
        Files.write(new File(cable.getRoot(), "259000000.ts").toPath(),
                cat(ts(0, pat), ts(0x11, sdt), ts(0x101, pmt1), ts(0x102, pmt2)));
        SystemProperties.set(TuningService.KEY_CABLE, cable.getRoot().getPath());

        IRemoteScanEngine engine = bindEngine();
        final List<Integer> events = new ArrayList<Integer>();
        final List<TuningParameters> tps = new ArrayList<TuningParameters>();
        final List<Program[]> found = new ArrayList<Program[]>();
        final CountDownLatch end = new CountDownLatch(1);
        engine.addScanListener(new IRemoteScanListener.Stub() {
            @Override
            public void ScanUpdate(IRemoteScanEvent local) throws android.os.RemoteException {
                IRemoteScanEvent event = IRemoteScanEvent.Stub.asInterface(new RemoteBinder(local.asBinder()));
                events.add(event.getEvent());
                if (event.getEvent() == ScanEventContract.EVENT_SCAN_FREQUENCE_END) {
                    tps.add(event.getTuningParameters());
                    found.add(event.getPrograms());
                } else if (event.getEvent() == ScanEventContract.EVENT_SCAN_END) {
                    assertEquals(2, event.getTpCount());
                    end.countDown();
                }
            }
        });
        engine.startScan(ScanContract.SCAN_TYPE_LIST, new TuningParameters[] {withSignal, noSignal});
        assertTrue(end.await(10, TimeUnit.SECONDS));

        assertEquals(6, events.size());
        assertEquals(ScanEventContract.EVENT_SCAN_START, (int) events.get(0));
        assertArrayEquals(new Object[] {withSignal, noSignal}, tps.toArray());
        assertEquals(0, found.get(1).length);
        Program[] programs = found.get(0);
        assertEquals(2, programs.length);
        Program tv = programs[0], radio = programs[1];
        assertEquals(259_000_000, tv.tp_frequency);
        assertEquals(6_875_000, tv.tp_symbolRate);
        assertEquals(CableTuningParameters.MODE_QAM64, tv.tp_modulationMode);
        assertEquals("CCTV-1", tv.sdt_service_name);
        assertEquals(0x101, tv.pmt_pid);
        assertEquals(0x200, tv.pmt_video_pid);
        assertEquals(0x201, tv.pmt_audio_pid);
        assertEquals(0x200, tv.pmt_PCR_PID);
        assertEquals(102, radio.service_id);
        assertEquals(2, radio.sdt_service_type);
        assertEquals(-1, radio.pmt_video_pid);
        assertEquals(0x301, radio.pmt_audio_pid);
        assertEquals(2, engine.getServiceCount(0));
        assertEquals(0, engine.getServiceCount(1));
    }
}
