/*
 * Rebuilds Vertex objects from a Parcel for Android's Parcelable mechanism and allocates Vertex
 * arrays of a requested size.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

final class VertexCreator
        implements Parcelable.Creator<Vertex> {

    @Override
    public Vertex createFromParcel(Parcel in) {
        return new Vertex(in);
    }

    @Override
    public Vertex[] newArray(int size) {
        return new Vertex[size];
    }

}
