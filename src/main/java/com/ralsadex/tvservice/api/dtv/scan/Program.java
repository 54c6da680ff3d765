/*
 * Carries one program found while scanning a transport stream: its transponder settings, PMT
 * stream PIDs and types, and SDT service details, all held in public fields. The class implements
 * Parcelable so a Program can be passed across process boundaries. writeToParcel and CREATOR must
 * keep the same field order, which differs from the order the fields are declared in.
 */
package com.ralsadex.tvservice.api.dtv.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Scanner parsed from TS stream program information.
 */
public class Program  implements Parcelable {
	/**
	 * A value of -1 marks a numeric field that has not been filled in yet.
	 */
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

	public Program() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeInt(pmt_pid);
		parcel.writeInt(pmt_audio_pid);
		parcel.writeInt(pmt_audio_type);
		parcel.writeInt(pmt_video_pid);
		parcel.writeInt(pmt_video_type);
		parcel.writeInt(pmt_PCR_PID);
		// A Parcel has no boolean slot here, so the flag is written as 1 or 0; the reader treats
		// only 1 as true.
		parcel.writeInt(sdt_free_CA_mode?1:0);
		parcel.writeInt(service_id);
		parcel.writeInt(sdt_service_type);
		parcel.writeString(sdt_service_name);
		parcel.writeInt(tp_frequency);
		parcel.writeInt(tp_symbolRate);
		parcel.writeInt(tp_modulationMode);
	}

	/**
	 * Fields are read back in exactly the order writeToParcel wrote them, so a new field must be
	 * added at the same position in both methods.
	 */
	public static Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
		@Override
		public Program createFromParcel(Parcel source) {
			Program prog = new Program();
			prog.pmt_pid = source.readInt();
			prog.pmt_audio_pid = source.readInt();
			prog.pmt_audio_type = source.readInt();
			prog.pmt_video_pid = source.readInt();
			prog.pmt_video_type = source.readInt();
			prog.pmt_PCR_PID = source.readInt();
			prog.sdt_free_CA_mode=(source.readInt()==1);
			prog.service_id=source.readInt();
			prog.sdt_service_type=source.readInt();
			prog.sdt_service_name=source.readString();
			prog.tp_frequency=source.readInt();
			prog.tp_symbolRate=source.readInt();
			prog.tp_modulationMode=source.readInt();

			return prog;
		}

		@Override
		public Program[] newArray(int size) {
			return new Program[size];
		}
	};
}
