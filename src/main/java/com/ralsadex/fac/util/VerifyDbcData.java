/*
 * Checks and restores a group of factory picture settings held in the ConfigService. work reads
 * each setting, and if any lies outside its range it rewrites them from the DbcParamTable defaults
 * for the current project ID. Otherwise it changes only the settings tied to the P-mode hot key.
 * The config-backed setters write with setCfg and then forward the value to a matching *_FUNC key
 * through drvset. getInstance lazily creates one shared instance.
 */
package com.ralsadex.fac.util;

import android.content.Context;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;
import com.ralsadex.fac.data.DbcParamTable;

public class VerifyDbcData {
	/**
	 * Every getter shares this value and each getCfg result replaces it, so when getCfg throws,
	 * the getter returns whatever the previous read left here.
	 */
	private static ConfigValue value = new ConfigValue();
	private static VerifyDbcData mVerifyDbcData = null;
	private static Context _mContext = null;
	private ConfigService configService = null;
	/**
	 * work sets this flag when a range check fails and clears it after the defaults are written,
	 * so the shared instance starts each call with it false.
	 */
	boolean reset_dbc_flage = false;

	/**
	 * configService stays null when TVManager.getInstance() returns null.
	 */
	public VerifyDbcData() {
		TVManager mTvManager = TVManager.getInstance();
		if (mTvManager != null) {
			configService = (ConfigService) mTvManager.getService(ConfigService.ConfigServiceName);
		}
	}

	/**
	 * Each call replaces the stored Context, but the instance is created only once.
	 */
	public static VerifyDbcData getInstance(Context mContext) {
		_mContext = mContext;
		if (mVerifyDbcData == null) {
			mVerifyDbcData = new VerifyDbcData();
		}
		return mVerifyDbcData;
	}

	public void work() {
		int DbcMode = getAplValue();
		int BpValue = getBpValue();
		int BdValue = getBDValue();
		int Apl2Value = getApl2Value();
		int StdBacklight = getStdBacklightValue();
		// The checks stop at the first failure. DbcMode must be exactly 0; for example, BdValue 35
		// with DbcMode 0 and BpValue in range sets the flag.
		if (DbcMode != 0) {
			reset_dbc_flage = true;
		} else if (BpValue < 0 || BpValue > 100) {
			reset_dbc_flage = true;
		} else if (BdValue < 20 || BdValue > 30) {
			reset_dbc_flage = true;
		} else if (Apl2Value < 44 || Apl2Value > 250) {
			reset_dbc_flage = true;
		} else if (StdBacklight < 0 || StdBacklight > 100) {
			reset_dbc_flage = true;
		} else {
			// When every value is in range and the hot key is on, DBCEn is set to 0 and backlight
			// to 100; otherwise DBCEn is set to 1.
			if (getPmodeHotKeyStatus()) {
				setDBCEnValue(0);
				setBackLightValue(100);
			} else if (!getPmodeHotKeyStatus()) {
				setDBCEnValue(1);
			}
		}
		setDBCPrintFlagValue(0);
		if (reset_dbc_flage) {
			// If One of these paramter was not in it's range then reset to
			// default !!!
			initDbcParam();
			reset_dbc_flage = false;
		}
	}

	/**
	 * The defaults are chosen by project ID, and setAplValue(0) runs last, which returns the value
	 * read as DbcMode to the 0 that the first check in work requires.
	 */
	public void initDbcParam() {
		int id = getProjectId();
		DbcParamTable mDbcParamTable = new DbcParamTable(id);
		setBpValue(mDbcParamTable.getDbcParam_BP());
		setBDValue(mDbcParamTable.getDbcParam_BD());
		setApl2Value(mDbcParamTable.getDbcParam_APL2());
		setStdBacklightValue(mDbcParamTable.getDbcParam_StdBacklight());
		setAplValue(0);
	}

	//apl
	public int getAplValue() {
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_APL);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	public void setAplValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_FAC_APL, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		drvset(ConfigType.CFG_FAC_APL_FUNC, value);
	}
	//CP
	public int getApl2Value() {
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_CP);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	public void setApl2Value(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_FAC_CP, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		drvset(ConfigType.CFG_FAC_CP_FUNC, value);
	}
	//BD
	public int getBDValue() {
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_APL_1);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	public void setBDValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_FAC_APL_1, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		drvset(ConfigType.CFG_FAC_APL_1_FUNC, value);
	}
	//BP
	public int getBpValue() {
		try {
			value = configService.getCfg(ConfigType.CFG_FAC_BP);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

	public void setBpValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_FAC_BP, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		drvset(ConfigType.CFG_FAC_BP_FUNC, value);
	}
	
	public int getStdBacklightValue() {
		return value.getIntValue();
	}

	public void setStdBacklightValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
	}

	public int getDBCEnValue() {
		return value.getIntValue();

	}

	public void setDBCEnValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
	}

	public int getDBCPrintFlagValue() {
		return value.getIntValue();

	}

	public void setDBCPrintFlagValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
	}

	/**
	 * Any nonzero stored value counts as the hot key being on.
	 */
	public boolean getPmodeHotKeyStatus() {
		try {
			value = configService.getCfg(ConfigType.CFG_PMODE_HOT_KEY);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return (value.getIntValue() != 0);
	}

	/**
	 * This writes CFG_BACKLIGHT only and does not forward the value through drvset, unlike the
	 * other config setters.
	 */
	public void setBackLightValue(int value) {
		ConfigValue mConfigValue = new ConfigValue();
		mConfigValue.setIntValue(value);
		try {
			configService.setCfg(ConfigType.CFG_BACKLIGHT, mConfigValue);
		} catch (TVMException e) {
			e.printStackTrace();
		}

	}

	// for common
	public static boolean drvset(String dInterfaceType, int val) {
		boolean result = true;
		int[] value = new int[3];
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);

		ConfigValue configValue = new ConfigValue();
		configValue.setIntArrayValue(value);
		value[0] = 2;
		value[1] = val;
		value[2] = 1;
		try {
			configService.setCfg(dInterfaceType, configValue);
			System.out.println("set value#####" + value[1]);
		} catch (TVMException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * initDbcParam passes this ID to DbcParamTable to pick the default values.
	 */
	public int getProjectId() {
		try {
			value = configService.getCfg(ConfigType.CFG_PROJECT_ID);
		} catch (TVMException e) {
			e.printStackTrace();
		}
		return value.getIntValue();
	}

}
