/*
 * Creates the dm table with unique indexes on dm_name and dm_identyf, so DmDao.findByIdentyf finds
 * at most one row and an insert with a repeated name or identyf fails.
 */
package eu.valriza.education.worldmap.data;

import android.database.sqlite.SQLiteDatabase;

public class DmSchema {

    public static void createTables (SQLiteDatabase db) {
        String query;
        // The three statements run in order inside one try, so a failure in any of them skips the
        // rest.
        try {
            query = "CREATE TABLE IF NOT EXISTS dm (";
            query += "_id INTEGER PRIMARY KEY, ";
            query += "dm_name TEXT NOT NULL,";
            query += "dm_type INTEGER NOT NULL,";
            query += "dm_dti DATETIME NOT NULL,";
            query += "dm_identyf INTEGER NOT NULL";
            query += ");";
            db.execSQL(query);
            query = "CREATE UNIQUE INDEX idx_dm__dm_name ON dm (dm_name ASC)";
            db.execSQL(query);
            query = "CREATE UNIQUE INDEX idx_dm__dm_identyf ON dm (dm_identyf ASC)";
            db.execSQL(query);
        } catch (Exception ex) {
            // errors are ignored
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
