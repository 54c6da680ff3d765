/*
 * Stand-in for Tongfang's CA library behind TFCAModule's natives, over the state in CALibrary (card, mails,
 * operators, PIN, rating, work time, what the head end gives the card, pairing and feeding, descrambling PIDs;
 * its CA system ids are 0x4A00-0x4A0F). Robolectric runs it in their place (robolectric.properties); a native
 * it does not implement fails as unlinked.
 */
package com.ralsadex.matrix.ca.tf.api;

import static com.ralsadex.matrix.ca.contract.CAContract.*;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.List;
import java.util.Map;

@Implements(value = TFCAModule.class, callNativeMethodsByDefault = true)
public class TFCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(TFCAMail.MAX_EMAIL_NUM, 0x4A00, 0x4A0F);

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
		return "TFCA stand-in 1.0";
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
	protected TFOperator[] getOperatorsNative() {
		Map<Integer, String> operators = LIBRARY.operators();
		TFOperator[] result = new TFOperator[operators.size()];
		int i = 0;
		for (Map.Entry<Integer, String> e : operators.entrySet()) {
			result[i++] = new TFOperator(e.getKey(), e.getValue());
		}
		return result;
	}

	@Implementation
	protected TFCAMail[] getCAMailsNative() {
		List<CALibrary.Mail> mails = LIBRARY.mails();
		TFCAMail[] result = new TFCAMail[mails.size()];
		for (int i = 0; i < result.length; i++) {
			CALibrary.Mail m = mails.get(i);
			result[i] = new TFCAMail(m.id, m.read, TFCAMail.CAMAIL_TYPE_NORMAL, m.title, m.sender, m.content,
					m.arrival, m.expiry);
		}
		return result;
	}

	@Implementation
	protected int getEmailRestSpace() {
		return LIBRARY.restSpace();
	}

	@Implementation
	protected String getEmailContentNative(int id) {
		CALibrary.Mail m = LIBRARY.mail(id);
		if (m == null) {
			return null;
		}
		m.read = true;
		return m.content;
	}

	@Implementation
	protected boolean deleteEmail(int id) {
		return LIBRARY.delete(id);
	}

	@Implementation
	protected int changePinNative(String oldPin, String newPin) {
		return LIBRARY.changePin(oldPin, newPin);
	}

	@Implementation
	protected int setWorkTimeNative(String pin, int startHour, int startMin, int endHour, int endMin) {
		return LIBRARY.setWorkTime(pin, startHour, startMin, endHour, endMin);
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
	protected String getTVIDNative() {
		return LIBRARY.value("stbId", null);
	}

	@Implementation
	protected int[] getACListNative(int operator) {
		return LIBRARY.value("acList" + operator, new int[0]);
	}

	@Implementation
	protected TFEntitle[] getEntitlesNative(int operator) {
		return CALibrary.records(LIBRARY.entitles(operator), TFEntitle[]::new,
				p -> new TFEntitle(p.id, false, p.begin, p.end));
	}

	@Implementation
	protected TFWallet[] getWalletsNative(int operator) {
		List<CALibrary.Wallet> wallets = LIBRARY.wallets(operator);
		return CALibrary.records(wallets, TFWallet[]::new, w -> new TFWallet(wallets.indexOf(w), w.credit, w.balance));
	}

	@Implementation
	protected IPPV[] getIPPVProgramsNative(int operator) {
		return CALibrary.records(LIBRARY.ippvs(operator), IPPV[]::new,
				p -> new IPPV(p.id, p.booked == null ? 0 : 1, false, p.price, p.end.getTime(), 0));
	}

	@Implementation
	protected int StopIPPVBuyDlgNative(int showType, int programId, String pin, int price, int priceCode) {
		return showType == 0 ? MT_CA_ERRCODE_OK : LIBRARY.book(programId, pin);
	}

	@Implementation
	protected int[] getDetitleIdsNative(int operator) {
		return LIBRARY.detitles(operator).stream().mapToInt(Integer::intValue).toArray();
	}

	@Implementation
	protected boolean delDetitleNative(int operator, int id) {
		return LIBRARY.deleteDetitle(operator, id);
	}

	@Implementation
	protected int setParentPairNative(int operator, boolean inParent) {
		return LIBRARY.feed(inParent);
	}

	@Implementation
	protected TFChildInfo getPairCardInfoNative(int operator) {
		String parent = LIBRARY.parent();
		Date fed = LIBRARY.fedAt();
		return new TFChildInfo(parent != null, 0, fed == null ? new Date(0) : fed, parent, parent != null);
	}

	@Implementation
	protected int getPairedStatusNative() {
		switch (LIBRARY.pairedStatus()) {
		case MT_CA_ERRCODE_OK:
			return TFCAModule.TFCA_PAIRED_STATUS_OK;
		case MT_CA_ERRCODE_CARD_NOPAIR:
			return TFCAModule.TFCA_PAIRED_STATUS_NOPAIRING;
		case MT_CA_ERRCODE_CARD_PAIROTHER:
			return TFCAModule.TFCA_PAIRED_STATUS_PAIR_OTHER;
		default:
			return TFCAModule.TFCA_PAIRED_STATUS_NOCARD;
		}
	}

	@Implementation
	protected String[] getPairedSTBsNative() {
		String stb = LIBRARY.pairedSTB();
		return stb == null ? new String[0] : new String[] { stb };
	}

	@Implementation
	protected boolean isCDCaSystemIdNative(int sysId) {
		return LIBRARY.isOwnSystemId(sysId);
	}

	/** flag 1: a new list of ECM PIDs, 2: one stream's, 0: the list is complete. */
	@Implementation
	protected void setEcmPIDNative(int flag, int srvId, int ecmPid, int es, int descId) {
		if (flag != 0) {
			LIBRARY.setEcmPid(srvId, es, ecmPid);
		}
	}

	@Implementation
	protected void setEmmPIDNative(int sysId, int emmPid) {
		LIBRARY.setEmmPid(emmPid);
	}

	@Implementation
	protected int setDescramblingPIDNative(int descId, int streamPid) {
		LIBRARY.setDescrambler(descId, streamPid);
		return MT_CA_ERRCODE_OK;
	}
}
