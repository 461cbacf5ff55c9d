/*
 * Shows a buy screen as a window sized to 80% of the display. onCreate and onResume run the same
 * steps in the same order: language setup, layout, view setup, resizing and logging event 64.
 * ConfigureInfoDialog hides the title, link and both logos, leaving only a close button that
 * finishes the activity. Every step sits inside a try whose catch is empty, so a failure silently
 * stops the rest of that sequence.
 */
package eu.valriza.education.worldmappro;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class ActivityBuyPro extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
        
        try
        {
            // Runs before setContentView so that anything it changes is already in place when the
            // layout inflates.
            AppMethods.LanguageService(ActivityBuyPro.this, "ActivityBuyPro onCreate");
            setContentView(R.layout.activity_buy_pro);
            ConfigureInfoDialog();
            changeOrientationService();
            AppMethods.SaveLogOnEvent(64, "onCreate");
        }
        catch(Exception e)
        {
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        try
        {   
            AppMethods.LanguageService(ActivityBuyPro.this, "ActivityBuyPro onResume");
            // Repeating the sequence here rebuilds the layout each time the activity returns to
            // the foreground; on first start both onCreate and onResume run, so it executes twice.
            setContentView(R.layout.activity_buy_pro);
            ConfigureInfoDialog();
            changeOrientationService();
            AppMethods.SaveLogOnEvent(64, "onResume");
        }
        catch(Exception e)
        {
        }
    }
    
    private void changeOrientationService()
    {
        try
        {
            DisplayMetrics          metrics       = getResources().getDisplayMetrics();
            int                     screenWidth   = metrics.widthPixels;
            int                     screenHeight  = metrics.heightPixels;
            
            // Both orientation branches apply the same 0.80 factor, so 1080x1920 becomes 864x1536
            // either way; any other orientation value keeps the full display size.
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
            {
                screenWidth   = (int) (metrics.widthPixels * 0.80);
                screenHeight  = (int) (metrics.heightPixels * 0.80);    
            }
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
            {
                screenWidth   = (int) (metrics.widthPixels * 0.80);
                screenHeight  = (int) (metrics.heightPixels * 0.80);
            }
            // Sets the window size in pixels, and it must follow setContentView so it applies to
            // the window just laid out.
            getWindow().setLayout(screenWidth, screenHeight);
        }
        catch(Exception e)
        {
        }        
    }
    private void ConfigureInfoDialog()
    {
        TextView        acbp_tv_buy_tittle              = (TextView) findViewById(R.id.bp_tv_buy_tittle);
        TextView        acbp_tv_buy_link                = (TextView) findViewById(R.id.bp_tv_buy_link);
        
        ImageButton        bp_ib_logo                      = (ImageButton) findViewById(R.id.bp_ib_logo);
        ImageButton        bp_ib_google_play_logo          = (ImageButton) findViewById(R.id.bp_ib_google_play_logo);
        
                           // The title, link and both logo buttons are always hidden, so the close
                           // button is the only visible control wired here.
                           acbp_tv_buy_tittle.setVisibility(View.GONE);
                           acbp_tv_buy_link.setVisibility(View.GONE);     

                           bp_ib_logo.setVisibility(View.GONE);
                           bp_ib_google_play_logo.setVisibility(View.GONE);
        Button    acbp_btn_close                        = (Button) findViewById(R.id.bp_btn_close);
                  acbp_btn_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finish();
            }
        });
    }
}
