/*
 * Stand-in for Sumavision's CA library behind SMCAModule's natives, over the state in CALibrary (card, mails,
 * rating). Robolectric runs it in their place (robolectric.properties).
 */
package com.ralsadex.matrix.ca.sm.api;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(SMCAModule.class)
public class SMCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(SMCAMail.MAX_EMAIL_NUM);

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
}
