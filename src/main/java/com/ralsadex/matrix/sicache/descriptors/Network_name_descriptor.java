/*
 * Lazily decodes the network name text of a tag 0x40 descriptor.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;

public class Network_name_descriptor extends Descriptor {
    private static final String TAG = Network_name_descriptor.class.getSimpleName();
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x40;

    /**
     * Name of the network.
     */
    private String  network_name = null;

    /**
     * REFER descriptor_length in the table.
     */
    private int descriptor_length = -1;

    // constructor
    public Network_name_descriptor(byte[] data) {
        super(data);
    }

    /**
     * 解析描述符
     */
    private void parserDescriptor() {
        byte tag = this.get_descriptor_tag();
        // The signed tag byte can be compared directly because 0x40 lies in a byte's positive
        // range.
        if (tag == DESCRIPTOR_TAG) {

            try {
                byte[] data = this.getData();
                if(data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    descriptor_length = (0x0ff & data[1]);
                    // The text spans descriptor_length bytes starting right after the tag and
                    // length bytes.
                    this.network_name = TableUtil.getBCTextContent(data, 2 ,descriptor_length);
                    Log.i(TAG, "network_name="+this.network_name);
                }
            }catch(Exception e){
                Log.i(TAG, "parser descriptor data error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Name of the network.
     * @return the network name in String.
     */
    public String getNetworkName() {
        // Parsing is retried on every call while the name is still null, as after a tag mismatch
        // or a failed decode.
        if(network_name == null)
            this.parserDescriptor();
        return network_name;
    }
}
