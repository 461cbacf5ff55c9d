/*
 * Empties the owning list fragment's search field whenever the attached view is clicked.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener{
    final MapListFragment owner;
    ClearTextClickListener(MapListFragment owner) { this.owner = owner;}

    public void onClick(View v) {
        owner.searchField.setText("");
    }
}
