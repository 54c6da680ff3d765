package com.mediatek.tvcommon;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class SAXUtil {
	private static final String TAG = "SAXUtil";
	private static SAXUtil mInstance;

	public synchronized static SAXUtil getInstance() {
		if (mInstance == null) {
			mInstance = new SAXUtil();
		}
		return mInstance;
	}

	// ParseHandler matches on localName, so the parser must be namespace aware
	public void parse(InputStream in, TclNetWorkXML xml) {
		if (in == null) {
			Log.e(TAG, "no tcldtv.xml to parse");
			return;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new ParseHandler(xml));
		} catch (Exception e) {
			Log.e(TAG, "parse " + e);
		}
	}
}
