/*
 * Lists saved maps with a name search and keeps its search, filter, sort and scroll position in
 * AppPreferences between sessions. Taps and context-menu choices are handled by posting message
 * codes through BaseFragment's postMessage. initViews finds the views, adds a non-selectable
 * header row and calls bindControls. bindControls restores the saved state, wires the buttons,
 * then runs loadItems to filter and number the maps and showList to bind them to the list. The
 * header occupies list position 0, so getItemAt subtracts one from every list position;
 * onPauseHook writes the state that loadState reads back.
 */
package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.valriza.education.worldmap.adapter.MapListAdapter;
import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MapListFragment extends BaseFragment {

    TMApplication app;

    /**
     * Filtered list shown in the list view; entries are new MapEntry copies, not the objects
     * returned by DataAccess.
     */
    private ArrayList<MapEntry> items = new ArrayList<>();

    /**
     * Matched with contains against the map name upper-cased in the default locale; an empty value
     * lets every map through.
     */
    String searchText = "";

    /**
     * Saved first visible list position; showList scrolls to it only when it is above 0.
     */
    int selectedPosition = -1;

    /**
     * True from the end of loadState to the end of bindControls, while saved values are put back
     * into the views.
     */
    boolean restoring = false;

    /**
     * "02" is the only value whose filter compares against the map name.
     */
    String filterType = "02";

    private String sortType = "01";

    private ListView listView = null;

    EditText searchField = null;

    private ImageButton resetButton = null;

    private TextView infoText = null;

    private Button searchButton = null;

    FloatingActionButton fab = null;

    private Button nameSortButton = null;
    private Button dateSortButton = null;

    private MapListAdapter adapter = null;

    AppPreferences settingsStore = null;

    /**
     * Its callback marks every message handled without acting on it.
     */
    Handler adapterHandler = new Handler(new IgnoreMessageCallback());

    @SuppressLint("ValidFragment")
    public MapListFragment(Context context, Handler handler) {
        super(context, R.layout.fragment_list_maps, handler);
    }

    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        try {
            // A tap posts code 10 with the entry under the row, the same code as context-menu item
            // 3.
            postMessage(10, getItemAt(position));
        } catch (Exception ex){

        }

    }

    private void bindListeners(ListView list) {
        // Called again on every showList, so both listeners are replaced each time.
        list.setOnScrollListener(new ListScrollListener(this));
        list.setOnItemClickListener(new ItemClickListener(this));
    }

    void loadItems(boolean reload) {

        try {

            List<MapEntry> all = DataAccess.loadAllItems(this.app);

            if (all == null) {
                return;
            }

            // With reload false and items already present, the current list is kept and only
            // sorted and renumbered below. A null result from DataAccess returns before any
            // change.
            if (items.size() == 0 || reload) {

                items.clear();

                Locale currentLocale = Locale.getDefault();

                for (int i = 0; i < all.size(); i++) {
                    try {
                        MapEntry item = all.get(i);
                        // only the name filter ("02") compares the search text with the map name
                        if (searchText.equals("") || (filterType.equals("02") ? item.getName() : "").toUpperCase(currentLocale).contains(searchText)) {
                            // Copies start with flag 0; the numbering loop below sets the real
                            // values.
                            items.add(new MapEntry(item.getId(), item.getName(), item.getType(),
                                    item.getDti(), item.getIdentyf(), 0));
                        }
                    } catch (Exception e){

                    }
                }

            }

            Locale currentLocale = Locale.getDefault();
            Collections.sort(items, new LocaleComparator(currentLocale, sortType));

            int pos = 0;

            // Flags are numbered from 1 in list order, e.g. three entries get 1, 2 and 3, because
            // pos is increased before setFlag.
            while (pos < items.size()) {
                MapEntry item = items.get(pos);
                pos++;
                item.setFlag(pos);
            }

        } catch (Exception e){

        }

    }

    final void showList() {

        try {
            // A new adapter is created on every call over the same items list.
            adapter = new MapListAdapter(getActivity().getApplicationContext(), R.layout.item_maps_list, items);
            listView.setAdapter(adapter);
            bindListeners(listView);

            infoText.setText("" + AppHelper.intToString(items.size()));

            // Position 0 is the header, so a saved value of 0 or the -1 default leaves the list at
            // the top.
            if (items.size() > 0 && selectedPosition > 0) {
                listView.setSelection(selectedPosition);
            }

            updateEmptyState();

        } catch (Exception e){

        }
    }

    final void refreshHeader() {
    }

    private void updateEmptyState() {
    }

    public MapEntry getItemAt(int position) {

        MapEntry value = null;

        try {
            // Subtracts one for the header row, e.g. list position 1 gives items[0]; an
            // out-of-range index yields null.
            value = items.get(position - 1);
        } catch (Exception e){

        }

        return value;
    }

    @Override
    protected void onPauseHook() {

        AppPreferences settingsStore = new AppPreferences(getActivity().getApplicationContext());

        // Save current state
        settingsStore.setString(AppPreferences.KEY_MAP_SEARCH_TEXT, searchText);
        settingsStore.setString(AppPreferences.KEY_MAP_FILTER_TYPE, filterType);
        // The stored position counts the header, matching what showList passes to setSelection.
        settingsStore.setInt(AppPreferences.KEY_MAP_LIST_POSITION, listView.getFirstVisiblePosition());
        settingsStore.setString(AppPreferences.KEY_MAP_SORT_TYPE, sortType);
    }

    class IgnoreMessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            return true;
        }

    }

    public class LocaleComparator implements Comparator<MapEntry> {

        Locale locale = null;
        String sortType = "01";

        int result = 0;

        public LocaleComparator(Locale systemLocale, String sortType) {
            this.locale = systemLocale;
            this.sortType = sortType;
        }

        @Override
        public int compare(MapEntry a, MapEntry b)
        {
            return result;
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        try {

            app = (TMApplication) getActivity().getApplication();

            settingsStore = new AppPreferences(getActivity().getApplicationContext());

            listView = (ListView) view.findViewById(R.id.amfm_lv_maps_list);
            searchField = (EditText) view.findViewById(R.id.amfm_et_names_servcice);

            infoText = (TextView) view.findViewById(R.id.amfm_tv_info_data);

            searchButton = (Button) view.findViewById(R.id.amfm_btn_search_by_data);

            View headerView = View.inflate(getActivity(), R.layout.item_maps_list_header, null);
            // Added with isSelectable false before any adapter is set; it shifts every entry's
            // list position by one.
            listView.addHeaderView(headerView, null, false);

            resetButton = (ImageButton) view.findViewById(R.id.amfm_ib_reset);

            nameSortButton = (Button) view.findViewById(R.id.imlh_btn_Name);
            dateSortButton = (Button) view.findViewById(R.id.imlh_btn_Date);

            fab = (FloatingActionButton) view.findViewById(R.id.amfm_fab_button);

            bindControls();

            registerForContextMenu(listView);

        } catch (Exception e){

        }

    }

    protected void bindControls() {

        try {

            // Saved values must be loaded before the search field is filled and before loadItems
            // filters with them.
            loadState();

            restoring = true;

            // Set before the text watcher is added, so this restore is not seen by
            // NameTextWatcher.
            searchField.setText(searchText);

            searchField.addTextChangedListener(new NameTextWatcher(this));

            searchButton.setOnClickListener(new TypeClickListener(this));

            resetButton.setOnClickListener(new ClearTextClickListener(this));

            nameSortButton.setOnClickListener(new NameSortClickListener(this));
            dateSortButton.setOnClickListener(new DateSortClickListener(this));

            fab.setOnClickListener(new NewMapClickListener(this));

            bindListeners(listView);

            // reload is false, but on first creation items is empty, so the maps are still loaded.
            loadItems(false);

            showList();

            refreshHeader();

            restoring = false;

        } catch (Exception e){

        }

    }

    /**
     * The filter and sort fall back to the field defaults "02" and "01" when nothing has been
     * saved.
     */
    protected void loadState(){

        AppPreferences preferences = new AppPreferences(getActivity().getApplicationContext());

        searchText = preferences.getString(AppPreferences.KEY_MAP_SEARCH_TEXT, "");
        filterType = preferences.getString(AppPreferences.KEY_MAP_FILTER_TYPE, "02");
        selectedPosition = preferences.getInt(AppPreferences.KEY_MAP_LIST_POSITION);
        sortType = preferences.getString(AppPreferences.KEY_MAP_SORT_TYPE, "01");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean value = false;

        try {

            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            MapEntry mapEntry = getItemAt(menuInfo.position);

            // Ids 1, 2, 3 and 5 post codes 11, 12, 10 and 17 with the entry; id 3 acts like a
            // plain tap, and other ids go to the framework.
            switch (item.getItemId()) {

                case 1:
                    postMessage(11, mapEntry);
                    value = true;
                    break;

                case 2:
                    postMessage(12, mapEntry);
                    value = true;
                    break;

                case 3:

                    postMessage(10, mapEntry);
                    value = true;

                    break;

                case 5:

                    postMessage(17, mapEntry);
                    value = true;

                    break;

                default:
                    value = super.onContextItemSelected(item);
                    break;
            }

        } catch (Exception e){

        }

        return value;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        try {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            String bt = getResources().getString(R.string.s_map);

            MapEntry mapEntry = getItemAt(info.position);
            String at = mapEntry.getName();

            menu.add(0, 1, 0, getResources().getString(R.string.d_edit));
            menu.add(0, 2, 0, getResources().getString(R.string.d_delete));
            menu.add(0, 3, 0, getResources().getString(R.string.d_show));

            // Item 5 is offered only for entries whose type is 1.
            if (mapEntry.getType() == 1) {
                menu.add(0, 5, 0, getResources().getString(R.string.b_reset));
            }

            // The title is the map label followed by the entry name in single quotes.
            menu.setHeaderTitle(bt + " '" + at + "'");

        } catch (Exception e){

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // State is saved after the framework's own pause.
        onPauseHook();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

}
