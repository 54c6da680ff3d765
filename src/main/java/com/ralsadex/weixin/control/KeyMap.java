/*
 * Translates short command words such as "up", "ok" or "volup" into the integer key codes defined
 * as constants here, and returns 0 for any word it does not know.
 */
package com.ralsadex.weixin.control;

public class KeyMap {

	public static final int KEYCODE_UP = 103;
	public static final int KEYCODE_DOWN = 108;
	public static final int KEYCODE_LEFT = 105;
	public static final int KEYCODE_RIGHT = 106;
	public static final int KEYCODE_DPAD_CENTER = 28;

	// SourceStep
	public static final int KEYCODE_MTKIR_SOURCE = 549;
	public static final int KEYCODE_MTKIR_INFO = 236;
	public static final int KEYCODE_MTKIR_PRECH = 229;
	public static final int KEYCODE_MTKIR_GUIDE = 240;

	public static final int KEYCODE_VOLUME_UP = 115;
	public static final int KEYCODE_VOLUME_DOWN = 114;
	public static final int KEYCODE_MUTE = 113;
	public static final int KEYCODE_CHUP = 402;
	public static final int KEYCODE_CHDN = 403;
	public static final int KEYCODE_MENU = 139;
	public static final int KEYCODE_BACK = 158;
	public static final int KEYCODE_HOME = 102;
	public static final int KEYCODE_POWER = 116;
	
	/**
	 * Compares the word with each known command using exact, case-sensitive equals and returns the
	 * first match, so "OK", " ok" or "" all give 0. A null argument throws NullPointerException at
	 * the first comparison. For example "submenu" returns 139 (KEYCODE_MENU) and "mainmenu"
	 * returns 102 (KEYCODE_HOME). No word maps to the source, info, previous-channel or guide
	 * constants.
	 */
	public static int parseKeyCode( String KeyCodeStr)
	{
		// 0 is the result for unmatched words, so callers must treat it as no key.
		int KeyCode = 0;
		if (KeyCodeStr.equals("up"))
		{
			KeyCode = KEYCODE_UP;
		}
		else if (KeyCodeStr.equals("down"))
		{
			KeyCode = KEYCODE_DOWN;
		}
		else if (KeyCodeStr.equals("left"))
		{
			KeyCode = KEYCODE_LEFT;
		}
		else if (KeyCodeStr.equals("right"))
		{
			KeyCode = KEYCODE_RIGHT;
		}
		else if (KeyCodeStr.equals("ok"))
		{
			KeyCode = KEYCODE_DPAD_CENTER;
		}
		else if (KeyCodeStr.equals("back"))
		{
			KeyCode = KEYCODE_BACK;
		}
		else if (KeyCodeStr.equals("submenu"))
		{
			KeyCode = KEYCODE_MENU;
		}
		else if (KeyCodeStr.equals("mainmenu"))
		{
			KeyCode = KEYCODE_HOME;
		}
		else if (KeyCodeStr.equals("volup"))
		{
			KeyCode = KEYCODE_VOLUME_UP;
		}
		else if (KeyCodeStr.equals("voldown"))
		{
			KeyCode = KEYCODE_VOLUME_DOWN;
		}
		else if (KeyCodeStr.equals("chup"))
		{
			KeyCode = KEYCODE_CHUP;
		}
		else if (KeyCodeStr.equals("chdown"))
		{
			KeyCode = KEYCODE_CHDN;
		}
		else if (KeyCodeStr.equals("mute"))
		{
			KeyCode = KEYCODE_MUTE;
		}	
		else if (KeyCodeStr.equals("power"))
		{
			KeyCode = KEYCODE_POWER;
		}	
		return KeyCode;
	}
}
