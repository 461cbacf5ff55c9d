/*
 * Opens the market page for this app's package-name variant through AppHelper.openMarketPage when
 * clicked.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmap.tools.AppHelper;

class RateClickListener implements View.OnClickListener
{
    final InfoFragment host;

    RateClickListener(InfoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        // The same package-name variant is also used by PlayStoreClickListener and
        // EmailClickListener.
        String id = AppHelper.getPackageNameVariant(host.getActivity(), false);
        AppHelper.openMarketPage(host.getActivity(), id);
    }
}
