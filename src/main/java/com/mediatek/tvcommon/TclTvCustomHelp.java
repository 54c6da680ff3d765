/*
 * Loads a network configuration XML from the system image once, then rebuilds the configuration
 * database and the NIT main-frequency table from one network entry picked by index.
 * parseTvConfigXMl must run before getNetWork or updateDB, because both read mTCLNetWorkXML, which
 * stays null until then. updateDB reads the current NIT version, clears the configuration tables
 * and the NIT table, and then fills operator, NIT frequency, sort, bouquet, config and function
 * data in that order. The priority taken from the update flag and the saved NIT version live in
 * fields that the fill steps read, so they are set before any fill step runs.
 */
package com.mediatek.tvcommon;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TclTvCustomHelp {

	TclNetWorkXML mTCLNetWorkXML = null;
	/**
	 * Holds the application context set by the constructor, from which both database helpers are
	 * built.
	 */
	static Context mContext;
	private TvConfigDBHelper configDB;
	private TvChDBHelper chDB;
	private String TAG = "TvConfigXMLHelp";
	private static TclTvCustomHelp instance;
	private static final String TCLDTVXML_PATH = "system/etc/tcldtv.xml";
	/**
	 * Stays -1 until updateDB receives one of the two flag strings, and keeps its last value if a
	 * later flag matches neither; it is written into the operator row.
	 */
	private int mPriority = -1;
	private static final int PRIORITY_FACTORY = 0;
	private static final int PRIORITY_SCAN = 1;
	public static final String UPDB_TYPE_FACTORY = "UpDBByFactory";
	public static final String UPDB_TYPE_SCAN = "UpDBByScan";
	private List<NitDBInfo> nitDBInfoList = null;
	/**
	 * NIT version read from the channel database before its NIT table is cleared, and reused for
	 * the new NIT rows when it is positive.
	 */
	private int nitVersionDB = -1;
	/**
	 * Set after the first parse attempt whether or not the file opened, so later calls never parse
	 * again.
	 */
	private boolean isParseXmlOK = false;

	/**
	 * Lazily creates the single instance on the first call; later calls ignore their context
	 * argument.
	 */
	public static TclTvCustomHelp getInstance(Context context) {
		if (instance == null) {
			instance = new TclTvCustomHelp(context);
		}

		return instance;
	}

	TclTvCustomHelp(Context context) {
		mContext = context.getApplicationContext();
		configDB = TvConfigDBHelper.getInstance(mContext);
		chDB = TvChDBHelper.getInstance(mContext);
	}

	public void parseTvConfigXMl() {
		Log.i("zzzzzz", "=====parseTvConfigXMl isParseXmlOK:" + isParseXmlOK);
		if (!isParseXmlOK) {
			mTCLNetWorkXML = new TclNetWorkXML();
			File file = new File(TCLDTVXML_PATH);
			InputStream in = null;
			try {

				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Log.i(TAG, "FileNotFoundException !! " + e.toString());
				e.printStackTrace();
			}
			SAXUtil.getInstance().parse(in, mTCLNetWorkXML);
			isParseXmlOK = true;
		}
	}

	public ArrayList<NetWork> getNetWork() {
		return mTCLNetWorkXML.getNetworks();
	}

	/**
	 * index must be below the network count, or nothing changes. A flag other than the two
	 * UPDB_TYPE constants leaves mPriority as it was.
	 */
	public void updateDB(String UpDBFlag, int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "updateDB inValid cityId return! ");
			return;
		}
		if (UPDB_TYPE_FACTORY.equals(UpDBFlag)) {
			mPriority = PRIORITY_FACTORY;
		} else if (UPDB_TYPE_SCAN.equals(UpDBFlag)) {
			mPriority = PRIORITY_SCAN;
		}
		// The version and list are read here because the clear two lines below deletes the rows
		// they come from.
		nitDBInfoList = chDB.getNitDBInfoList();
		nitVersionDB = chDB.getNITVersion();
		configDB.clearAllTableData();
		// Only the NIT table of the channel database is cleared; its program, mux and
		// current-program tables keep their rows.
		chDB.clearNITMainFreqInfoTable();
		upOpInfoTbByIdx(index);
		upNITMainFreqInfoTbByIdx(index);
		upSortInfoTbByIdx(index);
		upBouquetInfoTbByIdx(index);
		upConfigInfoTbByIdx(index);
		upFunctionInfoTbByIdx(index);
	}

	private void upOpInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upOpInfoTbByIdx inValid cityId return! ");
			return;
		}
		String mNetWorkName = mTCLNetWorkXML.getNetworks().get(index)
				.getNetWorkName();
		// The network ID is stored as text in the XML; a value that is not numeric throws
		// NumberFormatException, which updateDB does not catch, so every later fill step is
		// skipped.
		int mNetWorkId = Integer.valueOf(mTCLNetWorkXML.getNetworks().get(
				index).getNetWorkID());
		configDB.addOperatorInfoItem(mPriority, index, mNetWorkId, mNetWorkName);

	}

	private void upNITMainFreqInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upNITMainFreqInfoTbByIdx inValid cityId return! ");
			return;
		}
		// For index 0 no NIT rows are written, so after updateDB with index 0 the NIT table stays
		// empty, since updateDB already cleared it.
		if(index == 0) {
			Log.i(TAG, "upNITMainFreqInfoTbByIdx cityId is 0 can't update NitDB return! ");
			return;
		}
		int size = mTCLNetWorkXML.getNetworks().get(index)
				.getNITMainFreqInfo().getNITMainFreqData().size();
		for (int i = 0; i < size; i++) {
			String sMainFreq = mTCLNetWorkXML.getNetworks().get(index)
					.getNITMainFreqInfo().getNITMainFreqData().get(i)
					.getMainFreq();
			String sSymbolRate = mTCLNetWorkXML.getNetworks().get(index)
					.getNITMainFreqInfo().getNITMainFreqData().get(i)
					.getSymbolRate();
			String sQAM = mTCLNetWorkXML.getNetworks().get(index)
					.getNITMainFreqInfo().getNITMainFreqData().get(i).getQAM();
			// One entry with a missing field clears the table again, which also drops rows already
			// inserted for earlier entries in this same call.
			if (sMainFreq == null || sSymbolRate == null || sQAM == null) {
				chDB.clearNITMainFreqInfoTable();
				return;
			}
			int mMainFreq = Integer.valueOf(sMainFreq);
			int mSymbolRate = Integer.valueOf(sSymbolRate);
			int mQAM = Integer.valueOf(sQAM);
			// Example: if the table held version 5 before updateDB, each new row gets 5; if it was
			// empty, getNITVersion returned 0, so the rows get 0.
			int mNitVersion = 0;
			if (nitVersionDB > 0) {
				mNitVersion = nitVersionDB;
			}
			chDB.addNITMainFreqInfoItem(mMainFreq, mSymbolRate, mQAM,
					mNitVersion);
		}
	}

	private void upSortInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upSortInfoTbByIdx inValid cityId return! ");
			return;
		}

		int size = mTCLNetWorkXML.getNetworks().get(index).getSortInfo()
				.getSortData().size();
		for (int i = 0; i < size; i++) {
			String sortMode = mTCLNetWorkXML.getNetworks().get(index)
					.getSortInfo().getSortData().get(i).getSortMode();
			String sortTable = mTCLNetWorkXML.getNetworks().get(index)
					.getSortInfo().getSortData().get(i).getSortTable();
			// Each numeric field must parse into the short range -32768 to 32767; otherwise
			// NumberFormatException ends this loop and the remaining update steps.
			short desctag = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i).getDesctag());
			short loopBitStart = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getLoopBitStart());
			short loopBitLen = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getLoopBitLen());
			short lcnBitStart = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getLcnBitStart());
			short lcnBitLen = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getLcnBitLen());
			short svrIDBitStart = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getSvrIDBitStart());
			short svrIDBitLen = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i)
					.getSvrIDBitLen());
			short mLCNable = Short.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getSortInfo().getSortData().get(i).getLCNable());
			configDB.addSortInfoItem(sortMode, sortTable, desctag,
					loopBitStart, loopBitLen, lcnBitStart, lcnBitLen,
					svrIDBitStart, svrIDBitLen, mLCNable);
		}
	}

	private void upBouquetInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upBouquetInfoTbByIdx inValid cityId return! ");
			return;
		}
		int size = mTCLNetWorkXML.getNetworks().get(index).getBouquetInfo()
				.getBouquetData().size();
		for (int i = 0; i < size; i++) {
			// Bouquet IDs are parsed from XML text, and a value that is not numeric throws, so the
			// remaining bouquet rows are not written.
			int mBouquetID = Integer.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getBouquetInfo().getBouquetData().get(i)
					.getBouquetID());
			String mBouquetName = mTCLNetWorkXML.getNetworks().get(index)
					.getBouquetInfo().getBouquetData().get(i).getBouquetName();
			configDB.addBouquetInfoItem(mBouquetID, mBouquetName);
		}
	}

	private void upConfigInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upConfigInfoTbByIdx inValid cityId return! ");
			return;
		}

		int size = mTCLNetWorkXML.getNetworks().get(index).getConfigInfo()
				.getConfigData().size();
		for (int i = 0; i < size; i++) {
			String mConfigType = mTCLNetWorkXML.getNetworks().get(index)
					.getConfigInfo().getConfigData().get(i)
					.getConfigTypeValue();
			// Only the value is parsed as an integer; the config type is stored as the raw string.
			int mConfigValue = Integer.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getConfigInfo().getConfigData().get(i)
					.getConfigValueValue());
			configDB.addConfigInfoItem(mConfigType, mConfigValue);
		}
	}

	private void upFunctionInfoTbByIdx(int index) {
		int netWorkSize = mTCLNetWorkXML.getNetworks().size();
		if (index >= netWorkSize) {
			Log.i(TAG, "upFunctionInfoTbByIdx inValid cityId return! ");
			return;
		}

		int size = mTCLNetWorkXML.getNetworks().get(index).getFunctionInfo()
				.getFunctionData().size();
		for (int i = 0; i < size; i++) {
			// The support flag is parsed as an integer, and the protocol content is stored
			// unchanged.
			int mSupport = Integer.valueOf(mTCLNetWorkXML.getNetworks()
					.get(index).getFunctionInfo().getFunctionData().get(i)
					.getSupport());
			String mProtoclContent = mTCLNetWorkXML.getNetworks().get(index)
					.getFunctionInfo().getFunctionData().get(i)
					.getProtoclContent();
			configDB.addFunctionInfoItem(mSupport, mProtoclContent);
		}
	}
}
