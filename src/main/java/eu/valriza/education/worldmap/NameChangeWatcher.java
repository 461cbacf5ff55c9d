/*
 * afterTextChanged copies the whole current text as a String into the owner's savedName after
 * every edit, so savedName always matches the field. The other two callbacks do nothing.
 */
package eu.valriza.education.worldmap;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed map name in the details screen's savedName.
 */
class NameChangeWatcher implements TextWatcher{
    final DetailsFragment owner;
    NameChangeWatcher(DetailsFragment owner) { this.owner = owner; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.savedName = s.toString();
    }
}
