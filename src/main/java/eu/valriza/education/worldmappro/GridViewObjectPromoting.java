package eu.valriza.education.worldmappro;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the four int fields are parcelled; the icon is null after a round trip.
 */
public  class GridViewObjectPromoting implements Parcelable {
	
	int gwo_index;
	int gwo_name;
	int gwo_drawable;

	int gwo_package;	
	
	Drawable gwo_d_icon;

	public GridViewObjectPromoting(			
			int i_index, 
			int i_name,
			int i_drawable,
			int i_package,
			Drawable d_icon
	){
		gwo_index = i_index;
		gwo_name = i_name;
		gwo_drawable = i_drawable;
		gwo_package = i_package;
		gwo_d_icon = d_icon;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		return AppMethods.IntToStr(gwo_index);
	}
	@Override	
	public void writeToParcel(Parcel out, int flags) {
		// Order here must match the reads in the Parcel constructor.
		out.writeInt(gwo_index);
		out.writeInt(gwo_name);
		out.writeInt(gwo_drawable);
		out.writeInt(gwo_package);
	}	
	// You have to provide a public static final field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface. 
	// The function of this object is to create the class from a Parcel. 
	// Any class implementing Parecelable must also have a static field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface.
	public static final Parcelable.Creator<GridViewObjectPromoting> CREATOR = new Parcelable.Creator<GridViewObjectPromoting>() {
		public GridViewObjectPromoting createFromParcel(Parcel in) {
			return new GridViewObjectPromoting(in);
		}
		public GridViewObjectPromoting[] newArray(int size) {
			return new GridViewObjectPromoting[size];
		}
	};
	// Implement a private constructor that takes a Parcel as a parameter:
	private GridViewObjectPromoting(Parcel in) {
		gwo_index = in.readInt();
		gwo_name = in.readInt();
		gwo_drawable = in.readInt();
		gwo_package = in.readInt();
	}
}
