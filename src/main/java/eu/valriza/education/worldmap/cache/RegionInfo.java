/*
 * Holds the raw fields of one region entry and carries all fourteen through a Parcel in the same
 * fixed order. MainActivity.loadRegions turns it into a Region: both outline strings go to
 * MapPathParser together with offset and labelPoint, and the name and statistics go into a Symbol.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a region array as MapFormatter.loadRegions reads it, slot by slot.
 */
public class RegionInfo implements Parcelable {
    public String code;
    /**
     * Path text that MapPathParser parses into shapes and points; lowDetailOutline is parsed the
     * same way into the region's low-detail form.
     */
    public String outline;
    public String lowDetailOutline;
    public int type;
    public String offset;
    public String name;
    /**
     * A resource name, not an id; loadRegions resolves it through
     * AppHelper.getStringResourceByName.
     */
    public String longNameResource;
    public int flagResId;
    /**
     * isoCode and update are parcelled but not read by MainActivity.loadRegions.
     */
    public int isoCode;
    public String labelPoint;
    public int update;
    /**
     * The three statistics are ints here; loadRegions passes them unchanged into the Symbol.
     */
    public int area;
    public int population;
    public int gdp;

    public RegionInfo(String code, String outline, String lowDetailOutline, int type, String offset,
                      String name, String longNameResource, int flagResId, int isoCode,
                      String labelPoint, int update, int area, int population, int gdp) {
        this.code = code;
        this.outline = outline;
        this.lowDetailOutline = lowDetailOutline;
        this.type = type;
        this.offset = offset;
        this.name = name;
        this.longNameResource = longNameResource;
        this.flagResId = flagResId;
        this.isoCode = isoCode;
        this.labelPoint = labelPoint;
        this.update = update;
        this.area = area;
        this.population = population;
        this.gdp = gdp;
    }

    /**
     * The read order must match writeToParcel field for field, or the strings and ints land in the
     * wrong fields.
     */
    RegionInfo(Parcel in) {
        code = in.readString();
        outline = in.readString();
        lowDetailOutline = in.readString();
        type = in.readInt();
        offset = in.readString();
        name = in.readString();
        longNameResource = in.readString();
        flagResId = in.readInt();
        isoCode = in.readInt();
        labelPoint = in.readString();
        update = in.readInt();
        area = in.readInt();
        population = in.readInt();
        gdp = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(outline);
        out.writeString(lowDetailOutline);
        out.writeInt(type);
        out.writeString(offset);
        out.writeString(name);
        out.writeString(longNameResource);
        out.writeInt(flagResId);
        out.writeInt(isoCode);
        out.writeString(labelPoint);
        out.writeInt(update);
        out.writeInt(area);
        out.writeInt(population);
        out.writeInt(gdp);
    }

    public static final Creator<RegionInfo> CREATOR = new RegionInfoCreator();
}
