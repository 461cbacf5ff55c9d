package eu.valriza.education.worldmappro;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppProcessesData {
	private Context apd_c_context;
	
	public AppProcessesData(Context c_context){
		apd_c_context = c_context;
	}
	public ProcessesData checkMainActivity(){
		ProcessesData pd = new ProcessesData(false, false);
		
		try{
			final ActivityManager am;
			List<ActivityManager.RunningTaskInfo> services;

			am = (ActivityManager) apd_c_context.getSystemService(Context.ACTIVITY_SERVICE);
			services = am.getRunningTasks(Integer.MAX_VALUE);

			Boolean b_isActivityOnList = false;
			Boolean b_isActivityIsTop = false;			
			
			ActivityManager.RunningTaskInfo rti;
			
			// The match is on the full class name string exactly as written.
			String s_name = "eu.valriza.education.worldmappro.VonAcitvityMain";
			for (int i=0; i<services.size(); i++) {
				rti = services.get(i);
				if (rti.topActivity.getClassName().equals(s_name)){
					b_isActivityOnList=true;
					// getRunningTasks lists the most recent task first, so index 0 means the
					// activity's task is in front.
					if (i==0){
					b_isActivityIsTop = true;
					}
					// Only the first matching task is considered.
					break;
				}
			}
			
			pd.pd_b_isMainActivityOnList = b_isActivityOnList;
			pd.pd_b_isMainActivityIsTop = b_isActivityIsTop;
			return pd;
			
		}catch (Exception e){
		}
		return pd;
	}
	
	/**
	 * Inner, non-static class, so it can only be created through an AppProcessesData instance.
	 */
	public class ProcessesData{
		boolean pd_b_isMainActivityOnList;
		boolean pd_b_isMainActivityIsTop;
		
		public ProcessesData(
			boolean b_isMainActivityOnList,
			boolean b_isMainActivityIsTop		
		){
			pd_b_isMainActivityOnList = b_isMainActivityOnList;
			pd_b_isMainActivityIsTop = b_isMainActivityIsTop;
		}
	}
}
