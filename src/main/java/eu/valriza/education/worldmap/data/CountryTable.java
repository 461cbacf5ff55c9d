/*
 * Creates the co table with a unique index on co_code and alters it between schema versions;
 * MapDatabaseHelper calls createTable from onCreate and upgradeTable from onUpgrade.
 */
package eu.valriza.education.worldmap.data;

import android.database.sqlite.SQLiteDatabase;

public class CountryTable {
    /**
     * SQL create table script
     *
     * @param db SqlLiteDatabase instance
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            // script
            String sql = "CREATE TABLE IF NOT EXISTS co (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "co_code TEXT NOT NULL," +
                    "co_name TEXT NOT NULL," +
                    "co_res_name TEXT NOT NULL," +
                    "co_area INTEGER NOT NULL," +
                    "co_population INTEGER NOT NULL," +
                    "co_gdp INTEGER NOT NULL" +
                    ");";
            // create table
            db.execSQL(sql);
            // create indexes
            sql = "CREATE UNIQUE INDEX idx_co__co_code ON co (co_code ASC)";
            // The unique index keeps each co_code to one row, which findByCode relies on to return
            // at most one country.
            db.execSQL(sql);
        } catch (Exception ex) {

        }
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases from versions 1 and 2 lack co_gdp; SQLite adds a NOT NULL column only with a
        // default, so existing rows get 0, which a mode 4 build run later replaces.
        if (oldVersion <= 2) {
            String sql = "ALTER TABLE co " +
                    "ADD COLUMN " + "co_gdp" + " INTEGER NOT NULL DEFAULT 0";
            db.execSQL(sql);
        }
    }
}
