/*
 * Connects a conditional-access module to native code. Most public methods forward to a private
 * native method, adding argument checks, logging or date formatting where needed. activate and
 * deactivate bracket the native session, and isNativeInited keeps initNative and uninitNative from
 * running twice. injectPMT takes each elementary stream of a program, finds an ECM PID for it in
 * the stream-level or program-level CA descriptors, binds the streams to descrambler handlers and
 * dispatches one of three CAEvent codes, depending on what it found. injectCAT picks the EMM PID
 * in the same way, and startDescrambling and stopDescrambling start and stop the native
 * descrambler.
 */
package com.ralsadex.matrix.ca.sm.api;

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

public class SMCAModule extends CAModule
{
	public static final String TAG = "SMCAModule";

	/**
	 * Tracks whether initNative has run without a matching uninitNative, so repeated activate or
	 * deactivate calls do not init or tear down the native layer twice.
	 */
	private boolean isNativeInited = false;

	public static final int SMCA_PAIRED_STATUS_OK = 1;
	public static final int SMCA_PAIRED_STATUS_NOCARD = 2;
	public static final int SMCA_PAIRED_STATUS_NOPAIRING = 3;
	public static final int SMCA_PAIRED_STATUS_PAIR_OTHER = 4;

	/**
	 * 0x1FFF is the MPEG transport stream null PID; injectPMT programs an ECM PID only if it lies
	 * strictly between 0 and this value.
	 */
	public static final int PID_NULL = 0x1fff;
	public static final int CA_SYSTEM_ID_NULL = 0xffff;

	/**
	 * Pairs a stream PID with the ECM PID chosen for it; -1 in ecmPid means none was found yet,
	 * which lets injectPMT's program-level pass fill it in.
	 */
	private class EsInfo {
		public int esPid;
		public int ecmPid;

		public EsInfo() {
			esPid = -1;
			ecmPid = -1;
		}
	}
	private static final int MAX_ES_NUM = 5;

	/**
	 * Static, so all instances share it; each injectPMT resets it to true and clears it once any
	 * stream gets a usable ECM PID.
	 */
	private static boolean bSrvFreeFlag = true;

	/**
	 * Only entries 0 and 1 are ever read, by isVendorMatch.
	 */
	private static final byte[] _CAFootpoint = {(byte) 0x3B,(byte)0x02, 0x1C, 0x72};

	public boolean isVendorMatch(final byte[] fingerprint) {
		Log.i(TAG, "ENTER isVendorMatch caFingerpoint.len="+fingerprint.length);
		Log.e(TAG, "ATR: " + fingerprint.toString());
		boolean bVendor = true;
		int i = 0;
		// only the first two bytes of the footpoint are compared
		if (fingerprint.length >= 2) {
			// The loop stops at the first mismatch, so i reaches 2 only when both bytes match:
			// {0x3B, 0x02, ...} returns true, while {0x3B, 0x03} stops at i=1 and returns false.
			for (i=0; i<2; i++) {
				if (fingerprint[i] != _CAFootpoint[i]) {
					Log.i(TAG, String.format("caFingerpoint[%d]=(%d), !=,  _CAFootpoint[%d]", i, fingerprint[i], i, _CAFootpoint[i]));
					break;
				}
			}
			Log.i(TAG, "isVendorMatch, i="+i);
			if (i >= 2) {
				return bVendor;
			}
		}

		// Also reached for arrays shorter than two bytes.
		Log.i(TAG, "not match");
		bVendor = false;
		return bVendor;
	}

	private native int setDescramblingPIDNative(int descramblerId, int pid);

	private native boolean initNative();
	private native boolean uninitNative();

	private native void setEcmPIDNative(int prog_id, int ecm_pid, int pid, int descramblerId);
	private native void setEmmPIDNative(int emm_pid);

	private native int startDescramblingNative();

	private native boolean isCAActiveNative();
	private native String getVersionNative();

	private native int verifyPinNative(String pin, int pinLength);
	private native int changePinNative(String oldPin, int oldPinLen, String newPin, int newPinLen);

	private native String getCASManuNative();

	private native String getCardIdNative();
	private native Date getEndWorkTimeNative();
	private native Date getStartWorkTimeNative();


	private native int getAreaIdNative();
	private native int getInsideCardIdNative();
	private native int getMotherCardIdNative();

	private native int setRatingNative(String pin, int rating);
	private native int getRatingNative();

	private native int getCOSVersionNative();
	private native int getRecvAreaTSTimeNative();
	private native int getAreaLockStatusNative();


	private native int setWorkTimeNative(int length, String pin, int startHour, int startMinute, int endHour, int endMinute);

	private native int bookIppNative(int ipp_id, int period, int price);

	private native int isPinLockedNative();

	private native int stopDescramblingNative();

	// operator
	private native SMOperator[] getOperatorsNative(int msgType);
	private native SMEntitle[] getEntitlesNative(int msgType);
	private native SMWallet getWalletsNative(int msgType);
	private native SMIPPV[] getBookIppsNative();
	private native SMViewedIpp[] getViewedIppsNative();
	private native SMCAMail[] getCAMailsNative();

	private native boolean deleteEmail(int mailId);
	private native boolean notifyEmailReadNative(int ID);
	private native boolean getPairCardInfoNative();
	private native boolean setParentPairNative();
	private native void switchPrintNative(boolean enable);
	private native void notifyBookIppOverNative(int ipp_id);
	private native void showOSDOverNative(int osdId);
	private native void notifyAVCodecReadyNative(int avId);
	private native void savePdsdNative(int pdsd);
	private native void switchChannelOverNative(int ipp_id);
	private native boolean isSMCaSystemIdNative(int caSystemId);

	/**
	 * super.activate runs first; the inherited _activate flag turns repeat calls into no-ops.
	 */
	@Override
	public void activate()
	{
		super.activate();
		if (!_activate) {
			_activate = true;
			if (!isNativeInited) {
				initNative();
				isNativeInited = true;
			}

			Log.i(TAG, "Activate SMCA success!");
		}
	}

	/**
	 * uninitNative runs only if initNative ran, so the native layer is torn down at most once per
	 * activation.
	 */
	public void deactivate()
	{
		if (_activate) {
			if (isNativeInited) {
				uninitNative();
				isNativeInited = false;
			}
			_activate = false;
		}
	}

	/**
	 * Both overrides only delegate; injectPMT uses them to bind the i-th stream to handler i and
	 * to cap how many streams get a handler.
	 */
	@Override
	protected int getDescramblingHandler(int index) {
		return super.getDescramblingHandler(index);
	}

	@Override
	protected int getDescramblingHandlerNum() {
		return super.getDescramblingHandlerNum();
	}

	/**
	 * Returns false without calling native code until activate has run.
	 */
	public boolean isCAActive()
	{
		if (!_activate) 
		{
			Log.e(TAG, "not activate 111");
			return false;
		}
		else
		{
			return isCAActiveNative();
		}
	}

	public String getCASManu()
	{
		return getCASManuNative();
	}

	/**
	 * A non-null msg.obj must be a CAEvent, or the cast in the log line throws ClassCastException;
	 * every message then goes on to the base handler.
	 */
	@Override
	protected void handleMsg(Message msg) 
	{
		if (msg.obj != null) {
			Log.i(TAG, String.format("handleMsg(what=%d,  eventType=%d)", msg.what, ((CAEvent)msg.obj).getEvent()));
		}
		
		switch (msg.what) {
		default:
			break;
		}
		super.handleMsg(msg);
	}


	public void injectPMT(PMT pmt) throws RuntimeException
	{
		Log.d(TAG, "ENTER injectPMT");
		// A null PMT does nothing and dispatches no event.
		if (pmt != null) {
			Log.d(TAG, "ENTER injectPMT - 1");
			PMT.elementaryStream[] streams = pmt.getStreams();
			
			boolean isCDCa = false;
			// set once any CA descriptor has been seen
			boolean hasCaDescriptor = false;
			
			// One EsInfo per stream, kept in PMT order; a stream's index later selects its
			// descrambler handler.
			List<EsInfo> esList = new ArrayList<EsInfo>(streams.length);
			for (PMT.elementaryStream es : streams) {
				Log.d(TAG, "ENTER injectPMT - 2");
				EsInfo info = new EsInfo();
				info.esPid = es.elementary_PID;
				esList.add(info);
				
				DescriptorGroup desGroup = es.ES_info_descriptors;
				if (desGroup != null) 
				{
					// 9: CA descriptor tag
					Descriptor[] des = desGroup.findDescriptorByTag(9);
					if (des != null && des.length > 0) {
						// The first descriptor whose CA system ID the native layer accepts sets
						// the stream's ECM PID and ends the loop; earlier non-matching ones leave
						// ecmPid at -1.
						for (Descriptor d : des) {
							hasCaDescriptor = true;
							if (d instanceof CA_descriptor) 
							{
								CA_descriptor ecm = (CA_descriptor)d;
								isCDCa = isSMCaSystemIdNative(ecm.get_CA_Syetem_ID());
								Log.d(TAG, "ENTER injectPMT - 3 isCDCa = " + isCDCa);
								if (isCDCa)
								{
									info.ecmPid = ecm.get_CA_PID();							
									Log.e(TAG, String.format("esList.add, es.ecmPid(%d), es.esPID(%d)", info.ecmPid, info.esPid));
									break;
								}
							}
							else
							{
								Log.e(TAG, "isCDCaSystemIdNative false");
							}
						}
					}
				}
				else
				{
					Log.i(TAG, "no desGrop");
				}
			}

			Log.d(TAG, "ENTER injectPMT - 4, esList.len=" + esList.size());
			// Program-level CA descriptors are a fallback. The first matching one fills ecmPid
			// only for streams still lacking one (below 0 or above 0x1FFF), so a stream-level ECM
			// PID wins. Example: video 0x100 with stream-level ECM 0x500, audio 0x101 with none,
			// program-level ECM 0x600 gives 0x500 and 0x600.
			DescriptorGroup des = pmt.getProgramDescriptors();
			if (des != null)
			{
				Descriptor[] ca_descs = des.findDescriptorByTag(9);
				if (ca_descs != null && ca_descs.length > 0) 
				{
					for (Descriptor d : ca_descs) 
					{
						hasCaDescriptor = true;
						CA_descriptor ca = (CA_descriptor) d;
						int sysId = ca.get_CA_Syetem_ID();
						isCDCa = isSMCaSystemIdNative(sysId);
						Log.d(TAG, "ENTER injectPMT - 5 isCDCa = " + isCDCa);
						if (isCDCa)
						{
							for (EsInfo es : esList)
							{
								Log.d(TAG, "ENTER injectPMT - 6");
								if (es.ecmPid < 0 || es.ecmPid > PID_NULL)
								{
									es.ecmPid = ca.get_CA_PID();
									Log.e(TAG, String.format("esList, es.ecmPid(%d), es.esPID(%d)", es.ecmPid, es.esPid));
								}
							}
							
							break;
						} 
						else
						{
							Log.e(TAG, "isCDCaSystemIdNative false, sysID=" + sysId);
						}
					}
				}
			}
			int prog_id = pmt.get_program_number();
			Log.d(TAG, "ENTER injectPMT - 7, esList.size=" + esList.size());
			bSrvFreeFlag = true;
			
			// Once i reaches getDescramblingHandlerNum, the remaining streams get no descrambler.
			// A stream is programmed only if its ECM PID lies in 1..0x1FFE, which excludes the -1
			// default.
			for(int i=0; i<esList.size(); i++)
			{
				if(i >= getDescramblingHandlerNum()){
					Log.e(TAG, "need more descrambler!");
					break;
				}					
				EsInfo es = esList.get(i);
				int handler = getDescramblingHandler(i);
				if (es.ecmPid > 0 && es.ecmPid < PID_NULL )
				{
					setDescramblingPIDNative(handler,es.esPid);
					setEcmPIDNative(prog_id, es.ecmPid, es.esPid, handler);
					bSrvFreeFlag = false;
				}
			}
			// Three outcomes. With no usable ECM PID and no CA descriptor at all, the native ECM
			// setup is cleared with zeros and event 2 is sent. With no usable ECM PID although CA
			// descriptors exist (for instance, for another CA system), 101 is sent. Otherwise 3501
			// is sent.
			if(bSrvFreeFlag && !hasCaDescriptor)
			{
				setEcmPIDNative(0, 0, 0, 0);
				dispatchCAEvent(new CAEvent(2, 0, null));
			}
			else if(bSrvFreeFlag && hasCaDescriptor)
			{
				dispatchCAEvent(new CAEvent(101, 0, null));
			}
			else
			{
				Log.d(TAG, "ENTER injectPMT send EVENT_CHECK_VIDEO_IS_OUTPUT");
				dispatchCAEvent(new CAEvent(3501 , 0, null));
			}
			Log.d(TAG, "EXIT injectPMT");
		}
		
	}

	/**
	 * Takes the EMM PID from the first CAT descriptor whose CA system ID the native layer accepts;
	 * with no such descriptor, or a null cat, the EMM PID is set to 0.
	 */
	public void injectCAT(CAT cat) 
	{
		boolean isCDCa = false;

		if (cat != null) {
			DescriptorGroup dg = cat.get_descriptor();
			Descriptor[] descs = dg.findDescriptorByTag(9);
			if (descs != null && descs.length > 0) {
				for (Descriptor des : descs) {
					if (des instanceof CA_descriptor) {
						CA_descriptor ca = (CA_descriptor) des;
						if (isSMCaSystemIdNative(ca.get_CA_Syetem_ID())) {
							setEmmPIDNative(ca.get_CA_PID());
							isCDCa = true;
							break;
						}
					}
				}
			}
		}
		if (!isCDCa) {
			setEmmPIDNative(0);
		}
	}

	public String getVersion()
	{
		Log.d(TAG, "ENTER getVersion ");
		String version = getVersionNative();
		Log.d(TAG, "EXIT getVersion version="+version);
		return version;
	}

	public int getCAIdentification()
	{
		return 2;
	}

	public int verifyPin(String pin, int pinLen)
	{
		return verifyPinNative(pin, pinLen);
	}

	public int getAreaLockStatus()
	{
		return getAreaLockStatusNative();
	}

	public int getAreaId()
	{
		return getAreaIdNative();
	}

	public int getCOSVersion()
	{
		return getCOSVersionNative();
	}

	/**
	 * The native value counts seconds; held in a long, it is multiplied by 1000 without int
	 * overflow. A negative value yields null, and the text uses the default time zone.
	 */
	public String getRecvAreaTSTime()
	{
		long times = getRecvAreaTSTimeNative();
		Log.i(TAG, "ENTER getRecvAreaTSTime times = " + times);
		if(times < 0){
			return null;
		}
		Date date = new Date(times * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ret = format.format(date);
		Log.i(TAG, "EXIT getRecvAreaTSTime ret = " + ret);
		return ret;
	}

	public String getCACardId()
	{
		Log.d(TAG, "ENTER getCACardId");
		String id = getCardIdNative();
		Log.d(TAG, "EXIT getCACardId = "+id);
		return id;
	}

	public int getInsideCardId()
	{
		return getInsideCardIdNative();
	}

	public int getMotherCardId()
	{
		return getMotherCardIdNative();
	}

	/**
	 * Characters 11 to 15 of the "yyyy-MM-dd HH:mm:ss" text form the HH:mm part, so a time of
	 * 08:30:15 gives "08:30"; a null native date gives null.
	 */
	public String getEndWorkTime()
	{
		String ret = null;
		Date date = getEndWorkTimeNative();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(date != null){
			ret = format.format(date).substring(11, 16);
		}
		Log.i(TAG, "EXIT getEndWorkTime ret = " + ret);
		return ret;
	}

	/**
	 * Same HH:mm extraction as getEndWorkTime.
	 */
	public String getStartWorkTime()
	{
		String ret = null;
		Date date = getStartWorkTimeNative();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(date != null){
			ret = format.format(date).substring(11, 16);
		}
		Log.i(TAG, "EXIT getStartWorkTime ret = " + ret);
		return ret;
	}

	/**
	 * Each time must split on ':' into exactly two parts, with hours 0..24 and minutes 0..59, or
	 * IllegalArgumentException is thrown; non-numeric parts throw NumberFormatException, also an
	 * IllegalArgumentException. Example: "08:30" and "22:00" pass 8, 30, 22, 0 plus the PIN length
	 * to the native call.
	 */
	public int setWorkTime(String verifyPin, String starts, String ends) throws IllegalArgumentException
	{
		if(starts == null || ends == null || verifyPin == null)
		{
			throw new IllegalArgumentException(String.format("传入参数为空"));
		}
		int pinLen = verifyPin.length();
		String[] start = starts.split(":");
		String[] end = ends.split(":");
		if(start == null || start.length != 2 || end == null || end.length != 2)
		{
			throw new IllegalArgumentException(String.format("错误的时间格式, start(%s)-%d, end(%s)-%d",starts, starts.length(), ends, ends.length()));
		}
		int startHour = Integer.valueOf(start[0]);
		int startMin = Integer.valueOf(start[1]);
		
		if(startHour < 0 || startHour > 24 || startMin < 0 || startMin > 59)
		{
			throw new IllegalArgumentException("错误的时间格式, startTime="+starts);
		}
		
		int endHour = Integer.valueOf(end[0]);
		int endMin = Integer.valueOf(end[1]);
		
		if(endHour < 0 || endHour > 24 || endMin < 0 || endMin > 59)
		{
			throw new IllegalArgumentException("错误的时间格式, endTime="+ends);
		}

		return setWorkTimeNative(pinLen,verifyPin, startHour, startMin, endHour, endMin);
	}

	public String getEmailContent(int mailId)
	{
		return null;
	}

	public int setRating(String pin, int rating)
	{
		Log.d(TAG, "ENTER setRating rating="+rating);
		int ret = setRatingNative(pin, rating);

		Log.d(TAG, "EXIT setRating ret="+ret);
		return ret;
	}

	public int getRating()
	{
		Log.d(TAG, "ENTER getRating");
		int rating = getRatingNative();
		Log.d(TAG, "EXIT getRating = "+rating);
		return rating;
	}

	public int getCAMailRestSpace() {
		return 0;
	}

	public boolean deleteCAMail(int mail_id) {
		return deleteEmail(mail_id);
	}

	public void savePdsd(int mode)
	{
		savePdsdNative(mode);
	}

	/**
	 * Both PINs must be non-null, since their lengths are read; the native result code is returned
	 * as is.
	 */
	public int changePin(String oldPin, String newPin)
	{
		int ret= -1;
		int oldPinLen = 0, newPinLen = 0;
		oldPinLen = oldPin.length();
		newPinLen = newPin.length();
		ret = changePinNative(oldPin, oldPinLen, newPin, newPinLen);
		return ret;
	}

	/**
	 * Never returns null: a null native array yields an empty list.
	 */
	public List<CAMail> getCAMails()
	{
		Log.i(TAG, "SMCAModule getCAMails enter");
		List<CAMail> mailList = null;
		mailList = new ArrayList<CAMail>();

		SMCAMail[] mails = getCAMailsNative();
		if(mails != null){
			for(CAMail order : mails){
				mailList.add(order);
			}
		}else{
			Log.e(TAG, "SMCAModule getCAMails mails = " + mails);
		}
		return mailList;
	}

	public SMEntitle[] getEntitles(int type)
	{
		return getEntitlesNative(type);
	}

	public SMViewedIpp[] getViewedIpps() 
	{
		return getViewedIppsNative();
	}

	public SMIPPV[] getBookIpps()
	{
		return getBookIppsNative();
	}

	public SMOperator[] getOperators(int type)
	{
		return getOperatorsNative(type);
	}

	public SMWallet getWallets(int walletId)
	{
		return getWalletsNative(walletId);
	}

	public int isPinLocked()
	{
		return isPinLockedNative();
	}

	public boolean setSN(String sn) {
		return true;
	}

	/**
	 * Only service_id is used, for logging; the native call takes no arguments.
	 */
	public boolean startDescrambling(int transport_stream_id,
			int original_network_id, int service_id, int emm_pid,
			int work_key_index) {
		Log.i(TAG, "startDescrambling servcie_id = " + service_id);
		startDescramblingNative();
		return true;
	}

	/**
	 * A native result of exactly 1 maps to true; any other code maps to false.
	 */
	public boolean stopDescrambling() {
		int ret;
		ret = stopDescramblingNative();
		return ret == 1;
	}

	public int bookIpp(int ipp_id, int orderType, int priceIndex) 
	{
		return bookIppNative(ipp_id, orderType, priceIndex);
	}

	public boolean notifyEmailRead(int mailId)
	{
		return notifyEmailReadNative(mailId);
	}

	public void switchPrint(boolean enable)
	{
		switchPrintNative(enable);
	}

	public void notifyBookIppOver(int ippId)
	{
		notifyBookIppOverNative(ippId);
	}

	public void showOSDOver(int osdId)
	{
		showOSDOverNative(osdId);
	}

	public void notifyAVCodecReady(int avType)
	{
		notifyAVCodecReadyNative(avType);
	}

	public void switchChannelOver(int channelNumber)
	{
		switchChannelOverNative(channelNumber);
	}

	public boolean getPairCardInfo()
	{
		return getPairCardInfoNative();
	}

	public boolean setParentPair()
	{
		return setParentPairNative();
	}
}
