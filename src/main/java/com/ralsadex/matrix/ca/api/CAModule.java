package com.ralsadex.matrix.ca.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A CA vendor's module: the vendor's CA library (native) and its Java side. The vendor library reports its
 * events through dispatchCAEvent(); they reach the listeners on the main thread through handleMsg().
 */
public abstract class CAModule {
	protected boolean _activate = false;

	private final List<CAListener> _listeners = new CopyOnWriteArrayList<CAListener>();
	private int[] _descramblingHandlers = new int[0];
	private final Handler _handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	public abstract int getCAIdentification();

	/** Whether the card's ATR (its answer to reset) is one of this vendor's cards. */
	public abstract boolean isVendorMatch(byte[] atr);

	public void activate() {
	}

	public abstract void deactivate();

	public abstract boolean isCAActive();

	public abstract String getCACardId();

	public abstract List<CAMail> getCAMails();

	public abstract int getCAMailRestSpace();

	public abstract boolean deleteCAMail(int mailId);

	public abstract String getEmailContent(int mailId);

	public abstract boolean notifyEmailRead(int mailId);

	public void addDescramblingHandler(int[] handlers, int num) {
		int[] copy = new int[num];
		System.arraycopy(handlers, 0, copy, 0, num);
		_descramblingHandlers = copy;
	}

	public void removeDescramblingHandler() {
		_descramblingHandlers = new int[0];
	}

	protected int getDescramblingHandler(int index) {
		return _descramblingHandlers[index];
	}

	protected int getDescramblingHandlerNum() {
		return _descramblingHandlers.length;
	}

	public void addCAListener(CAListener listener) {
		if (listener != null && !_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public void removeCAListener(CAListener listener) {
		_listeners.remove(listener);
	}

	/** Posts a CA event (what = event code, obj = the event) to be handled on the main thread. */
	protected void dispatchCAEvent(CAEvent ev) {
		_handler.sendMessage(_handler.obtainMessage(ev.getEvent(), ev));
	}

	protected void handleMsg(Message msg) {
		if (msg.obj instanceof CAEvent) {
			for (CAListener l : _listeners) {
				l.onCAEvent((CAEvent) msg.obj);
			}
		}
	}
}
