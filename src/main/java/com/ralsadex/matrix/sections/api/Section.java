/*
 * Wraps one raw section buffer with the pid it came from and decodes header fields from fixed byte
 * offsets. The table id is byte 0, the syntax flag is the top bit of byte 1, and a 12-bit length
 * spans bytes 1–2. Only when the syntax flag is set are the table id extension, version and
 * section numbers read from bytes 3–7. Sections order by section number and cross processes as a
 * Parcelable written as the pid followed by the byte array.
 */
package com.ralsadex.matrix.sections.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Section implements Parcelable,Comparable<Section>{
	
	public Section(int pid,byte[] data){
		
		// Rejects negative pids and buffers shorter than 4 bytes; the array is stored without
		// copying, so later changes to data show through.
		if(pid<0||data==null){
			throw new IllegalArgumentException("error data");			
		}
		
		if(data.length<4){
			
			throw new IllegalArgumentException(String.format("error data length, pid(%d), len(%d)", pid,data.length));
		}
				
		this._data=data;		
		this._pid=pid;
	}
	
	
	public void printfData() {
		StringBuffer sb = new StringBuffer();		
		for (int i = 0; i < getData().length; i++) {
			sb.append(String.format("0x%02X", getData()[i]));
			sb.append(" ");
			// Breaks the line after every nonzero index divisible by 15.
			if (i != 0 && i % 15 == 0)
				sb.append("\r\n");
		}
		Log.i("Section", "section data = " + sb.toString());
	}
	private byte[] _data;
	
	public byte[] getData(){
		return _data;
	}
	
	private int _pid;
	
	
	public int get_pid(){
		return _pid;		
	}
	
	
	
	public int get_table_id(){
		return (int)_data[0];		
	}
	
	public boolean get_section_syntax_indicator(){
		
		return (this._data[1]&(byte)0x80)!=0;
	}
	
	public int get_section_length(){
		// The low four bits of byte 1 become the high bits, and the 0xF00 mask also discards sign
		// extension; for example, bytes 0xB2 0x34 give 0x234 = 564.
		int length = ((int) (this._data[1] << 8) & 0xF00)
				| (this._data[2] & 0XFF);
		Log.i("section", "the section length is " + length);
		if (length == -1)
			return -1;
		else
			return length;
	}
	
	public int get_table_id_extension() throws IndexOutOfBoundsException{
		// Fields from byte 3 onward exist only when the syntax flag is set; otherwise this logs
		// the bytes and throws.
		if (!this.get_section_syntax_indicator()){
			printfData();
			throw new IndexOutOfBoundsException("section_syntax_indicator = 0");			
		}
		// Big-endian 16-bit value from bytes 3 and 4, so 0x12 0x34 gives 4660.
		return ((int) (((int)this._data[3]) << 8) & 0xFF00) | (this._data[4] & 0xFF);
	}
	
	public short get_version_number() throws IndexOutOfBoundsException{
		if (!this.get_section_syntax_indicator()){
			throw new IndexOutOfBoundsException("section_syntax_indicator = 0");
		}
		// Bits 1–5 of byte 5, in the range 0–31; for example, 0xC3 gives 1.
		return (short)((this._data[5] & (byte) 0x3E) >> 1);
	}
	
	public int get_section_number() throws IndexOutOfBoundsException{
		if (!this.get_section_syntax_indicator()){
			throw new IndexOutOfBoundsException("section_syntax_indicator = 0");
		}
		return this._data[6] & 0xff;
	}
	
	public int get_last_section_number() throws IndexOutOfBoundsException{
		if (!this.get_section_syntax_indicator()){
			throw new IndexOutOfBoundsException("section_syntax_indicator = 0");
		}
		return this._data[7] & 0xff;
	}

	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() { 
		@Override
		public Section createFromParcel(Parcel source) {
			int pid = source.readInt();
			byte[] data = source.createByteArray();
			// The constructor validates again, so a parcel with a negative pid or fewer than 4
			// bytes throws IllegalArgumentException here.
			return new Section(pid, data);
		}
		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};
		
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel: pid first, then the byte array.
		dest.writeInt(this._pid);
		dest.writeByteArray(this._data);
		
	}
	@Override
	public int compareTo(Section another) {
		// Orders ascending by section number, and throws IndexOutOfBoundsException if either
		// section has the syntax flag clear.
		return this.get_section_number() > another.get_section_number() ? 1
				: (this.get_section_number() < another
						.get_section_number() ? -1 : 0);
	}
	
	@Override
	public boolean equals(Object o) {
		Section s = (Section) o;
		boolean ca = true;
		try {
			// Sections with the flag set match on pid, table id, extension, section number and
			// version; the length and body bytes are not compared.
			if (s.get_pid() == this.get_pid()
					&& s.get_table_id() == this.get_table_id()
					&& s.get_table_id_extension() == this
							.get_table_id_extension()
					&& s.get_section_number() == this.get_section_number()
					&& s.get_version_number() == this.get_version_number()
					)
				return ca;
			else
				return !ca;
		} catch (Exception e) {
			// Reached when an accessor threw because a syntax flag was clear; then pid, table id
			// and a clear flag on the other section decide the result.
			if (s.get_pid() == this.get_pid()
					&& s.get_table_id() == this.get_table_id()
					&& s.get_section_syntax_indicator() == false)
				return ca;
			else
				return !ca;
		}
	}

}
