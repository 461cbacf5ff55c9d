/*
 * Hides the fragment's floating action button while the list is scrolling and shows it again once
 * scrolling stops.
 */
package eu.valriza.education.worldmap;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener{
    final MapListFragment owner;
    ListScrollListener(MapListFragment owner) { this.owner = owner; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count as moving, and the button is hidden only if it
        // is currently shown.
        if (scrollState != SCROLL_STATE_IDLE) {
            if (owner.fab.isShown()) {
                owner.fab.hide();
            }
        } else {
            owner.fab.show();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
