/*
 * Single-method callback passing a MapCountryContainer, an int id and two boolean flags.
 */
package eu.valriza.education.worldmappro;

public interface OnItemClickListener
{
	void onItemClick( MapCountryContainer co_mcc_map_country_current, int i_id_ordered, boolean b_neighbour, boolean b_unlock );
}
