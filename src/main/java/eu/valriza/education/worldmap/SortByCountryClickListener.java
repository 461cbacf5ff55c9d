/*
 * On click, clears the remembered selection, rebuilds the owner's list with sort mode 1 and
 * rebinds the adapter.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class SortByCountryClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    SortByCountryClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectedPosition = -1;
        owner.refreshList(true, 1);
        owner.updateAdapter();
    }
}
