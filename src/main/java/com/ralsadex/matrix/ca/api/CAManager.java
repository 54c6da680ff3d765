package com.ralsadex.matrix.ca.api;

import android.os.SystemProperties;
import android.util.Log;

import com.ralsadex.matrix.ca.contract.CAContract.CAManagerEvent;
import com.ralsadex.matrix.ca.contract.CAContract.CAVendor;
import com.ralsadex.matrix.ca.dvn.api.DVNCAModule;
import com.ralsadex.matrix.ca.reader.SmartCardReader;
import com.ralsadex.matrix.ca.sm.api.SMCAModule;
import com.ralsadex.matrix.ca.tf.api.TFCAModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The box's conditional access: chooses the CA vendor module whose ATR matches the inserted smart card,
 * activates it, and serves its card id and mails; CA listeners hear the active module's events.
 */
public class CAManager {
	private static final String TAG = "CAManager";
	/** The default CA vendor (CAContract.CAVendor), kept across restarts; its module is tried first. */
	public static final String PROP_DEFAULT_CA = "persist.sys.matrix.ca.default";
	/** The CA version type: CAVendor.CA_VERSION_TYPE_FORMAL (default) or CA_VERSION_TYPE_TEST. */
	public static final String PROP_CA_VERSION_TYPE = "persist.sys.matrix.ca.version_type";

	private static CAManager _instance = null;

	private final CAModule[] _modules = { new TFCAModule(), new SMCAModule(), new DVNCAModule() };
	private CAModule _activeModule = null;
	private final List<CAManagerListener> _managerListeners = new CopyOnWriteArrayList<CAManagerListener>();
	private final List<CAListener> _caListeners = new CopyOnWriteArrayList<CAListener>();

	private final CAListener _moduleListener = new CAListener() {
		public void onCAEvent(CAEvent caEvent) {
			for (CAListener l : _caListeners) {
				l.onCAEvent(caEvent);
			}
		}
	};

	public static synchronized CAManager getInstance() {
		if (_instance == null) {
			_instance = new CAManager();
		}
		return _instance;
	}

	private CAManager() {
		SmartCardReader reader = SmartCardReader.getInstance();
		reader.setListener(new SmartCardReader.Listener() {
			public void onCardChanged(byte[] atr) {
				chooseModule(atr);
			}
		});
		chooseModule(reader.readATR());
	}

	private void chooseModule(byte[] atr) {
		CAModule module = null;
		if (atr != null) {
			int defaultCA = SystemProperties.getInt(PROP_DEFAULT_CA, CAVendor.CA_VENDOR_UNKNOWN);
			List<CAModule> order = new ArrayList<CAModule>(Arrays.asList(_modules));
			for (CAModule m : _modules) {
				if (m.getCAIdentification() == defaultCA) {
					order.remove(m);
					order.add(0, m);
				}
			}
			for (CAModule m : order) {
				if (m.isVendorMatch(atr)) {
					module = m;
					break;
				}
			}
			if (module == null) {
				Log.w(TAG, "No CA module matches the card's ATR " + toHex(atr));
			}
		}
		synchronized (this) {
			if (module == _activeModule) {
				return;
			}
			if (_activeModule != null) {
				_activeModule.removeCAListener(_moduleListener);
				_activeModule.deactivate();
			}
			_activeModule = module;
			if (module != null) {
				module.addCAListener(_moduleListener);
				try {
					module.activate();
				} catch (UnsatisfiedLinkError e) {
					Log.e(TAG, "CA library of vendor " + module.getCAIdentification() + " not loaded: " + e);
				}
			}
		}
		Log.i(TAG, "CA vendor changed: " + (module == null ? "none" : module.getCAIdentification()));
		for (CAManagerListener l : _managerListeners) {
			l.onCAManagerEvent(CAManagerEvent.EVENT_CA_MANAGER_VENDOR_CHANGED);
		}
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public synchronized CAModule getActiveCAModule() {
		return _activeModule;
	}

	public void addCAManagerListener(CAManagerListener listener) {
		if (listener != null && !_managerListeners.contains(listener)) {
			_managerListeners.add(listener);
		}
	}

	public void removeCAManagerListener(CAManagerListener listener) {
		_managerListeners.remove(listener);
	}

	public void addCAListener(CAListener listener) {
		if (listener != null && !_caListeners.contains(listener)) {
			_caListeners.add(listener);
		}
	}

	public void removeCAListener(CAListener listener) {
		_caListeners.remove(listener);
	}

	public boolean isCAActive() {
		CAModule m = getActiveCAModule();
		return m != null && m.isCAActive();
	}

	public String getCaCardId() {
		CAModule m = getActiveCAModule();
		return m == null ? null : m.getCACardId();
	}

	public List<CAMail> getCAMails() {
		CAModule m = getActiveCAModule();
		return m == null ? new ArrayList<CAMail>() : m.getCAMails();
	}

	public int getCAMailRestSpace() {
		CAModule m = getActiveCAModule();
		return m == null ? 0 : m.getCAMailRestSpace();
	}

	public boolean deleteCAMail(int mailId) {
		CAModule m = getActiveCAModule();
		return m != null && m.deleteCAMail(mailId);
	}

	public String getEmailContent(int mailId) {
		CAModule m = getActiveCAModule();
		return m == null ? null : m.getEmailContent(mailId);
	}

	public boolean notifyEmailRead(int mailId) {
		CAModule m = getActiveCAModule();
		return m != null && m.notifyEmailRead(mailId);
	}

	public int getCAVersionType() {
		return SystemProperties.getInt(PROP_CA_VERSION_TYPE, CAVendor.CA_VERSION_TYPE_FORMAL);
	}

	public void setDefaultCA(int caType) {
		SystemProperties.set(PROP_DEFAULT_CA, String.valueOf(caType));
	}
}
