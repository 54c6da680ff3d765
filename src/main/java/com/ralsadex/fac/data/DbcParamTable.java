package com.ralsadex.fac.data;

// DBC (dynamic backlight) parameters of a panel project; every project uses the common defaults
public class DbcParamTable {
	private final int mProjectId;
	private int mBP = 50;
	private int mBD = 20;
	private int mAPL2 = 150;
	private int mStdBacklight = 100;

	public DbcParamTable(int projectId) {
		mProjectId = projectId;
	}

	public int getDbcParam_BP() {
		return mBP;
	}

	public int getDbcParam_BD() {
		return mBD;
	}

	public int getDbcParam_APL2() {
		return mAPL2;
	}

	public int getDbcParam_StdBacklight() {
		return mStdBacklight;
	}
}
