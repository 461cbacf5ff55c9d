/*
 * Builds the home panel of the info screen by inflating its layout and filling it in
 * ConfigureInfoDialog. That method collects the app name, package, version name and code, API
 * level and a licence date. It formats them into a header template from resources, splits the text
 * on '#', and rejoins the pieces with the platform line separator. It also wires the e-mail,
 * company-site and store-page links and hides the buy-version views. Any exception is swallowed,
 * so a failure part-way leaves later views as the layout defined them.
 */
package eu.valriza.education.worldmappro;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActivityAppInfoMainFragmentHome extends Fragment
{
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_app_info_fragment_home, container, false);
        
        ConfigureInfoDialog(rootView);
        
        return rootView;
    }    
    @SuppressWarnings("deprecation")
    private void ConfigureInfoDialog(View rootView)
    {
        try
        {
            String          s_app_name_check                = getResources().getString(R.string.d_app_name_pro)+"";
            String          s_package_name                  = AppMethods.GetAppInfo(getActivity(),1);
            String          s_version_name                  = AppMethods.GetAppInfo(getActivity(),2);
            String          s_version_code                  = AppMethods.GetAppInfo(getActivity(),3);
            String          s_api_level                     = AppMethods.IntToStr(Build.VERSION.SDK_INT);
            String          a_message_head[];
            String          s_message                       = "";
            String          s_InfoDialogMessageFirst        = "";
            String          s_date_licence;

            AppLicenceDataRecord.LicenceDataRecord ldr;
            
            VonConfigurations                              cc=new VonConfigurations(getActivity ( ));
            
            // The licence read has its own try so that a failure only turns the date into "-"
            // instead of aborting the whole panel through the outer catch.
            try
            {
                AppLicenceDataRecord          cldr=new AppLicenceDataRecord(cc);
                ldr=cldr.GetDataLicence();
            } 
            catch(Exception e)
            {
                ldr=null;
            }
            if(ldr!=null)
            {
                // The stored value is in minutes, and multiplying by 60000 gives milliseconds for
                // DateFormat; for example 1440 becomes 86,400,000 ms, one day after the epoch. The
                // second licence field is appended in parentheses.
                s_date_licence               =DateFormat.format("yyyy-MM-dd",ldr.ldr_l_CONST_DD_IN_MIN*60000L).toString()+" ("+AppMethods.LongToStr(ldr.ldr_l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN)+")";
            }
            else
            {
                s_date_licence               =("-");
            }
            
            // The six arguments fill the template's placeholders in order, and the fourth is a
            // fixed literal rather than a computed value.
            s_message                      = String.format(getResources().getString(R.string.ai_info_header),s_app_name_check,s_package_name,s_version_name+" ("+s_version_code+")","2016-08-16",s_api_level,s_date_licence);
            // A '#' in the formatted text marks a line break, so "A#B#C" becomes three pieces.
            a_message_head                 = s_message.split("#");
            
            if(a_message_head.length>0)
            {
                for(int i=0;i<a_message_head.length;i++)
                {
                    // The separator follows every piece except the last, so "A#B#C" becomes "A",
                    // newline, "B", newline, "C" with no trailing break.
                    if(i<a_message_head.length-1)
                    {
                        s_InfoDialogMessageFirst = s_InfoDialogMessageFirst+a_message_head[i] + System.getProperty("line.separator");
                    }
                    else
                    {
                        s_InfoDialogMessageFirst = s_InfoDialogMessageFirst+a_message_head[i];
                    }
                }
            }
            
            TextView apifh_tv_app_desc = (TextView) rootView.findViewById(R.id.apifh_tv_app_desc);
            apifh_tv_app_desc.setText(s_InfoDialogMessageFirst);
                        
            TextView    apifh_tv_app_email_link     = (TextView) rootView.findViewById(R.id.apifh_tv_app_email_link);
                        apifh_tv_app_email_link.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Opens an e-mail to the address resource, passing the package name as the
                    // second argument.
                    AppMethods.sendEmail(getActivity(),getResources().getString(R.string.tf_email),AppMethods.getPackageNameService(getActivity(),false ),"");
                }
            });            
            
            TextView    apifh_tv_app_www_link       = (TextView) rootView.findViewById(R.id.apifh_tv_app_www_link);
                        apifh_tv_app_www_link.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    AppMethods.openWWWLink(getActivity(),getResources().getString(R.string.tf_www_company));
                }
            });            
            
            TextView    apifh_tv_app_check_version_link       = (TextView) rootView.findViewById(R.id.apifh_tv_app_check_version_link);
                        // The link shows the app name, and a tap opens the same store page as the
                        // activity's app button.
                        apifh_tv_app_check_version_link.setText(s_app_name_check+"");
                        apifh_tv_app_check_version_link.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    AppMethods.openWWWLink(getActivity(),getActivity().getResources().getString(R.string.tf_www_play_google_com)+AppMethods.getPackageNameService(getActivity(),false ));
                }
            });            
            
            TextView    apifh_tv_app_buy_version_tittle       = (TextView) rootView.findViewById(R.id.apifh_tv_app_buy_version_tittle);
            TextView    apifh_tv_app_buy_version_link         = (TextView) rootView.findViewById(R.id.apifh_tv_app_buy_version_link);
            
                        // Both buy-version views are hidden unconditionally.
                        apifh_tv_app_buy_version_tittle.setVisibility(View.GONE);
                        apifh_tv_app_buy_version_link.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
        }
    }    
    
}
