/*
 * Shows the regions of a shared source list as a filterable, sortable country list. initViews
 * finds the views and calls initView, which restores the saved search text and scroll position and
 * wires the listeners. initView then runs refreshList to build and optionally sort the countries
 * list, and updateAdapter to bind that list to the view. Both methods work on the same countries
 * list, so updateAdapter must run after refreshList before a new filter or order appears on
 * screen. A tapped row is posted as its Country. On pause, the search text, first visible row and
 * two saved modes go to AppPreferences.
 */
package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import eu.valriza.education.worldmap.adapter.CountryAdapter;
import eu.valriza.education.worldmap.cache.Country;
import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmappro.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CountryListFragment extends BaseFragment
{
    /**
     * When true, initView calls onReady before restoring state.
     */
    boolean              needsRefresh   = false;

    private ListView     listView       = null;
    EditText             searchField    = null;
    private ImageButton  resetButton    = null;
    private TextView     infoText       = null;

    private Button       flagButton     = null;
    private Button       countryButton  = null;
    private Button       areaButton     = null;
    private Button       populationButton = null;

    /**
     * Filter text, saved under KEY_SEARCH_TEXT and read back by restoreState; an empty string
     * means no filter.
     */
    String               searchText     = "";
    /**
     * First visible row saved at pause; updateAdapter scrolls to it only when it is above 0.
     */
    int                  selectedPosition = -1;
    /**
     * Both saved modes only travel through AppPreferences: restoreState reads them and onPauseHook
     * writes them back.
     */
    private int          savedModeA     = -1;
    private int          savedModeB     = -1;
    /**
     * Current sort: 1/2 by name, 5/6 by area, 7/8 by population, -1 for none; updateSortLabels
     * marks the matching header button.
     */
    int                  sortMode       = -1;

    /**
     * Built by refreshList and handed to the adapter as is; getCountry indexes into it, so
     * positions match the rows shown.
     */
    private ArrayList<Country> countries   = new ArrayList<>();
    private ArrayList<Region> sourceItems = null;
    private CountryAdapter adapter      = null;

    /**
     * Passed to each CountryAdapter that updateAdapter creates.
     */
    Handler adapterHandler                    = new Handler(new MessageCallback());


    @SuppressLint("ValidFragment")
    public CountryListFragment(Context context, Handler handler, ArrayList<Region> source)
    {
        super(context, R.layout.activity_main_fragment_list, handler);
        sourceItems = source;
    }

    /**
     * Maps a tapped row to its Country and posts it with id 20; an out-of-range position makes
     * getCountry return null, and that null is still posted.
     */
    final void onCountryClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            Country country = getCountry(position);
            postMessage(20, country);
        } catch (Exception e)
        {
        }
    }

    /**
     * Rebuilds countries from sourceItems when the list is empty or force is set, then sorts if
     * mode is not -1. With force false and a non-empty list, only the sort step runs, so a header
     * click reorders the rows without filtering them again.
     */
    void refreshList(boolean force, int mode)
    {
        try
        {
            if (sourceItems == null) return;

            if (countries.size() == 0 || force)
            {
                countries.clear();

                Region region;
                String name;
                boolean found;
                Locale locale = Locale.getDefault();

                for (int i = 0; i < sourceItems.size(); i++)
                {
                    try
                    {
                        region = sourceItems.get(i);
                        // Regions with index 0 are never listed.
                        if (region.index == 0) continue;

                        name = region.symbol.name;

                        found = true;
                        // The name is uppercased with the default locale, but searchText is
                        // compared as stored, so it only matches as an uppercase substring; for
                        // example, "FRA" matches "FRANCE".
                        if (!searchText.equals("") && !name.toUpperCase(locale).contains(searchText)) found = false;

                        // A region also needs a code above 0. A region whose fields throw is
                        // skipped by the inner catch and the loop goes on.
                        if (found && region.code > 0) countries.add(new Country(region.name, name, "", region.symbol.capital, region.symbol.area, region.symbol.population, region.rank, null, null));
                    } catch (Exception e)
                    {
                    }
                }
            }

            // a repeated click on the same column flips the sort direction
            if (mode != -1)
            {
                // Either mode of a pair selects that column and toggles its direction. Example:
                // sortMode 1 with mode 1 or 2 gives 2; sortMode 5 with mode 1 gives 1. A mode
                // outside the three pairs leaves sortMode as it is but still re-sorts.
                if (mode == 1 || mode == 2)
                {
                    if (sortMode == 1) sortMode = 2;
                    else sortMode = 1;
                }
                if (mode == 5 || mode == 6)
                {
                    if (sortMode == 5) sortMode = 6;
                    else sortMode = 5;
                }
                if (mode == 7 || mode == 8)
                {
                    if (sortMode == 7) sortMode = 8;
                    else sortMode = 7;
                }

                Locale locale = Locale.getDefault();
                Collections.sort(countries, new CountrySortComparator(locale, sortMode));
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Creates a fresh CountryAdapter over countries on each call, rebinds the list listeners,
     * writes the row count into infoText and refreshes the header labels.
     */
    final void updateAdapter()
    {
        try
        {
            adapter = new CountryAdapter(getActivity().getApplicationContext(), R.layout.item_country_list, countries, adapterHandler);
            listView.setAdapter(adapter);

            attachListeners(listView);

            infoText.setText("" + AppHelper.intToString(countries.size()));

            // Position 0 is already the list's top, so only a saved position above 0 needs
            // setSelection.
            if (countries.size() > 0 && selectedPosition > 0) listView.setSelection(selectedPosition);

            updateSortLabels();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Resets the three sort headers to their plain titles, then adds the down marker to the header
     * matching an odd sortMode (1, 5, 7) or the up marker for an even one (2, 6, 8). The flag
     * header is always blank.
     */
    private void updateSortLabels()
    {
        flagButton.setText("");
        countryButton.setText(getResources().getString(R.string.s_country));
        areaButton.setText(getResources().getString(R.string.s_area));
        populationButton.setText(getResources().getString(R.string.s_population));

        if (sortMode == 1) countryButton.setText(getResources().getString(R.string.s_country) + getResources().getString(R.string.d_array_down));
        if (sortMode == 2) countryButton.setText(getResources().getString(R.string.s_country) + getResources().getString(R.string.d_array_up));
        if (sortMode == 5) areaButton.setText(getResources().getString(R.string.s_area) + getResources().getString(R.string.d_array_down));
        if (sortMode == 6) areaButton.setText(getResources().getString(R.string.s_area) + getResources().getString(R.string.d_array_up));
        if (sortMode == 7) populationButton.setText(getResources().getString(R.string.s_population) + getResources().getString(R.string.d_array_down));
        if (sortMode == 8) populationButton.setText(getResources().getString(R.string.s_population) + getResources().getString(R.string.d_array_up));
    }

    /**
     * Returns the Country at that row, or null when index falls outside countries.
     */
    public Country getCountry(int index)
    {
        Country element = null;

        try
        {
            element = countries.get(index);
        } catch (Exception e)
        {
        }

        return element;
    }

    public void onReady()
    {
    }

    /**
     * Writes the state that restoreState reads back; runs from onPause after super.onPause.
     */
    @Override
	protected void onPauseHook()
	{
		AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());
        appPrefs.setString(AppPreferences.KEY_SEARCH_TEXT, this.searchText);
        appPrefs.setInt(AppPreferences.KEY_FIRST_VISIBLE, this.listView.getFirstVisiblePosition());
        appPrefs.setInt(AppPreferences.KEY_SAVED_MODE_A, this.savedModeA);
        appPrefs.setInt(AppPreferences.KEY_SAVED_MODE_B, this.savedModeB);
	}

	/**
	 * Binds the view fields from the inflated layout, then hands over to initView; all steps share
	 * one try, so a failed lookup skips initView.
	 */
	@Override
    protected void initViews(View view, Bundle savedInstanceState)
    {
        try
        {
            this.listView    = (ListView)  view.findViewById(R.id.amfl_lv_country_list);
            this.searchField = (EditText)  view.findViewById(R.id.amfl_et_names_servcice);
            this.resetButton = (ImageButton) view.findViewById(R.id.amfl_ib_reset);
            this.infoText    = (TextView)  view.findViewById(R.id.amfl_tv_info_data);

            this.flagButton  = (Button)    view.findViewById(R.id.lvhg_btn_Flag);
            this.countryButton = (Button)  view.findViewById(R.id.lvhg_btn_Country);
            this.areaButton    = (Button)  view.findViewById(R.id.lvhg_btn_Area);
            this.populationButton = (Button)  view.findViewById(R.id.lvhg_btn_Populatiuon);

            this.initView();
        } catch (Exception e)
        {
        }
    }

    /**
     * Consumes every message by returning true and takes no other action.
     */
    class MessageCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            int messageId = msg.what;

            return true;
        }
    }

    /**
     * New listener objects replace any set earlier, so repeated calls from updateAdapter do not
     * stack listeners.
     */
    public void attachListeners(ListView listView)
    {
        listView.setOnScrollListener(new ScrollRefreshListener(this, listView));
        listView.setOnItemClickListener(new CountryClickListener(this));
    }

    /**
     * restoreState must set searchText before the search field is filled. The watcher is added
     * after setText, so restoring the text does not fire it. On a first show sortMode is -1, so
     * refreshList skips sorting and countries keep the source order.
     */
    protected void initView()
    {
        try
        {
            if (this.needsRefresh) this.onReady();

            this.restoreState();

            this.searchField.setText(this.searchText);
            this.searchField.addTextChangedListener(new SearchTextWatcher(this));

            this.resetButton.setOnClickListener(new ClearSearchClickListener(this));

            this.flagButton.setOnClickListener(new NoOpClickListener(this));
            this.countryButton.setOnClickListener(new SortByCountryClickListener(this));
            this.areaButton.setOnClickListener(new SortByAreaClickListener(this));
            this.populationButton.setOnClickListener(new SortByPopulationClickListener(this));

            this.refreshList(false, this.sortMode);
            this.updateAdapter();
        } catch (Exception e)
        {
        }
    }

    /**
     * Fills the fields that onPauseHook saved; the search text falls back to an empty string.
     */
    protected void restoreState()
    {
        AppPreferences appPrefs = new AppPreferences(getActivity().getApplicationContext());
        this.searchText       = appPrefs.getString(AppPreferences.KEY_SEARCH_TEXT, "");
        this.selectedPosition = appPrefs.getInt(AppPreferences.KEY_FIRST_VISIBLE);
        this.savedModeA       = appPrefs.getInt(AppPreferences.KEY_SAVED_MODE_A);
        this.savedModeB       = appPrefs.getInt(AppPreferences.KEY_SAVED_MODE_B);
    }

    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        onPauseHook();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Orders countries for one sort mode. Mode 1 is descending and 2 ascending by name, using a
     * Collator for the given locale. Modes 5 and 7 put the larger area or population first; 6 and
     * 8 put the smaller first. Example with sort 5: areas 200 and 100 compare as -1, so the 200
     * country comes first.
     */
    public class CountrySortComparator implements Comparator<Country>
    {
        Locale locale  = null;
        int    sort    = 1;
        int    result  = 0;

        public CountrySortComparator(Locale locale, int sort)
        {
            this.locale = locale;
            this.sort   = sort;
        }

        @Override
        public int compare(Country o1, Country o2)
        {
            // A new Collator for the stored locale is taken on each comparison.
            Collator collator = Collator.getInstance (this.locale);

            // Equal area or population, or a sort value outside 1/2/5/6/7/8, gives 0.
            result = 0;
            if (sort == 1) result = -collator.compare(o1.getName(), o2.getName());
            if (sort == 2) result =  collator.compare(o1.getName(), o2.getName());

            if (sort == 5)
            {
                if (o1.getArea() > o2.getArea()) result = -1;
                if (o1.getArea() < o2.getArea()) result =  1;
            }
            if (sort == 6)
            {
                if (o1.getArea() < o2.getArea()) result = -1;
                if (o1.getArea() > o2.getArea()) result =  1;
            }

            if (sort == 7)
            {
                if (o1.getPopulation() > o2.getPopulation()) result = -1;
                if (o1.getPopulation() < o2.getPopulation()) result =  1;
            }
            if (sort == 8)
            {
                if (o1.getPopulation() < o2.getPopulation()) result = -1;
                if (o1.getPopulation() > o2.getPopulation()) result =  1;
            }

            return result;
        }
    }
}
