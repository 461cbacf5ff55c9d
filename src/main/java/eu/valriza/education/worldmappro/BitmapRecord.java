/*
 * Pairs a Bitmap with an int value in public, mutable fields.
 */
package eu.valriza.education.worldmappro;

import android.graphics.Bitmap;

public class BitmapRecord {
	public int br_i_div;
	public Bitmap br_btm_bitmap;
	
	public BitmapRecord(
		int i_div,
		Bitmap btm_bitmap
	){
		br_i_div = i_div;
		br_btm_bitmap = btm_bitmap;
	}
}
