/*
 * Builds a store link by appending the package-name variant to the tf_www_play_google_com string
 * and opens it through AppHelper.openUrl.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.tools.AppHelper;

class PlayStoreClickListener implements View.OnClickListener
{
    final InfoFragment host;

    PlayStoreClickListener(InfoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        // The link is built fresh on each click from the host activity's resources.
        String url = host.getActivity().getResources().getString(R.string.tf_www_play_google_com) + AppHelper.getPackageNameVariant(host.getActivity(), false);
        AppHelper.openUrl(host.getActivity(), url);
    }
}
