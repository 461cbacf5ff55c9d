/*
 * Rebuilds AppItem objects from a Parcel through AppItem's Parcel constructor, and sizes AppItem
 * arrays.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class AppItemCreator implements Parcelable.Creator<AppItem> {
    public AppItem createFromParcel(Parcel in) {
        return new AppItem(in);
    }

    public AppItem[] newArray(int size) {
        return new AppItem[size];
    }
}
