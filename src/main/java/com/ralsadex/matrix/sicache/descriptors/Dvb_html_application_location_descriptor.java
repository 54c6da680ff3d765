package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;

/**
 * Holds the entry file location of a DVB HTML application.
 */
public class Dvb_html_application_location_descriptor extends Descriptor {
    private static final String TAG = Dvb_html_application_location_descriptor.class.getSimpleName();
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x09;

    /**
     * This field is used to decription the URL enter address.
     */
    private String enterFile = null;

    // constructor
    public Dvb_html_application_location_descriptor(byte[] data) {
        super(data);
    }

    /**
     * Parse the entry file from the descriptor data.
     */
    private void parserDescriptor() {
        byte tag = this.get_descriptor_tag();
        try {
            if ((tag & 0xff) == DESCRIPTOR_TAG) {
                byte[] data = this.getData();
                if(data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    // The length byte sits at offset 1, and the text starts right after the two
                    // header bytes.
                    int len = TableUtil.get1ByteInt(data,1);//get the length of descriptor
                    enterFile = TableUtil.getBCTextContent(data, 2, len);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parser descriptor data error");
            e.printStackTrace();
        }
    }

    /**
     * Entry file of the application.
     * @return The entry file, parsed on first use.
     */
    public String getEnterFile() {
        // A skipped or failed parse leaves enterFile null, so the next call tries again.
        if (enterFile == null) {
            this.parserDescriptor();
        }
        return enterFile;
    }
}
