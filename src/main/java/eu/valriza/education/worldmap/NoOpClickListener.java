/*
 * Click listener whose onClick does nothing; it stores a CountryListFragment but never reads it.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    NoOpClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    }
}
