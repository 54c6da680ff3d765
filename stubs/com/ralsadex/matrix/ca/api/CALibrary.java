/*
 * What the stand-ins of the CA vendor libraries (TFCALibrary, SMCALibrary, DVNCALibrary) share: the state a
 * vendor library keeps in the box. It is active once initialised while a card is in the reader, whose card
 * number it reads; it keeps the mails the operator sends over the air (receiveMail: up to its capacity, each
 * kept 30 days), the operators it has had entitlements from (receiveOperator), what the head end gives the card
 * (entitlements, IPPV programmes, wallets, detitles, and values such as the area id or this box's STB id), all
 * from a test or the host. The card's PIN (cards come with 000000; three wrong ones in a row lock it) guards the
 * viewing rating, the work time, PIN changes and IPPV purchases, which are paid from the operator's wallet. Per
 * card it keeps the box it is paired with and the parent card that fed it. It answers true for its own CA system
 * ids, and keeps the PIDs the module hands it: the descramblers' streams, their ECM PIDs, the EMM PID.
 */
package com.ralsadex.matrix.ca.api;

import static com.ralsadex.matrix.ca.contract.CAContract.*;

import com.ralsadex.matrix.ca.reader.SmartCardReader;
import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sicache.descriptors.CA_descriptor;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.tables.CAT;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntFunction;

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

	/** What the head end gives the card for one of its operators. */
	public static class Given {
		public final int operator;

		Given(int operator) {
			this.operator = operator;
		}
	}

	/** An entitlement, or an IPPV programme (with its price; booked once bought). */
	public static class Product extends Given {
		public final int id, price;
		public final String name;
		public final Date begin, end;
		public Date booked;

		Product(int operator, int id, String name, int price, Date begin, Date end) {
			super(operator);
			this.id = id;
			this.name = name;
			this.price = price;
			this.begin = begin;
			this.end = end;
		}
	}

	public static class Wallet extends Given {
		public final int credit;
		public int balance;

		Wallet(int operator, int credit) {
			super(operator);
			this.credit = this.balance = credit;
		}
	}

	private static class Card {
		String stb, parent;
		Date fed;
	}

	/** Any operator, for the lists below. */
	public static final int ANY = -1;

	private final int capacity, firstSystemId, lastSystemId;
	private final List<Mail> mails = new ArrayList<Mail>();
	private final Map<Integer, String> operators = new LinkedHashMap<Integer, String>();
	private final List<Product> entitles = new ArrayList<Product>(), ippvs = new ArrayList<Product>();
	private final List<Wallet> wallets = new ArrayList<Wallet>();
	private final Map<Integer, List<Integer>> detitles = new HashMap<Integer, List<Integer>>();
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, Card> cards = new HashMap<String, Card>();
	private final Map<Integer, Integer> descramblers = new LinkedHashMap<Integer, Integer>();
	private final Map<Integer, Integer> ecmPids = new LinkedHashMap<Integer, Integer>();
	private boolean inited;
	private int nextId = 1, rating = 18, wrongPins, program, emmPid;
	private int[] workTime = { 0, 0, 23, 59 };
	private String pin = "000000", feedData;

	/** systemIds: the first and last of the vendor's CA system ids. */
	public CALibrary(int capacity, int firstSystemId, int lastSystemId) {
		this.capacity = capacity;
		this.firstSystemId = firstSystemId;
		this.lastSystemId = lastSystemId;
	}

	/** The items as the vendor's own records. */
	public static <T, R> R[] records(Collection<T> items, IntFunction<R[]> array, Function<T, R> record) {
		R[] result = array.apply(items.size());
		int i = 0;
		for (T item : items) {
			result[i++] = record.apply(item);
		}
		return result;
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

	public synchronized void receiveEntitle(int operator, int id, String name, Date begin, Date end) {
		entitles.add(new Product(operator, id, name, 0, begin, end));
	}

	public synchronized void receiveIPPV(int operator, int id, String name, int price, Date begin, Date end) {
		ippvs.add(new Product(operator, id, name, price, begin, end));
	}

	public synchronized void receiveWallet(int operator, int credit) {
		wallets.add(new Wallet(operator, credit));
	}

	public synchronized void receiveDetitle(int operator, int id) {
		if (!detitles.containsKey(operator)) {
			detitles.put(operator, new ArrayList<Integer>());
		}
		detitles.get(operator).add(id);
	}

	/** A value by its name: areaId, areaLockStatus, cosVersion, insideCardId, motherCardId, areaTime (seconds),
	 * userAttribute, stbId (this box's), acList&lt;operator&gt; (int[]). */
	public synchronized void receiveValue(String name, Object value) {
		values.put(name, value);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T value(String name, T none) {
		return values.containsKey(name) ? (T) values.get(name) : none;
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

	private static <T extends Given> List<T> of(int operator, List<T> all) {
		List<T> list = new ArrayList<T>();
		for (T g : all) {
			if (operator == ANY || g.operator == operator) {
				list.add(g);
			}
		}
		return list;
	}

	public synchronized List<Product> entitles(int operator) {
		return of(operator, entitles);
	}

	public synchronized List<Product> ippvs(int operator) {
		return of(operator, ippvs);
	}

	public synchronized List<Wallet> wallets(int operator) {
		return of(operator, wallets);
	}

	/** The IPPV programmes bought that begin before the time given (null: all). */
	public synchronized List<Product> bookings(Date before) {
		List<Product> list = new ArrayList<Product>();
		for (Product p : ippvs) {
			if (p.booked != null && (before == null || p.begin.before(before))) {
				list.add(p);
			}
		}
		return list;
	}

	/** Buys an IPPV programme (a null PIN: none asked), paid from a wallet of its operator; 0 or the reason refused. */
	public synchronized int book(int id, String cardPin) {
		int r = cardPin == null ? MT_CA_ERRCODE_OK : verifyPin(cardPin);
		if (r != MT_CA_ERRCODE_OK) {
			return r;
		}
		for (Product p : ippvs) {
			if (p.id == id && p.booked == null) {
				for (Wallet w : of(p.operator, wallets)) {
					if (w.balance >= p.price) {
						w.balance -= p.price;
						p.booked = new Date();
						return MT_CA_ERRCODE_OK;
					}
				}
				return MT_CA_ERRCODE_MONEY_LACK;
			}
		}
		return MT_CA_ERRCODE_PROD_NOT_FOUND;
	}

	public synchronized List<Integer> detitles(int operator) {
		List<Integer> list = detitles.get(operator);
		return list == null ? new ArrayList<Integer>() : new ArrayList<Integer>(list);
	}

	public synchronized boolean deleteDetitle(int operator, int id) {
		List<Integer> list = detitles.get(operator);
		return list != null && list.remove(Integer.valueOf(id));
	}

	/** 0 (CAContract's codes) when cardPin is the card's PIN; three wrong ones in a row lock it. */
	public synchronized int verifyPin(String cardPin) {
		if (wrongPins >= 3) {
			return MT_CA_ERRCODE_PIN_LOCK;
		}
		if (pin.equals(cardPin)) {
			wrongPins = 0;
			return MT_CA_ERRCODE_OK;
		}
		wrongPins++;
		return MT_CA_ERRCODE_PIN_INVALID;
	}

	public synchronized boolean pinLocked() {
		return wrongPins >= 3;
	}

	public synchronized int changePin(String oldPin, String newPin) {
		int r = verifyPin(oldPin);
		if (r == MT_CA_ERRCODE_OK) {
			pin = newPin;
		}
		return r;
	}

	public synchronized int getRating() {
		return rating;
	}

	public synchronized int setRating(String cardPin, int value) {
		int r = verifyPin(cardPin);
		if (r == MT_CA_ERRCODE_OK) {
			rating = value;
		}
		return r;
	}

	public synchronized int setWorkTime(String cardPin, int startHour, int startMin, int endHour, int endMin) {
		int r = verifyPin(cardPin);
		if (r == MT_CA_ERRCODE_OK) {
			workTime = new int[] { startHour, startMin, endHour, endMin };
		}
		return r;
	}

	/** Today's start (or end) of the card's work time. */
	public synchronized Date workTime(boolean start) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, workTime[start ? 0 : 2]);
		c.set(Calendar.MINUTE, workTime[start ? 1 : 3]);
		return c.getTime();
	}

	private Card card() {
		String number = cardNumber();
		if (number != null && !cards.containsKey(number)) {
			cards.put(number, new Card());
		}
		return number == null ? null : cards.get(number);
	}

	/** Pairs the inserted card with this box (the value stbId); its pairing status after. */
	public synchronized int pairSTB() {
		Card c = card();
		if (c != null) {
			c.stb = value("stbId", null);
		}
		return pairedStatus();
	}

	/** 0 when the card is paired with this box; else CARD_NOPAIR, CARD_PAIROTHER, or CARD_INVALID with no card. */
	public synchronized int pairedStatus() {
		Card c = card();
		if (c == null) {
			return MT_CA_ERRCODE_CARD_INVALID;
		} else if (c.stb == null) {
			return MT_CA_ERRCODE_CARD_NOPAIR;
		}
		return c.stb.equals(value("stbId", null)) ? MT_CA_ERRCODE_OK : MT_CA_ERRCODE_CARD_PAIROTHER;
	}

	public synchronized String pairedSTB() {
		return card() == null ? null : card().stb;
	}

	/** Feeds a child card from its parent: with the parent in, reads its feed data; with the child in, writes it. */
	public synchronized int feed(boolean fromParent) {
		Card c = card();
		if (c == null) {
			return MT_CA_ERRCODE_CARD_INVALID;
		} else if (fromParent) {
			feedData = cardNumber();
			return MT_CA_ERRCODE_OK;
		} else if (feedData == null || feedData.equals(cardNumber())) {
			return MT_CA_ERRCODE_FEEDFAILURE;
		}
		c.parent = feedData;
		c.fed = new Date();
		return MT_CA_ERRCODE_OK;
	}

	/** One key: reads the inserted card's feed data, or writes another card's to it. */
	public synchronized int feed() {
		return feed(feedData == null || feedData.equals(cardNumber()));
	}

	/** The inserted card's parent, when it has been fed. */
	public synchronized String parent() {
		return card() == null ? null : card().parent;
	}

	public synchronized Date fedAt() {
		return card() == null ? null : card().fed;
	}

	public boolean isOwnSystemId(int caSystemId) {
		return caSystemId >= firstSystemId && caSystemId <= lastSystemId;
	}

	/** A descrambler of the box and the stream it descrambles (0x1FFF: none yet). */
	public synchronized void setDescrambler(int handle, int streamPid) {
		descramblers.put(handle, streamPid);
	}

	public synchronized void removeDescramblers() {
		descramblers.clear();
	}

	public synchronized Map<Integer, Integer> descramblers() {
		return new LinkedHashMap<Integer, Integer>(descramblers);
	}

	/** The ECM PID of a stream of the programme to descramble; ecmPid 0: the programme is free. */
	public synchronized void setEcmPid(int program, int streamPid, int ecmPid) {
		if (program != this.program || ecmPid == 0) {
			ecmPids.clear();
			this.program = program;
		}
		if (ecmPid != 0) {
			ecmPids.put(streamPid, ecmPid);
		}
	}

	/** Stream PID to ECM PID. */
	public synchronized Map<Integer, Integer> ecmPids() {
		return new LinkedHashMap<Integer, Integer>(ecmPids);
	}

	public synchronized void setEmmPid(int pid) {
		emmPid = pid;
	}

	/** Takes the EMM PID from the CAT's CA descriptor that has one of its CA system ids (none: 0). */
	public synchronized void setCAT(byte[] section) {
		Descriptor[] cas = new CAT(new Section[] { new Section(1, section) }).get_descriptor()
				.findDescriptorByTag(CA_descriptor.DESCRIPTOR_TAG);
		emmPid = 0;
		for (Descriptor d : cas == null ? new Descriptor[0] : cas) {
			CA_descriptor ca = (CA_descriptor) d;
			if (emmPid == 0 && isOwnSystemId(ca.get_CA_Syetem_ID())) {
				emmPid = ca.get_CA_PID();
			}
		}
	}

	public synchronized int emmPid() {
		return emmPid;
	}
}
