package com.ralsadex.matrix.ca.api;

import static com.ralsadex.matrix.ca.contract.CAContract.MT_CA_ERRCODE_OK;
import static com.ralsadex.matrix.ca.contract.CAContract.MT_CA_ERRCODE_PIN_INVALID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemProperties;


import com.ralsadex.matrix.RemoteBinder;
import com.ralsadex.matrix.ca.contract.CAContract;
import com.ralsadex.matrix.ca.contract.CAContract.CAVendor;
import com.ralsadex.matrix.ca.dvn.service.IRemoteDVNCAModule;
import com.ralsadex.matrix.ca.reader.SmartCardReader;
import com.ralsadex.matrix.ca.service.CAService;
import com.ralsadex.matrix.ca.service.IRemoteCAEvent;
import com.ralsadex.matrix.ca.service.IRemoteCAListener;
import com.ralsadex.matrix.ca.service.IRemoteCAManager;
import com.ralsadex.matrix.ca.service.IRemoteCAManagerListener;
import com.ralsadex.matrix.ca.sm.api.SMCALibrary;
import com.ralsadex.matrix.ca.sm.api.SMEntitle;
import com.ralsadex.matrix.ca.sm.service.IRemoteSMCAModule;
import com.ralsadex.matrix.ca.tf.api.TFCALibrary;
import com.ralsadex.matrix.ca.tf.api.TFCAMail;
import com.ralsadex.matrix.ca.tf.api.TFCAModule;
import com.ralsadex.matrix.ca.tf.api.TFChildInfo;
import com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule;
import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.PMT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CAServiceTest {
	private static final byte[] TF_ATR = { 0x3B, 0x6C, 0, 0, 0x4E, 0x54, 0x49, 0x43 };
	private static final byte[] SM_ATR = { 0x3B, 0x02, 0x1C, 0x72 };
	private static final byte[] DVN_ATR = { 0x3B, 0x7F, 0x12, 0x00 };

	private ServiceController<CAService> _service;
	private IRemoteCAManager _cam;
	private final List<Integer> _managerEvents = new ArrayList<Integer>();
	private final IRemoteCAManagerListener _managerListener = new IRemoteCAManagerListener.Stub() {
		public void onCAManagerEvent(int caEvent) {
			_managerEvents.add(caEvent);
		}
	};

	@Before
	public void bind() {
		// as a client binds it: by the action the manifest declares
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(CAContract.ACTION).setPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveService(intent, 0);
		assertEquals(CAService.class.getName(), info.serviceInfo.name);
		_service = Robolectric.buildService(CAService.class, intent).create();
		_cam = IRemoteCAManager.Stub.asInterface(new RemoteBinder(_service.get().onBind(intent)));
	}

	@After
	public void unbind() {
		SmartCardReader.getInstance().removeCard();
		_service.unbind().destroy();
	}

	@Test
	public void noCardLeavesTheCAInactive() throws Exception {
		assertFalse(_cam.isCAActive());
		assertEquals(CAVendor.CA_VENDOR_UNKNOWN, _cam.getCurrentCAVendor());
		assertNull(_cam.getTFCAModule());
		assertNull(_cam.getSMCAModule());
		assertNull(_cam.getDVNCAModule());
		assertNull(_cam.getCaCardId());
		assertTrue(_cam.getCAMails().isEmpty());
		assertFalse(_cam.deleteCAMail(1));
	}

	@Test
	public void matchingCardActivatesItsVendorModule() throws Exception {
		assertTrue(_cam.addCAManagerListener(_managerListener));
		byte[][] atrs = { TF_ATR, SM_ATR, DVN_ATR };
		for (int i = 0; i < atrs.length; i++) {
			SmartCardReader.getInstance().insertCard(atrs[i]);
			assertEquals(i + 1, _cam.getCurrentCAVendor());
			assertEquals(i == 0, _cam.getTFCAModule() != null);
			assertEquals(i == 1, _cam.getSMCAModule() != null);
			assertEquals(i == 2, _cam.getDVNCAModule() != null);
			SmartCardReader.getInstance().removeCard();
			assertEquals(CAVendor.CA_VENDOR_UNKNOWN, _cam.getCurrentCAVendor());
			assertNull(_cam.getTFCAModule());
		}
		// each card in and out, heard once each (the binder's own registration is not doubled)
		assertEquals(6, _managerEvents.size());
		for (int e : _managerEvents) {
			assertEquals(CAContract.CAManagerEvent.EVENT_CA_MANAGER_VENDOR_CHANGED, e);
		}
	}

	@Test
	public void insertedCardsDataAndMailsAreServedByItsVendorLibrary() throws Exception {
		SmartCardReader.getInstance().insertCard(TF_ATR, "8000302010");
		assertTrue(_cam.isCAActive());
		assertEquals("8000302010", _cam.getCaCardId());
		CALibrary tf = TFCALibrary.library();
		assertTrue(tf.receiveMail("Notice", "City Cable", "Renew by May"));
		tf.receiveOperator(3, "City Cable");
		List<CAMail> mails = _cam.getCAMails();
		CAMail mail = mails.get(mails.size() - 1);
		assertEquals("Notice", mail.getTitle());
		assertFalse(mail.hasRead());
		assertEquals(TFCAMail.MAX_EMAIL_NUM - mails.size(), _cam.getCAMailRestSpace());
		assertEquals("Renew by May", _cam.getEmailContent(mail.getId()));
		assertTrue(_cam.getCAMails().get(mails.size() - 1).hasRead());
		assertTrue(_cam.deleteCAMail(mail.getId()));
		assertEquals(mails.size() - 1, _cam.getCAMails().size());

		IRemoteTFCAModule tfModule = _cam.getTFCAModule();
		assertEquals("City Cable", tfModule.getOperators()[0].getInfo());
		assertEquals(MT_CA_ERRCODE_PIN_INVALID, tfModule.setRating("123456", 8));
		assertEquals(0, tfModule.setRating("000000", 8));
		assertEquals(8, tfModule.getRating());
		assertNotNull(tfModule.getVersion());

		SmartCardReader.getInstance().insertCard(SM_ATR, "0551234");
		assertTrue(_cam.isCAActive());
		assertEquals("0551234", _cam.getCaCardId());
		assertNotNull(_cam.getSMCAModule().getCASManu());
	}

	@Test
	public void moduleEventReachesRemoteListenerWithPlayStatus() throws Exception {
		final List<int[]> heard = new ArrayList<int[]>();
		IRemoteCAListener listener = new IRemoteCAListener.Stub() {
			public void onCAEvent(IRemoteCAEvent evt) throws android.os.RemoteException {
				heard.add(new int[] { evt.getEvent(), evt.getPlayStatus(), evt.getIntData() });
			}
		};
		SmartCardReader.getInstance().insertCard(TF_ATR);
		assertTrue(_cam.addCAListener(listener));
		CAModule module = CAManager.getInstance().getActiveCAModule();
		// the vendor library reports its events from its own thread
		module.dispatchCAEvent(new CAEvent(CAEvent.EVENT_NO_ENTITLE, 0, 7));
		module.dispatchCAEvent(new CAEvent(CAEvent.EVENT_SERVICE_FREE, 0, null));
		module.dispatchCAEvent(new CAEvent(CAEvent.EVENT_CARD_OUT, 0, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, heard.size());
		assertEquals(CAEvent.EVENT_NO_ENTITLE, heard.get(0)[0]);
		assertEquals(CAEvent.CA_PLAY_FAILED, heard.get(0)[1]);
		assertEquals(7, heard.get(0)[2]);
		assertEquals(CAEvent.CA_PALY_OK, heard.get(1)[1]);
		assertEquals(CAEvent.CA_PALY_UNKNOWN, heard.get(2)[1]);

		assertTrue(_cam.removeCAListener(listener));
		module.dispatchCAEvent(new CAEvent(CAEvent.EVENT_NO_MONEY, 0, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, heard.size());
	}

	@Test
	public void defaultCAAndVersionTypeAreSetAndReadBack() throws Exception {
		assertEquals(CAVendor.CA_VERSION_TYPE_FORMAL, _cam.getCAVersionType());
		SystemProperties.set(CAManager.PROP_CA_VERSION_TYPE, String.valueOf(CAVendor.CA_VERSION_TYPE_TEST));
		assertEquals(CAVendor.CA_VERSION_TYPE_TEST, _cam.getCAVersionType());

		_cam.setDefaultCA(CAVendor.CA_VENDOR_DVN);
		assertEquals(String.valueOf(CAVendor.CA_VENDOR_DVN), SystemProperties.get(CAManager.PROP_DEFAULT_CA));
		// the default vendor is tried first, but a card still goes to the vendor its ATR matches
		SmartCardReader.getInstance().insertCard(SM_ATR);
		assertEquals(CAVendor.CA_VENDOR_SM, _cam.getCurrentCAVendor());
	}

	@Test
	public void unknownVendorATRIsTriedOnce() throws Exception {
		assertTrue(_cam.addCAManagerListener(_managerListener));
		ShadowLog.clear();
		SmartCardReader.getInstance().insertCard(new byte[] { 0x3B, 0x11, 0x22, 0x33 });
		assertEquals(CAVendor.CA_VENDOR_UNKNOWN, _cam.getCurrentCAVendor());
		assertFalse(_cam.isCAActive());
		assertNull(_cam.getSMCAModule());
		assertEquals(CAVendor.CA_VENDOR_UNKNOWN, _cam.getCurrentCAVendor());
		assertTrue(_managerEvents.isEmpty());
		int tries = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CAManager")) {
			if (item.msg.startsWith("No CA module matches")) {
				tries++;
			}
		}
		assertEquals(1, tries);
	}

	@Test
	public void everyBinderMemberReachesItsVendorLibrary() throws Exception {
		// each member once per vendor: a native its vendor library lacks would fail unlinked
		byte[][] atrs = { TF_ATR, SM_ATR, DVN_ATR };
		Class<?>[] remotes = { IRemoteTFCAModule.class, IRemoteSMCAModule.class, IRemoteDVNCAModule.class };
		for (int v = 0; v < atrs.length; v++) {
			SmartCardReader.getInstance().insertCard(atrs[v], "8000302010");
			callEveryMember(IRemoteCAManager.class, _cam);
			Object module = new Object[] { _cam.getTFCAModule(), _cam.getSMCAModule(), _cam.getDVNCAModule() }[v];
			Method changePin = remotes[v].getMethod("changePin", String.class, String.class);
			changePin.invoke(module, "000000", "00:00"); // then a string argument is the PIN and a time
			callEveryMember(remotes[v], module);
			changePin.invoke(module, "00:00", "000000");
		}
	}

	private static void callEveryMember(Class<?> remote, Object binder) throws Exception {
		for (Method m : remote.getDeclaredMethods()) {
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				Class<?> t = types[i];
				args[i] = t == int.class ? 0 : t == boolean.class ? false : t == String.class ? "00:00" : null;
			}
			if (types.length != 1 || !IInterface.class.isAssignableFrom(types[0])) { // not a listener's
				m.invoke(binder, args);
			}
		}
	}

	@Test
	public void scrambledStreamWithItsVendorsCADescriptorGoesToTheECMPath() throws Exception {
		final List<Integer> heard = new ArrayList<Integer>();
		SmartCardReader.getInstance().insertCard(TF_ATR);
		assertTrue(_cam.addCAListener(new IRemoteCAListener.Stub() {
			public void onCAEvent(IRemoteCAEvent evt) throws android.os.RemoteException {
				heard.add(evt.getEvent());
			}
		}));
		TFCAModule module = (TFCAModule) CAManager.getInstance().getActiveCAModule();
		module.addDescramblingHandler(new int[] { 5, 6 }, 2);
		module.injectPMT(pmt(0x4A02)); // Tongfang's CA system id
		CALibrary tf = TFCALibrary.library();
		assertEquals("{5=512}", tf.descramblers().toString());
		assertEquals("{512=768}", tf.ecmPids().toString());
		module.injectPMT(pmt(0x4AD2)); // Sumavision's
		assertTrue(tf.ecmPids().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CAEvent.EVENT_CHECK_VIDEO_IS_OUTPUT, (int) heard.get(0));
		assertEquals(CAEvent.EVENT_SERVICE_OTHER, (int) heard.get(1));

		byte[] cat = { 0x01, (byte) 0xB0, 0x0F, (byte) 0xFF, (byte) 0xFF, (byte) 0xC1, 0, 0, 0x09, 4, 0x4A, 0x02,
				(byte) 0xE4, 0x00, 0, 0, 0, 0 };
		module.injectCAT(new CAT(new Section[] { new Section(1, cat) }));
		assertEquals(0x400, tf.emmPid());
	}

	/** Programme 101 with one stream, 0x200, whose CA descriptor names the ECM PID 0x300. */
	private static PMT pmt(int caSystemId) {
		byte[] d = { 0x02, (byte) 0xB0, 0x18, 0, 101, (byte) 0xC1, 0, 0, (byte) 0xE2, 0, (byte) 0xF0, 0, 0x02,
				(byte) 0xE2, 0, (byte) 0xF0, 6, 0x09, 4, (byte) (caSystemId >> 8), (byte) caSystemId, (byte) 0xE3, 0,
				0, 0, 0, 0 };
		return new PMT(new Section[] { new Section(0x100, d) });
	}

	@Test
	public void pinChangeWorkTimeAndPairingReadBackAsSet() throws Exception {
		SmartCardReader.getInstance().insertCard(TF_ATR, "8000302011");
		IRemoteTFCAModule tf = _cam.getTFCAModule();
		assertEquals(MT_CA_ERRCODE_PIN_INVALID, tf.changePin("123456", "246810"));
		assertEquals(MT_CA_ERRCODE_OK, tf.changePin("000000", "246810"));
		assertEquals(MT_CA_ERRCODE_PIN_INVALID, tf.setWorkTime("000000", "08:30", "22:15"));
		assertEquals(MT_CA_ERRCODE_OK, tf.setWorkTime("246810", "08:30", "22:15"));
		assertEquals("08:30", tf.getStartWorkTime());
		assertEquals("22:15", tf.getEndWorkTime());
		assertEquals(MT_CA_ERRCODE_OK, tf.changePin("246810", "000000"));

		// a child card is fed from its parent: the parent's data read, then written to the child
		assertEquals(MT_CA_ERRCODE_OK, tf.setParentPair(3, true));
		SmartCardReader.getInstance().insertCard(TF_ATR, "8000302012");
		assertEquals(MT_CA_ERRCODE_OK, tf.setParentPair(3, false));
		TFChildInfo child = tf.getPairCardInfo(3);
		assertTrue(child.isChild());
		assertEquals("8000302011", child.getParentCardSN());
	}

	@Test
	public void entitlementsAndAWalletGivenToTheCardAreListed() throws Exception {
		SmartCardReader.getInstance().insertCard(SM_ATR, "0551234");
		CALibrary sm = SMCALibrary.library();
		Date begin = new Date(1700000000000L), end = new Date(1730000000000L);
		sm.receiveOperator(7, "City Cable");
		sm.receiveEntitle(7, 1001, "Sports", begin, end);
		sm.receiveEntitle(8, 1002, "Movies", begin, end);
		sm.receiveWallet(7, 500);
		IRemoteSMCAModule module = _cam.getSMCAModule();
		assertEquals("City Cable", module.getOperators(0)[0].getInfo());
		SMEntitle[] entitles = module.getEntitles(7);
		assertEquals(1, entitles.length);
		assertEquals(1001, entitles[0].getProductId());
		assertEquals("Sports", entitles[0].getProductName());
		assertEquals(end, entitles[0].getExpiredTime());
		assertEquals(500, module.getWallets(7).getBalance());
	}
}
