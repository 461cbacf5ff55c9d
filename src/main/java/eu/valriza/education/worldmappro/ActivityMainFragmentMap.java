/*
 * Shows the world map in a fragment as a MapCanvasView built from VonAcitvityMain.list_main, and
 * restores its pan, zoom and center from VonConfigurations. onCreateView first loads the stored
 * values, then generateData builds and starts the view with them. onPause writes the view's
 * current pan, scale, center and two selected types back, so the next creation resumes where the
 * user left off. The host drives the view through refreshData and getScale, and button clicks come
 * back through onItemClick, which zooms or toggles the selection type.
 */
package eu.valriza.education.worldmappro;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ActivityMainFragmentMap extends Fragment implements OnItemClickListener
{
	/**
	 * Index handed to the view by generateData; updateData changes it, but only a later view
	 * creation uses the new value.
	 */
	private int amfv_index;
    private Handler amfv_main_Handler;
    
	/**
	 * Set from stored configuration by loadParameters, then overwritten with amfv_index in
	 * generateData before the view is built; saveParameters writes it back.
	 */
	private int i_index_actual= -1;
	
	/**
	 * Pan, zoom and center read by loadParameters and passed to the view; f_scale starts at 1 but
	 * is replaced by the stored value before the view is built.
	 */
	private float f_total_x= 0;
	private float f_total_y= 0;
	private float f_scale= 1;
	private float f_center_x= 0;
	private float f_center_y= 0;
	
	ArrayList<DataListObject> al_result_array= new ArrayList<DataListObject>();
	int[][] array_list_tmp;
	public MapCanvasView cv;
	
	public ActivityMainFragmentMap(int i_index, Handler main_Handler)
	{
		super();
		
		amfv_index= i_index;
		amfv_main_Handler= main_Handler;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        loadParameters();
        
        // cv is null if generateData caught an exception; the fragment then returns no view, and
        // every method that checks cv does nothing.
        cv= generateData(getActivity(), savedInstanceState, false, 1);
        
        return cv;
      }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	
    	try
    	{
    		// Save the current map state.
    		saveParameters();
    		
    		AppMethods.SaveLogOnEvent(1, "onPause");
    		
    	}catch (Exception e){}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	if (al_result_array != null)
    	{
    		// The list is stored under the key "al_result_array" before the superclass call adds
    		// its own state.
    		outState.putParcelableArrayList("al_result_array", al_result_array);
    	}
    	
    	super.onSaveInstanceState(outState);
    }
    
    private void saveParameters()
    {
    	VonConfigurations c_configuration= new VonConfigurations(getActivity().getApplicationContext());
    	
		// With no view there is nothing to save, so the values stored earlier stay as they are.
		if (cv != null)
		{
			c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_INDEX_ACTUAL, i_index_actual);
			c_configuration.setFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_TOTAL_X, cv.mTotalX);
			c_configuration.setFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_TOTAL_Y, cv.mTotalY);
			c_configuration.setFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_SCALE, cv.getScale());
			c_configuration.setFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_CENTER_X, cv.mCenterX);
			c_configuration.setFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_CENTER_Y, cv.mCenterY);
			c_configuration.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_1, cv.getSelectedType(cv.mSelectedType01));
			c_configuration.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_SELETCTED_TYPE_2, cv.getSelectedType(cv.mSelectedType02));
		}
    }
    
    protected void loadParameters()
	{
    	VonConfigurations c_configuration= new VonConfigurations(getActivity().getApplicationContext());
    	
		// The index is read under the viewer key, while saveParameters writes it under the map
		// key.
		i_index_actual= c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_VIEWER_INDEX_ACTUAL);
		f_total_x= c_configuration.getFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_TOTAL_X);
		f_total_y= c_configuration.getFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_TOTAL_Y);
		f_scale= c_configuration.getFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_SCALE);
		f_center_x= c_configuration.getFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_CENTER_X);
		f_center_y= c_configuration.getFloatConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_MAP_CENTER_Y);
	}
	
    /**
     * Only stores the index; the shown map is not rebuilt until generateData runs again.
     */
    public void updateData(int i_index)
    {
    	try
    	{
    		amfv_index= i_index;
    	}catch (Exception e){}
    }
    
	public void refreshData(boolean b_is_increase, boolean b_refresh_only)
    {
    	if (cv != null)
    	{
    		// b_refresh_only true redraws at the current scale; false zooms one step in or out
    		// depending on b_is_increase.
    		if (!b_refresh_only)
    		{
    			cv.setScale(b_is_increase, false);
    		}
    		else
    		{
    			cv.refreshDraw();
    		}
    	}
    }
	
	public float getScale()
	{
		// Returns 0 when no view exists, a value no built map reports through this path, so
		// callers can tell the map is missing.
		float f_return= 0;
		
		if (cv != null)
		{
			f_return= cv.getScale();
		}
		
		return f_return;
	}
    
    private MapCanvasView generateData(Context context, Bundle savedInstanceState, boolean is_atrapa, int i_schema)
 	{
 		MapCanvasView cv_return= null;
 		
     		try
     		{
     			i_index_actual= amfv_index;
     			
     			cv_return= new MapCanvasView(getActivity(), VonAcitvityMain.list_main, "s", f_scale, f_total_x, f_total_y, i_index_actual, is_atrapa, i_schema, 0, 0);
     			cv_return.setOnItemClickListener(this);
     			// Both data sets are reset before startRun hands the view its start position, pan,
     			// scale and center.
     			cv_return.resetData(1);
     			cv_return.resetData(2);
     			cv_return.startRun(f_total_x, f_total_y, f_scale, f_center_x, f_center_y, i_index_actual);
     			
     		}catch (Exception e){}
 			
 		// Any exception while building leaves null here, which onCreateView returns as the
 		// fragment's view.
 		return cv_return;
 	}

	@Override
	public void onItemClick(MapCountryContainer mcc, int id_button, boolean b_mode, boolean b_allow)
	{
		try
		{
			boolean b_play= true;
			
			if (mcc != null)
			{
				b_play= true;
				
				if (!b_play)
				{
					SendMessageToHandler(10, null);
				}
			}
			
			// Buttons 1 and 2 zoom in and out. Buttons 3 and 4 each toggle one selection type:
			// pressing the active type's button sets selection to 0 and clears that type's
			// polygons, while any other state makes that type active.
			if (id_button > 0 && cv != null)
			{
				   if (id_button == 1)
				   {
					   cv.setScale(true, b_mode);
				   }
				   
				   if (id_button == 2)
				   {
					   cv.setScale(false, b_mode);
				   }
				   
				   if (id_button == 3)
				   {
					   if (cv.getSeletedType() == cv.mSelectedType01)
					   {
						   cv.setSeletedType(0);
						   cv.clearPolygon(cv.mSelectedType01);
					   }
					   else
					   {
						   cv.setSeletedType(cv.mSelectedType01);
					   }
				   }
				   
				   if (id_button == 4)
				   {
					   if (cv.getSeletedType() == cv.mSelectedType02)
					   {
						   cv.setSeletedType(0);
						   cv.clearPolygon(cv.mSelectedType02);
					   }
					   else
					   {
						   cv.setSeletedType(cv.mSelectedType02);
					   }
				   }
			}
		}catch (Exception e){}
	}
    
	/** Send Message to Handler **/
  	private void SendMessageToHandler(int i_mode, Object o_object)
  	  {
  	  		try
  	  		{
  	  			Message msg= amfv_main_Handler.obtainMessage();
  	    		
  	  			// The mode travels in what; arg1 and arg2 are always zero, so a receiver only
  	  			// needs what and obj.
  	  			msg.what= i_mode;
  	  			msg.arg1= 0;
  	  			msg.arg2= 0;
  	  			msg.obj= o_object;
  	  			
  	  			amfv_main_Handler.sendMessage(msg);
  	  			
  	  		} catch (Exception e){}
  	  }
}
