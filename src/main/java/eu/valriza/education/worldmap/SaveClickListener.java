/*
 * Save button handler that hides the soft keyboard, then calls saveMap on the details fragment
 * with its current map id.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class SaveClickListener implements View.OnClickListener{
    final DetailsFragment owner;
    SaveClickListener(DetailsFragment owner) { this.owner = owner; }

    public void onClick(View v) {
        DetailsFragment.hideKeyboard(owner.getActivity());
        owner.saveMap(owner.mapId);
    }
}
