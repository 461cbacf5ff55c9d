/*
 * Parcelable holder of fifteen fields of strings, ints and longs. writeToParcel writes them in
 * declaration order, and CREATOR rebuilds an object through the private Parcel constructor, which
 * reads them back in that same order. toString gives rad_s_name, so a list or adapter that shows
 * the object displays that name.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

public  class DataListObject implements Parcelable {
	String rad_s_borderv1;
	String rad_s_borderv2;
	String rad_s_name;
	int rad_i_mode;
	String rad_s_transform;
	int rad_i_array;
	String rad_s_place_name;
	int rad_i_continent;
	long rad_l_area;
	long rad_l_population;
	int rad_ext_i_identifier;
	int rad_ext_i_index_sound;
	int rad_ext_i_index_drawable;
	int rad_ext_i_main_menu;
	String rad_ext_s_title;
	
	/**
	 * The parameters share the field names, so each assignment needs this. to reach the field.
	 */
	public DataListObject(
			String rad_s_borderv1,
			String rad_s_borderv2,			
			String rad_s_name,
			int rad_i_mode,
			String rad_s_transform,
			int rad_i_array,
			String rad_s_place_name,
			int rad_i_continent,
			long rad_l_area,
			long rad_l_population,			
			int rad_ext_i_identifier,
			int rad_ext_i_index_sound,
			int rad_ext_i_index_drawable,
			int rad_ext_i_main_menu,
			String rad_ext_s_title
	){
		this.rad_s_borderv1 = rad_s_borderv1;
		this.rad_s_borderv2 = rad_s_borderv2;
		this.rad_s_name = rad_s_name;
		this.rad_i_mode = rad_i_mode;
		this.rad_s_transform = rad_s_transform;
		this.rad_i_array = rad_i_array;
		this.rad_s_place_name = rad_s_place_name;
		this.rad_i_continent = rad_i_continent;
		this.rad_l_area = rad_l_area;
		this.rad_l_population = rad_l_population;
		this.rad_ext_i_identifier = rad_ext_i_identifier;
		this.rad_ext_i_index_sound = rad_ext_i_index_sound;
		this.rad_ext_i_index_drawable = rad_ext_i_index_drawable;
		this.rad_ext_i_main_menu = rad_ext_i_main_menu;
		this.rad_ext_s_title = rad_ext_s_title;
	}
	@Override
	public int describeContents() {
		// No file descriptors or other special objects are written, so no content flags apply.
		return 0;
	}
	@Override
	public String toString() {
		// Returns null if the name was null.
		return rad_s_name;
	}
	@Override	
	public void writeToParcel(Parcel out, int flags) {
		// A Parcel has no field tags; the order and the write type of each value must exactly
		// match the private constructor. Adding or moving a field on one side only shifts every
		// later read.
		out.writeString(rad_s_borderv1);
		out.writeString(rad_s_borderv2);		
		out.writeString(rad_s_name);
		out.writeInt(rad_i_mode);
		out.writeString(rad_s_transform);		
		out.writeInt(rad_i_array);
		out.writeString(rad_s_place_name);
		out.writeInt(rad_i_continent);
		// Area and population are longs; reading them with readInt would misalign every value
		// after them.
		out.writeLong(rad_l_area);
		out.writeLong(rad_l_population);
		out.writeInt(rad_ext_i_identifier);
		out.writeInt(rad_ext_i_index_sound);
		out.writeInt(rad_ext_i_index_drawable);
		out.writeInt(rad_ext_i_main_menu);
		out.writeString(rad_ext_s_title);
	}	
	// You have to provide a public static final field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface. 
	// The function of this object is to create the class from a Parcel. 
	// Any class implementing Parecelable must also have a static field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface.
	public static final Parcelable.Creator<DataListObject> CREATOR = new Parcelable.Creator<DataListObject>() {
		// Used by Parcel and Bundle to rebuild the object on the receiving side.
		public DataListObject createFromParcel(Parcel in) {
			return new DataListObject(in);
		}
		public DataListObject[] newArray(int size) {
			// Returns an array of nulls of the requested size.
			return new DataListObject[size];
		}
	};
	
	// Implement a private constructor that takes a Parcel as a parameter:
	private DataListObject(Parcel in) {
		// Mirrors writeToParcel step for step: strings with readString, ints with readInt, longs
		// with readLong.
		rad_s_borderv1 = in.readString();
		rad_s_borderv2 = in.readString();		
		rad_s_name = in.readString();
		rad_i_mode = in.readInt();
		rad_s_transform = in.readString();
		rad_i_array = in.readInt();
		rad_s_place_name = in.readString();
		rad_i_continent = in.readInt();
		rad_l_area = in.readLong();
		rad_l_population = in.readLong();
		rad_ext_i_identifier = in.readInt();
		rad_ext_i_index_sound = in.readInt();
		rad_ext_i_index_drawable = in.readInt();
		rad_ext_i_main_menu = in.readInt();
		rad_ext_s_title = in.readString();
	}
}
