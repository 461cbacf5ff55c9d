/*
 * Dialog button listener whose action depends on the dialog id. For id 1 it reports -1 to the
 * activity's dialogCallback. For any other id it marks the market as opened, starts a view intent
 * for the market details page of the package name variant, and finishes the activity.
 */
package eu.valriza.education.worldmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import eu.valriza.education.worldmap.tools.AppHelper;

class MarketRedirectListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final int dialogId;

    MarketRedirectListener(MainActivity activity, int dialogId) {

        this.activity = activity;
        this.dialogId = dialogId;

    }

    @Override
    public void onClick(DialogInterface dialog, int btn) {

        if (dialogId == 1) {
            activity.dialogCallback.onDialogResult(-1);
        } else {

            activity.openedMarket = true;

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://market.android.com/details?id="
                            + AppHelper.getPackageNameVariant(activity.getApplicationContext(), false)));

            activity.startActivity(intent);
            activity.finish();

        }

    }

}
