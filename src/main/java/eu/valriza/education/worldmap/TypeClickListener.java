/*
 * Sets the list fragment's type filter to the code "02", then reloads and shows the list and
 * refreshes its header.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class TypeClickListener implements View.OnClickListener {
    final MapListFragment owner;

    TypeClickListener(MapListFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.filterType = "02";
        owner.loadItems(true);
        owner.showList();
        owner.refreshHeader();
    }
}
