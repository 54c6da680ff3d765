/*
 * Static helper layer that a factory-test front end calls to read and change TV settings: picture,
 * sound, input source, channels, panel orientation, Wi-Fi, and factory data such as the MAC,
 * serial number and HDCP key. The constructor has to run before any other method. It fills the
 * static service handles (configService, mCfg, mTVCM and the rest) that most methods use. Settings
 * go through two paths: option objects from TVConfigurer for user settings, and ConfigService
 * getCfg/setCfg for raw keys. The raw keys include an NVM window, where an address is written to
 * one key and the byte at it is read or written through a second key. Many of these calls reuse
 * the one static ConfigValue in the value field, so each of them reads or overwrites the same
 * object.
 */
package com.ralsadex.fac.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.IWindowManager;
import android.widget.Toast;

import com.mediatek.capture.CaptureScreen;
import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.BaseConfigType;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ChannelService;
import com.mediatek.tv.service.ConfigService;
import com.mediatek.tvcommon.TTvCommonManager;
import com.mediatek.tvcommon.TVCAMManager;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVConfigurer;
import com.mediatek.tvcommon.TVInputCommon;
import com.mediatek.tvcommon.TVMethods;
import com.mediatek.tvcommon.TVOption;
import com.mediatek.tvcommon.TVOptionRange;
import com.mediatek.tvcommon.TVOutputCommon;
import com.mediatek.tvcommon.TVScanner;
import com.mediatek.tvcommon.TvConfigDBHelper;
import com.mediatek.tvcommon.TvDTMBChDBHelper;
import com.ralsadex.fac.data.Core;
import com.ralsadex.tv.util.TclWindowManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CommandExecute {
	/**
	 * Context saved by the constructor and used for toasts, activity launches and system services.
	 * Because it is static, the most recently built instance decides which context every static
	 * method uses.
	 */
	public static Context mContent;
	public TVManager tvManager;
	private static final String TAG = "CommondExecute";
	public static ChannelService channelService;
	public static ConfigService configService;
	public static TTvCommonManager mTVCM;
	/**
	 * Option store behind the picture, sound and panel accessors. Each accessor fetches an option
	 * by key from it and casts the result to an Integer option.
	 */
	public static TVConfigurer mCfg = null;
	public static TVChannel tvChannel;
	public static TVMethods mTVMethods;
	public static TVInputCommon mTVInputCommon;
	public static TVOutputCommon mTVOutputCommon;
	public static Handler serverHandler = null;
	public static boolean warmupStatus = false;
	public static TvDTMBChDBHelper mTvDTMBChDBHelper = null;
	public static TvConfigDBHelper configDBhelper = null;
	TVScanner mTVScanner = TVScanner.getInstance(mContent);
	public static int colorIDIndexTable_Index = 0;
	/**
	 * Array that the status getters below replace on each call. portalNetCheck returns whatever
	 * the last of those getters stored here, or null if none has run yet.
	 */
	public static short[] status;
	private static boolean keyStatusTest = false;
	private static boolean pannelTestModeStatus = false;
	public static boolean SanDtest = false;
	/**
	 * m_lastSource is filled only by setInputSource(source, true). The two counters start at 1 and
	 * are cleared by the first EnterDtmb or EnterDvbc call, and nothing in this class sets them
	 * back to 1.
	 */
	public static int usbCloneStatus = -1;
	public static String m_lastSource = "atv";
	public static short dtmb_count = 1;
	public static short dvbc_count = 1;
	/**
	 * Shared scratch object for raw config reads and writes. When getCfg throws, the assignment
	 * does not happen, so the caller reads whatever the previous call left in it.
	 */
	private static ConfigValue value = new ConfigValue();

	/**
	 * Resolves every service handle from the given context and stores it in the static fields.
	 * Building a second instance therefore replaces the handles for all callers, not only for that
	 * instance.
	 */
	public CommandExecute(Context mContext_) {
		mContent = mContext_;
		tvManager = TVManager.getInstance();
		mCfg = TVConfigurer.getInstance(mContext_);
		configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		channelService = (ChannelService) tvManager
				.getService(ChannelService.ChannelServiceName);
		mTVCM = TTvCommonManager.getInstance(mContext_);
		mTVMethods = TVMethods.getInstance(mContext_);
		mTVInputCommon = TVInputCommon.getInstance(mContext_);
		mTVOutputCommon = TVOutputCommon.getInstance(mContext_);
		mTVCM = TTvCommonManager.getInstance(mContext_);
		mTvDTMBChDBHelper = TvDTMBChDBHelper.getInstance(mContext_);
		configDBhelper = TvConfigDBHelper.getInstance(mContext_);
	}

	/**
	 * Splits each int into two bytes, low byte first, for the first length/2 entries of data, and
	 * drops the upper 16 bits. Example: {0x1234} with length 2 gives {0x34, 0x12}. If length is
	 * odd, the last byte stays 0. data must hold at least length/2 entries.
	 */
	public static byte[] dataIntToShort(int[] data, int length) {
		byte byteData[] = new byte[length];
		int intLength = length / 2;
		int i;
		for (i = 0; i < intLength; i++) {
			byteData[i * 2 + 1] = (byte) ((data[i] >> 8) & 0x00ff);
			byteData[i * 2] = (byte) (data[i] & 0x00ff);
		}
		for (i = 0; i < length; i++) {
			Log.v("dataIntToShort", "data is " + byteData[i]);
		}
		return byteData;
	}

	/**
	 * Inverse of dataIntToShort: each pair of shorts becomes one int, with the second short as the
	 * high byte and the first added unmasked. Example: {0x34, 0x12} gives 0x1234, while a first
	 * element of -1 adds -1 instead of 0xFF. An odd-length input returns null, and the write
	 * methods then pass that null on.
	 */
	public static int[] dataChangeForEEP(short[] data) {
		int len = data.length;
		int i;
		int intData[] = null;
		int intArrayLength = len / 2;
		if (len % 2 == 0) {
			intData = new int[intArrayLength];
			for (i = 0; i < intArrayLength; i++) {
				intData[i] = ((data[i * 2 + 1] << 8) & 0x0000ff00)
						+ data[i * 2];
				Log.v("dataChangeForEEPw", "data is A " + intData[i]);
			}
			return intData;
		} else {
			return intData;
		}
	}

	public static boolean getUartStatus() {
		return Core.uartSwicher;
	}

	public static void setUartStatus(boolean enable) {
		Core.uartSwicher = enable;
	}

	/**
	 * Reads the D-mode hot-key flag straight from ConfigService. Core.dModeStatus is updated only
	 * by the setter, not here.
	 */
	public static int getDmodeHotKeyStatus() {
		try {
			value = configService.getCfg(ConfigType.CFG_DMODE_HOT_KEY);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	/**
	 * True when either hot-key flag is 1. This costs two config reads, and the P-mode read also
	 * refreshes Core.pModeStatus.
	 */
	public static boolean getDPModeEnableStatus() {
		return (getDmodeHotKeyStatus() == 1 || getPmodeHotKeyStatus() == 1);
	}

	public static void setDmodeHotKeyStatus(int stauts) {
		Core.dModeStatus = stauts;
		configServiceSetValue(ConfigType.CFG_DMODE_HOT_KEY, stauts);
	}

	public static int getPmodeHotKeyStatus() {
		Core.pModeStatus = configServiceGetValue(ConfigType.CFG_PMODE_HOT_KEY);
		return Core.pModeStatus;
	}

	/**
	 * Writes the flag to Core and to the config key, then adjusts the picture. For 0 it calls
	 * setDBCEn(1) and sets picture mode 1, which setPictureMode stores as option value 2. Any
	 * other value calls setDBCEn(0) and sets the backlight to 100.
	 */
	public static void setPmodeHotKeyStatus(int status) {
		Core.pModeStatus = status;
		configServiceSetValue(ConfigType.CFG_PMODE_HOT_KEY, status);
		if (status == 0) {
			setDBCEn(1);
			setPictureMode(1);
		} else {
			setDBCEn(0);
			setBackLightValue(100);
		}
	}

	/**
	 * Goes through the shared value object, and setCfg errors are only printed, so the caller
	 * cannot tell whether the write took effect.
	 */
	public static void configServiceSetValue(String ConfigTypeString, int status) {
		value.setIntValue(status);
		try {
			configService.setCfg(ConfigTypeString, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	public static int configServiceGetValue(String ConfigTypeString) {
		try {
			value = configService.getCfg(ConfigTypeString);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	public static int getSpecialPmode() {
		return configServiceGetValue(ConfigType.CFG_FAC_AUTO_P_MODE);
	}

	public static void setSpecialPmode(int status) {
		configServiceSetValue(ConfigType.CFG_FAC_AUTO_P_MODE, status);
	}

	public static int getProjectId() {
		try {
			value = configService.getCfg(ConfigType.CFG_PROJECT_ID);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		int prj = value.getIntValue();
		Log.v("CommondExecute", "prj id=" + prj);
		return prj;
	}

	/**
	 * Selects NVM address 3392 and then reads its byte. A stored 0xFF maps to 0 and any other
	 * value maps to 1. setNonstandardStatus writes either 85 or 0xFF, so after set(1) the read
	 * gives 1 and after set(0) it gives 0.
	 */
	public static int getNonstandardStatus() {
		setNvmWrAddr(3392);
		short[] resulte = getNvmData();
		if (resulte[0] != 0xff) {
			return 1;
		} else {
			return 0;
		}
	}

	public static void setNonstandardStatus(int dataValue) {
		if (dataValue == 1) {
			writeNvmData(3392, 85);
		} else {
			writeNvmData(3392, 0xff);
		}
	}

	/**
	 * Stores the value as two NVM bytes, the high byte at 3394 and the low byte at 3395. Example:
	 * 0x1A2B writes 0x1A and then 0x2B. Bits above 16 are discarded.
	 */
	public static void setFrequence(int dataValue) {
		int highData;
		highData = (0xff00 & dataValue) >> 8;
		highData = (short) highData;
		writeNvmData(3394, highData);

		int lowdata;
		lowdata = (0x00ff & dataValue);
		lowdata = (short) lowdata;
		writeNvmData(3395, lowdata);
	}

	/**
	 * Rebuilds the 16-bit value written by setFrequence. The masks strip sign extension from the
	 * short reads, so stored bytes 0x1A and 0x2B give 0x1A2B.
	 */
	public static int getFrequence() {
		int highValue, lowValue;
		highValue = (getNvmData(3394) << 8) & 0xff00;
		lowValue = getNvmData(3395) & 0x00ff;
		return (highValue + lowValue);
	}

	public static int getCityOperator() {
		return getNvmData(3400);
	}

	public static void setCityOperator(int dataValue) {
		writeNvmData(3400, dataValue);
	}

	/**
	 * Sends a three-slot int array to the given key, with val in the middle slot and fixed 2 and 1
	 * around it. It looks up its own ConfigService and ConfigValue, so it leaves the shared value
	 * object alone. It returns false only when setCfg throws TVMException.
	 */
	public static boolean drvset(String dInterfaceType, int val) {
		boolean success = true;
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		ConfigValue configValue = new ConfigValue();
		int value[] = new int[3];
		configValue.setIntArrayValue(value);
		value[0] = 2;
		value[1] = val;
		value[2] = 1;
		try {
			configService.setCfg(dInterfaceType, configValue);
			System.out.println("set value#####" + value[1]);
		} catch (TVMException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Calls getDrvCfg with a three-slot array whose first slot is 0 and returns the first slot of
	 * the reply. When the call throws, it returns 0.
	 */
	public static int drvget(String dInterfaceType) {
		int manu = 0;
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		ConfigValue valueIn = new ConfigValue();
		int value[] = new int[3];
		valueIn.setIntArrayValue(value);
		value[0] = 0;
		try {
			ConfigValue valueOut = configService.getDrvCfg(dInterfaceType, valueIn);
			System.out.println("set value#####"+ valueOut.getIntArrayValue()[0]);
			manu = valueOut.getIntArrayValue()[0];
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return manu;
	}
	
	public static int getWarmUpStatus() {
		return configServiceGetValue(ConfigType.CFG_WARM_STATUS);
	}

	public static void setWarmUpStatus(int status) {
		configServiceSetValue(ConfigType.CFG_WARM_STATUS, status);
	}

	public static int getPowerMode() {
		try {
			value = configService.getCfg(ConfigType.CFG_POWER_CTRL);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	/**
	 * Makes two writes: the plain power key gets enable, and the driver key gets the {2, enable,
	 * 1} layout that drvset also uses. Both writes share one try block, so if the first throws,
	 * the driver write is skipped.
	 */
	public static void setPowerMode(int enable) {
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		ConfigValue configValueIn = new ConfigValue();
		int value[] = new int[3];
		configValueIn.setIntArrayValue(value);
		value[0] = 0x2;
		value[1] = enable;
		value[2] = 0x1;
		ConfigValue valueA = new ConfigValue();
		valueA.setIntValue(enable);
		try {
			configService.setCfg(ConfigType.CFG_POWER_CTRL, valueA);
			configService.setDrvCfg(ConfigType.CFG_POWER_CTRL_FUNC,
					configValueIn);
			System.out.println("------------set d interface value"
					+ value[1]);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	public static boolean getKeyTestStatus() {
		return keyStatusTest;
	}

	/**
	 * Stores the flag locally and mirrors it to the driver key: enabling passes 1 to
	 * setKeyPassToApp and disabling passes 0.
	 */
	public static void setKeyTestStatus(boolean enable) {

		keyStatusTest = enable;
		if (!enable) {
			setKeyPassToApp(0);
		} else {
			setKeyPassToApp(1);
		}
	}

	public static boolean getPannelTestStatus() {
		return pannelTestModeStatus;
	}

	/**
	 * Only stores the flag and shows a toast; no device setting is touched here.
	 */
	public static void setPannelTestStatus(boolean enable) {
		pannelTestModeStatus = enable;
		if (!enable) {
			Toast.makeText(mContent, "Pannel Mode Test Disable", 5000).show();
		} else {
			Toast.makeText(mContent, "Pannel Mode Test Enable", 5000).show();
		}
	}

	public static void uartSetPannelColor(int colorIDIndexTable_index) {
		if ((colorIDIndexTable_index >= 0) && (colorIDIndexTable_index <= 8)) {
			if (getPannelTestStatus()) {
				boolean erro = false;
				while (!(erro)) {
					erro = true;
				}
			}
		}

	}

	public static void setFactOsdShowEnable(boolean enable) {
	}

	public static boolean getFactOsdShowStatus() {
		return true;
	}

	/**
	 * Forwards 1 or 0 to the listener registered through addListener(UiSerialListener). That
	 * listener has to be set first, because mUiSLsner is dereferenced without a check.
	 */
	public static void setFactInfoShowEnable(boolean enable) {
		if (enable) {

			mUiSLsner.onChange(1);
		} else {
			mUiSLsner.onChange(0);
			setFactOsdShowEnable(false);
		}
	}

	public static void startIntentDownPkg() {

	}

	/**
	 * Sets the in-memory Core flag and the persisted warm-up key before starting the activity.
	 * stopWarmUp clears both of them.
	 */
	public static void startWarmUp() {
		Log.v(TAG, "startWarmUp");
		Core.warmupStatus = true;
		setWarmUpStatus(1);
		Intent mIntent = new Intent();
		mContent.startActivity(mIntent);
	}

	public static void showTVMenu() {

	}

	public static void stopWarmUp() {

		Core.warmupStatus = false;
		setWarmUpStatus(0);
	}

	/**
	 * Turns on the special auto picture mode before launching the TV activity, and calls
	 * appKeyguard(false) after the launch.
	 */
	public static void intentTVActivity() {
		Log.v(TAG, "intentTVActivity()");
		setFactOsdShowEnable(false);
		Intent intent = new Intent();
		setSpecialPmode(1);
		intent.setClassName("com.ralsadex.tv", // 包名
				"com.ralsadex.tv.TVActivity");// 类名
		mContent.startActivity(intent);
		appKeyguard(false);
	}

	/**
	 * Also caches the source name in Core.currentSoureceType, so every caller of this method
	 * refreshes that shared copy.
	 */
	public static String getCurrInputSource() {
		String inputSource = TTvCommonManager.getCurrentInputSource();
		Log.v(TAG, "source=====" + inputSource);
		Core.currentSoureceType = inputSource;
		return inputSource;
	}

	/**
	 * Converts the stored colour-temperature option to the numbering used by setColorTmp: 1
	 * becomes 2, 2 becomes 1, and 3 stays 3. Any other stored value, such as 0, leaves the default
	 * 1. The result is also cached in Core.currentTmpType.
	 */
	public static int getCurrInputColorTmp() {
		int converValue = 1;
		TVOption<Integer> mTVOptionColTemp = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_TEMPERATURE);
		int colorType = mTVOptionColTemp.get();
		if (colorType == 1) {
			converValue = 2;
		} else if (colorType == 2) {
			converValue = 1;
		} else if (colorType == 3) {
			converValue = 3;
		}
		Core.currentTmpType = converValue;
		return converValue;
	}

	/**
	 * The six gain and offset accessors from here on each fetch their option by key from mCfg and
	 * read or set it directly, with no range check or value mapping.
	 */
	public static int getRgianValue() {
		TVOption<Integer> mTVOptionColRGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_R);
		int rGainValue = mTVOptionColRGain.get();
		return rGainValue;

	}

	public static void setRgianValue(int value) {
		TVOption<Integer> mTVOptionColRGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_R);
		mTVOptionColRGain.set(value);
	}

	public static int getGgianValue() {
		TVOption<Integer> mTVOptionColGGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_G);
		int gGainValue = mTVOptionColGGain.get();
		return gGainValue;
	}

	public static void setGgianValue(int value) {
		TVOption<Integer> mTVOptionColGGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_G);
		mTVOptionColGGain.set(value);
	}

	public static int getBgianValue() {
		TVOption<Integer> mTVOptionColBGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_B);
		int bGainValue = mTVOptionColBGain.get();
		return bGainValue;
	}

	public static void setBgianValue(int value) {
		TVOption<Integer> mTVOptionColBGain = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_GAIN_B);
		mTVOptionColBGain.set(value);
	}

	public static int getRoffsetValue() {
		TVOption<Integer> mTVOptionColROffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_R);
		int rOffsetValue = mTVOptionColROffset.get();
		return rOffsetValue;
	}

	public static void setRoffsetValue(int value) {
		TVOption<Integer> mTVOptionColROffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_R);
		mTVOptionColROffset.set(value);
	}

	public static int getGoffsetValue() {
		TVOption<Integer> mTVOptionColGOffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_G);
		int gOffsetValue = mTVOptionColGOffset.get();
		return gOffsetValue;
	}

	public static void setGoffsetValue(int value) {
		TVOption<Integer> mTVOptionColGOffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_G);
		mTVOptionColGOffset.set(value);
	}

	public static int getBoffsetValue() {

		TVOption<Integer> mTVOptionColBOffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_B);
		return mTVOptionColBOffset.get();
	}

	public static void setBoffsetValue(int value) {
		TVOption<Integer> mTVOptionColBOffset = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_COLOR_OFFSET_B);
		mTVOptionColBOffset.set(value);
	}

	/**
	 * The same channelDown call is made for every source. Only the info routine differs, and the
	 * source name is compared without regard to case.
	 */
	public static void changeChannelDown() {
		if (getCurrInputSource().equalsIgnoreCase("atv")) {
			mTVCM.channelDown();
			showATVInfo();
		} else {
			mTVCM.channelDown();
			showDTVInfo();
		}
	}

	public static void changeChannelUP() {
		if (getCurrInputSource().equalsIgnoreCase("atv")) {
			mTVCM.channelUp();
			showATVInfo();
		} else {
			mTVCM.channelUp();
			showDTVInfo();
		}
	}

	public static void intentUsbSource() {
		Intent mIntent = new Intent();
		mIntent.setClassName("com.ralsadex.fileexplorer", // 包名
				"com.ralsadex.fileexplorer.ui.FileExplorerActivity");// 类名
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContent.startActivity(mIntent);

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a stored Context rather
	 * than from an Activity. Wi-Fi is enabled after the launch.
	 */
	public static void intentWifiSetting() {
		Intent mIntent = new Intent();
		mIntent.setClassName("com.ralsadex.mstar.settings", // 包名
				"com.ralsadex.mstar.settings.wifi.WifiSettings");// 类名
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContent.startActivity(mIntent);
		WifiManager mWifiManager = (WifiManager) mContent
				.getSystemService(Context.WIFI_SERVICE);
		mWifiManager.setWifiEnabled(true);
	}

	/**
	 * Builds a source name from a type and an index: 0 gives "atv" and ignores the index, while 1
	 * to 4 give av, component, vga and hdmi followed by the index. Example: (4, 1) gives "hdmi1",
	 * which the string overload then swaps to "hdmi0". An unknown type passes an empty name on.
	 */
	public static void setInputSource(int type, int index) {
		String sourceName = "";
		switch (type) {
		case 0:
			sourceName = "atv";
			break;
		case 1:
			sourceName = "av" + index;
			break;
		case 2:
			sourceName = "component" + index;
			break;
		case 3:
			sourceName = "vga" + index;
			break;
		case 4:
			sourceName = "hdmi" + index;
			break;
		default:
			break;
		}
		setInputSource(sourceName);
	}

	public static void setInputSource(String sourceName) {
		Log.i("cyd setInputSource ++", "str=" + sourceName);
		// the two HDMI ports are swapped between UI numbering and the middleware
		if (sourceName.equals("hdmi0"))
			sourceName = "hdmi1";
		else if (sourceName.equals("hdmi1"))
			sourceName = "hdmi0";
		// Switches the main output path to the source name after the HDMI swap above.
		TTvCommonManager.changeInputSource("main", sourceName);
	}

	/**
	 * Applies the same HDMI swap to the current source before matching. Only the atv and dtv
	 * branches do anything.
	 */
	public static void showSourceStatus() {
		String sourceName = getCurrInputSource();
		if (sourceName.equals("hdmi0"))
			sourceName = "hdmi1";
		else if (sourceName.equals("hdmi1"))
			sourceName = "hdmi0";
		if (sourceName.equals("atv"))// atv
		{
			showATVInfo();

		} else if (sourceName.equals("dtv"))// 数字
		{
			showDTVInfo();
		} else if (sourceName.equals("av0"))// av 0
		{

		} else if (sourceName.equals("av1"))// av1
		{

		} else if (sourceName.equals("component0"))// com
		{

		} else if (sourceName.equals("vga0"))// pc
		{

		} else if (sourceName.equals("hdmi0"))// hdmi 0
		{

		} else if (sourceName.equals("hdmi1"))// hdmi 1
		{

		}
	}

	/**
	 * Runs the teardown in order: stop the default output, leave TV mode, reset opacity, and
	 * shrink the main window to zero size. Any exception stops the sequence at that point, and it
	 * is only printed.
	 */
	public static void leaveTV(Context context) {
		Log.i("cyd", "leaveTV====================");
		try {
			TVMethods tvContent = TVMethods.getInstance(context);
			TVInputCommon mTvInputManager = TVInputCommon.getInstance(context);
			TVOutputCommon output = TVOutputCommon.getInstance(context);
			mTvInputManager.stopDesignateOutput(output.getDefaultOutput(),
					false);
			tvContent.leaveTV();
			TVMethods.getInstance(context).setOpacity(255);
			output.setScreenPosition("main", 0, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * enterOutputMode(0) returns the input name. A frame rate of zero or less means no video is
	 * running, so TV mode is entered and the default output is connected to that input. After
	 * that, the main window is restored to full size (0, 0, 1, 1) with full opacity.
	 */
	public static void enterTV(Context context) {
		Log.v("cyd", "enterTV====================");
		try {
			TVInputCommon.getInstance(context);
			TVOutputCommon output = TVOutputCommon.getInstance(context);
			String str = output.enterOutputMode(0);
			if (output != null
					&& output.getInstanceVideoResolution("main")
							.getVideoFramerate() <= 0) {
				Log.v("enterTV", "connect====================");
				TVMethods.getInstance(context).enterTV();
				output.connect(output.getDefaultOutput(),
						output.getInput(str));
			}
			output.setScreenPosition("main", 0, 0, 1, 1);
			TVMethods.getInstance(context).setOpacity(255);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the enum to middleware names, where HDMI1 becomes "hdmi0". The string overload then
	 * swaps that to "hdmi1", so both mappings together put the port numbers back in step. Storage
	 * and the listed sources log and switch, and any unlisted value falls back to "atv".
	 */
	public static void setInputSource(EnTCLInputSource source) {
		String src_str;
		switch (source) {
		case EN_TCL_ATV:
			src_str = "atv";
			break;
		case EN_TCL_DTV:
			src_str = "dtv";
			break;
		case EN_TCL_AV1:
			src_str = "av0";
			break;
		case EN_TCL_AV2:
			src_str = "av1";
			break;
		case EN_TCL_HDMI1:
			src_str = "hdmi0";
			break;
		case EN_TCL_HDMI2:
			src_str = "hdmi1";
			break;
		case EN_TCL_STORAGE:
			src_str = "storage";
			Log.i("setInputSource cyd ", "src_str" + src_str);
			setInputSource(src_str);
			return;

		default:
			setInputSource("atv");
			return;
		}
		Log.i("setInputSource cyd ", "src_str" + src_str);
		setInputSource(src_str);
	}

	/**
	 * When the flag is set, the current source is saved in m_lastSource before the switch, so a
	 * later caller can return to it.
	 */
	public static void setInputSource(EnTCLInputSource source,
			boolean asLastestSavedSource) {
		if (asLastestSavedSource) {
			m_lastSource = getCurrInputSource();
		}
		setInputSource(source);
	}

	/**
	 * Inverse of getCurrInputColorTmp: 1 stores 2, 2 stores 1, and 3 stores 3. Any other mode
	 * leaves the option unchanged.
	 */
	public static void setColorTmp(int mode) {
		TVOption<Integer> mTVOptionColTemp = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_TEMPERATURE);
		if (mode == 1) {
			mTVOptionColTemp.set(2);
		} else if (mode == 2) {
			mTVOptionColTemp.set(1);

		} else if (mode == 3) {
			mTVOptionColTemp.set(3);
		}
	}

	/**
	 * Stores raw option value 2, which is the same as calling setColorTmp(1).
	 */
	public static void setStandardColorTmp() {
		TVOption<Integer> mTVOptionColTemp = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_TEMPERATURE);

		mTVOptionColTemp.set(2);

	}

	/**
	 * Converts the option value to the external numbering: 0 gives 4, 1 gives 2, 2 gives 1, and 3
	 * gives 3, with anything else read as 1. setPictureMode applies the inverse, so
	 * setPictureMode(1) stores 2 and this method then returns 1.
	 */
	public static int getPictureMode() {
		int pic_mode;
		TVOption<Integer> mTVOptionPictureMode = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_PICTURE_MODE);

		switch (mTVOptionPictureMode.get()) {
		case 0:
			pic_mode = 4;
			break;

		case 1:
			pic_mode = 2;
			break;

		case 2:
			pic_mode = 1;
			break;

		case 3:
			pic_mode = 3;
			break;

		default:
			pic_mode = 1;
			break;
		}
		return pic_mode;
	}

	/**
	 * Modes outside 1 to 4 leave the picture-mode option unchanged.
	 */
	public static void setPictureMode(int mode) {
		TVOption<Integer> mTVOptionPictureMode = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_PICTURE_MODE);

		switch (mode) {
		case 4:
			mTVOptionPictureMode.set(0);
			break;

		case 2:
			mTVOptionPictureMode.set(1);
			break;

		case 1:
			mTVOptionPictureMode.set(2);
			break;

		case 3:
			mTVOptionPictureMode.set(3);
			break;

		default:

			break;
		}
	}

	/**
	 * The brightness, contrast, saturation, hue, sharpness, backlight and volume accessors from
	 * here on all go through the generic get/setConfigTypeValue pair, with no mapping.
	 */
	public static int getBrightnessValue() {
		return getConfigTypeValue(ConfigType.CFG_BRIGHTNESS);
	}

	public static void setBrightnessValue(int mode) {
		setConfigTypeValue(ConfigType.CFG_BRIGHTNESS, mode);
	}

	public static int getContrastValue() {
		return getConfigTypeValue(ConfigType.CFG_CONTRAST);
	}

	public static void setContrastValue(int value) {
		setConfigTypeValue(ConfigType.CFG_CONTRAST, value);
	}

	public static void setColorValue(int value) {
		setConfigTypeValue(ConfigType.CFG_SATURATION, value);
	}

	public static int getColorValue() {
		return getConfigTypeValue(ConfigType.CFG_SATURATION);
	}

	public static int getTintValue() {
		return getConfigTypeValue(ConfigType.CFG_HUE);
	}

	public static void setTintValue(int value) {
		setConfigTypeValue(ConfigType.CFG_HUE, value);
	}

	public static int getSharpnessValue() {
		return getConfigTypeValue(ConfigType.CFG_SHARPNESS);
	}

	public static void setSharpnessValue(int value) {
		setConfigTypeValue(ConfigType.CFG_SHARPNESS, value);
	}

	public static int getBackLightValue() {
		return getConfigTypeValue(ConfigType.CFG_BACKLIGHT);
	}

	public static void setBackLightValue(int value) {
		setConfigTypeValue(ConfigType.CFG_BACKLIGHT, value);
	}

	public static int getVolumeValue() {
		return getConfigTypeValue(ConfigType.CFG_VOLUME);
	}

	public static int getFleshToneStatus() {

		return getConfigTypeValue(ConfigType.CFG_FLESH_TONE);
	}

	public static void setFleshToneStatus(int enable) {
		setConfigTypeValue(ConfigType.CFG_FLESH_TONE, 2);

	}

	public static int getLumaStatus() {
		return getConfigTypeValue(ConfigType.CFG_LUMA);
	}

	public static void setLumaStatus(int enable) {
		setConfigTypeValue(ConfigType.CFG_LUMA, enable);
	}

	/**
	 * Puts the picture into a fixed state for white-balance work: picture mode 1, luma off, and
	 * natural light off in both the config key and the driver.
	 */
	public static void setWhiteBalanceInit(boolean uartComond) {
		setFactOsdShowEnable(false);
		setPictureMode(1);
		setLumaStatus(0);
		setNaturelight(0);
	}

	/**
	 * Volume is fetched as a range option instead of the plain option used by getVolumeValue,
	 * although both read the same key.
	 */
	public static void setVolValue(int value) {
		@SuppressWarnings("unchecked")
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(ConfigType.CFG_VOLUME);
		vol.set(value);
	}

	public static int getVolValue() {
		@SuppressWarnings("unchecked")
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(ConfigType.CFG_VOLUME);
		return vol.get();
	}

	public static void setSoundType(int value) {
		setConfigTypeValue(ConfigType.CFG_AUDIO_TYPE, value);
	}

	public static int getSoundType() {
		return getConfigTypeValue(ConfigType.CFG_AUDIO_TYPE);
	}

	public static void setAudioBalance(int value) {
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(BaseConfigType.CFG_BALANCE);
		vol.set(value);
	}

	public static int getAudioBalance() {
		TVOptionRange<Integer> vol = (TVOptionRange<Integer>) mCfg
				.getOption(BaseConfigType.CFG_BALANCE);
		return vol.get();
	}

	/**
	 * Converts the external sound mode to the equaliser value: 1 gives 0, 2 gives 1, 3 gives 3,
	 * and both 4 and 5 give 2. Anything else gives 0.
	 */
	public static void setSoundMode(int value) {
		int sound_mode;
		TVOption<Integer> mTVOptionSoundMode = (TVOption<Integer>) mCfg
				.getOption(BaseConfigType.CFG_EQUALIZE);

		switch (value) {
		case 1:
			sound_mode = 0;
			break;
		case 2:
			sound_mode = 1;
			break;

		case 3:
			sound_mode = 3;
			break;

		case 4:
			;
		case 5:
			sound_mode = 2;
			break;
		default:
			sound_mode = 0;
			break;
		}
		mTVOptionSoundMode.set(sound_mode);
	}

	/**
	 * Inverse mapping: 0 gives 1, 1 gives 2, 3 gives 3, and both 2 and 4 give 4, with anything
	 * else read as 1. A round trip is not exact for 5: setSoundMode(5) stores 2, and this method
	 * returns 4.
	 */
	public static int getSoundMode() {
		int sound_mode;
		TVOption<Integer> mTVOptionSoundMode = (TVOption<Integer>) mCfg
				.getOption(BaseConfigType.CFG_EQUALIZE);

		switch (mTVOptionSoundMode.get()) {
		case 0:
			sound_mode = 1;
			break;
		case 1:
			sound_mode = 2;
			break;

		case 3:
			sound_mode = 3;
			break;

		case 2:
			;
		case 4:
			sound_mode = 4;
			break;
		default:
			sound_mode = 1;
			break;
		}

		return sound_mode;
	}

	public static void setAutoVol(int value) {
		setConfigTypeValue(ConfigType.CFG_AVCMODE, value);
	}

	public static int getAutoVol() {
		return getConfigTypeValue(ConfigType.CFG_AVCMODE);
	}

	/**
	 * For 0 or 1, stores the value in the option and then pushes the same value to the driver key.
	 * Any other value changes nothing.
	 */
	public static void setSoundSence(int voiceScene) {
		TVOption<Integer> mTVOptionSoundScene = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_SOUND_FIELD_LOCATE_MODE);

		switch (voiceScene) {
		case 0:
			mTVOptionSoundScene.set(0);

			drvset(ConfigType.CFG_SOUND_SCENE_FUNC, 0);
			break;

		case 1:
			mTVOptionSoundScene.set(1);

			drvset(ConfigType.CFG_SOUND_SCENE_FUNC, 1);
			break;

		default:

			break;
		}

	}

	public static int getSoundSence() {
		return getConfigTypeValue(ConfigType.CFG_SOUND_FIELD_LOCATE_MODE);
	}

	/**
	 * With no current channel or no TV-system option, the result is 0. Otherwise stored 1 gives 1,
	 * 3 gives 2, 4 gives 0, and 8 gives 3, with anything else read as 0.
	 */
	public static int getVoiceFormats() {
		int voiceFormats;
		TVChannel tvChannel = mTVCM.getCurrentChannel();
		if (tvChannel == null) {
			voiceFormats = 0;
			return voiceFormats;
		}
		TVOption<Integer> mTVOptionSoundSys = tvChannel.getTvSystemOption();
		if (mTVOptionSoundSys == null) {
			voiceFormats = 0;
			return voiceFormats;
		}

		switch (mTVOptionSoundSys.get()) {

		case 1:
			voiceFormats = 1;
			break;

		case 3:
			voiceFormats = 2;
			break;

		case 4:
			voiceFormats = 0;
			break;

		case 8:
			voiceFormats = 3;
			break;
		default:
			voiceFormats = 0;
			break;
		}

		return voiceFormats;
	}

	/**
	 * Inverse of getVoiceFormats: 0 stores 4, 1 stores 1, 2 stores 3, and 3 stores 8. It returns
	 * false only when there is no current channel. A missing system option or an unknown format
	 * returns true without changing anything.
	 */
	public static boolean setVoiceFormats(int voiceFormats) {
		boolean success = true;
		TVChannel tvChannel = mTVCM.getCurrentChannel();
		if (tvChannel == null) {
			success = false;
			return success;
		}
		TVOption<Integer> mTVOptionSoundSys = tvChannel.getTvSystemOption();
		if (mTVOptionSoundSys == null)
			return success;

		switch (voiceFormats) {

		case 0:
			mTVOptionSoundSys.set(4);
			break;

		case 1:
			mTVOptionSoundSys.set(1);
			break;

		case 2:
			mTVOptionSoundSys.set(3);
			break;

		case 3:
			mTVOptionSoundSys.set(8);
			break;

		default:
			break;
		}

		return success;
	}

	/**
	 * Persists the value and then pushes it to the driver. Only the driver write reports failure,
	 * through drvset's return value, which is dropped here.
	 */
	public static void setNaturelight(int naturelight) {
		configServiceSetValue(ConfigType.CFG_NATURELIGHT, naturelight);
		drvset(ConfigType.CFG_NATURELIGHT_FUNC, naturelight);
	}

	public static void setSoundMute(boolean value) {
		mTVMethods.setAudioMute(value);
	}

	public static boolean getSoundMuteStatus() {
		return false;
	}

	/**
	 * Only selects the NVM address. A following getNvmData() reads the byte at that address.
	 */
	public static void setNvmWrAddr(int addr) {
		configServiceSetValue(ConfigType.CFG_FAC_WR_ADDR, addr);
	}

	/**
	 * Reads the data key for whatever address was selected last, so setNvmWrAddr has to come
	 * first. The result is narrowed to one short in a one-element array.
	 */
	public static short[] getNvmData() {
		int data;
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_WR_DATA);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		data = value.getIntValue();
		short returnData[] = { (short) data };
		return returnData;
	}

	/**
	 * The address is written first because the data key always targets the address selected last.
	 * The data uses its own ConfigValue, separate from the shared value that holds the address. If
	 * the address write fails, the data goes to the previously selected address.
	 */
	public static void writeNvmData(int addr, int data) {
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

	/**
	 * Same select-then-read order as writeNvmData. The int is narrowed to a short.
	 */
	public static short getNvmData(int addr) {
		int data;
		value.setIntValue(addr);
		try {
			configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_WR_DATA);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		data = value.getIntValue();
		return (short) data;

	}

	/**
	 * Reports 1 only when NVM byte 3378 holds 31, the marker that writeHdcpKey writes at its end.
	 * Any other value reports 0.
	 */
	public static short[] pollingHdcpStatus() {
		short data;
		short returnStatus[] = new short[1];
		data = getNvmData(3378);
		if (data == 31) {
			returnStatus[0] = 1;
		} else {
			returnStatus[0] = 0;
		}
		return returnStatus;
	}

	/**
	 * Combines two markers into one code: 31 at 3376, written by writeMacAddrr, adds 1, and 31 at
	 * 3377, written by writeDeviceId, adds 2. Both present gives 3 and neither gives 0.
	 */
	public static short[] pollingDeviceIdAndMacStatus() {
		short macStatus;
		short devicedIdStatus;
		short returnStatus[] = new short[1];
		macStatus = getNvmData(3376);
		devicedIdStatus = getNvmData(3377);
		if (macStatus == 31) {
			if (devicedIdStatus == 31) {
				returnStatus[0] = 3;
			} else {
				returnStatus[0] = 1;
			}
		} else {
			if (devicedIdStatus == 31) {
				returnStatus[0] = 2;
			} else {
				returnStatus[0] = 0;
			}
		}
		return returnStatus;
	}

	/**
	 * Packs the shorts into ints, writes them to the MAC key, and then sets marker 31 at 3376. The
	 * marker is written even when the key write failed, because that failure is only printed.
	 */
	public static void writeMacAddrr(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_MAC_ADDR, intData);
		writeNvmData(3376, 31);
	}

	/**
	 * Reads six bytes, which are the first three stored ints unpacked low byte first.
	 */
	public static byte[] readMacAddrr() {
		return configValueRead(ConfigType.CFG_FAC_MAC_ADDR, 6);
	}

	/**
	 * Widening keeps the sign, so a byte of 0xFF becomes -1 in the returned shorts.
	 */
	public static short[] readNetMac() {
		byte[] mac = readMacAddrr();
		short[] macAddr = new short[mac.length];
		for (int i = 0; i < mac.length; i++) {
			macAddr[i] = mac[i];
		}
		return macAddr;
	}

	/**
	 * Reads the whole int array and unpacks its first two ints into four bytes.
	 */
	public static byte[] readMacDeviceidHdcpStatus() {
		return dataIntToShort(
				configValueRead(ConfigType.CFG_FAC_MAC_HDCP_ID), 4);
	}

	public static void setMacDeviceidHdcpStatus(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_MAC_HDCP_ID, intData);
	}

	public static void writeDeviceId(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_DEVICE_ID, intData);
		writeNvmData(3377, 31);
	}

	public static byte[] readDeviceId() {
		return configValueRead(ConfigType.CFG_FAC_DEVICE_ID, 40);
	}

	public static short[] readNetDevicedId() {
		byte[] deviceid = readDeviceId();
		short[] deviceidAddr = new short[deviceid.length];
		for (int i = 0; i < deviceid.length; i++) {
			deviceidAddr[i] = deviceid[i];
		}
		return deviceidAddr;
	}

	public static void setFactTestData(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_FAC_TEST_STATUS_ADDR, intData);
	}

	/**
	 * Returns the first four bytes of the status key widened to shorts, two per stored int.
	 */
	public static short[] getFactTestData() {
		byte[] testData = configValueRead(
				ConfigType.CFG_FAC_FAC_TEST_STATUS_ADDR, 4);
		short[] tmpData = new short[4];
		for (int i = 0; i < tmpData.length; i++) {
			tmpData[i] = testData[i];
		}
		return tmpData;
	}

	/**
	 * Switches to ATV only if needed. ATV channel numbers carry an offset of 899, so index 1
	 * selects 900, and showATVInfo subtracts the offset again.
	 */
	public static void setATVChannel(int channelIndex) {
		if (!getCurrInputSource().equalsIgnoreCase("atv")) {
			setInputSource("atv");
		}
		mTVCM.select(channelIndex + 899);
		showATVInfo();
	}

	public static void setDTVChannel(int channelIndex) {
		if (!getCurrInputSource().equalsIgnoreCase("dtv")) {
			setInputSource("dtv");
		}
		mTVCM.select(channelIndex);
		showDTVInfo();
	}

	/**
	 * Only ATV and DTV sources select a channel. For other sources this does nothing.
	 */
	public static void setChannel(int channelIndex) {
		if (getCurrInputSource().equalsIgnoreCase("atv")) {
			mTVCM.select(channelIndex + 899);
			showATVInfo();
		} else if (getCurrInputSource().equalsIgnoreCase("dtv")) {
			mTVCM.select(channelIndex);
			showDTVInfo();
		}
	}

	/**
	 * Needs at least 320 shorts, which become 160 ints, and writes them in three chunks. Ints 0 to
	 * 59 go to address 0 and ints 60 to 119 to address 120, because 60 ints are 120 bytes. Ints
	 * 120 to 159 go to address 240 in the same 60-slot buffer, where only the first 40 slots are
	 * refreshed. Marker 31 is then set at 3378.
	 */
	public static void writeHdcpKey(short[] data) {
		int[] intData = dataChangeForEEP(data);
		Log.v("UART", "writeHdcpKey " + data.length);
		value.setIntValue(0);
		try {
			configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		int[] hdcpData = new int[60];
		for (int i = 0; i < 60; i++) {
			hdcpData[i] = intData[i];
		}
		configValueSet(ConfigType.CFG_FAC_WR_HDCP, hdcpData);

		value.setIntValue(120);
		try {
			configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < 60; i++) {
			hdcpData[i] = intData[i + 60];
		}
		configValueSet(ConfigType.CFG_FAC_WR_HDCP, hdcpData);

		value.setIntValue(240);
		try {
			configService.setCfg(ConfigType.CFG_FAC_WR_ADDR, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < 40; i++) {
			hdcpData[i] = intData[i + 120];
		}
		configValueSet(ConfigType.CFG_FAC_WR_HDCP, hdcpData);
		writeNvmData(3378, 31);
	}

	/**
	 * Converts each UTF-16 char of the version string to a short, one entry per char.
	 */
	public static short[] readSwVer() {
		char[] sw = Core.swVer.toCharArray();
		short[] swByte = new short[sw.length];
		for (int i = 0; i < sw.length; i++) {
			swByte[i] = (short) sw[i];
		}
		return swByte;
	}

	public static short[] readPlatForm() {
		char[] sw = getDeviceModel().toCharArray();
		short[] swByte = new short[sw.length];
		for (int i = 0; i < sw.length; i++) {
			swByte[i] = (short) sw[i];
		}
		return swByte;
	}

	public static void readDeviceId(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_SN, intData);
	}

	public static void setSN(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_SN, intData);
	}

	/**
	 * A stored pair of -1 in the first two ints means empty and returns the text "null". Otherwise
	 * the first 11 ints become 22 bytes, which are decoded with the platform default charset.
	 */
	public static String readSN() {
		String resultSN = "";
		int[] data = configValueRead(ConfigType.CFG_FAC_SN);
		boolean isNull = (data[0] == -1) & (data[1] == -1) ? true : false;
		if (isNull) {
			resultSN = "null";
		} else {
			resultSN = new String(dataIntToShort(data, 22));
		}
		return resultSN;
	}

	public static void setRegiterCode(short[] data) {
		int[] intData = dataChangeForEEP(data);
		configValueSet(ConfigType.CFG_FAC_ACTIVE_KEY, intData);
	}

	/**
	 * Reads 12 bytes. readNetRegiterCode drops the last one and returns 11 shorts.
	 */
	public static byte[] readRegiterCode() {
		return configValueRead(ConfigType.CFG_FAC_ACTIVE_KEY, 12);
	}

	public static short[] readNetRegiterCode() {
		byte[] registerCode = readRegiterCode();
		short[] registerNetCode = new short[registerCode.length - 1];
		for (int i = 0; i < registerCode.length - 1; i++) {
			registerNetCode[i] = registerCode[i];
		}
		return registerNetCode;
	}

	public static short[] readSNCode() {
		byte[] snCode = configValueRead(ConfigType.CFG_FAC_SN, 22);
		short[] barCode = new short[snCode.length];
		for (int i = 0; i < snCode.length; i++) {
			barCode[i] = snCode[i];
		}
		return barCode;
	}

	public static void setLogo(int type) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(type);
		try {
			configService.setCfg(ConfigType.CFG_FAC_LOGO_SELECT, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole int array from the key. On failure it returns the array left in the shared
	 * value by the previous call.
	 */
	private static int[] configValueRead(String configType) {
		int[] data = null;
		try {
			value = configService.getCfg(configType);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		data = value.getIntArrayValue();
		return data;
	}

	/**
	 * Copies the first length/2 ints and unpacks them into length bytes. Example: a length of 6
	 * reads 3 ints. The stored array must hold at least length/2 entries.
	 */
	private static byte[] configValueRead(String configType, int length) {
		int i;
		int[] data = null;
		int data1[] = null;
		try {
			value = configService.getCfg(configType);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		data = value.getIntArrayValue();
		data1 = new int[length];
		for (i = 0; i < length / 2; i++) {
			data1[i] = data[i];
			Log.v(TAG, "-----read eeprom data---is---" + data[i]);
		}
		return dataIntToShort(data1, length);
	}

	/**
	 * Stores the array in the shared value and writes it. Errors are printed and swallowed.
	 */
	public static void configValueSet(String configType, int[] data) {
		value.setIntArrayValue(data);
		try {
			configService.setCfg(configType, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes data plus 4 to the clone key, so 1 becomes 5. restoreNvmToUsb writes its argument
	 * unchanged to the same key.
	 */
	public static void putUsbDateToNvm(int data, boolean uartComond) {
		value.setIntValue(data + 4);
		try {
			configService.setCfg(ConfigType.CFG_FAC_USB_CLONE, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	public static void restoreNvmToUsb(int data, boolean uartComond) {
		value.setIntValue(data);
		try {
			configService.setCfg(ConfigType.CFG_FAC_USB_CLONE, value);
		} catch (TVMException e) {
			e.printStackTrace();
		}
	}

	public static short[] portalNetCheck(boolean uartComond) {
		return status;
	}

	public static void setPannelId(int data) {
	}

	public static short[] getBurningTime() {
		return Core.burningTime;
	}

	/**
	 * Both this method and getSDcardStatus report 0 in a new array that also replaces the shared
	 * status field.
	 */
	public static short[] getUsbStatus() {
		status = new short[1];
		status[0] = 0;
		return status;
	}

	public static short[] getSDcardStatus() {
		status = new short[1];
		status[0] = 0;
		return status;
	}

	/**
	 * Clears the channel list, flushes it, and then empties the config database tables. The DTMB
	 * tables are emptied only when that helper exists.
	 */
	public static void cleanChannelList() {
		mTVCM.clearAllChannels();
		mTVCM.flush();
		configDBhelper.clearAllTableData();
		if (mTvDTMBChDBHelper != null)
			mTvDTMBChDBHelper.clearAllTableData();
	}

	/**
	 * Cycles screen modes 1, 6, 2, 3 and back to 1. Any other input restarts at 1.
	 */
	public static int getNextScrennMode(int mode) {
		int i = 1;

		switch (mode) {
		case 1:
			i = 6;

			break;

		case 2:
			i = 3;

			break;

		case 3:
			i = 1;

			break;

		case 6:
			i = 2;

			break;
		default:
			i = 1;

			break;
		}
		return i;
	}

	public static void setScrennMode(int mode) {

		setConfigTypeValue(ConfigType.CFG_SCREEN_MODE, mode);
	}

	/**
	 * Generic write for an Integer option. Many setters in this class funnel through it, and it
	 * does no range check.
	 */
	public static void setConfigTypeValue(String configType, int mode) {

		TVOption<Integer> mTVOptionMode = (TVOption<Integer>) mCfg
				.getOption(configType);
		mTVOptionMode.set(mode);
	}

	public static int getConfigTypeValue(String configType) {

		TVOption<Integer> mTVOptionMode = (TVOption<Integer>) mCfg
				.getOption(configType);

		return mTVOptionMode.get();

	}

	public static int getScrennMode() {

		return getConfigTypeValue(ConfigType.CFG_SCREEN_MODE);
	}

	/**
	 * Clears channels and then runs resetProduct, which resets user settings, volume and panel
	 * orientation. Next it turns off both hot keys and warm-up, selects standby power mode, and
	 * zeroes NVM bytes 3260 and 3258. Last come ATV, colour temperature 1 and the hotel defaults.
	 */
	public static void factory_default() {
		cleanChannelList();
		resetProduct();
		setPmodeHotKeyStatus(0);
		setDmodeHotKeyStatus(0);
		setWarmUpStatus(0);
		setPowerMode(Core.POWER_MODE_STANDY);
		writeNvmData(3260, 0);
		writeNvmData(3258, 0);

		setInputSource("atv");
		setColorTmp(1);
		hotelReset();
	}

	/**
	 * Writes the default hotel-mode bytes that HotelModeInit reads back. Byte 2976 is set to 0, so
	 * after a reset HotelModeInit applies nothing. 2981 is 20 for volume, 2984 is 80 for the
	 * max-volume property, and 2985 and 2986 are 1 for picture and sound mode.
	 */
	public static void hotelReset() {
		writeNvmData(2976, 0);
		writeNvmData(2977, 0);
		writeNvmData(2979, 0);
		writeNvmData(2984, 80);
		writeNvmData(2978, 0);
		writeNvmData(2985, 1);
		writeNvmData(2986, 1);
		writeNvmData(2981, 20);
		writeNvmData(2982, 0);
		writeNvmData(2983, 1);
		writeNvmData(2980, 0);
	}

	/**
	 * Same reset as factory_default, plus both blue-screen flags and picture mode 1. When the call
	 * does not come from the UART, it also polls the key markers, but their results are discarded.
	 * It ends with flesh tone and a power-off scheduled after 3000 ms.
	 */
	public static void shopInit(boolean uartComond) {
		cleanChannelList();
		resetProduct();
		setPmodeHotKeyStatus(0);
		setDmodeHotKeyStatus(0);
		setWarmUpStatus(0);
		setPowerMode(Core.POWER_MODE_STANDY);
		writeNvmData(3260, 0);
		writeNvmData(3258, 0);
		EEPROM_ADDR_NoSignal_BuleScreen_Flag();
		EEPROM_ADDR_DTVChannelChange_BuleScreen_Flag();
		setPictureMode(1);
		hotelReset();
		if (!uartComond) {
			pollingDeviceIdAndMacStatus();
			pollingHdcpStatus();
		}
		setInputSource("atv");
		setColorTmp(1);
		setFleshToneStatus(1);
		mTVCM.schedulePowerOff(3000L);
	}

	/**
	 * Resets user settings before clearing channels. Unlike factory_default, this turns the P-mode
	 * hot key on and selects the power-on mode. Byte 2980 is zeroed twice, once by hotelReset and
	 * once again here.
	 */
	public static void NvmReset(boolean uartComond) {
		if (!(uartComond)) {
			Toast.makeText(mContent, "NVM and ShutDown", 4000).show();
		}
		resetProduct();
		cleanChannelList();
		setPmodeHotKeyStatus(1);
		setWarmUpStatus(0);
		setDmodeHotKeyStatus(0);
		setPowerMode(Core.POWER_MODE_ON);
		hotelReset();
		writeNvmData(2980, 0);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Uses resetFactory on the option store instead of resetUser, and does not run resetProduct's
	 * volume and panel steps. Before that, it sets window animation scale index 2 to zero.
	 */
	public static void NvmResetAll(boolean uartComond) {
		if (!(uartComond)) {
			Toast.makeText(mContent, "NVM Reset ALL and ShutDown", 4000).show();
		}
		IWindowManager manager = IWindowManager.Stub
				.asInterface(ServiceManager.getService("window"));
		try {
			manager.setAnimationScale(2, 0.0f);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mCfg.resetFactory();
		cleanChannelList();
		setPmodeHotKeyStatus(1);
		setWarmUpStatus(0);
		setDmodeHotKeyStatus(0);
		setPowerMode(Core.POWER_MODE_ON);
		hotelReset();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sets window animation scale index 2 to zero, resets user options, and sets the volume to 20.
	 * Panel orientation then follows the project ID: 11 leaves it alone, the listed IDs get 0, and
	 * every other ID gets 1. VerifyPanelRoate applies the same table.
	 */
	private static void resetProduct() {
		IWindowManager manager = IWindowManager.Stub
				.asInterface(ServiceManager.getService("window"));
		try {
			manager.setAnimationScale(2, 0.0f);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mCfg.resetUser();
		setVolValue(20);
		int prjid = getProjectId();
		switch (prjid) {
		case 11:
			break;

		case 12:
		case 13:
		case 15:
		case 22:
		case 23:
		case 24:
		case 26:
		case 28:
		case 29:
		case 30:
		case 32:
		case 33:
		case 39:
		case 40:
		case 47:
		case 49:
			setPanelRotate(0);
			break;

		default:
			setPanelRotate(1);
			break;
		}
	}

	public static int getAplValue() {
		return configServiceGetValue(ConfigType.CFG_FAC_APL);
	}

	/**
	 * Each natural-light parameter setter here persists the config key first and then pushes the
	 * value to the driver through drvset.
	 */
	public static void setAplValue(int value) {
		configServiceSetValue(ConfigType.CFG_FAC_APL, value);
		drvset(ConfigType.CFG_FAC_APL_FUNC, value);
	}

	public static int getApl2Value() {
		return configServiceGetValue(ConfigType.CFG_FAC_CP);
	}

	/**
	 * Reads through the shared value, so a failed read returns the previous call's int.
	 */
	public static int getBDValue() {
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_APL_1);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();

	}

	public static void setBDValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_FAC_APL_1, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		drvset(ConfigType.CFG_FAC_APL_1_FUNC, value);
	}

	public static void setApl2Value(int value) {
		configServiceSetValue(ConfigType.CFG_FAC_CP, value);
		drvset(ConfigType.CFG_FAC_CP_FUNC, value);
	}

	public static int getBpValue() {
		return configServiceGetValue(ConfigType.CFG_FAC_BP);
	}

	public static void setBpValue(int value) {
		configServiceSetValue(ConfigType.CFG_FAC_BP, value);
		drvset(ConfigType.CFG_FAC_BP_FUNC, value);
	}

	public static int getStdBacklight() {
		return 0;
	}

	public static void setStdBacklight(int value) {
	}

	public static int getDBCEn() {
		return 0;
	}

	public static void setDBCEn(int value) {
	}

	public static int getDBCPrintFlag() {
		return 0;
	}

	public static void setDBCPrintFlag(int value) {
	}

	public static int getKeyValue() {
		return drvget(ConfigType.CFG_FAC_FAC_KEY);
	}

	public static void setKeyPassToApp(int value) {
		drvset(ConfigType.CFG_FAC_FAC_KEY, value);
	}

	/**
	 * The value is always stored in Core. Only 1, which sends 0xFF to the driver, and 0, which
	 * sends 0, change the driver key. Other values leave it as it was.
	 */
	public static void setKeyLockEnable(int value) {
		Core.keyLockStatus = value;
		if (value == 1) {
			drvset(ConfigType.CFG_FAC_FAC_KEY, 0xff);

		} else if (value == 0) {
			drvset(ConfigType.CFG_FAC_FAC_KEY, 0);

		}
	}

	/**
	 * Passes the flag to the window manager service through a helper. A RemoteException is dropped
	 * without being logged.
	 */
	public static void appKeyguard(boolean enableMenu) {
		IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService("window"));
		try {
			TclWindowManager.call(wm, null, "appKeyguard", enableMenu);
		} catch (RemoteException re) {
		}
	}

	/**
	 * Uses a local TVConfigurer that hides the static mCfg. It sets the MJC effect option to 3 and
	 * pushes 3 to the driver.
	 */
	public static void setMemcOpen() {
		TVConfigurer mCfg = TVConfigurer.getInstance(mContent);
		TVOption<Integer> mOptinonMEMC = (TVOption<Integer>) mCfg
				.getOption(BaseConfigType.CFG_MJC_EFFECT);
		mOptinonMEMC.set(3);
		drvset(ConfigType.CFG_MEMC_DEMO_FUNC, 3);
	}

	/**
	 * Clears the channel list, reconnects the default output to the main input, and selects ATV.
	 */
	public static void preSetChannel(int producePlaceIndex) {
		Toast.makeText(mContent, " preSetChannel ", Toast.LENGTH_LONG).show();
		Log.d(TAG, "-----preSetChannel-----");

		cleanChannelList();
		mTVOutputCommon.connect(mTVOutputCommon.getDefaultOutput(),
				mTVOutputCommon.getInput("main"));
		setInputSource("atv");

		List<TVChannel> mListTemp = new ArrayList<TVChannel>();
	}

	/**
	 * Reports 1 when an active network exists and is available, and 0 otherwise.
	 */
	public static short[] getPcLinkStatus(boolean uartComond) {

		status = new short[1];

		if (getNetConnectedStatus()) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		return status;
	}

	/**
	 * Splits Core.clone_result into two flags: status[0] gets bit 1 and status[1] gets bit 0.
	 * Example: 2 gives {1, 0}. Values outside 0 to 3 leave the new array at {0, 0}.
	 */
	public static short[] getUsbColoneStatus() {
		status = new short[2];
		switch (Core.clone_result) {
		case 0:
			status[0] = 0;
			status[1] = 0;
			break;
		case 1:
			status[0] = 0;
			status[1] = 1;
			break;
		case 2:
			status[0] = 1;
			status[1] = 0;
			break;
		case 3:
			status[0] = 1;
			status[1] = 1;
			break;
		default:
			break;
		}

		return status;
	}

	/**
	 * The order is BP, CP, the APL_1 value and the standard backlight, each narrowed to a short.
	 */
	public static short[] pollingNaturaLightParm() {
		short[] parma = { (short) CommandExecute.getBpValue(),
				(short) CommandExecute.getApl2Value(),
				(short) CommandExecute.getBDValue(),
				(short) CommandExecute.getStdBacklight() };
		return parma;
	}

	/**
	 * Switches the input to DTV as a side effect before checking whether the CI slot is active.
	 */
	public static short[] getPCIStatus() {
		CommandExecute.setInputSource("dtv");
		TVCAMManager tvcamManager = TVCAMManager.getInstance(mContent);
		status = new short[1];
		if (tvcamManager.isSlotActive()) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		return status;
	}

	public static void intentToSdCard() {
		Intent mIntent = new Intent();
		mIntent.setClassName("com.ralsadex.tv", // 包名
				"com.ralsadex.dtv.manage.CiPublicInterface");// 类名
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContent.startActivity(mIntent);
	}

	public static void setAudioVolDialog() {

	}

	public static void setBalanceDialog() {

	}

	/**
	 * No active network means false. Otherwise the result is isAvailable, not whether the network
	 * is connected.
	 */
	public static boolean getNetConnectedStatus() {
		ConnectivityManager manager = (ConnectivityManager) mContent
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return false;
		}
		return networkinfo.isAvailable();
	}

	/**
	 * True only when the Wi-Fi NetworkInfo exists and reports connected. getEthStatus does the
	 * same for Ethernet.
	 */
	public static boolean getWifiStatus() {
		boolean connected = false;
		ConnectivityManager connec = (ConnectivityManager) mContent
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec != null) {
			connec.getAllNetworkInfo();
			NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnected())
				connected = true;
		}
		return connected;
	}

	public static boolean getEthStatus() {
		boolean connected = false;
		ConnectivityManager connec = (ConnectivityManager) mContent
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec != null) {
			connec.getAllNetworkInfo();
			NetworkInfo ethe = connec.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (ethe != null && ethe.isConnected())
				connected = true;
		}
		return connected;
	}

	public interface UiSerialListener {
		public void onChange(int flag);

	}

	public interface GetInsListener {
		public void onChange();

	}

	/**
	 * Holds one listener of each kind. Calling addListener again replaces the previous one.
	 */
	static UiSerialListener mUiSLsner;
	public static GetInsListener mGetInsListener;

	public static void addListener(UiSerialListener mLsner) {
		mUiSLsner = mLsner;
	}

	public static void addListener(GetInsListener mLsner) {
		mGetInsListener = mLsner;
	}

	/**
	 * Adding 0x100 makes toString always give three hex digits, and dropping the leading '1'
	 * leaves a zero-padded pair. Example: 0x0A becomes "10a" and then "0a". The output is
	 * lowercase.
	 */
	public static String byteToString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1);
		}
		return result;
	}

	/**
	 * Scans /data/devinfo.txt for the first line that contains "sv=" and keeps the text after its
	 * first '='. A missing file, a read error, "000" or a result shorter than 18 chars gives a
	 * single space. Otherwise the first 18 chars are returned.
	 */
	public static String getSoftwareVersion() {
		String SoftwareVersion = null;
		String s = " ";
		try {
			FileReader get = new FileReader(new File("/data/devinfo.txt"));
			BufferedReader get1 = new BufferedReader(get);
			while ((SoftwareVersion = get1.readLine()) != null) {
				if (SoftwareVersion.contains("sv="))
					break;
			}
			if (SoftwareVersion != null)
				SoftwareVersion = SoftwareVersion.substring(SoftwareVersion
						.indexOf("=") + 1);
		} catch (FileNotFoundException e) {
			return s;
		} catch (IOException e) {
			return s;
		}
		if ("000".equals(SoftwareVersion))
			SoftwareVersion = " ";
		if (SoftwareVersion != null && SoftwareVersion.length() >= 18)
			s = SoftwareVersion.substring(0, 18);
		return s;
	}

	/**
	 * Finds the first line of /data/devinfo.txt that contains "devmodel" and returns everything
	 * after its first '='. A missing file, a missing line or "000" gives an empty string.
	 */
	public static String getDeviceModel() {
		String devmodel = null;
		String s = "";
		try {
			FileReader get = new FileReader(new File("/data/devinfo.txt"));
			BufferedReader get1 = new BufferedReader(get);
			while ((devmodel = get1.readLine()) != null) {
				if (devmodel.contains("devmodel"))
					break;
			}
			if (devmodel != null)
				devmodel = devmodel.substring(devmodel.indexOf("=") + 1);
		} catch (FileNotFoundException e) {
			return s;
		} catch (IOException e) {
			return s;
		}
		if (devmodel == null || "000".equals(devmodel))
			devmodel = s;
		return devmodel;
	}

	public static void sourceDisplay(String sourceName) {
		if (sourceName.equals("atv"))
		{

		} else if (sourceName.equals("dtv"))
		{

		} else if (sourceName.equals("av0"))
		{

		} else if (sourceName.equals("av1"))
		{

		} else if (sourceName.equals("component0"))
		{

		} else if (sourceName.equals("vga0"))
		{

		} else if (sourceName.equals("hdmi0"))
		{

		} else if (sourceName.equals("hdmi1"))
		{

		}

	}

	/**
	 * Builds a text with the channel number minus the 899 offset, the colour system name and the
	 * TV system name. The current channel must also have both of those options set.
	 */
	static void showATVInfo() {
		if (mTVCM.getCurrentChannel() != null) {
			String info = "" + (mTVCM.getCurrentChannelNum() - 899) + "\n"
					+ getColorSysOption(mTVCM.getCurrentChannel()
							.getColorSystemOption().get()) + "\n"
					+ getTVSysOption(mTVCM.getCurrentChannel()
							.getTvSystemOption().get());
		}
	}

	static void showDTVInfo() {
		if (mTVCM.getCurrentChannel() != null) {
			String info = "" + mTVCM.getCurrentChannelNum() + "\n"
					+ mTVCM.getCurrentChannel().getChannelName();
		}
	}

	public static void threeDmodeEnable(int enable) {
		if (enable == 1) {
			TCLToast.makeText(mContent, "3D Mode Enable!", Toast.LENGTH_SHORT).show();
		} else {
			TCLToast.makeText(mContent, "3D Mode Disable!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Maps TV-system codes to names: 0 is AUTO, 1 and 2 are BG, 3 is I, 4 to 7 are DK, and 8 is M.
	 * Unknown codes give an empty string. These are the same codes that setVoiceFormats stores.
	 */
	private static String getTVSysOption(int flag) {
		String temp = "";
		switch (flag) {
		case 0:
			temp = "AUTO";
			break;
		case 1:
		case 2:
			temp = "BG";
			break;
		case 3:
			temp = "I";
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			temp = "DK";
			break;
		case 8:
			temp = "M";
			break;
		default:
			break;
		}
		return temp;
	}

	private static String getColorSysOption(int flag) {
		String temp = "";
		switch (flag) {
		case 0:
			temp = "AUTO";
			break;
		case 1:
			temp = "PAL";
			break;
		case 2:
			temp = "SECAM";
			break;
		case 3:
			temp = "NTSC";
			break;
		default:
			break;
		}
		return temp;
	}

	/**
	 * Flip and mirror always receive the same value. getPanelRotate reads only the flip option and
	 * clamps anything outside 0 to 1 to 0.
	 */
	public static void setPanelRotate(int value) {
		TVOption<Integer> optFlip = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_VIDEO_FLIP);
		optFlip.set(value);
		TVOption<Integer> optMirror = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_VIDEO_MIRROR);
		optMirror.set(value);
	}

	public static int getPanelRotate() {
		int value = 0;
		TVOption<Integer> optFlip = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_VIDEO_FLIP);
		value = optFlip.get();
		Log.v("FLIP", "flip value is>" + value);
		TVOption<Integer> optMirror = (TVOption<Integer>) mCfg
				.getOption(ConfigType.CFG_VIDEO_MIRROR);
		Log.v("MIRROR", "mirror value is>" + optMirror.get().intValue());

		if ((value < 0) || (value > 1))
			value = 0;
		return value;
	}

	/**
	 * Splits the low five bits of the tuner status key into separate flags, lowest bit first.
	 * Example: 0x05 gives {1, 0, 1, 0, 0}.
	 */
	public static short[] readSiTunerStatus() {
		short[] tunerStatus = new short[5];
		short value = (short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_STATUS);
		Log.v("readSiTunerStatus", "=======" + value);
		tunerStatus[0] = cheakBitStatus(value & 0x01);
		tunerStatus[1] = cheakBitStatus(value & 0x02);
		tunerStatus[2] = cheakBitStatus(value & 0x04);
		tunerStatus[3] = cheakBitStatus(value & 0x08);
		tunerStatus[4] = cheakBitStatus(value & 0x10);
		return tunerStatus;
	}

	public static short cheakBitStatus(int bit) {
		return bit != 0 ? (short) 1 : (short) 0;
	}

	/**
	 * Nine tuner parameters in a fixed order, VL0 through UH1 and then TMP, each narrowed to a
	 * short.
	 */
	public static short[] readSiTunerParam() {
		short[] tunerParam = {
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_VL0),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_VL1),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_VH0),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_VH1),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_UL0),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_UL1),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_UH0),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_UH1),
				(short) configServiceGetValue(ConfigType.CFG_FAC_TUNER_TMP) };
		return tunerParam;
	}

	/**
	 * Three separate key writes, in R, G, B order, each through the shared value.
	 */
	public static void setPatternRGB(int red, int green, int blue) {
		configServiceSetValue(ConfigType.CFG_FAC_PATTERN_R, red);
		configServiceSetValue(ConfigType.CFG_FAC_PATTERN_G, green);
		configServiceSetValue(ConfigType.CFG_FAC_PATTERN_B, blue);
	}

	public static void EEPROM_ADDR_NoSignal_BuleScreen_Flag() {
		writeNvmData(2987, 0x1);
	}

	public static void EEPROM_ADDR_DTVChannelChange_BuleScreen_Flag() {
		writeNvmData(2988, 0x1);
	}

	/**
	 * Runs only when NVM byte 2976 is 1. It applies the key lock from 2980, and when 2978 is 1 it
	 * also applies sound, picture, volume and source from stored bytes. Source code 0 selects ATV
	 * channel 2983, so a stored 5 selects 904. Code 6 calls setInputSource(4, 1), giving "hdmi1",
	 * which the string overload swaps to "hdmi0". Byte 2984 is then published as the max-volume
	 * system property.
	 */
	public static void HotelModeInit() {
		if (getNvmData(2976) == 1)
		{
			writeNvmData(2977, getNvmData(2977));
			setKeyLockEnable(getNvmData(2980));
			if (getNvmData(2978) == 1) {
				setSoundMode(getNvmData(2986));
				setPictureMode(getNvmData(2985));
				setVolValue(getNvmData(2981));
				switch (getNvmData(2982)) {
				case 0:
					setInputSource(0, 0);
					setATVChannel(getNvmData(2983));
					break;
				case 1:
					setInputSource("dtv");
					break;
				case 2:
					setInputSource(1, 0);
					break;
				case 3:
					setInputSource(1, 1);
					break;
				case 4:
					setInputSource(3, 0);
					break;
				case 5:
					setInputSource(2, 0);
					break;
				case 6:
					setInputSource(4, 1);
					break;
				case 7:
					setInputSource(4, 0);
					break;
				default:
					break;
				}
			}
			SystemProperties.set("service.facHotelMaxVol", "" + getNvmData(2984));
			writeNvmData(2979, getNvmData(2979));
		}
	}
	/**
	 * If both of the first two bytes are -1, meaning 0xFF, the result is empty. Otherwise the 12
	 * bytes are decoded as GBK and the first 11 characters are kept.
	 */
	public static String readRegisterCode() {
		String dev_idStr = "";
		String result="";  
		byte[] tmpbyte = readRegiterCode();
		Log.d(TAG, "readRegisterCode:tmpbyte[0]=="+tmpbyte[0]);
		boolean isNull = (tmpbyte[0] == -1) & (tmpbyte[1] == -1) ? true : false;
		if (isNull) {
			result = "";
		} else {
			try {
				dev_idStr = new String(tmpbyte, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = dev_idStr.substring(0, 11);
		}
		return result;
	}
	
	public static void VerifyPanelRoate() {
		int prjid = getProjectId();
		switch (prjid) {
		case 11:
			break;

		case 12:
		case 13:
		case 15:
		case 22:
		case 23:
		case 24:
		case 26:
		case 28:
		case 29:
		case 30:
		case 32:
		case 33:
		case 39:
		case 40:
		case 47:
		case 49:
			setPanelRotate(0);
			break;

		default:
			setPanelRotate(1);
			break;
		}
	}
	
	/**
	 * Enabling turns the mic on with background volume 65 and mic volume 100. Disabling turns the
	 * mic off and restores background volume 100, but leaves the mic volume as it was.
	 * Core.KaraOK_ON follows the flag.
	 */
	public static void EnableKaraoke(int flag){
		if (flag == 1) {
			TCLToast.makeText(mContent, "Karaoke Enable!", Toast.LENGTH_SHORT).show();
			setMicphoneStatus(1);
			setKaraOKBackgroundVolume(65);
			setKaraOKMicphoneVolume(100);
			Core.KaraOK_ON = true;
		} else {
			TCLToast.makeText(mContent, "Karaoke Disable", Toast.LENGTH_SHORT).show();
			setMicphoneStatus(0);
			setKaraOKBackgroundVolume(100);
			Core.KaraOK_ON = false;
		}
	}
	
	/**
	 * Uses its own service lookup and ConfigValue, and any exception is swallowed without logging.
	 * The two karaoke volume setters below work the same way.
	 */
	public static void setMicphoneStatus(int status) {
		try {
			TVManager tvMng = TVManager.getInstance(null);
			ConfigService configService = (ConfigService) tvMng
					.getService(ConfigService.ConfigServiceName);
			ConfigValue value = new ConfigValue();
			value.setIntValue(status);

			configService.setCfg(ConfigType.CFG_AUDIO_MICPHONE,
					value);
		} catch (Exception e) {
		}

	}
	
	/**
	 * The supply key is inverted: power on writes 0 to the key and the driver, then enables Wi-Fi
	 * and starts a scan. Power off writes 1. getWiFiPower therefore returns false only when the
	 * key holds 1.
	 */
	public static void setWiFiPower(int status) {
		WifiManager wifiManager = (WifiManager) mContent
				.getSystemService(Context.WIFI_SERVICE);
		if (status == 1) {
			configServiceSetValue(ConfigType.CFG_WIFI_SUPPLY, 0);
			drvset(ConfigType.CFG_WIFI_SUPPLY_FUNC, 0);
			wifiManager.setWifiEnabled(true);

			wifiManager.startScan();

		} else {
			configServiceSetValue(ConfigType.CFG_WIFI_SUPPLY, 1);
		    drvset(ConfigType.CFG_WIFI_SUPPLY_FUNC, 1);
			configServiceSetValue(ConfigType.CFG_WIFI_SUPPLY, 1);
		}
	}
	
	public static boolean getWiFiPower() {
		int i = configServiceGetValue(ConfigType.CFG_WIFI_SUPPLY);
		if (i == 1)
			return false;
		else
			return true;
	}
	
	/**
	 * When power is on, makes sure Wi-Fi is enabled and starts a scan. startScan does not wait, so
	 * the results read next can come from an earlier scan. The level of the first result matching
	 * one of two fixed SSIDs is bucketed into 0 to 5. No match or no results gives 0.
	 */
	public static short[] getWifiLeve() {

		short[] levels = new short[1];
		WifiManager wifiManager = (WifiManager) mContent
				.getSystemService(Context.WIFI_SERVICE);
		if (getWiFiPower()) {
			if (!wifiManager.isWifiEnabled()) {
				setWiFiPower(1);
			}
			wifiManager.setWifiEnabled(true);
			wifiManager.startScan();

		}
		List<ScanResult> mList = null;
		mList = wifiManager.getScanResults();
		if (mList != null) {
			levels[0] = 0;

			for (int y = 0; y < mList.size(); y++) {
				ScanResult mScanResult = mList.get(y);
				Log.d(TAG, "mScanResult.SSID==" + mScanResult.SSID);
				if (mScanResult.SSID.equals("FAST_MT36")
						|| mScanResult.SSID.equals("TCLIPTV")) {
					Log.d(TAG, "wifi hot !!==" + mScanResult.SSID);
					levels[0] = (short) WifiManager.calculateSignalLevel(
							mScanResult.level, 6);
					Log.d(TAG, "wifi hot leave==" + levels[0]);
					return levels;
				}
			}

		} else {
			levels[0] = 0;
			return levels;
		}
		return levels;
	}
	
	public static void setKaraOKMicphoneVolume(int status) {

		try {
			TVManager tvMng = TVManager.getInstance(null);
			ConfigService configService = (ConfigService) tvMng
					.getService(ConfigService.ConfigServiceName);
			ConfigValue value = new ConfigValue();
			value.setIntValue(status);

			configService.setCfg(
					ConfigType.CFG_AUDIO_KARAOK_MICPHONE_VOLUME, value);
		} catch (Exception e) {
		}

	}
	
	public static void setKaraOKBackgroundVolume(int status) {

		try {
			TVManager tvMng = TVManager.getInstance(null);
			ConfigService configService = (ConfigService) tvMng
					.getService(ConfigService.ConfigServiceName);
			ConfigValue value = new ConfigValue();
			value.setIntValue(status);

			configService.setCfg(
					ConfigType.CFG_AUDIO_KARAOK_BACKGROUND_VOLUME, value);
		} catch (Exception e) {
		}

	}
	
	/**
	 * Deletes the old file first and then captures one 1280x720 JPEG to the same path that
	 * captureScreenPixels reads.
	 */
	public static void onCaptureScreen() {
		File mfile = new File("/data/data/com.ralsadex.tv/screen.jpg");
		if (mfile.exists()) {
			mfile.delete();
		}
		CaptureScreen mCapture = CaptureScreen.getInstance();
		mCapture.captureJPGPictureOnce(0, new Rect(0, 0, 1280, 720), mfile);
	}
	
	/**
	 * Samples up to 80 pixels along row y starting at x, from the JPEG written by onCaptureScreen,
	 * and returns R, G, B per pixel. Pixels past the image width stay 0. Example: x = 1270 on a
	 * 1280-wide image with 20 requested gives 10 real pixels and 10 black ones. A missing file
	 * returns an all-zero array, and out-of-range arguments return {0, 0, 0}.
	 */
	public static short[] captureScreenPixels(short x, short y, short pixelsNumber) {
		File mfile;
		short[] imagePixelsReturn = null;
		if ((x >= 0 && x <= 1280)
				&& (y >= 0 && y <= 720)
				&& (pixelsNumber > 0)) {
			if (pixelsNumber > 80)
				pixelsNumber = 80;
			imagePixelsReturn = new short[pixelsNumber * 3];
			Bitmap image;
			int i, j;
			int[] pixels = new int[pixelsNumber];

			mfile = new File("/data/data/com.ralsadex.tv/screen.jpg");
			if (mfile.exists()) {
				Log.d(TAG, "run in mfile.exists()******");
				image = BitmapFactory.decodeFile("/data/data/com.ralsadex.tv/screen.jpg");
				for (i = 0; i < pixelsNumber && x + i < image.getWidth()
						&& y < image.getHeight(); i++) {
					pixels[i] = image.getPixel(x + i, y);
				}
				// three entries (R, G, B) per sampled pixel
				for (j = 0; j < pixelsNumber; j++) {
					imagePixelsReturn[j * 3] = (short) Color.red(pixels[j]);
					imagePixelsReturn[j * 3 + 1] = (short) Color.green(pixels[j]);
					imagePixelsReturn[j * 3 + 2] = (short) Color.blue(pixels[j]);
				}
			} else {
				Log.d(TAG, "file: /data/data/com.ralsadex.tv/screen.jpg  not exist");
			}
		} else {
			imagePixelsReturn = new short[3];
			imagePixelsReturn[0] = (short) 0;
			imagePixelsReturn[1] = (short) 0;
			imagePixelsReturn[2] = (short) 0;
		}
		return imagePixelsReturn;
	}
	
	/**
	 * Sends the middleware message and sets tuner mode 0 on every call. Only the first call, while
	 * dtmb_count is 1, updates channels and selects the DTV channel. EnterDvbc does the same with
	 * tuner mode 1 and its own counter.
	 */
	public static void EnterDtmb(int channelIndex) {
		try {
			configService.sendMsg2TclDtvMw(6, null, 1, 2, 0);

		} catch (TVMException e) {
			 e.printStackTrace();
		}
		mTVCM.setTunnerMode(0);
		if (dtmb_count == 1) {
			mTVCM.update(1);
			dtmb_count = 0;
			setDTVChannel(channelIndex);
		}
	}
	
	public static void EnterDvbc(int channelIndex) {
		try {
			configService.sendMsg2TclDtvMw(6, null, 2, 1, 0);
		} catch (TVMException e) {
			 e.printStackTrace();
		}
		mTVCM.setTunnerMode(1);
		if (dvbc_count == 1) {
			mTVCM.update(1);
			dvbc_count = 0;
			setDTVChannel(channelIndex);
		}

	}
	
}
