package eu.valriza.education.worldmappro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Base of the older main screen. It seeds the configuration, sets the display language, shows the
 * layout of the current orientation and hands creation, resume, the back key and activity results
 * to the hooks that the screen overrides.
 */
public class ActivityInheritedBasic extends Activity {
  public enum EventType { CREATE, RESUME }

  protected int i_aib_layout_res_id_portrait = 0;
  protected int i_aib_layout_res_id_landscape = 0;
  protected int i_aib_layout_res_drawer = 0;
  protected LinearLayout ll_AdMob = null;

  protected int i_fragment_actual_service = 0;
  protected int i_fragment_last_service = 0;
  protected int i_fragment_actual_mode = 0;
  protected long l_id_position_child = 0;
  protected long l_id_position_parent = 0;

  protected VonConfigurations c_configuration = null;
  private boolean b_paused = false;

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    c_configuration = new VonConfigurations(this);
    // The int, long, float and boolean setters only write keys that exist, so the defaults go
    // first.
    c_configuration.setConfigurationsDefault(false);
    AppMethods.LanguageService(this, "");
    // The layout ids must be set in this hook, since setContentView follows it at once.
    onConfigureActivityInherited();
    if( getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE )
      setContentView(i_aib_layout_res_id_landscape);
      else
      setContentView(i_aib_layout_res_id_portrait);
    // Order: saved state, then the stored configuration, then the controls, so the controls load
    // after both.
    onCreateServiceSavedInstanceState(savedInstanceState);
    onLoadConfiguration();
    onLoadControls(EventType.CREATE);
  }

  @Override
  protected void onPause(){
    super.onPause();
    // Only a pause arms the reload, so the first resume after onCreate does not load the controls
    // a second time.
    b_paused = true;
  }

  @Override
  protected void onResume(){
    super.onResume();
    // The screen removes its fragments on pause, so after a pause its controls load again.
    if( b_paused ){
      b_paused = false;
      onLoadControls(EventType.RESUME);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    // onKeyDownService answers false when the screen has handled back itself; true lets it close.
    if( keyCode==KeyEvent.KEYCODE_BACK ){
      if( !onKeyDownService() ) return true;
      // Runs only when back will go on to close the screen.
      onBeforeFinished();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    // Only the request code reaches the screen; resultCode and data are not passed on.
    onActivityResultService(requestCode);
  }

  /** Called on every click, back and message of the screen: records the service as the last one. */
  protected void onClickService(){
    i_fragment_last_service = i_fragment_actual_service;
  }

  protected void onConfigureActivityInherited(){}
  protected void onCreateServiceSavedInstanceState(Bundle savedInstanceState){}
  protected void onLoadConfiguration(){}
  protected void onLoadControls(EventType et_event_type){}
  protected boolean onKeyDownService(){ return true; }
  protected void onBeforeDisplayView(int i_index){}
  protected void onBeforeFinished(){}
  public void onAfterLoadedAdMob(){}
  public void onRefreshCount(){}
  protected void onActivityResultService(int requestCode){}
}
