/*
 * Static helpers for a TV app built on the MediaTek TV service layer. They read the current input
 * source, signal and video timing to choose the background colour and the no-picture state, and
 * they toggle 3D, screen-mode, picture, backlight and FBM options through TVConfigurer or
 * ConfigService. Factory NVM bytes are reached through an address/data register pair: the address
 * is written first, then the data is written or read. A few static fields hold state between
 * calls: the screen mode saved by setScreenModeNornal for onResumeScreenMode to restore, the CI
 * menu state, and the blue-screen listening flag.
 */
package com.ralsadex.tv.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.tclwidget.TCLDLabel;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.IWindowManager;
import android.view.KeyEvent;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.BaseConfigType;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.model.InputExchangeOutputMute;
import com.mediatek.tv.service.ConfigService;
import com.mediatek.tv.service.InputService;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVChannelState;
import com.mediatek.tvcommon.TVCommonManager;
import com.mediatek.tvcommon.TVCommonNative;
import com.mediatek.tvcommon.TVConfigurer;
import com.mediatek.tvcommon.TVInputCommon;
import com.mediatek.tvcommon.TVMethods;
import com.mediatek.tvcommon.TVOption;
import com.mediatek.tvcommon.TVOptionRange;
import com.mediatek.tvcommon.TVOutputCommon;
import com.ralsadex.fac.function.CommandExecute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {

	private static final String TAG = "Util";
	/**
	 * Screen mode saved by setScreenModeNornal and written back by onResumeScreenMode. It starts
	 * at 1, and that value is kept if no mode is ever captured.
	 */
	private static int RESTORE_SCREEN_MODE = 1;
	/**
	 * True while no screen mode is held for restore. setScreenModeNornal clears it and
	 * onResumeScreenMode sets it again, so each capture is paired with one restore.
	 */
	private static boolean bRestoreScreenMode = true;
	/**
	 * Read and written only through isBlueScreenListenningWork and setBlueScreenListenningWork. It
	 * starts true.
	 */
	private static boolean BlueScreenListenningflag = true;
	/**
	 * When true, setScreenModeNornal skips capturing the current mode, and the earlier saved value
	 * is the one restored.
	 */
	public static boolean bEPGHome = false;
	/**
	 * CI state read by getSnowText. While it is REMOVED, a scrambled DTV channel gives flag 3; any
	 * other state gives flag 8.
	 */
	private static TVConst.LITTLE_CI_STATE little_ci_state = TVConst.LITTLE_CI_STATE.REMOVED;

	public static void showMainMenu(Context context) {
		// All tasks tracked by TaskMgt are finished before the main UI activity is started in a
		// new task.
		TaskMgt.getInstance().finishAll();
		context.startActivity(new Intent().setClassName("com.ralsadex.UI", "com.ralsadex.UI.SanDUI")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Builds the input list by moving known sources to fixed slots: atv 0, dtv 1, av0 2, av1 3,
	 * component0 4, hdmi0 5, hdmi1 6, vga0 7. Unknown names are appended. Slots 5 and 6 are then
	 * overwritten with hdmi1 and hdmi0, so the two HDMI entries come out swapped.
	 */
	public static List<String> getInputList(Context context) {

		List<String> inpSrc = new ArrayList<String>();
		String[] inputStringsString = null;
		try {
			inputStringsString = TVCommonNative.getDefault(context)
					.getInputSourceArray();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		TVLog.i("InpSrc:", "inpSrc size  -===" + inputStringsString.length);
		String src = null;
		// Each add(index, src) inserts and shifts later entries, so the final slots depend on the
		// order the sources arrive from getInputSourceArray.
		for (int i = 0, len = inputStringsString.length; i < len; i++) {
			src = inputStringsString[i];
			TVLog.i("InpSrc:", src);
			if (src.equals("atv")) {
				inpSrc.add(0, src);
			} else if (src.equals("dtv")) {
				inpSrc.add(1, src);
			} else if (src.equals("av0")) {
				inpSrc.add(2, src);
			} else if (src.equals("av1")) {
				inpSrc.add(3, src);
			} else if (src.equals("component0")) {
				inpSrc.add(4, src);
			} else if (src.equals("hdmi0")) {
				inpSrc.add(5, src);
			} else if (src.equals("hdmi1")) {
				inpSrc.add(6, src);
			} else if (src.equals("vga0")) {
				inpSrc.add(7, src);
			} else {
				inpSrc.add(src);
			}
		}
		inpSrc.set(5, "hdmi1");
		inpSrc.set(6, "hdmi0");
		return inpSrc;
	}

	/**
	 * The address goes to CFG_FAC_WR_ADDR before the data goes to CFG_FAC_WR_DATA; getNvmData uses
	 * the same address register. The data write is still attempted if the address write throws.
	 */
	public static void writeNvmData(int addr, int data) {
		ConfigValue value = new ConfigValue();
		TVManager mTvManager = TVManager.getInstance();
		if (mTvManager != null) {
			ConfigService configService = (ConfigService) mTvManager
					.getService(ConfigService.ConfigServiceName);

			value.setIntValue(addr);
			try {

				configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
			} catch (TVMException e) {
				e.printStackTrace();
			}

			ConfigValue valuedata = new ConfigValue();
			valuedata.setIntValue(data);
			try {

				configService.setCfg(ConfigType.CFG_FAC_WR_DATA, valuedata);
			} catch (TVMException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads NVM address 3400, the same byte isNeimengguArea tests against 1.
	 */
	public static int getCityId() {
		return getNvmData(3400);
	}
	/**
	 * Selects the address through CFG_FAC_WR_ADDR, then reads CFG_FAC_WR_DATA and narrows the
	 * result to short. Returns 0 when TVManager or ConfigService is null.
	 */
	private static short getNvmData(int addr) {
		short freq = 0;
		ConfigValue value = new ConfigValue();
		TVManager mTvManager = TVManager.getInstance();
		if (mTvManager != null) {
			ConfigService configService = (ConfigService) mTvManager
					.getService(ConfigService.ConfigServiceName);
			value.setIntValue(addr);
			if (configService != null) {
				try {
					configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
					value = configService
							.getCfg(ConfigType.CFG_FAC_WR_DATA);

				} catch (TVMException e) {
					e.printStackTrace();
				}
				freq = (short) value.getIntValue();
			}
		}
		return freq;
	}
	
	public static boolean isNeimengguArea() {
		int city = getNvmData(3400);
		return (city == 1);
	}
	
	public static int getFreqFromConfigDB() {
		return -1;
	}
	public static int getFrequence() {
		int freq = 0;
		// Combines two NVM bytes into a 16-bit value, with 3394 as the high byte and 3395 as the
		// low byte. For example, 0x01 and 0x2C give 0x0100 + 0x2C = 300. The masks drop
		// sign-extension bits from the short reads.
		freq = getNvmData(3394) << 8 & 0x0000ff00;
		freq += getNvmData(3395) & 0x000000ff;
		return freq;
	}

	public static TCLDLabel getWaitingDialog(Context context, String title,
			boolean cancelable) {
		TCLDLabel waitDialog;
		waitDialog = TCLDLabel.makeTCLDLabel(context, title);

		waitDialog.setTitle(title);
		if (!cancelable) {
			// The listener returns true for every key, Back included, so the user cannot dismiss
			// the dialog by key.
			waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int arg1,
						KeyEvent arg2) {
					return true;
				}

			});
		}
		return waitDialog;
	}

	// add for select the channel according to freq
	public static void selectChannelByFreq(boolean callThisMethod,
			final Context context, int freqHz) {
		// Only runs when the caller asks and the current source is DTV. A non-positive freqHz
		// returns without touching the channel list.
		if (callThisMethod && isSourceDTV(context)) {
			if (freqHz <= 0)
				return;
			final TVCommonManager mTvChannelManager = TVCommonManager
					.getInstance(context);
			List<TVChannel> dvbChannels = mTvChannelManager.getChannels();
			int dvbLength = 0;
			if (dvbChannels != null) {
				dvbLength = dvbChannels.size(); // DTV channel length
			}
			// select dtv channel by channel freq and tune freq
			for (int i = 0; i < dvbLength; i++) {
				final TVChannel channel = (TVChannel) dvbChannels.get(i);
				// Channel frequency is multiplied by 1000 before being compared with freqHz, with
				// a tolerance of 2,000,000. For example, freqHz 474,000,000 matches a channel with
				// getFreq 474000 or 475500. Only the first match in list order is used.
				if (Math.abs(freqHz - channel.getFreq() * 1000) <= 2000000) {
					// Selection runs on a new thread, so this method returns before tuning
					// finishes.
					new Thread() {
						@Override
						public void run() {
							TVCommonManager.getInstance(context).select(
									channel);
							super.run();
						}
					}.start();
					break;
				}

			}
		}
		return;
	}

	/**
	 * Counts the list returned by getChannels by iterating it. A null list counts as 0.
	 */
	public static int getChannelLength(Context context) {
		int length = 0;
		TVCommonManager tvCommon = TVCommonManager.getInstance(context);
		List<TVChannel> channels = tvCommon.getChannels();
		if (null == channels) {
			length = 0;
		} else {
			for (TVChannel channel : channels) {
				length++;
			}
		}
		return length;
	}

	public static boolean isOuputSourceHasSignal(Context context) {
		return TVOutputCommon.getInstance(context).hasSignal();
	}

	/**
	 * DTV: blue when the main output framerate is 0 or less, otherwise black. Other sources: black
	 * when there is a signal and the source is either not TV or has at least one channel;
	 * otherwise blue. checkBL follows the same decision tree but only logs.
	 */
	public static void checkBackGroundColor(Context context) {
		// 0: black; 208: blue
		if (isSourceDTV(context)) {
			int VHZ = TVOutputCommon.getInstance(context)
					.getInstanceVideoResolution("main").getVideoFramerate();
			if (VHZ <= 0) {
				TVLog.d(TAG, "===DTV blue");
				setBGColor(208);
			} else {
				TVLog.d(TAG, "===DTV black");
				setBGColor(0);
			}

		} else {
			if (TVOutputCommon.getInstance(context).hasSignal()) {
				if (!isSourceTV(context) || getChannelLength(context) > 0) {
					TVLog.d(TAG, "===has Signal black");
					setBGColor(0);
				} else {
					TVLog.d(TAG, "===no Signal blue");
					setBGColor(208);
				}
			} else {
				TVLog.d(TAG, "===no Signal blue");
				setBGColor(208);
			}

		}

	}

	public static String getCurrentSouce(Context context) {
		TVCommonManager tvCommon = TVCommonManager.getInstance(context);
		String currrentSourceString = tvCommon.getCurrentInputSource();
		return currrentSourceString;
	}

	/**
	 * Exact input-name match: "atv" here and "dtv" in isSourceDTV. The type-based checks below
	 * instead match the category returned by getInputSourceType.
	 */
	public static boolean isSourceATV(Context context) {
		return isTheSource(context,
				"atv", false);
	}

	public static boolean isSourceDTV(Context context) {
		return isTheSource(context,
				"dtv", false);
	}

	public static String getOutputName(Context context) {
		return "main";
	}

	public static boolean isSourceTV(Context context) {
		return isTheSource(context,
				"tv", true);
	}

	public static boolean isSourceAV(Context context) {
		return isTheSource(context,
				"av", true);
	}

	public static boolean isSourceHDMI(Context context) {
		return isTheSource(context,
				"hdmi", true);
	}

	public static boolean isSourceVGA(Context context) {
		return isTheSource(context,
				"vga", true);
	}

	public static boolean isSourceYPBPR(Context context) {
		return isTheSource(context,
				"component", true);
	}

	/**
	 * When isgetSourceType is true, the current input name is first mapped to its type by
	 * getInputSourceType, so for example an HDMI input is compared as its type string rather than
	 * its name. A null sourceString gives false.
	 */
	private static boolean isTheSource(Context context, String sourceString,
			boolean isgetSourceType) {
		TVCommonManager tvCommon = TVCommonManager.getInstance(context);
		boolean ret = false;
		if (null == sourceString) {
			ret = false;
		} else {
			String inputType = getCurrentSouce(context);
			if (isgetSourceType) {
				inputType = tvCommon.getInputSourceType(inputType);
			}
			ret = sourceString.equals(inputType);
		}
		return ret;
	}

	public static boolean isNotSupportVGA(Context context) {
		TVOutputCommon.TimingType type = TVOutputCommon.getInstance(context)
				.getInstanceVideoResolution("main").getTimingType();
		TVLog.d("TVINFO", "<<<<<<<<<VOutput.VideoResolution.TimingType type===="
				+ type);
		if (type == TVOutputCommon.TimingType.TIMING_TYPE_NOT_SUPPORT) {
			return true;
		}
		return false;
	}

	public static TVOutputCommon.TimingType getVideoResolutionType(
			Context context) {
		return TVOutputCommon.getInstance(context)
				.getInstanceVideoResolution("main").getTimingType();
	}

	public static boolean is3DMode(Context context) {
    	boolean bRet = false;
		int Mode;
		// Default array of eleven false entries. If get3DModeState throws, this array remains and
		// auto mode reports false.
		boolean[] subTypeStates = new boolean[11];
		TVConfigurer mCfg = TVConfigurer.getInstance(context);
		TVOption<Integer> mTVOption3DMode = (TVOption<Integer>) mCfg
				.getOption(BaseConfigType.CFG_3D_MODE);
		Mode = mTVOption3DMode.get();
		try {
			subTypeStates = mCfg.get3DModeState();
		} catch(TVMException e){
			e.printStackTrace();
		}

		TVLog.i("====3D mode====", "get3DMode return " + Mode);
		// Mode 0 is off. Mode 1 reports true only when subTypeStates[1] is set; a null array
		// leaves the result false. Any other mode value counts as 3D.
		switch (Mode) {
			case 0:
				bRet = false;
				break;
			case 1:
				if (subTypeStates != null) {
					if (subTypeStates[1] == true) {
						bRet = true;
					}else{
						bRet = false;
					}
					TVLog.i("Util", "====3D automode====" + subTypeStates[1]);
				}
				break;
			default:
				bRet = true;
				break;
		}

    	return bRet;
    }
	
	/**
	 * Clears CFG_3D_NAV_AUTO before setting CFG_3D_MODE to 0. Any exception stops the sequence
	 * silently.
	 */
	public static void onExit3DMode(Context context) {
		try {
		    	TVConfigurer mCfg = TVConfigurer.getInstance(context);
				
			TVOption<Integer> mTVOption = (TVOption<Integer>) mCfg
					.getOption(BaseConfigType.CFG_3D_NAV_AUTO);
			mTVOption.set(0);
	
			mTVOption = (TVOption<Integer>) mCfg
					.getOption(BaseConfigType.CFG_3D_MODE);
			mTVOption.set(0);
		} catch (Exception e) {}
	}
	
	public static void onEnterTAG3DFS(Context context) {
		try {
		    TVConfigurer mCfg = TVConfigurer.getInstance(context);
			// CFG_3D_TO_2D is reset to 0 only when the TAG3D type equals 2; other types leave it
			// unchanged.
			int bTag3DType = (Integer)mCfg.getOption(BaseConfigType.CFG_3D_TAG3D_TYPE).get();

			TVLog.i("Util", "bTag3DType:" + bTag3DType);
			if(2 == bTag3DType){
				TVOption<Integer> mTVOption = (TVOption<Integer>) mCfg
					.getOption(BaseConfigType.CFG_3D_TO_2D);
				mTVOption.set(0);
			}
		} catch (Exception e) {}
	}

	/**
	 * True only for an ATV source whose current channel colour-system option is 3, or an AV source
	 * whose main output colour-system option is 3. Every other source, or a null context, channel
	 * or option, returns false.
	 */
	public static boolean isHUEenabled(Context context) {
		boolean retBoolean = false;
		boolean isCurChNTSC = false;
		boolean isCurOutNTSC = false;
		if (null != context) {
			TVCommonManager tvCommon = TVCommonManager.getInstance(context);
			if (null != tvCommon) {
				if (isSourceATV(context)) {
					TVChannel curTvChannel = tvCommon.getCurrentChannel();
					if (null != curTvChannel) {
						TVChannel.ChColorSystemOption colorOption = curTvChannel
								.getColorSystemOption();
						if (null != colorOption) {
							int colorSystemInt = colorOption.get();
							if (colorSystemInt == 3) {
								isCurChNTSC = true;
							}
						}
					}
				} else if (isSourceAV(context)) {
					TVOutputCommon tvOup = TVOutputCommon
							.getInstance(context);
					TVLog.d("NTS", "TVOutput tvOup == " + tvOup);
					if (null != tvOup) {
						TVOutputCommon.OutputColorSystemOption outputColorSystemOption = tvOup.new OutputColorSystemOption(
								"main");
						TVLog.d("NTS", "outputColorSystemOption.get()== "
								+ outputColorSystemOption.get());
						if (null != outputColorSystemOption) {
							int colorSystemInt = outputColorSystemOption.get();
							if (colorSystemInt == 3) {
								isCurOutNTSC = true;
							}
						}
					}
				}
				if (isCurChNTSC || isCurOutNTSC) {
					retBoolean = true;
				}
			}
		}

		return retBoolean;
	}
	
	/**
	 * These four checks compare the scramble-state string from TVChannelState against fixed
	 * values. Any unmatched or null state makes each of them false.
	 */
	public static boolean hashasAudioOnly(Context context) {
		TVChannelState tvChannelSelector = TVChannelState.getInstance(context);
		String state = tvChannelSelector.getScrambleState();
		return "audioScrambledAndNoVideo".equals(state);
	}
	
	public static boolean isAudioScrambled(Context context) {
		TVChannelState tvChannelSelector = TVChannelState.getInstance(context);
		String state = tvChannelSelector.getScrambleState();
		return "videoAndAudioScrambled".equals(state) || "audioScrambled".equals(state);
	}

	public static boolean isVideoScrambled(Context context) {
		TVChannelState tvChannelSelector = TVChannelState.getInstance(context);
		String state = tvChannelSelector.getScrambleState();
		return "videoAndAudioScrambled".equals(state) || "videoScrambled".equals(state);
	}

	public static boolean isCommonVideo(Context context) {
		TVChannelState tvChannelSelector = TVChannelState.getInstance(context);
		String state = tvChannelSelector.getScrambleState();
		return "commonVideo".equals(state);
	}
	
	/**
	 * Returns false only when the default locale formats as "zh-CN"; for example, "zh-TW" or
	 * "en-US" return true.
	 */
	public static boolean getLocaleLanguage() {
		boolean mCurrentLan = false;
		Locale mLocale = Locale.getDefault();
		String mLanguage = String.format("%s-%s", mLocale.getLanguage(),
				mLocale.getCountry());
		if ("zh-CN".equals(mLanguage)) {
			mCurrentLan = false;
		} else {
			mCurrentLan = true;
		}
		return mCurrentLan;
	}

	/**
	 * These window-manager helpers pass a named operation and its argument to the window service
	 * through TclWindowManager.call. A RemoteException is ignored.
	 */
	public static void appKeyguard(boolean bAppKeyguard) {
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			TclWindowManager.call(wm, null, "appKeyguard", bAppKeyguard);
		} catch (RemoteException ex) {
		}
	}

	public static void showSanDUI(boolean bShowSanDUI) {
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			TclWindowManager.call(wm, null, "showSanDUI", bShowSanDUI);
		} catch (RemoteException ex) {
		}
	}

	public static boolean isShowSanDUI() {
		boolean bRet = true;
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			// bRet starts true and keeps that value if the call throws RemoteException.
			bRet = (Boolean) TclWindowManager.call(wm, bRet, "isShowSanDUI");
		} catch (RemoteException ex) {
		}
		return bRet;
	}

	public static void setInfoWindows(boolean bInfoWindows) {
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			TclWindowManager.call(wm, null, "setInfoWindows", bInfoWindows);
		} catch (RemoteException ex) {
		}
	}

	public static void setFocusTV(boolean bFocusTV) {
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			TclWindowManager.call(wm, null, "setFocusTV", bFocusTV);
		} catch (RemoteException ex) {
		}
	}

	public static boolean isFocusTV() {
		boolean bRet = true;
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));
		try {
			bRet = (Boolean) TclWindowManager.call(wm, bRet, "isFocusTV");
		} catch (RemoteException ex) {
		}

		return bRet;
	}

	public static void setCAMenuStatue(TVConst.LITTLE_CI_STATE type) {
		little_ci_state = type;
	}

	public static TVConst.LITTLE_CI_STATE getCAMenuStatue() {
		return little_ci_state;
	}
	
	/**
	 * Works out a no-picture state flag. A TV source with no channels gives 1. A non-TV source
	 * with unsupported timing gives 5. No signal and framerate 0 or less gives 0. On DTV, the
	 * current channel decides: null gives 9, radio gives 2, audio-only scrambling gives 6, and
	 * scrambled video or audio gives 3 or 8 depending on the CI state. Otherwise, a non-TV source
	 * with unknown timing gives 7.
	 */
	public static String getSnowText(Context context) {
		int flag = -1;
		if (Util.isSourceTV(context) && Util.getChannelLength(context) <= 0) {
			// if there is no program
			flag = 1;
		} else if (!Util.isSourceTV(context) && Util.isNotSupportVGA(context)) {
			// if not source TV, check and show Not support.
			flag = 5;
		} else {
			int VHZ = TVOutputCommon.getInstance(context)
					.getInstanceVideoResolution("main").getVideoFramerate();
			TVLog.d("SnowView", "===OuputSourceHasSignal:"
					+ isOuputSourceHasSignal(context) + "//VHZ:" + VHZ);
			if (!isOuputSourceHasSignal(context) && VHZ <= 0) {
				flag = 0;
				TVLog.d("SnowView", "===no Signal!!!!!!!!!!!!!!!!!!!");
			} else if (isSourceATV(context) && VHZ > 0) {
				// ATV with a positive framerate, and a DTV channel in the commonVideo state below,
				// return before the flag is logged.
				return null;
			} else {
				if (isSourceDTV(context)) {

					TVChannel tvChannel = TVCommonManager.getInstance(context)
							.getCurrentChannel();
					if (tvChannel == null) {
						flag = 9;
					} else if (tvChannel.isRadio()) {
						flag = 2;
					} else if (Util.hashasAudioOnly(context)) {
						flag = 6;
					} else if (Util.isCommonVideo(context)) {
						return null;
					} else if (Util.isAudioScrambled(context)
							|| Util.isVideoScrambled(context)) {

						if (Util.getCAMenuStatue() == TVConst.LITTLE_CI_STATE.REMOVED) {
							flag = 3;
						} else {
							flag = 8;
						}
					} else {
						TVLog.d("getSnowText", "unKnow!!!!");
					}
				}
				// timing check only when no DTV state was determined
				if (flag == -1) {
					TVOutputCommon.TimingType type = Util
							.getVideoResolutionType(context);
					if (!Util.isSourceTV(context)) {
						if (type == TVOutputCommon.TimingType.TIMING_TYPE_UNKNOWN) {
							flag = 7;
						}
					}
				}
			}

		}
		TVLog.d("getSnowText", "flag:" + flag);
		return null;
	}
	
	public static boolean isOutputFHD(Context context) {
		TVOutputCommon tvOutput = TVOutputCommon.getInstance(context);
		TVOutputCommon.VideoResolution vr = tvOutput.getInstanceVideoResolution("main");
		String videoFormat = vr.getVideoFormat();
		// Both isOutputFHD and isSignalHD read the height of the main output's video resolution.
		int height = vr.getVideoResolution().height();
		return "hd".equalsIgnoreCase(videoFormat)
				&& height == 1080;
	}
	
	public static void setMute(boolean mute) {
		Log.e("  tcl   ","  mute = " + mute);
		InputService ins = (InputService) TVManager.getInstance().getService(InputService.InputServiceName);
        // Only the first screen output is muted or unmuted, through output property 501.
        String[] outPuts = ins.getScreenOutputs();
        InputExchangeOutputMute inputExchangeOutputMute = new InputExchangeOutputMute();
        inputExchangeOutputMute.setDoMute(mute);
        ins.setOutputProperty(outPuts[0],
                501, inputExchangeOutputMute);
	}
	
	public static void leaveTV(Context context) {
		TVLog.i("Util", "leaveTV====================");
		try {
			TVMethods tvContent = TVMethods.getInstance(context);
			TVInputCommon mTvInputManager = TVInputCommon.getInstance(context);
			TVOutputCommon output = TVOutputCommon.getInstance(context);
			// The default output's input is stopped before TVMethods.leaveTV is called. Any
			// exception is printed and the rest is skipped.
			mTvInputManager.stopDesignateOutput(output.getDefaultOutput(),
					true);
			tvContent.leaveTV();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void enterTV(Context context) {
		TVLog.i("Util", "enterTV====================");
		try {
			TVOutputCommon output = TVOutputCommon.getInstance(context);
			TVInputCommon.getInstance(context);

			// The string returned for output mode 0 is kept to look up the input that the default
			// output is connected to if there is no video.
			String str = output.enterOutputMode(0);

			TVMethods tvMethods = TVMethods.getInstance(context);
			tvMethods.enterTV();
			if (output.getInstanceVideoResolution("main")
					.getVideoFramerate() <= 0) {
				TVLog.i("enterTV", "connect====================");
				output.connect(output.getDefaultOutput(),
						output.getInput(str));
			}
			// reapply picture mode when not in 3D
			if (!is3DMode(context)) {
				TVConfigurer mCfg = TVConfigurer.getInstance(context);				
				TVOption<Integer> mTVOption = (TVOption<Integer>)mCfg.getOption(BaseConfigType.CFG_PICTURE_MODE);
				mTVOption.set(mTVOption.get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startActivity(Context packageContext, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(packageContext, cls);
		packageContext.startActivity(intent);
	}

	public static void onNLSwitchOff() {
		try {
			TVLog.i(TAG,"Off nature light");
			drvset(ConfigType.CFG_NATURELIGHT_FUNC,
					10);
		} catch (Exception e) {
		}
	}

	public static void onNLSwitchOn() {
		try {
			TVLog.i(TAG, "On nature light");
			drvset(ConfigType.CFG_NATURELIGHT_FUNC,
					11);
		} catch (Exception e) {
		}

	}
	/**
	 * Sends a three-int array [2, val, 1] to the given config. Returns false only when setCfg
	 * throws TVMException. Both nature-light switches and setBGColor go through here.
	 */
	public static boolean drvset(String dInterfaceType, int val) {
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		ConfigValue configValue = new ConfigValue();
		int[] value = new int[3];

		configValue.setIntArrayValue(value);
		// The array is filled after being handed to setIntArrayValue, so the values reach setCfg
		// only if the ConfigValue refers to this same array.
		value[0] = 2;
		value[1] = val;
		value[2] = 1;
		try {
			configService.setCfg(dInterfaceType, configValue);
		} catch (TVMException e) {
			return false;
		}
		return true;
	}
	public static boolean isSignalHD(Context context) {
		TVOutputCommon mTvOutputManager = TVOutputCommon.getInstance(context);
		TVOutputCommon.VideoResolution vr = mTvOutputManager
				.getInstanceVideoResolution("main");
		int height = vr.getVideoResolution().height();
		// A height of 1080 or more counts as HD. A height of 720 or more counts only if the video
		// is progressive, so 720p is true and 720i is false.
		if (height >= 1080
				|| (height >= 720 && vr
						.isVideoProgressive())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Captures the current screen mode once per restore cycle: only when nothing is pending and
	 * bEPGHome is false. It must be called before onResumeScreenMode for a new value to be
	 * restored.
	 */
	public static void setScreenModeNornal(Context context) {
		try {
			TVConfigurer mCfg = TVConfigurer.getInstance(context);				
			TVOption<Integer> mTVOption = (TVOption<Integer>)mCfg.getOption(BaseConfigType.CFG_SCREEN_MODE);
			if(bRestoreScreenMode){
				if(!bEPGHome){
					RESTORE_SCREEN_MODE = mTVOption.get();
				}
			}
			bRestoreScreenMode = false;
		} catch (Exception e) {}
		
	}
	
	public static void onResumeScreenMode(Context context) {
		try {
			TVConfigurer mCfg = TVConfigurer.getInstance(context);
			TVOption<Integer> mTVOption = (TVOption<Integer>)mCfg.getOption(BaseConfigType.CFG_SCREEN_MODE);
			// The saved mode is written back only if setScreenModeNornal ran since the last
			// restore; the flag is then re-armed either way.
			if(!bRestoreScreenMode){
				mTVOption.set(RESTORE_SCREEN_MODE);
			}
			bRestoreScreenMode = true;
		} catch (Exception e) {}
	}
	
	public static void update3DScreenMode(Context context) {
		TVConfigurer mCfg = TVConfigurer.getInstance(context);
    	TVOption<Integer> mTVOption;
    	mTVOption = (TVOption<Integer>) mCfg.getOption(ConfigType.CFG_3D_PIC_SIZE);
    	// Setting CFG_3D_PIC_SIZE to its current value re-applies it.
    	mTVOption.set(mTVOption.get());
	}
	
	public static boolean isOSDFullHD(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // True only when the display height is exactly 1080 pixels.
        return (dm.heightPixels != 720 && dm.heightPixels == 1080);
	}

	public static void setProjectId(int id, Context context) {
		TVManager tvMng = TVManager.getInstance(context);
		ConfigService configService = (ConfigService) tvMng
				.getService(ConfigService.ConfigServiceName);
		ConfigValue value = new ConfigValue();
		TVLog.v("ID", "PROJECT ID IS  " + id);
		value.setIntValue(id);
		try {
			configService.setCfg(ConfigType.CFG_PROJECT_ID, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}
	
	public static void setFbmModeTVMM(Context context) {
		
		TVConfigurer mCfg = TVConfigurer.getInstance(context);
		// setFbmModeTVMM writes 1 and setFbmModeAndroid writes 2. Each write runs on its own
		// thread, so the two calls made close together can complete in either order.
		final  TVOptionRange<Integer> fbmOpt = (TVOptionRange)mCfg.getOption(ConfigType.CFG_FBM_MODE);
        if (fbmOpt != null) {
            new Thread(new Runnable() {
                public void run() {
                    fbmOpt.set(1);
                }
            }).start();
        }
	}
	
	public static void setFbmModeAndroid(Context context) {
		TVConfigurer mCfg = TVConfigurer.getInstance(context);
		final  TVOptionRange<Integer> fbmOpt = (TVOptionRange)mCfg.getOption(ConfigType.CFG_FBM_MODE);
        if (fbmOpt != null) {
            new Thread(new Runnable() {
                public void run() {
                    fbmOpt.set(2);
                }
            }).start();
        }
	}
	
	/**
	 * reapply the current UI backlight setting
	 */
	public static void refreshUIBkLight() {
		try {
			TVManager tvMng = TVManager.getInstance(null);
			ConfigService configService = (ConfigService) tvMng
					.getService(ConfigService.ConfigServiceName);
			ConfigValue value = new ConfigValue();
			// Reads the UI backlight and writes the same value back to re-apply it; any failure is
			// ignored.
			value = configService.getCfg(ConfigType.CFG_VID_UIBACKLIGHT);
			configService.setCfg(ConfigType.CFG_VID_UIBACKLIGHT, value);
		} catch (Exception e) {
		}
	}
	
	/**
	 *  change outPut bg color, 0:black, 208:blue
	 */
	public static void setBGColor(int val) {
		drvset(ConfigType.CFG_BG_COLOR_FUNC, val);
		Log.d("Util", "setBgColor: color is " + val);
	}
	
	public static void checkBL(Context context) {
		TVLog.i(TAG, "liting");
		if (isSourceDTV(context)) {
			int VHz = TVOutputCommon.getInstance(context)
					.getInstanceVideoResolution("main").getVideoFramerate();
			TVLog.d(TAG, "VHz is" + VHz);
			if (VHz <= 0) {
				TVLog.d(TAG, "===DTV BL 1");
			} else {
				TVLog.d(TAG, "===DTV BL 0");
			}

		} else {
			if (TVOutputCommon.getInstance(context).hasSignal()) {
				if (!isSourceTV(context) || getChannelLength(context) > 0) {
					TVLog.d(TAG, "===has Signal 0");
				} else {
					TVLog.d(TAG, "===no Signal 1");
				}
			} else {
				TVLog.d(TAG, "===no Signal 1");
			}
		}
	}

	public static boolean isDTVChannelChangeBlue() {
		boolean flag = false;
		// A nonzero byte at NVM address 2988, read through CommandExecute, enables the blue screen
		// on DTV channel change.
		if (CommandExecute.getNvmData(2988)==0) {
			flag = false;
			TVLog.d("isDTVChannelChangeBlue", "false");
		}else{
			flag = true;
			TVLog.d("isDTVChannelChangeBlue", "true");
		}
        return flag;
    }
	
	public static void setBlueScreenListenningWork(boolean val) {
		BlueScreenListenningflag = val;
	}
	
	public static boolean isBlueScreenListenningWork() {
		return BlueScreenListenningflag;
	}

}
