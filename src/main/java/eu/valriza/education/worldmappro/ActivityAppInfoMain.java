/*
 * Shows an app-information screen made of a row of tappable frames and a container that switches
 * between a home fragment and an information fragment. onCreate finds each frame and gives it a
 * click action. The app frame opens a store page, the rate frame opens a rating link, and the
 * close frame finishes the activity. The home and information frames call displayView with 0 or 1.
 * displayView swaps the container's content, so only one panel is shown at a time.
 */
package eu.valriza.education.worldmappro;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class ActivityAppInfoMain extends Activity
{
    private FrameLayout apim_fl_app;
    private FrameLayout apim_fl_rate;    
    private FrameLayout apim_fl_close;    

    private FrameLayout apim_fl_home;
    private ImageButton apim_ib_home;

    private FrameLayout apim_fl_information;    
    
    private ImageButton apim_ib_app;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_app_info_main);

        apim_fl_app = (FrameLayout) findViewById(R.id.apim_fl_app);
                
        apim_ib_app= (ImageButton) findViewById(R.id.apim_ib_app);
        // The same icon from AppMethods.getApplicationIcon is used here and on the home button.
        apim_ib_app.setImageResource(AppMethods.getApplicationIcon());
                        
        apim_fl_app.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The link is the store-page prefix from resources with the package name from
                // getPackageNameService appended, so the result depends on that prefix ending
                // where the package name should begin.
                AppMethods.openWWWLink(ActivityAppInfoMain.this, getResources().getString(R.string.tf_www_play_google_com)+AppMethods.getPackageNameService(ActivityAppInfoMain.this,false ));
            }
        });
        
        apim_fl_rate = (FrameLayout) findViewById(R.id.apim_fl_rate);

        apim_fl_rate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AppMethods.openRateLink(ActivityAppInfoMain.this, AppMethods.getPackageNameService(ActivityAppInfoMain.this,false ));
            }
        });

        apim_fl_home = (FrameLayout) findViewById(R.id.apim_fl_home);
                
        apim_ib_home = (ImageButton) findViewById(R.id.apim_ib_home);
        apim_ib_home.setImageResource(AppMethods.getApplicationIcon());
                        
        apim_fl_home.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                displayView(0);
            }
        });

        apim_fl_information = (FrameLayout) findViewById(R.id.apim_fl_information);
        
        apim_fl_information.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                displayView(1);
            }
        });

        apim_fl_close = (FrameLayout) findViewById(R.id.apim_fl_close);
        
        apim_fl_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finish();
            }
        });
        
        // The home panel is added only on a fresh start; after recreation the FragmentManager
        // restores the panel that was showing, and adding home again would replace a restored
        // information panel.
        if (savedInstanceState == null) 
        {
            displayView(0);
        }        
    }
    
    /**
     * Position 0 maps to home and 1 to information; any other value leaves fragment null, so
     * nothing is committed and the container keeps its current panel.
     */
    private void displayView(int position)
    {
        Fragment fragment = null;
        
        switch (position)
        {
            case 0:
        	fragment = new ActivityAppInfoMainFragmentHome();
        break;
        case 1:
        	fragment = new ActivityAppInfoMainFragmentInformation();
	break;
        default:
        break;
        }

        if (fragment != null)
        {
            FragmentManager fragmentManager = getFragmentManager();
            // replace removes whatever fragment is in the container first, so repeated taps on
            // home or information never stack panels; commit schedules the change rather than
            // applying it at once.
            fragmentManager.beginTransaction().replace(R.id.apim_fl_frame_container, fragment).commit();
        }
    }
}
