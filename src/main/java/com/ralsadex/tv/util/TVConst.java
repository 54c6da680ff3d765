/*
 * Shared constants: string keys, codes for special screen states, locale codes and a three-state
 * enum for the CI card. The special-state codes run 0 to 9 without gaps, VGA_NOT_SUPPORT being 5
 * and AUDIO_ONLY 6 though declared the other way round.
 */
package com.ralsadex.tv.util;

public class TVConst
{
    static public final int THECHANNELHADSKIP = 1;

    static public String OSD_LANGUAGE = "OSD_LANGUAGE";

    static public String SETUP_WIZARD = "SETUP_WIZARD";

    static public String PICTURE_MODE = "PICTURE_MODE";

    static public String SOUND_SCENE = "SOUND_SCENE";

    static public final int SPECIAL_NO_SIGNAL = 0;

    static public final int SPECIAL_PLEASE_SCAN = 1;

    static public final int SPECIAL_RADIO = 2;

    static public final int CHANNEL_SCRAMBLED = 3;

    static public final int CI_CARD_LOADING = 4;

    static public final int AUDIO_ONLY = 6;

    static public final int VGA_NOT_SUPPORT = 5;

    static public final int VIDEOFORMAT_UNKNOW = 7;

    static public final int PAY_CHANNEL = 8;

    static public final int NO_PROGRAM = 9;

    /**
     * Locale codes are a separate range, so 0 and 1 here do not relate to the special-state codes.
     */
    static public final int LOCALE_CHINESE = 0;

    static public final int LOCALE_ENGLISH = 1;

    static public enum LITTLE_CI_STATE
    {
        INSERTED, REMOVED, UNKNOW;
    }
}
