/*
 * Rebuilds CompareItem objects from a Parcel through CompareItem's Parcel constructor, and sizes
 * CompareItem arrays for unmarshalling.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class CompareItemCreator implements Parcelable.Creator<CompareItem> {
    public CompareItem createFromParcel(Parcel in) {
        return new CompareItem(in);
    }

    public CompareItem[] newArray(int size) {
        return new CompareItem[size];
    }
}
