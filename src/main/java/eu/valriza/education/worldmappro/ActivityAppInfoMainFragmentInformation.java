/*
 * Fills the information panel with description text. It reads a string array resource, joins its
 * entries with the platform line separator, and sets the result on a text view. Exceptions are
 * swallowed, which leaves the view as the layout defined it.
 */
package eu.valriza.education.worldmappro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActivityAppInfoMainFragmentInformation extends Fragment
{
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_app_info_fragment_information, container, false);
        
        ConfigureInfoDialog(rootView);
        
        return rootView;
    }    
    private void ConfigureInfoDialog(View rootView)
    {
        try
        {
                String                                          a_message[];
                String                                          s_InfoDialogMessageSecond     = "";
        
                a_message                                     = getResources().getStringArray(R.array.array_description);
        
                if(a_message.length>0)
                {
                    for(int i=0;i<a_message.length;i++)
                    {
                        // Every entry, including the last, gets a trailing separator, so ["A","B"]
                        // becomes "A", newline, "B", newline. An empty array yields empty text.
                        s_InfoDialogMessageSecond = s_InfoDialogMessageSecond + a_message[i] +  System.getProperty("line.separator");
                    }
                }
            
                TextView apifi_tv_information_desc = (TextView) rootView.findViewById(R.id.apifi_tv_information_desc);
                         apifi_tv_information_desc.setText(s_InfoDialogMessageSecond);
        }
        catch(Exception e)
        {
        }
    }    
}
