package com.mediatek.tvcommon;

import java.util.ArrayList;

/**
 * @ingroup NIT_info
 *
 * @brief NIT main frequency data Info.
 *
 * This class defines NIT main frequency Info.
 */
public class NITMainFreqInfo
{
    public static final String TAG_NAME = "NITMainFreqInfo";

    private ArrayList<NITMainFreqData> mNITMainFreqData = null;

    /**
     * Constructor of NITMainFreqInfo.
     *
     */
    public  NITMainFreqInfo()
    {
        // The list is created here and never reassigned, so getNITMainFreqData() never returns
        // null.
        mNITMainFreqData = new ArrayList<NITMainFreqData> ();
    }

    /**
     * Add NITMainFreqData to NITMainFreqInfo.
     *
     * @param _mNITMainFreqData The NITMainFreqData to add.
     */
    public void addNITMainFreqData(NITMainFreqData _mNITMainFreqData)
    {
         // This accepts null and duplicates without any check.
         mNITMainFreqData.add(_mNITMainFreqData);
    }

    /**
     * Get NITMainFreqData in NITMainFreqInfo.
     *
     * @return mNITMainFreqData in NITMainFreqInfo.
     */
    public ArrayList<NITMainFreqData> getNITMainFreqData()
    {
         // This returns the live internal list, not a copy, so callers' changes alter this
         // object's contents.
         return mNITMainFreqData;
    }

}
