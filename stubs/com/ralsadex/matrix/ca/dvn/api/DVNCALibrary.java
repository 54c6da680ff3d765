/*
 * Stand-in for DVN's CA library behind DVNCAModule's natives, over the state in CALibrary (card, mails, PIN,
 * rating, what the head end gives the card, pairing with the box, descramblers, ECM PIDs, the CAT's EMM PID; its
 * CA system ids are 0x4A30-0x4A3F). Robolectric runs it in their place (robolectric.properties); a native it
 * does not implement fails as unlinked.
 */
package com.ralsadex.matrix.ca.dvn.api;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.List;

@Implements(value = DVNCAModule.class, callNativeMethodsByDefault = true)
public class DVNCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(50, 0x4A30, 0x4A3F);

	public static CALibrary library() {
		return LIBRARY;
	}

	@Implementation
	protected boolean initNative() {
		return LIBRARY.init(true);
	}

	@Implementation
	protected boolean uninitNative() {
		return LIBRARY.init(false);
	}

	@Implementation
	protected boolean isCAActiveNative() {
		return LIBRARY.isActive();
	}

	@Implementation
	protected String getCardIdNative() {
		return LIBRARY.cardNumber();
	}

	@Implementation
	protected String getVersionNative() {
		return "DVNCA stand-in 1.0";
	}

	@Implementation
	protected int getRatingNative() {
		return LIBRARY.getRating();
	}

	@Implementation
	protected int setRatingNative(String pin, int rating) {
		return LIBRARY.setRating(pin, rating);
	}

	@Implementation
	protected DVNCAMail[] getCAMailsNative() {
		List<CALibrary.Mail> mails = LIBRARY.mails();
		DVNCAMail[] result = new DVNCAMail[mails.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new DVNCAMail(mails.get(i).content);
		}
		return result;
	}

	@Implementation
	protected int changePinNative(String old_pin, String new_pin) {
		return LIBRARY.changePin(old_pin, new_pin);
	}

	@Implementation
	protected int setPairingSTBNative() {
		return LIBRARY.pairSTB();
	}

	@Implementation
	protected int getPairedSTBStatusNative() {
		return LIBRARY.pairedStatus();
	}

	@Implementation
	protected String getUserAttributeNative() {
		return LIBRARY.value("userAttribute", null);
	}

	@Implementation
	protected DVNCAEntitle[] getEntitlesNative() {
		return CALibrary.records(LIBRARY.entitles(CALibrary.ANY), DVNCAEntitle[]::new,
				p -> new DVNCAEntitle(p.id, p.begin, p.end));
	}

	@Implementation
	protected DVNCAIPPV[] getIPPVsNative() {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return CALibrary.records(LIBRARY.ippvs(CALibrary.ANY), DVNCAIPPV[]::new,
				p -> new DVNCAIPPV(p.id, p.price, time.format(p.begin), time.format(p.end)));
	}

	/** The IPPV programmes bought; the confirm code is the operator and product. */
	@Implementation
	protected DVNCATradeInfo[] getTradeInfosNative() {
		return CALibrary.records(LIBRARY.bookings(null), DVNCATradeInfo[]::new,
				p -> new DVNCATradeInfo(p.booked, p.price, p.operator + "-" + p.id));
	}

	@Implementation
	protected float getTokenValueNative() {
		float value = 0;
		for (CALibrary.Wallet w : LIBRARY.wallets(CALibrary.ANY)) {
			value += w.balance;
		}
		return value;
	}

	@Implementation
	protected boolean isDVNCaSystemIdNative(int sysId) {
		return LIBRARY.isOwnSystemId(sysId);
	}

	@Implementation
	protected void setEcmPIDNative(int es_pid, int ecm_pid, int table_id) {
		LIBRARY.setEcmPid(table_id, es_pid, ecm_pid);
	}

	@Implementation
	protected void addDescHandleNative(int[] handler, int num) {
		for (int i = 0; i < num; i++) {
			LIBRARY.setDescrambler(handler[i], DVNCAModule.PID_NULL);
		}
	}

	@Implementation
	protected void removeDescHandleNative() {
		LIBRARY.removeDescramblers();
	}

	@Implementation
	protected void setCATNative(byte[] CatData) {
		LIBRARY.setCAT(CatData);
	}
}
