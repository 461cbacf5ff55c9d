/*
 * Reads and writes rows of the co table on the SQLiteDatabase given at construction. Lookups go
 * through queryCountries, which turns a small option array into a select with an optional filter
 * and sort, then maps each cursor row to a Country in column order. Inserts reuse one statement
 * compiled in the constructor, while updates rewrite all data columns of the row matching the
 * country's id.
 */
package eu.valriza.education.worldmap.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class CountryDao implements Callback<Country>{
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public CountryDao(SQLiteDatabase db) {
        database = db;
        // Compiled once and rebound on each insert; the six placeholders follow the column order
        // written here, which the bind indexes in insert must match.
        insertStatement = db.compileStatement("insert into co(co_code,co_name,co_res_name,co_area,co_population,co_gdp) values (?, ?, ?, ?, ?, ?)");
    }

    /**
     * sqlOptions[0] picks the sort (00 by _id, 03 or 04 by co_code ascending or descending) and
     * sqlOptions[1] the filter (01 on _id, 02 on co_code), with the filter value in sqlOptions[2];
     * any other code adds nothing. Indexes 0 and 1 are always read, index 2 only when a filter is
     * chosen. For example {"00","02","XX"} yields "... where ca._id is not null and ca.co_code = ?
     * order by ca._id ASC" bound to XX.
     */
    private List<Country> queryCountries(String[] sqlOptions) {
        List<Country> items = new ArrayList<Country>();

        String table = "co";
        String idx_table = "ca";
        String sql = "select " +
                idx_table + "._id, " +
                idx_table + ".co_code, " +
                idx_table + ".co_name, " +
                idx_table + ".co_res_name, " +
                idx_table + ".co_area, " +
                idx_table + ".co_population, " +
                idx_table + ".co_gdp" +
                " from " + table + " as " + idx_table +
                " where " + idx_table + "._id is not null";

        // vars
        String filterColumn;
        // Stays null when no filter is chosen, so rawQuery then runs with no bind arguments.
        String[] values = null;
        if (sqlOptions[1].equals("01")) {
            values = new String[]{sqlOptions[2]};
            filterColumn = "_id";
            sql += " and " + idx_table + "." + filterColumn + " = ?";
        }
        if (sqlOptions[1].equals("02")) {
            values = new String[]{sqlOptions[2]};
            sql += " and " + idx_table + ".co_code = ?";
        }
        if (sqlOptions[0].equals("00")) {
            sql += " order by " + idx_table + "._id ASC";
        }
        if (sqlOptions[0].equals("03")) {
            sql += " order by " + idx_table + ".co_code ASC";
        }
        if (sqlOptions[0].equals("04")) {
            sql += " order by " + idx_table + ".co_code DESC";
        }

        Cursor cursor = this.database.rawQuery(sql, values);

        if (cursor.moveToFirst()) {
            do {
                Country item = new Country();

                // Cursor indexes 0 to 6 follow the order of the select list built above.
                item.setId(cursor.getLong(0));
                item.setCode(cursor.getString(1));
                item.setName(cursor.getString(2));
                item.setResName(cursor.getString(3));
                item.setArea(cursor.getInt(4));
                item.setPopulation(cursor.getInt(5));
                item.setGdp(cursor.getInt(6));

                items.add(item);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return items;
    }

    public long insert(Country country) {
        this.insertStatement.clearBindings();
        // bindString throws IllegalArgumentException on null, so code, name and resName must all
        // be set before insert.
        this.insertStatement.bindString(1, country.getCode());
        this.insertStatement.bindString(2, country.getName());
        this.insertStatement.bindString(3, country.getResName());
        this.insertStatement.bindLong(4, country.getArea());
        this.insertStatement.bindLong(5, country.getPopulation());
        this.insertStatement.bindLong(6, country.getGdp());
        return this.insertStatement.executeInsert();
    }

    public Country findByCode(String code) {
        Country country = null;

        String[] args = new String[]{"00", "02", code};
        List<Country> countries = queryCountries(args);
        // co_code has a unique index, so the list holds zero or one row; zero yields null.
        if (countries.size() == 1) {
            country = countries.get(0);
        }
        return country;
    }


    public void update(Country country) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("co_code", country.getCode());
        updateValues.put("co_name", country.getName());
        updateValues.put("co_res_name", country.getResName());
        updateValues.put("co_area", country.getArea());
        updateValues.put("co_population", country.getPopulation());
        updateValues.put("co_gdp", country.getGdp());

        // The row is located by id alone; a changed code is written like any other column and must
        // still be unique.
        this.database.update("co", updateValues, "_id = ?", new String[]{String.valueOf(country.getId())});
    }
}
