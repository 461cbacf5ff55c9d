/*
 * Pairs a map object's numeric id with its name and passes both through an Android Parcel.
 * contains_draw_points_service returns this id when a hit is found, and toString returns the name.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

public class MapCountryData implements Parcelable  {
    long mr_l_id;
    String mr_s_name;

    public MapCountryData(long l_id, String s_name) {
        this.mr_l_id = l_id;
        this.mr_s_name = s_name;
    }

    /**
     * Reads the id, then the name, matching the order in writeToParcel.
     */
    private MapCountryData(Parcel in) {
        mr_l_id     = in.readLong();
        mr_s_name   = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mr_l_id);
        out.writeString(mr_s_name);
    }

    public static final Creator<MapCountryData> CREATOR = new Creator<MapCountryData>() {
        public MapCountryData createFromParcel(Parcel in) {
            return new MapCountryData(in);
        }

        public MapCountryData[] newArray(int size) {
            return new MapCountryData[size];
        }
    };

    @Override
    public String toString() {
        return mr_s_name;
    }
}
