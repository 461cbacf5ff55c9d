/*
 * Keeps app settings and screen state in the app's default SharedPreferences, using one fixed set
 * of key strings. Each getter or setter fetches the preferences from the stored Context. If the
 * key is absent or the read fails, a getter returns a fallback. The int, long, float and boolean
 * setters only overwrite keys that already exist, so setConfigurationsDefault must seed a key
 * before those setters can store anything under it. The string setter has no such check. Every
 * method catches all exceptions and returns normally.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VonConfigurations
{
	/**
	 * Context passed to PreferenceManager.getDefaultSharedPreferences on each call; no preferences
	 * object is fetched when this is assigned.
	 */
	private Context priv_c_con;
	
	/**
	 * Reassigned at the start of every public method. CheckAndSaveConfig reads it without
	 * fetching, so it depends on setConfigurationsDefault having assigned it first.
	 */
	private SharedPreferences preferences;
	
	// CONST VARIABLES
	
	public static String CONST_DISPLAY_LANGUAGE_LIST_SAVE = "pref_d_lp_language_list";
	
	/**
	 * Chooses which typed put call CheckAndSaveConfig makes and which parser turns its string
	 * value into that type.
	 */
	public static enum TypeConfiguration
	{
	    A_STR, B_INT, C_BOOL, D_LONG, E_FLOAT;
	}
			
	// class structure
	public class ConfigurationsDataRecord
	{
		/**
		 * Package-private, so code in this package reads it directly; getConfiguration fills it.
		 */
		String cdr_s_CONST_DISPLAY_LANGUAGE_LIST_SAVE;
		
		public ConfigurationsDataRecord( String s_CONST_DISPLAY_LANGUAGE_LIST_SAVE ) 
		{
			cdr_s_CONST_DISPLAY_LANGUAGE_LIST_SAVE = s_CONST_DISPLAY_LANGUAGE_LIST_SAVE;
		}
	}
	
	//public variables
	public int hr_i_type;
	public int hr_i_mode;
	public String hr_s_data;
	public int hr_i_data;
	
	//==================== CONST =======================
	
	public static String CONST_DL = "dl";
	public static String CONST_DD = "dd";
	public static String CONST_DV = "dv";
	public static String CONST_RFI = "rfi";
	public static String CONST_RLS = "rls";
	public static String CONST_RLC = "rlc";
	public static String CONST_AAFI = "aafi";
	public static String CONST_AALS = "aals";
	/**
	 * Holds the same key text as CONST_RLC, so reads and writes through either name reach the same
	 * stored long.
	 */
	public static String CONST_AALC = "rlc";

	
	public static String CONST_NON_PREF_FRAGM_CIRCLE_MENU_ACTUAL = "non_pref_menu_actual";
	public static String CONST_NON_PREF_FRAGM_CIRCLE_MENU_ITEM_INDEX_ACTUAL = "non_pref_menu_item_index_actual";
	
	public static String CONST_NON_PREF_FRAGM_GRID_MENU_ACTUAL = "non_pref_fragm_grid_menu_actual";
	public static String CONST_NON_PREF_FRAGM_GRID_INDEX_ACTUAL = "non_pref_fragm_grid_index_actual";
	
	public static String CONST_NON_PREF_COUNTRY_INFO_I_TYPE = "non_pref_country_info_i_type";
	public static String CONST_NON_PREF_COUNTRY_INFO_I_MODE = "non_pref_country_info_i_mode";
	public static String CONST_NON_PREF_COUNTRY_INFO_S_DATA = "non_pref_country_info_s_data";
	public static String CONST_NON_PREF_COUNTRY_INFO_I_DATA = "non_pref_country_info_i_data";
	public static String CONST_NON_PREF_COUNTRY_INFO_I_SOURCE_FRAGM = "non_pref_country_info_i_source_fragm";
	
	public static String CONST_NON_PREF_FRAGM_LIST_FILTERS = "non_pref_fragm_list_filters";
	public static String CONST_NON_PREF_FRAGM_LIST_POSITION = "non_pref_fragm_list_position";
	public static String CONST_NON_PREF_FRAGM_LIST_INDEX = "non_pref_fragm_list_index";
	public static String CONST_NON_PREF_FRAGM_LIST_INDEX_UNIQUE = "non_pref_fragm_list_index_unique";
	
	public static String CONST_NON_PREF_FRAGM_VIEWER_MENU_ACTUAL = "non_pref_fragm_viewer_menu_actual";
	public static String CONST_NON_PREF_FRAGM_VIEWER_POS_ACTUAL = "non_pref_fragm_viewer_pos_actual";
	public static String CONST_NON_PREF_FRAGM_VIEWER_INDEX_ACTUAL = "non_pref_fragm_viewer_index_actual";
	public static String CONST_NON_PREF_FRAGM_VIEWER_ARRAY = "non_pref_fragm_viewer_array";
	
	public static String CONST_NON_PREF_FRAGM_MAP_INDEX_ACTUAL = "non_pref_fragm_map_index_actual";
	public static String CONST_NON_PREF_FRAGM_MAP_TOTAL_X = "non_pref_fragm_map_total_x";
	public static String CONST_NON_PREF_FRAGM_MAP_TOTAL_Y = "non_pref_fragm_map_total_y";
	public static String CONST_NON_PREF_FRAGM_MAP_SCALE = "non_pref_fragm_map_scale";
	public static String CONST_NON_PREF_FRAGM_MAP_CENTER_X = "non_pref_fragm_map_center_x";
	public static String CONST_NON_PREF_FRAGM_MAP_CENTER_Y = "non_pref_fragm_map_center_y";
	public static String CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_1 = "non_pref_fragm_map_selected_type_1";
	public static String CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_2 = "non_pref_fragm_map_selected_type_2";
	
	public static String CONST_NON_PREF_GRID_INDEX = "non_pref_grid_index";
	public static String CONST_NON_PREF_GRID_ARRAY = "non_pref_grid_array";
	
	public static String CONST_NON_PREF_FAVOURITES_LIST = "non_pref_favourites_list";
	
	public static String CONST_NON_PREF_MAIN_NEXT_CLICK = "non_pref_main_next_click";
	public static String CONST_NON_PREF_GRID_NEXT_CLICK = "non_pref_grid_next_click";

	public static String CONST_NON_PREF_VIEWER_ID_POS = "non_pref_viewer_id_pos";
	public static String CONST_NON_PREF_VIEWER_ARRAY = "non_pref_viewer_array";
	
	public static String CONST_FRAGMENT_ACTUAL = "non_pref_i_fragment_actual";
	// actual fragment if is fragment change
	
	public static String CONST_FRAGMENT_LAST = "non_pref_i_fragment_last";
	// last fragment if is fragment change
	
	public static String CONST_FRAGMENT_MODE = "non_pref_i_fragment_mode";
	// mode if change from country to exam fragm
	
	public static String CONST_FRAGMENT_ID_CHILD = "non_pref_i_fragment_id_child";
	// id child fragment if change from e.g. fragm_circle_child to country fragm
	
	public static String CONST_FRAGMENT_ID_PARENT = "non_pref_i_fragment_id_parent";
	// id parent fragment if change from e.g. fragm_circle_child to country fragm
	
	public static String CONST_NON_PREF_LIST_POS = "non_pref_list_pos";
	

	// constructor
	
	public VonConfigurations( Context c_con )
	{
		// Only stores the context; nothing is read or written until a method runs.
		priv_c_con = c_con;
	}
	
	/**
	 * Reads the language-list key; "#" when it is absent.
	 */
	public ConfigurationsDataRecord getConfiguration()
	{
		// Starts as "#" so the record still holds that value if the read below throws.
		ConfigurationsDataRecord cdr_return = 
				new ConfigurationsDataRecord( "#" );
		
		try
		{	
			cdr_return.cdr_s_CONST_DISPLAY_LANGUAGE_LIST_SAVE =
					getStringConfigurationsByName( CONST_DISPLAY_LANGUAGE_LIST_SAVE, "#" );
		}
		catch ( Exception ex )
		{
			
		}
		
		return cdr_return;
	}
	
	// writes the value when it is missing (normal mode) or when it exists (reset mode)
	private void CheckAndSaveConfig( SharedPreferences.Editor spe_editor, 
			String s_name_conf, String s_value, TypeConfiguration type_conf, boolean b_reset )
	{
		// True when exactly one of "key is stored" and b_reset holds. Normal mode with the key
		// absent writes it, and reset mode with the key present overwrites it. The other two cases
		// write nothing: for example, reset with the key absent leaves it absent. contains checks
		// the committed file, not puts still waiting in spe_editor. A key put twice in one batch
		// is written twice, and the later value wins.
		if ( ( !preferences.contains( s_name_conf ) && !b_reset ) ||
			 ( preferences.contains( s_name_conf ) && b_reset ) )
		{
			if ( type_conf == TypeConfiguration.A_STR )
			{
				spe_editor.putString(s_name_conf, s_value);
			}
			else if ( type_conf == TypeConfiguration.B_INT )
			{
				// A value that does not parse throws NumberFormatException here. It reaches the
				// catch in setConfigurationsDefault before commit, so no key in that batch is
				// saved. The long and float branches behave the same way.
				spe_editor.putInt( s_name_conf, Integer.parseInt( s_value ) );
			}
			else if ( type_conf == TypeConfiguration.C_BOOL )
			{
				// parseBoolean never throws. Any text other than "true", ignoring case, is stored
				// as false.
				spe_editor.putBoolean( s_name_conf, Boolean.parseBoolean( s_value ) );
			}
			else if ( type_conf == TypeConfiguration.D_LONG )
			{
				spe_editor.putLong( s_name_conf, Long.parseLong( s_value ) );
			}
			else if ( type_conf == TypeConfiguration.E_FLOAT )
			{
				spe_editor.putFloat( s_name_conf, Float.parseFloat( s_value ) );
			}
		}
	}
	/**
	 * In normal mode (b_reset false), adds every listed key that is missing with its default and
	 * leaves existing values alone. In reset mode, overwrites only keys that already exist, and
	 * skips the first block. So the language list and the dl to aals keys keep their values
	 * through a reset. All puts share one editor and are committed together.
	 */
	public void setConfigurationsDefault( boolean b_reset )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			SharedPreferences.Editor spe_editor =
					preferences.edit();
			
			// Only runs in normal mode, so a reset can never restore these keys to their defaults.
			if ( !b_reset )
			{
				CheckAndSaveConfig( spe_editor, CONST_DISPLAY_LANGUAGE_LIST_SAVE, "#", TypeConfiguration.A_STR, b_reset );
				
				CheckAndSaveConfig( spe_editor, CONST_DL, "", TypeConfiguration.A_STR, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_DD, "", TypeConfiguration.A_STR, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_DV, "", TypeConfiguration.A_STR, b_reset );
				// Seeds the current time in milliseconds as a long. It goes through
				// AppMethods.LongToStr to a string because CheckAndSaveConfig takes text, then
				// Long.parseLong turns it back into a long.
				CheckAndSaveConfig( spe_editor, CONST_RFI, AppMethods.LongToStr( AppMethodsDate.getTimeInMillis() ), TypeConfiguration.D_LONG, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_RLS, "0", TypeConfiguration.D_LONG, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_RLC, "0", TypeConfiguration.D_LONG, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_AAFI, AppMethods.LongToStr( AppMethodsDate.getTimeInMillis() ), TypeConfiguration.D_LONG, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_AALC, "0", TypeConfiguration.D_LONG, b_reset );
				CheckAndSaveConfig( spe_editor, CONST_AALS, "0", TypeConfiguration.D_LONG, b_reset );
			}
			
			// From here, each key is handled in both modes. The type set here fixes which getter
			// can read it. For example, getFloatConfigurationsByName on a key stored as int hits
			// ClassCastException and returns 0.
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_CIRCLE_MENU_ACTUAL, "1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_CIRCLE_MENU_ITEM_INDEX_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_GRID_MENU_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_GRID_INDEX_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_COUNTRY_INFO_I_TYPE, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_COUNTRY_INFO_I_MODE, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_COUNTRY_INFO_S_DATA, "", TypeConfiguration.A_STR, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_COUNTRY_INFO_I_DATA, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_COUNTRY_INFO_I_SOURCE_FRAGM, "-1", TypeConfiguration.B_INT, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_LIST_FILTERS, "", TypeConfiguration.A_STR, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_LIST_POSITION, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_LIST_INDEX, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_LIST_INDEX_UNIQUE, "-1", TypeConfiguration.B_INT, b_reset );
			
			// NON_PREF_GRID_INDEX is stored as a string while NON_PREF_GRID_ARRAY is an int.
			// Reading either with the other type's getter falls back to that getter's default.
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_GRID_INDEX, "", TypeConfiguration.A_STR, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_GRID_ARRAY, "-1", TypeConfiguration.B_INT, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_VIEWER_MENU_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_VIEWER_POS_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_VIEWER_INDEX_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_VIEWER_ARRAY, "", TypeConfiguration.A_STR, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_INDEX_ACTUAL, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_TOTAL_X, "0", TypeConfiguration.E_FLOAT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_TOTAL_Y, "0", TypeConfiguration.E_FLOAT, b_reset );
			// Seeded as 1 rather than 0, unlike the other map values.
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_SCALE, "1", TypeConfiguration.E_FLOAT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_CENTER_X, "0", TypeConfiguration.E_FLOAT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_CENTER_Y, "0", TypeConfiguration.E_FLOAT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_1, "", TypeConfiguration.A_STR, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_2, "", TypeConfiguration.A_STR, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_FAVOURITES_LIST, "", TypeConfiguration.A_STR, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_MAIN_NEXT_CLICK, "", TypeConfiguration.A_STR, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_GRID_NEXT_CLICK, "", TypeConfiguration.A_STR, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_VIEWER_ID_POS, "-1", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_VIEWER_ARRAY, "", TypeConfiguration.A_STR, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_NON_PREF_LIST_POS, "0", TypeConfiguration.B_INT, b_reset );
			
			CheckAndSaveConfig( spe_editor, CONST_FRAGMENT_ACTUAL, "0", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_FRAGMENT_LAST, "0", TypeConfiguration.B_INT, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_FRAGMENT_MODE, "0", TypeConfiguration.B_INT, b_reset );
			// Stored as long, so these two must be read and written with the long methods. The int
			// methods would fail on them or write nothing.
			CheckAndSaveConfig( spe_editor, CONST_FRAGMENT_ID_CHILD, "0", TypeConfiguration.D_LONG, b_reset );
			CheckAndSaveConfig( spe_editor, CONST_FRAGMENT_ID_PARENT, "0", TypeConfiguration.D_LONG, b_reset );
			
			// Writes all queued puts in one synchronous call, and its boolean result is ignored.
			// An exception before this line discards the whole batch.
			spe_editor.commit();
		}
		catch ( Exception ex )
		{
			
		}
	}
	
	// ===================================== STRING ===========================
	
	public String getStringConfigurationsByName( String s_name_conf, 
			String s_default )
	{
		// The result is s_default when the key is absent or cannot be read.
		String s_return = s_default;
		
		try
		{	
			// Fetched again on every call, not taken from the field, so this works even if
			// setConfigurationsDefault never ran.
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			// If the key holds a non-string value, getString throws ClassCastException, which is
			// caught, and s_default is returned.
			if ( preferences.contains( s_name_conf ) )
			{
				s_return = preferences.getString( s_name_conf, s_default );	
			}
		}
		catch ( Exception ex )
		{
			
		}
		
		return s_return;
	}
	
	/**
	 * Unlike the other setters, this writes whether or not the key exists, so it can create new
	 * keys.
	 */
	public void setStringConfigurationsByName( String s_name_conf, String s_value )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			SharedPreferences.Editor spe_editor =
					preferences.edit();
			
			// A null value passed to putString is stored as removal of the key, so the next
			// getString call returns its caller's default.
			spe_editor.putString(s_name_conf, s_value );
			spe_editor.commit();
		}
		catch ( Exception ex )
		{
			
		}
	}
	
	// ===================================== INT ===========================
	public int getIntConfigurationsByName( String s_name_conf )
	{
		// A stored 0, a missing key and a key of another type all return 0, so a caller cannot
		// tell them apart.
		int i_return = 0;
		
		try
		{	
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			if ( preferences.contains( s_name_conf ) )
			{
				// The 0 fallback here is not used, because contains was already checked.
				i_return = preferences.getInt( s_name_conf, 0 );	
			}
		}
		catch ( Exception ex )
		{
			
		}
		
		return i_return;
	}
	
	public void setIntConfigurationsByName( String s_name_conf, int i_value )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			// A key that setConfigurationsDefault never seeded is skipped silently, so the value
			// is lost without any error.
			if ( preferences.contains( s_name_conf ) )
			{
				SharedPreferences.Editor spe_editor =
						preferences.edit();
				
				spe_editor.putInt(s_name_conf, i_value );
				spe_editor.commit();
			}
		}
		catch ( Exception ex )
		{
			
		}
	}
	
	// ===================================== LONG ===========================
	public long getLongConfigurationsByName( String s_name_conf )
	{
		// Returns 0 for a missing key or a key stored as another type; CONST_RFI and CONST_AAFI
		// hold times seeded in milliseconds.
		long l_return = 0;
		
		try
		{	
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			if ( preferences.contains( s_name_conf ) )
			{
				l_return = preferences.getLong( s_name_conf, 0 );	
			}
		}
		catch ( Exception ex )
		{
			
		}
		
		return l_return;
	}
	
	public void setLongConfigurationsByName( String s_name_conf, long l_value )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			// Same rule as the int setter: only existing keys are updated.
			if ( preferences.contains( s_name_conf ) )
			{
				SharedPreferences.Editor spe_editor =
						preferences.edit();
				
				spe_editor.putLong(s_name_conf, l_value );
				spe_editor.commit();
			}
		}
		catch ( Exception ex )
		{
			
		}
	}
	
	// ===================================== FLOAT ===========================
	public float getFloatConfigurationsByName( String s_name_conf )
	{
		// Float keys are the map values CONST_NON_PREF_FRAGM_MAP_TOTAL_X through
		// CONST_NON_PREF_FRAGM_MAP_CENTER_Y. A missing map scale reads as 0 here, not the seeded
		// 1.
		float f_return = 0;
		
		try
		{	
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			if ( preferences.contains( s_name_conf ) )
			{
				f_return = preferences.getFloat( s_name_conf, 0 );	
			}
		}
		catch ( Exception ex )
		{
			
		}
		
		return f_return;
	}
	
	public void setFloatConfigurationsByName( String s_name_conf, float f_value )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			// A missing key is never created, so float map state is kept only after
			// setConfigurationsDefault has seeded it.
			if ( preferences.contains( s_name_conf ) )
			{
				SharedPreferences.Editor spe_editor =
						preferences.edit();
				
				spe_editor.putFloat(s_name_conf, f_value );
				spe_editor.commit();
			}
		}
		catch ( Exception ex )
		{
			
		}
	}
	
	// ===================================== BOOLEAN ===========================
	public boolean getBooleanConfigurationsByName( String s_name_conf )
	{
		// No key in setConfigurationsDefault is seeded as boolean, so this returns false unless a
		// key was stored as boolean by other means.
		boolean b_return = false;
		
		try
		{	
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			if ( preferences.contains( s_name_conf ) )
			{
				b_return = preferences.getBoolean( s_name_conf, false );	
			}
		}
		catch ( Exception ex )
		{
			
		}
		
		return b_return;
	}
	
	public void setBooleanConfigurationsByName( String s_name_conf, boolean b_value )
	{
		try
		{	
			// save preferences
			preferences = 
					PreferenceManager.getDefaultSharedPreferences( priv_c_con );
			
			// Because no boolean key is seeded in setConfigurationsDefault, this writes only to
			// keys that already exist. A key stored as another type gets a boolean put, and its
			// type changes.
			if ( preferences.contains( s_name_conf ) )
			{
				SharedPreferences.Editor spe_editor =
						preferences.edit();
				
				spe_editor.putBoolean(s_name_conf, b_value );
				spe_editor.commit();
			}
		}
		catch ( Exception ex )
		{
			
		}
	}
}
