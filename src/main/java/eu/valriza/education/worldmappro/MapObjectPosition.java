/*
 * Stores one shape's edge extents, per-edge ids and set flags, and a centre point in orig and draw
 * form, and can be passed between Android components as a Parcelable. MapData reads the four pos
 * edges to size the map's bounding box. It moves the draw centre with its transforms while the
 * orig centre stays fixed. Writing and reading go field by field in one fixed order, with booleans
 * carried as ints.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

public class MapObjectPosition implements Parcelable {
    int mcp_id_left;
    int mcp_id_top;
    int mcp_id_right;
    int mcp_id_bottom;
    /**
     * The edge coordinates have no orig or draw split; MapData's transforms leave them untouched,
     * and generateItems reads them to build the global box.
     */
    float mcp_pos_left;
    float mcp_pos_top;
    float mcp_pos_right;
    float mcp_pos_bottom;
    boolean  mcp_set_left;
    boolean  mcp_set_top;
    boolean  mcp_set_right;
    boolean  mcp_set_bottom;
    /**
     * The orig centre is the reset source: resetData copies it into the draw centre, and
     * translation and scaling change only the draw pair.
     */
    float mcp_pos_centre_x_orig;
    float mcp_pos_centre_y_orig;
    float mcp_pos_centre_x_draw;
    float mcp_pos_centre_y_draw;

    public MapObjectPosition(int mcp_id_left,
                             int mcp_id_top,
                             int mcp_id_right,
                             int mcp_id_bottom,
                             float mcp_pos_left,
                             float mcp_pos_top,
                             float mcp_pos_right,
                             float mcp_pos_bottom,
                             boolean  mcp_set_left,
                             boolean  mcp_set_top,
                             boolean  mcp_set_right,
                             boolean  mcp_set_bottom,
                             float mcp_pos_centre_x_orig,
                             float mcp_pos_centre_y_orig,
                             float mcp_pos_centre_x_draw,
                             float mcp_pos_centre_y_draw){
        this.mcp_id_left = mcp_id_left;
        this.mcp_id_top = mcp_id_top;
        this.mcp_id_right = mcp_id_right;
        this.mcp_id_bottom = mcp_id_bottom;
        this.mcp_pos_left = mcp_pos_left;
        this.mcp_pos_top = mcp_pos_top;
        this.mcp_pos_right = mcp_pos_right;
        this.mcp_pos_bottom = mcp_pos_bottom;
        this.mcp_set_left = mcp_set_left;
        this.mcp_set_top = mcp_set_top;
        this.mcp_set_right = mcp_set_right;
        this.mcp_set_bottom = mcp_set_bottom;
        this.mcp_pos_centre_x_orig = mcp_pos_centre_x_orig;
        this.mcp_pos_centre_y_orig = mcp_pos_centre_y_orig;
        this.mcp_pos_centre_x_draw = mcp_pos_centre_x_draw;
        this.mcp_pos_centre_y_draw = mcp_pos_centre_y_draw;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field in
     * one place without the other shifts every later value. A boolean comes back true only for the
     * int 1.
     */
    private MapObjectPosition(Parcel in){
        this.mcp_id_left = in.readInt();
        this.mcp_id_top = in.readInt();
        this.mcp_id_right = in.readInt();
        this.mcp_id_bottom = in.readInt();
        this.mcp_pos_left = in.readFloat();
        this.mcp_pos_top = in.readFloat();
        this.mcp_pos_right = in.readFloat();
        this.mcp_pos_bottom = in.readFloat();
        this.mcp_set_left = in.readInt() == 1;
        this.mcp_set_top = in.readInt() == 1;
        this.mcp_set_right = in.readInt() == 1;
        this.mcp_set_bottom = in.readInt() == 1;
        this.mcp_pos_centre_x_orig = in.readFloat();
        this.mcp_pos_centre_y_orig = in.readFloat();
        this.mcp_pos_centre_x_draw = in.readFloat();
        this.mcp_pos_centre_y_draw = in.readFloat();
    }


    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MapPointRecord";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.mcp_id_left);
        out.writeInt(this.mcp_id_top);
        out.writeInt(this.mcp_id_right);
        out.writeInt(this.mcp_id_bottom);
        out.writeFloat(this.mcp_pos_left);
        out.writeFloat(this.mcp_pos_top);
        out.writeFloat(this.mcp_pos_right);
        out.writeFloat(this.mcp_pos_bottom);
        // Booleans are written as 1 or 0 ints to match the reads in the parcel constructor.
        out.writeInt(this.mcp_set_left ? 1 : 0);
        out.writeInt(this.mcp_set_top ? 1 : 0);
        out.writeInt(this.mcp_set_right ? 1 : 0);
        out.writeInt(this.mcp_set_bottom ? 1 : 0);
        out.writeFloat(this.mcp_pos_centre_x_orig);
        out.writeFloat(this.mcp_pos_centre_y_orig);
        out.writeFloat(this.mcp_pos_centre_x_draw);
        out.writeFloat(this.mcp_pos_centre_y_draw);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a parcel; the
     * Parcelable contract requires the field to have this name.
     */
    public static final Parcelable.Creator<MapObjectPosition> CREATOR = new Parcelable.Creator<MapObjectPosition>(){

        @Override
        public MapObjectPosition createFromParcel(Parcel in) {
           return new MapObjectPosition(in);
        }

        @Override
        public MapObjectPosition[] newArray(int size) {
            return new MapObjectPosition[size];
        }
    };
}
