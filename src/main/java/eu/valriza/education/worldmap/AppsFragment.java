/*
 * Shows a two-column grid of promoted apps read from nested typed-array resources, and opens an
 * app's store page when a message with its entry arrives. onCreateView inflates the layout and
 * calls bindViews. bindViews fills the apps list once through loadApps and loadAppArray, then
 * setupGrid builds a GridAdapter over that list with the fragment's handler and styles the grid. A
 * message with what 1 and an AppItem opens that app's store page and records the current time in
 * AppPreferences. Scroll changes are handled by GridScrollListener, which reads gridView directly.
 */
package eu.valriza.education.worldmap;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import eu.valriza.education.worldmap.adapter.GridAdapter;
import eu.valriza.education.worldmap.cache.AppItem;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DateFormats;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;

public class AppsFragment extends Fragment {

    GridView gridView;

    /**
     * Rows filled by loadAppArray, one per app, each holding four values in the order the nested
     * resource arrays list them.
     */
    private int[][] iconIds;

    private ArrayList<AppItem> apps = new ArrayList<>();

    private GridAdapter adapter = null;

    /**
     * Handed to GridAdapter in setupGrid; its callback is the only place the store page is opened.
     */
    Handler handler = new Handler(new AppInstallCallback());

    class AppInstallCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {

            // Only what 1 with a non-null AppItem triggers anything; every message, acted on or
            // not, is reported as handled by returning true.
            if (message.what == 1) {

                if (message.obj != null) {

                    AppItem item = (AppItem) message.obj;

                    openUrl(item);

                }

            }

            return true;
        }

        private void openUrl(AppItem selected) {

            // The URL is the store prefix string followed by the string resource named by the
            // item's packageNameId, and it is opened with the application context.
            AppHelper.openUrl(getActivity().getApplicationContext(),
                        getResources().getString(R.string.tf_www_play_google_com) + getResources().getString(selected.packageNameId));

            // Written after the open call, so the saved value is the time the store page was
            // requested.
            new AppPreferences(getActivity().getApplicationContext()).setLong(AppPreferences.KEY_PROMO_OPENED_TIME, DateFormats.getCurrentTimeMillis());

        }

    }

    private void bindScroll(GridView grid) {
        grid.setOnScrollListener(new GridScrollListener(this));
    }

    private void loadApps() {

        // Cleared first so a repeated call rebuilds the list instead of appending duplicates.
        apps.clear();

        iconIds = loadAppArray(getActivity().getApplicationContext(), R.array.array_apps2);

        for (int i = 0; i < iconIds.length; i++) {

            // Columns 0 to 3 of each row become the first four constructor arguments in order; the
            // fifth starts as null.
            apps.add(new AppItem(
                    iconIds[i][0],
                    iconIds[i][1],
                    iconIds[i][2],
                    iconIds[i][3],
                    null
            ));

        }

    }

    protected void setupGrid() {

        try {

            // Runs before the adapter is built, so a subclass overriding onLoad can change apps
            // first.
            onLoad();

            adapter = new GridAdapter(getActivity().getApplicationContext(), R.layout.item_gridview_promoting, apps, handler);

            gridView.setAdapter(adapter);

            // Converts 8 dp to pixels for the current screen, e.g. 16 px at density 2.0. The int
            // casts below drop any fraction, and the same value is used for the padding and both
            // spacings.
            float paddingValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

            gridView.setNumColumns(2);

            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            gridView.setPadding((int) paddingValue, (int) paddingValue, (int) paddingValue, (int) paddingValue);
            gridView.setHorizontalSpacing((int) paddingValue);
            gridView.setVerticalSpacing((int) paddingValue);

            gridView.setSelection(1);

            bindScroll(gridView);

        } catch (Exception e){

        }

    }

    protected void onLoad(){

    }

    protected void bindViews(View view, Bundle savedInstanceState) {

        try {

            gridView = (GridView) view.findViewById(R.id.amfa_gv_main);

            // Loads only when the list is empty, so a second view creation reuses the items
            // already built.
            if (apps.size() == 0) {
                loadApps();
            }

            setupGrid();

        } catch (Exception e){

        }

    }

    /**
     * Reads an outer typed array whose entries are ids of inner typed arrays. From each inner
     * array, index 0 is read as an int and indices 1 to 3 as resource ids, each defaulting to 0
     * when absent. An id of zero or below returns null without touching resources.
     */
    public int[][] loadAppArray(Context context, int arrayId) {

        if (arrayId <= 0) {
            return null;
        }

        int[][] result = null;

        try {

            Resources res = context.getResources();

            TypedArray mobileIcons = res.obtainTypedArray(arrayId);

            int length = mobileIcons.length();

            result = new int[length][4];

            for (int i = 0; i < length; i++) {

                int id = mobileIcons.getResourceId(i, 0);

                TypedArray block = res.obtainTypedArray(id);

                result[i][0] = block.getInt(0, 0);
                result[i][1] = block.getResourceId(1, 0);
                result[i][2] = block.getResourceId(2, 0);
                result[i][3] = block.getResourceId(3, 0);

                // Each inner array is recycled as soon as its four values are copied, and the
                // outer one after the loop.
                block.recycle();

            }

            mobileIcons.recycle();

        } catch (Exception e){

        }

        return result;

    }

    protected void onSavePause(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        bindViews(view, savedInstanceState);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        onSavePause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

}
