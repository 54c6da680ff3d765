package com.mediatek.tvcommon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ingroup NIT_info
 *
 * @brief NIT main frequency data.
 *
 * This class defines NIT main frequency Data.
 */
public class NITMainFreqData implements Parcelable
{
    public static final String TAG_NAME = "NITMainFreqData";
    private String mainFreq = null;
    private String symbolRate = null;
    private String qam = null;

    /**
     * Create {@link NITMainFreqData} from the parcel.
     *
     * @param in The parcel to read from.
     */
    public NITMainFreqData(Parcel in)
    {
         // The read order must match writeToParcel exactly: mainFreq, then symbolRate, then qam.
         // Reordering either side silently swaps the fields.
         mainFreq = in.readString();
         symbolRate = in.readString();
         qam  = in.readString();
    }

    /**
     * Create {@link NITMainFreqData} ,set mainFreq, symbolRate and qam.
     *
     * @param _mainFreq The main frequency.
     * @param _symbolRate The symbol rate.
     * @param _qam The qam.
     */
    public NITMainFreqData(String _mainFreq, String _symbolRate, String _qam)
    {
        mainFreq = _mainFreq;
        symbolRate = _symbolRate;
        qam = _qam;
    }

    /**
     * Get main frequency.
     *
     * @return main frequency, or "(Default)" if it is not set.
     */
    public String getMainFreq()
    {
         // Only mainFreq has a fallback. A null field, including one read back from a parcel, is
         // reported as "(Default)", while symbolRate and qam are returned as stored and may be
         // null.
         return (mainFreq == null) ? "(Default)" : mainFreq;
    }

    /**
     * Get symbol rate.
     *
     * @return symbol rate.
     */
    public String getSymbolRate()
    {
         // This may return null, because no fallback is applied here.
         return symbolRate;
    }


    /**
     * Get qam.
     *
     * @return qam.
     */
    public String getQAM()
    {
         return qam;
    }

    /**
     * Generate String.
     *
     * @return main frequency.
     */
    @Override
    public String toString()
    {
        // This reuses the fallback, so an object with no frequency prints "(Default)" rather than
        // "null".
        return getMainFreq();
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The raw field is written, not getMainFreq(), so a null stays null across the parcel
        // instead of becoming "(Default)".
        dest.writeString(mainFreq);
        dest.writeString(symbolRate);
        dest.writeString(qam);
    }

    /**
     * Parcelable requires this static CREATOR field, and it must keep this exact name.
     */
    public static final Parcelable.Creator<NITMainFreqData> CREATOR
        = new Parcelable.Creator<NITMainFreqData>()
    {
        /**
         * Unflatten the NITMainFreqData object from a parcel.
         *
         * @param in the Parcelable object.
         *
         * @return Returns a new NITMainFreqData where the values match the values in {@code in}.
         */
        @Override
        public NITMainFreqData createFromParcel(Parcel in)
        {
            return new NITMainFreqData(in);
        }

        /**
         * Allocate the NITMainFreqData array.
         *
         * @param size The size of NITMainFreqData array.
         *
         * @return Returns the NITMainFreqData array.
         */
        @Override
        public NITMainFreqData[] newArray(int size)
        {
            return new NITMainFreqData[size];
        }
    };
}
