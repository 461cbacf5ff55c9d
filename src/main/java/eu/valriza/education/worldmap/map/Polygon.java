/*
 * Wraps the ordered vertex list of one outline and writes it to a Parcel as a typed list. The
 * Parcel constructor rebuilds the list through Vertex.CREATOR in the same order, and Region
 * parcels its outline lists through CREATOR.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Polygon implements Parcelable
{
    public ArrayList<Vertex> vertices;

    public Polygon(ArrayList<Vertex> vertices)
    {
        this.vertices = vertices;
    }

    Polygon(Parcel in) {
        vertices = new ArrayList<>();
        in.readTypedList(vertices, Vertex.CREATOR);
    }

    @Override
    public String toString() {
        return "dd";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(vertices);
    }

    public static final Creator<Polygon> CREATOR = new PolygonCreator();
}
