/*
 * Chooses the boot logo for the next start-up by reading two values from the TV config service and
 * running a "setlogo -s N" shell command. getInstance must be called first with a Context, since
 * it creates the shared instance and fetches the ConfigService that getBootCount reads.
 * showNextLogo calls getBootCount, which returns a slot and also sets the static isBootLogo flag;
 * when that flag is set, slot 3 is used regardless of the count.
 */
package com.ralsadex.tv.util;

import android.content.Context;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.common.ConfigType;
import com.mediatek.tv.common.ConfigValue;
import com.mediatek.tv.common.TVMException;
import com.mediatek.tv.service.ConfigService;

import java.io.DataInputStream;

public class SelectLogo {
	private static SelectLogo selectLogo = null;
	private static ConfigService configService = null;
	private static boolean isBootLogo = false;

	public static SelectLogo getInstance(Context mContext) {
		if (selectLogo == null) {

			selectLogo = new SelectLogo();
			TVManager tvManager = TVManager.getInstance(mContext);
			configService = (ConfigService) tvManager
					.getService(ConfigService.ConfigServiceName);
		}

		return selectLogo;
	}

	public void showNextLogo() {

		int value = getBootCount();
		String str;

		// isBootLogo was just set by getBootCount, so this check must come after that call.
		if (!isBootLogo) {
			// Slot 0 runs "-s 1", slot 1 runs "-s 2", and slot 3 (any count below 3) runs "-s 0".
			switch (value) {
			case 0:
				TVLog.d("logo_dev", "setlogo -s 1");
				str = exec("setlogo -s 1");
				TVLog.d("logo_dev", "setlogo -s 1" + str);
				break;
			case 1:
				TVLog.d("logo_dev", "setlogo -s 2");
				str = exec("setlogo -s 2");
				TVLog.d("logo_dev", "setlogo -s 2" + str);
				break;
			default:
				TVLog.d("logo_dev", "setlogo -s 0");
				str = exec("setlogo -s 0");
				TVLog.d("logo_dev", "setlogo -s 0" + str);
				break;
			}
		} else {
			TVLog.d("logo_dev", "setlogo -s 3");
			str = exec("setlogo -s 3");
			TVLog.d("logo_dev", "setlogo -s 3" + str);
		}
	}

	public int getBootCount() {
		ConfigValue value = new ConfigValue();
		ConfigValue bootselect = new ConfigValue();

		// On a TVMException the freshly built ConfigValue objects stay in place and are read
		// below.
		try {
			value = configService.getCfg(ConfigType.CFG_BOOT_LOGO);
			bootselect = configService.getCfg(ConfigType.CFG_FAC_LOGO_SELECT);
			TVLog.d("logo_dev", "getBootCount"+value.getIntValue());
			TVLog.d("logo_dev", "getBootCount"+bootselect.getIntValue());
		} catch (TVMException e) {
			e.printStackTrace();
		}

		// A boot logo value of 2 gives 3, 4 gives 0 (even), 5 gives 1 (odd).
		int valuei;
		if (value.getIntValue() < 3) {
			valuei = 3;
		} else if (value.getIntValue() % 2 == 0) {
			valuei = 0;
		} else {
			valuei = 1;
		}

		// A factory logo select of 10 makes showNextLogo use "-s 3" whatever the count is.
		if (bootselect.getIntValue() == 10) {
			TVLog.d("logo_dev", "getBootCount"+bootselect.getIntValue());
			isBootLogo = true;
		} else {
			isBootLogo = false;
		}

		return valuei;
	}

	/**
	 * Reads only standard output, one line at a time with a newline added to each, then waits for
	 * the process to end; an exception's text is appended after a newline instead of being thrown.
	 */
	public String exec(String command) {
		StringBuffer output = new StringBuffer();
		try {

			Process process = Runtime.getRuntime().exec(command);

			DataInputStream stdout = new DataInputStream(
					process.getInputStream());
			String line;
			while ((line = stdout.readLine()) != null) {
				output.append(line).append('\n');
			}

			process.waitFor();
		} catch (Exception e) {
			output.append('\n').append(e.toString());
		}
		return output.toString();
	}
}
