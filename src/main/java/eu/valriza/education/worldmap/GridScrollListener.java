/*
 * Scroll listener for AppsFragment's grid that sets the GridAdapter's loadImages flag true while
 * scrolling. On idle it clears the flag, asks the adapter to load an image for each visible cell
 * whose item has no drawable yet, and then redraws the grid.
 */
package eu.valriza.education.worldmap;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import eu.valriza.education.worldmap.adapter.GridAdapter;

class GridScrollListener implements AbsListView.OnScrollListener {

    final AppsFragment host;

    GridScrollListener(AppsFragment host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        try {

            GridAdapter adapter = (GridAdapter) host.gridView.getAdapter();

            if (scrollState != SCROLL_STATE_IDLE) {

                adapter.loadImages = true;

            } else {

                adapter.loadImages = false;

                // j is the child index among the visible cells, not the adapter position, and that
                // index is what loadImage receives.
                for (int j = 0, k = view.getChildCount(); j < k; j++) {

                    View grid = view.getChildAt(j);

                    // Cells without a ViewHolder tag are skipped.
                    GridAdapter.ViewHolder holder = (GridAdapter.ViewHolder) grid.getTag();

                    if (holder != null) {

                        ImageView imgView = holder.imageView;

                        // Cells whose item already holds a drawable are not loaded again.
                        if (holder.item.drawable == null) {
                            adapter.loadImage(j, imgView, holder.item);
                        }

                    }

                }

                adapter.notifyDataSetChanged();
            }

        } catch (Exception e){

        }

    }

}
