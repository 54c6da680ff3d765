package com.ralsadex.matrix.ca.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.dvn.api.DVNCAMail;
import com.ralsadex.matrix.ca.sm.api.SMCAMail;
import com.ralsadex.matrix.ca.tf.api.TFCAMail;

import java.util.Date;

/**
 * Base for vendor mail types; parcels are dispatched on a leading vendor tag to the TF, SM or DVN
 * creator.
 */
public abstract class CAMail implements Parcelable{
    public static final int CAMAIL_TYPE_NORMAL = 0; //Normal type
    public static final int CAMAIL_TYPE_IMPORTANT = 1; //Important type
    public static Parcelable.Creator<CAMail> CREATOR = new Creator<CAMail>() {
        @Override
        public CAMail[] newArray(int size) {
            Log.e(TAG,"Not support newArray yet!");
            return null;
        }

        @Override
        public CAMail createFromParcel(Parcel source) {
            // The first int selects the CA vendor implementation
            int vendor = source.readInt();
            // The vendor creator reads the remaining fields, so writers must put this tag before
            // everything else.
            if(vendor == CAMail_TYPE_TF){
                return TFCAMail.CREATOR.createFromParcel(source);
            }else if(vendor == CAMail_TYPE_SM){
                return SMCAMail.CREATOR.createFromParcel(source);
            }else if (vendor == CAMail_TYPE_DVN){
                return DVNCAMail.CREATOR.createFromParcel(source);
            }else{
                // Any other tag, including CAMail_TYPE_UNKNOWN, yields null, so callers must check
                // the result.
                Log.e(TAG,"Not support this kind of mail");
                return null;
            }
        }
    };

    private static final String TAG="CAMail";
    /**
     * Vendor tags for the parcel stream, separate from CAMAIL_TYPE_NORMAL and
     * CAMAIL_TYPE_IMPORTANT, which go in _type.
     */
    protected static final int CAMail_TYPE_TF = 1;
    protected static final int CAMail_TYPE_SM = 2;
    protected static final int CAMail_TYPE_DVN = 3;
    protected static final int CAMail_TYPE_UNKNOWN = 10;
    protected int _id = 0; //The Identify of mail
    protected boolean _hasRead = false;
    protected  int _type = CAMAIL_TYPE_NORMAL; //The CAMail type
    protected  String _title = ""; //The Title of mail
    /**
     * Dates and content start null until a subclass fills them.
     */
    protected  Date _arrivalTime = null; //The Arrive time of mail
    protected  String _senderName = ""; //The sender name
    protected  String _content = null; //The detail content
    protected  Date _expiredTime = null; //The expired time

    /**
     * Get identify of CA mail
     * @return
     */
    public abstract int getId();
    public abstract boolean hasRead();
    public abstract int getMailType();
    public abstract String getTitle();

    /**
     * Get the name of sender
     * @return
     */
    public abstract String getSenderName();

    /**
     * Get the arrival time
     * @return
     */
    public abstract Date getArrivalTime();

    /**
     * Get the mail content
     * @return
     */
    public abstract String getContent();


    /**
     * Get the expired time
     * @return
     */
    public abstract Date getExpiredTime();
}
