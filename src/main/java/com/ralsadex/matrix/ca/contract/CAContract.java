/*
 * Holds the shared constants for the conditional-access layer. These are vendor ids, card version
 * types, integer error codes, manager event ids and event payload type tags. A static map from
 * each error code to its constant name backs getErrorString. The map is filled once, in the static
 * initializer, when the class loads. After that it is only read, so a lookup never changes it.
 */
package com.ralsadex.matrix.ca.contract;

import java.util.HashMap;
import java.util.Map;

public class CAContract {

	/**
	 * Vendor ids that a module reports to identify itself. For example,
	 * DVNCAModule.getCAIdentification returns CA_VENDOR_DVN, which is 3.
	 */
	public static class CAVendor {
		public static final int CA_VENDOR_TF 	= 1;
		public static final int CA_VENDOR_SM 	= 2;
		public static final int CA_VENDOR_DVN	= 3;
		public static final int CA_VENDOR_UNKNOWN = 10;

		/* CA version type info */
		public static final int CA_VERSION_TYPE_FORMAL	=	0;
		/**
		 * The version types, formal 0 and test 1, sit in the same holder as the vendor ids but
		 * form their own value space. So 1 here is unrelated to CA_VENDOR_TF.
		 */
		public static final int CA_VERSION_TYPE_TEST	=	1;
	}

	/**
	 * The first error range runs contiguously from 0 to 18. MT_CA_ERRCODE_OK, 0, is the only
	 * success value. Every other code in this class describes a failure or a status that needs
	 * handling.
	 */
	public static final int MT_CA_ERRCODE_OK                    =  0;
	public static final int MT_CA_ERRCODE_UNKNOWN               =  1;      
	public static final int MT_CA_ERRCODE_POINTER_INVALID       =  2;
	public static final int MT_CA_ERRCODE_CARD_INVALID          =  3;
	public static final int MT_CA_ERRCODE_PIN_INVALID           =  4;
	public static final int MT_CA_ERRCODE_PIN_LOCK              =  5;
	public static final int MT_CA_ERRCODE_DATASPACE_SMALL       =  6;
	public static final int MT_CA_ERRCODE_CARD_PAIROTHER        =  7;
	public static final int MT_CA_ERRCODE_DATA_NOT_FIND         =  8;
	public static final int MT_CA_ERRCODE_PROG_STATUS_INVALID   =  9;
	public static final int MT_CA_ERRCODE_CARD_NO_ROOM          =  10;
	public static final int MT_CA_ERRCODE_WORKTIME_INVALID      =  11;
	public static final int MT_CA_ERRCODE_IPPV_CANNTDEL         =  12;
	public static final int MT_CA_ERRCODE_CARD_NOPAIR           =  13;
	public static final int MT_CA_ERRCODE_WATCHRATING_INVALID   =  14;
	public static final int MT_CA_ERRCODE_CARD_NOTSUPPORT       =  15;
	public static final int MT_CA_ERRCODE_DATA_ERROR            =  16;
	public static final int MT_CA_ERRCODE_FEEDTIME_NOT_ARRIVE   =  17;
	public static final int MT_CA_ERRCODE_CARD_TYPEERROR        =  18;

	/**
	 * A second error range starts at 0xf0, which is 240, leaving a gap after 18. Codes from 19 to
	 * 239 are not defined, so getErrorString returns null for them.
	 */
	public static final int MT_CA_ERRCODE_READFAILURE           =  0xf0;
	public static final int MT_CA_ERRCODE_FEEDFAILURE           =  0xf1;
	public static final int MT_CA_ERRCODE_MONEY_LACK            =  0xf2;
	public static final int MT_CA_ERRCODE_PROD_NOT_FOUND        =  0xf3;
	public static final int MT_CA_ERRCODE_OPER_INVALID          =  0xf4;
	public static final int MT_CA_ERRCODE_NEED_PIN_PASS         =  0xf5;
	public static final int MT_CA_ERRCODE_IC_COMMUNICATE        =  0xf6;
	public static final int MT_CA_ERRCODE_SLOT_NOT_FOUND        =  0xf7;
	public static final int MT_CA_ERRCODE_PRICE_INVALID         =  0xf8;
	public static final int MT_CA_ERRCODE_PRODUCT_EXPIRED       =  0xf9;
	public static final int MT_CA_ERRCODE_IPPREC_NOT_FOUND      =  0xfa;
	public static final int MT_CA_ERRCODE_TIME_INVALID          =  0xfb;
	public static final int MT_CA_ERRCODE_NOT_BOOKED            =  0xfc;
	public static final int MT_CA_ERRCODE_CONFIRMED             =  0xfd;
	public static final int MT_CA_ERRCODE_UNCONFIRMED           =  0xfe;
	/**
	 * From here the codes go past 0xff: 0x100 is 256 and 0x109 is 265. These values no longer fit
	 * in one unsigned byte, so they must be carried as full ints.
	 */
	public static final int MT_CA_ERRCODE_NO_EMAIL              =  0x100;
	public static final int MT_CA_ERRCODE_EMAILBOX_FULL         =  0x101;
	public static final int MT_CA_ERRCODE_Rating_LOW            =  0x102;
	public static final int MT_CA_ERRCODE_CMD_INVALID           =  0x103;
	public static final int MT_CA_ERRCODE_VER_EXPIRED           =  0x104;
	public static final int MT_CA_ERRCODE_EXCEED_MAX_LEN        =  0x105;
	public static final int MT_CA_ERRCODE_DATA_LEN_ERROR        =  0x106;
	public static final int MT_CA_ERRCODE_TVS_NOT_FOUND         =  0x107;
	public static final int MT_CA_ERRCODE_EXCEED_MAX_COUNT      =  0x108;
	public static final int MT_CA_ERRCODE_KEY_NOT_FOUND         =  0x109;

	/**
	 * As a Java int, 0xffffffff is -1. It therefore cannot clash with any positive code above, and
	 * getErrorString(-1) returns this constant's name.
	 */
	public static final int MT_CA_ERRCODE_FAILURE               =  0xffffffff;

	/**
	 * Maps each error code to its constant name. It is keyed by the boxed int, so the lookup
	 * compares values, not identities.
	 */
	private static Map<Integer, String> _codeStringMap = new HashMap<Integer, String>();
	static {
		// Each put pairs a constant with its name, so a new error code needs a line here as well
		// as its constant. Without that line, getErrorString would return null for the new code.
		_codeStringMap.put(MT_CA_ERRCODE_FAILURE,               "MT_CA_ERRCODE_FAILURE");
		_codeStringMap.put(MT_CA_ERRCODE_OK,                    "MT_CA_ERRCODE_OK");
		_codeStringMap.put(MT_CA_ERRCODE_UNKNOWN,               "MT_CA_ERRCODE_UNKNOWN");
		_codeStringMap.put(MT_CA_ERRCODE_POINTER_INVALID,       "MT_CA_ERRCODE_POINTER_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_INVALID,          "MT_CA_ERRCODE_CARD_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_PIN_INVALID,           "MT_CA_ERRCODE_PIN_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_PIN_LOCK,              "MT_CA_ERRCODE_PIN_LOCK ");
		_codeStringMap.put(MT_CA_ERRCODE_DATASPACE_SMALL,       "MT_CA_ERRCODE_DATASPACE_SMALL");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_PAIROTHER,        "MT_CA_ERRCODE_CARD_PAIROTHER");
		_codeStringMap.put(MT_CA_ERRCODE_DATA_NOT_FIND,         "MT_CA_ERRCODE_DATA_NOT_FIND");
		_codeStringMap.put(MT_CA_ERRCODE_PROG_STATUS_INVALID,   "MT_CA_ERRCODE_PROG_STATUS_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_NO_ROOM,          "MT_CA_ERRCODE_CARD_NO_ROOM");
		_codeStringMap.put(MT_CA_ERRCODE_WORKTIME_INVALID,      "MT_CA_ERRCODE_WORKTIME_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_IPPV_CANNTDEL,         "MT_CA_ERRCODE_IPPV_CANNTDEL");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_NOPAIR,           "MT_CA_ERRCODE_CARD_NOPAIR");
		_codeStringMap.put(MT_CA_ERRCODE_WATCHRATING_INVALID,   "MT_CA_ERRCODE_WATCHRATING_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_NOTSUPPORT,       "MT_CA_ERRCODE_CARD_NOTSUPPORT");
		_codeStringMap.put(MT_CA_ERRCODE_DATA_ERROR,            "MT_CA_ERRCODE_DATA_ERROR");
		_codeStringMap.put(MT_CA_ERRCODE_FEEDTIME_NOT_ARRIVE,   "MT_CA_ERRCODE_FEEDTIME_NOT_ARRIVE");
		_codeStringMap.put(MT_CA_ERRCODE_CARD_TYPEERROR,        "MT_CA_ERRCODE_CARD_TYPEERROR");
                                                                
		_codeStringMap.put(MT_CA_ERRCODE_READFAILURE,           "MT_CA_ERRCODE_READFAILURE");
		_codeStringMap.put(MT_CA_ERRCODE_FEEDFAILURE,           "MT_CA_ERRCODE_FEEDFAILURE");
		_codeStringMap.put(MT_CA_ERRCODE_MONEY_LACK,            "MT_CA_ERRCODE_MONEY_LACK");
		_codeStringMap.put(MT_CA_ERRCODE_PROD_NOT_FOUND,        "MT_CA_ERRCODE_PROD_NOT_FOUND");
		_codeStringMap.put(MT_CA_ERRCODE_OPER_INVALID,          "MT_CA_ERRCODE_OPER_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_NEED_PIN_PASS,         "MT_CA_ERRCODE_NEED_PIN_PASS");
		_codeStringMap.put(MT_CA_ERRCODE_IC_COMMUNICATE,        "MT_CA_ERRCODE_IC_COMMUNICATE");
		_codeStringMap.put(MT_CA_ERRCODE_SLOT_NOT_FOUND,        "MT_CA_ERRCODE_SLOT_NOT_FOUND");
		_codeStringMap.put(MT_CA_ERRCODE_PRICE_INVALID,         "MT_CA_ERRCODE_PRICE_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_PRODUCT_EXPIRED,       "MT_CA_ERRCODE_PRODUCT_EXPIRED");
		_codeStringMap.put(MT_CA_ERRCODE_IPPREC_NOT_FOUND,      "MT_CA_ERRCODE_IPPREC_NOT_FOUND");
		_codeStringMap.put(MT_CA_ERRCODE_TIME_INVALID,          "MT_CA_ERRCODE_TIME_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_NOT_BOOKED,            "MT_CA_ERRCODE_NOT_BOOKED");
		_codeStringMap.put(MT_CA_ERRCODE_CONFIRMED,             "MT_CA_ERRCODE_CONFIRMED");
		_codeStringMap.put(MT_CA_ERRCODE_UNCONFIRMED,           "MT_CA_ERRCODE_UNCONFIRMED");
		_codeStringMap.put(MT_CA_ERRCODE_NO_EMAIL,              "MT_CA_ERRCODE_NO_EMAIL");
		_codeStringMap.put(MT_CA_ERRCODE_EMAILBOX_FULL,         "MT_CA_ERRCODE_EMAILBOX_FULL");
		_codeStringMap.put(MT_CA_ERRCODE_Rating_LOW,            "MT_CA_ERRCODE_Rating_LOW");
		_codeStringMap.put(MT_CA_ERRCODE_CMD_INVALID,           "MT_CA_ERRCODE_CMD_INVALID");
		_codeStringMap.put(MT_CA_ERRCODE_VER_EXPIRED,           "MT_CA_ERRCODE_VER_EXPIRED");
		_codeStringMap.put(MT_CA_ERRCODE_EXCEED_MAX_LEN,        "MT_CA_ERRCODE_EXCEED_MAX_LEN");
		_codeStringMap.put(MT_CA_ERRCODE_DATA_LEN_ERROR,        "MT_CA_ERRCODE_DATA_LEN_ERROR");
		_codeStringMap.put(MT_CA_ERRCODE_TVS_NOT_FOUND,         "MT_CA_ERRCODE_TVS_NOT_FOUND");
		_codeStringMap.put(MT_CA_ERRCODE_EXCEED_MAX_COUNT,      "MT_CA_ERRCODE_EXCEED_MAX_COUNT");
		_codeStringMap.put(MT_CA_ERRCODE_KEY_NOT_FOUND,         "MT_CA_ERRCODE_KEY_NOT_FOUND");
	}

	/**
	 * Looks the code up in the map and returns its name. For example, 0xf2 (242) gives
	 * "MT_CA_ERRCODE_MONEY_LACK" and 19 gives null, because HashMap.get returns null for a missing
	 * key. Callers should therefore be ready for null.
	 */
	public static String getErrorString(int errorCode) {
		return _codeStringMap.get(errorCode);
	}

	/**
	 * Ids for events raised by the CA manager. Changing vendors is reported as event 0.
	 */
	public static class CAManagerEvent {
		private static final int EVENT_CA_MANAGER_BASE = 0;
		public static final int EVENT_CA_MANAGER_VENDOR_CHANGED	= 0;
	}

	/**
	 * Tags that describe the kind of data attached to a CA event, so a receiver can tell how to
	 * read the payload before using it.
	 */
	public static class CAEventDataType {
		public static final int DATA_UNKOWN   	= 0;
		public static final int DATA_INTEGER   	= 1;
		public static final int DATA_OSDMSG   	= 2;
		public static final int DATA_IPPVNOTIFY   	= 3;
		public static final int DATA_SERVICEINFO   	= 4;
	}

	public static final String  ACTION                  = "com.ralsadex.matrix.action.get_ca";
}
