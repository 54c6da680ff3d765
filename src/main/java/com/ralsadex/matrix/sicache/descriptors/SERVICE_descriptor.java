package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;

public class SERVICE_descriptor extends Descriptor {
    private static final String TAG = "SERVICE_descriptor";
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x48;

    /**
     * Type of service.
     */
    private int service_type = -1;

    /**
     * The data of Provider data.
     **/
    private String service_provider_name = null;

    /**
     * The data of Service name.
     **/
    private String service_name = null;

    // constructor
    public SERVICE_descriptor(byte[] data) {
        super(data);
    }

    private void parserDescriptor() {
        byte tag = this.get_descriptor_tag();
        try {
            // 0x48 fits in a signed byte, so comparing the raw tag works.
            if (tag == DESCRIPTOR_TAG) {
                byte[] data = this.getData();
                if (data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    // extract value of provider_name_length and service_name_length
                    // from the descriptor.
                    // void service_descriptor (){
                    // descriptor_tag 8;
                    // descriptor_length 8;
                    // sevice_type 8;
                    // service_provider_name_length 8;
                    // for (i=0; i<N; i++) service_provider_name_char 8;
                    // service_name_length 8;
                    // for(i=0; i<M; i++) service_name_char 8
                    // }
                    int proIdx = 4, proLen = (0x0ff & data[3]);
                    // The service name length byte follows the provider name. With proLen 3 it
                    // sits at offset 7, and the name starts at 8.
                    int serIdx = 4 + proLen + 1, serLen = (0x0ff & data[4 + proLen]);
                    Log.i(TAG, String.format("proIdx=%d,proLen=%d,serIdx=%d,serLen=%d", 4, proLen, serIdx, serLen));

                    // service_type stays -1 if an exception comes before this line, so
                    // getServiceType parses again on its next call.
                    service_type = data[2] & 0xff;

                    // A zero-length name is left null, so its getter parses again on every call.
                    if (proLen > 0)
                        service_provider_name = TableUtil.getBCTextContent(data, 4, proLen);
                    if (serLen > 0)
                        service_name = TableUtil.getBCTextContent(data, serIdx, serLen);
                    Log.i(TAG, String.format("proName=%s,serName=%s", service_provider_name, service_name));
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parser descriptor data error");
            e.printStackTrace();
        }
    }

    /**
     * 获取当前service的运营厂商的名称
     * 
     * @return the service provider name
     */
    public String getProviderName() {
        if (service_provider_name == null)
            this.parserDescriptor();
        return service_provider_name;
    }

    /**
     * 获取当前service的service名称
     * 
     * @return the service's name
     */
    public String getServiceName() {
        if (service_name == null)
            this.parserDescriptor();
        return service_name;
    }

    /**
     * 获取当前service的service类型
     * 
     * @return the service's type
     */
    public int getServiceType() {
        if (-1 == service_type)
            this.parserDescriptor();
        return service_type;
    }
}
