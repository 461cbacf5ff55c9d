/*
 * Compile-time constants for the app: activity ids, event-show codes, fragment indices, handler
 * message codes, time spans in milliseconds, build switches, package and activity names, menu
 * indices, ad and licence settings, and plain index numbers. The event-show codes are distinct
 * powers of two, so they can be combined with bitwise OR and each one tested on its own.
 */
package eu.valriza.education.worldmappro;

public class AppConstants 
{
	/**
	 * Ids that tell the main activity and the preferences activity apart.
	 */
	public static final int							I_ACTIVITY_01_MAIN										= 1;	
	public static final int							I_ACTIVITY_02_PREFERENCES								= 2;	
	
	public static final int 						MODE_EVENT_SHOW											= 0;

	/**
	 * Each value from 1 to 128 takes a single bit, so a mask such as 1 | 16 = 17 marks both the
	 * main and the preferences screen.
	 */
	public static final int 						EVENT_SHOW_01_MAIN										= 1;
	public static final int 						EVENT_SHOW_02_INHERITED									= 2;
	public static final int 						EVENT_SHOW_04_FILTERS									= 4;
	public static final int 						EVENT_SHOW_08_SERVICE									= 8;
	public static final int 						EVENT_SHOW_16_PREFERENCES								= 16;
	public static final int 						EVENT_SHOW_32_INFO										= 32;
	public static final int 						EVENT_SHOW_64_APP_BUY									= 64;
	
	public static final int 						EVENT_SHOW_128_INHERITED_GRID_VIEW						= 128;
	
	
	/**
	 * Indices 2, 3 and 6 pick the fragment to show; they need not be consecutive.
	 */
	public static final int 						FRAGMENT_INDEX_02_COUNTRY_INFO							= 2;
	public static final int 						FRAGMENT_INDEX_03_LIST									= 3;
	public static final int 						FRAGMENT_INDEX_06_MAP									= 6;
	
	/**
	 * Message codes 10 through 13 for handlers, distinct from the value 1 that the grid adapter
	 * sends.
	 */
	public static final int							HANDLER_10_MAP_SERVICE_BUY								= 10;
	public static final int							HANDLER_11_MAP_SHOW_INFO								= 11;
	public static final int							HANDLER_12_MAP_INFO										= 12;
	public static final int							HANDLER_13_LIST_CLICK_ITEM								= 13;

	/**
	 * The arithmetic becomes long only at 1000L: 30*24*60*60 = 2592000 fits in an int, and the
	 * product 2592000000 would pass the int limit of 2147483647 without that suffix.
	 */
	public static final long 						SHOW_ALL_APPS_DELTA_TIME_CLICK							= 30 * 24 * 60 * 60 * 1000L;
	/**
	 * A leading zero makes an octal literal, so 02 is 2 days and 01 below is 1 day.
	 */
	public static final long 						SHOW_ALL_APPS_DELTA_TIME_SHOW							= 02 * 24 * 60 * 60 * 1000L;
	public static final long 						RATE_DELTA_TIME_SHOW									= 01 * 24 * 60 * 60 * 1000L;
	
	/**
	 * Build switches read at compile time; the test switches are off here.
	 */
	public static final boolean						APPLICATION_VERSION_PRO									= true;

	public static final boolean						APPLICATION_TESTING										= false;
	
	public static final String						APPLICATION_VERSION_DATE								= "2016-08-16";
	
	/**
	 * Fully qualified names for the two builds, so code can address the other build's package and
	 * main activity by name.
	 */
	public static final String						PACKAGE_NAME_DEMO										= "eu.valriza.education.worldmap";
	public static final String						PACKAGE_NAME_PRO										= "eu.valriza.education.worldmappro";
	public static final String						MAINACTIVITY_NAME_DEMO									= "eu.valriza.education.worldmap.VonAcitvityMain";
	public static final String						MAINACTIVITY_NAME_PRO									= "eu.valriza.education.worldmappro.VonAcitvityMain";
	
	/**
	 * These indices are octal literals too; 02 and 07 equal 2 and 7, and 8 is written without a
	 * zero because octal has no digit 8.
	 */
	public static final int							MENU_SPECIAL_INDEX_02_SHOW_LIST							= 02;
	public static final int							MENU_SPECIAL_INDEX_07_SHOW_OURS_APP						= 07;
	public static final int							MENU_SPECIAL_INDEX_08_SHOW_MAP							= 8;;
	public static final int							MENU_SPECIAL_INDEX_50_REMOVE_ADS						= 50;
	public static final int 						MENU_SPECIAL_INDEX_096_SETTINGS							= 96;
	public static final int 						MENU_SPECIAL_INDEX_097_INFORMATION						= 97;
	public static final int 						MENU_SPECIAL_INDEX_098_RATE								= 98;
	public static final int 						MENU_SPECIAL_INDEX_100_CLOSE_MENU						= 100;
	
	public static final boolean                     INSTALLTOR_TEST_MODE                            		= false;

	public static final boolean						LICENCE_TEST_MODE                               		= false;
	
	// Admob
	public static final boolean						ADMOB_ACTIVE												= false;
	/**
	 * Ad display switches; the identifiers after them are plain strings chosen by suffix.
	 */
	public static final boolean						ADMOB_TEST_MODE												= false;
	public static final String 						ADMOB_UNIQUE_ID_4x											= "ADMOB_AD_UNIT_ID_4X_PLACEHOLDER";
	public static final String 						ADMOB_UNIQUE_ID_5x											= "ADMOB_AD_UNIT_ID_5X_PLACEHOLDER";
	public static final String 						ADMOB_UNIQUE_ID_6x											= "ADMOB_AD_UNIT_ID_6X_PLACEHOLDER";
	public static final String 						ADMOB_UNIQUE_ID_ux											= "ADMOB_AD_UNIT_ID_UX_PLACEHOLDER";
	
	// Google licences
	public static final String						BASE64_PUBLIC_KEY_DEMO									= "BASE64_PUBLIC_KEY_DEMO_PLACEHOLDER";
	public static final String						BASE64_PUBLIC_KEY_PRO									= "BASE64_PUBLIC_KEY_PRO_PLACEHOLDER";

	/**
	 * Each constant equals the number in its name, from 10 to 18.
	 */
	public static final int 						ARRAY_INDEX_10											= 10;
	public static final int 						ARRAY_INDEX_11											= 11;
	public static final int 						ARRAY_INDEX_12											= 12;
	public static final int 						ARRAY_INDEX_13											= 13;
	public static final int 						ARRAY_INDEX_14											= 14;
	public static final int 						ARRAY_INDEX_15											= 15;
	public static final int 						ARRAY_INDEX_16											= 16;
	public static final int 						ARRAY_INDEX_17											= 17;
	public static final int 						ARRAY_INDEX_18											= 18;
}
