package eu.valriza.education.worldmap.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import eu.valriza.education.worldmap.data.MapDatabase;
import eu.valriza.education.worldmap.data.MapRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application object that keeps a registry of ActivityAsyncTask jobs keyed by activity class name.
 * An activity registers its tasks with registerListener. It then calls attachActivity or
 * attachHandler so the tasks point at it, and detachActivity so they point at nothing.
 * unregisterListener removes a finished task. The map repository exists only after initComponent
 * runs.
 */
public class TMApplication extends android.app.Application {

    private MapRepository component;
    /**
     * Keyed by canonical class name, so every instance of one activity class shares the same task
     * list.
     */
    private Map<String, List<ActivityAsyncTask<?, ?, ?>>> activityListeners =
            new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns null until initComponent has been called.
     */
    public MapRepository getComponent() {
        return component;
    }

    public void attachActivity(Activity activity) {
        List<ActivityAsyncTask<?,?,?>> jobs = activityListeners.get(
                activity.getClass().getCanonicalName());
        if (jobs != null) {
            for (ActivityAsyncTask<?,?,?> next : jobs) {
                next.attachActivity(activity);
            }
        }
    }

    public void attachHandler(Activity activity, Handler handler) {
        List<ActivityAsyncTask<?,?,?>> jobs = activityListeners.get(
                activity.getClass().getCanonicalName());
        if (jobs != null) {
            for (ActivityAsyncTask<?,?,?> next : jobs) {
                next.attach(activity, handler);
            }
        }
    }

    /**
     * Adds the task without checking for duplicates. The same task registered twice is attached
     * twice.
     */
    public void registerListener(
            Activity activity,
            ActivityAsyncTask<?,?,?> task) {
        String name = activity.getClass().getCanonicalName();
        List<ActivityAsyncTask<?,?,?>> jobs = activityListeners.get(name);
        if (jobs == null) {
            jobs = new ArrayList<>();
            activityListeners.put(name, jobs);
        }

        jobs.add(task);
    }

    public void initComponent(Context context, Handler handler) {
        component = new MapDatabase(context, handler);
    }

    /**
     * Removes the first entry identical to the task in each list visited. An emptied list is
     * dropped from the map.
     */
    public void unregisterListener(ActivityAsyncTask<?,?,?> task) {
        for (Map.Entry<String,List<ActivityAsyncTask<?,?,?>>> entry: activityListeners.entrySet()) {
            List<ActivityAsyncTask<?,?,?>> items = entry.getValue();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == task) {
                    items.remove(i);
                    break;
                }
            }
            if (items.size() == 0) {
                activityListeners.remove(entry.getKey());
                // The break is required because continuing the entrySet iteration after map.remove
                // would throw ConcurrentModificationException. Lists after this one are not
                // visited.
                break;
            }
        }
    }

    public void detachActivity(Activity activity) {
        List<ActivityAsyncTask<?,?,?>> jobs = activityListeners.get(
                activity.getClass().getCanonicalName());
        if (jobs != null) {
            for (ActivityAsyncTask<?,?,?> next : jobs) {
                // Passing nulls clears both the activity and the handler, so the tasks stop
                // referring to the old activity.
                next.attach(null, null);
            }
        }
    }
}
