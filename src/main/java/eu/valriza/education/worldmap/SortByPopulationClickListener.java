/*
 * On click, clears the remembered selection, rebuilds the owner's list with sort mode 7 and
 * rebinds the adapter.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class SortByPopulationClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    SortByPopulationClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectedPosition = -1;
        owner.refreshList(true, 7);
        owner.updateAdapter();
    }
}
