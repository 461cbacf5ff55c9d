/*
 * Forwards row clicks from the comparison list to CompareListFragment.onListItemClick.
 */
package eu.valriza.education.worldmap;

import android.view.View;
import android.widget.AdapterView;

class CompareListItemClickListener implements AdapterView.OnItemClickListener
{
    final CompareListFragment fragment;

    CompareListItemClickListener(CompareListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // Exceptions from the fragment's handler are swallowed, so a faulty click handler does
            // not crash the list.
            fragment.onListItemClick(parent, view, position, id);
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
