/*
 * Shows the shared MainActivity.regions as a MapView for one stored map and keeps region marks in
 * step with the visits stored through DataAccess. onCreateView loads the saved pan, zoom, anchor
 * and mode settings, then builds the view; building it colours regions from stored visits and
 * highlights two visit sets. Taps and on-screen buttons arrive in onRegionSelected, which toggles
 * a visit's mode, zooms, cycles the button, select and sort modes, or opens the group dialog; the
 * compare button sends message 30 to the host handler. onPause writes the view state back for the
 * next loadSettings.
 */
package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.valriza.education.worldmap.cache.RegionInfo;
import eu.valriza.education.worldmap.data.DmRecord;
import eu.valriza.education.worldmap.data.Entity;
import eu.valriza.education.worldmap.data.MapCountry;
import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.map.MapButton;
import eu.valriza.education.worldmap.map.MapView;
import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmap.map.RegionSelectListener;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmappro.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MapFragment extends Fragment implements RegionSelectListener
{
    /**
     * Stays null unless onCreateView builds it for a map id above 0; the tap and dialog handlers
     * work on it.
     */
    public  MapView         mapView             = null;
    /**
     * Set in onCreateView before createMapView, because applyMarkers and applySelection pass it to
     * DataAccess.
     */
    public  TMApplication   app;

    /**
     * Region to focus on. createMapView recomputes it from targetCountry, replacing the value
     * loadSettings read.
     */
    private int             selectedIndex       = -1;
    private float           panX                = 0;
    private float           panY                = 0;
    private float           zoom                = 1.0f;
    private float           anchorX             = 0;
    private float           anchorY             = 0;
    private int             selectMode          = 0;
    private int             buttonMode          = MapButton.DEFAULT_BUTTON_MODE;
    private int             sortMode            = 1;

    /**
     * Saved into the instance-state bundle under al_result_array.
     */
    ArrayList<RegionInfo>   results             = new ArrayList<>();

    long                    mapId = 0;
    private Handler         messageHandler      = null;
    /**
     * Code of the country to focus on; an empty string leaves no region chosen.
     */
    private String          targetCountry       = "";

    @SuppressLint("ValidFragment")
    public MapFragment(long mapId, Handler handler, String countryCode)
    {
        this.mapId = mapId;
        this.messageHandler = handler;
        this.targetCountry = countryCode;
    }

    /**
     * Builds the view from the fields that loadSettings filled. If construction throws, null is
     * returned and onCreateView passes that null on as its view. Markers and highlights are then
     * applied, the focus region is resolved and the view is positioned. A failure in these later
     * steps still returns the partly set-up view.
     */
    private MapView createMapView(Context context, Bundle savedInstanceState, boolean gray, int map)
    {
        MapView thisMapView = null;

        try
        {
            thisMapView = new MapView(getActivity(), MainActivity.regions, "s", zoom, panX, panY, -1, gray, map, 0, 0, 50, selectMode, buttonMode, sortMode);
        }
        catch (Exception e)
        {
            return thisMapView;
        }

        try
        {
            thisMapView.setOnItemClickListener(this);

            thisMapView.restoreRegion(1);
            thisMapView.restoreRegion(2);

            // applyMarkers first sets each region's state from stored visits. applySelection with
            // false then only builds the highlight sets and leaves those states alone.
            applyMarkers(thisMapView);
            applySelection(thisMapView, false);

            if (! targetCountry.equals(""))
            {
                selectedIndex = thisMapView.getRegionCode(targetCountry);
            }
            else
            {
                selectedIndex = -1;
            }

            // Receives the loaded pan, zoom and anchor together with the resolved index, which is
            // -1 when no target is given.
            thisMapView.setView(panX, panY, zoom, anchorX, anchorY, selectedIndex);
        }
        catch (Exception ignored) {}

        return thisMapView;
    }

    /**
     * Sends messageId and data to the host handler with both args set to 0; exceptions, such as
     * those from a null handler, are ignored.
     */
    private void sendMessage(int messageId, Object data)
    {
        try
        {
            Message message = messageHandler.obtainMessage();
            message.what = messageId;
            message.arg1 = 0;
            message.arg2 = 0;
            message.obj = data;

            messageHandler.sendMessage(message);
        } catch (Exception ignored) {}
    }

	/**
	 * Every region's state is zeroed first, so a region without a stored visit loses an older
	 * mark. The list is static and shared, so every other reader of it sees the change.
	 */
	private void applyMarkers(MapView thisMapView)
	{
		//restore region state

		for (int i=0; i < MainActivity.regions.size(); i++)
		{
			MainActivity.regions.get(i).state = 0;
		}

        List<MapCountry> countries = DataAccess.listVisitsByItem(app, mapId);

        if (countries != null)
        {
            for (int i = 0; i < countries.size(); i++)
            {
                MapCountry mapCountry = countries.get(i);

                if (mapCountry != null)
                {
                    int index = thisMapView.getRegionIndex(mapCountry.getCountryCode());

                    // Skips codes the view cannot resolve (-1) and indices past the end of the
                    // shared list.
                    if (index != -1 && index <= MainActivity.regions.size() - 1)
                    {
                        Region region = MainActivity.regions.get(index);

                        if (region != null)
                        {
                            region.state = mapCountry.getMode();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists visits of kind 1 and kind 2 for this map in the view's sort order and passes their
     * region indices to setHighlights as two ordered sets. When needed is true, it also forces
     * each listed region's state to MODE_A or MODE_B. The second set is handled last, so a region
     * listed in both ends up as MODE_B. Codes that do not resolve are dropped.
     */
    private void applySelection(MapView thisMapView, boolean needed)
    {
        if (thisMapView == null) return;

        int sortMode = thisMapView.getModeSort();

        List<MapCountry> regions = DataAccess.listVisits(app, mapId, 1, sortMode);
        ArrayList<Integer> setA = new ArrayList<>();

        if (regions != null)
        {
            for (int i = 0; i < regions.size(); i++)
            {
                MapCountry mapCountry = regions.get(i);
                int index = thisMapView.getRegionIndex(mapCountry.getCountryCode());

                if (index != -1)
                {
                    if (needed)
                    {
                        Region region = MainActivity.regions.get(index);
                        if (region.state != MapButton.MODE_A) region.state = MapButton.MODE_A;
                    }

                    setA.add(index);
                }
            }
        }

        regions = DataAccess.listVisits(app, mapId, 2, sortMode);
        ArrayList<Integer> setB = new ArrayList<>();

        if (regions != null)
        {
            for (int i = 0; i < regions.size(); i++)
            {
                MapCountry mapCountry = regions.get(i);
                int index = thisMapView.getRegionIndex(mapCountry.getCountryCode());

                if (index != -1)
                {
                    if (needed)
                    {
                        Region region = MainActivity.regions.get(index);
                        if (region.state != MapButton.MODE_B) region.state = MapButton.MODE_B;
                    }

                    setB.add(index);
                }
            }
        }

        thisMapView.setHighlights(setA, setB);
    }

    /**
     * Lists every stored group, sorted ascending by lowercase name under a Polish locale; picking
     * one replaces the map's marks with that group's members.
     */
    private void showGroupDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getResources().getString(R.string.d_show) + " " + getResources().getString(R.string.b_groups));
        List<DmRecord> records = DataAccess.loadAllGroups(app);

        Locale locale = Locale.getDefault();
        Locale loc    = new Locale("pl","PL");
        Collections.sort(records, new GroupComparator(loc, 2));

        // count ends equal to records.size(), so values gets one row per record.
        int count = 0;

        if (records.size() >= 0)
        {
            for (int i = 0; i < records.size(); i++)
            {
                DmRecord record = records.get(i);

                count++;
            }

            // each row: record id, display name
            final String[][] values = new String[count][2];

            int row = 0;
            for (int i = 0; i < records.size(); i++)
            {
                DmRecord record = records.get(i);

                values[row][0] = AppHelper.longToString(record.getIdentyf());
                values[row][1] = record.getName();

                row++;
            }

            // Only the names are shown; each id stays in values at the same row.
            CharSequence[] names = new CharSequence[values.length];

            for (int i = 0; i < names.length; i++)
            {
                names[i] = values[i][1];
            }

            alert.setItems(names, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int item)
                {
                    // item is the picked row in names, which shares its order with values, so it
                    // finds the matching id.
                    String recId = values[item][0];

                    Entity group = DataAccess.findGroupByIdentyf(app, AppHelper.parseLongValue(recId));
                    MapEntry map = DataAccess.findItemByIdentyf(app, mapId);

                    if (group != null && map != null)
                    {
                        // The map's marks are reset without a redraw, the group's members are
                        // marked, and clearButtons then asks for the redraw.
                        DataAccess.clearVisits(app, map);
                        mapView.resetHighlights(false);

                        DataAccess.markGroupVisits(app, map.getId(), group.getId());
                        applySelection(mapView, true);

                        mapView.clearButtons();
                    }

                    dialog.cancel();
                }
            });
        }

        alert.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        alert.create().show();
    }

    /**
     * Saves the selected index, pan, zoom, anchor offsets and the three modes; with no map view
     * nothing is written and the older values stay.
     */
    private void saveSettings()
    {
        AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());

        if (mapView != null)
        {
            appPrefs.setInt(AppPreferences.KEY_SELECTED_INDEX, selectedIndex);
            appPrefs.setFloat(AppPreferences.KEY_PAN_X, mapView.panX);
            appPrefs.setFloat(AppPreferences.KEY_PAN_Y, mapView.panY);
            appPrefs.setFloat(AppPreferences.KEY_ZOOM, mapView.getScale());

            appPrefs.setFloat(AppPreferences.KEY_ANCHOR_X, mapView.offsetX);
            appPrefs.setFloat(AppPreferences.KEY_ANCHOR_Y, mapView.offsetY);

            int modeSelected = 0;
            int modeButton = 0;
            int modeSort = 0;

            if (mapView != null)
            {
                modeSelected = mapView.getModeSelected();
                modeButton = mapView.getModeButton();
                modeSort = mapView.getModeSort();
            }

            appPrefs.setInt(AppPreferences.KEY_SELECT_MODE, modeSelected);
            appPrefs.setInt(AppPreferences.KEY_BUTTON_MODE, modeButton);
            appPrefs.setInt(AppPreferences.KEY_SORT_MODE, modeSort);
        }
    }

    /**
     * Reads the values saveSettings wrote into the fields that createMapView passes to the MapView
     * constructor, so it must run before createMapView.
     */
    protected void loadSettings()
    {
        AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());

        selectedIndex = appPrefs.getInt(AppPreferences.KEY_SELECTED_INDEX);
        panX          = appPrefs.getFloat(AppPreferences.KEY_PAN_X);
        panY          = appPrefs.getFloat(AppPreferences.KEY_PAN_Y);
        zoom          = appPrefs.getFloat(AppPreferences.KEY_ZOOM);

        anchorX       = appPrefs.getFloat(AppPreferences.KEY_ANCHOR_X);
        anchorY       = appPrefs.getFloat(AppPreferences.KEY_ANCHOR_Y);

        selectMode    = appPrefs.getInt(AppPreferences.KEY_SELECT_MODE);
        buttonMode    = appPrefs.getInt(AppPreferences.KEY_BUTTON_MODE);
        sortMode      = appPrefs.getInt(AppPreferences.KEY_SORT_MODE);
    }

    /**
     * Handles a region tap and a button press in two separately guarded steps, so a failure in the
     * first does not stop the second.
     */
    @Override
    public void onRegionSelected(Region imgRegion, int buttonIndex, int state)
    {
        try
        {
            // Marks change only while a select mode is active (getModeSelected above 0). They
            // change only for a visit record that already exists for this map and country; no
            // record is created.
            if (imgRegion != null && mapView.getModeSelected() > 0)
            {
                Entity map = DataAccess.findItemByIdentyf(app, mapId);

                if (map != null)
                {
                    Entity country = DataAccess.findCountryByCode(app, imgRegion.name);

                    if (country != null)
                    {
                        MapCountry mapCountry = DataAccess.findVisitByKeys(app, map.getId(), country.getId());

                        if (mapCountry != null)
                        {
                            // selecting the same state again clears it
                            int mode = mapCountry.getMode();
                            if (mode == state)  mode = 0;
                            else                mode = state;

                            // Example: stored mode 1 tapped with state 1 gives 0; stored 0 with
                            // state 2 gives 2. The new mode is saved and the highlights are
                            // rebuilt with region states forced.
                            mapCountry.setMode(mode);
                            DataAccess.saveVisit(app, mapCountry);

                            applySelection(mapView, true);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        try
        {
            if (buttonIndex > 0 && mapView != null)
            {
                if (buttonIndex == MapButton.ZOOM_IN_CODE) mapView.zoomStep(true, false);
                if (buttonIndex == MapButton.ZOOM_OUT_CODE) mapView.zoomStep(false, false);

                if (buttonIndex == MapButton.PINCH_ZOOM_IN_CODE) mapView.zoomStep(true, true);
                if (buttonIndex == MapButton.PINCH_ZOOM_OUT_CODE) mapView.zoomStep(false, true);

                // Cycles the button mode through default, second, third, fourth, fifth and back to
                // default; any other current value also goes to default. initCenter runs after the
                // change.
                if (buttonIndex == MapButton.MODE_INDICATOR_CODE)
                {
                    int nextButton = MapButton.DEFAULT_BUTTON_MODE;
                    int actButton = mapView.getModeButton();

                    if      (actButton == MapButton.DEFAULT_BUTTON_MODE)    nextButton = MapButton.BUTTON_MODE_SECOND;
                    else if (actButton == MapButton.BUTTON_MODE_SECOND)     nextButton = MapButton.BUTTON_MODE_THIRD;
                    else if (actButton == MapButton.BUTTON_MODE_THIRD)      nextButton = MapButton.BUTTON_MODE_FOURTH;
                    else if (actButton == MapButton.BUTTON_MODE_FOURTH)     nextButton = MapButton.BUTTON_MODE_FIFTH;
                    else if (actButton == MapButton.BUTTON_MODE_FIFTH)      nextButton = MapButton.DEFAULT_BUTTON_MODE;

                    mapView.setModeButtonA(nextButton);
                    mapView.initCenter();
                }

                // Pressing the button of the active select mode turns selecting off; otherwise
                // that mode is chosen. Example: with mode A active, pressing A gives SELECT_NONE
                // and pressing B gives MODE_B.
                if (buttonIndex == MapButton.SELECT_A_CODE || buttonIndex == MapButton.SELECT_B_CODE)
                {
                    int nextSelect  = MapButton.SELECT_NONE;
                    int actSelect   = mapView.getModeSelected();

                    if (buttonIndex == MapButton.SELECT_A_CODE) if (actSelect != MapButton.MODE_A) nextSelect = MapButton.MODE_A;
                    if (buttonIndex == MapButton.SELECT_B_CODE) if (actSelect != MapButton.MODE_B) nextSelect = MapButton.MODE_B;

                    mapView.setModeSelected(nextSelect);
                }

                if (buttonIndex == MapButton.GROUPS_CODE)
                {
                    showGroupDialog();
                }

                // Sort mode cycles 1, 2, 3 and back to 1, and any other value also goes to 1; for
                // example, 2 gives 3 and 3 gives 1. Highlights are rebuilt because applySelection
                // lists visits in this order.
                if (buttonIndex == MapButton.SORT_CODE)
                {
                    int nextSort = 3;
                    int actSelect = mapView.getModeSort();

                    if      (actSelect == 1)    nextSort = 2;
                    else if (actSelect != 2)    nextSort = 1;

                    mapView.setModeSortA(nextSort);
                    applySelection(mapView, true);
                    mapView.initCenter();
                }
                
                if (buttonIndex == MapButton.COMPARE_CODE)
                {
                    sendMessage(30, null);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * app must be set before createMapView, whose helpers pass it to DataAccess, and loadSettings
     * must fill the fields the view is built from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        app = (TMApplication) getActivity().getApplication();
        loadSettings();

        // Maps with id 0 or less get no view, and onCreateView returns null.
        if (mapId > 0 )
        {
            mapView = createMapView(getActivity(), savedInstanceState, false, 1);
        }

        return mapView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        try
        {
            saveSettings();
        } catch (Exception ignored) {}
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // results is stored as a parcelable list before the superclass saves its own state.
        if (results != null) savedInstanceState.putParcelableArrayList("al_result_array", results);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Orders groups by their names lowercased with the given locale, using String.compareTo: sort
     * 1 gives descending order and sort 2 ascending.
     */
    public class GroupComparator implements Comparator<DmRecord>
    {
        Locale locale = null;
        int    sort   = 1;
        int    result = 0;

        public GroupComparator(Locale locale, int sort)
        {
            this.locale = locale;
            this.sort   = sort;
        }

        @Override
        public int compare(DmRecord o1, DmRecord o2)
        {
            Collator collator = Collator.getInstance(locale);

            if (sort == 1) result = -(o1.getName().toLowerCase(locale).compareTo(o2.getName().toLowerCase(locale)));
            if (sort == 2) result =  (o1.getName().toLowerCase(locale).compareTo(o2.getName().toLowerCase(locale)));

            return result;
        }
    }
}
