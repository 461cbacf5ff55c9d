/*
 * Reads, writes and seeds typed values in the app's default SharedPreferences under the string
 * keys declared here. Every public method fetches the default preferences into the prefs field
 * first, and putValue reads that field, so putValue works only inside resetDefaults. Getters
 * return 0, or the empty string, when a key is absent or holds another type. The float, int and
 * long setters write only keys that already exist, so resetDefaults must have created them, while
 * setString always writes. Every exception is caught and dropped, so a failure leaves values
 * unchanged without notice.
 */
package eu.valriza.education.worldmap.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DateFormats;

public class AppPreferences {

	/**
	 * Set at the start of each public method and never in the constructor, so it is null until one
	 * of them runs.
	 */
	private SharedPreferences prefs;
	private Context context;

	/**
	 * Several constants below are aliases holding the same string as another, so both names read
	 * and write one stored value.
	 */
	public static String NON_PREF_I_FRAGMENT_ACTUAL = "non_pref_i_fragment_actual";
	public static String NON_PREF_I_FRAGMENT_LAST = "non_pref_i_fragment_last";

	/**
	 * Picks which typed put putValue uses and how it parses the string value it is given.
	 */
	public enum ValueType {A_STR, B_INT, C_BOOL, D_LONG, E_FLOAT};

	public static String PREF_LANGUAGE_LIST = "pref_d_lp_language_list";
	public static String KEY_LANGUAGE = PREF_LANGUAGE_LIST;
	public static String PREF_CBP_ACTIVE = "pref_n_cbp_active";

	public static String DL = "dl";
	public static String DD = "dd";
	public static String DV = "dv";
	/**
	 * KEY_ENCRYPTED_LANGUAGE and NAME both equal DL, KEY_ENCRYPTED_INSTALLER and EXTRA equal DV,
	 * KEY_CHECK_TIME and STARTED_AT equal DD, and KEY_PROMO_OPENED_TIME equals AALS, so each group
	 * shares one stored value.
	 */
	public static String KEY_ENCRYPTED_LANGUAGE = DL;
	public static String NAME = DL;
	public static String KEY_ENCRYPTED_INSTALLER = DV;
	public static String EXTRA = DV;
	public static String KEY_CHECK_TIME = DD;
	public static String STARTED_AT = DD;
	public static String RFI = "rfi";
	public static String RLS = "rls";
	/**
	 * RLC_FIRST and RLC_SECOND are both "rlc", so they name one stored long.
	 */
	public static String RLC_FIRST = "rlc";
	public static String AAFI = "aafi";
	public static String AALS = "aals";
	public static String KEY_PROMO_OPENED_TIME = AALS;
	public static String RLC_SECOND = "rlc";
	public static String ADMOB_LS = "admob_ls";

	public static String NON_PREF_I_FRAGMENT_MODE = "non_pref_i_fragment_mode";
	public static String NON_PREF_I_FRAGMENT_ID_PARENT = "non_pref_i_fragment_id_parent";

	public static String NON_PREF_FRAGM_LIST_FILTERS = "non_pref_fragm_list_filters";
	public static String NON_PREF_FRAGM_LIST_POSITION = "non_pref_fragm_list_position";
	public static String NON_PREF_FRAGM_LIST_FILTER_TYPE = "non_pref_fragm_list_filter_type";
	public static String NON_PREF_FRAGM_LIST_MAIN_SORT_TYPE = "non_pref_fragm_list_main_sort_type";
	public static String NON_PREF_FRAGM_LIST_INDEX = "non_pref_fragm_list_index";
	public static String NON_PREF_FRAGM_LIST_INDEX_UNIQUE = "non_pref_fragm_list_index_unique";
	/**
	 * These aliases address the same stored values as the list keys they copy; for example
	 * KEY_FIRST_VISIBLE reads the int seeded at -1 under "non_pref_fragm_list_position".
	 */
	public static String KEY_SEARCH_TEXT = NON_PREF_FRAGM_LIST_FILTERS;
	public static String KEY_FIRST_VISIBLE = NON_PREF_FRAGM_LIST_POSITION;
	public static String KEY_SAVED_MODE_A = NON_PREF_FRAGM_LIST_INDEX;
	public static String KEY_SAVED_MODE_B = NON_PREF_FRAGM_LIST_INDEX_UNIQUE;

	public static String NON_PREF_FRAGM_MAPLIST_FILTERS = "non_pref_fragm_maplist_filters";
	public static String NON_PREF_FRAGM_MAPLIST_POSITION = "non_pref_fragm_maplist_position";
	public static String NON_PREF_FRAGM_MAPLIST_FILTER_TYPE = "non_pref_fragm_maplist_filter_type";
	public static String NON_PREF_FRAGM_MAPLIST_MAIN_SORT_TYPE = "non_pref_fragm_maplist_main_sort_type";
	public static String NON_PREF_FRAGM_MAPLIST_INDEX = "non_pref_fragm_maplist_index";
	public static String NON_PREF_FRAGM_MAPLIST_INDEX_UNIQUE = "non_pref_fragm_maplist_index_unique";
	/**
	 * KEY_MAP_FILTER_TYPE and KEY_MAP_SORT_TYPE read the strings seeded as "02" and "01".
	 */
	public static String KEY_MAP_SEARCH_TEXT = NON_PREF_FRAGM_MAPLIST_FILTERS;
	public static String KEY_MAP_FILTER_TYPE = NON_PREF_FRAGM_MAPLIST_FILTER_TYPE;
	public static String KEY_MAP_LIST_POSITION = NON_PREF_FRAGM_MAPLIST_POSITION;
	public static String KEY_MAP_SORT_TYPE = NON_PREF_FRAGM_MAPLIST_MAIN_SORT_TYPE;

	public static String NON_PREF_FRAGM_MAP_INDEX_ACTUAL = "non_pref_fragm_map_index_actual";
	public static String NON_PREF_FRAGM_MAP_TOTAL_X = "non_pref_fragm_map_total_x";
	public static String NON_PREF_FRAGM_MAP_TOTAL_Y = "non_pref_fragm_map_total_y";
	public static String NON_PREF_FRAGM_MAP_SCALE = "non_pref_fragm_map_scale";
	public static String NON_PREF_FRAGM_MAP_CENTER_X = "non_pref_fragm_map_center_x";
	public static String NON_PREF_FRAGM_MAP_CENTER_Y = "non_pref_fragm_map_center_y";
    public static String NON_PREF_FRAGM_MAP_MODE_SELECTED = "non_pref_fragm_map_mode_selected";
    public static String NON_PREF_FRAGM_MAP_MODE_BUTTON = "non_pref_fragm_map_mode_button";
    public static String NON_PREF_FRAGM_MAP_MODE_SORT = "non_pref_fragm_map_mode_sort";
    /**
     * Under these aliases the pan and anchor floats are seeded at 0, the zoom at 1 and the
     * selected index at -1.
     */
    public static String KEY_SELECTED_INDEX = NON_PREF_FRAGM_MAP_INDEX_ACTUAL;
    public static String KEY_PAN_X = NON_PREF_FRAGM_MAP_TOTAL_X;
    public static String KEY_PAN_Y = NON_PREF_FRAGM_MAP_TOTAL_Y;
    public static String KEY_ZOOM = NON_PREF_FRAGM_MAP_SCALE;
    public static String KEY_ANCHOR_X = NON_PREF_FRAGM_MAP_CENTER_X;
    public static String KEY_ANCHOR_Y = NON_PREF_FRAGM_MAP_CENTER_Y;
    public static String KEY_SELECT_MODE = NON_PREF_FRAGM_MAP_MODE_SELECTED;
    public static String KEY_BUTTON_MODE = NON_PREF_FRAGM_MAP_MODE_BUTTON;
    public static String KEY_SORT_MODE = NON_PREF_FRAGM_MAP_MODE_SORT;

    public static String NON_PREF_FRAGM_MAP_DETAIL_ID = "non_pref_fragm_map_detail_id";
    public static String NON_PREF_FRAGM_MAP_DETAIL_NAME = "non_pref_fragm_map_detail_name";
    public static String NON_PREF_FRAGM_MAP_DETAIL_TYPE = "non_pref_fragm_map_detail_type";
    /**
     * KEY_MAP_ID is stored as a long, KEY_TYPE as an int and KEY_NAME as a string, so the matching
     * getter must be used or the read yields 0 or the empty string.
     */
    public static String KEY_MAP_ID = NON_PREF_FRAGM_MAP_DETAIL_ID;
    public static String KEY_NAME = NON_PREF_FRAGM_MAP_DETAIL_NAME;
    public static String KEY_TYPE = NON_PREF_FRAGM_MAP_DETAIL_TYPE;

    public static String NON_PREF_LIST_POS = "non_pref_list_pos";

	/**
	 * Keeps only the context; the preferences are looked up again on each call.
	 */
	public AppPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Queues a write of value, parsed according to vt, in only two cases: the key is absent and
	 * isOnlyPrevious is false, which seeds it, or the key is present and isOnlyPrevious is true,
	 * which resets it. For example, an absent key with isOnlyPrevious true queues nothing. A value
	 * that fails to parse throws, and resetDefaults then skips its commit, losing every queued
	 * edit.
	 */
	private void putValue(SharedPreferences.Editor editor,
			String key, String value, ValueType vt, boolean isOnlyPrevious) {
		if ((!prefs.contains(key) && !isOnlyPrevious) ||
				(prefs.contains(key) && isOnlyPrevious)) {
			if (vt == ValueType.A_STR) {
				editor.putString(key, value);
			} else if (vt == ValueType.B_INT) {
				editor.putInt(key, Integer.parseInt(value));
			} else if (vt == ValueType.C_BOOL) {
				editor.putBoolean(key, Boolean.parseBoolean(value));
			} else if (vt == ValueType.D_LONG) {
				editor.putLong(key, Long.parseLong(value));
			} else if (vt == ValueType.E_FLOAT) {
				editor.putFloat(key, Float.parseFloat(value));
			}
		}
	}

	public float getFloat(String key) {
		float value = 0.0f;

		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				value = prefs.getFloat(key, value);
			}

		} catch (Exception ex) {
			
		}
		
		return value;
	}

	public String getString(String key, String defaultValue) {
		String value = "";

		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			// defaultValue is passed on only for a present key, so an absent key yields the empty
			// string, not defaultValue.
			if (prefs.contains(key)) {
				value = prefs.getString(key, defaultValue);
			}

		} catch (Exception ex) {
			
		}
		
		return value;
	}

	public int getInt(String key) {
		int value = 0;

		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				value = prefs.getInt(key, value);
			}

		} catch (Exception ex) {
			
		}
		
		return value;
	}

	public long getLong(String key) {
		long value = 0;

		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				value = prefs.getLong(key, value);
			}

		} catch (Exception ex) {
			
		}
		
		return value;
	}

	/**
	 * Writes only an existing key, so before resetDefaults has seeded it a call such as
	 * setFloat(KEY_ZOOM, 2f) does nothing; commit writes synchronously on the calling thread.
	 */
	public void setFloat(String key, float value) {
		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat(key, value);
				editor.commit();
			}

		} catch (Exception ex) {
			
		}
	}

	/**
	 * Replaces an existing value whatever its stored type, so writing an int to a float key such
	 * as KEY_ZOOM makes later getFloat calls on it return 0.
	 */
	public void setInt(String key, int value) {
		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(key, value);
				editor.commit();
			}

		} catch (Exception ex) {
			
		}
	}

	/**
	 * Matches keys seeded as longs, such as KEY_MAP_ID or RFI; like the other numeric setters it
	 * skips absent keys.
	 */
	public void setLong(String key, long value) {
		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			if (prefs.contains(key)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(key, value);
				editor.commit();
			}

		} catch (Exception ex) {
			
		}
	}

	/**
	 * Unlike the numeric setters this writes without a contains check, so it can create a key that
	 * resetDefaults never seeded.
	 */
	public void setString(String key, String value) {
		try {
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();

		} catch (Exception ex) {
			
		}
	}

	/**
	 * With isOnlyPrevious false it adds only absent keys. With true it resets to their defaults
	 * only those keys of the second group that are present. All edits go through one editor and
	 * take effect together at the final commit.
	 */
	public void resetDefaults(boolean isOnlyPrevious) {
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			
			// these keys are only initialised when missing, never overwritten
			if (!isOnlyPrevious) {
				putValue(editor, AppPreferences.PREF_LANGUAGE_LIST, "#", ValueType.A_STR, isOnlyPrevious);
				putValue(editor, AppPreferences.DL, "", ValueType.A_STR, isOnlyPrevious);
				putValue(editor, AppPreferences.DD, "", ValueType.A_STR, isOnlyPrevious);
				putValue(editor, AppPreferences.DV, "", ValueType.A_STR, isOnlyPrevious);
			
				// RFI and AAFI are seeded with the current time in milliseconds, turned into text
				// and parsed back as a long by putValue.
				putValue(editor, AppPreferences.RFI, AppHelper.longToString(DateFormats.getCurrentTimeMillis()), ValueType.D_LONG, isOnlyPrevious);
				putValue(editor, AppPreferences.RLS, "0", ValueType.D_LONG, isOnlyPrevious);
				putValue(editor, AppPreferences.RLC_FIRST, "0", ValueType.D_LONG, isOnlyPrevious);

				putValue(editor, AppPreferences.AAFI, AppHelper.longToString(DateFormats.getCurrentTimeMillis()), ValueType.D_LONG, isOnlyPrevious);
				// Same key as RLC_FIRST, so this queues a second write of 0 to "rlc" in the same
				// editor.
				putValue(editor, AppPreferences.RLC_SECOND, "0", ValueType.D_LONG, isOnlyPrevious);
				putValue(editor, AppPreferences.AALS, "0", ValueType.D_LONG, isOnlyPrevious);

				putValue(editor, AppPreferences.ADMOB_LS, "0", ValueType.D_LONG, isOnlyPrevious);
			}

			// From here on, keys are also reset when isOnlyPrevious is true; for example a present
			// NON_PREF_FRAGM_LIST_POSITION goes back to -1.
			putValue(editor, AppPreferences.PREF_CBP_ACTIVE, "true", ValueType.C_BOOL, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_FILTERS, "", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_POSITION, "-1", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_FILTER_TYPE, "", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_MAIN_SORT_TYPE, "", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_INDEX, "-1", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_LIST_INDEX_UNIQUE, "-1", ValueType.B_INT, isOnlyPrevious);

			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_FILTERS, "", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_POSITION, "-1", ValueType.B_INT, isOnlyPrevious);
			// Stored as strings, so "02" and "01" keep their leading zeros.
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_FILTER_TYPE, "02", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_MAIN_SORT_TYPE, "01", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_INDEX, "-1", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAPLIST_INDEX_UNIQUE, "-1", ValueType.B_INT, isOnlyPrevious);

			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_INDEX_ACTUAL, "-1", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_TOTAL_X, "0", ValueType.E_FLOAT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_TOTAL_Y, "0", ValueType.E_FLOAT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_SCALE, "1", ValueType.E_FLOAT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_CENTER_X, "0", ValueType.E_FLOAT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_CENTER_Y, "0", ValueType.E_FLOAT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_MODE_SELECTED, "0", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_MODE_BUTTON, "0", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_MODE_SORT, "0", ValueType.B_INT, isOnlyPrevious);

            // The detail id and NON_PREF_I_FRAGMENT_ID_PARENT are longs, unlike the int mode and
            // type keys, so they need getLong and setLong.
            putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_DETAIL_ID, "0", ValueType.D_LONG, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_DETAIL_NAME, "", ValueType.A_STR, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_FRAGM_MAP_DETAIL_TYPE, "0", ValueType.B_INT, isOnlyPrevious);

            putValue(editor, AppPreferences.NON_PREF_LIST_POS, "0", ValueType.B_INT, isOnlyPrevious);

			putValue(editor, AppPreferences.NON_PREF_I_FRAGMENT_ACTUAL, "0", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_I_FRAGMENT_LAST, "0", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_I_FRAGMENT_MODE, "0", ValueType.B_INT, isOnlyPrevious);
			putValue(editor, AppPreferences.NON_PREF_I_FRAGMENT_ID_PARENT, "0", ValueType.D_LONG, isOnlyPrevious);

			// commit runs synchronously; if an earlier put threw, control skips it and no queued
			// edit is saved.
			editor.commit();

		} catch (Exception ex) {
			
		}
	}
}
