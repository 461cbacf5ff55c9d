/*
 * Carries one country row through a Parcel: four strings, two longs and the flag's resource id,
 * written and read in the same order. The two decoded flag drawables are set later through their
 * setters and are never parcelled, so a Country rebuilt from a Parcel has both as null.
 */
package eu.valriza.education.worldmap.cache;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the country list: the region's code as id, its name, statistics and flag, with the
 * flag's two decoded sizes once loaded (they are not parcelled).
 */
public class Country implements Parcelable {
    private String id;
    private String name;
    /**
     * keywords and capital have no getters here; they are only stored and carried through the
     * Parcel.
     */
    private String keywords;
    private String capital;
    /**
     * area and population are longs here, while RegionInfo holds its statistics as ints.
     */
    private long area;
    private long population;
    private int imageResId;
    /**
     * Both drawables are filled after construction through the setters and are lost whenever the
     * Country goes through a Parcel.
     */
    private Drawable smallDrawable;
    private Drawable littleDrawable;

    public Country(String id, String name, String keywords, String capital, long area, long population,
                   int imageResId, Drawable smallDrawable, Drawable littleDrawable) {
        this.id = id;
        this.name = name;
        this.keywords = keywords;
        this.capital = capital;
        this.area = area;
        this.population = population;
        this.imageResId = imageResId;
        this.smallDrawable = smallDrawable;
        this.littleDrawable = littleDrawable;
    }

    /**
     * The read order must match writeToParcel, which writes the three value types in order:
     * strings, longs, then the int.
     */
    Country(Parcel in) {
        id = in.readString();
        name = in.readString();
        keywords = in.readString();
        capital = in.readString();
        area = in.readLong();
        population = in.readLong();
        imageResId = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getArea() {
        return area;
    }

    public long getPopulation() {
        return population;
    }

    public int getImageResId() {
        return imageResId;
    }

    public Drawable getSmallDrawable() {
        return smallDrawable;
    }

    public void setSmallDrawable(Drawable smallDrawable) {
        this.smallDrawable = smallDrawable;
    }

    public Drawable getLittleDrawable() {
        return littleDrawable;
    }

    public void setLittleDrawable(Drawable littleDrawable) {
        this.littleDrawable = littleDrawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(keywords);
        out.writeString(capital);
        out.writeLong(area);
        out.writeLong(population);
        out.writeInt(imageResId);
    }

    public static final Creator<Country> CREATOR = new CountryCreator();
}
