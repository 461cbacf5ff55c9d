/*
 * Holds one polygon of a state's outline as a list of MapPointRecord points and lets it pass
 * through an Android Parcel.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapBorder implements Parcelable {
    public ArrayList<MapPointRecord> mcc_al_mpr; // data polygonu státu

    public MapBorder(ArrayList<MapPointRecord> mcc_al_mpr) {
        this.mcc_al_mpr = mcc_al_mpr;
    }

    private MapBorder(Parcel in) {
        // The list is written as a typed list, so it is read back through MapPointRecord.CREATOR
        // into a new list. Both sides must keep the same element type.
        mcc_al_mpr = new ArrayList<MapPointRecord>();
        in.readTypedList(mcc_al_mpr,MapPointRecord.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(mcc_al_mpr);
    }

    public static final Creator<MapBorder> CREATOR = new Creator<MapBorder>() {
        public MapBorder createFromParcel(Parcel in) {
            return new MapBorder(in);
        }

        public MapBorder[] newArray(int size) {
            return new MapBorder[size];
        }
    };

    @Override
    public String toString() {
        return "dd";
    }
}
