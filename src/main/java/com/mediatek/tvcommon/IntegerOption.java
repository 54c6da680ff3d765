/*
 * Holds a fixed table of integer settings, each pairing a ConfigType key string with a default
 * value and an inclusive minimum and maximum. Each constant is built once through the constructor,
 * which stores its four arguments. The getters then only read those values back. contain maps a
 * key string back to its constant by scanning the table in declaration order.
 */
package com.mediatek.tvcommon;

import com.mediatek.tv.common.ConfigType;

/**
 * This enum is for integer config options.
 * Parameter detail is as following:
 * name:The name for sub option;
 * defaultVal:The default value for option;
 * min:The minimum value the option can be set to;
 * max:The maximum value the option can be set to.
 */
public enum IntegerOption {
    /**
     * Arguments are always key, default, min, max in that order. For example, CFG_FBM_MODE starts
     * at 1 and may range over 1..2, while CFG_TTX_DIGITAL_LANG starts at 0 with range 0..40.
     */
    CFG_FBM_MODE(ConfigType.CFG_FBM_MODE, 1, 1, 2), CFG_TTX_DIGITAL_LANG(ConfigType.CFG_TTX_DIGITAL_LANG, 0, 0, 40),
    CFG_TTX_DECODE_PAGE(ConfigType.CFG_TTX_DECODE_PAGE, 0, 0, 9), CFG_TTX_PRESENTATION_LVL(ConfigType.CFG_TTX_PRESENTATION_LVL, 0, 0, 1),
    /**
     * Not every range starts at zero. CFG_3D_DISTANCE allows 2..18 with default 10, so a caller
     * that assumes a lower bound of 0 would accept values this entry rules out.
     */
    CFG_3D_DISTANCE(ConfigType.CFG_3D_DISTANCE, 10, 2, 18), CFG_IMG_SFTY(ConfigType.CFG_IMG_SFTY, 0, 0, 3),
    /**
     * The 3D picture levels (saturation, brightness, contrast) use 0..100 with default 50, the
     * midpoint. The depth-of-field entry on a later line uses the same idea with 16 in 0..32.
     */
    CFG_3D_NAV_TAG(ConfigType.CFG_3D_NAV_TAG, 0, 0, 9), CFG_3D_SATURATION(ConfigType.CFG_3D_SATURATION, 50, 0, 100),
    CFG_3D_BRIGHTNESS(ConfigType.CFG_3D_BRIGHTNESS, 50, 0, 100), CFG_3D_COLOR_TEMP(ConfigType.CFG_3D_COLOR_TEMP, 0, 0, 3),
    CFG_3D_CONTRAST(ConfigType.CFG_3D_CONTRAST, 50, 0, 100), CFG_3D_PIC_MODE(ConfigType.CFG_3D_PIC_MODE, 0, 0, 1),
    CFG_3D_PIC_SIZE(ConfigType.CFG_3D_PIC_SIZE, 1, 0, 6), CFG_3D_DEPTH_OF_FIELD(ConfigType.CFG_3D_DEPTH_OF_FIELD, 16, 0, 32),
    CFG_3D_LR_SWITCH(ConfigType.CFG_3D_LR_SWITCH, 0, 0, 1), CFG_3D_MODE(ConfigType.CFG_3D_MODE, 0, 0, 10),
    CFG_3D_NAV_AUTO(ConfigType.CFG_3D_NAV_AUTO, 1, 0, 2), CFG_3D_TO_2D(ConfigType.CFG_3D_TO_2D, 0, 0, 1),
    /**
     * CFG_ASPECT_RATIO is another entry with a lower bound of 1 rather than 0, so 0 falls outside
     * its range.
     */
    CFG_3D_VIEW_POINT(ConfigType.CFG_3D_VIEW_POINT, 0, 0, 32), CFG_ASPECT_RATIO(ConfigType.CFG_ASPECT_RATIO, 1, 1, 6),
    CFG_AUDIO_CURVE_20(ConfigType.CFG_AUDIO_CURVE_20, 0, 0, 100), CFG_AUDIO_CURVE_80(ConfigType.CFG_AUDIO_CURVE_80, 0, 0, 100),
    CFG_AUDIO_CURVE_MAX(ConfigType.CFG_AUDIO_CURVE_MAX, 0, 0, 100), CFG_AUDIO_CURVE_MID(ConfigType.CFG_AUDIO_CURVE_MID, 0, 0, 100),
    CFG_AUDIO_CURVE_MIN(ConfigType.CFG_AUDIO_CURVE_MIN, 0, 0, 100), CFG_AUDIO_DELAY(ConfigType.CFG_AUDIO_DELAY, 0, 0, 30),
    CFG_AUDIO_MODE(ConfigType.CFG_AUDIO_MODE, 0, 0, 2), CFG_AVCMODE(ConfigType.CFG_AVCMODE, 1, 0, 1),
    /**
     * Signed ranges appear here and in later entries. CFG_BALANCE runs from -50 to 50 with default
     * 0, the centre of the range. The colour gain and offset entries use -20..20, the positions
     * use -16..16, the sizes use -5..5, and the hue uses -50..50.
     */
    CFG_BACKLIGHT(ConfigType.CFG_BACKLIGHT, 50, 0, 100), CFG_BALANCE(ConfigType.CFG_BALANCE, 0, -50, 50),
    CFG_BLUE_SCREEN(ConfigType.CFG_BLUE_SCREEN, 1, 0, 1), CFG_BLUE_STRETCH(ConfigType.CFG_BLUE_STRETCH, 0, 0, 1),
    /**
     * CFG_CLOCK spans 0..255, the range of an unsigned byte. The VGA clock entry further down uses
     * the same bounds.
     */
    CFG_BRIGHTNESS(ConfigType.CFG_BRIGHTNESS, 50, 0, 100), CFG_CLOCK(ConfigType.CFG_CLOCK, 0, 0, 255),
    CFG_COLOR_GAIN_B(ConfigType.CFG_COLOR_GAIN_B, 0, -20, 20), CFG_COLOR_GAIN_G(ConfigType.CFG_COLOR_GAIN_G, 0, -20, 20),
    CFG_COLOR_GAIN_R(ConfigType.CFG_COLOR_GAIN_R, 0, -20, 20), CFG_COLOR_OFFSET_B(ConfigType.CFG_COLOR_OFFSET_B, 0, -20, 20),
    CFG_COLOR_OFFSET_G(ConfigType.CFG_COLOR_OFFSET_G, 0, -20, 20), CFG_COLOR_OFFSET_R(ConfigType.CFG_COLOR_OFFSET_R, 0, -20, 20),
    CFG_CONTRAST(ConfigType.CFG_CONTRAST, 50, 0, 100), CFG_CTI(ConfigType.CFG_CTI, 2, 0, 3),
    /**
     * CFG_EQ_BAND_1 to CFG_EQ_BAND_7 and the CFG_EQUALIZE_* frequency entries all share the signed
     * range -60..60 with default 0. CFG_EQUALIZE itself is a plain 0..7 selector.
     */
    CFG_EQUALIZE(ConfigType.CFG_EQUALIZE, 0, 0, 7), CFG_EQ_BAND_1(ConfigType.CFG_EQ_BAND_1, 0, -60, 60),
    CFG_EQ_BAND_2(ConfigType.CFG_EQ_BAND_2, 0, -60, 60), CFG_EQ_BAND_3(ConfigType.CFG_EQ_BAND_3, 0, -60, 60),
    CFG_EQ_BAND_4(ConfigType.CFG_EQ_BAND_4, 0, -60, 60), CFG_EQ_BAND_5(ConfigType.CFG_EQ_BAND_5, 0, -60, 60),
    CFG_EQ_BAND_6(ConfigType.CFG_EQ_BAND_6, 0, -60, 60), CFG_EQ_BAND_7(ConfigType.CFG_EQ_BAND_7, 0, -60, 60),
    CFG_EQUALIZE_10KHZ(ConfigType.CFG_EQUALIZE_10KHZ, 0, -60, 60), CFG_EQUALIZE_120HZ(ConfigType.CFG_EQUALIZE_120HZ, 0, -60, 60),
    CFG_EQUALIZE_1500HZ(ConfigType.CFG_EQUALIZE_1500HZ, 0, -60, 60), CFG_EQUALIZE_500HZ(ConfigType.CFG_EQUALIZE_500HZ, 0, -60, 60),
    CFG_EQUALIZE_5KHZ(ConfigType.CFG_EQUALIZE_5KHZ, 0, -60, 60), CFG_FAC_BL_BRI(ConfigType.CFG_FAC_BL_BRI, 0, 0, 100),
    CFG_FAC_BL_OPT_1(ConfigType.CFG_FAC_BL_OPT_1, 0, 0, 100), CFG_FAC_BL_OPT_2(ConfigType.CFG_FAC_BL_OPT_2, 0, 0, 100),
    CFG_FAC_BL_OPT_3(ConfigType.CFG_FAC_BL_OPT_3, 0, 0, 100), CFG_FAC_BL_OPT_4(ConfigType.CFG_FAC_BL_OPT_4, 0, 0, 100),
    CFG_FAC_BL_OPT_5(ConfigType.CFG_FAC_BL_OPT_5, 0, 0, 100), CFG_FAC_BL_OPT_6(ConfigType.CFG_FAC_BL_OPT_6, 0, 0, 100),
    CFG_FAC_BL_SOFT(ConfigType.CFG_FAC_BL_SOFT, 0, 0, 100), CFG_FAC_BL_USER(ConfigType.CFG_FAC_BL_USER, 0, 0, 100),
    /**
     * CFG_GAMMA allows 1..3 with default 2, so 0 is out of range for this entry.
     */
    CFG_FLESH_TONE(ConfigType.CFG_FLESH_TONE, 1, 0, 1), CFG_GAMMA(ConfigType.CFG_GAMMA, 2, 1, 3),
    CFG_H_POSITION(ConfigType.CFG_H_POSITION, 0, -16, 16), CFG_H_SIZE(ConfigType.CFG_H_SIZE, 0, -5, 5),
    CFG_HUE(ConfigType.CFG_HUE, 0, -50, 50), CFG_LUMA(ConfigType.CFG_LUMA, 0, 0, 3),
    CFG_MAGIC_AV_SYSTEM(ConfigType.CFG_MAGIC_AV_SYSTEM, 0, 0, 1), CFG_MEMC(ConfigType.CFG_MEMC, 0, 0, 1),
    CFG_MEMC_DEMO(ConfigType.CFG_MEMC_DEMO, 0, 0, 1), CFG_NR(ConfigType.CFG_NR, 2, 0, 4),
    /**
     * Both phase entries default to 12 within 0..31. The VGA phase entry later shares the same
     * bounds but defaults to 0.
     */
    CFG_3DNR(ConfigType.CFG_3DNR, 2, 0, 4), CFG_PHASE(ConfigType.CFG_PHASE, 12, 0, 31),
    CFG_YPBPR_PHASE(ConfigType.CFG_YPBPR_PHASE, 12, 0, 31), CFG_PICTURE_MODE(ConfigType.CFG_PICTURE_MODE, 0, 0, 4),
    CFG_POWER_SAVE(ConfigType.CFG_POWER_SAVE, 0, 0, 5), CFG_SATURATION(ConfigType.CFG_SATURATION, 50, 0, 100),
    /**
     * The screen-mode entries share the bound 18, which also covers the CFG_GET_*_SCREEN_MODE
     * entries further down.
     */
    CFG_SCREEN_MODE(ConfigType.CFG_SCREEN_MODE, 1, 0, 18), CFG_SHARPNESS(ConfigType.CFG_SHARPNESS, 4, 0, 20),
    CFG_SOUND_FIELD_LOCATE_MODE(ConfigType.CFG_SOUND_FIELD_LOCATE_MODE, 1, 0, 1), CFG_SPDIF_MODE(ConfigType.CFG_SPDIF_MODE, 3, 0, 3),
    CFG_SPEAKER_MODE(ConfigType.CFG_SPEAKER_MODE, 0, 0, 1), CFG_SRS_MODE(ConfigType.CFG_SRS_MODE, 1, 0, 1),
    CFG_TEMPERATURE(ConfigType.CFG_TEMPERATURE, 0, 0, 3), CFG_V_POSITION(ConfigType.CFG_V_POSITION, 0, -16, 16),
    /**
     * Every CFG_VIDEO_CURVE_* entry uses 0..255 with default 0.
     */
    CFG_V_SIZE(ConfigType.CFG_V_SIZE, 0, -5, 5), CFG_VIDEO_CURVE_BRI_MAX(ConfigType.CFG_VIDEO_CURVE_BRI_MAX, 0, 0, 255),
    CFG_VIDEO_CURVE_BRI_MID(ConfigType.CFG_VIDEO_CURVE_BRI_MID, 0, 0, 255), CFG_VIDEO_CURVE_BRI_MIN(ConfigType.CFG_VIDEO_CURVE_BRI_MIN, 0, 0, 255),
    CFG_VIDEO_CURVE_CNT_MAX(ConfigType.CFG_VIDEO_CURVE_CNT_MAX, 0, 0, 255), CFG_VIDEO_CURVE_CNT_MID(ConfigType.CFG_VIDEO_CURVE_CNT_MID, 0, 0, 255),
    CFG_VIDEO_CURVE_CNT_MIN(ConfigType.CFG_VIDEO_CURVE_CNT_MIN, 0, 0, 255), CFG_VIDEO_CURVE_HUE_MAX(ConfigType.CFG_VIDEO_CURVE_HUE_MAX, 0, 0, 255),
    CFG_VIDEO_CURVE_HUE_MID(ConfigType.CFG_VIDEO_CURVE_HUE_MID, 0, 0, 255), CFG_VIDEO_CURVE_HUE_MIN(ConfigType.CFG_VIDEO_CURVE_HUE_MIN, 0, 0, 255),
    CFG_VIDEO_CURVE_SHP_MAX(ConfigType.CFG_VIDEO_CURVE_SHP_MAX, 0, 0, 255), CFG_VIDEO_CURVE_SHP_MID(ConfigType.CFG_VIDEO_CURVE_SHP_MID, 0, 0, 255),
    CFG_VIDEO_CURVE_SHP_MIN(ConfigType.CFG_VIDEO_CURVE_SHP_MIN, 0, 0, 255), CFG_VIDEO_CURVE_VID_MAX(ConfigType.CFG_VIDEO_CURVE_VID_MAX, 0, 0, 255),
    /**
     * The list continues on the following lines, ending with CFG_MUTE_VOLUME_FUNC.
     * CFG_POWER_ON_TIMER uses 24 * 3600 = 86400 as its maximum, a constant expression folded at
     * compile time. CFG_MJC_MODE uses 0xFF = 255 as both its default and its maximum.
     */
    CFG_VIDEO_CURVE_VID_MID(ConfigType.CFG_VIDEO_CURVE_VID_MID, 0, 0, 255), CFG_VIDEO_CURVE_VID_MIN(ConfigType.CFG_VIDEO_CURVE_VID_MIN, 0, 0,
            255), CFG_VOLUME(ConfigType.CFG_VOLUME, 20, 0, 100), CFG_AD_VOLUME(ConfigType.CFG_AD_VOLUME, 20, 0, 100), CFG_AUD_AD_HDPHONE(
            ConfigType.CFG_AUD_AD_HDPHONE, 1, 0, 1), CFG_AUD_AD_SPEAKER(ConfigType.CFG_AUD_AD_SPEAKER, 1, 0, 1), CFG_WHITE_PEAK_LMT(
            ConfigType.CFG_WHITE_PEAK_LMT, 1, 0, 1), CFG_WME_MODE(ConfigType.CFG_WME_MODE, 0, 0, 1), CFG_GAME_MODE(
            ConfigType.CFG_GAME_MODE, 0, 0, 1), CFG_SPDIF_DELAY(ConfigType.CFG_SPDIF_DELAY, 0, 0, 25), CFG_AUD_CHANNEL(
            ConfigType.CFG_AUD_CHANNEL, 0, 0, 2), CFG_SPEAKER(ConfigType.CFG_SPEAKER, 1, 0, 1), CFG_AUD_BASS(
            ConfigType.CFG_AUD_BASS, 50, 0, 100), CFG_DOLBY_BANNER(ConfigType.CFG_DOLBY_BANNER, 0, 0, 1), CFG_DOLBY_CMPR_MODE(
            ConfigType.CFG_DOLBY_CMPR_MODE, 0, 0, 3), CFG_DOLBY_CMPR_FACTOR(ConfigType.CFG_DOLBY_CMPR_FACTOR, 8, 0, 8), CFG_AUDIO_TYPE(
            ConfigType.CFG_AUDIO_TYPE, 0, 0, 3), CFG_VGA_POS_H(ConfigType.CFG_VGA_POS_H, 0, 0, 100), CFG_VGA_POS_V(
            ConfigType.CFG_VGA_POS_V, 0, 0, 100), CFG_VGA_PHASE(ConfigType.CFG_VGA_PHASE, 0, 0, 31), CFG_VGA_CLOCK(
            ConfigType.CFG_VGA_CLOCK, 0, 0, 255), CFG_MPEG_NR(ConfigType.CFG_MPEG_NR, 1, 0, 3), CFG_DI_FILM_MODE(
            ConfigType.CFG_DI_FILM_MODE, 2, 0, 2), CFG_VGAMODE(ConfigType.CFG_VGAMODE, 1, 0, 2), CFG_HDMI_MODE(ConfigType.CFG_HDMI_MODE, 2, 1,
            3), CFG_DI_MA(ConfigType.CFG_DI_MA, 1, 0, 1), CFG_DI_EDGE(ConfigType.CFG_DI_EDGE, 0, 0, 1), CFG_WCG(ConfigType.CFG_WCG, 1, 0, 1), CFG_VIDEO_FLIP(
            ConfigType.CFG_VIDEO_FLIP, 0, 0, 1), CFG_VIDEO_MIRROR(ConfigType.CFG_VIDEO_MIRROR, 0, 0, 1), CFG_CH_FRZ_CHG(
            ConfigType.CFG_CH_FRZ_CHG, 0, 0, 1), CFG_AUD_TREBLE(ConfigType.CFG_AUD_TREBLE, 50, 0, 100), CFG_AUD_MTS(
            ConfigType.CFG_AUD_MTS, 2, 0, 11), CFG_WAKE_UP_REASON(ConfigType.CFG_WAKE_UP_REASON, 0, 0, 64), CFG_GET_SCREEN_MODE_NUM(
            ConfigType.CFG_GET_SCREEN_MODE_NUM, 0, 0, 18), CFG_GET_NEXT_SCREEN_MODE(ConfigType.CFG_GET_NEXT_SCREEN_MODE, 0, 0, 18), CFG_GET_PREV_SCREEN_MODE(
            ConfigType.CFG_GET_PREV_SCREEN_MODE, 0, 0, 18), CFG_GET_THIS_SCREEN_MODE(ConfigType.CFG_GET_THIS_SCREEN_MODE, 0, 0, 18), CFG_GET_FIRST_SCREEN_MODE(
            ConfigType.CFG_GET_FIRST_SCREEN_MODE, 0, 0, 18), CFG_GET_LAST_SCREEN_MODE(ConfigType.CFG_GET_LAST_SCREEN_MODE, 0, 0, 18), CFG_VOLUME_FRONT_LEFT(
            ConfigType.CFG_VOLUME_FRONT_LEFT, 20, 0, 100), CFG_VOLUME_FRONT_RIGHT(ConfigType.CFG_VOLUME_FRONT_RIGHT, 20, 0, 100), CFG_VOLUME_REAR_LEFT(
            ConfigType.CFG_VOLUME_REAR_LEFT, 20, 0, 100), CFG_VOLUME_REAR_RIGHT(ConfigType.CFG_VOLUME_REAR_RIGHT, 20, 0, 100), CFG_VOLUME_CENTER(
            ConfigType.CFG_VOLUME_CENTER, 20, 0, 100), CFG_VOLUME_SUB_WOOFER(ConfigType.CFG_VOLUME_SUB_WOOFER, 20, 0, 100), MENU_AUD_LANG(
            ConfigType.MENU_AUD_LANG, 1, 1, 3), MENU_AUD_LANG_2ND(ConfigType.MENU_AUD_LANG_2ND, 1, 1, 3), POWER_ON_MUSIC(
            ConfigType.POWER_ON_MUSIC, 0, 0, 1), POWER_OFF_MUSIC(ConfigType.POWER_OFF_MUSIC, 0, 0, 1), CFG_DPMS(ConfigType.CFG_DPMS, 1, 0, 1), CFG_WAKEUP_VGA_SETUP(
            ConfigType.CFG_WAKEUP_VGA_SETUP, 0, 0, 1), CFG_POWER_ON_TIMER(ConfigType.CFG_POWER_ON_TIMER, 0, 0, 24 * 3600), CFG_TIME_SYNC(
            ConfigType.CFG_TIME_SYNC, 0, 0, 1), CFG_AUD_DMIX(ConfigType.CFG_AUD_DMIX, 9, 0, 9), CFG_AUDIO_ONLY(ConfigType.CFG_AUDIO_ONLY, 0, 0, 1), CFG_MJC_FCT(
            ConfigType.CFG_MJC_FCT, 0, 0, 1), CFG_MJC_MODE(ConfigType.CFG_MJC_MODE, 0xFF, 0, 0xFF), CFG_MJC_EFFECT(
            ConfigType.CFG_MJC_EFFECT, 0, 0, 3), CFG_MJC_DEMO(ConfigType.CFG_MJC_DEMO, 0, 0, 2), CFG_PQ_DEMO_FUNC(
            ConfigType.CFG_PQ_DEMO_FUNC, 0, 0, 1), CFG_PQ_DEMO_TYPE(ConfigType.CFG_PQ_DEMO_TYPE, 0, 0, 3), CFG_PQ_DEMO_ACTION(
            ConfigType.CFG_PQ_DEMO_ACTION, 0, 0, 2), CFG_3D_TAG3D_TYPE(ConfigType.CFG_3D_TAG3D_TYPE, 0, 0, 10), CFG_AUD_OUTDEV(
            ConfigType.CFG_AUD_OUTDEV, 0, 0, 2), CFG_BS_SRC(ConfigType.CFG_BS_SRC, 1, 0, 1), CFG_MUTE_VOLUME_FUNC(
            ConfigType.CFG_MUTE_VOLUME_FUNC, 0, 0, 1);

    /**
     * Holds the ConfigType key passed in, not the constant's own name() string, and contain
     * matches against this field. Because the scan returns the first match, a key shared by two
     * constants would only ever resolve to the earlier one.
     */
    private String name; // Configuration type.
    /**
     * Set only by the constructor. It is a starting value and is not adjusted against min or max.
     */
    private int defaultVal; // Default config value.
    /**
     * Inclusive lower bound. It can be negative, for example -60 for the equaliser bands.
     */
    private int min; // Minimum config value.
    /**
     * Inclusive upper bound, e.g. 100 for volume and 86400 for the power-on timer.
     */
    private int max; // Maximum config value.

    /**
     * Construction function.
     * 
     * @param name . the option name
     * @param defaultVal . default value
     * @param min . minimum config value
     * @param max .maximum config value
     */
    IntegerOption(String name, int defaultVal, int min, int max) {
        // Arguments are stored exactly as given. Nothing checks that min <= defaultVal <= max or
        // that the key is non-null, so a new entry must keep those relations itself.
        this.name = name;
        this.defaultVal = defaultVal;
        this.min = min;
        this.max = max;
    }

    /**
     * Get the integer option name.
     * 
     * @return integer option name
     */
    public String getName() {
        // Returns the ConfigType key, which is the same string contain compares against. For
        // CFG_VOLUME this is ConfigType.CFG_VOLUME, not the text "CFG_VOLUME" that name() would
        // give.
        return name;
    }

    /**
     * Get default value.
     * 
     * @return default value
     */
    public int getDefaultVal() {
        // For CFG_VOLUME this returns 20.
        return defaultVal;
    }

    /**
     * Get minimum scope value.
     * 
     * @return minimum scope value.
     */
    public int getMin() {
        // For CFG_BALANCE this returns -50. Callers clamping a value should compare with <, since
        // the bound itself is allowed.
        return min;
    }

    /**
     * Get maximum scope value.
     * 
     * @return maximum scope value.
     */
    public int getMax() {
        // For CFG_BALANCE this returns 50, and the bound itself is a legal value.
        return max;
    }

    /**
     * Find the option whose name equals the given name.
     *
     * @return the matching option, or null if there is none.
     */
    public static IntegerOption contain(String name) {
        // values() hands back a new array on each call. The scan is linear over every constant in
        // declaration order, so each lookup costs time proportional to the table size.
        for (IntegerOption option : IntegerOption.values()) {
            // Calls equals on the argument, so a null name throws NullPointerException instead of
            // returning null. The match is exact and case-sensitive.
            if (name.equals(option.name)) {
                return option;
            }
        }
        // Reached when no constant's key equals the argument. Callers must handle null here, for
        // example an unknown key string.
        return null;
    }

}
