/*
 * Stand-in for Tongfang's CA library behind TFCAModule's natives, over the state in CALibrary (card, mails,
 * operators, rating). Robolectric runs it in their place (robolectric.properties).
 */
package com.ralsadex.matrix.ca.tf.api;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;

@Implements(TFCAModule.class)
public class TFCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(TFCAMail.MAX_EMAIL_NUM);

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
}
