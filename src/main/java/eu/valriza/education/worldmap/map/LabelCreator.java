/*
 * Rebuilds Label objects from a Parcel for Android's Parcelable mechanism and allocates Label
 * arrays of a requested size.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

final class LabelCreator
        implements Parcelable.Creator<Label> {

    @Override
    public Label createFromParcel(Parcel in) {
        return new Label(in);
    }

    @Override
    public Label[] newArray(int size) {
        return new Label[size];
    }

}
