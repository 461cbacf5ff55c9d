/*
 * Rebuilds Country objects from a Parcel through Country's Parcel constructor, and sizes Country
 * arrays.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator<Country> {
    public Country createFromParcel(Parcel in) {
        return new Country(in);
    }

    public Country[] newArray(int size) {
        return new Country[size];
    }
}
