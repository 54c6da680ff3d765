package com.ralsadex.matrix.nvod;

import static com.ralsadex.matrix.Sections.bytes;
import static com.ralsadex.matrix.Sections.cat;
import static com.ralsadex.matrix.Sections.descriptor;
import static com.ralsadex.matrix.Sections.loop;
import static com.ralsadex.matrix.Sections.section;
import static com.ralsadex.matrix.Sections.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.nvod.api.NvodEvent;
import com.ralsadex.matrix.nvod.api.ReferenceEvent;
import com.ralsadex.matrix.nvod.api.ReferenceService;
import com.ralsadex.matrix.nvod.api.TimeShiftedEvent;
import com.ralsadex.matrix.nvod.api.TimeShiftedService;
import com.ralsadex.matrix.nvod.service.IRemoteNvodEvent;
import com.ralsadex.matrix.nvod.service.IRemoteNvodListener;
import com.ralsadex.matrix.nvod.service.IRemoteNvodManager;
import com.ralsadex.matrix.nvod.service.NvodService;
import com.ralsadex.matrix.sections.api.Demux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NvodServiceTest {
    private static final int REF = 0x100, SHIFT1 = 0x101, SHIFT2 = 0x102;
    private static final long T0 = 1_700_000_000_000L / 86_400_000L * 86_400_000L; // a midnight

    static byte[] service(int id, byte[] descriptors) {
        return cat(bytes(id >> 8, id, 0xfc), descriptors);
    }

    static byte[] event(int id, long start, int hours, byte[] descriptors) {
        int mjd = (int) (start / 86_400_000L) + 40587, h = (int) (start / 3_600_000L % 24);
        return cat(bytes(id >> 8, id, mjd >> 8, mjd, h / 10 << 4 | h % 10, 0, 0, hours, 0, 0), descriptors);
    }

    static byte[] eit(int tid, int serviceId, byte[]... events) {
        return section(tid, serviceId, 0, cat(bytes(0, 1, 0, 0x22, 0, tid), cat(events)));
    }

    static byte[] shiftedEvent(int id, long start, int refEvent) {
        return event(id, start, 2, loop(0x80, descriptor(0x4f, bytes(REF >> 8, REF, 0, refEvent))));
    }

    @Test
    public void listsReferenceServicesEventsAndTheirTimeShiftedEvents() throws Exception {
        Intent intent = new Intent();
        IRemoteNvodManager nvod = IRemoteNvodManager.Stub.asInterface(new RemoteBinder(
                Robolectric.buildService(NvodService.class, intent).create().get().onBind(intent)));
        final List<Object> heard = new ArrayList<Object>();
        nvod.addListener(new IRemoteNvodListener.Stub() {
            @Override
            public void NvodUpdate(IRemoteNvodEvent event) throws android.os.RemoteException {
                IRemoteNvodEvent remote = IRemoteNvodEvent.Stub.asInterface(new RemoteBinder(event.asBinder()));
                if (remote.getEvent() == NvodEvent.EVENT_SERVICE_UPDATED) {
                    heard.add(remote.getService());
                }
            }
        });
        nvod.startScan();

        Demux demux = Demux.getInstance();
        byte[] nvodService = descriptor(0x48, cat(bytes(0x04), text("Op"), text("Movies")));
        assertTrue(demux.feedSection(0x11, section(0x42, 0x22, 0, cat(bytes(0, 1, 0xff),
                service(REF, loop(0x80, nvodService)),
                service(SHIFT1, loop(0x80, descriptor(0x4c, bytes(REF >> 8, REF)))),
                service(SHIFT2, loop(0x80, descriptor(0x4c, bytes(REF >> 8, REF)))),
                service(0x200, loop(0x80, descriptor(0x48, cat(bytes(0x01), text("Op"), text("TV")))))))));
        byte[] filmA = descriptor(0x4d, cat(bytes('e', 'n', 'g'), text("Film A"), text("")));
        byte[] filmB = descriptor(0x4d, cat(bytes('e', 'n', 'g'), text("Film B"), text("")));
        assertTrue(demux.feedSection(0x12, eit(0x4e, REF, event(1, T0, 2, loop(0x80, filmA)),
                event(2, T0, 2, loop(0x80, filmB)))));
        assertTrue(demux.feedSection(0x12, eit(0x50, SHIFT1, shiftedEvent(11, T0 + 7_200_000L, 1))));
        assertTrue(demux.feedSection(0x12, eit(0x50, SHIFT2, shiftedEvent(21, T0 + 3_600_000L, 1),
                shiftedEvent(22, T0 + 5_400_000L, 2))));

        List<ReferenceService> refs = nvod.getReferenceServices();
        assertEquals(1, refs.size());
        assertEquals(REF, refs.get(0).getServiceId());
        assertEquals("Movies", refs.get(0).getName());

        List<ReferenceEvent> events = nvod.getReferenceEvents(refs.get(0));
        assertEquals(2, events.size());
        assertEquals("Film A", events.get(0).getName());
        assertEquals(7200, events.get(0).getDuration());

        List<TimeShiftedEvent> showings = nvod.getTimeShiftedEvents(refs.get(0), events.get(0));
        assertEquals(2, showings.size());
        assertEquals(T0 + 3_600_000L, showings.get(0).getStartTime());
        assertEquals(21, showings.get(0).getEventId());
        assertEquals(SHIFT1, showings.get(1).getServiceId());
        TimeShiftedService shifted = nvod.getTimeShiftedService(showings.get(0));
        assertEquals(SHIFT2, shifted.getServiceId());
        assertEquals(REF, shifted.getReferenceServiceId());

        // each EIT reached the client once, naming its service as the kind it is
        assertEquals(3, heard.size());
        assertTrue(heard.get(0) instanceof ReferenceService);
        assertTrue(heard.get(1) instanceof TimeShiftedService);
        nvod.stopScan();
    }
}
