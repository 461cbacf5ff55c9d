/*
 * Hosts the world-map screen by putting one of three fragments into the first frame container: the
 * map (service 6), the country list (3) or the country info (2), chosen by
 * i_fragment_actual_service. For the current orientation's tag, fragmentService reuses a fragment
 * of the wanted type, replaces one of another type, or adds one when the tag is empty. MyAsyncTask
 * parses the country shapes once into the static list_main, and later calls reuse that list.
 * Fragments send messages through ihc_main_Handler, whose callback switches the service and shows
 * the matching fragment. The service and position values are written to configuration on pause and
 * read back in onLoadConfiguration.
 */
package eu.valriza.education.worldmappro;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class VonAcitvityMain extends ActivityInheritedBasic {
  /**
   * There is one tag for each container and orientation. getAllFragment looks fragments up by
   * these tags, and removeFragment drops the set for the orientation not in use, so a tag also
   * records the orientation a fragment was added in.
   */
  private static final String FRAGMENT_FIRST_PORTRAIT = "am_fl_frame_container_first_portrait";
  private static final String FRAGMENT_FIRST_LANDSCAPE = "am_fl_frame_container_first_landscape";
  private static final String FRAGMENT_SECOND_PORTRAIT = "am_fl_frame_container_second_portrait";
  private static final String FRAGMENT_SECOND_LANDSCAPE = "am_fl_frame_container_second_landscape";
  
  /**
   * These are the keys of the two NavigatorRecord entries. updateNavigatorList finds records by
   * these values, so they must stay distinct.
   */
  private static final int NI_CONST_NAVIGATOR_BACK = 1;
  private static final int NI_CONST_NAVIGATOR_MAP = 5;
  
  /**
   * Because the list is static, parsed containers outlive this activity instance. An empty list
   * tells executeMyAsyncTask to parse again, and onPostExecute fills it only while it is still
   * empty.
   */
  public static ArrayList<MapCountryContainer> list_main = new ArrayList<MapCountryContainer>();
  /**
   * Filled by the background parse. Column 0 holds the identifier that
   * getIndexArrayMainByIdentifier searches, and column 10 is copied into each entry's main-menu
   * value.
   */
  int[][] array_list_tmp;
  
  boolean main_activity_is_top = false; 
  private FrameLayout nam_fl_back = null;
  private FrameLayout nam_fl_list = null;
  private FrameLayout nam_fl_map = null;
  /**
   * The background parse replaces this with one entry per map resource, and
   * onActivityResultService clears it together with list_main.
   */
  ArrayList<DataListObject> al_result_array = new ArrayList<DataListObject>();
  private MyAsyncTask sa_async = null;
  /**
   * Rebuilt in onLoadControls with one record for the back button and one for the map button.
   */
  ArrayList<NavigatorRecord> list_navigator = new ArrayList<NavigatorRecord>(); 
  /**
   * Handed to every fragment that fragmentService creates; IncomingHandlerCallback handles what
   * the fragments send.
   */
  Handler ihc_main_Handler = new Handler(new IncomingHandlerCallback());
  
  
	@Override
	protected void onConfigureActivityInherited(){
	 // fragmentService inserts into am_fl_frame_container_first in whichever of these two layouts
	 // is in use.
	 i_aib_layout_res_id_portrait = R.layout.activity_main_portrait;
	 i_aib_layout_res_id_landscape = R.layout.activity_main_landscape;
    i_aib_layout_res_drawer = R.id.am_dl_main;
	}		
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try{
		  // The lifecycle callbacks here log their own name, and the try/catch keeps a logging
		  // failure from escaping the callback.
		  AppMethods.SaveLogOnEvent(1,"onCreate");
		 }catch(Exception e){;}
	}	
	
	@Override
	protected void onResume(){
		super.onResume();
		try{
		  AppMethods.SaveLogOnEvent(1,"onResume");
		 }catch(Exception e){;}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		try{    
		  AppMethods.SaveLogOnEvent(1,"onStart");
		 }catch(Exception e){;}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		try{    
		  AppMethods.SaveLogOnEvent(1,"onRestart");
		 }catch(Exception e){;}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		try{
		  // Parameters are saved first so the current service and positions are kept. Then every
		  // tagged fragment in both orientations is removed, and the next fragmentService call
		  // adds fresh ones.
		  main_activity_is_top = false;
		  saveParameters();
		  removeFragment(true,true);
		  AppMethods.SaveLogOnEvent(1,"onPause");
		 }catch(Exception e){;}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		try{
		  AppMethods.SaveLogOnEvent(1,"onStop");
		 }catch(Exception e){;}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		try{
		  AppMethods.SaveLogOnEvent(1,"onDestroy");
		 }catch(Exception e){;}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  try{
	    AppMethods.SaveLogOnEvent(1,"onConfigurationChanged");
	   }catch(Exception e){;}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){   
	  try{
	    // MapCountryContainer must be Parcelable for this call. onCreateServiceSavedInstanceState
	    // reads the list back under the same key, so a recreated process can skip the parse.
	    if( list_main!=null )
	      outState.putParcelableArrayList("list_main", list_main);
	    AppMethods.SaveLogOnEvent(1,"onSaveInstanceState");
	  }catch(Exception e){;}
		super.onSaveInstanceState(outState);   
	}	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		try{
		  AppMethods.SaveLogOnEvent(1,"onRestoreInstanceState");
		 }catch(Exception e){;}
	}		
	
	@Override
	public Object onRetainNonConfigurationInstance(){
		// This returns null, so nothing is carried across a configuration change by this route;
		// list_main survives only by being static.
		Object result = null;
		try{
		  AppMethods.SaveLogOnEvent(1,"onRetainNonConfigurationInstance");
		 }catch(Exception e){;}
		return result;
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
	  super.onActivityResult(requestCode, resultCode, data);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result = super.onOptionsItemSelected(item);
		return result;
	}	
	
	@Override
  protected void onCreateServiceSavedInstanceState(Bundle savedInstanceState){
		try{
		  // The bundle copy is taken only when the static list is empty, so a list still held in
		  // memory by this process wins over the saved one.
		  if( savedInstanceState!=null )
        if( savedInstanceState.containsKey("list_main") ){
          if( list_main.size()==0 )
            list_main = savedInstanceState.getParcelableArrayList("list_main"); 
        }
	  }catch(Exception e){;}
	}

	@Override
	protected void onLoadConfiguration(){
	  // Reads the service and position values that saveParameters wrote on pause.
	  loadParameters();
	}	  
	
  @Override
	protected void onLoadControls(EventType et_event_type){
    try{
	    ll_AdMob = (LinearLayout)findViewById(R.id.am_ll_admob);
      
	    nam_fl_back = (FrameLayout)findViewById(R.id.nam_fl_back);
      // The back button runs the same path as the back key in onKeyDownService.
      nam_fl_back.setOnClickListener(new android.view.View.OnClickListener(){
        public void onClick(android.view.View view) {
          serviceBack(1);
        }
      });
      
      nam_fl_list = (FrameLayout)findViewById(R.id.nam_fl_list);
      nam_fl_list.setOnClickListener(new android.view.View.OnClickListener(){
        public void onClick(android.view.View view) {
          showList();
        }
      });
      
      nam_fl_map = (FrameLayout)findViewById(R.id.nam_fl_map);
      nam_fl_map.setOnClickListener(new android.view.View.OnClickListener(){
        public void onClick(android.view.View view) {
          // Selects the map service (6), then either starts the parse on first use or redraws at
          // once (see executeMyAsyncTask).
          i_fragment_actual_service = 6;
          executeMyAsyncTask(VonAcitvityMain.this);
        }
      });
      
      // -------------------- Create Navigator list -------------------------------
      list_navigator.clear();
      // The list was cleared just above, so this always rebuilds both records against the views
      // found in this call. Both start hidden until serviceNavigator runs.
      if( list_navigator.size()==0 ){
        NavigatorRecord nr1 = new NavigatorRecord(NI_CONST_NAVIGATOR_BACK,nam_fl_back,false);
        list_navigator.add(nr1);
        
        NavigatorRecord nr5 = new NavigatorRecord(NI_CONST_NAVIGATOR_MAP,nam_fl_map,false);
        list_navigator.add(nr5);
      } 

      
      // -------------------- Read and display first fragment ---------------------
      if( i_fragment_actual_service==0 )
        i_fragment_actual_service = 6;
      // When no service is set (0), the map (6) is used. This call either starts the parse or
      // shows the fragment straight away.
      executeMyAsyncTask(this);
    }catch(Exception e){;}		  
	}
	
  protected void onPreferencesConfigure(Intent preferences_intent){}
  protected void onEnabled_DisabledControls(boolean b_enabled){}
  
  @Override
  protected boolean onKeyDownService(){
    // The base class receives serviceBack's result. That is the value from newServiceFragment for
    // services 2 and 6, and true for any other service.
    return serviceBack(1);
  }
  
  @Override
  protected void onBeforeDisplayView(int i_index){
  	try{
  	  // Index 2 opens the list, and 8 reruns executeMyAsyncTask, which parses only if list_main is
  	  // empty. Any other index does nothing.
  	  switch(i_index){
        case 2: showList(); break;
        
        case 8: executeMyAsyncTask(this); break;
      }
    }catch(Exception e){;}
  }
  
  @Override
  protected void onBeforeFinished(){}


  @Override
  public void onAfterLoadedAdMob(){
    try{
      // Mode 4 with type 3 calls refreshData with only the refresh-only flag set on a map fragment
      // already shown. If no map is current, nothing happens.
      newServiceFragment(4, null, 3);
    }catch(Exception e){;}
  }  
  
  @Override
  public void onRefreshCount(){
    try{
      // Type 0 calls refreshData with both flags false, the same flags that type 2 produces.
      newServiceFragment(4, null, 0);    
    }catch(Exception e){;}
  }
  
  @Override
  protected void onActivityResultService(int requestCode){
    switch(requestCode){
      case 2:
          // Request code 2 drops both parsed lists and the table, so the next executeMyAsyncTask
          // finds list_main empty and parses again.
          list_main.clear();                 
          al_result_array.clear();
          array_list_tmp = null;
        break;
    }
  }
  

  // ------------------------- Fragment depends methods ---------------------------
  private void serviceContainerSecond(boolean is_visible){
    // If the current layout has no view with this id, findViewById returns null and nothing
    // changes.
    FrameLayout am_fl_frame_container_second = (FrameLayout)findViewById(R.id.am_fl_frame_container_second);
    if( am_fl_frame_container_second!=null ){
      if( is_visible )
        am_fl_frame_container_second.setVisibility(FrameLayout.VISIBLE);
        else
        am_fl_frame_container_second.setVisibility(FrameLayout.GONE);
    } 
  }
  
  private void serviceContainers(){
    try{
      // Country info (2) and map (6) hide the second container, while the list (3) leaves it as it
      // is.
      switch(i_fragment_actual_service){
        case 2:
            serviceContainerSecond(false);
          break;
        case 6:
            serviceContainerSecond(false);
          break;
      }
    }catch(Exception e){;}
  }
  
  private void resetNavigatorList(){
    // Marks every record hidden; serviceNavigator then switches the chosen ones back on.
    for( int i=0; i<list_navigator.size(); i++ ){
      NavigatorRecord nr = list_navigator.get(i);
      nr.nr_b_is_visible = false;
    }
  }
  
  private void updateNavigatorList(int i_index,boolean b_visible){
    // Only the first record with a matching index is changed, and an index with no record is
    // ignored.
    for( int i=0; i<list_navigator.size(); i++ ){
      NavigatorRecord nr = list_navigator.get(i);
      if( nr.nr_i_index==i_index ){
        nr.nr_b_is_visible = b_visible;
        break;
      }
    }
  }
  
  private void serviceNavigator(){
    try{
      int i_visibility; // 0 - visible, 8 - not visible
      
      // Back and map are both set visible, so every current record ends up visible. The loop
      // writes 0 (View.VISIBLE) or 8 (View.GONE) to each record's view and skips records without a
      // view.
      resetNavigatorList();
      updateNavigatorList(NI_CONST_NAVIGATOR_BACK,true);
      updateNavigatorList(NI_CONST_NAVIGATOR_MAP,true);
      for( int i=0; i<list_navigator.size(); i++ ){
        NavigatorRecord nr = list_navigator.get(i);
        if( nr.nr_b_is_visible )
          i_visibility = 0;
          else
          i_visibility = 8;
        if( nr.nr_fl_framelayout!=null ) nr.nr_fl_framelayout.setVisibility(i_visibility); 
      }
    }catch(Exception e){;}  
  }
	
  private boolean serviceBack(int i_service_mode){
    boolean b_return = true;

    onClickService();
    int orientation = getResources().getConfiguration().orientation;
  		if( orientation==Configuration.ORIENTATION_PORTRAIT ){
      FrameLayout am_fl_frame_container_second = (FrameLayout)findViewById(R.id.am_fl_frame_container_second);
    }
    // From country info (2), mode 1 sets the service to the info fragment's source, and
    // fragmentService then shows that fragment. From the map (6), newServiceFragment returns false
    // here, so the navigator is refreshed and the map redrawn. For any other service nothing
    // changes and true is returned.
    switch(i_fragment_actual_service){
        case 2:
          b_return = newServiceFragment(1, null, 0);
          fragmentService(true,0,false,l_id_position_parent,true,0,null,0);
          break;
        case 6:
          b_return = newServiceFragment(1, null, 0);
          if( !b_return ){
            serviceNavigator();
            i_fragment_actual_service = 6;
            fragmentService(true,0,false,l_id_position_parent,true,0,null,0);
          }
        break;
    }
    return b_return;
  }
  
  /**
   * A snapshot of the four tagged fragments taken when getAllFragment runs. A field is null when
   * nothing is registered under its tag, and later transactions do not update the snapshot.
   */
  private class FragmentDataRecord{
    Fragment fdr_fragment_first_portrait;
    Fragment fdr_fragment_first_landscape;
    Fragment fdr_fragment_second_portrait;
    Fragment fdr_fragment_second_landscape;
    
    public FragmentDataRecord(Fragment fragment_first_portrait,Fragment fragment_first_landscape,Fragment fragment_second_portrait,Fragment fragment_second_landscape){
      fdr_fragment_first_portrait = fragment_first_portrait;
      fdr_fragment_first_landscape = fragment_first_landscape;
      fdr_fragment_second_portrait = fragment_second_portrait;
      fdr_fragment_second_landscape = fragment_second_landscape;
    }
  }
  
  private FragmentDataRecord getAllFragment(){
    return new FragmentDataRecord(getFragmentManager().findFragmentByTag(FRAGMENT_FIRST_PORTRAIT),
                                  getFragmentManager().findFragmentByTag(FRAGMENT_FIRST_LANDSCAPE),
                                  getFragmentManager().findFragmentByTag(FRAGMENT_SECOND_PORTRAIT),
                                  getFragmentManager().findFragmentByTag(FRAGMENT_SECOND_LANDSCAPE));
  }
  
  /**
   * The first flag drops the two portrait-tagged fragments and the second drops the two
   * landscape-tagged ones. Each removal is its own committed transaction, and missing fragments
   * are skipped.
   */
  private void removeFragment(boolean is_remove_fragment_portrait,boolean is_remove_fragment_landscape){
	  try{
	    FragmentTransaction ft;
      FragmentDataRecord fdr = getAllFragment();
      if( is_remove_fragment_portrait ){
        if( fdr.fdr_fragment_first_portrait!=null ){
          ft = getFragmentManager().beginTransaction();
          ft.remove(fdr.fdr_fragment_first_portrait);
          ft.commit();
        }  
        if( fdr.fdr_fragment_second_portrait!=null ){
          ft = getFragmentManager().beginTransaction();
          ft.remove(fdr.fdr_fragment_second_portrait);
          ft.commit();
        }  
      }
      if( is_remove_fragment_landscape ){
        if( fdr.fdr_fragment_first_landscape!=null ){
          ft = getFragmentManager().beginTransaction();
          ft.remove(fdr.fdr_fragment_first_landscape);
          ft.commit();
        }  
        if( fdr.fdr_fragment_second_landscape!=null ){
          ft = getFragmentManager().beginTransaction();
          ft.remove(fdr.fdr_fragment_second_landscape);
          ft.commit();
        } 
      }  
    }catch(Exception e){;}          
	}
  
  private void addFragment(int i_id_view,Fragment f_fragment,String s_tag){
    // A non-positive view id or a null fragment is ignored. add leaves any fragment already in the
    // container in place, while replaceFragment below removes those first.
    if( i_id_view>0 && f_fragment!=null ){
    	try{
        FragmentTransaction ft;
        ft = getFragmentManager().beginTransaction();
        ft.add(i_id_view, f_fragment, s_tag);
        ft.commit();
      }catch(Exception e){;}
    }    
  }
  
  private void replaceFragment(int i_id_view,Fragment f_fragment,String s_tag){
    if( i_id_view>0 && f_fragment!=null ){
    	try{
        FragmentTransaction ft;
        ft = getFragmentManager().beginTransaction();
        ft.replace(i_id_view, f_fragment, s_tag);
        ft.commit();
      }catch(Exception e){;}
    }    
  }
	
  /**
   * Shows the fragment for i_fragment_actual_service in the first container for the current
   * orientation. It records the mode and ids, sets the second container's visibility and drops
   * fragments tagged for the other orientation. It then reuses, replaces or adds a fragment under
   * this orientation's tag and finally refreshes the navigator. A reused map gets
   * updateData(i_index) and a reused country info gets updateData(hr).
   */
  private void fragmentService(boolean b_is_first_show,long l_id_xx_service,boolean is_check,long l_id_xx_parent_service,boolean is_show_details,int i_mode,HandlerRecord hr,int i_index){
  	try{   
      ActivityMainFragmentList    amfc_list    = null;
      ActivityMainFragmentMap     amfc_map     = null;
      ActivityMainFragmentCountryInfo amfab_details = null;
      boolean b_is_portrait = false;
      boolean b_replace = false;
      
      // Every call in this class passes 0 for the mode and the child id, so both fields become 0
      // and only the parent id carries over to saveParameters.
      i_fragment_actual_mode = i_mode;
      int orientation = getResources().getConfiguration().orientation;
  	  if( orientation==Configuration.ORIENTATION_PORTRAIT )
  		  b_is_portrait = true; // Portrait
  	  
  	  onClickService();
  	  serviceContainers();
  	  // In portrait the landscape-tagged fragments go, and in landscape the portrait-tagged ones,
  	  // so a fragment left from before a rotation is not found under the current tag.
  	  removeFragment(!b_is_portrait,b_is_portrait);
  	  FragmentDataRecord fdr = getAllFragment();
      
      l_id_position_child = l_id_xx_service;
      l_id_position_parent = l_id_xx_parent_service;
      
      switch(i_fragment_actual_service){
        case 3: //------------------ List --------------------------
          if( b_is_portrait ){
            // Example: in portrait with the map under the portrait tag, b_replace becomes true and
            // amfc_list stays null. A new list then replaces the map and setResetParameter is
            // called on it. With an empty tag the new list is added instead, and an existing list
            // is kept unchanged.
            if( fdr.fdr_fragment_first_portrait!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentList) )
                b_replace = true;
              if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentList ) 
                amfc_list = (ActivityMainFragmentList)fdr.fdr_fragment_first_portrait;
            } 
            if( amfc_list==null ){
              amfc_list = new ActivityMainFragmentList(this,ihc_main_Handler,list_main);
              if( b_replace ){
                replaceFragment(R.id.am_fl_frame_container_first, amfc_list, FRAGMENT_FIRST_PORTRAIT);
                amfc_list.setResetParameter();
              } else {
                addFragment(R.id.am_fl_frame_container_first, amfc_list, FRAGMENT_FIRST_PORTRAIT);
              }  
            }  
          } else {
            if( fdr.fdr_fragment_first_landscape!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentList) )
                b_replace = true;
              if( fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentList )
                amfc_list = (ActivityMainFragmentList)fdr.fdr_fragment_first_landscape;
            }
            if( amfc_list==null ){
              amfc_list = new ActivityMainFragmentList(this,ihc_main_Handler,list_main);
              if( b_replace ){
                replaceFragment(R.id.am_fl_frame_container_first, amfc_list, FRAGMENT_FIRST_LANDSCAPE);
                amfc_list.setResetParameter();
              } else {
                addFragment(R.id.am_fl_frame_container_first, amfc_list, FRAGMENT_FIRST_LANDSCAPE);
              }  
            }  
          }      
          break;
        case 6://------------------- Map --------------------------
          if( b_is_portrait ){
            if( fdr.fdr_fragment_first_portrait!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentMap) )
                b_replace = true;
              if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentMap ){
                amfc_map = (ActivityMainFragmentMap)fdr.fdr_fragment_first_portrait;
                amfc_map.updateData(i_index);
              } 
            } 
            if( amfc_map==null ){
              // A new map is built with the requested index; an existing one was moved to that
              // index through updateData above.
              amfc_map = new ActivityMainFragmentMap(i_index,ihc_main_Handler);
              if( b_replace )
                replaceFragment(R.id.am_fl_frame_container_first, amfc_map, FRAGMENT_FIRST_PORTRAIT);
                else 
                addFragment(R.id.am_fl_frame_container_first, amfc_map, FRAGMENT_FIRST_PORTRAIT);
            }  
          } else {
            if( fdr.fdr_fragment_first_landscape!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentMap) )
                b_replace = true;
              if( fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentMap ){
                amfc_map = (ActivityMainFragmentMap)fdr.fdr_fragment_first_landscape;
                amfc_map.updateData(i_index);
              } 
            }
            if( amfc_map==null ){
              amfc_map = new ActivityMainFragmentMap(i_index,ihc_main_Handler);
              if( b_replace )
                replaceFragment(R.id.am_fl_frame_container_first, amfc_map, FRAGMENT_FIRST_LANDSCAPE);
                else 
                addFragment(R.id.am_fl_frame_container_first, amfc_map, FRAGMENT_FIRST_LANDSCAPE);
            }  
          }       
          break; 
        case 2: // ----  country information -----------            
          if( b_is_portrait ){
            if( fdr.fdr_fragment_first_portrait!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentCountryInfo) )
                b_replace = true;
              if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentCountryInfo ){
                amfab_details = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_first_portrait;
                amfab_details.updateData(hr);
              }  
            } 
            if( amfab_details==null ){
              amfab_details = new ActivityMainFragmentCountryInfo(this,ihc_main_Handler,hr);
              if( b_replace )
                replaceFragment(R.id.am_fl_frame_container_first, amfab_details, FRAGMENT_FIRST_PORTRAIT);
                else 
                addFragment(R.id.am_fl_frame_container_first, amfab_details, FRAGMENT_FIRST_PORTRAIT);
            }  
          } else {
            if( fdr.fdr_fragment_first_landscape!=null ){
              b_replace = false;
              if( !(fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentCountryInfo) )
                b_replace = true;
              if( fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentCountryInfo ){
                amfab_details = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_first_landscape;
                amfab_details.updateData(hr);
              }
            }
            if( amfab_details==null ){
              amfab_details = new ActivityMainFragmentCountryInfo(this,ihc_main_Handler,hr);
              if( b_replace )
                replaceFragment(R.id.am_fl_frame_container_first, amfab_details, FRAGMENT_FIRST_LANDSCAPE);
                else 
                addFragment(R.id.am_fl_frame_container_first, amfab_details, FRAGMENT_FIRST_LANDSCAPE);
            }  
          }      
        break;
        
      }  
      // Runs after every service, so both navigator buttons are shown whatever fragment is
      // displayed.
      serviceNavigator();
    }catch(Exception e){;}
  }
  
	/**
	 * Acts on the fragment already shown instead of creating one. Mode 1 (back) leaves country
	 * info by switching to the source fragment recorded in its data. Mode 2 pushes hr into a
	 * country info fragment unless it already holds the same first data. Mode 4 passes increase
	 * and refresh-only flags to a shown map. Each mode acts only when the current service and the
	 * fragment's type match, and the result is false on every path.
	 */
	private boolean newServiceFragment(int i_mode,HandlerRecord hr,int i_type){
    boolean b_return = false;
		try{
		  FragmentDataRecord  fdr;
      
		  boolean b_is_portrait = false;
  		int orientation = getResources().getConfiguration().orientation;
  		if( orientation==Configuration.ORIENTATION_PORTRAIT )
  		  b_is_portrait = true; // Portrait
    
      fdr = getAllFragment();
      if( i_mode==1 ){
        switch(i_fragment_actual_service){
          case 2: //-------------------------- country info -------------------------
              if( b_is_portrait ){    
                if( fdr.fdr_fragment_first_portrait!=null ){
                  if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentCountryInfo ) {
                    ActivityMainFragmentCountryInfo amfab_body = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_first_portrait; 
                    i_fragment_actual_service = amfab_body.getData().hr_i_source_fragment;
                  }  
                }
              } else {
                if( fdr.fdr_fragment_first_landscape!=null ){
                  if( fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentCountryInfo ) {
                    ActivityMainFragmentCountryInfo amfab_body = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_first_landscape; 
                    i_fragment_actual_service = amfab_body.getData().hr_i_source_fragment;
                  }  
                }
              }   
            break;
        }   
      }
      if( i_mode==2 ){
        switch(i_fragment_actual_service){
          case 2: //-------------------------- country info -------------------------
              if( b_is_portrait ){    
                if( fdr.fdr_fragment_first_portrait!=null ){
                  if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentCountryInfo ) {
                    ActivityMainFragmentCountryInfo amfab_body = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_first_portrait;
                    // An update runs when the fragment has no data or a different hr_i_first_data;
                    // a matching value leaves the fragment untouched.
                    if( (amfab_body.getData()==null) || (amfab_body.getData().hr_i_first_data!=hr.hr_i_first_data) )
                      amfab_body.updateData(hr);
                  }  
                }
              } else {
                if( fdr.fdr_fragment_second_landscape!=null ){
                  if( fdr.fdr_fragment_second_landscape instanceof ActivityMainFragmentCountryInfo ) {
                    ActivityMainFragmentCountryInfo amfab_body = (ActivityMainFragmentCountryInfo)fdr.fdr_fragment_second_landscape;
                    if( (amfab_body.getData()==null) || (amfab_body.getData().hr_i_first_data!=hr.hr_i_first_data) )
                      amfab_body.updateData(hr);
                  }  
                }
              }  
            break;
        }
      }
      if( i_mode==4 ){
        switch(i_fragment_actual_service){
          case 6: //-------------------------- map -------------------------
              boolean b_increase = false;
              boolean b_refresh_only = false;
              // Type 1 sets increase and type 3 sets refresh-only; type 2 or any other value
              // leaves both false. For example, type 3 calls refreshData(false, true).
              if( i_type==1 )b_increase = true;
              if( i_type==2 )b_increase = false;
              if( i_type==3 )b_refresh_only = true;
              if( b_is_portrait ){    
                if( fdr.fdr_fragment_first_portrait!=null ){
                  if( fdr.fdr_fragment_first_portrait instanceof ActivityMainFragmentMap ) {
                    ActivityMainFragmentMap amfg_map = (ActivityMainFragmentMap)fdr.fdr_fragment_first_portrait;
                    amfg_map.refreshData(b_increase,b_refresh_only);
                  }  
                }
              } else {
                if( fdr.fdr_fragment_first_landscape!=null ){
                  if( fdr.fdr_fragment_first_landscape instanceof ActivityMainFragmentMap ) {
                    ActivityMainFragmentMap amfg_map = (ActivityMainFragmentMap)fdr.fdr_fragment_first_landscape;
                    amfg_map.refreshData(b_increase,b_refresh_only);
                  }  
                }
              }  
            break;
        }
      } 
		}catch(Exception e){;}
		return b_return;
	}
  
	private void loadParameters(){
	  // Reads the five values that saveParameters writes, using the same configuration keys, so a
	  // new persisted field must be added to both methods.
	  i_fragment_actual_service = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ACTUAL);
    i_fragment_last_service = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_LAST);
	  i_fragment_actual_mode  = c_configuration.getIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_MODE);
		l_id_position_child  = c_configuration.getLongConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ID_CHILD);
		l_id_position_parent = c_configuration.getLongConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ID_PARENT);
	}
	
	private void saveParameters(){
	  c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ACTUAL,i_fragment_actual_service);
    c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_LAST,i_fragment_last_service);
    c_configuration.setIntConfigurationsByName(VonConfigurations.CONST_FRAGMENT_MODE,i_fragment_actual_mode);
		c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ID_CHILD,l_id_position_child);
		c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_FRAGMENT_ID_PARENT,l_id_position_parent);
	}
	
  private void showList(){
	  boolean b_check = true;
      
    if( b_check ){
      // Selects the list service (3) and shows it with the stored parent id. The list fragment
      // receives list_main, which is still empty if no parse has run.
      i_fragment_actual_service = 3;
      fragmentService(true,0,false,l_id_position_parent,true,0,null,0);   
    } else AppMethods.showToastService(this.getApplicationContext(), 0, getResources().getString(R.string.d_quiz_active));
	}
  
  /**
   * Linear search over column 0 that returns the first matching row, or 0 when nothing matches.
   * Example: identifiers 4, 7 and 9 in rows 0 to 2 give 1 for 7 and 0 for 5. array_list_tmp must
   * already be loaded.
   */
  private int getIndexArrayMainByIdentifier(int i_identifier){
    int i_return = 0;
    for( int i=0; i<array_list_tmp.length; i++ ){
      if( array_list_tmp[i][0]==i_identifier ){
        i_return = i;
        break;
      }
    }
    return i_return;
  }
  
  /**
   * Both border strings are parsed with the same transform, place name and index. The first parse
   * also supplies the main-area index, place name and border position, and area and population
   * pass straight through. Any exception yields null, which the caller adds to the list as is.
   */
  private MapCountryContainer getMapCountryContainer(int i_mode,int i_index,String s_borderv1,String s_borderv2,String s_transform,int i_identifier,int i_main_menu,String s_continent,int i_flag,int i_sound,String s_place_name,String s_name,long area,long population){
    MapCountryContainer return_mcc = null;
    try{
      MapCountryData mpr_mr_data = new MapCountryData(i_index,s_name);
      
      SVGService svgsV1 = new SVGService(getApplicationContext(),s_borderv1,s_transform,s_place_name);
      svgsV1.parseDSVG(i_index);
      
      SVGService svgsV2 = new SVGService(getApplicationContext(),s_borderv2,s_transform,s_place_name);
      svgsV2.parseDSVG(i_index);
      
      return_mcc = new MapCountryContainer(i_index, i_mode, mpr_mr_data, svgsV1.svg_i_index_main_area, i_identifier, i_main_menu, s_continent,
                                           i_flag, i_sound, svgsV1.svg_list_border_points_move, svgsV1.svg_list_position,
                                           svgsV2.svg_list_border_points_move, svgsV2.svg_list_position, svgsV1.svg_place_name, svgsV1.mpp_border_position,
                                           0, area, population);
    }catch(Exception e){;}
    return return_mcc; 
  }
  
  private void executeMyAsyncTask(Context context){
    try{
      // An empty list_main means nothing is parsed yet, so a new task parses and then shows the
      // fragment from onPostExecute. Otherwise the fragment is shown at once from the existing
      // list. A second call while a parse is running starts another task.
      if( list_main.size()==0 ){
        sa_async = new MyAsyncTask(context);
        sa_async.execute();
      } else fragmentService(true,0,false,l_id_position_parent,true,0,null,0);
    }catch(Exception e){;}
  }
  
  
  /**
   * Dispatches fragment messages by their what value. 11 with a type-1 HandlerRecord opens country
   * info (2) for that record, 10 shows the buy dialog, and 12 shows a not-available toast. 13 with
   * a CountryObject shows the map (6) at that object's index. Other values only run
   * onClickService, and returning true marks every message handled.
   */
  class IncomingHandlerCallback implements Handler.Callback {
    public boolean handleMessage(Message message) {
      try{
        int what = message.what;
        onClickService();
        
        if( what == 11 ){
          HandlerRecord hr = (HandlerRecord)message.obj;
          if( hr.hr_i_type==1 ){
            i_fragment_actual_service = 2;
            fragmentService(true,0,false,l_id_position_parent,true,0,hr,0);
          }  
        }
        
        if( what == 10 )
          AppMethods.showDialogBuy(VonAcitvityMain.this);
        
        if( what == 12 )
          AppMethods.showToastService(VonAcitvityMain.this, 0, getResources().getString(R.string.a_this_option_is_not_available_yet));
        
        if( what == 13 ){
          CountryObject mog = (CountryObject)message.obj;
          i_fragment_actual_service = 6;
          fragmentService(true,0,false,l_id_position_parent,true,0,null,mog.co_i_Index);
        }
      }catch(Exception e){;}
      return true;
    }
  }
  
  /**
   * One navigator button: the key used by updateNavigatorList, the button's view, and the
   * visibility that serviceNavigator applies.
   */
  public class NavigatorRecord{
    public int nr_i_index;
    public FrameLayout nr_fl_framelayout;
    public boolean nr_b_is_visible;
  
    public NavigatorRecord(int nr_i_index,FrameLayout nr_fl_framelayout,boolean nr_b_is_visible){
      this.nr_i_index = nr_i_index;
      this.nr_fl_framelayout = nr_fl_framelayout;
      this.nr_b_is_visible = nr_b_is_visible;
    }
  }  
  
  /**
   * Parses every map resource on a worker thread while a spinner dialog covers the screen.
   * Progress is published as a percentage string plus a country name. Results collect in mat_list
   * and reach list_main only in onPostExecute on the UI thread.
   */
  public class MyAsyncTask extends AsyncTask<Void, String, Void>{
    private Context mat_context;
    private String matActualName = "";
    private ProgressDialog dialog = null;
    // filled off the UI thread and handed to list_main when the parse is done
    private ArrayList<MapCountryContainer> mat_list = new ArrayList<MapCountryContainer>();
   
    public MyAsyncTask(Context context){
      mat_context = context;
    }
   
    @Override
    protected void onPreExecute(){
      try{
        // Created before doInBackground starts, and setCancelable(false) keeps the back key from
        // closing the dialog during the parse.
        dialog = new ProgressDialog(mat_context);
        dialog.setMessage("Please wait");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
      }catch(Exception e){;}
    }
   
    @Override     // updates the title and progress value
    protected void onProgressUpdate(String... progress){
      super.onProgressUpdate(progress);
      try{
        // progress[0] is the percentage string and progress[1] the title. The value is clamped to
        // 0..100, so for example 150 shows as 100%.
        Integer i_progress_local = AppMethods.StrToInt(progress[0]);
        String s_title = progress[1];
        if( i_progress_local<0 ) i_progress_local = 0;
        if( i_progress_local>100 ) i_progress_local = 100;
        dialog.setMessage(AppMethods.IntToStr(i_progress_local)+"%"+" "+s_title+"...");
        dialog.setProgress(i_progress_local);
      }catch(Exception e){;}
    }
   
   @Override  
   protected Void doInBackground(Void... params) {
     try{
       int i_progress = 0;
       // Reports 0% with an empty title before any loading starts.
       publishProgress(AppMethods.IntToStr(i_progress), "");
       
       // Both results are assigned to activity fields from the worker thread, and
       // getIndexArrayMainByIdentifier reads array_list_tmp during the loop below.
       array_list_tmp = AppMethods.getList(getApplicationContext());
       al_result_array = AppMethods.getArrayMapsFromResourcesArray(getApplicationContext(),R.array.array_all_maps);
       for( int i=0; i<al_result_array.size(); i++ ){
         DataListObject rad = al_result_array.get(i);
         matActualName = rad.rad_s_name;
         // The double cast avoids integer division. With 3 maps the steps are 33, 66 and 100,
         // whereas int division would give 0 until the last item.
         publishProgress(AppMethods.IntToStr((int)((double)(i+1)/al_result_array.size()*100.0)), matActualName);
         int i_continent = 0;
         int[] i_array_data_local = AppMethods.getArrayFromResourcesArrayAlb(getApplicationContext(),rad.rad_i_array);
         // A positive first value marks an enriched entry. Its name, identifier, drawable and
         // sound come from fixed positions of that array, and the main-menu value comes from
         // column 10 of the table row with the same identifier (row 0 when none matches).
         if( i_array_data_local[0]>0 ){
           rad.rad_s_name = getApplicationContext().getString(i_array_data_local[3]);
           rad.rad_ext_i_identifier = i_array_data_local[0];
           rad.rad_ext_i_index_drawable = i_array_data_local[4];
           rad.rad_ext_i_index_sound = i_array_data_local[6];
           int i_array_main = getIndexArrayMainByIdentifier(rad.rad_ext_i_identifier);
           rad.rad_ext_i_main_menu = array_list_tmp[i_array_main][10];
         }
         
         // A positive resource id gives the continent name as the title; otherwise the entry's own
         // name is used.
         i_continent = AppMethods.getContinentNew(rad.rad_i_continent);
         if( i_continent>0 )
           rad.rad_ext_s_title = getApplicationContext().getResources().getString(i_continent);
           else
           rad.rad_ext_s_title = rad.rad_s_name;
         // The index passed on is 1-based (i+1) and follows the order of the resource array.
         mat_list.add(getMapCountryContainer(rad.rad_i_mode,i+1,rad.rad_s_borderv1,rad.rad_s_borderv2,rad.rad_s_transform,
                                              rad.rad_ext_i_identifier,rad.rad_ext_i_main_menu,rad.rad_ext_s_title,
                                              rad.rad_ext_i_index_drawable,rad.rad_ext_i_index_sound,
                                              rad.rad_s_place_name,rad.rad_s_name,rad.rad_l_area,rad.rad_l_population));
       }  
       
       i_progress = 100;
       publishProgress(AppMethods.IntToStr(i_progress),"");
       
       return null;
     }catch(Exception e){return null;}   
   }
 
    @Override
    protected void onPostExecute(Void s_result){
      try{
        // a list that another parse filled meanwhile is kept
        if( list_main.size()==0 ) list_main.addAll(mat_list);
        // The dialog is dismissed before the fragment is shown for the current service, which can
        // now read the parsed entries from list_main.
        if(dialog.isShowing()) dialog.dismiss();
        if (!isCancelled()) fragmentService(true,0,false,l_id_position_parent,true,0,null,0);
      }catch(Exception e){;}
    }
  }
}
