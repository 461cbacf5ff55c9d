package eu.valriza.education.worldmap.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.os.Handler;

import java.util.List;

/**
 * 
 *         Saves and loads map data using the SQLite database.
 * 
 */
public class MapDatabase implements MapRepository {

	/**
	 * If opening the database fails, the constructor throws with the cause.
	 */
	private Context context = null;

	private SQLiteDatabase database;

	private CountryDao countryDao;
	private MapDao itemDao;
	private MapCountryDao markerDao;
	private DmDao groupDao;
	private DcDao lookupDao;

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 *            The context in which the database is being created or opened for
	 *            use.
	 * @param handler
	 */
	public MapDatabase(Context ctx, Handler handler) {

		try {

			context = ctx;

			database = new MapDatabaseHelper(context, handler).getWritableDatabase();

			// make LIKE comparisons case-insensitive
			database.execSQL("PRAGMA case_sensitive_like=OFF");

			// initiate DAOs to acces the database
			countryDao = new CountryDao(database);
			itemDao = new MapDao(database);
			markerDao = new MapCountryDao(database);
			groupDao = new DmDao(database);
			lookupDao = new DcDao(database);

		} catch (Exception ex) {
			throw new IllegalStateException("the database could not be opened", ex);
		}

	}

	/**
	 *
	 *         Utility method to bind a value to a prepared statement.
	 * 
	 * @param prog
	 *            The prepared statement that the value should be bound.
	 * @param index
	 *            The index of the prepared statement parameter.
	 * @param value
	 *            The value to bind to the prepared statement.
	 */
	public static void bindArgument(SQLiteProgram prog, int index, Object value) {
		bindArgumentChecked(prog, index, value, false);
	}

	/**
	 * bindArgument with an additional flag to interpret Long=-1 as Null
	 * 
	 * @param prog
	 * @param index
	 * @param value
	 * @param mapMinusOneToNull
	 */
	public static void bindArgumentChecked(SQLiteProgram prog, int index, Object value, boolean mapMinusOneToNull) {

		if (value == null) {
			prog.bindNull(index);
		} else if (value instanceof Double || value instanceof Float) {
			prog.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			if (mapMinusOneToNull && ((Number) value).longValue() == -1) {
				prog.bindNull(index);
			} else {
				prog.bindLong(index, ((Number) value).longValue());
			}
		} else if (value instanceof Boolean) {
			Boolean bool = (Boolean) value;
			// SQLite has no boolean type, so true is stored as 1 and false as 0.
			prog.bindLong(index, bool ? 1 : 0);
		} else if (value instanceof byte[]) {
			prog.bindBlob(index, (byte[]) value);
		} else {
			// Any other type is stored as its toString text.
			prog.bindString(index, value.toString());
		}
	}

	@Override
	public long saveMarker(MapCountry marker) {

		// An id of 0 means the marker is not stored yet; on update the caller gets 0, not the id.
		if (marker.getId() == 0) {

			return markerDao.insert(marker);

		} else {

			markerDao.update(marker);
		}

		return 0;
	}

	@Override
	public MapEntry getItem(long id) {

		return itemDao.findById(id);
	}

	@Override
	public MapEntry getItemByName(String name) {

		return itemDao.findByName(name);
	}

	@Override
	public List<MapEntry> getItems(String[] ids) {

		List<MapEntry> result = itemDao.search(ids);

		return result;
	}

	@Override
	public void deleteItem(MapEntry item) {
		itemDao.delete(item);
	}

	@Override
	public long saveItem(MapEntry item) {

		// An id of 0 means insert and returns the new id; any other id means update and returns 0.
		if (item.getId() == 0) {

			// insert the item

			return itemDao.insert(item);

		} else {

			itemDao.update(item);
		}

		return 0;
	}

	@Override
	public Country getCountry(String code) {

		return countryDao.findByCode(code);
	}

	@Override
	public List<MapCountry> getMarkers(String[] ids) {

		return markerDao.query(ids);
	}

	@Override
	public void deleteMarkers(String[] ids) {
		markerDao.delete(ids);
	}

	@Override
	public List<DmRecord> getGroups(String[] ids) {

		return groupDao.query(ids);
	}

	@Override
	public void updateMarkerModes(String[] ids) {
		markerDao.updateModes(ids);
	}

}
