// Stand-in for the MediaTek TV framework's base config names (host part): each name is its own value.
package com.mediatek.tv.common;

public class BaseConfigType {
    public static final String CFG_3D_MODE = "CFG_3D_MODE";
    public static final String CFG_3D_NAV_AUTO = "CFG_3D_NAV_AUTO";
    public static final String CFG_3D_TAG3D_TYPE = "CFG_3D_TAG3D_TYPE";
    public static final String CFG_3D_TO_2D = "CFG_3D_TO_2D";
    public static final String CFG_BALANCE = "CFG_BALANCE";
    public static final String CFG_EQUALIZE = "CFG_EQUALIZE";
    public static final String CFG_MJC_EFFECT = "CFG_MJC_EFFECT";
    public static final String CFG_PICTURE_MODE = "CFG_PICTURE_MODE";
    public static final String CFG_SCREEN_MODE = "CFG_SCREEN_MODE";
}
