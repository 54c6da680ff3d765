/*
 * Holds one service found by a scan: transponder tuning values, PMT stream PIDs and types, and SDT
 * service details. It is Parcelable so arrays of it can cross the binder, as
 * IRemoteScanEvent.getPrograms does. Numeric fields stay -1 until set. writeToParcel and CREATOR
 * must read and write the fields in exactly the same order, which differs from the declaration
 * order, so a new field has to be appended at the same place in both.
 */
package com.ralsadex.matrix.scan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Program implements Parcelable {
    public int tp_frequency = -1;
    public int tp_symbolRate = -1;
    public int tp_modulationMode = -1;

    public int service_id = -1;

    public int pmt_pid = -1;

    public int pmt_audio_pid = -1;
    public int pmt_audio_type = -1;

    public int pmt_video_pid = -1;
    public int pmt_video_type = -1;
    public int pmt_PCR_PID = -1;

    public boolean sdt_free_CA_mode = false;
    public int sdt_service_type = -1;
    public String sdt_service_name = "";


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pmt_pid);

        dest.writeInt(pmt_audio_pid);
        dest.writeInt(pmt_audio_type);

        dest.writeInt(pmt_video_pid);
        dest.writeInt(pmt_video_type);
        dest.writeInt(pmt_PCR_PID);

        // The boolean travels as an int, 1 for true; CREATOR reads any other value back as false.
        dest.writeInt(sdt_free_CA_mode ? 1 : 0);

        dest.writeInt(service_id);
        dest.writeInt(sdt_service_type);

        // Parcel.writeString accepts null, and readString then gives null back rather than the
        // empty default.
        dest.writeString(sdt_service_name);
        dest.writeInt(tp_frequency);
        dest.writeInt(tp_symbolRate);
        dest.writeInt(tp_modulationMode);
    }

    public static Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        // Starts from a default Program and overwrites every field in the order writeToParcel
        // wrote them.
        public Program createFromParcel(Parcel in) {
            Program p = new Program();

            p.pmt_pid = in.readInt();
            p.pmt_audio_pid = in.readInt();
            p.pmt_audio_type = in.readInt();
            p.pmt_video_pid = in.readInt();
            p.pmt_video_type = in.readInt();
            p.pmt_PCR_PID = in.readInt();

            p.sdt_free_CA_mode = (in.readInt() == 1);

            p.service_id = in.readInt();
            p.sdt_service_type = in.readInt();

            p.sdt_service_name = in.readString();
            p.tp_frequency = in.readInt();
            p.tp_symbolRate = in.readInt();
            p.tp_modulationMode = in.readInt();
            return p;
        }

        // Lets Parcel build typed Program arrays of the needed length when unparceling.
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
