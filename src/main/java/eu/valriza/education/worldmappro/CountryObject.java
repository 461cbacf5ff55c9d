package eu.valriza.education.worldmappro;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The icon is not written to the parcel, so an instance read back from a parcel has a null icon.
 */
public  class CountryObject implements Parcelable {
	int co_i_Index_MainMenu; 
	int co_i_Index_Unique; 
	String co_s_Name;
	int co_i_Index;
	String co_s_Continent;
	int co_i_Flags;
	int co_i_Sound;	
	int co_i_Status;
	int co_i_Body;
	Drawable co_d_Icon;
	long co_l_Area;
	long co_l_Population;

	public CountryObject(
		int i_Index_Unique,
		int i_Index_MainMenu,		
		String s_Name,
		int i_Index,
		String s_Continent,
		int i_Flags,
		int i_Sound,
		int i_Status,
		int i_Body,
		Drawable d_Icon,
		long l_Area,
		long l_Population
	){
		co_i_Index_MainMenu = i_Index_MainMenu;
		co_i_Index_Unique = i_Index_Unique;
		co_s_Name = s_Name;
		co_i_Index = i_Index;
		co_s_Continent = s_Continent;
		co_i_Flags = i_Flags;
		co_i_Sound = i_Sound;
		co_i_Status = i_Status;
		co_i_Body = i_Body;
		co_d_Icon = d_Icon;
		co_l_Area = l_Area;
		co_l_Population = l_Population;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		return co_s_Name;
	}
	@Override	
	public void writeToParcel(Parcel out, int flags) {
		// The order of writes must match the reads in the Parcel constructor exactly, field for
		// field and type for type.
		out.writeInt(co_i_Index_MainMenu);
		out.writeInt(co_i_Index_Unique);		
		out.writeString(co_s_Name);
		out.writeInt(co_i_Index);
		out.writeString(co_s_Continent);		
		out.writeInt(co_i_Flags);
		out.writeInt(co_i_Sound);
		out.writeInt(co_i_Status);
		out.writeInt(co_i_Body);
		out.writeLong(co_l_Area);
		out.writeLong(co_l_Population);		
	}	
	// You have to provide a public static final field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface. 
	// The function of this object is to create the class from a Parcel. 
	// Any class implementing Parecelable must also have a static field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface.
	public static final Parcelable.Creator<CountryObject> CREATOR = new Parcelable.Creator<CountryObject>() {
		public CountryObject createFromParcel(Parcel in) {
			return new CountryObject(in);
		}
		public CountryObject[] newArray(int size) {
			return new CountryObject[size];
		}
	};
	// Implement a private constructor that takes a Parcel as a parameter:
	private CountryObject(Parcel in) {
		co_i_Index_MainMenu = in.readInt();
		co_i_Index_Unique = in.readInt();		
		co_s_Name = in.readString();
		co_i_Index = in.readInt();
		co_s_Continent = in.readString();
		co_i_Flags = in.readInt();
		co_i_Sound = in.readInt();
		co_i_Status = in.readInt();
		co_i_Body = in.readInt();
		co_l_Area = in.readLong();
		co_l_Population = in.readLong();
	}
}
