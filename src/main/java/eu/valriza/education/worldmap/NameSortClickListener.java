/*
 * Click handler that drops the list fragment's current selection, then reloads its items and shows
 * the list again.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class NameSortClickListener implements View.OnClickListener {
    final MapListFragment owner;
    NameSortClickListener(MapListFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.selectedPosition = -1; // reset selection
        owner.loadItems(true);
        owner.showList();
    }
}
