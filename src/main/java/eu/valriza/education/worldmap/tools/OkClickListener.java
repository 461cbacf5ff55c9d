/*
 * Dialog button listener that cancels its dialog, whatever button id is pressed.
 */
package eu.valriza.education.worldmap.tools;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
