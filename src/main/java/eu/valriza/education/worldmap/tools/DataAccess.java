/*
 * Thin wrappers over the MapRepository from TMApplication.getComponent(): each call builds a
 * String[] of fixed two-digit codes plus ids turned into text by AppHelper and forwards it to a
 * repository read or write. Reads return null on any exception, and single-item lookups return
 * null unless exactly one element comes back, while getFirstItem needs only one or more. Writes
 * return "" on success or the exception message, which can itself be null.
 */
package eu.valriza.education.worldmap.tools;

import android.database.sqlite.SQLiteException;

import eu.valriza.education.worldmap.data.Country;
import eu.valriza.education.worldmap.data.DmRecord;
import eu.valriza.education.worldmap.data.MapCountry;
import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.data.MapRepository;

import java.util.List;

public class DataAccess {

    /**
     * Returns null, not an empty list, when the repository call throws.
     */
    public static List<MapEntry> loadAllItems(TMApplication app) {
        List<MapEntry> entries = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[2];
            queryParameters[0] = "00";
            queryParameters[1] = "00";

            entries = component.getItems(queryParameters);

        } catch (Exception ex) {

        }
        return entries;
    }

    /**
     * A null item does nothing and returns "".
     */
    public static String deleteItem(TMApplication app, MapEntry item) {
        String errorMessage = "";

        if (item != null) {
            try {
                MapRepository component = app.getComponent();

                String[] queryParameters = new String[2];
                queryParameters[0] = "01";
                queryParameters[1] = AppHelper.longToString(item.getId());

                // Markers keyed by the item's id are deleted before the item itself; if that step
                // throws, the item is left in place.
                component.deleteMarkers(queryParameters);

                component.deleteItem(item);
            } catch (SQLiteException ex) {
                errorMessage = ex.getMessage();
            } catch (Exception ex) {
                errorMessage = ex.getMessage();
            }
        }
        return errorMessage;
    }

    /**
     * Only marker modes for the item's id change; the item is untouched, and a null item returns
     * "".
     */
    public static String clearVisits(TMApplication app, MapEntry item) {
        String errorMessage = "";

        if (item != null) {
            try {
                MapRepository component = app.getComponent();

                String[] queryParameters = new String[2];
                queryParameters[0] = "02";
                queryParameters[1] = AppHelper.longToString(item.getId());

                component.updateMarkerModes(queryParameters);
            } catch (SQLiteException ex) {
                errorMessage = ex.getMessage();
            } catch (Exception ex) {
                errorMessage = ex.getMessage();
            }
        }
        return errorMessage;
    }

    public static List<DmRecord> loadAllGroups(TMApplication app) {
        List<DmRecord> groups = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[2];
            queryParameters[0] = "00";
            queryParameters[1] = "00";

            groups = component.getGroups(queryParameters);

        } catch (Exception ex) {

        }
        return groups;
    }

    /**
     * Takes the first element of a non-empty result; an empty list or a failure gives null.
     */
    public static MapEntry getFirstItem(TMApplication app){
        MapEntry item = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[2];
            queryParameters[0] = "06";
            queryParameters[1] = "00";

            List<MapEntry> entries = component.getItems(queryParameters);
            if (entries.size()>0){
                item = entries.get(0);
            }
        } catch (Exception ex) {
        }
        return item;
    }

    public static MapEntry findItemById(TMApplication app, long id) {
        MapEntry item = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[3];
            queryParameters[0] = "00";
            queryParameters[1] = "01";
            queryParameters[2] = AppHelper.longToString(id);

            List<MapEntry> entries = component.getItems(queryParameters);
            // Zero or several matches both give null, so callers cannot tell a missing item from
            // an ambiguous one.
            if (entries.size()==1){
                item = entries.get(0);
            }
        } catch (Exception ex) {
        }
        return item;
    }

    /**
     * Same shape as findItemById, with the "03" code and identyf as the third parameter.
     */
    public static MapEntry findItemByIdentyf(TMApplication app, long identyf) {
        MapEntry item = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[3];
            queryParameters[0] = "00";
            queryParameters[1] = "03";
            queryParameters[2] = AppHelper.longToString(identyf);

            List<MapEntry> entries = component.getItems(queryParameters);
            if (entries.size()==1){
                item = entries.get(0);
            }
        } catch (Exception ex) {
        }
        return item;
    }

    /**
     * Two codes, then mapId and countryId; exactly one marker must match.
     */
    public static MapCountry findVisitByKeys(TMApplication app, long mapId, long countryId) {
        MapCountry country = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[4];
            queryParameters[0] = "00";
            queryParameters[1] = "04";
            queryParameters[2] = AppHelper.longToString(mapId);
            queryParameters[3] = AppHelper.longToString(countryId);

            List<MapCountry> countries = component.getMarkers(queryParameters);
            if (countries.size()==1){
                country = countries.get(0);
            }
        } catch (Exception ex) {
        }
        return country;
    }

    public static List<MapCountry> listVisitsByItem(TMApplication app, long id) {
        List<MapCountry> countries = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[3];
            queryParameters[0] = "00";
            queryParameters[1] = "05";
            queryParameters[2] = AppHelper.longToString(id);

            countries = component.getMarkers(queryParameters);
        } catch (Exception ex) {
        }
        return countries;
    }

    /**
     * sortType picks the first code: 1 gives "06", 3 gives "07", any other value "05"; e.g.
     * entryId 7, sortType 3, sortOption 2 sends {"07", "06", "7", "2"}.
     */
    public static List<MapCountry> listVisits(TMApplication app, long entryId, int sortOption, int sortType) {
        List<MapCountry> countries = null;

        try {
            MapRepository component = app.getComponent();

            String sortCondition = "05";
            if (sortType == 1) {
                sortCondition = "06";
            } else if (sortType == 3) {
                sortCondition = "07";
            }

            String[] queryParameters = new String[4];
            queryParameters[0] = sortCondition;
            queryParameters[1] = "06";
            queryParameters[2] = AppHelper.longToString(entryId);
            queryParameters[3] = AppHelper.intToString(sortOption);

            countries = component.getMarkers(queryParameters);
        } catch (Exception ex) {
        }
        return countries;
    }

    /**
     * Errors are swallowed with no return value, so a failed save is invisible to the caller.
     */
    public static void saveVisit(TMApplication app, MapCountry item) {
        try {
            MapRepository component = app.getComponent();
            component.saveMarker(item);
        } catch (Exception ex) {
        }
    }

    /**
     * Same lookup shape as findItemByIdentyf, applied to groups.
     */
    public static DmRecord findGroupByIdentyf(TMApplication app, long identyf) {
        DmRecord item = null;

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[3];
            queryParameters[0] = "00";
            queryParameters[1] = "03";
            queryParameters[2] = AppHelper.longToString(identyf);

            List<DmRecord> entries = component.getGroups(queryParameters);
            if (entries.size()==1){
                item = entries.get(0);
            }
        } catch (Exception ex) {
        }
        return item;
    }

    /**
     * Unlike clearVisits there is no null check; the parameters are "03", mapId and groupId.
     */
    public static String markGroupVisits(TMApplication app, long mapId, long groupId) {
        String errorMessage = "";

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[3];
            queryParameters[0] = "03";
            queryParameters[1] = AppHelper.longToString(mapId);
            queryParameters[2] = AppHelper.longToString(groupId);

            component.updateMarkerModes(queryParameters);
        } catch (SQLiteException ex) {
            errorMessage = ex.getMessage();
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }

    /**
     * Uses the same "01" code as deleteItem's marker step but sends it to updateMarkerModes.
     */
    public static String createVisits(TMApplication app, long id) {
        String errorMessage = "";

        try {
            MapRepository component = app.getComponent();

            String[] queryParameters = new String[2];
            queryParameters[0] = "01";
            queryParameters[1] = AppHelper.longToString(id);

            component.updateMarkerModes(queryParameters);
        } catch (SQLiteException ex) {
            errorMessage = ex.getMessage();
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
        }
        return errorMessage;
    }

    /**
     * Passes the code straight through; null on any exception.
     */
    public static Country findCountryByCode(TMApplication app, String code) {
        Country entry = null;

        try {
            MapRepository component = app.getComponent();
            entry = component.getCountry(code);
        } catch (Exception ex) {

        }
        return entry;
    }

    public static MapEntry findItemByName(TMApplication app, String name) {
        MapEntry entry = null;

        try {
            MapRepository component = app.getComponent();
            entry = component.getItemByName(name);
        } catch (Exception ex) {

        }
        return entry;
    }
}
