/*
 * Starts the app's shared services, builds the list of map regions once on a background task, and
 * swaps one screen at a time into a single content frame. Screens and tasks report back through a
 * Handler on the main looper. handleMessage turns each message code into a screen change, a saved
 * map choice or a confirmation dialog, and a confirmed dialog ends in onDialogPositiveClick. The
 * current screen and details id survive in the saved-state bundle, while the regions list is
 * static and outlives the activity. A clock runnable ticks once a second between onResume and
 * onPause.
 */
package eu.valriza.education.worldmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import eu.valriza.education.worldmap.cache.Country;
import eu.valriza.education.worldmap.cache.MapPathParser;
import eu.valriza.education.worldmap.cache.RegionInfo;
import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmap.map.Symbol;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.ActivityAsyncTask;
import eu.valriza.education.worldmap.tools.AlertDialogFragment;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.LanguageHelper;
import eu.valriza.education.worldmap.tools.LicenseVerifier;
import eu.valriza.education.worldmap.tools.MapFormatter;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host: starts the database, settings, language and licence check, loads the map regions once,
 * shows the screens and answers their messages and dialogs.
 */
public class MainActivity extends Activity implements Handler.Callback, View.OnClickListener
{
    /**
     * onCreate's implementation ignores the result and simply runs the licence check again.
     */
    public interface DialogCallback
    {
        void onDialogResult(int result);
    }

    /** The one list of map regions, shared by every screen. */
    public static ArrayList<Region> regions = new ArrayList<>();

    TextView        clockTextView;
    DialogCallback  dialogCallback;
    boolean         openedMarket    = false;

    /**
     * The first six ids follow the order of the bottom buttons in onCreate, whose tag is their
     * index, so tapping button i opens screen i; details and compare are reached only through
     * messages.
     */
    static final int SCREEN_MAP         = 0;
    static final int SCREEN_COUNTRIES   = 1;
    static final int SCREEN_MAPS        = 2;
    static final int SCREEN_SETTINGS    = 3;
    static final int SCREEN_INFO        = 4;
    static final int SCREEN_APPS        = 5;
    static final int SCREEN_DETAILS     = 6;
    static final int SCREEN_COMPARE     = 7;

    /**
     * Bundle key under which onSaveInstanceState stores detailsId and onCreate reads it back.
     */
    private static final String DETAILS_ID = "details_id";

    /**
     * Bound to the main looper with this activity as the callback, so messages posted from screens
     * or background work are handled in handleMessage on the UI thread.
     */
    private final Handler   handler = new Handler(Looper.getMainLooper(), this);
    private TMApplication   app;
    private AppPreferences  appPrefs;
    /**
     * Set by showScreen, saved in onSaveInstanceState and restored in onCreate, so a recreated
     * activity shows the same screen again.
     */
    private int             screen  = SCREEN_MAP;
    /**
     * The map the map screen shows, kept in preferences; any stored value of 0 or less is replaced
     * by 1 in onCreate.
     */
    private long            mapId   = 1;
    // the map the details screen edits, 0 for a new one
    private long            detailsId = 0;

    /**
     * Each run updates the clock and posts itself again 1000 ms later; onPause removes it, so it
     * ticks only while the activity is resumed.
     */
    private final Runnable clockTick = new Runnable()
    {
        @Override
        public void run()
        {
            new ClockUpdater(MainActivity.this).run();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The screens have no empty constructors: the framework must not recreate them, this
        // activity rebuilds the current one itself.
        super.onCreate(null);

        // The application object must be a TMApplication, or this cast throws ClassCastException.
        app = (TMApplication) getApplication();
        // the database is opened once per process; a recreated activity keeps using it
        if (app.getComponent() == null) app.initComponent(this, handler);
        appPrefs = new AppPreferences(this);
        appPrefs.resetDefaults(false);
        LanguageHelper.resolveLanguage(this, "");

        setContentView(R.layout.activity_main);
        clockTextView = (TextView) findViewById(R.id.bm_tv_clock);
        // Each button is tagged with its index, so the tags 0 to 5 equal SCREEN_MAP to
        // SCREEN_APPS; for example, bm_btn_maps has index 2 and opens SCREEN_MAPS.
        int[] buttons = {R.id.bm_btn_map, R.id.bm_btn_countries, R.id.bm_btn_maps, R.id.bm_btn_settings, R.id.bm_btn_info, R.id.bm_btn_promoting};
        for (int i = 0; i < buttons.length; i++)
        {
            View button = findViewById(buttons[i]);
            button.setTag(i);
            button.setOnClickListener(this);
        }

        // A fresh install or a deleted last map leaves 0 here, which becomes map 1.
        mapId = appPrefs.getLong(AppPreferences.NON_PREF_I_FRAGMENT_ID_PARENT);
        if (mapId <= 0) mapId = 1;
        // super got null, but this bundle is still read, so only the screen id and details id are
        // carried over and the screen itself is rebuilt.
        if (savedInstanceState != null)
        {
            screen = savedInstanceState.getInt(AppPreferences.NON_PREF_I_FRAGMENT_ACTUAL, SCREEN_MAP);
            detailsId = savedInstanceState.getLong(DETAILS_ID);
        }

        dialogCallback = new DialogCallback()
        {
            @Override
            public void onDialogResult(int result)
            {
                checkLicence();
            }
        };
        checkLicence();

        // The handler is attached before the region task starts, so replies from the app's
        // components reach this activity.
        app.attachHandler(this, handler);
        // An empty list means a first start or a language change (message 100 clears it). The task
        // then shows the screen when it finishes; otherwise the restored screen is shown at once.
        if (regions.size() == 0)
        {
            RegionLoadTask task = new RegionLoadTask(app);
            task.attach(this, handler);
            task.execute();
        }
        else
        {
            showScreen(screen, null);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Posted without delay, so the clock is set the moment the activity resumes.
        handler.post(clockTick);
    }

    @Override
    protected void onPause()
    {
        handler.removeCallbacks(clockTick);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(AppPreferences.NON_PREF_I_FRAGMENT_ACTUAL, screen);
        outState.putLong(DETAILS_ID, detailsId);
    }

    @Override
    protected void onDestroy()
    {
        // Clears the clock tick and any pending dialog runnables or messages, so none of them run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        app.detachActivity(this);
        super.onDestroy();
    }

    private void checkLicence()
    {
        // A failed startCheck queues dialog 0, the not-licensed dialog. Whenever the status is not
        // 1, checkNetwork is also called with that status; both steps can happen in one call.
        LicenseVerifier verifier = new LicenseVerifier(getApplicationContext(), this, appPrefs, handler, false, true);
        if (!verifier.startCheck(""))
        {
            handler.post(new DialogRunnable(this, 0));
        }
        if (verifier.licenseStatus != 1)
        {
            verifier.checkNetwork(verifier.licenseStatus);
        }
    }

    /**
     * Shows a screen in the content frame; obj is what the message that opens it carries.
     */
    void showScreen(int screenId, Object obj)
    {
        // The default branch covers SCREEN_MAP and any unknown id, and it resets screenId to
        // SCREEN_MAP, so screen always holds one of the known ids.
        Fragment fragment = null;
        switch (screenId)
        {
            case SCREEN_COUNTRIES:
                fragment = new CountryListFragment(this, handler, regions);
                break;
            case SCREEN_MAPS:
                fragment = new MapListFragment(this, handler);
                break;
            case SCREEN_SETTINGS:
                fragment = new SettingsFragment(handler);
                break;
            case SCREEN_INFO:
                fragment = new InfoFragment();
                break;
            case SCREEN_APPS:
                fragment = new AppsFragment();
                break;
            case SCREEN_DETAILS:
                // A detailsId of 0 tells the details screen to create a new map instead of editing
                // an existing one.
                fragment = new DetailsFragment(handler, detailsId == 0, detailsId);
                break;
            case SCREEN_COMPARE:
                fragment = new CompareListFragment(this, handler, regions, 0);
                break;
            default:
                // obj is used only here: a String opens the map screen on that code, as message 20
                // does with a country's id; anything else passes an empty string.
                fragment = new MapFragment(mapId, handler, obj instanceof String ? (String) obj : "");
                screenId = SCREEN_MAP;
        }
        // Stored before the commit, so a save that follows right away records the new screen.
        screen = screenId;
        // showScreen can also run from handler messages and from the region task after the state
        // is saved. There a plain commit would throw IllegalStateException, so
        // commitAllowingStateLoss is used.
        getFragmentManager().beginTransaction().replace(R.id.bm_fl_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view)
    {
        showScreen((Integer) view.getTag(), null);
    }

    private void confirm(int id, int message, MapEntry entry)
    {
        // The dialog id and the map's database id are passed into the dialog, and
        // onDialogPositiveClick tells delete from reset by that id and looks the map up by that
        // database id.
        AlertDialogFragment.newInstance(id, entry.getName(), getString(message), getString(R.string.button_ok),
                getString(R.string.button_cancel), "", entry.getId(), 0, 0).show(getFragmentManager(), "confirm");
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Codes: 10 opens a map, 11 edits one, 12 and 17 ask for confirmation, 13 starts a new
        // map, 14 lists maps, 20 shows a country, 30 compares, 100 changes language, 101 opens
        // info and 500 reports the licence. Each listed code returns true even when its obj has
        // the wrong type; any other code returns false.
        switch (msg.what)
        {
            case 10:
                if (msg.obj instanceof MapEntry)
                {
                    mapId = ((MapEntry) msg.obj).getId();
                    // Stored so that the next onCreate opens the same map.
                    appPrefs.setLong(AppPreferences.NON_PREF_I_FRAGMENT_ID_PARENT, mapId);
                    showScreen(SCREEN_MAP, null);
                }
                return true;
            case 11:
                if (msg.obj instanceof MapEntry)
                {
                    detailsId = ((MapEntry) msg.obj).getId();
                    showScreen(SCREEN_DETAILS, null);
                }
                return true;
            case 12:
                if (msg.obj instanceof MapEntry) confirm(12, R.string.d_delete_map, (MapEntry) msg.obj);
                return true;
            case 13:
                detailsId = 0;
                showScreen(SCREEN_DETAILS, null);
                return true;
            case 14:
                showScreen(SCREEN_MAPS, null);
                return true;
            case 17:
                if (msg.obj instanceof MapEntry) confirm(17, R.string.d_reset_map, (MapEntry) msg.obj);
                return true;
            case 20:
                // The country's id becomes showScreen's obj, which the map screen receives as a
                // String.
                if (msg.obj instanceof Country) showScreen(SCREEN_MAP, ((Country) msg.obj).getId());
                return true;
            case 30:
                showScreen(SCREEN_COMPARE, null);
                return true;
            case 100:
                // the regions' names are reloaded in the new language
                regions = new ArrayList<>();
                // The recreated activity finds the list empty and loads the regions again.
                recreate();
                return true;
            case 101:
                showScreen(SCREEN_INFO, null);
                return true;
            case 500:
                // arg1 1 queues the retry dialog and 0 the not-licensed dialog; any other value
                // shows nothing.
                if (msg.arg1 == 1) handler.post(new DialogRunnable(this, 1));
                if (msg.arg1 == 0) handler.post(new DialogRunnable(this, 0));
                return true;
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // id 1 builds the retry dialog and every other id the not-licensed one. It can't be
        // cancelled, so the user must press retry or buy, or else quit.
        return new AlertDialog.Builder(this)
                .setIcon(AppHelper.getWorldMapDrawable())
                .setTitle(R.string.d_licence_title)
                .setMessage(id == 1 ? R.string.d_licence_retry : R.string.d_not_licensed)
                .setCancelable(false)
                .setPositiveButton(id == 1 ? R.string.b_retry : R.string.b_buy, new MarketRedirectListener(this, id))
                .setNegativeButton(R.string.b_quit, new ExitClickListener(this))
                .create();
    }

    /**
     * Confirmed: 12 deletes the map with its marks, 17 clears its marks.
     */
    public void onDialogPositiveClick(int id, long dbId, double latitude, double longitude)
    {
        // The entry is looked up fresh by its database id before it is deleted or reset.
        MapEntry entry = DataAccess.findItemById(app, dbId);
        if (id == 12) DataAccess.deleteItem(app, entry);
        if (id == 17) DataAccess.clearVisits(app, entry);
        // Only deleting the map now selected moves the selection; resetting a map, or deleting
        // another one, keeps mapId.
        if (id == 12 && dbId == mapId)
        {
            // the current map is gone: the first one left takes its place
            List<MapEntry> maps = DataAccess.loadAllItems(app);
            // For example, deleting map 3 while it is shown, with maps 1 and 5 left, selects map
            // 1. With none left, 0 is stored, and onCreate turns it into 1 on the next start.
            mapId = maps != null && maps.size() > 0 ? maps.get(0).getId() : 0;
            appPrefs.setLong(AppPreferences.NON_PREF_I_FRAGMENT_ID_PARENT, mapId);
        }
        // Both confirmed actions return to the map list.
        showScreen(SCREEN_MAPS, null);
    }

    /**
     * Cancelling a confirmation changes nothing.
     */
    public void onDialogNegativeClick(int id)
    {
    }

    public void onDialogNeutralClick(int id)
    {
    }

    /**
     * Builds a region from each entry of the country array: slot 0 the code, 1 and 2 the outline
     * and its low-detail form, 3 the type, 4 the offset, 5 the flag, 7 the long name's resource,
     * 8 the name, 9 the label point, 11 to 13 area, population and GDP.
     */
    static ArrayList<Region> loadRegions(Context context)
    {
        // Region ids are 1-based: the entry at index 0 gets id 1, both as the symbol's id and as
        // the region's id.
        ArrayList<Region> list = new ArrayList<>();
        ArrayList<RegionInfo> entries = MapFormatter.loadRegions(context, R.array.array_all_countries);
        for (int i = 0; i < entries.size(); i++)
        {
            RegionInfo entry = entries.get(i);
            // The full and low-detail outlines are parsed with the same offset and label point,
            // but the region's center and bounds come from the full outline only.
            MapPathParser outline = new MapPathParser(context, entry.outline, entry.offset, entry.labelPoint);
            outline.parsePaths(0);
            MapPathParser lowDetail = new MapPathParser(context, entry.lowDetailOutline, entry.offset, entry.labelPoint);
            lowDetail.parsePaths(0);
            Symbol symbol = new Symbol(i + 1, entry.name, entry.name, "",
                    entry.area, entry.population, entry.gdp);
            list.add(new Region(entry.type, symbol, entry.code, i + 1,
                    AppHelper.getStringResourceByName(context, entry.longNameResource), entry.flagResId,
                    outline.shapes, outline.points, lowDetail.shapes, lowDetail.points,
                    outline.center, outline.bounds, 0));
        }
        return list;
    }

    /**
     * Loads the regions off the UI thread behind a progress dialog, then shows the current screen.
     */
    static class RegionLoadTask extends ActivityAsyncTask<Void, Void, ArrayList<Region>>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;

        RegionLoadTask(TMApplication app)
        {
            // The application, not the activity, is kept as the Context for doInBackground, so
            // loading doesn't depend on an activity that may be replaced while it runs.
            this.app = app;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user can't dismiss it while the regions
            // load.
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.d_loading_map), true, false);
        }

        @Override
        protected ArrayList<Region> doInBackground(Void... params)
        {
            // Runs off the UI thread; the static regions field is only assigned in onPostExecute,
            // on the UI thread.
            return loadRegions(app);
        }

        @Override
        protected void onPostExecute(ArrayList<Region> result)
        {
            super.onPostExecute(result);
            // Assigned before any screen is built, since several screens take this list in their
            // constructors.
            regions = result;
            try
            {
                // Any exception from dismiss is ignored, for example when the window that showed
                // the dialog is already gone.
                progressDialog.dismiss();
            } catch (Exception ignored) {}
            // activity is whatever was last attached; the screen is shown only if that is a
            // MainActivity that is not finishing.
            if (activity instanceof MainActivity && !activity.isFinishing())
            {
                MainActivity host = (MainActivity) activity;
                host.showScreen(host.screen, null);
            }
        }
    }
}
