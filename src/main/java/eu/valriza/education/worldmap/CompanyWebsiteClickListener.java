/*
 * Opens the web address held in the tf_www_company_full string resource when clicked, using the
 * hosting InfoFragment for resources and the activity.
 */
package eu.valriza.education.worldmap;

import android.view.View;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.tools.AppHelper;

class CompanyWebsiteClickListener implements View.OnClickListener
{
    final InfoFragment host;

    CompanyWebsiteClickListener(InfoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        // Read from the host's resources at click time rather than stored.
        String url = host.getResources().getString(R.string.tf_www_company_full);
        AppHelper.openUrl(host.getActivity(), url);
    }
}
