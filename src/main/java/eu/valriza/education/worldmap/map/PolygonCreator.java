package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Polygon from a parcel through its parcel constructor.
 */
final class PolygonCreator
        implements Parcelable.Creator<Polygon> {

    @Override
    public Polygon createFromParcel(Parcel in) {
        // Polygon's parcel constructor must read fields in the order its writeToParcel writes
        // them.
        return new Polygon(in);
    }

    @Override
    public Polygon[] newArray(int size) {
        return new Polygon[size];
    }

}
