/*
 * Filters the list fragment as the user types: after each change the search text is stored
 * upper-cased and the items are reloaded and redisplayed.
 */
package eu.valriza.education.worldmap;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class NameTextWatcher implements TextWatcher{
    final MapListFragment owner;
    NameTextWatcher(MapListFragment owner) { this.owner = owner; }

    // TextWatcher methods:
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Changes made while the owner's restoring flag is set are ignored and trigger no
            // reload.
            if (owner.restoring) return;

            String search = owner.searchField.getText().toString();
            Locale locale = Locale.getDefault();
            owner.searchText = search.toUpperCase(locale);
            owner.loadItems(true);
            owner.showList();
        }catch(Exception e){
        }
    }
}
