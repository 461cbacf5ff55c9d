/*
 * Opens the developer's page through AppHelper.openDeveloperSite when the attached view is
 * clicked.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmap.tools.AppHelper;

class MoreAppsClickListener implements View.OnClickListener
{
    final InfoFragment host;

    MoreAppsClickListener(InfoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        AppHelper.openDeveloperSite(host.getActivity());
    }
}
