/*
 * Reads and writes rows of the ma table, one per map. Every lookup goes through query, which
 * builds a select from an option array and turns each cursor row into a MapEntry; findById,
 * findByName and search are thin wrappers over it. Insert reuses one statement compiled in the
 * constructor, and update and delete address the row by its _id.
 */
package eu.valriza.education.worldmap.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import eu.valriza.education.worldmap.tools.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class MapDao implements Callback<MapEntry>{
    private SQLiteDatabase database;
    private SQLiteStatement insertStatement;

    public MapDao(SQLiteDatabase db) {
        database = db;
        // Four placeholders in column order; MapEntry's flag has no column, so it is never stored.
        insertStatement = db.compileStatement("insert into ma(ma_name,ma_type,ma_dti,ma_identyf) values (?,?,?,?)");
    }

    /**
     * sqlOptions[0] picks the sort: 00 by _id, 03 or 04 by ma_type, 05 or 06 by ma_identyf,
     * ascending then descending. sqlOptions[1] picks the filter, 01 on _id, 02 on ma_name, 03 on
     * ma_identyf, with its value in sqlOptions[2]; unknown codes add nothing. For example
     * {"05","00"} lists every map by ma_identyf ascending with no bind arguments.
     */
    private List<MapEntry> query(String[] sqlOptions) {
        List<MapEntry> items = new ArrayList<MapEntry>();

        String table = "ma";
        String idx_table = "ma";
        String sql = "select " +
                idx_table + "._id, " +
                idx_table + ".ma_name, " +
                idx_table + ".ma_type, " +
                idx_table + ".ma_dti, " +
                idx_table + ".ma_identyf" +
                " from " + table + " as " + idx_table +
                " where " + idx_table + "._id is not null";

        // vars
        String filterColumn;
        String[] values = null;
        if (sqlOptions[1].equals("01")) {
            values = new String[]{sqlOptions[2]};
            filterColumn = "_id";
            sql += " and " + idx_table + "." + filterColumn + " = ?";
        }
        if (sqlOptions[1].equals("02")) {
            values = new String[]{sqlOptions[2]};
            sql += " and " + idx_table + ".ma_name = ?";
        }
        if (sqlOptions[1].equals("03")) {
            values = new String[]{sqlOptions[2]};
            sql += " and " + idx_table + ".ma_identyf = ?";
        }
        if (sqlOptions[0].equals("00")) {
            sql += " order by " + idx_table + "._id ASC";
        }
        if (sqlOptions[0].equals("03")) {
            sql += " order by " + idx_table + ".ma_type ASC";
        }
        if (sqlOptions[0].equals("04")) {
            sql += " order by " + idx_table + ".ma_type DESC";
        }
        if (sqlOptions[0].equals("05")) {
            sql += " order by " + idx_table + ".ma_identyf ASC";
        }
        if (sqlOptions[0].equals("06")) {
            sql += " order by " + idx_table + ".ma_identyf DESC";
        }

        Cursor cursor = this.database.rawQuery(sql, values);

        if (cursor.moveToFirst()) {
            do {
                MapEntry item = new MapEntry();

                item.setId(cursor.getLong(0));
                item.setName(cursor.getString(1));
                item.setType(cursor.getInt(2));
                item.setDti(cursor.getLong(3));
                // flag is not read back, so entries loaded here keep the int default 0.
                item.setIdentyf(cursor.getLong(4));

                items.add(item);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return items;
    }

    public MapEntry findById(long id) {
        MapEntry mapEntry =null;

        String[] args = new String[]{"00","01",AppHelper.longToString(id)};
        List<MapEntry> MapEntries = query(args);
        // _id is the primary key, so at most one row comes back; none yields null.
        if (MapEntries.size()==1) {
            mapEntry = MapEntries.get(0);
        }
        return mapEntry;
    }

    public MapEntry findByName(String name) {
        MapEntry mapEntry =null;

        String[] args = new String[]{"00","02",name};
        List<MapEntry> MapEntries = query(args);
        // ma_name has a unique index, so the same zero-or-one rule holds here.
        if (MapEntries.size()==1) {
            mapEntry = MapEntries.get(0);
        }
        return mapEntry;
    }

    /**
     * Hands the option array straight to query, so callers must use its codes and give index 2
     * whenever they choose a filter.
     */
    public List<MapEntry> search(String[] sqlStrings) {
        return query(sqlStrings);
    }

    public void delete(MapEntry mapEntry) {
        // Ids of 0 or below, as on an entry not yet inserted, delete nothing.
        if (mapEntry.getId() > 0) {
            this.database.delete("ma", "_id = ?", new String[]{String.valueOf(mapEntry.getId())});
        }
    }

    public long insert(MapEntry mapEntry) {
        this.insertStatement.clearBindings();
        MapDatabase.bindArgument(this.insertStatement, 1, mapEntry.getName());
        MapDatabase.bindArgument(this.insertStatement, 2, mapEntry.getType());
        MapDatabase.bindArgument(this.insertStatement, 3, mapEntry.getDti());
        MapDatabase.bindArgument(this.insertStatement, 4, mapEntry.getIdentyf());
        // Returns the new row id, which the build task passes on as the map id.
        return this.insertStatement.executeInsert();
    }

    public void update(MapEntry mapEntry) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("ma_name", mapEntry.getName());
        updateValues.put("ma_type", mapEntry.getType());
        updateValues.put("ma_dti", mapEntry.getDti());
        updateValues.put("ma_identyf", mapEntry.getIdentyf());

        // Writes all four data columns keyed by _id; flag is left out here as in insert.
        this.database.update("ma", updateValues, "_id = ?", new String[]{String.valueOf(mapEntry.getId())});
    }

}
