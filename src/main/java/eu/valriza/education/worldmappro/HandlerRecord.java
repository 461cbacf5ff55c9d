/*
 * Plain record of a type, a mode, a string, two ints and a source-fragment number. All are set by
 * the constructor and left public and mutable.
 */
package eu.valriza.education.worldmappro;

public class HandlerRecord {
	public int hr_i_type;
	public int hr_i_mode;
	public String hr_s_data;
	public int hr_i_first_data;	
	public int hr_i_second_data;
	public int hr_i_source_fragment;

	public HandlerRecord(
		int i_type,
		int i_mode,
		String s_data,
		int i_first_data,
		int i_second_data,
		int i_source_fragment
	){
		hr_i_type = i_type; 
		hr_i_mode = i_mode;
		hr_s_data = s_data;
		hr_i_first_data = i_first_data;
		hr_i_second_data = i_second_data;
		hr_i_source_fragment = i_source_fragment;
	}
}
