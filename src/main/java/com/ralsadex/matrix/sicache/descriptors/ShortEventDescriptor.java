/*
 * Decodes a short event descriptor eagerly in its constructor into a language code, an event name
 * and a description text. The getters then return these fields unchanged.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.config.SiCacheConfig;

public class ShortEventDescriptor extends Descriptor {
    /*
     * short_event_descriptor(){ descriptor_tag 8; descriptor_length 8;
     * ISO_639_2_language_code 24; event_name_length 8; for(i=0; i<event_name_length; i+
     * +) event_name_char 8; text_length 8; for(i=0; i<text_length; i++) text
     * 8 }
     */
    public static final int DESCRIPTOR_TAG = 0x4D;
    private static final String TAG = "ShortEventDescriptor";

    /**
     * Fields that an early return leaves unset stay null. name and text become empty strings only
     * once the text-length byte is known to exist.
     */
    private String languageCode, name, text;

    public ShortEventDescriptor(byte[] data) {
        super(data);
        unpack();
    }

    private void unpack() {

        if (this.get_descriptor_tag() != DESCRIPTOR_TAG || this.get_descriptor_length() < 1) {
            Log.e(TAG, "invalid tag, tag=" + get_descriptor_tag() + ",len=" + get_descriptor_length());
            return;
        }

        byte[] d = this.getData();
        // The checks come in steps: 5 bytes for the language code, 6 for the name length, then
        // room for the name plus the text-length byte. A failed check keeps whatever was set
        // before it.
        if (d.length < 5) {
            Log.e(TAG, "invalid tag, 1tag=" + get_descriptor_tag() + ",d.len=" + d.length);
            return;
        }

        char[] lancode = { (char) d[2], (char) d[3], (char) d[4] };
        languageCode = String.valueOf(lancode);

        if (d.length < 6) {
            Log.e(TAG, "invalid tag, 2tag=" + get_descriptor_tag() + ",d.len=" + d.length);
            return;
        }

        int eventNameLen = d[5] & 0xff;
        if (d.length < 6 + eventNameLen + 1) {
            Log.e(TAG, "invalid tag, tag=" + get_descriptor_tag() + ",d.len=" + d.length);
            return;
        }

        // The text-length byte follows the name, so with a 4-byte name it sits at index 10 and the
        // text starts at 11.
        int txtLenIdx = 5 + 1 + eventNameLen, txtLen = d[txtLenIdx] & 0xff;
        SiCacheConfig.print(true, 1, TAG, String.format("eventNameLen=%d,textLen=%d", eventNameLen, txtLen));

        name = "";
        text = "";

        // Chinese language codes go through the shared table text decoder, and its exceptions are
        // caught, leaving the empty defaults. Other codes decode the bytes with the platform
        // default charset.
        if (languageCode.equalsIgnoreCase("chi") || languageCode.equalsIgnoreCase("zho")) {
            try {
                if (eventNameLen > 0) {
                    name = TableUtil.getBCTextContent(d, 6, eventNameLen);
                }
                if (txtLen > 0) {
                    text = TableUtil.getBCTextContent(d, txtLenIdx + 1, txtLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (eventNameLen > 0)
                name = new String(d, 6, eventNameLen);
            // The text is decoded only when it lies wholly inside the data; otherwise it stays
            // empty.
            if (txtLen > 0 && txtLenIdx + 1 + txtLen <= d.length)
                text = new String(d, txtLenIdx + 1, txtLen);
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
