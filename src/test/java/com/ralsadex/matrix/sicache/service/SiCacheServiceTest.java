package com.ralsadex.matrix.sicache.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.ralsadex.matrix.sections.api.Demux;
import com.ralsadex.matrix.sicache.descriptors.CA_descriptor;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.SERVICE_descriptor;
import com.ralsadex.matrix.sicache.descriptors.ShortEventDescriptor;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.EIT;
import com.ralsadex.matrix.sicache.tables.PAT;
import com.ralsadex.matrix.sicache.tables.PMT;
import com.ralsadex.matrix.sicache.tables.SDT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiCacheServiceTest {
    static final Demux DEMUX = Demux.getInstance();
    private final Intent intent = new Intent(SiCacheService.ACTION);
    private SiCacheService service;
    private IRemoteSiCache si;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void bind() throws Exception {
        service = Robolectric.setupService(SiCacheService.class);
        si = IRemoteSiCache.Stub.asInterface(service.onBind(intent));
        assertTrue(si.init());
        si.addListener(new IRemoteSiListener.Stub() {
            public void SiUpdate(IRemoteSiEvent e) throws android.os.RemoteException {
                events.add(e.getType() + " " + e.getTableId() + " " + e.getTableIdExt() + " tag" + e.getTag()
                        + " n" + e.getSections().length);
            }
        });
    }

    @After
    public void unbind() throws Exception {
        si.uninit();
        service.onUnbind(intent);
    }

    @Test
    public void patThenPmtGivesStreamsAndCaDescriptors() throws Exception {
        assertTrue(si.loadPAT(7));
        assertFalse("no PAT yet, so no PMT PID", si.loadPMT(101, 8));
        DEMUX.feedSection(0, section(0x00, 0x0001, 0, 0, 0, bytes(0, 0, 0xE0, 0x10, 0, 101, 0xE1, 0x00)));
        assertEquals("[0 0 1 tag7 n1]", events.toString());
        PAT pat = si.getPAT()[0];
        assertEquals(2, pat.getPrograms().length);
        assertEquals(0x100, pat.getPmtPid(101));

        assertTrue(si.loadPMT(101, 8));
        byte[] ecm = bytes(0x09, 4, 0x4A, 0x02, 0xE3, 0x00);
        byte[] body = cat(bytes(0xE2, 0x00, 0xF0, 6), bytes(0x09, 4, 0x0B, 0x00, 0xE1, 0xF0),
                bytes(0x02, 0xE2, 0x00, 0xF0, 6), ecm, bytes(0x04, 0xE2, 0x01, 0xF0, 0));
        assertFalse("the PMT's PID only", DEMUX.feedSection(0x101, section(0x02, 101, 0, 0, 0, body)));
        DEMUX.feedSection(0x100, section(0x02, 101, 0, 0, 0, body));
        assertEquals("0 2 101 tag8 n1", events.get(1));

        Parcel p = Parcel.obtain();
        p.writeTypedArray(si.getPMT(101), 0);
        p.setDataPosition(0);
        PMT pmt = p.createTypedArray(PMT.CREATOR)[0];
        assertEquals(101, pmt.get_program_number());
        assertEquals(0x200, pmt.get_PCR_PID());
        PMT.elementaryStream[] es = pmt.getStreams();
        assertEquals(2, es.length);
        assertEquals(0x200, es[0].elementary_PID);
        assertEquals(0x201, es[1].elementary_PID);
        assertEquals(4, es[1].stream_type);
        CA_descriptor prog = (CA_descriptor) pmt.getProgramDescriptors().findDescriptorByTag(9)[0];
        assertEquals(0x0B00, prog.get_CA_Syetem_ID());
        assertEquals(0x1F0, prog.get_CA_PID());
        CA_descriptor esCa = (CA_descriptor) es[0].ES_info_descriptors.findDescriptorByTag(9)[0];
        assertEquals(0x4A02, esCa.get_CA_Syetem_ID());
        assertEquals(0x300, esCa.get_CA_PID());
        assertEquals(null, es[1].ES_info_descriptors.findDescriptorByTag(9));

        assertTrue(si.loadCAT(9));
        DEMUX.feedSection(1, section(0x01, 0xFFFF, 0, 0, 0, bytes(0x09, 4, 0x4A, 0x02, 0xE4, 0x00)));
        CAT cat = si.getCAT()[0];
        assertEquals(0x400, ((CA_descriptor) cat.get_descriptor().findDescriptorByTag(9)[0]).get_CA_PID());
        assertEquals(1, cat.getData()[0]);
    }

    @Test
    public void monitoredSdtSendsAnEventForEachNewVersion() throws Exception {
        assertTrue(si.monitorSDTActual(5, 0x42, 0));
        DEMUX.feedSection(0x11, sdt(1, 0, 1, "CCTV-1"));
        assertTrue("half a table sends nothing", events.isEmpty());
        DEMUX.feedSection(0x11, sdt(1, 1, 1, "CCTV-2"));
        assertEquals("[1 66 1 tag5 n2]", events.toString());
        DEMUX.feedSection(0x11, sdt(1, 0, 1, "CCTV-1"));
        DEMUX.feedSection(0x11, sdt(1, 1, 1, "CCTV-2"));
        assertEquals("the same version again sends nothing", 1, events.size());

        DEMUX.feedSection(0x11, sdt(2, 0, 0, "CCTV-5"));
        assertEquals("1 66 1 tag5 n1", events.get(1));
        SDT sdt = si.getSDTActual()[0];
        assertEquals(2, sdt.get_version_number());
        assertEquals(0x20, sdt.get_original_network_id());
        SDT.service sv = sdt.getServices()[0];
        assertEquals(300, sv.service_id);
        assertEquals("CCTV-5", ((SERVICE_descriptor) sv.descriptors.findDescriptorByTag(0x48)[0]).getServiceName());

        si.cancelMonitorSDTActual();
        DEMUX.feedSection(0x11, sdt(3, 0, 0, "CCTV-6"));
        assertEquals(2, events.size());
    }

    @Test
    public void eitPresentFollowingIsReadInSectionOrder() throws Exception {
        assertTrue(si.loadEITActualPF(0x65, 3));
        long start = 1700000000000L;
        byte[] gbk = "新闻联播".getBytes(Charset.forName("GBK"));
        byte[] present = cat(bytes(0x4D, gbk.length + 6), "chi".getBytes(), bytes(1 + gbk.length, 0x13), gbk, bytes(0));
        byte[] following = cat(bytes(0x4D, 10), "eng".getBytes(), bytes(5), "Sport".getBytes(), bytes(0));
        DEMUX.feedSection(0x12, eit(0x66, 0, event(2, start, 0x004500, present)));
        DEMUX.feedSection(0x12, eit(0x65, 1, event(8, start + 45 * 60000L, 0x013000, following)));
        assertTrue("another service's EIT and half a table send nothing", events.isEmpty());
        DEMUX.feedSection(0x12, eit(0x65, 0, event(7, start, 0x004500, present)));
        assertEquals("[0 78 101 tag3 n2]", events.toString());

        EIT.event[] ev = si.getEITActualPF(0x65)[0].getEvents();
        assertEquals(7, ev[0].event_id);
        assertEquals(start, ev[0].start_time);
        assertEquals(45 * 60, ev[0].duration);
        assertEquals(4, ev[0].running_status);
        ShortEventDescriptor now = (ShortEventDescriptor) ev[0].descriptors.findDescriptorByTag(0x4D)[0];
        assertEquals("新闻联播", now.getName());
        assertEquals(8, ev[1].event_id);
        assertEquals(90 * 60, ev[1].duration);
        assertEquals("Sport", ((ShortEventDescriptor) ev[1].descriptors.findDescriptorByTag(0x4D)[0]).getName());

        si.cleanAllEPG();
        assertEquals(0, si.getEITActualPF(0x65).length);
    }

    @Test
    public void wrongTableIdShortAndCorruptSectionsAreDropped() throws Exception {
        assertFalse("before init", new SiCacheService.SiCacheServiceBinder().loadPAT(1));
        assertTrue(si.loadPAT(1));
        byte[] good = section(0x00, 0x0001, 0, 0, 0, bytes(0, 101, 0xE1, 0x00));
        assertFalse("wrong table id", DEMUX.feedSection(0, section(0x02, 0x0001, 0, 0, 0, bytes(0, 101, 0xE1, 0x00))));
        byte[] cut = new byte[good.length - 2];
        System.arraycopy(good, 0, cut, 0, cut.length);
        assertFalse("shorter than its section_length", DEMUX.feedSection(0, cut));
        assertFalse("too short for a Section", DEMUX.feedSection(0, bytes(0, 0xB0, 0)));
        byte[] corrupt = good.clone();
        corrupt[9] ^= 1;
        assertFalse("bad CRC", DEMUX.feedSection(0, corrupt));
        assertTrue("section_length below the header's", DEMUX.feedSection(0, crc(bytes(0x00, 0xB0, 0x04))));
        assertTrue(events.isEmpty());
        assertEquals(0, si.getPAT().length);

        DEMUX.feedSection(0, good);
        assertEquals("[0 0 1 tag1 n1]", events.toString());
        assertFalse("a load ends with its table", DEMUX.feedSection(0, good));
    }

    // ---- section builders (MPEG-2 / EN 300 468 layouts) ----

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** Fills in the CRC_32 (the last 4 bytes are added). */
    static byte[] crc(byte[] s) {
        byte[] d = cat(s, new byte[4]);
        int c = Demux.crc32(d, d.length - 4);
        d[d.length - 4] = (byte) (c >> 24);
        d[d.length - 3] = (byte) (c >> 16);
        d[d.length - 2] = (byte) (c >> 8);
        d[d.length - 1] = (byte) c;
        return d;
    }

    static byte[] section(int tid, int ext, int version, int number, int last, byte[] body) {
        int len = 5 + body.length + 4;
        return crc(cat(bytes(tid, 0xB0 | len >> 8, len, ext >> 8, ext, 0xC1 | version << 1, number, last), body));
    }

    static byte[] sdt(int version, int number, int last, String name) {
        byte[] sd = cat(bytes(0x48, 3 + name.length(), 1, 0, name.length()), name.getBytes());
        return section(0x42, 1, version, number, last,
                cat(bytes(0, 0x20, 0xFF, 300 >> 8, 300 & 0xFF, 0xFC, 0x80, sd.length), sd));
    }

    static byte[] eit(int serviceId, int number, byte[] events) {
        return section(0x4E, serviceId, 0, number, 1, cat(bytes(0, 1, 0, 0x20, 1, 0x4E), events));
    }

    /** 40-bit UTC_time: MJD then BCD hhmmss. */
    static byte[] utc(long ms) {
        long s = ms / 1000;
        int mjd = (int) (s / 86400 + 40587), day = (int) (s % 86400);
        return bytes(mjd >> 8, mjd, bcd(day / 3600), bcd(day / 60 % 60), bcd(day % 60));
    }

    static int bcd(int v) {
        return (v / 10) << 4 | v % 10;
    }

    static byte[] event(int id, long start, int bcdDuration, byte[] descriptors) {
        return cat(bytes(0, id), utc(start), bytes(bcdDuration >> 16, bcdDuration >> 8, bcdDuration,
                0x80 | descriptors.length >> 8, descriptors.length), descriptors);
    }
}
