/*
 * Builds network entries from an XML document as a SAX parser streams its start tags. A NetWork
 * element creates an entry and hands it to the TclNetWorkXML passed in. Section elements create
 * containers hung on the current entry, and data elements are appended to the most recently opened
 * container of their kind. Only start tags are handled, so nesting is inferred from document order
 * rather than from end tags, and the current-entry and current-container fields persist for the
 * whole parse.
 */
package com.mediatek.tvcommon;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseHandler extends DefaultHandler {

    private String TAG = "zzzzzzzzzz";
    /**
     * Receives each network entry as soon as its start tag is read, before any of its sections are
     * parsed; the same object is filled in afterwards.
     */
    private TclNetWorkXML mTCLNetWorkXML = null;

    /**
     * Most recent entry and containers; they are never cleared, so a data element that appears
     * under a new NetWork before that network's own container is added to the previous network's
     * container.
     */
    private NetWork mCurNetWork = null;
    private NITMainFreqInfo mCurNITMainFreqInfo = null;

    private SortInfo mCurSortInfo = null;
    private BouquetInfo mCurBouquetInfo = null;
    private ConfigInfo mCurConfigInfo = null;
    private FunctionInfo mCurFunctionInfo = null;


    public ParseHandler(TclNetWorkXML mTCLNetWorkXML) {
        this.mTCLNetWorkXML = mTCLNetWorkXML;
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        Log.d(getClass().getName(), "localName=" + localName);
        Log.d(getClass().getName(), "name=" + name);

        // Only this tag is compared ignoring case, and all the others must match exactly.
        // Attributes.getValue returns null for a missing attribute, so entries can hold null
        // identity strings.
        if (localName.equalsIgnoreCase(NetWork.TAG_NAME)) {
            String netWorkID = attributes.getValue("NetWorkID");
            String netWorkName = attributes.getValue("NetWorkName");
            String operator = attributes.getValue("Operator");
            NetWork mNetWork = new NetWork(netWorkID, netWorkName, operator);
            mTCLNetWorkXML.addNetwork(mNetWork);
            mCurNetWork = mNetWork;
        } else if (localName.equals("NITMainFreqInfo")) {
            String MainFreq = attributes.getValue("MainFreq");
            String SymbolRate = attributes.getValue("SymbolRate");
            String QAM = attributes.getValue("QAM");
            // The container is created even when no NetWork has been seen yet; it then becomes
            // current without being attached to any entry, so its data is collected but not
            // reachable through any NetWork.
            NITMainFreqInfo mNITMainFreqInfo = new NITMainFreqInfo();
            if (mCurNetWork != null) {
                mCurNetWork.setNITMainFreqInfo(mNITMainFreqInfo);
            }
            mCurNITMainFreqInfo = mNITMainFreqInfo;
        } else if (localName.equals("NITMainFreqData")) {
            String MainFreq = attributes.getValue("MainFreq");
            String SymbolRate = attributes.getValue("SymbolRate");
            String QAM = attributes.getValue("QAM");
            // A data element that comes before any NITMainFreqInfo is dropped silently.
            if (mCurNITMainFreqInfo != null) {
                NITMainFreqData mNITMainFreqData =
                    new NITMainFreqData(MainFreq, SymbolRate, QAM);
                mCurNITMainFreqInfo.addNITMainFreqData(mNITMainFreqData);
            }
        } else if (localName.equals("SortInfo")) {
            SortInfo mSortInfo = new SortInfo();
            if (mCurNetWork != null) {
                mCurNetWork.setSortInfo(mSortInfo);
            }
            mCurSortInfo = mSortInfo;
        } else if (localName.equals(SortData.TAG_NAME)) {
            String sortMode = attributes.getValue("sortMode");
            String sortTable = attributes.getValue("sortTable");
            String desctag = attributes.getValue("desctag");
            String loopBitStart = attributes.getValue("loopBitStart");
            String loopBitLen = attributes.getValue("loopBitLen");
            String lcnBitStart = attributes.getValue("lcnBitStart");
            String lcnBitLen = attributes.getValue("lcnBitLen");
            String svrIDBitStart = attributes.getValue("svrIDBitStart");
            String svrIDBitLen = attributes.getValue("svrIDBitLen");
            String mLCNable = attributes.getValue("LCNable");
            // Each SortData element yields one record passed to the current SortInfo. Its ten
            // attributes are kept as raw strings, null when absent, and the record is dropped if
            // no SortInfo has been opened.
            if (mCurSortInfo != null) {
                SortData mSortInfo = new SortData(sortMode, sortTable, desctag,
                    loopBitStart, loopBitLen, lcnBitStart, lcnBitLen,
                    svrIDBitStart, svrIDBitLen, mLCNable);
                mCurSortInfo.addSortData(mSortInfo);
            }
        } else if (localName.equals("BouquetInfo")) {
            BouquetInfo mBouquetInfo = new BouquetInfo();
            if (mCurNetWork != null) {
                mCurNetWork.setBouquetInfo(mBouquetInfo);
            }
            mCurBouquetInfo = mBouquetInfo;
        } else if (localName.equals("BouquetData")) {
            String mBouquetID = attributes.getValue("BouquetID");
            String mBouquetName = attributes.getValue("BouquetName");
            // Bouquet, config and function data follow the same pattern: each is dropped unless
            // its container has already been opened.
            if (mCurBouquetInfo != null) {
                BouquetData mBouquetData = new BouquetData(mBouquetID, mBouquetName);
                mCurBouquetInfo.addBouquetData(mBouquetData);
            }
        } else if (localName.equals("ConfigInfo")) {
            ConfigInfo mConfigInfo = new ConfigInfo();
            if (mCurNetWork != null) {
                mCurNetWork.setConfigInfo(mConfigInfo);
            }
            mCurConfigInfo = mConfigInfo;
        } else if (localName.equals("ConfigData")) {
            String mConfigType = attributes.getValue("ConfigType");
            String mConfigValue = attributes.getValue("ConfigValue");
            if (mCurConfigInfo != null) {
                ConfigData mConfigData = new ConfigData(mConfigType, mConfigValue);
                mCurConfigInfo.addConfigData(mConfigData);
            }
        } else if (localName.equals("FunctionInfo")) {
            FunctionInfo mFunctionInfo = new FunctionInfo();
            if (mCurNetWork != null) {
                mCurNetWork.setFunctionInfo(mFunctionInfo);
            }
            mCurFunctionInfo = mFunctionInfo;
        } else if (localName.equals("FunctionData")) {
            String mSupport = attributes.getValue("Support");
            String mProtoclContent = attributes.getValue("ProtoclContent");
            if (mCurFunctionInfo != null) {
                FunctionData mFunctionData = new FunctionData(mSupport, mProtoclContent);
                mCurFunctionInfo.addFunctionData(mFunctionData);
            }
        }
    }
}
