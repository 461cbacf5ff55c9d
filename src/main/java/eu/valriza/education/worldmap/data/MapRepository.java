package eu.valriza.education.worldmap.data;

import java.util.List;

/**
 * An interface to access the map data in the database.
 * 
 */
public interface MapRepository {

	/**
	 * Looks up by row id (_id), not by identyf.
	 */
	public MapEntry getItem(final long id);

	public void deleteItem(final MapEntry item);

	public MapEntry getItemByName(final String name);

	/**
	 * Saves the given item.
	 * 
	 * @param item
	 *            The item to save.
	 * 
	 * @return the id of the inserted item on insert, otherwise 0.
	 */
	public long saveItem(MapEntry item);

	/**
	 * @param ids
	 *            the identifiers of the items to retrieve from the database.
	 */
	public List<MapEntry> getItems(String[] ids);

	public Country getCountry(String code);

	/**
	 * Saves the given marker.
	 * 
	 * @param marker
	 *            The marker to save.
	 * 
	 * @return the id of the inserted marker on insert, otherwise 0.
	 */
	public long saveMarker(MapCountry marker);

	/**
	 * @param ids
	 *            the identifiers of the markers to retrieve from the database.
	 */
	public List<MapCountry> getMarkers(String[] ids);

	/**
	 * @param ids
	 *            the identifiers of the markers to delete from the database.
	 */
	public void deleteMarkers(String[] ids);

	/**
	 * @param ids
	 *            the options of the groups to retrieve from the database.
	 */
	public List<DmRecord> getGroups(String[] ids);

	/**
	 * @param ids
	 *            the identifiers of the markers to update.
	 */
	public void updateMarkerModes(String[] ids);
}
