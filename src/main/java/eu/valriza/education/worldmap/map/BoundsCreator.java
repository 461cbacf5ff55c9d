/*
 * Rebuilds Bounds objects from a Parcel for Android's Parcelable mechanism and allocates Bounds
 * arrays of a requested size.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

final class BoundsCreator
        implements Parcelable.Creator<Bounds> {
    @Override
    public Bounds createFromParcel(Parcel in) {
        return new Bounds(in);
    }

    @Override
    public Bounds[] newArray(int size) {
        return new Bounds[size];
    }
}
