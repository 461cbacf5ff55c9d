/*
 * Comparator that orders CountryObject by name, lower-cased under the given locale. Type 1 negates
 * the natural string order, so names sort descending; type 2 keeps it ascending.
 */
package eu.valriza.education.worldmappro;

import java.util.Comparator;
import java.util.Locale;

public class SortData implements Comparator< CountryObject >
{
	public final static int SORT_TYPE_001_STRING_AB = 1;
	public final static int SORT_TYPE_002_STRING_BA = 2;

	Locale s_l_locale = null;
	int s_i_sort_type = SORT_TYPE_001_STRING_AB;
    /**
     * Holds the last result between calls; for an unrecognised sort type compare returns it
     * unchanged, which is 0 before any match.
     */
    int i_return = 0;
    
	public SortData( Locale l_locale, int i_sort_type )
	{
			s_l_locale = l_locale;
			s_i_sort_type = i_sort_type;
	}
	    
	@Override
	public int compare( CountryObject f1, CountryObject f2 ) 
	{
	   
    	if ( s_i_sort_type == SORT_TYPE_001_STRING_AB )
    	{
    		// Negated, so "b" sorts before "a" in this mode.
    		i_return = - f1.co_s_Name.toLowerCase( s_l_locale ).compareTo( f2.co_s_Name.toLowerCase( s_l_locale ) );
    	}
    	
    	if ( s_i_sort_type == SORT_TYPE_002_STRING_BA )
    	{
    		i_return = f1.co_s_Name.toLowerCase( s_l_locale ).compareTo( f2.co_s_Name.toLowerCase( s_l_locale ) );
    	}

        return i_return;
    }
}
