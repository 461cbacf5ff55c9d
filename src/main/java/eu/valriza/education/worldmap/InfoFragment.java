/*
 * Fills the about screen with a header and a description. The header is built from the app name,
 * package version values, the OS release and SDK level, and the last stored session. The
 * description comes from a string array. populateInfo formats the ai_info_header template, splits
 * it on "#" into lines and sets the combined text on one TextView. It then wires five buttons to
 * click listeners, each holding this fragment for resources and the activity. onCreateView
 * inflates fragment_info and runs populateInfo before returning the view.
 */
package eu.valriza.education.worldmap;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.SessionLoader;

public class InfoFragment extends Fragment
{
    protected void populateInfo(View rootView, Bundle savedInstanceState)
    {
        // A single try covers all the setup, so an exception while building the text leaves every
        // button below without a listener.
        try
        {
            //========================================================================================== assign references
            String title        = getResources().getString(R.string.d_app_name_pro);
            // Indices 1 to 3 select package details inside AppHelper and fill the version slots of
            // the template.
            String versionName  = AppHelper.getPackageInfoValue(getActivity(), 1);
            String version      = AppHelper.getPackageInfoValue(getActivity(), 2);
            String versionCode  = AppHelper.getPackageInfoValue(getActivity(), 3);
            String releaseDate  = "2019-08-19";
            String SDK          = AppHelper.intToString(Build.VERSION.SDK_INT);
            String release      = Build.VERSION.RELEASE;

            AppPreferences dbHelper = new AppPreferences(getActivity());
            // Loaded in its own try, so a failing session load only leaves the session line as
            // "-".
            SessionLoader.SessionInfo sessionInfo = null;
            try
            {
                sessionInfo = (new SessionLoader(dbHelper)).loadSession();
            }
            catch (Exception e)
            {
                // ignore
            }

            String last = "-";
            if (sessionInfo != null)
            {
                // DateFormat takes epoch milliseconds, so startedMinutes is multiplied by 60000:
                // 10 minutes becomes 600000 ms. The date is shown as yyyy-MM-dd, followed by the
                // elapsed minutes in parentheses.
                last = DateFormat.format("yyyy-MM-dd", (sessionInfo.startedMinutes * 60000L)).toString() + " (" + AppHelper.longToString(sessionInfo.elapsedMinutes) + ")";
            }

            String infoTemplate = getResources().getString(R.string.ai_info_header);
            // Six values fill the template in order: title, version name, version with its code in
            // parentheses, release date, OS release with SDK level, and last session.
            String info         = String.format(infoTemplate, title, versionName, version + " (" + versionCode + ")", releaseDate, release + " (" + SDK + ")", last);
            String[] infoItems  = info.split("#");

            String buffer = "";
            if (infoItems.length > 0)
            {
                // A separator follows every part except the last, so "A#B#C" becomes three lines
                // with no trailing break.
                for (int i = 0; i < infoItems.length; i++)
                {
                    if (i < (infoItems.length - 1))
                    {
                        buffer += infoItems[i] + System.getProperty("line.separator");
                    }
                    else
                    {
                        buffer += infoItems[i];
                    }
                }
            }
            String desc       = "";
            String[] descArr  = getResources().getStringArray(R.array.array_description);
            if (descArr.length > 0)
            {
                for (int i = 0; i < descArr.length; i++)
                {
                    // Unlike the header parts, every description entry, including the last, ends
                    // with a separator.
                    desc += descArr[i] + System.getProperty("line.separator");
                }
            }

            //========================================================================================== AMFI_TV_DATA
            ((TextView)rootView.findViewById(R.id.amfi_tv_data)).setText(buffer + System.getProperty("line.separator") + System.getProperty("line.separator") + desc);

            //========================================================================================== AMFI_FL_CHECK_VERSION
            ((FrameLayout)rootView.findViewById(R.id.amfi_fl_check_version)).setOnClickListener(
                new PlayStoreClickListener(InfoFragment.this)
            );

            //========================================================================================== AMFI_FL_RATE
            ((FrameLayout)rootView.findViewById(R.id.amfi_fl_rate)).setOnClickListener(
                new RateClickListener(InfoFragment.this)
            );

            //========================================================================================== AMFI_FL_OUR_WWW
            ((FrameLayout)rootView.findViewById(R.id.amfi_fl_our_www)).setOnClickListener(
                new CompanyWebsiteClickListener(InfoFragment.this)
            );

            //========================================================================================== AMFI_FL_OUR_MORE
            ((FrameLayout)rootView.findViewById(R.id.amfi_fl_our_more)).setOnClickListener(
                new MoreAppsClickListener(InfoFragment.this)
            );

            //========================================================================================== AMFI_FL_SEND_EMAIL
            ((FrameLayout)rootView.findViewById(R.id.amfi_fl_send_email)).setOnClickListener(
                new EmailClickListener(InfoFragment.this)
            );
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching; populateInfo fills it before the framework adds it to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        populateInfo(rootView, savedInstanceState);

        return rootView;
    }
}
