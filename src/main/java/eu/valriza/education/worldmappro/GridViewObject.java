package eu.valriza.education.worldmappro;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The icon is not parcelled; after a round trip it is null and must be loaded again from the
 * drawable ids.
 */
public  class GridViewObject implements Parcelable {
	
	int gwo_i_index;
	int gwo_i_status;
	int gwo_i_00_id_self;
	int gwo_i_01_id_menu_next;
	int gwo_i_02_item_mode;
	int gwo_i_03_name;
	int gwo_i_04_drawable_small;
	int gwo_i_05_drawable_big;	
	int gwo_i_06_sound;
	int gwo_i_07_favorite;
	int gwo_i_08_body;
	Drawable gwo_d_icon;

	public GridViewObject(
			int i_index, 
			int i_status,
			int i_id_self,
			int i_id_menu_next,
			int i_item_mode,
			int i_name,
			int i_drawable_small,
			int i_drawable_big,
			int i_sound,
			int i_favorite,
			int i_body,
			Drawable d_icon
	){
		gwo_i_index = i_index;
		gwo_i_status = i_status;
		gwo_i_00_id_self = i_id_self;
		gwo_i_01_id_menu_next = i_id_menu_next;
		gwo_i_02_item_mode = i_item_mode;
		gwo_i_03_name = i_name;
		gwo_i_04_drawable_small = i_drawable_small;
		gwo_i_05_drawable_big = i_drawable_big;
		gwo_i_06_sound = i_sound;
		gwo_i_07_favorite = i_favorite;
		gwo_i_08_body = i_body;		
		gwo_d_icon = d_icon;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		// The index, not a name, is the string form, so list adapters show the index unless they
		// render the item themselves.
		return AppMethods.IntToStr(gwo_i_index);
	}
	@Override	
	public void writeToParcel(Parcel out, int flags) {
		// Eleven ints in fixed order, matched one to one by the Parcel constructor below.
		out.writeInt(gwo_i_index);
		out.writeInt(gwo_i_status);
		out.writeInt(gwo_i_00_id_self);
		out.writeInt(gwo_i_01_id_menu_next);
		out.writeInt(gwo_i_02_item_mode);
		out.writeInt(gwo_i_03_name);
		out.writeInt(gwo_i_04_drawable_small);
		out.writeInt(gwo_i_05_drawable_big);		
		out.writeInt(gwo_i_06_sound);
		out.writeInt(gwo_i_07_favorite);
		out.writeInt(gwo_i_08_body);		
	}	
	// You have to provide a public static final field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface. 
	// The function of this object is to create the class from a Parcel. 
	// Any class implementing Parecelable must also have a static field called CREATOR, 
	// which is an object implementing the Parcelable.Creator interface.
	public static final Parcelable.Creator<GridViewObject> CREATOR = new Parcelable.Creator<GridViewObject>() {
		public GridViewObject createFromParcel(Parcel in) {
			return new GridViewObject(in);
		}
		public GridViewObject[] newArray(int size) {
			return new GridViewObject[size];
		}
	};
	// Implement a private constructor that takes a Parcel as a parameter:
	private GridViewObject(Parcel in) {
		gwo_i_index = in.readInt();
		gwo_i_status = in.readInt();
		gwo_i_00_id_self = in.readInt();
		gwo_i_01_id_menu_next = in.readInt();
		gwo_i_02_item_mode = in.readInt();
		gwo_i_03_name = in.readInt();
		gwo_i_04_drawable_small = in.readInt();
		gwo_i_05_drawable_big = in.readInt();		
		gwo_i_06_sound = in.readInt();
		gwo_i_07_favorite = in.readInt();
		gwo_i_08_body = in.readInt();		
	}
}
