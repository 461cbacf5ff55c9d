/*
 * Shows the countries of a shared source list in a ListView that has a header row of sort buttons,
 * a text filter box and a count of the shown rows. ConfigureFragmentExternal binds the views and
 * hands over to ConfigureControlExternal, which restores saved settings, attaches listeners and
 * fills the list. Each change runs buildMainList to refill and sort list_country_to_show, then
 * runs refreshMainList to wrap that list in a new adapter. The scroll listener reads that adapter
 * from the acl_adapter field. The filter and scroll position are written in onPause and read back
 * on the next configuration, but the sort type is kept only in this instance.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ActivityMainFragmentList extends ActivityMainFragmentInherited
{
	/**
	 * Read only in ConfigureControlExternal, where it decides whether resetParameter runs before
	 * the saved settings are loaded.
	 */
	boolean resetControl	= false;
	
	private ListView		amfl_lv_country_list		= null;
	private EditText		amfl_et_names_servcice		= null;
	private ImageButton		amfl_ib_reset				= null;
	private TextView		amfl_tv_info_data			= null;
	
	private Button			lvhg_btn_Flag				= null;
	private Button			lvhg_btn_Country			= null;
	private Button			lvhg_btn_Continent			= null;
	private Button			lvhg_btn_Area				= null;
	private Button			lvhg_btn_Populatiuon		= null;
	
	/**
	 * Filter text in upper case for the default locale. When it is empty, every country with a
	 * positive area is listed.
	 */
	private String 			s_filters					= "";
	/**
	 * Row to restore after a refresh. refreshMainList acts on it only when it is above 0, so -1
	 * and 0 leave the list where the new adapter puts it.
	 */
	private int				i_position					= -1;
	
	/**
	 * Read and saved with the other settings, but nothing in this class changes these two indexes.
	 */
	private int				i_index_normal				= -1;
	private int				i_index_unique				= -1;
	
	/**
	 * Current SortData type, 1 to 8. It stays -1 until a header button is pressed in this
	 * instance, and while it is -1 the rows keep their source order.
	 */
	private int				i_main_sort_type			= -1;

	/**
	 * Rows the adapter shows. buildMainList refills this same object in place, so every new
	 * adapter receives the same list.
	 */
	private ArrayList<CountryObject>		list_country_to_show	= new ArrayList<CountryObject>();

	
	/**
	 * Source list passed to the constructor. buildMainList does nothing while it is null.
	 */
	private ArrayList<MapCountryContainer>	mcc_list_main		= null;

	private AdapterCountryList					acl_adapter				= null;
	
	/**
	 * Given to each adapter. Its callback marks every message as handled without acting on it.
	 */
	Handler ihc_main_Handler = new Handler(new IncomingHandlerCallback());
										
	public ActivityMainFragmentList(Context context_main, Handler h_main_handler, ArrayList<MapCountryContainer> list_main)
	{
		super(context_main,R.layout.activity_main_fragment_list, h_main_handler );
		this.mcc_list_main		= list_main;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View				rootView	= null;

		rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Saving here lets the next loadParameters restore the filter and the scroll position.
		saveParameters();
	}
	@Override
	protected void saveParameters()
	{
		VonConfigurations c_configuration		= new VonConfigurations( getActivity().getApplicationContext() );

		c_configuration.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_FILTERS, s_filters);
		// The header counts as position 0 here, just as it does in the setSelection call that
		// later uses this value.
		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_POSITION, amfl_lv_country_list.getFirstVisiblePosition() );
		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_INDEX, i_index_normal);
		c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_INDEX_UNIQUE, i_index_unique);
	}
	@Override
	protected void loadParameters()
	{
		VonConfigurations c_configuration		= new VonConfigurations( getActivity().getApplicationContext() );

		s_filters		= c_configuration.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_FILTERS, "");
		i_position		= c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_POSITION);
		i_index_normal	= c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_INDEX);
		i_index_unique	= c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_NON_PREF_FRAGM_LIST_INDEX_UNIQUE);
	}
	public void setResetParameter()
	{

	}
	public void resetParameter()
	{
	}
	@Override
	protected void ConfigureFragmentExternal( View rootView,  Bundle savedInstanceState ) 
	{
		try
		{
			amfl_lv_country_list			= (ListView) rootView.findViewById(R.id.amfl_lv_country_list);
			amfl_et_names_servcice			= (EditText) rootView.findViewById(R.id.amfl_et_names_servcice);
			amfl_ib_reset					= (ImageButton) rootView.findViewById(R.id.amfl_ib_reset);
			amfl_tv_info_data				= (TextView) rootView.findViewById(R.id.amfl_tv_info_data);

			View headerView = View.inflate(getActivity(), R.layout.listview_data_header, null);
			// Adding the header as not selectable puts it at list position 0, so each data row
			// sits one position after its index in list_country_to_show.
			amfl_lv_country_list.addHeaderView(headerView, null, false);
			
			lvhg_btn_Flag					= (Button) rootView.findViewById(R.id.lvhg_btn_Flag);
			lvhg_btn_Country				= (Button) rootView.findViewById(R.id.lvhg_btn_Country);
			lvhg_btn_Continent				= (Button) rootView.findViewById(R.id.lvhg_btn_Continent);
			lvhg_btn_Area					= (Button) rootView.findViewById(R.id.lvhg_btn_Area);
			lvhg_btn_Populatiuon			= (Button) rootView.findViewById(R.id.lvhg_btn_Populatiuon);
			
			// This call runs inside the same try block, so a failed lookup above also skips all
			// listener setup.
			ConfigureControlExternal();
		}
		catch(Exception e){}
	}
	@Override
	protected void ConfigureControlExternal()
	{
		try
		{
    		if ( resetControl )
    		{
    			resetParameter();
    		}

    		// Settings must be loaded before setText, so the box shows the saved filter.
    		loadParameters();

    		// The text is set before the watcher is added, so restoring it does not rebuild the
    		// list.
    		amfl_et_names_servcice.setText(s_filters);
    		
    		amfl_et_names_servcice.addTextChangedListener(new TextWatcher()
    		{
    		    public void afterTextChanged(Editable s)
    		    {
    		    	try
    		    	{
    		    		String s_value = amfl_et_names_servcice.getText().toString();
    		    		
    		    		Locale l_locale = Locale.getDefault();

    		    		s_filters = s_value;
    		    		
    		    		// This overwrites the assignment above, so s_filters always ends up in
    		    		// upper case.
    		    		s_filters =s_value.toUpperCase(l_locale);
    		    		
    		    		// The list is rebuilt unsorted and then sorted by the current type, which
    		    		// typing does not toggle.
    		    		buildMainList(true,-1);
    		    		if ( i_main_sort_type != -1 ) Collections.sort(list_country_to_show, new SortData(l_locale,i_main_sort_type));
    		    		// i_position is not cleared on typing, so a saved row above 0 is selected
    		    		// again after each keystroke.
    		    		refreshMainList();
    		    	}
    		    	catch(Exception e){}
    		    }

    		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

    		    public void onTextChanged(CharSequence s, int start, int before, int count){}
    		}); 
    		
			amfl_ib_reset.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					try
					{
						// Clearing the box fires afterTextChanged, which rebuilds the full list in
						// the current sort.
						amfl_et_names_servcice.setText("");
					}
					catch(Exception e){}
				}
			});

			lvhg_btn_Flag.setOnClickListener(new View.OnClickListener() 
			{
				// The flag column has no sort type.
				public void onClick(View v) 
				{
				}
			});
			
			lvhg_btn_Country.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Clearing the saved row stops refreshMainList from scrolling back to it after
					// the re-sort. The other header buttons do the same.
					i_position = -1;
					
					// Passing 1 toggles between types 1 and 2. For example, the current type 5
					// becomes 1, and the current type 1 becomes 2.
					buildMainList(true,1);
		    		refreshMainList();
				}
			});
			
			lvhg_btn_Continent.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					i_position = -1;
					
					// Toggles between types 3 and 4.
					buildMainList(true,3);
		    		refreshMainList();
				}
			});
			
			lvhg_btn_Area.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					i_position = -1;
					
					// Toggles between types 5 and 6.
					buildMainList(true,5);
		    		refreshMainList();
				}
			});
			
			lvhg_btn_Populatiuon.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					i_position = -1;
					
					// Toggles between types 7 and 8.
					buildMainList(true,7);
		    		refreshMainList();
				}
			});
			
			
			
			// On the first fill the type is usually -1, so nothing is sorted. rebuild is false, so
			// rows already held in list_country_to_show are kept as they are.
			buildMainList(false, i_main_sort_type);
			refreshMainList();
		}
		catch(Exception e){}
	}
	/**
	 * Refills list_country_to_show from mcc_list_main when rebuild is true or when the list is
	 * empty. Then, unless i_type_sort is -1, it maps the pressed column to a new i_main_sort_type
	 * and sorts the rows with SortData.
	 */
	private void buildMainList(boolean rebuild, int i_type_sort)
	{
		try
		{
			if ( mcc_list_main != null )
			{
					// When this branch is skipped, only the sort step below runs, on the rows
					// already in the list.
					if (list_country_to_show.size() == 0 || rebuild )
					{
						list_country_to_show.clear();
						
						Locale l_locale = Locale.getDefault();
						
						for(int i=0;i<mcc_list_main.size();i++)
						{
							// An entry that throws while it is read is skipped, and the loop goes
							// on with the next one.
							try
							{
								MapCountryContainer	mcc	= mcc_list_main.get(i);

								String				s_name		= mcc.mcc_mcd_data.mr_s_name;
								String				s_continent	= mcc.mcc_s_continent;
								
								boolean b_add = false;
								
								// Both sides are upper-cased with the same locale, so matching
								// ignores case. For example, the filter "AN" matches "France",
								// because "FRANCE" contains "AN".
								if ( !s_filters.equals("") )
								{
									if( s_name.toUpperCase(l_locale).contains(s_filters) )
									{
										b_add = true;
									}
									
								}
								else
								{
									b_add = true;
								}

								if ( b_add )
								{
									// Entries with an area of 0 or less are never listed, whatever
									// the filter.
									if ( mcc.mcc_l_area > 0 )
									{
										int i_Status = 0;
										
										list_country_to_show.add(new CountryObject( 
												  											mcc.mcc_i_identifier							// identifier
												 											,mcc.mcc_i_main_menu							// main_MenuID
											                     							,s_name											// Name
											                     							,mcc.mcc_index									// SortOrder
											                     							,s_continent									// Continent
											                     							,mcc.mcc_i_flag		    						// FlagID
											                     							,mcc.mcc_i_sound 								// SoundID
											                     							,i_Status 										// Status
											                     							,0												// Icon
											                     							,null											// BitmapIcon
											                     							,mcc.mcc_l_area									// Area
											                     							,mcc.mcc_l_population))							// Population
	        					;
									}
								}
							}
							catch (Exception e){}
						}
					}
					
					// For each column, pressing it again flips between its two types. Coming from
					// any other state, including -1, it starts at the odd type.
					if ( i_type_sort != -1)
					{
						if ( i_type_sort == 1 || i_type_sort == 2 )
						{
							if ( i_main_sort_type == 1 )
							{
								i_main_sort_type = 2;
							}
							else
							{
								i_main_sort_type = 1;
							}
						}
						if ( i_type_sort == 3 || i_type_sort == 4 )
						{
							if ( i_main_sort_type == 3 )
							{
								i_main_sort_type = 4;
							}
							else
							{
								i_main_sort_type = 3;
							}
						}
						if ( i_type_sort == 5 || i_type_sort == 6 )
						{
							if ( i_main_sort_type == 5 )
							{
								i_main_sort_type = 6;
							}
							else
							{
								i_main_sort_type = 5;
							}
						}
						if ( i_type_sort == 7 || i_type_sort == 8 )
						{
							if ( i_main_sort_type == 7 )
							{
								i_main_sort_type = 8;
							}
							else
							{
								i_main_sort_type = 7;
							}
						}
						Locale l_locale = Locale.getDefault();
						
						// Collections.sort is stable, so rows the comparator treats as equal keep
						// their order. For example, countries on one continent stay in source
						// order after a rebuild.
						Collections.sort(list_country_to_show,	new SortData(l_locale,i_main_sort_type));
					}
			}
		}
		catch (Exception e){}
	}
	/**
	 * Builds a new adapter each time and stores it in acl_adapter, so the scroll listener always
	 * works on the adapter now attached.
	 */
	private void refreshMainList()
	{
		try
		{
			acl_adapter = new AdapterCountryList(getActivity().getApplicationContext(), R.layout.item_country_list, list_country_to_show, ihc_main_Handler);
			
			amfl_lv_country_list.setAdapter(acl_adapter);

			// Listeners are set again on the same ListView on every refresh, replacing the
			// previous ones.
			serviceClickListView(amfl_lv_country_list);
			
			// Shows the number of data rows. The header is not counted.
			amfl_tv_info_data.setText(""+AppMethods.IntToStr(list_country_to_show.size()));
			
			if (list_country_to_show.size() > 0)
			{
				if ( i_position > 0 )
				{
					amfl_lv_country_list.setSelection(i_position);
				}
			}
			
			showSortType();
		}
		catch(Exception e){}
	}
	/**
	 * Resets every header label, then appends an arrow string to the active column: d_array_down
	 * for the odd type, d_array_up for the even one. A type of -1 leaves all labels plain.
	 */
	private void showSortType()
	{
		lvhg_btn_Flag.setText("");
		lvhg_btn_Country.setText(getResources().getString(R.string.d_country));
		lvhg_btn_Continent.setText(getResources().getString(R.string.d_continent));
		lvhg_btn_Area.setText(getResources().getString(R.string.d_area));
		lvhg_btn_Populatiuon.setText(getResources().getString(R.string.d_population));
		
		// Each line below marks one sort type, for example type 6 puts the up arrow on the area
		// button.
		if ( i_main_sort_type == 1 ) 	lvhg_btn_Country.setText(getResources().getString(R.string.d_country)+getResources().getString(R.string.d_array_down));
		if ( i_main_sort_type == 2 ) 	lvhg_btn_Country.setText(getResources().getString(R.string.d_country)+getResources().getString(R.string.d_array_up));
		if ( i_main_sort_type == 3 ) 	lvhg_btn_Continent.setText(getResources().getString(R.string.d_continent)+getResources().getString(R.string.d_array_down));
		if ( i_main_sort_type == 4 ) 	lvhg_btn_Continent.setText(getResources().getString(R.string.d_continent)+getResources().getString(R.string.d_array_up));
		if ( i_main_sort_type == 5 ) 	lvhg_btn_Area.setText(getResources().getString(R.string.d_area)+getResources().getString(R.string.d_array_down));
		if ( i_main_sort_type == 6 ) 	lvhg_btn_Area.setText(getResources().getString(R.string.d_area)+getResources().getString(R.string.d_array_up));
		if ( i_main_sort_type == 7 ) 	lvhg_btn_Populatiuon.setText(getResources().getString(R.string.d_population)+getResources().getString(R.string.d_array_down));
		if ( i_main_sort_type == 8 ) 	lvhg_btn_Populatiuon.setText(getResources().getString(R.string.d_population)+getResources().getString(R.string.d_array_up));
	}

	public void serviceClickListView(ListView lv_listview)
	{
		lv_listview.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				try
				{
					// the list wraps its adapter for the header, so the adapter is taken from the field
					AdapterCountryList adapter = acl_adapter;
	
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						// When scrolling stops, icons are requested for the visible rows that
						// still have none, and then the adapter is refreshed.
						adapter.isScrolling = false;
						int count = view.getChildCount();
	
						AdapterCountryList.ViewHolder holder	= null;
						ImageView iv_icon	= null;
						
						View convertView	= null;
						
						for (int i = 0; i < count; i++) 
						{
							convertView = view.getChildAt(i);
							
							holder = (AdapterCountryList.ViewHolder) convertView.getTag();
							if ( holder != null) iv_icon	= holder.alp_vh_iv_Icon;
							
							// the list header has no view holder
							if (holder != null && holder.alp_vh_co_CountryObject != null)
							{
								if (holder.alp_vh_co_CountryObject.co_d_Icon == null) 
								{
									// i is the child index among the visible views, and it is
									// passed on as it is.
									adapter.getDataItem(i,iv_icon,holder.alp_vh_co_CountryObject);
								}
							}
						}
						
						adapter.notifyDataSetChanged();
						
						return;
					}
					// Every state other than idle marks the adapter as scrolling.
					adapter.isScrolling = true;
				}
				catch(Exception e){}
			}
	
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{}
		});

		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				try
				{
					serviceOnItemClick(parent, view, position, id);
				}
				catch(Exception e){}
			}
		});
	}
	/**
	 * Returns null for the header at position 0 or for any position past the end, because the
	 * exception is caught.
	 */
	public CountryObject getMyObjectXFromListByPosition(int i_position)
	{
		CountryObject mod_return = null;

		try
		{
			// position 0 is the list header
			mod_return = list_country_to_show.get(i_position-1);
		}
		catch(Exception e){}
		
		return mod_return;
	}
	protected void serviceOnItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			CountryObject mog = getMyObjectXFromListByPosition(position);

			// Passes message code 13 and the clicked object, which may be null, to the inherited
			// sender.
			SendMessageToHandler(13,mog);
		}
		catch (Exception e){}
	}
	
	/**
	 * Returning true marks each message as handled. Nothing else is done.
	 */
	class IncomingHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message message) 
		{
			return true;
		}

	}
	
	/**
	 * Orders CountryObject rows by the type given at construction. Types 1 to 4 compare
	 * lower-cased names or continents, and types 5 to 8 compare area or population.
	 */
	public class SortData implements Comparator<CountryObject>
	{
		public static final int SORT_TYPE_001_COUNTRY_AB		= 1;
		public static final int SORT_TYPE_002_COUNTRY_BA		= 2;
		public static final int SORT_TYPE_003_CONTINENT_AB		= 3;
		public static final int SORT_TYPE_004_CONTINENT_BA		= 4;
		public static final int SORT_TYPE_005_AREA_10			= 5;
		public static final int SORT_TYPE_006_AREA_01			= 6;
		public static final int SORT_TYPE_007_POPULATION_10		= 7;
		public static final int SORT_TYPE_008_POPULATION_01		= 8;

		Locale	s_l_locale		= null;
		int     s_i_sort_type	= 1;
		int     i_return		= 0;

	    public SortData( Locale l_locale,int i_sort_type) 
	    {
	        this.s_l_locale = l_locale;
	        this.s_i_sort_type = i_sort_type;
	    }
	    @Override
	    public int compare(CountryObject f1, CountryObject f2)
	    {
	    	// i_return is a field, so it is reset on every call. An unknown type returns 0, which
	    	// leaves the order unchanged.
	    	i_return = 0;

	    	// Types 1 and 3 negate the lower-cased string comparison. Types 2 and 4 use it as it
	    	// is.
	    	if ( s_i_sort_type == SORT_TYPE_001_COUNTRY_AB 	) i_return =  -f1.co_s_Name.toLowerCase(s_l_locale).compareTo(f2.co_s_Name.toLowerCase(s_l_locale));
	    	if ( s_i_sort_type == SORT_TYPE_002_COUNTRY_BA 	) i_return =	f1.co_s_Name.toLowerCase(s_l_locale).compareTo(f2.co_s_Name.toLowerCase(s_l_locale));

	    	if ( s_i_sort_type == SORT_TYPE_003_CONTINENT_AB 	) i_return =  -f1.co_s_Continent.toLowerCase(s_l_locale).compareTo(f2.co_s_Continent.toLowerCase(s_l_locale));
	    	if ( s_i_sort_type == SORT_TYPE_004_CONTINENT_BA 	) i_return =	f1.co_s_Continent.toLowerCase(s_l_locale).compareTo(f2.co_s_Continent.toLowerCase(s_l_locale));

	    	// With type 5, an area of 100 against 50 gives -1, so larger areas come first. Equal
	    	// values fall through to 0. Type 6 and the population types follow the same pattern.
	    	if ( s_i_sort_type == SORT_TYPE_005_AREA_10			)
	    	{
	    		if (f1.co_l_Area > f2.co_l_Area )	i_return = -1;
	    		if (f1.co_l_Area < f2.co_l_Area )	i_return = 1;
	    	}

	    	if ( s_i_sort_type == SORT_TYPE_006_AREA_01 		)
	    	{
	    		if (f1.co_l_Area < f2.co_l_Area )	i_return = -1;
	    		if (f1.co_l_Area > f2.co_l_Area )	i_return = 1;
	    	}
	    	
	    	if ( s_i_sort_type == SORT_TYPE_007_POPULATION_10	)
	    	{
	    		if (f1.co_l_Population > f2.co_l_Population )	i_return = -1;
	    		if (f1.co_l_Population < f2.co_l_Population )	i_return = 1;
	    	}

	    	if ( s_i_sort_type == SORT_TYPE_008_POPULATION_01	)
	    	{
	    		if (f1.co_l_Population < f2.co_l_Population )	i_return = -1;
	    		if (f1.co_l_Population > f2.co_l_Population )	i_return = 1;
	    	}
	    	
	    	return i_return;
	    }
	}

}
