/*
 * Extracts audio and video PIDs and stream types from an MPEG transport stream by reassembling the
 * PAT section and then the PMT section from 188-byte packets. parseBuffer accepts chunks of any
 * size, keeps a partial packet in temp between calls and hands each whole packet to parse188.
 * parse188 filters by PID, checks the continuity counter and drives a small state machine that
 * collects one section into tableData. Every field is static, so all callers share one parse and
 * reset must run before a new stream. Once the PMT is parsed, each call returns the same TS_Info
 * until reset.
 */
package com.ralsadex.matrix.mp.inject;

import android.util.Log;

import com.ralsadex.matrix.mp.imp.NativePlayer;

public class DataParser {
	private static final int MAX_SECTION_LEN = 4096;

	private static final int PACKAGE_LEN = 188;

	private static final int PAT_TABLE_ID = 0;

	private static final int PMT_TABLE_ID = 2;

	private static final int TABLE_PAT = 1;

	private static final int TABLE_PMT = 2;

	private static final int TABLE_READY = 3;

	private static final String TAG = DataParser.class.getSimpleName();

	// 31 means the continuity counter has not been synchronized yet
	private static int continuity_counter = 31;

	/**
	 * Bytes still wanted for the current section: 3 while reading the header, then the section
	 * length taken from it.
	 */
	private static int needRead = 0;

	/**
	 * False while the three header bytes are collected, true while the section body that follows
	 * them is collected.
	 */
	private static boolean complete_header = false;

	private static int tableDataOff = 0;

	private static int available = 0;
	/**
	 * PID accepted by parse188; 0 selects PAT packets until the PAT yields pmtPid.
	 */
	private static int currentPid = 0;
	private static int pmtPid = 0;

	private static int currentTable = TABLE_PAT;

	private static byte[] temp = new byte[PACKAGE_LEN];

	private static byte[] tableData = new byte[MAX_SECTION_LEN];

	private static NativePlayer.TS_Info ts = new NativePlayer.TS_Info();

	private static boolean getPatMsg() {
		boolean ret = false;
		if ((tableData[0] & 0xff) == PAT_TABLE_ID) {
			int off = 8;
			// Entries start after the 8-byte section header, and the last 4 bytes, the CRC, are
			// excluded.
			while (off < (tableDataOff - 4)) {
				// Each entry is a 2-byte program number followed by a 13-bit PID, and program 0 is
				// skipped; for example, bytes 00 01 E0 20 give program 1 with PID 0x020.
				if ((((tableData[off++] & 0xff) << 8) | (tableData[off++] & 0xff)) != 0) {
					pmtPid = ((tableData[off++] & 0x1f) << 8)
							| (tableData[off++] & 0xff);
					break;
				} else {
					off += 2;
				}
			}
			ret = pmtPid > 0;
		}
		return ret;
	}

	private static boolean getPmtMsg() {
		boolean ret = false;
		if ((tableData[0] & 0xff) == PMT_TABLE_ID) {
			int off = 0;
			// Stream entries begin after the 12-byte fixed part plus program_info_length; a length
			// of 6 puts the first entry at offset 18.
			int p_len = (((tableData[10] & 0x0f) << 8) | (tableData[11] & 0xff)) + 12;
			off += p_len;
			while (off < (tableDataOff - 4)) {
				int stream_type = tableData[off] & 0xff;
				if (1 == stream_type || 2 == stream_type
						|| 27 == stream_type) {
					ts.video_type = stream_type;
					ts.video_pid = ((tableData[++off] & 0x1f) << 8)
							| (tableData[++off] & 0xff);
				} else if (3 == stream_type || 4 == stream_type
						|| 15 == stream_type || 129 == stream_type) {
					ts.audio_type = stream_type;
					ts.audio_pid = ((tableData[++off] & 0x1f) << 8)
							| (tableData[++off] & 0xff);
				} else {
					Log.e(TAG, "unknown stream type: " + stream_type);
					off += 2;
				}
				// The two earlier pre-increments leave off on the PID's low byte, so these reads
				// take the 12-bit ES info length, and off += len + 1 lands on the next entry's
				// stream type.
				int len = ((tableData[++off] & 0x0f) << 8)
						| (tableData[++off] & 0xff);
				off += len + 1;

				if ((ts.audio_pid > 0) && (ts.video_pid > 0)) {
					break;
				}
			}
			ret = (ts.audio_pid > 0) || (ts.video_pid > 0);
		}
		return ret;
	}

	private static void parse188(byte[] data, int off) {
		int i = 0;
		int adaptation = (data[off + 3] >>> 4) & 0x3;
		int custom = 0;
		if ((((data[off + 1] & 0x1f) << 8) | (data[off + 2] & 0xff)) != currentPid) {
			return;
		}
		if (31 == continuity_counter) {
			continuity_counter = data[off + 3] & 0x0f;
		} else {
			// A counter that does not follow the previous one drops the partial section; after 7,
			// only 8 keeps it, and 15 wraps to 0.
			int tmp = (continuity_counter + 1) & 0x0f;
			continuity_counter = data[off + 3] & 0x0f;
			if (tmp == ((continuity_counter + 1) & 0x0f)) {
			}
			if (tmp != continuity_counter) {
				tableDataOff = 0;
			}
		}

		// Adaptation field control 0 or 2 carries no payload; with 3, the payload follows the
		// adaptation length byte at offset 4 plus that length.
		switch (adaptation) {
		case 0:
		case 2:
			return;
		case 1:
			custom = 4;
			break;
		case 3:
			custom = (data[(off + 4)] & 0xff) + 5;
			break;
		default:
			break;
		}
		int start = off + custom;
		int pointer = 0;

		// The payload unit start flag means the first payload byte is a pointer field giving where
		// the new section begins.
		if ((data[off + 1] & 64) > 0) {
			pointer = start + (data[(start)] & 0xff) + 1;
		}
		if (pointer > 0) {
			if (!complete_header) {
				tableDataOff = 0;
				needRead = 3;
			}
			start = pointer;
		}
		while ((i = start) < (off + PACKAGE_LEN)) {
			// The packet ends before needRead is met, so the rest is stored and the shortfall
			// carried into the next packet.
			if (needRead > ((off + PACKAGE_LEN) - i)) {
				if ((tableData.length) < (tableDataOff + (off + PACKAGE_LEN) - i)) {
					continuity_counter = 31;
					needRead = 3;
					complete_header = false;
					tableDataOff = 0;
				}
				System.arraycopy(data, i, tableData, tableDataOff,
						(off + PACKAGE_LEN) - i);
				tableDataOff += (off + PACKAGE_LEN) - i;
				needRead -= (off + PACKAGE_LEN) - i;
				return;
			} else {
				if ((tableData.length) < (tableDataOff + needRead)) {
					continuity_counter = 31;
					needRead = 3;
					complete_header = false;
					tableDataOff = 0;
					return;
				}
				System.arraycopy(data, i, tableData, tableDataOff, needRead);
				i += needRead;
				tableDataOff += needRead;
				if (complete_header) {
					if (currentTable == TABLE_PAT) {
						if (getPatMsg()) {
							currentTable = TABLE_PMT;
							currentPid = pmtPid;
						}
					} else {
						if (getPmtMsg()) {
							currentTable = TABLE_READY;
						}
					}

					// After a table is parsed, whatever follows it in this packet is ignored.
					tableDataOff = 0;
					complete_header = false;
					return;
				} else {
					complete_header = true;
					// 12-bit section length from header bytes 1 and 2, counting every byte after
					// them, CRC included.
					needRead = ((tableData[1] & 0x0f) << 8) | (tableData[2] & 0xff);
					if (needRead > (tableData.length - 3)) {
						tableDataOff = 0;
						return;
					}
				}
				start = i;
			}
		}
	}

	public static NativePlayer.TS_Info parseBuffer(byte[] data, int off, int len) {
		if (len <= 0) {
			Log.e(TAG, " data len is error " + len);
			return null;
		}
		// A 'G' sync byte at temp[0] marks a partial packet left by the previous call.
		if (available > 0 && temp[0] == (byte) ('G')) {
			if (len < (PACKAGE_LEN - available)) {
				System.arraycopy(data, off, temp, available, len);
				available += len;
				Log.e(TAG, "available is error " + available);
				return null;
			}
			System.arraycopy(data, off, temp, available, PACKAGE_LEN
					- available);
			// Example: with 100 bytes held and len 500, 88 bytes complete the packet, off advances
			// by 88 and available becomes 412.
			off = off + PACKAGE_LEN - available;
			available += len;
			available -= PACKAGE_LEN;

			parse188(temp, 0);
			if (currentTable == TABLE_READY) {
				return ts;
			}
		} else {
			int begin = off;
			// Without a leftover, bytes before the first 'G' sync byte are skipped.
			while ((off < (begin + len)) && (data[off] != (byte) ('G'))) {
				++off;
			}
			available = len - (off - begin);
		}

		while (available >= PACKAGE_LEN && currentTable != TABLE_READY) {
			parse188(data, off);
			off += PACKAGE_LEN;
			available -= PACKAGE_LEN;
		}

		if (available > 0 && currentTable != TABLE_READY) {
			// An unfinished tail is saved so the next call can complete it.
			System.arraycopy(data, off, temp, 0, available);
		}
		return currentTable == TABLE_READY ? ts : null;
	}

	public static void reset() {
		continuity_counter = 31;
		needRead = 0;
		complete_header = false;
		tableDataOff = 0;
		available = 0;
		currentPid = 0;
		pmtPid = 0;
		currentTable = TABLE_PAT;
		// A new TS_Info is made so an object handed out earlier is no longer written by the
		// parser.
		ts = null;
		ts = new NativePlayer.TS_Info();
		ts.package_len = PACKAGE_LEN;
		ts.audio_pid = 0;
		ts.audio_type = 0;
		ts.video_pid = 0;
		ts.video_type = 0;
		ts.service_id = 0;
	}

}
