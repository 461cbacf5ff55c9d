/*
 * Passes list item taps, with all four arguments unchanged, to the list fragment's own
 * onItemClick.
 */
package eu.valriza.education.worldmap;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MapListFragment owner;
    ItemClickListener(MapListFragment owner) { this.owner = owner; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exceptions thrown by that handler are caught and dropped.
        try {
            owner.onItemClick(parent, view, position, id);
        }catch(Exception e){
        }
    }
}
