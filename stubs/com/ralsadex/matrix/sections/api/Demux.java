/*
 * Stand-in for the set-top box's demultiplexer and its hardware section filters: there is no tuner or
 * demux here. Sections come from whoever feeds them in place of the broadcast: a test (feedSection) or
 * a transport-stream file (feedTransportStream). A started filter receives, synchronously, every section
 * of its PID whose header matches its value/mask (filter byte 0 is the table_id, filter bytes 1.. are
 * section bytes 3..; mode is not used) and, with CRC checking on, whose CRC_32 is right.
 */
package com.ralsadex.matrix.sections.api;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.sections.service.IRemoteFilter;
import com.ralsadex.matrix.sections.service.IRemoteFilterEvent;
import com.ralsadex.matrix.sections.service.IRemoteFilterListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Demux {
    private static final String TAG = "Demux";
    /** The type of the filter events that carry a section. */
    public static final int EVENT_SECTION = 0;
    private static final Demux instance = new Demux();
    private final List<Filter> started = new CopyOnWriteArrayList<Filter>();

    public static Demux getInstance() {
        return instance;
    }

    public IRemoteFilter createFilter() {
        return new Filter();
    }

    /**
     * Hands one section, as the demux would have cut it from the stream of the PID, to the started
     * filters. A section shorter than its section_length says is not whole, and is dropped.
     * @return whether a filter took it.
     */
    public boolean feedSection(int pid, byte[] data) {
        Section s;
        try {
            s = new Section(pid, data);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, e.getMessage());
            return false;
        }
        int len = 3 + (((data[1] & 0x0f) << 8) | (data[2] & 0xff));
        if (data.length < len) {
            Log.w(TAG, "section not whole, pid " + pid + ": " + data.length + " of " + len + " bytes");
            return false;
        }
        boolean taken = false;
        for (Filter f : started) {
            if (f.pid == pid && f.matches(data) && (!f.crc || crc32(data, len) == 0)) {
                f.deliver(s);
                taken = true;
            }
        }
        return taken;
    }

    /**
     * Reads 188-byte transport packets, cuts the sections of every PID out of them and feeds them.
     * @return the number of sections cut.
     */
    public int feedTransportStream(InputStream in) throws IOException {
        Map<Integer, ByteArrayOutputStream> pending = new HashMap<Integer, ByteArrayOutputStream>();
        DataInputStream din = new DataInputStream(in);
        byte[] p = new byte[188];
        int count = 0;
        while (true) {
            try {
                din.readFully(p);
            } catch (EOFException e) {
                return count;
            }
            int pid = ((p[1] & 0x1f) << 8) | (p[2] & 0xff), afc = (p[3] >> 4) & 3, i = 4;
            if (p[0] != 0x47 || (afc & 1) == 0) {
                continue;
            }
            if ((afc & 2) != 0) {
                i += 1 + (p[4] & 0xff);
            }
            ByteArrayOutputStream buf = pending.get(pid);
            if ((p[1] & 0x40) != 0 && i < 188) {
                int pointer = p[i++] & 0xff;
                if (buf != null) {
                    buf.write(p, i, Math.max(0, Math.min(pointer, 188 - i)));
                    count += cut(pid, buf);
                }
                buf = new ByteArrayOutputStream();
                pending.put(pid, buf);
                i += pointer;
            }
            if (buf != null && i < 188) {
                buf.write(p, i, 188 - i);
                count += cut(pid, buf);
            }
        }
    }

    private int cut(int pid, ByteArrayOutputStream buf) {
        int count = 0;
        byte[] b = buf.toByteArray();
        int off = 0;
        while (b.length - off >= 3 && (b[off] & 0xff) != 0xff) {
            int len = 3 + (((b[off + 1] & 0x0f) << 8) | (b[off + 2] & 0xff));
            if (b.length - off < len) {
                break;
            }
            byte[] s = new byte[len];
            System.arraycopy(b, off, s, 0, len);
            feedSection(pid, s);
            off += len;
            count++;
        }
        buf.reset();
        if (b.length - off >= 3 && (b[off] & 0xff) != 0xff) {
            buf.write(b, off, b.length - off);
        }
        return count;
    }

    /** MPEG-2 CRC_32; over a whole section (CRC_32 included) it is 0 when the section is right. */
    public static int crc32(byte[] data, int len) {
        int crc = 0xffffffff;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
            }
        }
        return crc;
    }

    private class Filter extends IRemoteFilter.Stub {
        int pid = -1;
        byte[] value, mask;
        boolean crc;
        String tag;
        final List<IRemoteFilterListener> listeners = new CopyOnWriteArrayList<IRemoteFilterListener>();

        boolean matches(byte[] d) {
            for (int i = 0; i < value.length; i++) {
                int at = i == 0 ? 0 : i + 2;
                if (at >= d.length || ((d[at] ^ value[i]) & mask[i]) != 0) {
                    return false;
                }
            }
            return true;
        }

        void deliver(final Section s) {
            IRemoteFilterEvent event = new IRemoteFilterEvent.Stub() {
                public String getTag() {
                    return tag;
                }

                public IRemoteFilter getSource() {
                    return Filter.this;
                }

                public int getType() {
                    return EVENT_SECTION;
                }

                public Section getSection() {
                    return s;
                }
            };
            for (IRemoteFilterListener l : listeners) {
                try {
                    l.FilterUpdate(event);
                } catch (RemoteException e) {
                    listeners.remove(l);
                }
            }
        }

        public void setCRC(boolean checkCRC) {
            crc = checkCRC;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTimeOut(long timeout) {
            // sections come only when fed: nothing to time out
        }

        public void addSectionFilterListener(IRemoteFilterListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeSectionFilterListener(IRemoteFilterListener listener) {
            listeners.remove(listener);
        }

        public void startFilter(int pid, byte[] value, byte[] mask, byte[] mode) {
            this.pid = pid;
            this.value = value;
            this.mask = mask;
            if (!started.contains(this)) {
                started.add(this);
            }
        }

        public void stopFilter() {
            started.remove(this);
        }
    }
}
