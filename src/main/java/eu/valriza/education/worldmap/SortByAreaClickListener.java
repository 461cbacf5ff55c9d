/*
 * On click, clears the remembered selection, rebuilds the owner's list with sort mode 5 and
 * rebinds the adapter.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class SortByAreaClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    SortByAreaClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectedPosition = -1;
        owner.refreshList(true, 5);
        owner.updateAdapter();
    }
}
