/*
 * Checks four stored DBC factory settings when constructed and rewrites all of them with project
 * defaults if any is out of range. The constructor reads the mode, BP, BD and CP values and calls
 * initDbcParam when the mode is not 0, BP is outside 10..60, BD outside 3..20 or CP outside
 * 0x71..0xB4 (113..180). initDbcParam looks up defaults in DbcParamTable by project id, and each
 * setter both stores its value and pushes it to the driver through drvset.
 */
package com.ralsadex.tv.util;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;
import com.ralsadex.fac.data.DbcParamTable;

public class VerifyDbcData {

	/**
	 * Every getter overwrites this one static holder, so a read that throws returns whatever the
	 * last successful read left, possibly from another key.
	 */
	private static ConfigValue value = new ConfigValue();
	ConfigService configService = null;
	boolean reset_dbc_flage = false;

	public VerifyDbcData() {
		TVManager mTvManager = TVManager.getInstance();
		if (mTvManager != null) {
			configService = (ConfigService) mTvManager
					.getService(ConfigService.ConfigServiceName);
		}

		// Without a config service no check or reset happens at all.
		if (configService != null) {
			int apl = getAplValue();//dbc mode
			int bp = getBpValue();//bp
			int apl1 = getBDValue();//bd
			int apl2 = getApl2Value();// cp
			
			// Nested checks mean any single failure triggers a reset; mode 0, BP 40 and BD 25
			// reset because 25 exceeds 20.
			if(apl != 0){
				reset_dbc_flage = true;
			}
			else {
				if(bp < 10 || bp > 60 ){
					reset_dbc_flage = true;
				}
				else {
					if(apl1 < 3 || apl1 > 20){
						reset_dbc_flage = true;
					}
					else {
						if(apl2 < 0x71 || apl2 > 0xB4){
							reset_dbc_flage = true;
						}
					}				
				}				
			}
			// The flag is cleared after the reset so the instance is left with it false.
			if(reset_dbc_flage){
			   initDbcParam();
				reset_dbc_flage = false;
			}
		}
	}

	public void initDbcParam() {
		int id = getProjectId();
		DbcParamTable mDbcParamTable = new DbcParamTable(id);

		// Mode is written as 0, the only value the constructor's first check accepts; the other
		// three come from the project's table.
		setAplValue(0);
		setApl2Value(mDbcParamTable.getDbcParam_APL2());
		setBDValue(mDbcParamTable.getDbcParam_BD());
		setBpValue(mDbcParamTable.getDbcParam_BP());
	}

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
		// The stored config is written first, then the matching driver key; a failed store still
		// calls drvset.
		drvset(ConfigType.CFG_FAC_APL_FUNC, value);
	}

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

	/**
	 * Packs [0x2, val, 0x1] into an int array for the given driver key, using its own
	 * ConfigService from TVManager.getInstance(null) rather than the instance field; returns true
	 * on success and false on a TVMException.
	 */
	public static boolean drvset(String dInterfaceType, int val) {
		TVManager tvManager = TVManager.getInstance(null);
		ConfigService configService = (ConfigService) tvManager
				.getService(ConfigService.ConfigServiceName);
		ConfigValue configValue = new ConfigValue();
		int[] value = new int[3];
		configValue.setIntArrayValue(value);
		value[0] = 0x2;
		value[1] = val;
		value[2] = 0x1;
		boolean flag;

		try {
			configService.setCfg(dInterfaceType, configValue);
			System.out.println((new StringBuilder("set value#####")).append(
					value[1]).toString());
			return true;
		} catch (TVMException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * The project id selects the DbcParamTable defaults; it is read through the same shared holder
	 * as the other getters.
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
