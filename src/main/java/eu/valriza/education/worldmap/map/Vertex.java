package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One map point: its original coordinates and its drawn position after pan and zoom.
 */
public class Vertex implements Parcelable
{
    public float originalX;
    public float originalY;
    public float x;
    public float y;

    /**
     * The drawn position starts at the original one.
     */
    public Vertex(float x, float y)
    {
        // Both pairs start equal, so a new vertex is drawn at its original place until pan or zoom
        // moves it.
        this.originalX = x;
        this.originalY = y;
        this.x = x;
        this.y = y;
    }

    /**
     * Same order as writeToParcel: the original pair, then the drawn pair.
     */
    Vertex(Parcel in) {
        originalX = in.readFloat();
        originalY = in.readFloat();
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(originalX);
        out.writeFloat(originalY);
        out.writeFloat(x);
        out.writeFloat(y);
    }

    public static final Creator<Vertex> CREATOR = new VertexCreator();
}
