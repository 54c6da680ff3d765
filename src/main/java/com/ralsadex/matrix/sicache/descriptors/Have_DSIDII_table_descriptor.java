package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;

/**
 * Tells whether DSI/DII tables are present.
 */
public class Have_DSIDII_table_descriptor extends Descriptor {
    private static final String TAG = "SERVICE_descriptor";
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x14;

    /**
     * Flag of the DVB table.
     */
    private boolean hasDsiDii = false;

    //constructor
    public Have_DSIDII_table_descriptor(byte[] data) {
        super(data);
    }


    /**
     * Parse the descriptor; a zero 2-byte value at offset 4 means DSI/DII present.
     */
    private void parserDescriptor() {
        byte tag = get_descriptor_tag();
        try {
            // 0x14 fits in a signed byte, so comparing the raw tag works.
            if (tag == DESCRIPTOR_TAG) {
                byte[] data = this.getData();
                if (data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    // This reads the two bytes at offsets 4 and 5 whatever the descriptor length
                    // is.
                    int len = TableUtil.get2ByteInt(data, 4);
                    Log.i(TAG, "getPMTInfo use:" + len);
                    if (len == 0)
                        hasDsiDii = true;
                    else
                        hasDsiDii = false;
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parser descriptor data error");
            e.printStackTrace();
        }

    }

    /**
     * Whether the flag is exist or not.
     * @return true if present, false if absent.
     */
    public boolean hasDsiDii() {
        // Parsing runs on every call. If the tag does not match or parsing fails, the previous
        // value is returned, which starts as false.
        this.parserDescriptor();
        return hasDsiDii;
    }

}
