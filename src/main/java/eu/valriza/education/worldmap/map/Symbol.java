/*
 * Holds one region's id, display names and area, population and GDP figures, and flattens them
 * into an Android Parcel and back. The parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package eu.valriza.education.worldmap.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region's display names and statistics.
 */
public class Symbol implements Parcelable
{
    public long id;
    public String name;
    public String title;
    public String capital;
    public long area;
    public long population;
    public long gdp;

    public Symbol(long id, String name, String title, String capital, long area, long population, long gdp)
    {
        this.id = id;
        this.name = name;
        this.title = title;
        this.capital = capital;
        this.area = area;
        this.population = population;
        this.gdp = gdp;
    }

    /**
     * Reads three fields as strings and the rest as longs, in the same order as writeToParcel. A
     * change to one order must be made in the other too, or values land in the wrong fields when a
     * Symbol is restored.
     */
    Symbol(Parcel in) {
        id = in.readLong();
        name = in.readString();
        title = in.readString();
        capital = in.readString();
        area = in.readLong();
        population = in.readLong();
        gdp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(title);
        out.writeString(capital);
        out.writeLong(area);
        out.writeLong(population);
        out.writeLong(gdp);
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a Symbol from a
     * Parcel.
     */
    public static final Creator<Symbol> CREATOR = new SymbolCreator();
}
