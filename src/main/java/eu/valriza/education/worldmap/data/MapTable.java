/*
 * Creates the ma table for maps with unique indexes on name and identyf; MapDatabaseHelper calls
 * createTable from onCreate.
 */
package eu.valriza.education.worldmap.data;

import android.database.sqlite.SQLiteDatabase;

public class MapTable {
    /**
     * SQL create table script
     *
     * @param db SqlLiteDatabase instance
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            // script
            String sql = "CREATE TABLE IF NOT EXISTS ma (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "ma_name TEXT NOT NULL," +
                    "ma_type INTEGER NOT NULL," +
                    "ma_dti DATETIME NOT NULL," +
                    "ma_identyf INTEGER NOT NULL" +
                    ");";
            // create table
            db.execSQL(sql);
            // create indexes
            sql = "CREATE UNIQUE INDEX idx_ma__ma_name ON ma (ma_name ASC)";
            db.execSQL(sql);

            // Both indexes are unique, so a second map with an existing name or identyf is
            // rejected and lookups on either column return at most one row.
            sql = "CREATE UNIQUE INDEX idx_ma__ma_identyf ON ma (ma_identyf ASC)";
            db.execSQL(sql);

        } catch (Exception ex) {

        }
    }

    /**
     * ma keeps the same columns up to version 3.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
