/*
 * Forwards a positive-button click to the hosting MainActivity, together with the dialog id,
 * database id and coordinates captured when the dialog was built.
 */
package eu.valriza.education.worldmap.tools;

import android.content.DialogInterface;

import eu.valriza.education.worldmap.MainActivity;

class MapPositiveClickListener implements DialogInterface.OnClickListener {
    final int id;
    final long dbId;
	final AlertDialogFragment dialog;
    final double latitude, longitude;

    MapPositiveClickListener(AlertDialogFragment dialog, int id, 
    		long dbId, double latitude, double longitude) {
        this.dialog = dialog;
    	this.id = id;
        this.dbId = dbId;
        this.latitude = latitude;
        this.longitude = longitude;
    }	

	/**
	 * The cast needs the fragment attached to a MainActivity; dialog2 and which are ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog2, int which) {
		((MainActivity)dialog.getActivity()).onDialogPositiveClick(id, dbId, latitude, longitude);
	}
}
