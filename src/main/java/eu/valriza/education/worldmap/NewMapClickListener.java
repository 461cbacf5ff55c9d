/*
 * On click, calls DataAccess.loadAllItems for the owner's app, then posts message 13 with a null
 * payload through the owner.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmap.tools.DataAccess;

class NewMapClickListener implements View.OnClickListener {
    final MapListFragment owner;
    NewMapClickListener(MapListFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        DataAccess.loadAllItems(owner.app);
        owner.postMessage(13, null);
    }
}
