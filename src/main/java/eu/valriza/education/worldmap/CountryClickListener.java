/*
 * Forwards list row clicks to CountryListFragment.onCountryClick, passing every argument through
 * unchanged.
 */
package eu.valriza.education.worldmap;

import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener
{
    final CountryListFragment owner;

    CountryClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // Any exception from the handler is swallowed here.
            owner.onCountryClick(parent, view, position, id);
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
