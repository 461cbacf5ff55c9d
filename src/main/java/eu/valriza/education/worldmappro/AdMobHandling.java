/*
 * Holds a context and a container for a banner ad but never loads one. isServiceAdMob and
 * serviceInterstitial always return false, and the reload, resume, pause and destroy calls do
 * nothing. configureAdMob stores its arguments and hides the container, and the forced-reload
 * timestamp is kept only for callers to read back.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdMobHandling
{
	private Context sam_c_Context= null;

	private LinearLayout sam_ll_AdMob= null;
	/**
	 * Never set to true in this class, so isActiveAdMob reports false.
	 */
	private boolean sam_active_AdMob= false;
	private long sam_lastloaded_AdMob= 0;
	private long sam_lastforce_AdMob= 0;
	
	public AdMobHandling()
	{
		
	}
	
	public Boolean isServiceAdMob()
	{
		return false;
	}
	
	public Boolean isActiveAdMob()
	{
		return sam_active_AdMob;
	}
	
	public long getLastLoadedAdMob()
	{
		return sam_lastloaded_AdMob;
	}
	
	public long getLastForceReloadAdMob()
	{
		return sam_lastforce_AdMob;
	}
	public void setLastForceReloadAdMob(long l_dt)
	{
		sam_lastforce_AdMob= l_dt;
	}
    
	public void setOnAdMobService(OnAdMobService onAdMobService)
   {
   }
    
	public void configureAdMobScreen(Context c_Context)
	{
    	try
    	{
    		sam_c_Context= c_Context;
    		
    	}catch (Exception e){}
   }
	
	public boolean serviceInterstitial()
	
	{
		boolean bReturn= false;
		
		return bReturn;
	}
	
	public void configureAdMob(Context c_Context, LinearLayout ll_AdMob)
	{
    	try
		{
    		sam_c_Context= c_Context;
    		sam_ll_AdMob= ll_AdMob;
    		
    		// The container is hidden only when a context is given; a null layout throws here and
    		// the catch drops the error.
    		if (sam_c_Context != null)
    		{
     			sam_ll_AdMob.setVisibility(View.GONE);
			}
    		
		}catch (Exception e){}
	}
	
	public void reloadAdMob()
	{
	}
	
	public void resumeAdMob()
	{
	}
	
	public void pauseAdMob()
	{
	}
	
	public void destroyAdMob()
	{
	}
}
