/*
 * Clears the search field of a CountryListFragment when the attached view is clicked.
 */
package eu.valriza.education.worldmap;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final CountryListFragment owner;

    ClearSearchClickListener(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Setting empty text notifies any TextWatcher on the field, just like a user edit.
            owner.searchField.setText("");
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
