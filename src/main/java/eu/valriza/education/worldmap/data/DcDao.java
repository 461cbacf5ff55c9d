/*
 * Stores and reads rows of the dc table, each pairing a dm_id with a co_id. The constructor
 * compiles one insert statement that every insert call reuses. query turns a short code array into
 * a join select over dc, dm and co, and returns one DcRecord per row with the joined dm_name and
 * co_code filled in.
 */
package eu.valriza.education.worldmap.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class DcDao implements Callback<DcRecord> {

    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;

    public DcDao(SQLiteDatabase database) {
        this.database = database;
        String sqlInsert = "insert into dc(dm_id,co_id) values (?, ?)";
        this.insertStatement = database.compileStatement(sqlInsert);
    }

    public long insert(DcRecord ob) {
        // The compiled statement is shared across calls, so its bindings are cleared first and no
        // value from an earlier record is carried into this insert.
        this.insertStatement.clearBindings();
        MapDatabase.bindArgument(this.insertStatement, 1, ob.getDmId());
        MapDatabase.bindArgument(this.insertStatement, 2, ob.getCoId());
        // Returns the row id of the new row; a dm_id and co_id pair that is already stored
        // conflicts with the unique index made in DcSchema.
        return this.insertStatement.executeInsert();
    }

    public List<DcRecord> query(String[] args) {
        return this.queryRows(args);
    }

    // args[0]: order code, args[1]: filter code, args[2..]: filter values
    private List<DcRecord> queryRows(String [] args) {
        List<DcRecord> list = new ArrayList<DcRecord>();
        DcRecord ob;
        // Stays null when no filter code matches, and rawQuery then runs the select with no bound
        // arguments.
        String[] whereArgs = null;
        String query = "";
        query += "select ";
        query += "mc._id, ";
        query += "mc.dm_id, ";
        query += "mc.co_id, ";
        query += "dm.dm_name, ";
        query += "co.co_code";
        query += " from dc as mc join dm";
        query += " as dm on dm._id = ";
        query += "mc.dm_id join co";
        query += " as co on co._id = ";
        query += "mc.co_id where ";
        query += "mc._id is not null";
        // The filter codes are distinct, so at most one branch applies and it sets both the
        // condition and whereArgs; for example args {"01","02","5"} gives "... and mc.dm_id = ?
        // order by mc.dm_id ASC" with 5 bound.
        boolean argExist = args[1].equals("01");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc._id = ?";
        }
        argExist = args[1].equals("02");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc.dm_id = ?";
        }
        argExist = args[1].equals("03");
        if (argExist) {
            whereArgs = new String[]{args[2]};
            query += " and mc.co_id = ?";
        }
        argExist = args[1].equals("04");
        if (argExist) {
            // Code 04 reads two values, so args must hold at least four elements for it.
            whereArgs = new String[]{args[2], args[3]};
            query += " and mc.dm_id = ?";
            query += " and mc.co_id = ?";
        }
        // Order codes 00 to 04 each append one order by clause; any other code leaves the row
        // order unspecified by the query.
        argExist = args[0].equals("00");
        if (argExist) {
            query += " order by mc._id ASC";
        }
        argExist = args[0].equals("01");
        if (argExist) {
            query += " order by mc.dm_id ASC";
        }
        argExist = args[0].equals("02");
        if (argExist) {
            query += " order by mc.dm_id DESC";
        }
        argExist = args[0].equals("03");
        if (argExist) {
            query += " order by mc.co_id ASC";
        }
        argExist = args[0].equals("04");
        if (argExist) {
            query += " order by mc.co_id DESC";
        }
        Cursor cursor;
        cursor = this.database.rawQuery(query,whereArgs);
        // the cursor will move to the first row returned by the query
        // true if the cursor is positioned to a row
        boolean firstExists =  cursor.moveToFirst();
        // Rows are read by column position, which follows the select list above, so reordering
        // those columns means changing these getters too.
        if (firstExists) {
            do {
                ob = new DcRecord();
                ob.setId(cursor.getLong(0));
                ob.setDmId(cursor.getLong(1));
                ob.setCoId(cursor.getLong(2));
                ob.setDmName(cursor.getString(3));
                ob.setCoCode(cursor.getString(4));
                list.add(ob);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

}
