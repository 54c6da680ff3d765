/*
 * Decodes the service IDs of a tag 0x41 descriptor into a list of integers, which is cleared and
 * refilled on every getter call.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ServiceListDescriptor extends Descriptor {
    private static final String TAG = ServiceListDescriptor.class.getSimpleName();
    // The descriptor_tag is 0x41
    public static final int DESCRIPTOR_TAG = 0x41;

    /**
     * List to store all the services this descriptor contains.
     * Value is integer.
     */
    private List<Integer> service_id_list = null;

    // constructor
    public ServiceListDescriptor(byte[] data) {
        super(data);
        // The list is created up front so the getter never returns null, even when the tag does
        // not match and parsing does nothing.
        service_id_list = new ArrayList<Integer>();
    }

    /**
     * 解析描述符
     */
    private void parserDescriptor() {
        byte tag = this.get_descriptor_tag();
        try {
            if (tag == DESCRIPTOR_TAG) {
                byte[] data = this.getData();
                if (data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    // Clearing first stops repeated getter calls from adding duplicates. The same
                    // list instance is returned each time, so any earlier reference sees the
                    // refilled contents.
                    service_id_list.clear();
                    int index = 0;
                    int descriptor_length = (0x0ff & data[1]);
                    Log.i(TAG, "descriptor_length="+descriptor_length);
                    // Each entry is 3 bytes: a 16-bit service ID, then one byte that is not read.
                    // Length 6 gives two IDs, from bytes 2–3 and 5–6, and a remainder under 3
                    // bytes is dropped by the integer division.
                    for (int i = 0; i < descriptor_length / 3; i++) {
                        int sevice_id = (((0xff & data[index + 2]) << 8)) | (0x00ff & data[index + 3]);
                        Log.i(TAG, "sevice_id="+sevice_id);
                        service_id_list.add(sevice_id);
                        index =index+3;
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parser descriptor data error");
            e.printStackTrace();
        }
    }

    /**
     * 返回列表内容.
     * @return the list of id.
     */
    public List<Integer> getServiceIdList() {
        this.parserDescriptor();
        return service_id_list;
    }
}
