/*
 * Creates the mc table that links maps in ma to countries in co, plus its indexes;
 * MapDatabaseHelper calls createTable while creating the database and upgradeTable while upgrading
 * it.
 */
package eu.valriza.education.worldmap.data;

import android.database.sqlite.SQLiteDatabase;

public class MapCountryTable {
    /**
     * SQL create table script
     *
     * @param db SqlLiteDatabase instance
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            // script
            String sql = "CREATE TABLE IF NOT EXISTS mc (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "ma_id INTEGER NOT NULL, " +
                    "co_id INTEGER NOT NULL, " +
                    "mc_mode INTEGER NOT NULL, " +
                    "FOREIGN KEY(ma_id) REFERENCES ma(_id), " +
                    "FOREIGN KEY(co_id) REFERENCES co(_id) " +
                     ");";
            // create table
            db.execSQL(sql);
            // create indexes
            sql = "CREATE INDEX idx_mc__ma_id ON mc (ma_id ASC)" ;
            db.execSQL(sql);

            sql = "CREATE INDEX idx_mc__co_id ON mc (co_id ASC)" ;
            db.execSQL(sql);

            // The unique index lets each map and country pair appear only once, while the two
            // single-column indexes cover lookups by either side.
            sql = "CREATE UNIQUE INDEX idx_mc__unique ON mc (ma_id, co_id ASC)";
            db.execSQL(sql);

        } catch (Exception ex) {

        }
    }
    /**
     * mc keeps the same columns up to version 3, so there is nothing to change.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
