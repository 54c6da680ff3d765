/*
 * Connects a conditional-access module to a native library. Many public methods log and then
 * forward to a matching private native method. Activation, CAT and PMT injection, vendor matching,
 * the IPPV dialog call and the work-time helpers add their own Java-side logic. activate must run
 * before isCAActive will reach the native layer; the native side is set up once and stays set up
 * until deactivate. injectCAT chooses the EMM PID. injectPMT collects each elementary stream's ECM
 * PID, programs descramblers through handlers from the base class, and dispatches one CAEvent
 * based on the result, which it also keeps in the static bSrvFreeFlag.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Message;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAMail;
import com.ralsadex.matrix.ca.api.CAModule;
import com.ralsadex.matrix.sicache.descriptors.CA_descriptor;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.PMT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TFCAModule extends CAModule {
	public static final String TAG = "TFCAModule";
	// Card ATR fingerprint; only the first two bytes are compared
	private static final byte[] _CAFootpoint = { 0x3B, 0x6C, 0, 0, 0x4E, 0x54,
			0x49, 0x43, 0x32, 0x47, 0x3D, 0x09, 0x4A, 0x3, 0, 0 };

	private static final int MTTFCA_LIST_OK = 0;
	private static final int MTTFCA_LIST_FIRST = 1;
	private static final int MTTFCA_LIST_ADD = 2;

	/**
	 * Highest 13-bit PID; injectPMT also uses the literal 0x1fff as its upper bound when it checks
	 * ECM PIDs.
	 */
	public static final int PID_NULL = 0x1FFF;
	public static final int CA_SYSTEM_ID_NULL = 0xFFFF;

	public static final int TFCA_PAIRED_STATUS_OK = 1;// 已配对
	public static final int TFCA_PAIRED_STATUS_NOCARD = 2;// 无卡
	public static final int TFCA_PAIRED_STATUS_NOPAIRING = 3;// 无对应的大卡
	public static final int TFCA_PAIRED_STATUS_PAIR_OTHER = 4;// 已与其他大卡配对

	/**
	 * Static, so every instance shares it: injectPMT resets it to true and clears it as soon as
	 * any stream gets a usable ECM PID, and its value then selects the event that is dispatched.
	 */
	private static boolean bSrvFreeFlag = true;


	/**
	 * Pairs an elementary stream PID with its ECM PID; -1 means the PID is not yet known, and
	 * injectPMT's range checks treat it as unset.
	 */
	private class EsInfo {
		public int esPid;
		public int ecmPid;
		public EsInfo() {
			esPid = -1;
			ecmPid = -1;
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		// msg.obj is cast to CAEvent for this log line, so any non-null obj posted here must be a
		// CAEvent; the actual handling is left to the base class.
		if(msg.obj != null) {
			Log.i(TAG, String.format("handleMsg(what=%d,  eventType=%d)", msg.what, ((CAEvent)msg.obj).getEvent()));
		}
		switch (msg.what) {
		default:
			break;
		}
		super.handleMsg(msg);
	}

	@Override
	protected int getDescramblingHandlerNum() {
		return super.getDescramblingHandlerNum();
	}

	@Override
	protected int getDescramblingHandler(int _streamType) {
		return super.getDescramblingHandler(_streamType);
	}

	/**
	 * Returns the fixed value 1 without calling the native layer.
	 */
	public int getCAIdentification() {
		return 1;
	}

	private boolean isNativeInited = false;
	@Override
	public void activate() {
		super.activate();
		// A repeated call returns here without touching the native layer.
		if (_activate)
			return;

		_activate = true;
		// isNativeInited stops initNative from running twice; deactivate clears it so a later
		// activate initializes again.
		if(!isNativeInited) {
			initNative();
			isNativeInited = true;
		}
		Log.i(TAG, "Activate TFCA success!");
		return;
	}

	public void deactivate() {
		// Only an active module tears down the native side, so calling this twice, or before
		// activate, does nothing.
		if(_activate) {
			if (isNativeInited) {
				uninitNative();
				isNativeInited = false;
			}
			_activate = false;
		}
		return;
	}

	public boolean isCAActive() {
		boolean ret = true;

		// Returns false without calling native code while the module is not activated.
		if (!_activate) {
			Log.e(TAG, "not activate 111");
			return false;
		}
		ret = isCAActiveNative();
		return ret;
	}

	public boolean setSN(String sn) {
		return setSNNative(sn);
	}

	public String getTVID() {
		String stbId = getTVIDNative();
		Log.d(TAG, "EXIT getTVID StbId=" + stbId);
		return stbId;
	}

	public String getCACardId() {
	    Log.d(TAG, "ENTER getCACardId");
		String cardId = getCardIdNative();
		Log.d(TAG, "EXIT getCACardId = " + cardId);
		return cardId;
	}

	public int[] getACList(int index) {
		Log.i(TAG, "getACList");
		return getACListNative(index);
	}

	public String getVersion() {
	    Log.d(TAG, "ENTER getVersion ");
		String version = getVersionNative();
		Log.d(TAG, "EXIT getVersion version=" + version);
		return version;
	}

	/**
	 * Returns true without doing any native work; the descramblers are actually programmed in
	 * injectPMT.
	 */
	public boolean startDescrambling(int demuxId, int serviceHandle,
			int serviceId, int vpid, int apid) {
		Log.i(TAG, "startDescrambling servcie_id = " + serviceId);
		return true;
	}

	public boolean stopDescrambling() {
		return true;
	}

	public void injectCAT(CAT cat) {
		boolean hasAvailableEmmPid = false;
		if(cat != null) {
			// Tag 9 descriptors are searched in CAT order; the first CA_descriptor whose system ID
			// the native side accepts supplies the EMM PID and ends the search.
			Descriptor desList[] = cat.get_descriptor().findDescriptorByTag(9);
			if (desList != null && desList.length >0) {
				for (Descriptor d : desList) {
					if (d instanceof CA_descriptor) {
						CA_descriptor caDescriptor = (CA_descriptor) d;
						int sysId = caDescriptor.get_CA_Syetem_ID();
						if(isCDCaSystemIdNative(sysId)) {
							setEmmPIDNative(sysId, caDescriptor.get_CA_PID());
							hasAvailableEmmPid = true;
							break;
						}
					}
				}
			}
		}

		// A null CAT, a CAT with no tag 9 descriptors, or one with no accepted system ID all set
		// the EMM PID to (0, 0).
		if(!hasAvailableEmmPid) {
			setEmmPIDNative(0, 0);
		}
	}

	/**
	 * Works in three passes: stream-level CA descriptors give each stream an ECM PID,
	 * program-level descriptors fill in streams that still have none, and the pairs are then
	 * handed to native descramblers before one event is dispatched. A null PMT returns with no
	 * native call and no event.
	 */
	public void injectPMT(PMT p) throws RuntimeException {
		Log.d(TAG, "ENTER injectPMT");
		if (p == null)
			return;

		Log.d(TAG, "ENTER injectPMT - 1");
		PMT.elementaryStream[] esList = p.getStreams();
		List<EsInfo> sysEsList = new ArrayList<EsInfo>(esList.length);
		boolean isCDCa = false;
		for (PMT.elementaryStream es : esList) {
			Log.d(TAG, "ENTER injectPMT - 2");
			// Every stream gets an entry, scrambled or not, so list index i follows stream order
			// and maps to descrambler handler i.
			EsInfo esTmp = new EsInfo();
			esTmp.esPid = es.elementary_PID;
			sysEsList.add(esTmp);

			DescriptorGroup desGroup = es.ES_info_descriptors;
			// A stream with no descriptors keeps ecmPid -1 and is skipped later as clear.
			if (desGroup == null) { // free
				Log.i(TAG, "no desGrop");
				continue ;
			}

			Descriptor desList[] = desGroup.findDescriptorByTag(9);

			if (desList == null || desList.length == 0) { // free
				continue;
			}

			for (Descriptor d : desList) {

				if (d instanceof CA_descriptor) {
					CA_descriptor caDescriptor = (CA_descriptor) d;
					isCDCa = isCDCaSystemIdNative(caDescriptor.get_CA_Syetem_ID());
					Log.d(TAG, "ENTER injectPMT - 3 isCDCa = " + isCDCa);
					// Only the first descriptor with an accepted system ID sets this stream's ECM
					// PID.
					if(isCDCa) {
						esTmp.ecmPid = caDescriptor.get_CA_PID();
						Log.e(TAG, String.format("esList.add, es.ecmPid(%d), es.esPID(%d)", esTmp.ecmPid, esTmp.esPid));
						break;
					}
				}else{
					Log.e(TAG, "isCDCaSystemIdNative false");
				}
				isCDCa = true;
			}
		}

		Log.d(TAG, "ENTER injectPMT - 4, esList.len=" + sysEsList.size());
		DescriptorGroup desGroup = p.getProgramDescriptors();
		if (desGroup != null) {
			Descriptor[] desList = desGroup.findDescriptorByTag(9);
			if (desList != null && desList.length > 0) {
				for (Descriptor d : desList) {
					CA_descriptor caDescriptorDesTmp = (CA_descriptor) d;
					int sysID = caDescriptorDesTmp.get_CA_Syetem_ID();
					isCDCa = isCDCaSystemIdNative(sysID);
					Log.d(TAG, "ENTER injectPMT - 5 isCDCa = " + isCDCa);
					if (isCDCa) {
						for (EsInfo es : sysEsList) {
							Log.d(TAG, "ENTER injectPMT - 6 es.ecmPid = " + es.ecmPid);
							// Only streams still outside 0..0x1fff, such as the -1 default, take
							// the program-level PID, so stream-level PIDs win; for example,
							// streams holding -1 and 0x120 with a program PID of 0x150 end up as
							// 0x150 and 0x120.
							if (es.ecmPid < 0 || es.ecmPid > 0x1fff) {
								es.ecmPid = caDescriptorDesTmp.get_CA_PID();
								Log.e(TAG, String.format("esList, es.ecmPid(%d), es.esPID(%d)", es.ecmPid, es.esPid));
							}
						}
						isCDCa = true;
						break;
					}else{
						isCDCa = true;
						Log.e(TAG, "isCDCaSystemIdNative false, sysID=" + sysID);
						continue;
					}
				}
			}
		}
		int srvId = p.get_program_number();
		Log.d(TAG, "ENTER injectPMT - 7, esList.size=" + sysEsList.size());
		// Every per-stream call with flag 0x02 is sent between this call with flag 0x01 and the
		// call with flag 0x00 after the loop.
		setEcmPIDNative(0x01, 0x00, 0x00, 0x00, 0x00);
		bSrvFreeFlag = true;
		for (int i = 0; i < sysEsList.size(); ++i) {
			// Streams beyond the base class's handler count are not descrambled: with 5 streams
			// and 4 handlers, index 4 ends the loop.
			if(i >= getDescramblingHandlerNum()) {
				Log.e(TAG, "need more descrambler!");
				break;
			}
			EsInfo es = sysEsList.get(i);
			int streamHandel = getDescramblingHandler(i);
			// Both bounds are exclusive, so an ECM PID of 0, 0x1FFF or the -1 default leaves the
			// stream unprogrammed and bSrvFreeFlag unchanged.
			if (es.ecmPid > 0 && es.ecmPid < 0x1fff) {
				setDescramblingPIDNative(streamHandel,  es.esPid);
				setEcmPIDNative(0x02, srvId, es.ecmPid, es.esPid, streamHandel);
				bSrvFreeFlag = false;
			}
		}
		Log.d(TAG, "ENTER injectPMT - 8 bSrvFreeFlag=" + bSrvFreeFlag + ",hasCADescriptor=" + isCDCa);
		setEcmPIDNative(0x00, 0x00, 0x00, 0x00, 0x00);

		// If no stream was programmed, isCDCa chooses event 2 or 101; if any stream was
		// programmed, event 3501 is sent.
		if (bSrvFreeFlag && !isCDCa) {
			dispatchCAEvent(new CAEvent(2, 0, null));
		} else if (bSrvFreeFlag && isCDCa) {
			dispatchCAEvent(new CAEvent(101, 0, null));
		} else {// 付费节目
			Log.d(TAG, "ENTER injectPMT send EVENT_CHECK_VIDEO_IS_OUTPUT");
			dispatchCAEvent(new CAEvent(3501, 0x00, null));
		}
		Log.d(TAG, "EXIT injectPMT");
	}

	/**
	 * caFingerpoint must be non-null; arrays shorter than two bytes never match, and otherwise
	 * only bytes 0 and 1 are compared with _CAFootpoint.
	 */
	public boolean isVendorMatch(byte[] caFingerpoint) {
		Log.i(TAG, "ENTER isVendorMatch caFingerpoint.len=" + caFingerpoint.length);
		Log.e(TAG, "ATR: " + caFingerpoint.toString());

		if (caFingerpoint.length >= 2) {
			int i = 0;
			for (i = 0; i < 2; i++) {
				if (caFingerpoint[i] != _CAFootpoint[i]) {
					Log.i(TAG, String.format("caFingerpoint[%d]=(%d), !=,  _CAFootpoint[%d]", i,
							caFingerpoint[i], i, _CAFootpoint[i]));
					break;
				}
			}
			Log.i(TAG, "isVendorMatch, i=" + i);
			// i reaches 2 only when the loop ran through both bytes without breaking on a
			// mismatch.
			if (i >= 2) {
				return true;
			}
		}
		Log.i(TAG, "not match");
		return false;
	}

	public void notifyAVCodecReady(int handle) {
		notifyAVCodecReadyNative(handle);
		return ;
	}

	public List<CAMail> getCAMails() {
		Log.i(TAG, "TFCAModule getCAMails enter");
		List<CAMail> mails = new ArrayList<CAMail>();
		TFCAMail[] tfMails = getCAMailsNative();
		// A null native result gives an empty list rather than null, so callers can iterate
		// without a check.
		if(tfMails != null)
		{
			for (TFCAMail mail : tfMails) {
				CAMail newMail = mail;
				mails.add(newMail);
			}
		}
		else
		{
			Log.e(TAG, "TFCAModule getCAMails mails = " + tfMails);
		}
		return mails;
	}

	public int getCAMailRestSpace() {
		return getEmailRestSpace();
	}

	/**
	 * Returns true without telling the native layer.
	 */
	public boolean notifyEmailRead(int id) {
		return true;
	}

	public boolean deleteCAMail(int id) {
		Log.i(TAG, "deleteCAMail enter");
		return deleteEmail(id);
	}

	public String getEmailContent(int id) {
		return getEmailContentNative(id);
	}

	public boolean delDetitle(int n_programId, int n_ecmPid) {
		return delDetitleNative(n_programId, n_ecmPid);
	}

	public TFEntitle[] getEntitles(int n_from) {
		return getEntitlesNative(n_from);
	}

	public int[] getDetitleIds(int serviceId) {
		return getDetitleIdsNative(serviceId);
	}

	public int getRating() {
	    Log.d(TAG, "ENTER getRating");
		int rating = getRatingNative();
        Log.d(TAG, "EXIT getRating = " + rating);
		return rating;
	}

	public int setRating(String pin, int rating) {
		Log.d(TAG, "ENTER setRating rating=" + rating);
		int ret = setRatingNative(pin, rating);
	    Log.d(TAG, "EXIT setRating ret=" + ret);
		return ret;
	}

	public int changePin(String oldPin, String newPin) {
		return changePinNative(oldPin, newPin);
	}

	public IPPV[] getIPPVPrograms(int flag) {
		return getIPPVProgramsNative(flag);
	}

	public int StopIPPVBuyDlg(int showType, int programId, String pin,
			IPPVPrice price) {
		// showType 0 calls native with a null PIN and zero price and price code, whatever pin and
		// price hold.
		if (showType == 0x00) {
			return StopIPPVBuyDlgNative(showType, programId, null, 0, 0);
		}

		if ((pin != null) && (price != null)) {
			Log.i(TAG, "StopIPPVBuyDlg programId = " + programId);
			return StopIPPVBuyDlgNative(showType, programId, pin,
					price.getPrice(), price.getPriceCode());
		}

		// Any other showType that lacks pin or price returns 2 without a native call.
		Log.i(TAG, "INPUT ERROR");
		return 2;
	}

	/**
	 * Expects "H:M" strings, so "8:30" gives hour 8 and minute 30; hours 0 to 24 and minutes 0 to
	 * 59 pass. A non-numeric part makes Integer.valueOf throw NumberFormatException, which is a
	 * subclass of IllegalArgumentException.
	 */
	public int setWorkTime(String pin, String startTime, String endTime)
			throws IllegalArgumentException {
		// 解析字符串 hour:min
		if (startTime == null || endTime == null || pin == null) {
			throw new IllegalArgumentException(String.format("传入参数为空"));
		}

		String startStr[] = startTime.split(":");
		String endStr[] = endTime.split(":");
		// Splitting on ':' must give exactly two parts, so "08:30:00" and "0830" are both
		// rejected.
		if (
		(startStr == null || startStr.length != 2) || // 起始时间
				(endStr == null || endStr.length != 2) // 结束时间
		) {
			throw new IllegalArgumentException(String.format(
					"错误的时间格式, start(%s)-%d, end(%s)-%d",
					startTime, startTime.length(),
					endTime, endTime.length()));
		}

		int startHour = Integer.valueOf(startStr[0]);
		int startMin = Integer.valueOf(startStr[1]);

		if ((startHour < 0 || startHour > 24) || // 起始时间
				(startMin < 0 || startMin > 59) // 起始时间
		) {
			throw new IllegalArgumentException("错误的时间格式, startTime=" + startTime);
		}

		int endHour = Integer.valueOf(endStr[0]);
		int endMin = Integer.valueOf(endStr[1]);

		if ((endHour < 0 || endHour > 24) || // 结束时间
				(endMin < 0 || endMin > 59) // 结束时间
		) {
			throw new IllegalArgumentException("错误的时间格式, endTime=" + endTime);
		}
		return setWorkTimeNative(pin, startHour, startMin, endHour, endMin);
	}

	public String getStartWorkTime() {
		Date d = getStartWorkTimeNative();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		String s = null;
		if(d != null)
		{
			// The pattern puts HH:mm at indices 11 to 15, so substring(11, 16) keeps only the
			// time, for example "08:30", in the default time zone; a null Date gives null.
			s = formatter.format(d).substring(11, 16);
		}

		Log.i(TAG, "EXIT getStartWorkTime ret = " + s);
		return s;
	}

	public String getEndWorkTime() {
		Date d = getEndWorkTimeNative();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		String s = null;
		if(d != null)
		{
			// Uses the same HH:mm extraction as getStartWorkTime.
			s = formatter.format(d).substring(11, 16);
		}

		Log.i(TAG, "EXIT getStartWorkTime ret = " + s);
		return s;
	}

	public TFChildInfo getPairCardInfo(int retryFlag) {
		return getPairCardInfoNative(retryFlag);
	}

	public int setParentPair(int opt, boolean bRelative) {
		return setParentPairNative(opt, bRelative);
	}

	public String[] getPairedSTBs() {
		return getPairedSTBsNative();
	}

	public TFOperator[] getOperators() {
		return getOperatorsNative();
	}

	public int getPairedStatus() {
		return getPairedStatusNative();
	}

	public TFWallet[] getWallets(int n_walletCnt) {
		return getWalletsNative(n_walletCnt);
	}

	private native void setEmmPIDNative(int sysId, int emmPid);

	private native int setWorkTimeNative(String pin, int startHour, int startMin,
			int endHour, int endMin);

	private native boolean setSNNative(String sn);

	private native TFOperator[] getOperatorsNative();

	private native TFChildInfo getPairCardInfoNative(int tmp);

	private native int setRatingNative(String pin, int rating);

	private native int getRatingNative();

	private native int getPairedStatusNative();

	private native TFWallet[] getWalletsNative(int status);

	private native int setParentPairNative(int opt, boolean bRelative);

	private native String[] getPairedSTBsNative();

	private native Date getStartWorkTimeNative();

	private native Date getEndWorkTimeNative();

	private native int changePinNative(String oldPin, String newPin);

	private native IPPV[] getIPPVProgramsNative(int status);

	private native String getTVIDNative();

	private native String getCardIdNative();

	private native TFEntitle[] getEntitlesNative(int from);

	private native String getVersionNative();

	private native int[] getACListNative(int ow_id);

	private native boolean initNative();

	private native boolean uninitNative();

	private native boolean isCAActiveNative();

	private native boolean isCDCaSystemIdNative(int sysId);

	private native void setEcmPIDNative(int flag, int srvId, int ecmPid, int es,
			int descId);

	private native int StopIPPVBuyDlgNative(int showType, int programId,
			String pin, int price, int priceCode);

	private native int setDescramblingPIDNative(int descId, int streamPid);

	private native void notifyAVCodecReadyNative(int streamHandle);

	private native TFCAMail[] getCAMailsNative();

	private native boolean delDetitleNative(int n_programId, int n_ecmPid);

	private native boolean deleteEmail(int Id);

	private native int getEmailRestSpace();

	private native String getEmailContentNative(int id);

	private native int[] getDetitleIdsNative(int programId);
}
