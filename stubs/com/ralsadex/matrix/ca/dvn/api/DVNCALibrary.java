/*
 * Stand-in for DVN's CA library behind DVNCAModule's natives, over the state in CALibrary (card, mails,
 * rating). Robolectric runs it in their place (robolectric.properties).
 */
package com.ralsadex.matrix.ca.dvn.api;

import com.ralsadex.matrix.ca.api.CALibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(DVNCAModule.class)
public class DVNCALibrary {
	private static final CALibrary LIBRARY = new CALibrary(50);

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
}
