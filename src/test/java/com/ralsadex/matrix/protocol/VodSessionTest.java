package com.ralsadex.matrix.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralsadex.matrix.protocol.dsmcc.Dsmcc;
import com.ralsadex.matrix.protocol.dsmcc.descriptor.MpegProgramDescriptor;
import com.ralsadex.matrix.protocol.dsmcc.descriptor.PhysicalChannelDescriptor;
import com.ralsadex.matrix.protocol.dsmcc.descriptor.ResourceDescriptor;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionReleaseConfirm;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionReleaseRequest;
import com.ralsadex.matrix.protocol.dsmcc.message.ClientSessionSetUpConfirm;
import com.ralsadex.matrix.protocol.lscp.Lscp;
import com.ralsadex.matrix.protocol.ssp.descriptor.Descriptor;
import com.ralsadex.matrix.protocol.ssp.descriptor.DescriptorGroup;
import com.ralsadex.matrix.protocol.ssp.descriptor.IpDescriptor;
import com.ralsadex.matrix.protocol.ssp.descriptor.StreamHandleDescriptor;
import com.ralsadex.matrix.protocol.ssp.resourcedescriptor.AtscModulationModeDescriptor;
import com.ralsadex.matrix.protocol.ssp.resourcedescriptor.SspResourceDescriptor;
import com.ralsadex.matrix.protocol.ssp.resourcedescriptor.SspResourceDescriptorGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A DSM-CC session set up (SSP descriptors say where LSCP is), LSCP play/pause on it, then the release. */
@RunWith(RobolectricTestRunner.class)
public class VodSessionTest {
	private static final int HANDLE = 0x0A0B0C0D;
	private static final byte[] SESSION = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private ServerSocket lscpServer;

	@After
	public void tearDown() throws Exception {
		lscpServer.close();
	}

	@Test
	public void sessionSetupGivesLscpServerThatPlaysAndPauses() throws Exception {
		startLscpServer();
		byte[] confirm = setupConfirm(lscpServer.getLocalPort());
		ClientSessionSetUpConfirm setup = new ClientSessionSetUpConfirm(confirm, confirm.length);
		assertEquals(0, setup.getResponse());

		// resources: MPEG program, physical channel and the SSP modulation mode
		MpegProgramDescriptor program = (MpegProgramDescriptor) setup.getResources()
				.getResourceDescriptor(ResourceDescriptor.TYPE_MPEG_PROGRAM);
		assertEquals(0x0123, program.getServiceId());
		PhysicalChannelDescriptor channel = (PhysicalChannelDescriptor) setup.getResources()
				.getResourceDescriptor(ResourceDescriptor.TYPE_PHYSICAL_CHANNEL);
		assertEquals(331000000, channel.getChannelId());
		AtscModulationModeDescriptor mode = (AtscModulationModeDescriptor) new SspResourceDescriptorGroup(setup.getResources())
				.getResourceDescriptor(SspResourceDescriptor.TYPE_ATSC_MODULATION_MODE);
		assertEquals(8, mode.getModulation());
		assertEquals(6875, mode.getSymbolRate());

		// SSP private data: protocol id and version, then the descriptor loop
		DescriptorGroup ssp = new DescriptorGroup(setup.getPrivateData(), 2);
		IpDescriptor ip = (IpDescriptor) ssp.getDescriptor(Descriptor.TAG_IP);
		StreamHandleDescriptor handle = (StreamHandleDescriptor) ssp.getDescriptor(Descriptor.TAG_STREAM_HANDLE);
		assertEquals(HANDLE, handle.getStreamHandle());
		assertArrayEquals(new byte[] { 'A', 'S', 'S', 'E', 'T' },
				java.util.Arrays.copyOfRange(ssp.getDescriptor(Descriptor.TAG_ASSET_ID).getData(), 2, 7));

		Lscp lscp = new Lscp();
		lscp.setServerIp(InetAddress.getByAddress(ip.getIp()), ip.getPort());
		lscp.setStreamHandle(handle.getStreamHandle());
		lscp.setScaleNumerator(new byte[] { 0, 1 });
		lscp.setScaleDenominator(new byte[] { 0, 1 });
		assertEquals(0, lscp.openSocket());
		assertEquals(0, lscp.play(0));
		assertEquals(Lscp.OP_CODE_LSC_PLAY_REPLY, lscp.getOpCode());
		assertEquals(Lscp.MODE_LSC_T_MODE, lscp.getServerMode());
		assertEquals(0, lscp.pause());
		assertEquals(Lscp.OP_CODE_LSC_PAUSE_REPLY, lscp.getOpCode());
		assertEquals(Lscp.MODE_LSC_P_MODE, lscp.getServerMode());
		assertEquals(5000, lscp.getCurrentNtpTime());

		lscp.setStreamHandle(HANDLE + 1);
		assertEquals(-1, lscp.resume());
		assertEquals(Lscp.ERROR_RESPONSE_ERROR, lscp.getErrorCode());
		lscp.closeSocket();

		ClientSessionReleaseRequest release = new Dsmcc().getClientSessionReleaseRequest();
		release.setSessionId(SESSION);
		release.setReasonCode(0x10);
		release.setUserData(new byte[0]);
		byte[] req = release.getData();
		assertEquals(0x20, req[3]);
		assertArrayEquals(SESSION, java.util.Arrays.copyOfRange(req, 12, 22));
		byte[] reply = releaseConfirm();
		ClientSessionReleaseConfirm released = new ClientSessionReleaseConfirm(reply, reply.length);
		assertEquals(0, released.getResponse());
		assertArrayEquals(new byte[] { 0x77 }, released.getPrivateData());
	}

	/** LSCP server for one stream: replies with its mode and NPT; a wrong stream handle gets LSC_BAD_STREAM. */
	private void startLscpServer() throws Exception {
		lscpServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try (Socket s = lscpServer.accept()) {
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				byte[] req = new byte[64];
				int npt = 0;
				int n;
				while ((n = in.read(req)) > 0) {
					int op = req[2];
					int handle = ((req[4] & 0xFF) << 24) | ((req[5] & 0xFF) << 16) | ((req[6] & 0xFF) << 8) | (req[7] & 0xFF);
					int status = handle == HANDLE && n >= 8 ? 0 : Lscp.STATUS_CODE_LSC_BAD_STREAM;
					npt = op == Lscp.OP_CODE_LSC_PAUSE ? 5000 : npt;
					int mode = op == Lscp.OP_CODE_LSC_PAUSE ? Lscp.MODE_LSC_P_MODE : Lscp.MODE_LSC_T_MODE;
					out.write(new byte[] { 1, req[1], (byte) (op | 0x80), (byte) status, req[4], req[5], req[6], req[7],
							(byte) (npt >> 24), (byte) (npt >> 16), (byte) (npt >> 8), (byte) npt, 0, 1, 0, 1, (byte) mode });
					out.flush();
				}
			} catch (Exception e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static byte[] setupConfirm(int lscpPort) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { 0x11, 0x02, 0x40, 0x11, 0, 0, 0, 1, (byte) 0xFF, 0, 0, 0 });
		b.write(SESSION);
		b.write(new byte[] { 0, 0 }); // response RSP_OK
		b.write(new byte[20]); // server id
		b.write(new byte[] { 0, 3 });
		resource(b, ResourceDescriptor.TYPE_MPEG_PROGRAM, new byte[] { 0, 1, 0x01, 0x23, 0, 1, 0x01, 0x00, 0x1F, (byte) 0xFF, 0, 0, 0, 0, 0x01, 0x01 });
		resource(b, ResourceDescriptor.TYPE_PHYSICAL_CHANNEL, new byte[] { 0, 1, 0x13, (byte) 0xBA, (byte) 0xA8, (byte) 0xC0, 0, 1 });
		resource(b, SspResourceDescriptor.TYPE_ATSC_MODULATION_MODE, new byte[] { 0, 1, 0, 8, 0, 0x4C, 0x4B, 0x40, 0, 0, 0, 0 });
		b.write(new byte[] { 0, 0 }); // no user-to-user data
		byte[] lo = InetAddress.getLoopbackAddress().getAddress();
		byte[] priv = { 1, 1, 3,
				Descriptor.TAG_ASSET_ID, 5, 'A', 'S', 'S', 'E', 'T',
				Descriptor.TAG_IP, 6, (byte) (lscpPort >> 8), (byte) lscpPort, lo[0], lo[1], lo[2], lo[3],
				Descriptor.TAG_STREAM_HANDLE, 4, 0x0A, 0x0B, 0x0C, 0x0D };
		b.write(new byte[] { 0, (byte) priv.length });
		b.write(priv);
		return b.toByteArray();
	}

	private static void resource(ByteArrayOutputStream b, int type, byte[] field) throws Exception {
		b.write(new byte[] { 0, 1, (byte) (type >> 8), (byte) type, 0, 1, 0, 0, 0, 0, 0, (byte) field.length, 0, 1 });
		b.write(field);
	}

	private static byte[] releaseConfirm() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { 0x11, 0x02, 0x40, 0x21, 0, 0, 0, 2, (byte) 0xFF, 0, 0, 14 });
		b.write(SESSION);
		b.write(new byte[] { 0, 0, 0, 0, 0, 1, 0x77 });
		return b.toByteArray();
	}
}
