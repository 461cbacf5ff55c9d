/*
 * Builds and shows a fixed comparison table of four statistics for two groups of regions taken
 * from the list passed in. reloadItems splits the regions by state, putting state 1 in the primary
 * column and state 2 in the secondary. It then folds each group into one CompareItem per stat
 * code, summing numbers or, for code 101, joining region names. initViews finds the list and
 * counter views, adds a header and calls initialize, which builds the items once and binds them
 * through updateAdapter. Row clicks and scrolling go to listener classes, and messages from the
 * adapter are dropped.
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
import android.widget.ListView;
import android.widget.TextView;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.adapter.ComparisonAdapter;
import eu.valriza.education.worldmap.cache.CompareItem;
import eu.valriza.education.worldmap.cache.StatFormatter;
import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmap.tools.AppHelper;

import java.util.ArrayList;

public class CompareListFragment extends BaseFragment
{
    /**
     * When true at initialize time, onReady is called before onDataLoaded and the item build.
     */
    boolean ready = false;
    private ListView listView = null;
    private TextView infoView = null;

    private String query = "";
    /**
     * Applied in updateAdapter only when greater than 0, so the default -1 and position 0 both
     * leave the list where the adapter puts it.
     */
    private int selectedPosition = -1;
    private int scrollIndex = -1;
    private int lastIndex = -1;
    private int sortMode = -1;
    private int mode = -1;

    /**
     * One row per stat code, built by reloadItems and kept in the fragment, so a recreated view
     * reuses the computed values.
     */
    private ArrayList<CompareItem> items = new ArrayList<>();

    private ArrayList<Region> primaryItems = new ArrayList<>();
    private ArrayList<Region> secondaryItems = new ArrayList<>();
    /**
     * The regions handed to the constructor; when null, reloadItems leaves the rows untouched.
     */
    private ArrayList<Region> sourceItems = null;

    private ComparisonAdapter adapter = null;

    /**
     * Given to ComparisonAdapter; IgnoreMessageCallback returns true, so every message is treated
     * as handled and nothing else processes it.
     */
    Handler adapterHandler = new Handler(new IgnoreMessageCallback());

    @SuppressLint("ValidFragment")
    public CompareListFragment(Context context, Handler handler, ArrayList<Region> items, int mode)
    {
        super(context, R.layout.fragment_compare_list, handler);
        this.sourceItems = items;
        this.mode = mode;
    }

    class IgnoreMessageCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            return true;
        }
    }

    /**
     * Linear scan returning the first row with the given code, or null when none matches.
     */
    private CompareItem findItem(int code)
    {
        CompareItem item;

        for (int i = 0; i < items.size(); i++)
        {
            item = items.get(i);
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    private void reloadItems(boolean reload, int sortMode, boolean forceFilter)
    {
        try
        {
            if (sourceItems == null)
            {
                // Returns without touching items, so updateAdapter still binds whatever rows
                // exist, possibly none.
                return;
            }
            else
            {
                // Rebuilds only when there are no rows or reload is true; initialize passes false,
                // so the table is computed once per fragment instance.
                if ((items.size() == 0) || reload)
                {
                    items.clear();

                    StatFormatter statFormatter = new StatFormatter(getActivity().getApplicationContext());

                    // each row: label and stat code
                    String[][] statLabels = new String[][]
                    {
                        {statFormatter.getStatLabel(101),               AppHelper.longToString(101L)},
                        {statFormatter.getStatLabel(102),               AppHelper.longToString(102L)},
                        {statFormatter.getStatLabel(103),               AppHelper.longToString(103L)},
                        {statFormatter.getStatLabel(1),                 AppHelper.longToString(1L)}
                    };

                    primaryItems.clear();
                    secondaryItems.clear();

                    // Creates the four rows in table order; each stat code is parsed back from the
                    // string column of its row.
                    for (int i = 0; i < statLabels.length; i++)
                    {
                        CompareItem item = new CompareItem(AppHelper.parseIntValue(statLabels[i][1]), statLabels[i][0], "", "");
                        items.add(item);
                    }

                    for (int i = 0; i < sourceItems.size(); i++)
                    {
                        try
                        {
                            Region region = sourceItems.get(i);
                            // A region joins a column only with a positive symbol id, and other
                            // states are left out. An exception from one region, such as a missing
                            // symbol, skips just that region.
                            if ((region.state == 1) && (region.symbol.id > 0L)) primaryItems.add(region);
                            if ((region.state == 2) && (region.symbol.id > 0L)) secondaryItems.add(region);
                        }
                        catch (Exception ex)
                        {
                            // ignore
                        }
                    }

                    for (int i = 0; i < primaryItems.size(); i++)
                    {
                        Region region = primaryItems.get(i);
                        for (int j = 0; j < statLabels.length; j++)
                        {
                            int statCode = AppHelper.parseIntValue(statLabels[j][1]);
                            CompareItem item = findItem(statCode);

                            String value;
                            // For code 101 each region appends its symbol name in brackets to the
                            // current value, so regions A then B add " [A]" and then " [B]".
                            if (statCode == 101)
                            {
                                value = item.getPrimaryValue() + " [" + region.symbol.name + "]";
                            }
                            else
                            {
                                // Other codes sum: an empty value is seeded with "0", parsed,
                                // raised by the region's stat and written back, so stats 5 and 7
                                // total 12 before formatting.
                                long statValue = statFormatter.getStatValue(statCode, region);
                                if (item.getPrimaryValue().equals("")) item.setPrimaryValue("0");
                                value = AppHelper.longToString(AppHelper.parseLongValue(item.getPrimaryValue()) + statValue);
                            }
                            item.setPrimaryValue(value);
                        }
                    }

                    // Same fold as the loop above, for the state-2 regions, writing into the
                    // secondary value.
                    for (int i = 0; i < secondaryItems.size(); i++)
                    {
                        Region region = secondaryItems.get(i);
                        for (int j = 0; j < statLabels.length; j++)
                        {
                            int statCode = AppHelper.parseIntValue(statLabels[j][1]);
                            CompareItem item = findItem(statCode);

                            String value;
                            if (statCode == 101)
                            {
                                value = item.getSecondaryValue() + " [" + region.symbol.name + "]";
                            }
                            else
                            {
                                long statValue = statFormatter.getStatValue(statCode, region);
                                if (item.getSecondaryValue().equals("")) item.setSecondaryValue("0");
                                value = AppHelper.longToString(AppHelper.parseLongValue(item.getSecondaryValue()) + statValue);
                            }
                            item.setSecondaryValue(value);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Nothing to save or release on pause, and no exception is thrown, unlike the base version.
     */
    @Override
    protected void onPauseHook()
    {
    }

    /**
     * Clicks arrive here through CompareListItemClickListener; this version ignores them.
     */
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    /**
     * Runs on every updateAdapter call, replacing both listeners with new instances bound to this
     * fragment.
     */
    public void attachListeners(ListView listView)
    {
        listView.setOnScrollListener(new CompareScrollListener(this, listView));
        listView.setOnItemClickListener(new CompareListItemClickListener(this));
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState)
    {
        try
        {
            //========================================================================================== AMCL_LV_COUNTRY_LIST
            listView = (ListView) rootView.findViewById(R.id.amcl_lv_country_list);

            //========================================================================================== AMCL_TV_INFO_DATA
            infoView = (TextView) rootView.findViewById(R.id.amcl_tv_info_data);

            // The header is added before initialize sets the adapter and is passed false, so it
            // can't be selected.
            View header       = View.inflate(getActivity(), R.layout.listview_data_compare_header, null);
            listView.addHeaderView(header, null, false);

            initialize();
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    protected void initialize()
    {
        try
        {
            // Order is onReady, then onDataLoaded, then building and binding the rows.
            if (ready) onReady();

            onDataLoaded();

            reloadItems(false, sortMode, false);
            updateAdapter();
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Empty here; it runs before the rows are built.
     */
    protected void onDataLoaded()
    {
    }

    public void onReady()
    {
    }

    private void updateAdapter()
    {
        try
        {
            // A new adapter is made on each call over the shared items list, with the mode given
            // to the constructor.
            adapter = new ComparisonAdapter(getActivity().getApplicationContext(), R.layout.item_compare_country_list, items, adapterHandler, mode);
            listView.setAdapter(adapter);
            attachListeners(listView);
            // Shows the row count: 4 after a build, or 0 if sourceItems was null.
            infoView.setText("" + AppHelper.intToString(items.size()));
            if (items.size() > 0) {
                if (selectedPosition > 0) listView.setSelection(selectedPosition);
            }
        }
        catch (Exception ex)
        {
            // ignore
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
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
        // onPauseHook runs again after BaseFragment.onPause has already called it; both calls do
        // nothing here.
        onPauseHook();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
