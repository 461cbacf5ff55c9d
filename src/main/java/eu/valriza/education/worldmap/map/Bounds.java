/*
 * Holds a region's bounding box twice, as original values and as drawn values, with an initialized
 * flag. writeToParcel writes the flag as int 1 or 0, then each original value followed by its
 * drawn one; the Parcel constructor reads them back in that same interleaved order.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region's bounding box, original and drawn.
 */
public class Bounds implements Parcelable
{
    /**
     * The constructor leaves this false; only the Parcel constructor can restore it as true, when
     * 1 was written.
     */
    public boolean initialized = false;
    public float originalMinX;
    public float minX;
    public float originalMinY;
    public float minY;
    public float originalMaxX;
    public float maxX;
    public float originalMaxY;
    public float maxY;

    /**
     * The arguments come in pairs, each original value followed by its drawn one, the same order
     * the Parcel uses.
     */
    public Bounds(float originalMinX, float minX, float originalMinY, float minY,
                  float originalMaxX, float maxX, float originalMaxY, float maxY)
    {
        this.originalMinX = originalMinX;
        this.minX = minX;
        this.originalMinY = originalMinY;
        this.minY = minY;
        this.originalMaxX = originalMaxX;
        this.maxX = maxX;
        this.originalMaxY = originalMaxY;
        this.maxY = maxY;
    }

    Bounds(Parcel in) {
        // Any int other than 1 reads back as false.
        initialized = in.readInt() == 1;
        originalMinX = in.readFloat();
        minX = in.readFloat();
        originalMinY = in.readFloat();
        minY = in.readFloat();
        originalMaxX = in.readFloat();
        maxX = in.readFloat();
        originalMaxY = in.readFloat();
        maxY = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(initialized ? 1 : 0);
        out.writeFloat(originalMinX);
        out.writeFloat(minX);
        out.writeFloat(originalMinY);
        out.writeFloat(minY);
        out.writeFloat(originalMaxX);
        out.writeFloat(maxX);
        out.writeFloat(originalMaxY);
        out.writeFloat(maxY);
    }

    public static final Creator<Bounds> CREATOR = new BoundsCreator();
}
