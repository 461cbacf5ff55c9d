/*
 * Manages rows of the mc table, each tying an ma_id and a co_id to an integer mode. Inserts reuse
 * one statement compiled in the constructor, and update rewrites a row found by its _id. delete
 * and updateModes each pick a fixed SQL statement from the code in args[0]: updateModes can add
 * one mc row per co row for a map, reset that map's modes to 0, or set mode 1 on the rows whose
 * co_id is linked through dc to a given dm_id. queryRows joins mc with ma and co and turns the
 * order and filter codes into a select that returns MapCountry objects.
 */
package eu.valriza.education.worldmap.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class MapCountryDao implements Callback<MapCountry> {

    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;

    public MapCountryDao(SQLiteDatabase database) {
        this.database = database;
        String sqlInsert = "insert into mc(ma_id,co_id,mc_mode) values (?, ?, ?)";
        this.insertStatement = database.compileStatement(sqlInsert);
    }

    public long insert(MapCountry ob) {
        // Bindings are cleared first because the compiled statement is shared by every insert;
        // positions 1 to 3 follow the column list in sqlInsert.
        this.insertStatement.clearBindings();
        MapDatabase.bindArgument(this.insertStatement, 1, ob.getMapId());
        MapDatabase.bindArgument(this.insertStatement, 2, ob.getCountryId());
        MapDatabase.bindArgument(this.insertStatement, 3, ob.getMode());
        return this.insertStatement.executeInsert();
    }

    public void delete(String[] args) {
        String where = null;
        String wrQuery = "delete from mc where ";
        // Code 01 removes every mc row whose ma_id equals args[1], but only when an ma row with
        // that _id exists, because the subquery selects from ma.
        if (args[0].equals("01")) {
            wrQuery = "delete from mc where ma_id in (";
            wrQuery += " select _id from";
            wrQuery += " ma where _id = ?)";
            where = args[1];
        }
        // execSQL receives bind arguments only when a value was taken from args.
        if (where != null) {
            this.database.execSQL(wrQuery,new String[]{where});
        } else {
            this.database.execSQL(wrQuery);
        }
    }

    /**
     * Overwrites ma_id, co_id and mc_mode on the row whose _id equals ob.getId(); for example id 7
     * is bound as the string "7", and no row changes when that id is absent.
     */
    public void update(MapCountry ob) {
        ContentValues values = new ContentValues();
        values.put("ma_id", ob.getMapId());
        values.put("co_id", ob.getCountryId());
        values.put("mc_mode", ob.getMode());
        String whereClause = "_id = ?";
        String[] whereArgs = null;
        whereArgs = new String[]{String.valueOf(ob.getId())};
        this.database.update("mc", values, whereClause, whereArgs);
    }

    public void updateModes(String[] args) {
        String query = "";
        String[] timeParams = null;
        // Each code builds one statement; an unknown code leaves query empty, and the method then
        // does nothing.
        if (args[0].equals("01")) {
            // one row per country for the given map, all with mode 0
            timeParams = new String[]{args[1]};
            query += "insert into mc (";
            query += "ma_id, ";
            query += "co_id, ";
            query += "mc_mode) ";
            // The map id is bound as the first selected value, so each co row yields one mc row
            // with that ma_id: 3 co rows give 3 inserted rows.
            query += "select ?, _id, 0 from co";
        }
        if (args[0].equals("02")) {
            timeParams = new String[]{args[1]};
            query += "update mc ";
            query += "set mc_mode = 0 ";
            query += "where ma_id = ?";
        }
        // Code 03 sets mode 1 on the rows for map args[1] whose co_id is listed in dc for dm
        // args[2]; running 02 first leaves mode 1 on exactly those rows and 0 on the rest of that
        // map.
        if (args[0].equals("03")) {
            timeParams = new String[]{args[1], args[2]};
            query += "update mc ";
            query += "set mc_mode = 1 ";
            query += "where ma_id = ? ";
            query += "and co_id in ";
            query += "(select co_id from dc ";
            query += "where dm_id = ?)";
        }
        if (!query.equals("")) {
            if (timeParams != null) {
                this.database.execSQL(query,timeParams);
            } else {
                this.database.execSQL(query);
            }
        }
    }

    public List<MapCountry> query(String[] args) {
        return this.queryRows(args);
    }

    // args[0]: order code, args[1]: filter code, args[2..]: filter values
    private List<MapCountry> queryRows(String [] args) {
        List<MapCountry> list = new ArrayList<MapCountry>();
        MapCountry ob;
        String[] whereArgs = null;
        String query = "";
        query += "select ";
        query += "mc._id, ";
        query += "mc.ma_id, ";
        query += "mc.co_id, ";
        query += "mc.mc_mode, ";
        query += "ma.ma_name, ";
        query += "co.co_code";
        query += " from mc as mc join ma";
        query += " as ma on ma._id = ";
        query += "mc.ma_id join co";
        query += " as co on co._id = ";
        query += "mc.co_id where ";
        query += "mc._id is not null";
        // The filter codes are distinct, so at most one matches per call; codes 04 and 06 also
        // read args[3], so args needs four elements for them.
        boolean argExist = args[1].equals("01");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc._id = ?";
        }
        argExist = args[1].equals("02");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc.ma_id = ?";
        }
        argExist = args[1].equals("03");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc.co_id = ?";
        }
        argExist = args[1].equals("04");
        if (argExist) {
            whereArgs = new String[]{args[2], args[3]};
            query += " and mc.ma_id = ?";
            query += " and mc.co_id = ?";
        }
        argExist = args[1].equals("05");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc.ma_id = ?";
            // Filter 05 returns one map's rows whose mode is 1 or 2 and leaves out mode 0.
            query += " and mc.mc_mode in (1,2)";
        }
        argExist = args[1].equals("06");
        if (argExist) {
            whereArgs = new String[]{args[2], args[3]};
            query += " and mc.ma_id = ?";
            query += " and mc.mc_mode = ?";
        }
        argExist = args[0].equals("00");
        if (argExist) {
            query += " order by mc._id ASC";
        }
        argExist = args[0].equals("01");
        if (argExist) {
            query += " order by mc.ma_id ASC";
        }
        argExist = args[0].equals("02");
        if (argExist) {
            query += " order by mc.ma_id DESC";
        }
        argExist = args[0].equals("03");
        if (argExist) {
            query += " order by mc.co_id ASC";
        }
        argExist = args[0].equals("04");
        if (argExist) {
            query += " order by mc.co_id DESC";
        }
        // Codes 05 to 07 sort, largest first, by co columns that the select does not return.
        argExist = args[0].equals("05");
        if (argExist) {
            query += " order by co.co_population DESC";
        }
        argExist = args[0].equals("06");
        if (argExist) {
            query += " order by co.co_area DESC";
        }
        argExist = args[0].equals("07");
        if (argExist) {
            query += " order by co.co_gdp DESC";
        }
        Cursor cursor;
        cursor = this.database.rawQuery(query,whereArgs);
        // the cursor will move to the first row returned by the query
        // true if the cursor is positioned to a row
        boolean firstExists =  cursor.moveToFirst();
        // Columns are read by their position in the select; ma_name and co_code come from inner
        // joins, so an mc row with no matching ma or co row is not returned.
        if (firstExists) {
            do {
                ob = new MapCountry();
                ob.setId(cursor.getLong(0));
                ob.setMapId(cursor.getLong(1));
                ob.setCountryId(cursor.getLong(2));
                ob.setMode(cursor.getInt(3));
                ob.setMapName(cursor.getString(4));
                ob.setCountryCode(cursor.getString(5));
                list.add(ob);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

}
