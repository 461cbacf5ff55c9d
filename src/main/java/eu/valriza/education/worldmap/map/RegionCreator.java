/*
 * Rebuilds Region objects from a Parcel for Android's Parcelable mechanism and allocates Region
 * arrays of a requested size.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator
        implements Parcelable.Creator<Region> {
    @Override
    public Region createFromParcel(Parcel in) {
        return new Region(in);
    }

    @Override
    public Region[] newArray(int size) {
        return new Region[size];
    }
}
