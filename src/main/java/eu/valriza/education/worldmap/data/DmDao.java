/*
 * Writes and reads rows of the dm table. The constructor compiles an insert statement that every
 * insert call reuses. queryRows builds a single-table select from an order code and a filter code.
 * findByIdentyf wraps queryRows for a lookup on dm_identyf ordered by _id.
 */
package eu.valriza.education.worldmap.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import eu.valriza.education.worldmap.tools.AppHelper;

public class DmDao implements Callback<DmRecord> {

    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;

    public DmDao(SQLiteDatabase database) {
        this.database = database;
        String sqlInsert = "insert into dm(dm_name,dm_type,dm_dti,dm_identyf) values (?,?,?,?)";
        this.insertStatement = database.compileStatement(sqlInsert);
    }

    public long insert(DmRecord rec) {
        // Cleared before binding because the compiled statement is shared across calls; the four
        // positions follow the column list in sqlInsert.
        this.insertStatement.clearBindings();
        MapDatabase.bindArgument(this.insertStatement, 1, rec.getName());
        MapDatabase.bindArgument(this.insertStatement, 2, rec.getType());
        MapDatabase.bindArgument(this.insertStatement, 3, rec.getDti());
        MapDatabase.bindArgument(this.insertStatement, 4, rec.getIdentyf());
        // Returns the new row id; a repeated dm_name or dm_identyf conflicts with the unique
        // indexes made in DmSchema.
        return this.insertStatement.executeInsert();
    }

    /**
     * Matches dm_identyf (filter "03") and returns null when there is no match.
     */
    public DmRecord findByIdentyf(long identyf) {
        List<DmRecord> list = queryRows(new String[]{
                "00",
                "03",
                AppHelper.longToString(identyf)
        });
        // Any size other than one gives null; the unique index on dm_identyf keeps a result to at
        // most one row, so null means no match.
        if (list.size() == 1) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<DmRecord> query(String[] args) {
        return this.queryRows(args);
    }

    // args[0]: order code, args[1]: filter code, args[2]: filter value
    private List<DmRecord> queryRows(String [] args) {
        List<DmRecord> list = new ArrayList<DmRecord>();
        DmRecord ob;
        // Holds the one filter value, since each filter code here compares a single column; it
        // stays null when args[1] is not 01, 02 or 03.
        String whereClause = null;
        String query = "";
        query += "select ";
        query += "ma._id, ";
        query += "ma.dm_name, ";
        query += "ma.dm_type, ";
        query += "ma.dm_dti, ";
        query += "ma.dm_identyf";
        query += " from dm as ma";
        query += " where ma._id is not null";
        // For instance findByIdentyf sends filter 03 and order 00, which gives "... and
        // ma.dm_identyf = ? order by ma._id ASC" with one bound value.
        boolean argExist = args[1].equals("01");
        if (argExist) {
            whereClause = args[2];
            query += " and ma._id = ?";
        }
        argExist = args[1].equals("02");
        if (argExist) {
            whereClause = args[2];
            query += " and ma.dm_name = ?";
        }
        argExist = args[1].equals("03");
        if (argExist) {
            whereClause = args[2];
            query += " and ma.dm_identyf = ?";
        }
        // Only order codes 00 and 03 to 06 append a clause; 01, 02 or any other code leaves the
        // row order unspecified.
        argExist = args[0].equals("00");
        if (argExist) {
            query += " order by ma._id ASC";
        }
        argExist = args[0].equals("03");
        if (argExist) {
            query += " order by ma.dm_type ASC";
        }
        argExist = args[0].equals("04");
        if (argExist) {
            query += " order by ma.dm_type DESC";
        }
        argExist = args[0].equals("05");
        if (argExist) {
            query += " order by ma.dm_identyf ASC";
        }
        argExist = args[0].equals("06");
        if (argExist) {
            query += " order by ma.dm_identyf DESC";
        }
        Cursor cursor;
        // rawQuery takes null when there is nothing to bind, and the select then has no
        // placeholders.
        if (whereClause != null) {
            String[] whereArgs = new String[]{whereClause};
            cursor = this.database.rawQuery(query,whereArgs);
        } else {
            cursor = this.database.rawQuery(query,null);
        }
        // the cursor will move to the first row returned by the query
        // true if the cursor is positioned to a row
        boolean firstExists =  cursor.moveToFirst();
        if (firstExists) {
            do {
                ob = new DmRecord();
                ob.setId(cursor.getLong(0));
                ob.setName(cursor.getString(1));
                // dm_dti, declared DATETIME in DmSchema, is read with getLong, which matches the
                // long that insert binds.
                ob.setType(cursor.getInt(2));
                ob.setDti(cursor.getLong(3));
                ob.setIdentyf(cursor.getLong(4));
                list.add(ob);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

}
