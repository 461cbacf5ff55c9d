/*
 * Stores the bounding box of one map object. Each edge (left, top, right, bottom) is kept twice:
 * as an original coordinate and as a draw coordinate. The box can be passed through an Android
 * Parcel. MapCountryContainer.check_draw_points compares a touched point against the draw values
 * only.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

public class MapBorderPosition implements Parcelable {
    float mcp_left_orig;
    float mcp_left_draw;
    float mcp_top_orig;
    float mcp_top_draw;
    float mcp_right_orig;
    float mcp_right_draw;
    float mcp_bottom_orig;
    float mcp_bottom_draw;

    /**
     * The public constructor does not set this flag, so it starts false. It still travels through
     * the parcel as the first value, written as 1 or 0.
     */
    boolean mcp_inicialize = false;

    public MapBorderPosition(float mcp_left_orig, float mcp_left_draw,
    float mcp_top_orig, float mcp_top_draw,
    float mcp_right_orig, float mcp_right_draw,
    float mcp_bottom_orig, float mcp_bottom_draw) {
        this.mcp_left_orig = mcp_left_orig;
        this.mcp_left_draw = mcp_left_draw;
        this.mcp_top_orig = mcp_top_orig;
        this.mcp_top_draw = mcp_top_draw;
        this.mcp_right_orig = mcp_right_orig;
        this.mcp_right_draw = mcp_right_draw;
        this.mcp_bottom_orig = mcp_bottom_orig;
        this.mcp_bottom_draw = mcp_bottom_draw;
    }

    private MapBorderPosition(Parcel in) {
        // Reads must follow writeToParcel's order exactly: the flag first, then the orig/draw pair
        // for each edge in the order left, top, right, bottom. Every value after the flag is a
        // float, so swapping two reads would silently exchange coordinates instead of failing.
        mcp_inicialize     = in.readInt() == 1;
        mcp_left_orig   = in.readFloat();
        mcp_left_draw   = in.readFloat();
        mcp_top_orig    = in.readFloat();
        mcp_top_draw    = in.readFloat();
        mcp_right_orig  = in.readFloat();
        mcp_right_draw  = in.readFloat();
        mcp_bottom_orig = in.readFloat();
        mcp_bottom_draw = in.readFloat();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mcp_inicialize ? 1 : 0);
        out.writeFloat(mcp_left_orig);
        out.writeFloat(mcp_left_draw);
        out.writeFloat(mcp_top_orig);
        out.writeFloat(mcp_top_draw);
        out.writeFloat(mcp_right_orig);
        out.writeFloat(mcp_right_draw);
        out.writeFloat(mcp_bottom_orig);
        out.writeFloat(mcp_bottom_draw);
    }

    public static final Creator<MapBorderPosition> CREATOR = new Creator<MapBorderPosition>() {
        public MapBorderPosition createFromParcel(Parcel in) {
            return new MapBorderPosition(in);
        }

        public MapBorderPosition[] newArray(int size) {
            return new MapBorderPosition[size];
        }
    };

    @Override
    public String toString() {
        return "MapPointRecord";
    }
}
