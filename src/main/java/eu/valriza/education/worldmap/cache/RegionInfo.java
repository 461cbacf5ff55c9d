package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a region array as MapFormatter.loadRegions reads it, slot by slot.
 */
public class RegionInfo implements Parcelable {
    public String name0;
    public String name1;
    public String name2;
    public int type;
    public String parentEntryName;
    public String continentName;
    public String countryIsoCode;
    public int regionParts;
    public int isoCode;
    public String area;
    public int update;
    public int structure;
    public int viewStyle;
    public int iconIndex;

    public RegionInfo(String name0, String name1, String name2, int type, String parentEntryName,
                      String continentName, String countryIsoCode, int regionParts, int isoCode,
                      String area, int update, int structure, int viewStyle, int iconIndex) {
        this.name0 = name0;
        this.name1 = name1;
        this.name2 = name2;
        this.type = type;
        this.parentEntryName = parentEntryName;
        this.continentName = continentName;
        this.countryIsoCode = countryIsoCode;
        this.regionParts = regionParts;
        this.isoCode = isoCode;
        this.area = area;
        this.update = update;
        this.structure = structure;
        this.viewStyle = viewStyle;
        this.iconIndex = iconIndex;
    }

    RegionInfo(Parcel in) {
        name0 = in.readString();
        name1 = in.readString();
        name2 = in.readString();
        type = in.readInt();
        parentEntryName = in.readString();
        continentName = in.readString();
        countryIsoCode = in.readString();
        regionParts = in.readInt();
        isoCode = in.readInt();
        area = in.readString();
        update = in.readInt();
        structure = in.readInt();
        viewStyle = in.readInt();
        iconIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name0);
        out.writeString(name1);
        out.writeString(name2);
        out.writeInt(type);
        out.writeString(parentEntryName);
        out.writeString(continentName);
        out.writeString(countryIsoCode);
        out.writeInt(regionParts);
        out.writeInt(isoCode);
        out.writeString(area);
        out.writeInt(update);
        out.writeInt(structure);
        out.writeInt(viewStyle);
        out.writeInt(iconIndex);
    }

    public static final Creator<RegionInfo> CREATOR = new RegionInfoCreator();
}
