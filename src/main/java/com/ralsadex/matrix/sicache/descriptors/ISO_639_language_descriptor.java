/*
 * Decodes the language entries of a tag 0x0A descriptor into an array of nodes, each with a
 * three-letter language code and an audio type byte. The parse runs on every getter call and its
 * result is not cached.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Add language information for the user interface
 * to present the user to select from.
 */
public  class ISO_639_language_descriptor extends Descriptor {

    public  static final int AUDIO_TYPE_CLENA_EFFECTS            =   0x01;
    public  static final int AUDIO_TYPE_HEARING_IMPAIRED       =   0x02;
    public  static final int AUDIO_TYPE_VISUAL_IMPAIRED_COMMENTARY = 0x03;
    public  static final String  LANGUAGE_CHINESE          =   "chi";
    public  static final String  LANGUAGE_ZHONGGUO        =   "zho";
    public  static final String  LANGUAGE_ENGLISH               =   "eng";

    /**
     * The descriptor_tag of this descriptor.
     */
    public  static final int DESCRIPTOR_TAG  = 0x0A;

    public ISO_639_language_descriptor(byte[] data) {
        super(data);
    }

    /**
     * 描述当前service的音轨数量以及音轨类型
     */
    public class ISO_639_language_Node {
        /**
         * ISO 639-2语言代码
         */
        public String language_code;
        /**
         * 音轨的类型
         */
        public  int audio_type;
    }

    /**
     * 获取当前service中音轨的相关信息
     */
    public ISO_639_language_Node[] getISO_639_language_descriptor() {

        ISO_639_language_Node[] ret = null;
        byte tag = this.get_descriptor_tag();
        // A different tag gives null instead of an empty array.
        if (tag != DESCRIPTOR_TAG) return  ret ;
        byte[] data = this.getData();
        int len = this.get_descriptor_length();
        // j starts at 2 to skip the tag and length bytes, and each entry takes 4 bytes: three code
        // characters, then one audio type byte. For descriptor length 8 two nodes are read, with
        // codes at bytes 2–4 and 6–8 and types at bytes 5 and 9.
        int j = 2;
        ret = new ISO_639_language_Node[len / 4];

        try {

            // US-ASCII decoding yields one char per byte, so j points at the same position in both
            // chr and data.
            char[] chr = new String(data, StandardCharsets.US_ASCII).toCharArray();

            for (int i = 0; i < len / 4; i++) {
                ISO_639_language_Node node = new ISO_639_language_Node();
                node.language_code = String.valueOf(chr, j, 3);
                node.audio_type = data[j + 3] & 0xFF;
                ret[i] = node;
                j += 4;
            }
        } catch(Exception e){
            // If data is shorter than its length byte claims, the loop stops early and the array
            // is returned with its remaining slots null.
            Log.i("ISO_639_language_descriptor","get ISO_639_language_descriptor failed!");
            e.printStackTrace();
        }
        return ret;
    }
}
