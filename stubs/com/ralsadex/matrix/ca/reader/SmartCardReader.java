/*
 * Stand-in for the set-top box's smart-card reader (a device the box's native driver runs). It holds the
 * ATR (answer to reset) and the card number of the inserted card: none by default, or the hex string of the
 * system property "matrix.ca.atr" (and "matrix.ca.number") given at the start, or the ones a test inserts;
 * it tells its listener when a card goes in or out.
 */
package com.ralsadex.matrix.ca.reader;

public class SmartCardReader {
	public interface Listener {
		/** atr: the inserted card's ATR, or null when the card was taken out. */
		void onCardChanged(byte[] atr);
	}

	private static final SmartCardReader _instance = new SmartCardReader();
	private byte[] _atr = parseHex(System.getProperty("matrix.ca.atr"));
	private String _number = _atr == null ? null : System.getProperty("matrix.ca.number");
	private Listener _listener = null;

	public static SmartCardReader getInstance() {
		return _instance;
	}

	public synchronized byte[] readATR() {
		return _atr == null ? null : _atr.clone();
	}

	/** The inserted card's number, as the vendor libraries read it from the card; null with no card. */
	public synchronized String readCardNumber() {
		return _number;
	}

	public synchronized void setListener(Listener listener) {
		_listener = listener;
	}

	public void insertCard(byte[] atr) {
		insertCard(atr, null);
	}

	public void insertCard(byte[] atr, String number) {
		changeCard(atr.clone(), number);
	}

	public void removeCard() {
		changeCard(null, null);
	}

	private void changeCard(byte[] atr, String number) {
		Listener l;
		synchronized (this) {
			_atr = atr;
			_number = number;
			l = _listener;
		}
		if (l != null) {
			l.onCardChanged(atr == null ? null : atr.clone());
		}
	}

	private static byte[] parseHex(String hex) {
		if (hex == null || hex.trim().isEmpty()) {
			return null;
		}
		hex = hex.replaceAll("[^0-9A-Fa-f]", "");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
