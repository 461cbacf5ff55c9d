/*
 * Settings screen built from a preference XML. It fills list and text summaries, attaches link
 * intents to optional entries and listens for shared-preference changes. Changing the display
 * language finishes the screen with RESULT_OK and the "VON_IsRestartParrentIntent" extra, and the
 * following onPause relaunches it with the same intent. The back key finishes with RESULT_OK and
 * no extra, and each lifecycle callback logs event 16 with its own name.
 */
package eu.valriza.education.worldmappro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class VonActivityPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{  
	public static Handler main_Handler;
	private SharedPreferences sp_preferences;
	private Intent PreferencesIntent;

	ListPreference pref_d_lp_language_list;
	
	Preference pref_o_ps_description;
	
	Preference pref_o_ps_www;
	Preference pref_o_ps_email;
	Preference pref_o_ps_rate;
	Preference pref_o_ps_more;

	private boolean IsSetPreferencesWhenPause = true;

	/**
	 * Set only by restartActivity and consumed once in onPause to relaunch this screen.
	 */
	private boolean IsRestartIntent = false;
	/**
	 * Becomes true once the language changes. It is passed on to the relaunched screen through an
	 * intent extra and to the caller through the result.
	 */
	private boolean IsRestartParrentIntent = false;

	VonConfigurations cc = null;
	
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
    	super.onCreate( savedInstanceState );

    	try
    	{
			AppMethods.LanguageService( this, "MyPreferences onCreate" );
    		  
    		PreferencesIntent = getIntent( );
    		
    		// On first creation the flag comes from the launching intent, whose extra
    		// restartActivity sets before the relaunch; on recreation it is read from the saved
    		// state only if that key is present.
    		if ( savedInstanceState != null )
    		{
    			if ( savedInstanceState.containsKey( "b_IsRestartParrentIntent" ) )
    			{
    				IsRestartParrentIntent = savedInstanceState.getBoolean( "b_IsRestartParrentIntent" );
    			}
    		}
    		else
    		{
    			IsRestartParrentIntent = PreferencesIntent.getBooleanExtra( "b_IsRestartParrentIntent", false );
    		}
    		      		
          	// Must run before the findPreference calls below, which return null for keys not yet
          	// inflated.
          	addPreferencesFromResource( R.xml.von_preferences );
          
          	cc = new VonConfigurations( this );
          	sp_preferences = PreferenceManager.getDefaultSharedPreferences( getApplicationContext( ) );
    	
    		pref_d_lp_language_list = ( ListPreference )findPreference( VonConfigurations.CONST_DISPLAY_LANGUAGE_LIST_SAVE );
    		// The cast assumes this key maps to a ListPreference. Every value is accepted, so it
    		// is stored and then handled in onSharedPreferenceChanged.
    		pref_d_lp_language_list.setOnPreferenceChangeListener
    		( 
    			new Preference.OnPreferenceChangeListener( ) 
    			{

					@Override
					public boolean onPreferenceChange( Preference preference, Object newVal) 
					{
				         return true;
					}    				
    			} 
    		);

    		// Each optional entry is wired only if the XML contains it and, for link entries, only
    		// if the helper returned a non-null intent.
    		pref_o_ps_description = ( Preference )getPreferenceManager( ).findPreference( "pref_o_ps_description" );
    		if ( pref_o_ps_description != null )
    		{
    			pref_o_ps_description.setOnPreferenceClickListener
    			( 
    				new Preference.OnPreferenceClickListener( ) 
    				{
    					@Override
    					public boolean onPreferenceClick( Preference arg0 ) 
    					{
    						Intent intent_info_activity = new Intent( VonActivityPreferences.this, ActivityAppInfoMain.class  );
    						startActivity( intent_info_activity );
    							
    						return true;
    					}
    				}
    			);
    		}
    		
    		pref_o_ps_www = ( Preference ) getPreferenceManager( ).findPreference( "pref_o_ps_www" );
    		if ( pref_o_ps_www != null )
    		{
    			Intent intent_www = AppMethods.getWWWIntent( VonActivityPreferences.this, this.getResources( ).getString( R.string.tf_www_company ) );
    			if ( intent_www != null )
    			{
    				pref_o_ps_www.setIntent( intent_www );
    			}
    		}
    		
    		pref_o_ps_email = ( Preference ) getPreferenceManager( ).findPreference( "pref_o_ps_email" );
    		if ( pref_o_ps_email  != null )
    		{
    			Intent intent_send_email = AppMethods.getSendEmailIntent( VonActivityPreferences.this, this.getResources( ).getString( R.string.tf_email ), AppMethods.getPackageNameService( VonActivityPreferences.this, false ), "" );
    			if ( intent_send_email != null )
    			{
        			pref_o_ps_email.setIntent( intent_send_email );
    			}
    		}

    		pref_o_ps_rate = ( Preference ) getPreferenceManager( ).findPreference( "pref_o_ps_rate" );
    		if ( pref_o_ps_rate != null )
    		{
            	Intent intent_rate = AppMethods.getWWWIntent( VonActivityPreferences.this, this.getResources( ).getString( R.string.tf_www_market ) + AppMethods.getPackageNameService( VonActivityPreferences.this, false ) );
            	if ( intent_rate == null )
            	{
            		// Falls back to the web store address when the market address gives no intent.
            		intent_rate = AppMethods.getWWWIntent( VonActivityPreferences.this, this.getResources( ).getString( R.string.tf_www_play_google_com ) + AppMethods.getPackageNameService( VonActivityPreferences.this, false ) );
            	}
            	
            	if ( intent_rate != null )
            	{
            		pref_o_ps_rate.setIntent( intent_rate );
            	}
    		}
    		
    		pref_o_ps_more = ( Preference ) getPreferenceManager( ).findPreference( "pref_o_ps_more" );
    		if ( pref_o_ps_more != null )
    		{
    			Intent intent_more = AppMethods.getWWWIntent( VonActivityPreferences.this, this.getResources( ).getString( R.string.tf_www_cygnus_software ) );
    			if ( intent_more != null )
    			{
        			pref_o_ps_more.setIntent( intent_more );
    			}  
    		}

    		// Runs before the change listener is registered below, so writing the stored or
    		// default language here cannot trigger a restart.
    		getPreferences( );

    		for ( int i = 0; i < getPreferenceScreen( ).getPreferenceCount( ); i++ ) 
    		{
    			// Walks the top-level items, recursing into categories, so that every list or text
    			// entry shows its current value at once.
    			initSummary( sp_preferences, getPreferenceScreen( ).getPreference( i ) );//init
    		}

    		// Registered here and unregistered in onDestroy.
    		SharedPreferences sharedPrefs = getPreferenceManager( ).getSharedPreferences( );   		    
    		sharedPrefs.registerOnSharedPreferenceChangeListener( this );
    		
			AppMethods.SaveLogOnEvent( 16, "onCreate" );
    	}
    	catch ( Exception e )
    	{
    		
    	}
    }

    @Override
    protected void onStart( )
    {
    	try
    	{
			AppMethods.SaveLogOnEvent( 16, "onStart" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onStart( );
    }

    @Override
    protected void onRestart( )
    {
    	try
    	{
			AppMethods.SaveLogOnEvent( 16, "onRestart" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onRestart( );
    }

    @Override
    protected void onResume( )
    {
    	try
    	{
			AppMethods.SaveLogOnEvent( 16, "onResume" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

        super.onResume( );
    } 

    @Override
    protected void onPause( )
    {
    	try
    	{
    		if ( IsSetPreferencesWhenPause  )
    		{
    			IsSetPreferencesWhenPause = true;
    		} 
    		
    		// When a language change called restartActivity, the finished screen's intent is
    		// started again here with request code 2, now carrying the flag extra and no-animation
    		// flag. Clearing the flag and the intent makes this happen only once.
    		if ( IsRestartIntent  )
    		{
    			IsRestartIntent = false; 
    			startActivityForResult( PreferencesIntent, 2 ); 
    			PreferencesIntent = null;
    		}

			AppMethods.SaveLogOnEvent( 16, "onPause" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onPause( );
    }
    
    @Override
    protected void onStop( )
    {		
    	try
    	{
			AppMethods.SaveLogOnEvent( 16, "onStop" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onStop( );
    }

    @Override
    protected void onDestroy( )
    {
    	try
    	{
			getPreferenceManager( ).getSharedPreferences( ).unregisterOnSharedPreferenceChangeListener( this );
			AppMethods.SaveLogOnEvent( 16, "onDestroy" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onDestroy( );
    }
    
    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
    	try
    	{
			AppMethods.SaveLogOnEvent( 16, "onRestoreInstanceState" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onRestoreInstanceState( savedInstanceState );
    }
    
    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
    	try
    	{
            outState.putBoolean( "IsRestartParrentIntent", IsRestartParrentIntent );

			AppMethods.SaveLogOnEvent( 16, "onSaveInstanceState" );
    	}
    	catch ( Exception e )
    	{
    		
    	}

    	super.onSaveInstanceState( outState );
    }
    
    private void restartActivity( )
    {
    	try
    	{
   			IsRestartIntent = true;

           	// Both calls pass 0, 0, so the finish and the relaunch show no transition animation.
           	overridePendingTransition( 0, 0 );
       			
       		PreferencesIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );  
       		
       		PreferencesIntent.putExtra( "b_IsRestartParrentIntent", IsRestartParrentIntent );

       		Intent resultIntent = new Intent( );

       		resultIntent.putExtra( "VON_IsRestartParrentIntent", IsRestartParrentIntent );

       		// The caller receives the flag through the "VON_IsRestartParrentIntent" extra.
       		setResult( RESULT_OK, resultIntent );

       		finish( );
       		
       		overridePendingTransition( 0, 0 );
    	}
       	catch ( Exception e )
    	{
    		
    	}
    }

    @Override  
    public boolean onKeyDown( int keyCode, KeyEvent event )  
    {  
    	// Only the back key is handled; other keys return false without reaching the superclass
    	// handler.
    	if ( event.getKeyCode( ) != KeyEvent.KEYCODE_BACK )
    	{
    		return false;
    	}
    	
    	switch ( event.getAction( ) ) 
    	{  
    		// Back finishes on key-down with RESULT_OK and an empty intent, so the caller gets no
    		// language-change extra; key-up returns false.
    		case KeyEvent.ACTION_DOWN:  
	              
    			Intent resultIntent = new Intent( );

    			setResult( RESULT_OK, resultIntent );
	            finish( ); 
	            
    			return true; 
    	}  
	        
    	return false; 
    } 
    
	private void initSummary( SharedPreferences sharedPreferences, Preference pref ) 
	{
		// Categories are recursed into, and only leaf entries reach updatePrefSummary.
		if ( pref instanceof PreferenceCategory ) 
		{
			PreferenceCategory pCat = ( PreferenceCategory ) pref;

			for ( int i = 0; i < pCat.getPreferenceCount( ); i++ ) 
			{
				initSummary( sp_preferences, pCat.getPreference( i ) );//init
			}
		} 
		else 
		{
			updatePrefSummary( sp_preferences, pref.getKey( ) );
		}
	}

	private void updatePrefSummary( SharedPreferences sharedPreferences, String key )
	{
		// Only list and edit-text entries get a summary, the chosen entry label or the text; other
		// types, or a key with no entry, are left unchanged.
		Preference pref = findPreference( key );

		if ( pref instanceof ListPreference )
		{
			ListPreference listPref = ( ListPreference ) pref;
			pref.setSummary( listPref.getEntry( ) );
		}

		if ( pref instanceof EditTextPreference )
		{
			EditTextPreference editTextPref = ( EditTextPreference ) pref;
			pref.setSummary( editTextPref.getText( ) );
		}
	}

	private void getPreferences( ) 
	{
		// When nothing is stored, the first entry value of the list is used as the default.
		this.pref_d_lp_language_list.setValue( this.sp_preferences.getString( VonConfigurations.CONST_DISPLAY_LANGUAGE_LIST_SAVE, this.pref_d_lp_language_list.getEntryValues( )[0].toString( ) ) );
	}

	@Override 
	public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) 
	{
		// A language change restarts the screen instead of updating a summary; every other key
		// only refreshes its summary.
		if ( key.equals( VonConfigurations.CONST_DISPLAY_LANGUAGE_LIST_SAVE ) )
		{
			this.IsRestartParrentIntent = true; 
	        restartActivity( );
		}
		else
		{
			updatePrefSummary( sharedPreferences, key );
		}
	}
}
