/*
 * Implements the DVN vendor's conditional-access module on top of CAModule, passing most calls on
 * to native methods. activate starts the native layer once and deactivate stops it. isCAActive
 * asks native code only while the module is active. Descrambler handles are registered with both
 * the base class and native code. Their count limits how many streams injectPMT sets up. injectPMT
 * pairs each PMT stream with an ECM PID from a CA descriptor that native code accepts, and sends
 * the valid pairs to native code. isVendorMatch recognises a card from the first bytes of its
 * fingerprint.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Message;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAMail;
import com.ralsadex.matrix.ca.api.CAModule;
import com.ralsadex.matrix.ca.contract.CAContract.CAVendor;
import com.ralsadex.matrix.sicache.descriptors.CA_descriptor;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.PMT;

import java.util.ArrayList;
import java.util.List;

public class DVNCAModule extends CAModule {
	public static final String	TAG = DVNCAModule.class.getSimpleName();
	
    /**
     * 0x1FFF (8191) is the MPEG transport-stream null PID and the largest 13-bit PID. injectPMT
     * only sends ECM PIDs from 1 to 8190 to native code.
     */
    public static final int		PID_NULL		= 0x1FFF;
    public static final int		CA_SYSTEM_ID_NULL= 0xFFFF;

    private static final int	MAX_ES_NUM = 4;

    /**
     * This flag is static, so all instances share it. injectPMT sets it to true before setting up
     * streams and clears it when any stream gets an ECM PID. If it is still true afterwards, the
     * service is handled as unscrambled.
     */
    private static boolean		bSrvFreeFlag = true;
	/**
	 * True between initNative and uninitNative. It stops either call from running twice in a row
	 * across repeated activate or deactivate calls.
	 */
	private boolean isNativeInited = false;
	
	/**
	 * isVendorMatch compares a card fingerprint against this table. Only the first two entries are
	 * checked.
	 */
	private static final byte[] _CAFootpoint = new byte[] { (byte) 0x3b, (byte) 0x7f, (byte) 0x12,  (byte) 0x00};

	/**
	 * Pairs an elementary-stream PID with its ECM PID. The value -1 means no PID found yet, and
	 * the range checks in injectPMT treat it as invalid.
	 */
	private class	EsInfo {
		public int esPid;
		public int ecmPid;
		
		public EsInfo(){
			esPid = -1;
			ecmPid = -1;		
		}
	}

	@Override
	public void activate() {
    	super.activate();
        if (!_activate) {
        	_activate = true;
        	if(isNativeInited == false){
        		initNative();
        		isNativeInited = true;
        	}
        	
			Log.i(TAG, "Activate SMCA success!");
        }
	}

	@Override
	public void addDescramblingHandler(int[] handlers, int num) {
		super.addDescramblingHandler(handlers, num);
    	addDescHandleNative(handlers, num);
		Log.i(TAG, "addDescramblingHandler num = "+ num);
	}

	public int changePin(String old_pin, String new_pin) {
		return changePinNative(old_pin, new_pin);
	}

	/**
	 * Stops native code only if it was started, then clears the active flag. Calling it when
	 * already inactive does nothing.
	 */
	public void deactivate() {
        if (_activate) {
        	if(isNativeInited == true){
        		uninitNative();
        		isNativeInited = false;

        	}
            _activate = false;
        }
	}

	public boolean deleteCAMail(int mailId) {
		return false;
	}

	public String getCACardId() {
		return getCardIdNative();
	}

	public int getCAIdentification() {
		return CAVendor.CA_VENDOR_DVN;
	}
	
	public int getCAMailRestSpace() {
		return 0;
	}

	/**
	 * If native code returns null, the result is an empty list. Callers always receive a list,
	 * never null.
	 */
	public List<CAMail> getCAMails() {
		Log.i(TAG, "SMCAModule getCAMails enter");
        List<CAMail> mailList = new ArrayList<CAMail>();
		DVNCAMail[] mails = getCAMailsNative();
		if(mails != null){
			for(DVNCAMail mail : mails){
				mailList.add(mail);
			}
		}
		else {
			Log.e(TAG, "DVNCAModule getCAMails mails = "+ mails);
		}
		return mailList;

	}

	@Override
	protected int getDescramblingHandler(int index) {
		return super.getDescramblingHandler(index);
	}

	@Override
	protected int getDescramblingHandlerNum() {
		return super.getDescramblingHandlerNum();
	}

	public String getEmailContent(int mailId) {
		return null;
	}

	public DVNCAEntitle[] getEntitles() {
		return getEntitlesNative();
	}

	public DVNCAIPPV[] getIPPVs() {
		return getIPPVsNative();

	}

	public int getPairedSTBStatus() {
		return getPairedSTBStatusNative();
	}

	public int getRating() {
		return getRatingNative();
	}

	public float getTokenValue() {
		return getTokenValueNative();
	}

	public DVNCATradeInfo[] getTradeInfos() {
		return getTradeInfosNative();
	}

	public String getUserAttribute() {
		return getUserAttributeNative();
	}

	public String getVersion() {
		return getVersionNative();
	}


	@Override
	protected void handleMsg(Message msg) {
        if(null != msg.obj){
            Log.i(TAG, String.format("handleMsg(what=%d,  eventType=%d)", msg.what, ((CAEvent)msg.obj).getEvent()));
		}
		int	event = msg.what;

		super.handleMsg(msg);
	}

	/**
	 * A null table is ignored. Otherwise the raw CAT bytes go to native code.
	 */
	public void injectCAT(CAT table) {
		if(table != null) {
			setCATNative(table.getData());
		}
	}

	/**
	 * Example: stream 0x100 has a matching CA descriptor with ECM 0x200, stream 0x101 has none,
	 * and the program level has a matching descriptor with ECM 0x300. The first loop gives 0x100
	 * ECM 0x200 and 0x101 ECM -1. The program-level pass fills 0x101 with 0x300. With two or more
	 * handles, both pairs reach setEcmPIDNative.
	 */
	public void injectPMT(PMT pmt) throws RuntimeException {
		Log.d(TAG, "ENTER injectPMT");

		if(pmt == null) {
			return;
		}

		Log.d(TAG, "ENTER injectPMT - 1");

		PMT.elementaryStream[] streams = pmt.getStreams();

		/*
		  1. Parse the PMT. Retrieve the ECM PID and stream pid. Use a queue to record the info
		*/
		List<EsInfo> esList = new ArrayList<EsInfo>(streams.length);

		// Each stream is added before its descriptors are checked. Streams without CA data
		// therefore stay in the list with ECM -1, and list order matches PMT order.
		for (PMT.elementaryStream es : streams) {
			Log.d(TAG, "ENTER injectPMT - 2");
			// Retrieve the stream pid
			EsInfo eslist = new EsInfo();
			eslist.esPid = es.elementary_PID;
			esList.add(eslist);

			DescriptorGroup desGroup = es.ES_info_descriptors;
			if (null == desGroup) {
				Log.i(TAG, "no desGrop");
				continue;
			}

			// Retrieve the ecm pid from the CA descriptors (tag 9)

			Descriptor[] descs = desGroup.findDescriptorByTag(9);
			if (null == descs || descs.length <= 0) {
				continue;
			}

			for (Descriptor desc : descs) {
				if (desc instanceof CA_descriptor) {
					CA_descriptor cd = (CA_descriptor)desc;

					// native code decides whether the system id belongs to DVN. The break keeps
					// the first accepted descriptor and ignores any later ones.
					boolean isCDCa = isDVNCaSystemIdNative(cd.get_CA_Syetem_ID());
					Log.d(TAG, "ENTER injectPMT - 3 isCDCa = " + isCDCa);
					if (isCDCa) {
						eslist.ecmPid = cd.get_CA_PID();
						Log.e(TAG, String.format("esList.add, es.ecmPid(%d), es.esPID(%d)",
								eslist.ecmPid, eslist.esPid));
						break;
					}
				} else {
					Log.e(TAG, "isCDCaSystemIdNative false");
				}
			}

		}


		Log.d(TAG, "ENTER injectPMT - 4, esList.len=" + esList.size());
		// Retrieve the ca descriptor from the program level
		DescriptorGroup pGroup = pmt.getProgramDescriptors();
		// Program-level descriptors are a fallback. They only fill streams that the stream-level
		// pass left without a usable ECM PID.
		if (null != pGroup) {

			Descriptor[] caDescs = pGroup.findDescriptorByTag(9);

			if (null != caDescs && caDescs.length > 0) {
				for (Descriptor desc : caDescs) {
					CA_descriptor cad = (CA_descriptor) desc;
					int sysId = cad.get_CA_Syetem_ID();
					boolean isCDCa = isDVNCaSystemIdNative(sysId);
					Log.d(TAG, "ENTER injectPMT - 5 isCDCa = " + isCDCa);
					if (isCDCa) {
						// Streams without a valid ECM PID take the program-level one
						for (EsInfo es : esList) {
							Log.d(TAG, "ENTER injectPMT - 6");
							// Stream-level ECM PIDs take priority here, because only streams still
							// at -1 or above 0x1FFF are overwritten.
							if (es.ecmPid < 0 || es.ecmPid > PID_NULL) {
								es.ecmPid = cad.get_CA_PID();
								Log.e(TAG, String.format("esList, es.ecmPid(%d), es.esPID(%d)",
										es.ecmPid, es.esPid));
							}

						}
						// Only the first program-level descriptor that native code accepts is
						// used.
						break;
					} else {
						Log.e(TAG, "isCDCaSystemIdNative false, sysID=" + sysId);
					}
				}
			}
		}

		/*
		  4. Retrieve the program number.
		*/
		final int program_number = pmt.get_program_number();


		/*
		  5. Fork the ecm and stream pids
		*/
		Log.d(TAG, "ENTER injectPMT - 7, esList.size=" + esList.size());
		int i;
        // Reset on every call, so the result reflects only the current PMT.
        bSrvFreeFlag = true;
		for (i = 0; i < esList.size(); i++) {
			// Example: three streams and two handles. Indexes 0 and 1 are checked, and the loop
			// breaks at i=2. Unscrambled streams still count against the handles.
			if (i >= getDescramblingHandlerNum()) {
				Log.e(TAG, "need more descrambler!");
				break;
			}

			EsInfo es = esList.get(i);
			// Streams outside 1 to 0x1FFE, including those at -1, are skipped without ending the
			// loop.
			if(es.ecmPid > 0 && es.ecmPid < PID_NULL)
			{
				setEcmPIDNative(es.esPid,es.ecmPid,0);
				bSrvFreeFlag = false;
			}
		}

		/*
		*  No scrambled stream: clear the ECM PIDs and report the program status.
		*/
		if(bSrvFreeFlag)
		{
			// With no scrambled stream, native code receives all-zero PIDs. The event is then
			// raised through the base class.
			setEcmPIDNative(0, 0, 0);
			CAEvent ev = new CAEvent(2, 0, null);
			super.dispatchCAEvent(ev);
		}

		Log.d(TAG, "EXIT injectPMT");
	}

	/**
	 * Returns false without calling native code while inactive. Native code is only asked after
	 * activate has run.
	 */
	public boolean isCAActive() {
		boolean bret = false;

		if (!_activate) {
			Log.e(TAG, "not activate 111");
			bret = false;
			return bret;
		}

		bret = isCAActiveNative();
		return bret;
	}

	/**
	 * Arrays shorter than two bytes return false without entering the loop. Otherwise i counts
	 * leading matches and stops at the first difference. Only i reaching 2 means a match, so bytes
	 * after index 1 are ignored.
	 */
	public boolean isVendorMatch(byte[] caFingerpoint) {
		Log.i(TAG, "ENTER isVendorMatch caFingerpoint.len=" + caFingerpoint.length);
		Log.e(TAG, "ATR: " + caFingerpoint.toString());
		if (2 <= caFingerpoint.length) {
			int i = 0;
			while (i < 2) {
			    if (caFingerpoint[i] != _CAFootpoint[i]) {
			        Log.i(TAG, String.format("caFingerpoint[%d]=(%d), !=,  _CAFootpoint[%d]",
							i, caFingerpoint[i], i, _CAFootpoint[i]));
			        break;
			    } else {
					i++;
			    }
			}

			Log.i(TAG, "isVendorMatch, i=" + i);
			if (2 <= i) {
				return true;
			}
		}

		Log.i(TAG, "not match");
		return false;
	}

	/**
	 * The CA id is passed to native code as its handle argument.
	 */
	public void notifyAVCodecReady(int caId) {
		notifyAVCodecReadyNative(caId);
	}

	public boolean notifyEmailRead(int mailId) {
		return false;
	}

	@Override
	public void removeDescramblingHandler() {
    	super.removeDescramblingHandler();
    	removeDescHandleNative();
		Log.i(TAG, "removeDescramblingHandler");
	}

	public int setPairingSTB() {
		return setPairingSTBNative();
	}

	public int setRating(String pin, int rating_level) {
		return setRatingNative(pin, rating_level);
	}

	public boolean setSN(String sn) {
		return setSNNative(sn);
	}

	/**
	 * Only serviceId is used, and only for logging. The return value is true in every case,
	 * whatever startFiltersNative returns.
	 */
	public boolean startDescrambling(int frequency, int symbolRate, int serviceId, int channelDecs, int LNBvoltage) {
		Log.i(TAG, "startDescrambling servcie_id = "+ serviceId);
		startFiltersNative();
		return true;
	}

	/**
	 * Stops the native filters. Like startDescrambling, it returns true whatever the native result
	 * is.
	 */
	public boolean stopDescrambling() {
		stopFiltersNative();
		return true;
	}



	/**
	 * Native entry points. Most public methods above are thin wrappers that pass straight through
	 * to one of these.
	 */
	private native boolean		initNative();
	private native boolean		uninitNative();
	private native void			notifyAVCodecReadyNative(int handle);
	private native void			addDescHandleNative(int[] handler, int num);
	private native void			setEcmPIDNative(int es_pid, int ecm_pid, int table_id);
	private native void			removeDescHandleNative();
	private native void			setCATNative(byte[] CatData);
	private native int			setPairingSTBNative();
	private native int			setRatingNative(String pin, int rating_level);
	private native boolean		setSNNative(String sn);
	private native int			changePinNative(String old_pin, String new_pin);
	private native String		getCardIdNative();
	private native int			getPairedSTBStatusNative();
	private native String		getUserAttributeNative();
	private native DVNCAIPPV[]	getIPPVsNative();
	private native DVNCAMail[]	getCAMailsNative();
	private native DVNCAEntitle[]	getEntitlesNative();
	private native DVNCATradeInfo[]	getTradeInfosNative();
	private native boolean		isCAActiveNative();
	private native int			getRatingNative();
	private native float		getTokenValueNative();
	private native String		getVersionNative();
	private native int			startFiltersNative();
	private native int			stopFiltersNative();

	/**
	 * Decides which CA system ids are DVN's. injectPMT calls it for both stream-level and
	 * program-level CA descriptors.
	 */
	private native boolean		isDVNCaSystemIdNative(int sysId);
}
