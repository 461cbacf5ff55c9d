/*
 * Scroll listener for a comparison list that sets the ComparisonAdapter's enabled flag true while
 * the list moves and false once it stops, then asks the adapter to redraw. It reads the adapter
 * from the ListView given at construction, not from the view passed to the callback.
 */
package eu.valriza.education.worldmap;

import android.widget.AbsListView;
import android.widget.ListView;

import eu.valriza.education.worldmap.adapter.ComparisonAdapter;

class CompareScrollListener implements AbsListView.OnScrollListener {

    final CompareListFragment host;
    final ListView listView;

    CompareScrollListener(CompareListFragment host, ListView listView) {
        this.host = host;
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        try {

            ComparisonAdapter adapter = (ComparisonAdapter) listView.getAdapter();

            if (scrollState != SCROLL_STATE_IDLE) {

                adapter.enabled = true;

            } else {

                adapter.enabled = false;
                // The redraw happens only on idle and after the flag is cleared, so rows are
                // rebuilt once with enabled false.
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e){

        }

    }
}
