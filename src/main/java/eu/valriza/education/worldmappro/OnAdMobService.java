/*
 * Declares a single no-argument callback, onLoaded, for implementers to receive.
 */
package eu.valriza.education.worldmappro;

public interface OnAdMobService
{		    	
	void onLoaded( );
}
