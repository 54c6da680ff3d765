/*
 * Decodes a tag 0x4B descriptor into a list of time-shifted service triplets. The getter creates
 * the list and then runs the parse, which appends one SrvcInfo per 6-byte entry. Because the list
 * is non-null afterwards, later calls return the same cached list without parsing again.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NVOD_reference_descriptor extends Descriptor {
    private static final String TAG = NVOD_reference_descriptor.class.getSimpleName();
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x4B;


    /**
     * List of time shifted sevices.
     */
    private List<SrvcInfo> time_shifted_services = null;

    /**
     * REFER descriptor_length in the table.
     */
    private int descriptor_length = -1;

    /**
     * Offset within the entry area, counted from just after the tag and length bytes.
     */
    private int index = 0;

    // 构造函数
    public NVOD_reference_descriptor(byte[] data) {
        super(data);
    }

    /**
     * 解析描述符,生成时移服务列表
     */
    private void parserDescriptor() {

        byte tag = this.get_descriptor_tag();
        try {
            if ((tag & 0xff) == DESCRIPTOR_TAG) {
                byte[] data = this.getData();
                if(data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    descriptor_length = (0x0ff & data[1]);
                    while (true) {
                        // The loop stops when fewer than 6 entry bytes remain, so a trailing
                        // partial entry is ignored. With descriptor length 12, entries start at
                        // bytes 2 and 8, and the loop ends when index reaches 12.
                        if (descriptor_length - index < 6) break;
                        SrvcInfo si = new SrvcInfo();
                        // Each 16-bit field is big-endian: the high byte is shifted left 8 and
                        // OR-ed with the low byte, so 0x12 0x34 gives 0x1234.
                        si.transport_stream_id = ((0xff & data[index + 2]) << 8) & 0xff00 | (0x00ff & data[index + 3]);
                        si.original_network_id = ((0xff & data[index + 4]) << 8) & 0xff00 | (0x00ff & data[index + 5]);
                        si.service_id = ((0xff & data[index + 6]) << 8) & 0xff00 | (0x00ff & data[index + 7]);
                        // Appends to the list that getTimeShiftedSrvcs creates before parsing. A
                        // wrong tag or an exception leaves an empty or partial list, and that list
                        // stays cached.
                        this.time_shifted_services.add(si);
                        index += 6;
                    }
                }
            }
        }catch(Exception e){
            Log.i(TAG, "parser descriptor data error");
            e.printStackTrace();
        }
    }

    /**
     * 获取当前NVOD服务对应的时移服务列表信息
     * @return The list of time shifted services.
     */
    public List<SrvcInfo> getTimeShiftedSrvcs() {
        if (time_shifted_services == null) {
            time_shifted_services = new ArrayList<SrvcInfo>();
            this.parserDescriptor();
        }

        return time_shifted_services;
    }

    /**
     * 代表一个标准的时移服务数据对象
     */
    public class SrvcInfo {
        /**
         * The transport_stream_id of the service.
         */
        public int transport_stream_id;

        /**
         * The original_network_id of the service.
         */
        public int original_network_id;

        /**
         * The service_id of the service descripter.
         */
        public int service_id;
    }
}
