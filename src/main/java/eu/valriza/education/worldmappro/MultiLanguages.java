/*
 * Applies a language code to the app's resource configuration and reports the app's current
 * language, the device default language and a supported starting language. The Context given to
 * the constructor supplies the Resources that each method reads. Every method swallows exceptions,
 * so it either returns an empty string or leaves the configuration unchanged.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class MultiLanguages {

	private Context priv_c_con = null;
	
	public MultiLanguages(Context c_con) 
	{
		this.priv_c_con = c_con;
	}

	public void changeLanguage(String s_language) 
	{
		Resources res = null;

		try
		{
		    res = this.priv_c_con.getResources( );
		    
		    // An empty code skips the update and keeps the current locale; a null code throws, and
		    // the exception is swallowed.
		    if ( ! s_language.equals( "" ) )
		    {
                Locale l_myLocale = new Locale( s_language );
                
                Configuration c_config = new Configuration();
                c_config.locale = l_myLocale;
                
                // A fresh Configuration carries only the new locale and is applied with the
                // current display metrics.
                this.priv_c_con.getResources().updateConfiguration( c_config, res.getDisplayMetrics() );
		    }
		}
		catch ( Exception e )
		{
			
		}
	}
	
	public String getAppLanguage() //just check of language has been changed ok or not
	{
		String s_language = "";
		Resources res = null;
		
		try
		{
			res = this.priv_c_con.getResources( );
            // Reads the locale back from the resource configuration, so after changeLanguage("fr")
            // this returns "fr".
            s_language = res.getConfiguration().locale.getLanguage();
		}
		catch ( Exception e )
		{
			
		}
		
		return s_language;
	}
	
	public String getSystemLanguage()
	{
		String s_language = "";
		
		try
		{
    	    s_language = Locale.getDefault( ).getLanguage( );
		}
		catch ( Exception e )
		{
			
		}
		
		return s_language;
	}
	
	// falls back to "en" when the language is not supported
	public String getLanguageStarted( String s_local, String s_service )
	{
		String s_language = "";
		
		try
		{
			// A null s_local throws here, so the method returns the empty string rather than the
			// fallback.
			if ( 
						s_local.equals( "de" )
					||	s_local.equals( "en" )
					||	s_local.equals( "es" )
					||	s_local.equals( "fr" )
					||	s_local.equals( "it" )
					||	s_local.equals( "ja" )
					||	s_local.equals( "ko" )
					||	s_local.equals( "pl" )
					||	s_local.equals( "pt" )
					||	s_local.equals( "ru" )
					||	s_local.equals( "uk" )
				)
			{
				s_language = s_local;
			}
			else
			{
				s_language = "en";
			}
		}
		catch ( Exception e )
		{
			
		}
		
		return s_language;
	}

}
