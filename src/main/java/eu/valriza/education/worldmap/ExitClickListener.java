/*
 * Dialog button listener that finishes the activity on any button press, since the button index is
 * not checked.
 */
package eu.valriza.education.worldmap;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int btn) {

        activity.finish();

    }

}
