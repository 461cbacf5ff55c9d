/*
 * Creates the dc table, which links dm and co rows by foreign key, plus a lookup index on each key
 * column and a unique index on the pair.
 */
package eu.valriza.education.worldmap.data;

import android.database.sqlite.SQLiteDatabase;

public class DcSchema {

	public static void createTables (SQLiteDatabase db) {
		String query;
		// The statements run in order inside one try, so a failure in any of them skips every
		// statement after it.
		try {
			query = "CREATE TABLE IF NOT EXISTS dc (";
			query += "_id INTEGER PRIMARY KEY, ";
			query += "dm_id INTEGER NOT NULL, ";
			query += "co_id INTEGER NOT NULL, ";
			query += "FOREIGN KEY(dm_id) REFERENCES dm(_id), ";
			query += "FOREIGN KEY(co_id) REFERENCES co(_id) ";
			query += ");";
			db.execSQL(query);
			query = "CREATE INDEX idx_dc__dm_id ON dc (dm_id ASC)";
			db.execSQL(query);
			query = "CREATE INDEX idx_dc__co_id ON dc (co_id ASC)";
			db.execSQL(query);
			query = "CREATE UNIQUE INDEX idx_dc__unique ";
			query += "ON dc (dm_id, co_id ASC)";
			db.execSQL(query);
		} catch(Exception ex) {
			// errors are ignored
		}
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
