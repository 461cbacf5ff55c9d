/*
 * Rebuilds Symbol objects from a Parcel for Android's Parcelable mechanism and allocates Symbol
 * arrays of a requested size.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

final class SymbolCreator
        implements Parcelable.Creator<Symbol> {

    @Override
    public Symbol createFromParcel(Parcel in) {
        return new Symbol(in);
    }

    @Override
    public Symbol[] newArray(int size) {
        return new Symbol[size];
    }

}
