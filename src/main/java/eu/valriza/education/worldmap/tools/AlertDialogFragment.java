/*
 * Builds an alert dialog from values stored in the fragment's argument bundle: newInstance writes
 * them and onCreateDialog reads them back under the same keys, so they survive the fragment being
 * re-created. Each button gets a listener that reports the click, with the dialog id, to the host
 * activity.
 */
package eu.valriza.education.worldmap.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;


public class AlertDialogFragment extends DialogFragment {

    public static AlertDialogFragment newInstance(int id, String title, String message, 
    												String postitle, String negtitle, String neutitle,
    												long db_id, double latitude, double longitude) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive_title", postitle);
        args.putString("negative_title", negtitle);
        args.putString("neutral_title", neutitle);
        args.putLong("db_id", db_id);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keys must match those written in newInstance; a missing key yields 0 for the numbers and
        // null for the strings.
        int id = getArguments().getInt("id");
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String postitle = getArguments().getString("positive_title");
        String negtitle = getArguments().getString("negative_title");
        String neutitle = getArguments().getString("neutral_title");
        long db_id = getArguments().getLong("db_id");
        double latitude = getArguments().getDouble("latitude");
        double longitude = getArguments().getDouble("longitude");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(AppHelper.getWorldMapDrawable());
        builder.setTitle(title);
        builder.setMessage(message);
        // The positive button is always shown and also carries the database id and coordinates.
        builder.setPositiveButton(postitle, new MapPositiveClickListener(this, id, db_id, latitude, longitude));
        // An empty title hides the neutral or negative button; these titles must not be null,
        // since equals is called on them.
        if (!neutitle.equals(""))
        	builder.setNeutralButton(neutitle, new NeutralClickListener(this, id));
        if (!negtitle.equals(""))
        	builder.setNegativeButton(negtitle, new NegativeClickListener(this, id));
        return builder.create();
    }

}
