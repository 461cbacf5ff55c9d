/*
 * One map point with a fixed orig position and a draw position that MapData shifts and scales,
 * parcelled in the order x_orig, y_orig, x_draw, y_draw.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPointRecord implements Parcelable {
    public float x_orig = 0;
    public float y_orig = 0;
    public float x_draw = 0;
    public float y_draw = 0;

    /**
     * Starts the draw position equal to orig, the same state that resetData restores.
     */
    public MapPointRecord(float x_orig, float y_orig){
        this.x_orig = x_orig;
        this.y_orig = y_orig;
        this.x_draw = x_orig;
        this.y_draw = y_orig;
    }


    /**
     * Must read the four floats in the same order writeToParcel writes them, or orig and draw
     * values get swapped.
     */
    private MapPointRecord(Parcel in){
        this.x_orig = in.readFloat();
        this.y_orig = in.readFloat();
        this.x_draw = in.readFloat();
        this.y_draw = in.readFloat();
    }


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
        out.writeFloat(this.x_orig);
        out.writeFloat(this.y_orig);
        out.writeFloat(this.x_draw);
        out.writeFloat(this.y_draw);
    }

    public static final Parcelable.Creator<MapPointRecord> CREATOR = new Parcelable.Creator<MapPointRecord>(){

        @Override
        public MapPointRecord createFromParcel(Parcel in) {
            return new MapPointRecord(in);
        }

        @Override
        public MapPointRecord[] newArray(int size) {
            return new MapPointRecord[size];
        }
    };

}
