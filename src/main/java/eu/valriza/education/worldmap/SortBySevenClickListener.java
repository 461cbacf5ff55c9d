package eu.valriza.education.worldmap;

import android.view.View;

class SortBySevenClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    SortBySevenClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // The selection is reset, then the list is reloaded with sort mode 7.
        owner.selectedPosition = -1;
        owner.refreshList(true, 7);
        owner.updateAdapter();
    }
}
