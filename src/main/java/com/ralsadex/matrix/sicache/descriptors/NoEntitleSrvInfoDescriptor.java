/*
 * Lazily extracts the text of a tag 0x92 descriptor and decodes it with a charset chosen from its
 * first byte. The getter runs the parse while the text is still null. The parse hands the bytes
 * after the header to the static text decoder.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class NoEntitleSrvInfoDescriptor extends Descriptor {
    private static final String TAG = NoEntitleSrvInfoDescriptor.class.getSimpleName();
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x92;

    /**
     * Text carried by the descriptor.
     */
    private String NoEntitleSrvInfo = null;

    /**
     * REFER descriptor_length in the table.
     */
    private int descriptor_length = -1;

    // constructor
    public NoEntitleSrvInfoDescriptor(byte[] data) {
        super(data);
        Log.i(TAG, "NoEntitleSrvInfoDescriptor");
    }

    public static String getTextContent(byte[] data, int begin, int len) {
        String content = null;
        // Returns null for a length below 1, a negative start, or fewer than len bytes after
        // begin.
        if (len < 1 || begin < 0) {
            Log.e(TAG, "getBCTextContent invalid params");
            return content;
        }

        if (data.length - begin < len) {
            Log.e(TAG, "getBCTextContent invalid params");
            return content;
        }

        int cChar = data[begin] & 0xff;
        Log.i(TAG, String.format("firstchar = 0x%02X", cChar));

        // A first byte below 0x20 selects the charset and is not part of the text.
        if (cChar >= 0x20) {
            Log.i(TAG, "use GBK by default");
            // A first byte of 0x41, for example, decodes all len bytes as GBK, that byte included.
            return new String(data, begin, len, Charset.forName("GBK"));
        }

        String charset = null;
        // Only 0x11 selects UTF-16, and 0x13 and every other value below 0x20 fall back to GBK.
        // Java's UTF-16 decoder reads big-endian unless a byte order mark says otherwise.
        switch(cChar) {
            case 0x11: {
                charset = "UTF-16";
            } break;
            case 0x13: {
                charset = "GBK";
            } break;
            default: {
                charset = "GBK";
            } break;
        }

        try{
            // The selector byte is skipped. For len 5 starting with 0x11, the following 4 bytes
            // are decoded as UTF-16, giving two characters.
            content = new String(data, begin+1, len-1, charset);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            content = null;
        }
        Log.i(TAG, String.format("using charset=%s,value=%s", charset, content));

        return content;
    }

    /**
     * 解析描述符,获取描述符中的文本信息
     */
    private void parserDescriptor() {
        int tag = this.get_descriptor_tag();
        // The mask is needed because 0x92 read as a signed byte is -110, which would never equal
        // 146.
        tag=tag &0xff;
        Log.i(TAG, "NoEntitleSrvInfo tagInteger = " + tag+"  DESCRIPTOR_TAG = "+DESCRIPTOR_TAG );
        if (tag == DESCRIPTOR_TAG) {

            try {
                byte[] data = this.getData();
                if(data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    descriptor_length = (0x0ff & data[1]);
                    NoEntitleSrvInfo = getTextContent(data, 2, descriptor_length);
                    Log.i(TAG, "parser descriptor data NoEntitleSrvInfo:" + NoEntitleSrvInfo);
                }
            }catch(Exception e){
                Log.i(TAG, "parser descriptor data error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Text carried by the descriptor.
     * @return The text in String.
     */
    public String getNoEntitleSrvInfo() {
        // Parsing is retried on every call while the text is null, for example after a wrong tag
        // or an invalid length.
        if(NoEntitleSrvInfo == null)
            this.parserDescriptor();

        return NoEntitleSrvInfo;
    }
}
