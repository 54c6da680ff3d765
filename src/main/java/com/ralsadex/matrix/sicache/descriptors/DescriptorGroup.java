/*
 * Splits a raw descriptor loop into length-delimited descriptors when the object is built. Each
 * one is stored as a base Descriptor in a map keyed by its unsigned tag byte, and typed objects
 * are rebuilt from the stored bytes on lookup. The constructor keeps the raw array and parses it
 * at once. The two find methods re-wrap each stored descriptor into a subclass chosen by tag,
 * while getDescriptorByIndex returns the first stored base object. Parcelling carries only the raw
 * bytes, so the receiving side repeats the same parse to rebuild the map.
 */
package com.ralsadex.matrix.sicache.descriptors;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DescriptorGroup holds a descriptor loop and keeps its descriptors grouped by tag.
 * */
public class DescriptorGroup implements Parcelable {
    private static final String TAG = DescriptorGroup.class.getSimpleName();
    /**
     * All the Descriptors
     * */
    private Map<Integer, List<Descriptor>> allDescriptors = new HashMap<Integer, List<Descriptor>>();
    /**
     * Raw loop bytes as passed in, kept so writeToParcel can send them, since the map itself is
     * never parcelled.
     */
    private byte[] desGroup = null;

    /**
     * The array is stored by reference and parsed immediately. A null array makes the parse throw
     * inside its outer try, which leaves the map empty.
     */
    public DescriptorGroup(byte[] data) {
        desGroup = data;
        this.generateTagsInfo(data);
    }

    /**
     * parse all descriptors in data. When the length of all descriptors recorded
     * is reached to the end of the data,finished the parse.Trailing data that does
     * not hold a whole descriptor will be ignored.
     *
     * @param data All the descriptors and the data need to parse all descriptors.
     * */
    private void generateTagsInfo(byte[] data) {
        try {
            int surplus = data.length, offset = 0;

            // The loop stops once two or fewer bytes remain. For a 7-byte loop holding one
            // descriptor with length byte 3, the first pass consumes 5 bytes and the leftover 2
            // end the loop unparsed.
            while (surplus > 2) {
                // Both header bytes are masked to 0–255. len is the full descriptor size including
                // the two header bytes, so a length byte of 0x03 gives len 5.
                int tag = data[offset] & 0xff,len =(0x0ff & data[offset + 1]) +2;

                // A descriptor whose declared size runs past the end of the data ends parsing, and
                // everything from that point on is dropped.
                if (len > surplus) {
                    break;
                }

                // Each descriptor gets its own copy of exactly len bytes, tag and length included,
                // and the typed subclasses later read that copy from offset 0.
                byte[] d = new byte[len];
                System.arraycopy(data, offset, d, 0, d.length);

                Descriptor descriptor = null;
                // Construction failures are caught per descriptor. One bad entry is skipped, the
                // offset still advances past it, and later ones are parsed.
                try {
                    descriptor = new Descriptor(d);
                    // Descriptors sharing a tag are kept in arrival order in one list. A list is
                    // created only right before its first add, so a stored list is never empty.
                    List<Descriptor> dis = allDescriptors.get(tag);

                    if (dis == null) {
                        dis = new ArrayList<Descriptor>();
                        allDescriptors.put(tag, dis);
                    }

                    dis.add(descriptor);

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                offset += d.length;
                surplus -= d.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return the first descriptor stored under the given key of the allDescriptors.
     * @param index The specified key.
     *
     * @return {@link com.ralsadex.matrix.sicache.descriptors.Descriptor Descriptor} return the specified descriptor.
     * */
    public Descriptor getDescriptorByIndex(int index){
        // The parameter is a tag key, not a position. The method returns the first descriptor
        // stored under that tag as a plain Descriptor, or null when the group is empty or the tag
        // is absent.
        Descriptor des = null;

        if (allDescriptors == null || allDescriptors.size() == 0) {
            return null;
        } else {
            List<Descriptor> dtList = null;
            try{
                dtList = allDescriptors.get(index);
            }catch (Exception e){
                Log.e(TAG,"out of index");
                e.printStackTrace();
            }
            // get(0) cannot fail here because every stored list holds at least one entry.
            des = dtList == null ? null : dtList.get(0);
        }
        return des;
    }

    /**
     * return the descriptor of given tag.
     * @param tag The descriptor tag to find the special descriptor.
     *
     * @return {@link com.ralsadex.matrix.sicache.descriptors.Descriptor Descriptor[]} return the array of the descriptor.
     * */
    public Descriptor[] findDescriptorByTag(int tag) {
        // Returns null, not an empty array, when the group is empty, the tag is absent or every
        // re-wrap fails.
        Descriptor[] des = null;

        if (allDescriptors == null || allDescriptors.size() == 0) {
            return null;
        } else {
            List<Descriptor> dtList = allDescriptors.get(tag);
            if (dtList == null || dtList.size() == 0) {
                return null;
            }

            // Each stored base descriptor is rebuilt from its raw bytes, so every call creates new
            // objects and the map's contents are left as they were.
            List<Descriptor> oneTag = new ArrayList<Descriptor>();

            for (Descriptor d : dtList) {
                try {
                    if (tag == (d.get_descriptor_tag() & 0xff)) {
                        Descriptor des2 = null;
                        // Tags without a case fall back to a new base Descriptor. Tag 9 is built
                        // as CA_descriptor here, while findAppDescriptorByTag builds the same tag
                        // value as an HTML application location descriptor, so the method the
                        // caller picks decides the type.
                        switch (tag) {
                            case 9:
                                des2 = new CA_descriptor(d.getData());
                                break;
                            case ServiceListDescriptor.DESCRIPTOR_TAG:
                                des2 = new ServiceListDescriptor(d.getData());
                                break;
                            case NVOD_reference_descriptor.DESCRIPTOR_TAG:
                                des2 = new NVOD_reference_descriptor(d.getData());
                                break;
                            case Network_name_descriptor.DESCRIPTOR_TAG:
                                des2 = new Network_name_descriptor(d.getData());
                                break;
                            case ShortEventDescriptor.DESCRIPTOR_TAG:
                                des2 = new ShortEventDescriptor(d.getData());
                                break;
                            case 68:
                                des2 = new CABLE_DELIVERY_SYSTEM_descriptor(d.getData());
                                break;
                            case Have_DSIDII_table_descriptor.DESCRIPTOR_TAG:
                                des2 = new Have_DSIDII_table_descriptor(d.getData());
                                break;
                            case SERVICE_descriptor.DESCRIPTOR_TAG:
                                des2 = new SERVICE_descriptor(d.getData());
                                break;
                            case 76:
                                des2 = new Time_shifted_service_descriptor(d.getData());
                                break;
                            case 79:
                                des2 = new Time_Shifted_Event_Descriptor(d.getData());
                                break;
                            case Stream_identifier_descriptor.DESCRIPTOR_TAG:
                                des2 = new Stream_identifier_descriptor(d.getData());
                                break;
                            case 84:
                                des2 = new Content_Descriptor(d.getData());
                                break;
                            case 71:
                                des2 = new BouquetNameDescriptor(d.getData());
                                break;
                            case NoEntitleSrvInfoDescriptor.DESCRIPTOR_TAG:
                                des2 = new NoEntitleSrvInfoDescriptor(d.getData());
                                break;
                            default:
                                des2 = new Descriptor(d.getData());
                                break;
                        }
                        oneTag.add(des2);
                    }
                } catch (Exception e) {
                    // A subclass constructor that throws removes only that descriptor from the
                    // result.
                    e.printStackTrace();
                }
            }

            if (oneTag.size() > 0) {
                des = oneTag.toArray(new Descriptor[0]);
            }
        }

        return des;
    }

    /**
     * return the descriptor of given tag.
     * @param tag The application descriptor tag to find the special descriptor.
     *
     * @return {@link com.ralsadex.matrix.sicache.descriptors.Descriptor Descriptor[]} return the array of the descriptor.
     * */
    public Descriptor[] findAppDescriptorByTag(int tag) {
        // Does the same lookup with an application tag table in which only the HTML application
        // location tag gets a subclass. Unlike findDescriptorByTag, an exception from a
        // constructor here is not caught and reaches the caller.
        Descriptor[] des = null;

        if (allDescriptors == null || allDescriptors.size() == 0) {
            return null;
        } else {
            List<Descriptor> dtList = allDescriptors.get(tag);
            if (dtList == null || dtList.size() == 0) {
                return null;
            }

            List<Descriptor> oneTag = new ArrayList<Descriptor>();

            for (Descriptor d : dtList) {
                if (tag == (d.get_descriptor_tag() & 0xff)) {
                    Descriptor des2 = null;
                    switch (tag) {
                        case Dvb_html_application_location_descriptor.DESCRIPTOR_TAG: {
                            des2 = new Dvb_html_application_location_descriptor(d.getData());
                            break;
                        }
                        default: {
                            des2 = new Descriptor(d.getData());
                        }
                    }
                    oneTag.add(des2);
                }
            }

            if (oneTag.size() > 0) {
                des = oneTag.toArray(new Descriptor[0]);
            }
        }
        return des;
    }



    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only the raw loop bytes are written, and createFromParcel reads them back with
        // createByteArray.
        dest.writeByteArray(desGroup);
    }

    /** Creator */
    public static final Parcelable.Creator<DescriptorGroup> CREATOR = new Parcelable.Creator<DescriptorGroup>() {

        public DescriptorGroup createFromParcel(Parcel source) {
            // Passing the bytes back through the constructor re-parses them and rebuilds the tag
            // map.
            byte[] array = source.createByteArray();
            DescriptorGroup g = new DescriptorGroup(array);
            return g;
        }

        public DescriptorGroup[] newArray(int size) {
            return null;
        }

    };
}
