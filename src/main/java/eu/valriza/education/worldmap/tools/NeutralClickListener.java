/*
 * Passes a neutral-button click to the hosting MainActivity, identified only by the dialog id.
 */
package eu.valriza.education.worldmap.tools;

import android.content.DialogInterface;

import eu.valriza.education.worldmap.MainActivity;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final int id;
	final AlertDialogFragment dialog;

    NeutralClickListener(AlertDialogFragment dialog, int id) {
        this.dialog = dialog;
    	this.id = id;
    }	

	/**
	 * The cast needs the fragment attached to a MainActivity; the arguments are ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog2, int which) {
		((MainActivity)dialog.getActivity()).onDialogNeutralClick(id);
	}
	
}
