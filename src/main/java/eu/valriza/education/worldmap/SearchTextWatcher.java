/*
 * Turns each edit of the search field into a filtered list refresh. Only afterTextChanged acts. It
 * reads the whole field and stores it, upper-cased in the default locale, as owner.searchText. It
 * then reruns refreshList with the current sort mode and rebinds the adapter.
 */
package eu.valriza.education.worldmap;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher
{
    final CountryListFragment owner;

    SearchTextWatcher(CountryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        try
        {
            // Reads the field itself rather than the Editable argument.
            String query = owner.searchField.getText().toString();
            Locale currentLocale = Locale.getDefault();
            owner.searchText = query;
            // For example "fra" is stored as "FRA"; casing rules follow the device's default
            // locale.
            owner.searchText = owner.searchText.toUpperCase(currentLocale);
            // Passes the owner's current sortMode, so searching keeps the chosen order.
            owner.refreshList(true, owner.sortMode);
            owner.updateAdapter();
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
