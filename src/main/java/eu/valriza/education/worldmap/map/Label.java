/*
 * Holds, for one polygon, the extreme coordinates, the index of the vertex at each extreme, a flag
 * telling whether each extreme has been set, and the label point, original and drawn. The Parcel
 * form writes sixteen values in a fixed order: four ints, four floats, four booleans as 1 or 0,
 * then four floats. The Parcel constructor reads them back in exactly that order.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-polygon extremes with the index of the vertex at each, and the label point, original and
 * drawn.
 */
public class Label implements Parcelable
{
    /**
     * Vertex positions within the polygon where the matching minX, minY, maxX and maxY values
     * occur.
     */
    public int minXIndex;
    public int minYIndex;
    public int maxXIndex;
    public int maxYIndex;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    /**
     * Flags telling whether the matching extreme and its index hold a real value; while a flag is
     * false, the matching fields hold no real value.
     */
    public boolean hasMinX;
    public boolean hasMinY;
    public boolean hasMaxX;
    public boolean hasMaxY;
    /**
     * The label point before and after conversion to drawn coordinates; only x and y reflect the
     * drawn position.
     */
    public float originalX;
    public float originalY;
    public float x;
    public float y;

    public Label(int minXIndex, int minYIndex, int maxXIndex, int maxYIndex,
                 float minX, float minY, float maxX, float maxY,
                 boolean hasMinX, boolean hasMinY, boolean hasMaxX, boolean hasMaxY,
                 float originalX, float originalY, float x, float y)
    {
        this.minXIndex = minXIndex;
        this.minYIndex = minYIndex;
        this.maxXIndex = maxXIndex;
        this.maxYIndex = maxYIndex;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.hasMinX = hasMinX;
        this.hasMinY = hasMinY;
        this.hasMaxX = hasMaxX;
        this.hasMaxY = hasMaxY;
        this.originalX = originalX;
        this.originalY = originalY;
        this.x = x;
        this.y = y;
    }

    /**
     * Each flag is read from an int, and only 1 gives true; the order must match writeToParcel.
     */
    Label(Parcel in) {
        minXIndex = in.readInt();
        minYIndex = in.readInt();
        maxXIndex = in.readInt();
        maxYIndex = in.readInt();
        minX = in.readFloat();
        minY = in.readFloat();
        maxX = in.readFloat();
        maxY = in.readFloat();
        hasMinX = in.readInt() == 1;
        hasMinY = in.readInt() == 1;
        hasMaxX = in.readInt() == 1;
        hasMaxY = in.readInt() == 1;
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
        out.writeInt(minXIndex);
        out.writeInt(minYIndex);
        out.writeInt(maxXIndex);
        out.writeInt(maxYIndex);
        out.writeFloat(minX);
        out.writeFloat(minY);
        out.writeFloat(maxX);
        out.writeFloat(maxY);
        out.writeInt(hasMinX ? 1 : 0);
        out.writeInt(hasMinY ? 1 : 0);
        out.writeInt(hasMaxX ? 1 : 0);
        out.writeInt(hasMaxY ? 1 : 0);
        out.writeFloat(originalX);
        out.writeFloat(originalY);
        out.writeFloat(x);
        out.writeFloat(y);
    }

    public static final Creator<Label> CREATOR = new LabelCreator();
}
