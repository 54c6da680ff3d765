/*
 * Defines the CA event codes and carries one event with an integer parameter and an arbitrary data
 * object. getPlayStatus maps the event code to one of three play results by testing it against two
 * OK ranges, then two failed ranges, and returns unknown for every other code, so an event's
 * number decides its result.
 */
package com.ralsadex.matrix.ca.api;

public class CAEvent {
    /**
     * For example, EVENT_DSM_OK 1 lies in the first OK range and EVENT_BAD_CARD 102 in the first
     * failed range, so getPlayStatus returns CA_PALY_OK for the first and CA_PLAY_FAILED for the
     * second.
     */
    public static final int EVENT_DSM_OK = 1;
    public static final int EVENT_SERVICE_FREE = 2;
    public static final int EVENT_FREE_PREVIEWING = 3 ;
    /**
     * Codes 1501 to 2500 form the second failed range, so both of these report CA_PLAY_FAILED.
     */
    public static final int EVENT_CURTAIN_NO_PREVIEW = 1501;
    public static final int EVENT_NEED_FEED = 1502; //定点观看需要喂养
    public static final int EVENT_BAD_CARD = 102;
    public static final int EVENT_EXPIRED_CARD = 103;
    public static final int EVENT_CARD_FREEZE = 116;//智能卡被冻结
    public static final int EVENT_CARD_RESTART = 115;
    public static final int EVENT_ERROR_CARD = 114;//智能卡校验失败
    /**
     * Codes 301 to 499, such as 302 here, pass neither the OK test nor the failed test, so they
     * report CA_PALY_UNKNOWN.
     */
    public static final int EVENT_CARD_OUT = 302;
    public static final int EVENT_STB_LOCKED = 308;//机顶盒被锁定
    public static final int EVENT_DESCRAMBLE_FAIL = 111;
    public static final int EVENT_EXPIRED_PROGRAM = 118;
    public static final int EVENT_ENTITLE_NOT_START = 119;
    public static final int EVENT_SERVICE_OTHER = 101;
    public static final int EVENT_INSERT_CARD = 104;//卡插入
    public static final int EVENT_NO_OPERATOR = 105;//无运营商（无SN，卡号等）
    public static final int EVENT_BLACK_OUT = 106;
    public static final int EVENT_OUT_WORKTIME = 107;
    /**
     * Codes from 2501 up, such as 2507 here and 3502 below, also report CA_PALY_UNKNOWN.
     */
    public static final int EVENT_LOCK_SERVICE = 2507;
    public static final int EVENT_UNLOCK_SERVICE = 2508;
    public static final int EVENT_FINGER_PRINT = 2501;//指纹显示
    public static final int EVENT_NO_ENTITLE = 110;
    public static final int EVENT_NO_PAIRED = 109;
    public static final int EVENT_WATCH_LEVEL = 108;
    public static final int EVENT_NO_MONEY = 112;
    public static final int EVENT_ERROR_REGION = 113;
    public static final int EVENT_CARD_NO_OPERATOR = 310;
    public static final int EVENT_CARD_UPDATING = 305;
    public static final int EVENT_CARD_VERSION_LOWER = 306;
    public static final int EVENT_CARDTESTSTART_TYPE = 2515;//智能卡测试
    public static final int EVENT_CARDTESTFAILD_TYPE = 2516;//智能卡测试失败
    public static final int EVENT_CARDTESTSUCC_TYPE = 2517;//智能卡测试成功
    public static final int EVENT_MESSAGE_CURTAIN_TYPE = 2518;//CA专用幕帘
    public static final int EVENT_CHILD_INFO = 2506;//child info
    public static final int EVENT_IPPV_CANCEL = 2505;//IPPV Cancel
    public static final int EVENT_IPPV_NOTIFY = 2504;//IPPV notify
    public static final int EVENT_VIEW_LOCK = 307;
    public static final int EVENT_STB_FREEZE = 309;//机顶盒被冻结
    public static final int EVENT_NEW_MAIL = 312;//电子邮件指示
    public static final int EVENT_CANCEL = 304;
    public static final int EVENT_SHOW_OSD = 2502;
    public static final int EVENT_HIDE_OSD = 2503;
    public static final int EVENT_CALLBACK = 117;
    public static final int EVENT_DETITLE_NOTIFY = 2509;//退订提示
    public static final int EVENT_CARD_IN  = 301;
    public static final int EVENT_SHOW_DATA_RECEIVE_PROGRESS =  2510;//智能卡升级，接收数据过程中的进度
    public static final int EVENT_SHOW_CARD_UPDATE_PROGRESS =  2511;//智能卡升级，智能卡写入过程中的进度
    public static final int EVENT_ENTITLE_CHANGED =  2512;//权限更改
    public static final int EVENT_SWITCH_CHANNEL = 2513;//切换频道
    public static final int EVENT_AREA_LOCK_OK = 2514;//频道锁定成功的消息
    public static final int EVENT_CHECK_VIDEO_IS_OUTPUT = 3501;//检测视频是否输出
    public static final int EVENT_CHECK_CA_CARD_ID = 3502;//智能卡id检测

    /**
     * These are the values getPlayStatus returns, kept apart from the event codes even where the
     * numbers match.
     */
    public static final int CA_PALY_OK = 0;
    public static final int CA_PLAY_FAILED = 1;
    public static final int CA_PALY_UNKNOWN = 2;

    /**
     * getPlayStatus treats both bounds as inclusive, and it never reads the UNKNOWN bounds:
     * unknown is whatever falls outside the OK and failed ranges.
     */
    public static final int CA_PLAY_STATUS_OK1_START = 1; //play Ok
    public static final int CA_PLAY_STATUS_OK1_END = 100; //play Ok

    public static final int CA_PLAY_STATUS_FAILED1_START = 101; //play error
    public static final int CA_PLAY_STATUS_FAILED1_END = 300; //play error

    public static final int CA_PLAY_STATUS_UNKNOWN1_START = 301;//play unknown status
    public static final int CA_PLAY_STATUS_UNKNOWN1_END = 500;//play unknown

    /**
     * 500 is both UNKNOWN1_END and OK2_START, and because the OK test runs first, event 500 yields
     * CA_PALY_OK.
     */
    public static final int CA_PLAY_STATUS_OK2_START = 500; //play Ok
    public static final int CA_PLAY_STATUS_OK2_END = 1500; //play Ok

    public static final int CA_PLAY_STATUS_FAILED2_START = 1501; //play error
    public static final int CA_PLAY_STATUS_FAILED2_END = 2500; //play error

    public static final int CA_PLAY_STATUS_UNKNOWN2_START = 2501; //play unknown
    public static final int CA_PLAY_STATUS_UNKNOWN2_END = 3500; //play unknown

    private int _event = 0;
    private int _parm = 0;
    private Object _data = null;

    /**
     * Stores the values as given without checks, so any int and a null data object are accepted.
     */
    public CAEvent (int event , int parm , Object data) {
        _event = event;
        _data = data;
        _parm = parm;
    }

    public Object getData() {
        return _data;
    }

    public int getEvent() {
        return _event;
    }
    public int getParm(){
        return _parm;
    }

    /**
     * Starts as unknown and is overwritten only when the event lies in an OK range or, failing
     * that, in a failed range.
     */
    public int getPlayStatus() {
        int status = CA_PALY_UNKNOWN;

        // Since && binds tighter than ||, the unparenthesized first pair still groups as one range
        // test; for example, event 1 passes 1..100.
        if (_event >= CA_PLAY_STATUS_OK1_START && _event <= CA_PLAY_STATUS_OK1_END
                || (_event >= CA_PLAY_STATUS_OK2_START && _event <= CA_PLAY_STATUS_OK2_END)) {
            status = CA_PALY_OK;
        } else if (_event >= CA_PLAY_STATUS_FAILED1_START
                && _event <= CA_PLAY_STATUS_FAILED1_END
                || (_event >= CA_PLAY_STATUS_FAILED2_START
                && _event <= CA_PLAY_STATUS_FAILED2_END)) {
            status = CA_PLAY_FAILED;
        }
        return status;
    }
}
