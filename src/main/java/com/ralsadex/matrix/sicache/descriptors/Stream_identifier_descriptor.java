package com.ralsadex.matrix.sicache.descriptors;

import android.util.Log;

import com.ralsadex.matrix.sections.util.TableUtil;

/**
 * Carries the component tag of a stream.
 */
public class Stream_identifier_descriptor extends Descriptor {
    private static final String TAG = Stream_identifier_descriptor.class.getSimpleName();
    /**
     * The descriptor_tag of this descriptor.
     */
    public static final int DESCRIPTOR_TAG = 0x52;

    /**
     * Component_tag of the stream.
     */
    private int componentTag = -1;

    //constructor
    public Stream_identifier_descriptor(byte[] data) {
        super(data);
    }

    /**
     * Parse the component tag from the descriptor data.
     */
    private void parserDescriptor() {
        byte tag = this.get_descriptor_tag();
        // 0x52 fits in a signed byte, so comparing the raw tag works.
        if (tag == DESCRIPTOR_TAG) {

            try {
                byte[] data = this.getData();
                if(data == null) {
                    Log.i(TAG, "parser descriptor data is null");
                } else {
                    // The component tag is the single byte right after the two header bytes.
                    componentTag = TableUtil.get1ByteInt(data, 2);
                }
            }catch(Exception e){
                Log.i(TAG, "parser descriptor data error");
                e.printStackTrace();
            }
        }

    }

    /**
     * Get the value of the Component_tag.
     * @return the value of Component_tag
     */
    public int getComponentTag() {
        // -1 means not yet parsed. A failed parse keeps -1, so the next call tries again.
        if(componentTag == -1)
            this.parserDescriptor();
        return componentTag;
    }
}
