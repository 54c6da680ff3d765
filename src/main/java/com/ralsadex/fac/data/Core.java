package com.ralsadex.fac.data;

// factory-mode state shared by the factory commands and the info overlay
public class Core {
	public static final int POWER_MODE_STANDY = 0;
	public static final int POWER_MODE_ON = 1;
	public static int dModeStatus = 0;
	public static int pModeStatus = 0;
	public static int indexProjectID = 0;
	public static int currentTmpType = 0;
	public static int keyLockStatus = 0;
	public static int clone_result = 0;
	public static boolean uartSwicher = false;
	public static boolean warmupStatus = false;
	public static boolean KaraOK_ON = false;
	public static String swVer = "";
	public static String currentSoureceType = "";
	public static short[] burningTime = new short[4];
}
