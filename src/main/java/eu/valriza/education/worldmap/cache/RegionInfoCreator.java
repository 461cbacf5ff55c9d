/*
 * Rebuilds RegionInfo objects from a Parcel through RegionInfo's Parcel constructor, and sizes
 * RegionInfo arrays.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionInfoCreator implements Parcelable.Creator<RegionInfo> {
    public RegionInfo createFromParcel(Parcel in) {
        return new RegionInfo(in);
    }

    public RegionInfo[] newArray(int size) {
        return new RegionInfo[size];
    }
}
