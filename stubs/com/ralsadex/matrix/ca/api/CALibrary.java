/*
 * What the stand-ins of the CA vendor libraries (TFCALibrary, SMCALibrary, DVNCALibrary) share: the state a
 * vendor library keeps in the box. It is active once initialised while a card is in the reader, whose card
 * number it reads; it keeps the mails the operator sends over the air (receiveMail: up to its capacity, each
 * kept 30 days), the operators it has had entitlements from (receiveOperator), and the viewing rating, which
 * only the card's PIN changes (cards come with 000000). Mails and operators come from a test or the host.
 */
package com.ralsadex.matrix.ca.api;

import com.ralsadex.matrix.ca.reader.SmartCardReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CALibrary {
	public static class Mail {
		public final int id;
		public final String title, sender, content;
		public final Date arrival, expiry;
		public boolean read;

		Mail(int id, String title, String sender, String content, Date arrival) {
			this.id = id;
			this.title = title;
			this.sender = sender;
			this.content = content;
			this.arrival = arrival;
			this.expiry = new Date(arrival.getTime() + 30L * 24 * 3600 * 1000);
		}
	}

	private final int capacity;
	private final List<Mail> mails = new ArrayList<Mail>();
	private final Map<Integer, String> operators = new LinkedHashMap<Integer, String>();
	private boolean inited;
	private int nextId = 1, rating = 18;
	private String pin = "000000";

	public CALibrary(int capacity) {
		this.capacity = capacity;
	}

	/** A mail the operator sends; false when the mailbox is full. */
	public synchronized boolean receiveMail(String title, String sender, String content) {
		if (mails.size() >= capacity) {
			return false;
		}
		mails.add(new Mail(nextId++, title, sender, content, new Date()));
		return true;
	}

	public synchronized void receiveOperator(int id, String name) {
		operators.put(id, name);
	}

	public synchronized boolean init(boolean on) {
		inited = on;
		return true;
	}

	public synchronized boolean isActive() {
		return inited && SmartCardReader.getInstance().readATR() != null;
	}

	public synchronized String cardNumber() {
		return isActive() ? SmartCardReader.getInstance().readCardNumber() : null;
	}

	public synchronized List<Mail> mails() {
		return new ArrayList<Mail>(mails);
	}

	public synchronized int restSpace() {
		return capacity - mails.size();
	}

	public synchronized Mail mail(int id) {
		for (Mail m : mails) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	public synchronized boolean delete(int id) {
		return mails.remove(mail(id));
	}

	public synchronized Map<Integer, String> operators() {
		return new LinkedHashMap<Integer, String>(operators);
	}

	public synchronized int getRating() {
		return rating;
	}

	/** 0 when set; 1 when the PIN is not the card's. */
	public synchronized int setRating(String cardPin, int value) {
		if (!pin.equals(cardPin)) {
			return 1;
		}
		rating = value;
		return 0;
	}
}
