/*
 * Carries one comparison row through a Parcel: the int code first, then the type name and the two
 * values, written and read in the same fixed order. Code and type name are fixed after
 * construction, while the two values have setters so that a row can be given new values in place.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the comparison: a statistic's code and name with its value for set A and set B.
 */
public class CompareItem implements Parcelable {
    private int code;
    private String typeName;
    /**
     * Values are kept as display strings, not numbers; Parcel's writeString and readString also
     * carry null.
     */
    private String primaryValue;
    private String secondaryValue;

    public CompareItem(int code, String typeName, String primaryValue, String secondaryValue) {
        this.code = code;
        this.typeName = typeName;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    /**
     * The read order must match writeToParcel exactly, or the fields are filled from the wrong
     * positions.
     */
    CompareItem(Parcel in) {
        code = in.readInt();
        typeName = in.readString();
        primaryValue = in.readString();
        secondaryValue = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(typeName);
        out.writeString(primaryValue);
        out.writeString(secondaryValue);
    }

    public static final Creator<CompareItem> CREATOR = new CompareItemCreator();
}
