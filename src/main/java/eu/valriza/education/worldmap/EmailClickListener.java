/*
 * On click, starts an email through AppHelper.sendEmail to the address in the tf_email resource,
 * passing the package-name variant and an empty message string.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.tools.AppHelper;

class EmailClickListener implements View.OnClickListener
{
    final InfoFragment host;

    EmailClickListener(InfoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        String recipient = host.getResources().getString(R.string.tf_email);
        // The false argument is passed as is; its effect lies in AppHelper.
        String name = AppHelper.getPackageNameVariant(host.getActivity(), false);
        String msg = "";
        AppHelper.sendEmail(host.getActivity(), recipient, name, msg);
    }
}
