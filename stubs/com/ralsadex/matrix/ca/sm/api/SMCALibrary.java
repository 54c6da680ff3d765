/*
 * Stand-in for Sumavision's CA library behind SMCAModule's natives, over the state in CALibrary (card, mails,
 * operators, PIN, rating, work time, what the head end gives the card, feeding, descrambling PIDs; its CA system
 * ids are 0x4AD2-0x4AD3). Robolectric runs it in their place (robolectric.properties); a native it does not
 * implement fails as unlinked.
 */
package com.ralsadex.matrix.ca.sm.api;

import static com.ralsadex.matrix.ca.contract.CAContract.MT_CA_ERRCODE_OK;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.List;

@Implements(value = SMCAModule.class, callNativeMethodsByDefault = true)
public class SMCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(SMCAMail.MAX_EMAIL_NUM, 0x4AD2, 0x4AD3);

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
	protected String getCASManuNative() {
		return "Sumavision";
	}

	@Implementation
	protected String getVersionNative() {
		return "SMCA stand-in 1.0";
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
	protected SMCAMail[] getCAMailsNative() {
		List<CALibrary.Mail> mails = LIBRARY.mails();
		SMCAMail[] result = new SMCAMail[mails.size()];
		for (int i = 0; i < result.length; i++) {
			CALibrary.Mail m = mails.get(i);
			result[i] = new SMCAMail(m.id, m.read, SMCAMail.CAMAIL_TYPE_NORMAL, m.title, m.sender, m.content,
					m.expiry, m.arrival);
		}
		return result;
	}

	@Implementation
	protected boolean notifyEmailReadNative(int id) {
		CALibrary.Mail m = LIBRARY.mail(id);
		if (m != null) {
			m.read = true;
		}
		return m != null;
	}

	@Implementation
	protected boolean deleteEmail(int id) {
		return LIBRARY.delete(id);
	}

	@Implementation
	protected int verifyPinNative(String pin, int pinLength) {
		return LIBRARY.verifyPin(pin);
	}

	@Implementation
	protected int changePinNative(String oldPin, int oldPinLen, String newPin, int newPinLen) {
		return LIBRARY.changePin(oldPin, newPin);
	}

	@Implementation
	protected int isPinLockedNative() {
		return LIBRARY.pinLocked() ? 1 : 0;
	}

	@Implementation
	protected int setWorkTimeNative(int length, String pin, int startHour, int startMinute, int endHour, int endMinute) {
		return LIBRARY.setWorkTime(pin, startHour, startMinute, endHour, endMinute);
	}

	@Implementation
	protected Date getStartWorkTimeNative() {
		return LIBRARY.workTime(true);
	}

	@Implementation
	protected Date getEndWorkTimeNative() {
		return LIBRARY.workTime(false);
	}

	@Implementation
	protected int getAreaIdNative() {
		return LIBRARY.value("areaId", 0);
	}

	@Implementation
	protected int getAreaLockStatusNative() {
		return LIBRARY.value("areaLockStatus", 0);
	}

	@Implementation
	protected int getCOSVersionNative() {
		return LIBRARY.value("cosVersion", 0);
	}

	@Implementation
	protected int getInsideCardIdNative() {
		return LIBRARY.value("insideCardId", 0);
	}

	@Implementation
	protected int getMotherCardIdNative() {
		return LIBRARY.value("motherCardId", 0);
	}

	/** Seconds; -1: none received. */
	@Implementation
	protected int getRecvAreaTSTimeNative() {
		return LIBRARY.value("areaTime", -1);
	}

	@Implementation
	protected SMOperator[] getOperatorsNative(int msgType) {
		return CALibrary.records(LIBRARY.operators().entrySet(), SMOperator[]::new,
				e -> new SMOperator(e.getKey(), e.getValue()));
	}

	private static int seconds(Date d) {
		return (int) (d.getTime() / 1000);
	}

	@Implementation
	protected SMEntitle[] getEntitlesNative(int operator) {
		return CALibrary.records(LIBRARY.entitles(operator), SMEntitle[]::new,
				p -> new SMEntitle(p.id, false, seconds(p.begin), seconds(p.begin), seconds(p.end), p.name));
	}

	@Implementation
	protected SMWallet getWalletsNative(int operator) {
		List<CALibrary.Wallet> wallets = LIBRARY.wallets(operator);
		return wallets.isEmpty() ? null : new SMWallet(operator, wallets.get(0).balance, 0);
	}

	/** Paid from the CA balance (price type 1). */
	@Implementation
	protected int bookIppNative(int ipp_id, int period, int price) {
		return LIBRARY.book(ipp_id, null);
	}

	@Implementation
	protected SMIPPV[] getBookIppsNative() {
		return CALibrary.records(LIBRARY.bookings(null), SMIPPV[]::new, p -> new SMIPPV(p.operator, p.id, p.name,
				seconds(p.begin), seconds(p.end) - seconds(p.begin), p.price, 1));
	}

	/** The booked ones that have begun: watchable ('W'). */
	@Implementation
	protected SMViewedIpp[] getViewedIppsNative() {
		return CALibrary.records(LIBRARY.bookings(new Date()), SMViewedIpp[]::new, p -> new SMViewedIpp(p.operator,
				p.name, seconds(p.begin), seconds(p.end) - seconds(p.begin), p.price, 1, 'W', null, 0));
	}

	@Implementation
	protected boolean setParentPairNative() {
		return LIBRARY.feed() == MT_CA_ERRCODE_OK;
	}

	@Implementation
	protected boolean getPairCardInfoNative() {
		return LIBRARY.parent() != null;
	}

	@Implementation
	protected boolean isSMCaSystemIdNative(int caSystemId) {
		return LIBRARY.isOwnSystemId(caSystemId);
	}

	@Implementation
	protected void setEcmPIDNative(int prog_id, int ecm_pid, int pid, int descramblerId) {
		LIBRARY.setEcmPid(prog_id, pid, ecm_pid);
	}

	@Implementation
	protected void setEmmPIDNative(int emm_pid) {
		LIBRARY.setEmmPid(emm_pid);
	}

	@Implementation
	protected int setDescramblingPIDNative(int descramblerId, int pid) {
		LIBRARY.setDescrambler(descramblerId, pid);
		return MT_CA_ERRCODE_OK;
	}

	// what the box hands the library and reads nothing back from
	@Implementation
	protected void switchPrintNative(boolean enable) {
	}

	@Implementation
	protected void notifyBookIppOverNative(int ipp_id) {
	}

	@Implementation
	protected void showOSDOverNative(int osdId) {
	}

	@Implementation
	protected void switchChannelOverNative(int ipp_id) {
	}
}
