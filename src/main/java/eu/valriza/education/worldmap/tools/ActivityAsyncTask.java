package eu.valriza.education.worldmap.tools;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * An asynchronous task that registers itself with the application before
 * execution and unregisters after completion or cancellation.
 * Each task keeps the activity last attached to it.
 */
public abstract class ActivityAsyncTask<TParams, TProgress, TResult> 
	extends AsyncTask<TParams, TProgress, TResult> {

	/** last attached activity */
	protected Activity activity;
	
	/** last attached handler */
	protected Handler handler;

	/** application pointer */
	protected TMApplication app;

	
	/**
	  * Optional call back invoked when a new activity is attached.
	  * 
	  * @param activity : new attached activity
	  */
	protected void onActivityChanged(Activity activity) {}

	/**
	 * Attaches the activity to this task.
	 * 
	 * @param activity : new attached activity
	 * @param handler : new attached handler
	 */
	public void attach(Activity activity, Handler handler) {	
		this.activity = activity;
		this.handler = handler;
		if (activity == null) 
			onNoActivity();
		else
			onAttach(activity, handler);
	}

	/**
	 * Attaches the activity to this task.
	 * 
	 * @param activity : new attached activity
	 */
	public void attachActivity(Activity activity) {	
		this.activity = activity;
		// A null activity is still stored but triggers no callback.
		if (activity != null) 
			onActivityChanged(activity);
	}

	
	/**
	  * Attach call back that can be used to set references.
	  * 
	  * @param activity : new attached activity
	  * @param handler : new attached handler
	  */
	protected void onAttach(Activity activity, Handler handler) {}
	

	/**
	 * This method is called if {@link #attach(Activity, Handler)} was called
	 * with activity = null.
	 */
	protected void onNoActivity() {}

	/**
	 * Unregisters the task.
	 */
	@Override
	protected void onCancelled() {
		// Cancellation and normal completion both unregister, so the task leaves the application
		// either way.
		this.app.unregisterListener(this);
	}

	/**
	 * Unregisters the task.
	 */
	@Override
	protected void onPostExecute(TResult res) {
		this.app.unregisterListener(this);
	}

	/**
	 * Registers the task.
	 */
	@Override
	protected void onPreExecute() {
		// app must be set before execute(), or registering here throws a NullPointerException.
		this.app.registerListener(activity, this);
	}
}
