/*
 * Shows a title and body text for the HandlerRecord held by the fragment, and saves that record
 * when the fragment pauses. The base class inflates the layout and calls
 * ConfigureFragmentExternal, which binds the two TextViews and then runs ConfigureControlExternal.
 * updateData swaps the record and reruns that same step. Each run first calls loadParameters,
 * which restores a record from VonConfigurations only when the fragment holds none. saveParameters
 * writes the held record back.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActivityMainFragmentCountryInfo extends ActivityMainFragmentInherited 
{
    // Constructor
    public ActivityMainFragmentCountryInfo(Context context_main,
    									   Handler h_main_handler,
    									   HandlerRecord hr)
    { super(context_main, R.layout.activity_main_fragment_country_info, h_main_handler); aab_hr = hr; }
        
    
    private TextView aab_tv_tittle = null;

    private TextView aab_tv_body = null;
    
    
    /**
     * Set by setResetParameter and never cleared here, so once it is true every later
     * ConfigureControlExternal run calls resetParameter.
     */
    private boolean resetControl = false; 
    
    private HandlerRecord aab_hr = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    { return super.onCreateView(inflater, container, savedInstanceState); }
    
    public void onActivityCreated(Bundle savedInstanceState) {super.onActivityCreated(savedInstanceState);}

    @Override
    public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }
    
    @Override
    public void onPause()
    {
        super.onPause();
        saveParameters();
    }
    
    @Override
    protected void saveParameters() 
    { 
    	VonConfigurations c_configuration = new VonConfigurations(getActivity().getApplicationContext());
    	// Writes nothing when no record is held, so a record stored earlier stays in place.
    	if(aab_hr != null)
    	{
    		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_TYPE, aab_hr.hr_i_type);
    		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_MODE, aab_hr.hr_i_mode);
    		c_configuration.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_S_DATA, aab_hr.hr_s_data);
    		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_DATA, aab_hr.hr_i_first_data);
    		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_SOURCE_FRAGM, aab_hr.hr_i_source_fragment);
    	}
    }
    
    @Override
    protected void loadParameters() 
    { 
    	VonConfigurations c_configuration = new VonConfigurations(getActivity().getApplicationContext());
    	int i_type = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_TYPE);
    	int i_mode = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_MODE);
    	String s_data = c_configuration.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_S_DATA, "");
    	int i_data = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_DATA);
    	int i_source_fragment = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_COUNTRY_INFO_I_SOURCE_FRAGM);
    	// Stored values never replace a record already supplied by the constructor or updateData.
    	// A record is rebuilt only when type, mode and first data are not -1 and the text is
    	// non-empty; the source fragment is taken as stored and -1 is passed as the fifth
    	// argument.
    	if(aab_hr == null && i_type != -1 && i_mode != -1 && s_data.equals("") == false && i_data != -1)
    		aab_hr = new HandlerRecord(i_type, i_mode, s_data, i_data, -1, i_source_fragment); 
    }
    
    // Public methods
    
    public void setResetParameter()
    { resetControl = true; }
    
    public void resetParameter() {}
    
    public HandlerRecord getData() { return aab_hr; }
    
    /**
     * Must run after onCreateView, because ConfigureControlExternal writes to TextViews that are
     * bound only there.
     */
    public void updateData(HandlerRecord hr) { aab_hr = hr; ConfigureControlExternal(); }
    
    protected void ConfigureFragmentExternal(View rootView, Bundle savedInstanceState)
    {
        // Any exception while binding or filling the views is swallowed, which leaves the layout's
        // own text on screen.
        try
        {
        	aab_tv_tittle = (TextView)rootView.findViewById(R.id.aab_tv_tittle);
            
        	aab_tv_body = (TextView)rootView.findViewById(R.id.aab_tv_body);
            
            ConfigureControlExternal();
        }
        catch (Exception e) {}
    }
    
    // Configure fragment
    protected void ConfigureControlExternal()
    {
        if(resetControl == true) resetParameter();
        
        loadParameters();
        
        String s_country = "";
        String s_body = "";
        
        // hr_i_first_data is used as a string-array resource id, so only positive values are
        // looked up. Otherwise the body becomes the not-available message and the title stays
        // empty.
        if(aab_hr != null && aab_hr.hr_i_first_data > 0)
        {
        	int hr_i_mode = aab_hr.hr_i_mode;
        	// The title is filled only in mode 2, and other modes show an empty title.
        	if(aab_hr.hr_i_mode == 2)
        		s_country = aab_hr.hr_s_data;
        	String [] a_message = getResources().getStringArray(aab_hr.hr_i_first_data);
        	
        	if(a_message.length > 0)
        		for(int i = 0; i < a_message.length; i++)
        		{
        			// Entries containing $code$ are skipped, and each kept entry ends with the
        			// platform line separator, so the entries A, x$code$ and B give A, a newline,
        			// B and a newline.
        			if(a_message[i].contains("$code$") == false)
        				s_body += a_message[i] + System.getProperty("line.separator");
        		}
        }
        else
        	s_body = getResources().getString(R.string.a_this_option_is_not_available_yet);
        	
        aab_tv_tittle.setText(s_country);
        aab_tv_body.setText(s_body);
        
    }
}
