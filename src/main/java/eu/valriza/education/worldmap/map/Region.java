/*
 * Describes one map region: its identity fields, normal and selected sets of outlines and labels,
 * an anchor vertex, a bounding box and a selection state, and writes them all to a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must change together. Touch handling first checks containsPoint against the bounding box, then
 * calls hitTest, which runs an even-odd point-in-polygon test on each outline of the chosen group.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import eu.valriza.education.worldmap.tools.AppHelper;

public class Region implements Parcelable
{
    private static final int NONE = 0;

    /**
     * 0 (NONE) is the default, and the touch handling skips any region whose index is 0.
     */
    public int index = NONE;
    public Symbol symbol;

    public String name;
    public int code;
    public String subtitle;
    public int rank;
    public ArrayList<Polygon> outlines;
    public ArrayList<Label> labels;

    public ArrayList<Polygon> selectedOutlines;
    public ArrayList<Label> selectedLabels;

    public Vertex anchor;
    public Bounds bounds;
    /**
     * The touch handling sets this to the current selection mode on a tap, and back to 0 when the
     * region is tapped again in the same mode.
     */
    public int state;

    /** Constructor
     * @param index of the region
     * @param symbol of the region
     * @param name of the region
     * @param code of the region
     * @param subtitle of the region
     * @param rank of the region
     * @param outlines of the region
     * @param labels of the region
     * @param selectedOutlines of the region
     * @param selectedLabels of the region
     * @param anchor of the region
     * @param bounds of the region
     * @param state of the region
    */
    public Region(int index, Symbol symbol, String name, int code, String subtitle, int rank, ArrayList<Polygon> outlines, ArrayList<Label> labels, ArrayList<Polygon> selectedOutlines, ArrayList<Label> selectedLabels, Vertex anchor, Bounds bounds, int state) {
        this.index = index;
        this.symbol = symbol;
        this.name = name;
        this.code = code;
        this.subtitle = subtitle;
        this.rank = rank;
        this.outlines = outlines;
        this.labels = labels;
        // Empty selected lists fall back to the normal lists themselves, not to copies. Both
        // groups then share the same Polygon and Label objects, so a transform of one group also
        // moves the other. selectedOutlines and selectedLabels must not be null.
        if (selectedOutlines.size() > 0) {
            this.selectedOutlines = selectedOutlines;
        } else {
            this.selectedOutlines = outlines;
        }
        if (selectedLabels.size() > 0) {
            this.selectedLabels = selectedLabels;
        } else {
            this.selectedLabels = labels;
        }
        this.anchor = anchor;
        this.bounds = bounds;
        this.state = state;
    }

    /**
     * The read order must match writeToParcel field for field; any mismatch shifts every later
     * value.
     */
    Region(Parcel in) {
        try {
            index = in.readInt();
            symbol = in.readParcelable(Symbol.class.getClassLoader());
            name = in.readString();
            code = in.readInt();
            subtitle = in.readString();
            rank = in.readInt();
            outlines = new ArrayList();
            in.readTypedList(outlines, Polygon.CREATOR);
            labels = new ArrayList();
            in.readTypedList(labels, Label.CREATOR);
            selectedOutlines = new ArrayList();
            in.readTypedList(selectedOutlines, Polygon.CREATOR);
            selectedLabels = new ArrayList();
            in.readTypedList(selectedLabels, Label.CREATOR);
            anchor = in.readParcelable(Vertex.class.getClassLoader());
            bounds = in.readParcelable(Bounds.class.getClassLoader());
            state = in.readInt();
        } catch (Exception ignored) { }
    }

    /**
     * Even-odd ray casting: each edge crossed by a horizontal ray running right from (x, y) flips
     * contains. For the square (0,0), (10,0), (10,10), (0,10) and the point (5,5), only the edge
     * at x 10 lies to the right, so the result is true.
     */
    private boolean isInside(Polygon polygon, float x, float y) {
        int j = polygon.vertices.size() - 1;
        boolean contains = false;
        for (int i = 0; i < polygon.vertices.size(); i++) {
            Vertex vertexI = polygon.vertices.get(i);
            Vertex vertexJ = polygon.vertices.get(j);
            // Only edges that straddle y count. This also guarantees that vertexJ.y differs from
            // vertexI.y, so the division below never divides by zero.
            boolean isCoordXinRange = (vertexI.y > y) != (vertexJ.y > y);
            if (isCoordXinRange) {
                if (x < (vertexJ.x - vertexI.x) * (y - vertexI.y) / (vertexJ.y - vertexI.y) + vertexI.x) {
                    contains = !contains;
                }
            }
            j = i;
        }
        return contains;
    }

    /**
     * Returns this region's code for the first outline of the group that contains the point, and
     * -1 otherwise. The touch handling treats only results above 0 as a hit.
     */
    public int hitTest(int group, float x, float y) {
        ArrayList<Polygon> outlines = null;
        if (group == MapModel.NORMAL) {
            outlines = this.outlines;
        }
        if (group == MapModel.SELECTED) {
            outlines = this.selectedOutlines;
        }
        int result = -1;
        for (int i = 0; i < outlines.size(); i++) {
            boolean contains = isInside(outlines.get(i), x, y);
            if (contains) {
                result = this.code;
                break;
            }
        }
        return result;
    }

    /**
     * Cheap, inclusive bounding-box test used before the exact hitTest. Points lying on the box
     * edge count as inside.
     */
    public boolean containsPoint(float x, float y) {
        return bounds.minX <= x && bounds.minY <= y
                && bounds.maxX >= x && bounds.maxY >= y;
    }

    @Override
    public String toString() {
        int code = this.code;
        // The code is turned into text by AppHelper.intToString and joined to the name with one
        // space.
        String codeStr = AppHelper.intToString(code);
        String nameStr = this.name;
        String a = codeStr + " " + nameStr;
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeParcelable(symbol, flags);
        out.writeString(name);
        out.writeInt(code);
        out.writeString(subtitle);
        out.writeInt(rank);
        out.writeTypedList(outlines);
        out.writeTypedList(labels);
        out.writeTypedList(selectedOutlines);
        out.writeTypedList(selectedLabels);
        out.writeParcelable(anchor, flags);
        out.writeParcelable(bounds, flags);
        out.writeInt(state);
    }

    public static final Creator<Region> CREATOR = new RegionCreator();
}
