/*
 * Drives the other screens through their real views and fragments under Robolectric: the country
 * list, saved maps, comparison, settings, info and the apps page. Each helper here acts on a view
 * and then runs the main looper, so the fragment changes and list updates that the action posts
 * are done before the next assertion. Tests start from MainActivityTest.start and read state
 * either from the screens or straight from the app's data access layer. Link tests register a fake
 * browser and mail handler, then read back the data of the intents the app starts.
 */
package eu.valriza.education.worldmap;

import static eu.valriza.education.worldmap.MainActivityTest.clickDialogButton;
import static eu.valriza.education.worldmap.MainActivityTest.draw;
import static eu.valriza.education.worldmap.MainActivityTest.mapView;
import static eu.valriza.education.worldmap.MainActivityTest.region;
import static eu.valriza.education.worldmap.MainActivityTest.screen;
import static eu.valriza.education.worldmap.MainActivityTest.start;
import static eu.valriza.education.worldmap.MainActivityTest.tap;
import static eu.valriza.education.worldmap.MainActivityTest.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import eu.valriza.education.worldmap.adapter.ComparisonAdapter;
import eu.valriza.education.worldmap.cache.CompareItem;
import eu.valriza.education.worldmap.cache.Country;
import eu.valriza.education.worldmap.data.MapCountry;
import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.map.MapButton;
import eu.valriza.education.worldmap.map.MapView;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmappro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Runs every task queued on the main looper, including fragment transactions and list
     * refreshes posted by a click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Builds each row through the adapter's getView instead of reading on-screen children, so rows
     * that would be scrolled out of view count too. Adapter positions include the header rows, so
     * the loop starts after them.
     */
    static List<String> rows(MainActivity activity, int listId, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A browser and a mail app on the device, so that links have somewhere to go. */
    static void installBrowserAndMail() {
        // One fake activity takes both filters: view intents for http, https and market, and
        // send-to intents for mailto. That way the intents the tests fire have an activity to
        // resolve to.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        packages.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        view.addDataScheme("market");
        packages.addIntentFilterForActivity(browser, view);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        packages.addIntentFilterForActivity(browser, mail);
    }

    /**
     * Each call takes the next recorded started activity off the queue and gives its data string,
     * or null when none is left.
     */
    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Fakes a context-menu item whose menu info carries only the list position (no view, id 0) and
     * hands it straight to the current screen's onContextItemSelected.
     */
    static void contextItem(MainActivity activity, int itemId, int position) {
        RoboMenuItem item = new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
        screen(activity).onContextItemSelected(item);
        idle();
    }

    /**
     * Reads the names of all saved maps from storage, not from the list on screen.
     */
    static List<String> mapNames(TMApplication app) {
        List<String> names = new ArrayList<>();
        for (MapEntry entry : DataAccess.loadAllItems(app)) names.add(entry.getName());
        return names;
    }

    @Test
    public void countryListSearchesSortsAndOpensACountryOnTheMap() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.bm_btn_countries);
        // The header reports six countries.
        assertEquals("6", ((TextView) activity.findViewById(R.id.amfl_tv_info_data)).getText().toString());
        // A sort key of 5 orders by area, larger first. An area of 2 sorts before an area of 1
        // (-1), and equal areas compare as 0.
        Comparator<Country> byArea = ((CountryListFragment) screen(activity)).new CountrySortComparator(Locale.ROOT, 5);
        Country large = new Country("A", "A", "", "", 2, 0, 0, null, null);
        Country small = new Country("B", "B", "", "", 1, 0, 0, null, null);
        assertEquals(-1, byArea.compare(large, small));
        assertEquals(0, byArea.compare(small, small));

        // The first tap on the area header sorts largest first; a second tap reverses the order,
        // so the smallest, Switzerland, comes first.
        click(activity, R.id.lvhg_btn_Area);
        assertEquals(List.of("Ukraine", "Norway", "Germany", "Poland", "Lithuania", "Switzerland"),
                rows(activity, R.id.amfl_lv_country_list, R.id.icl_tv_Name));
        click(activity, R.id.lvhg_btn_Area);
        assertEquals("Switzerland", rows(activity, R.id.amfl_lv_country_list, R.id.icl_tv_Name).get(0));

        // The search keeps the names containing "land", which leaves Poland and Switzerland.
        type(activity, R.id.amfl_et_names_servcice, "land");
        assertEquals(List.of("Poland", "Switzerland"), rows(activity, R.id.amfl_lv_country_list, R.id.icl_tv_Name));

        // Row 0 of the filtered list is Poland. Clicking it opens the map with Poland selected;
        // the selected region field is private, so it is read by reflection.
        ListView list = (ListView) activity.findViewById(R.id.amfl_lv_country_list);
        shadowOf(list).performItemClick(0);
        idle();
        assertTrue(screen(activity) instanceof MapFragment);
        Field selected = MapView.class.getDeclaredField("selectedRegion");
        selected.setAccessible(true);
        assertEquals(region("PL").code, selected.getInt(mapView(activity)));
    }

    @Test
    public void savedMapsAreCreatedRenamedResetAndDeleted() throws Exception {
        MainActivity activity = start();
        TMApplication app = (TMApplication) activity.getApplication();
        click(activity, R.id.bm_btn_maps);
        // A fresh install has one saved map, "Map".
        assertEquals(List.of("Map"), rows(activity, R.id.amfm_lv_maps_list, R.id.icm_tv_Name));

        // The add button opens the details screen. Saving with the type changed but the name empty
        // shows a warning dialog and stores nothing.
        click(activity, R.id.amfm_fab_button);
        assertTrue(screen(activity) instanceof DetailsFragment);
        ((Spinner) activity.findViewById(R.id.fmd_sp_type)).setSelection(1);
        idle();
        click(activity, R.id.fmd_btn_save);
        assertEquals(activity.getString(R.string.d_warning), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(List.of("Map"), mapNames(app));

        type(activity, R.id.fmd_et_name, "Trip");
        click(activity, R.id.fmd_btn_save);
        assertTrue(screen(activity) instanceof MapListFragment);
        assertEquals(List.of("Map", "Trip"), rows(activity, R.id.amfm_lv_maps_list, R.id.icm_tv_Name));
        // The search matches "tri" to "Trip" regardless of case. It is then cleared, so the later
        // context-menu positions refer to the full list.
        type(activity, R.id.amfm_et_names_servcice, "tri");
        assertEquals(List.of("Trip"), rows(activity, R.id.amfm_lv_maps_list, R.id.icm_tv_Name));
        type(activity, R.id.amfm_et_names_servcice, "");
        MapEntry trip = DataAccess.findItemByName(app, "Trip");
        // The new map has seven entries, the same count as the loaded regions.
        assertEquals(7, app.getComponent().getMarkers(new String[] {"00", "02", "" + trip.getId()}).size());

        // Context positions count the header row, so 1 is "Map" and 2 is "Trip". Saving "Map"
        // under the existing name "Trip" is refused and the details screen stays; "Holiday" is
        // accepted.
        contextItem(activity, 1, 1);
        type(activity, R.id.fmd_et_name, "Trip");
        click(activity, R.id.fmd_btn_save);
        assertTrue(screen(activity) instanceof DetailsFragment);
        type(activity, R.id.fmd_et_name, "Holiday");
        click(activity, R.id.fmd_btn_save);
        assertEquals(List.of("Holiday", "Trip"), mapNames(app));

        // Poland is given mode 2 on Trip so that there is a visit to clear. Item 5, once
        // confirmed, removes all of Trip's visits.
        MapCountry visit = DataAccess.findVisitByKeys(app, trip.getId(), DataAccess.findCountryByCode(app, "PL").getId());
        visit.setMode(2);
        DataAccess.saveVisit(app, visit);
        contextItem(activity, 5, 2);
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DataAccess.listVisitsByItem(app, trip.getId()).size());

        // Item 2, once confirmed, deletes Trip from storage and from the list.
        contextItem(activity, 2, 2);
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Holiday"), mapNames(app));
        assertEquals(List.of("Holiday"), rows(activity, R.id.amfm_lv_maps_list, R.id.icm_tv_Name));

        // Position 1, just after the header, is now Holiday; clicking it opens the map.
        shadowOf((ListView) activity.findViewById(R.id.amfm_lv_maps_list)).performItemClick(1);
        idle();
        assertTrue(screen(activity) instanceof MapFragment);
    }

    @Test
    public void comparisonShowsSetAAgainstSetB() throws Exception {
        MainActivity activity = start();
        MapView view = mapView(activity);
        draw(view);
        // Set A gets Poland and Lithuania and set B gets Germany before the compare button opens
        // the comparison screen.
        tapButton(view, MapButton.SELECT_A_CODE);
        tap(view, region("PL").anchor.x, region("PL").anchor.y);
        tap(view, region("LT").anchor.x, region("LT").anchor.y);
        tapButton(view, MapButton.SELECT_B_CODE);
        tap(view, region("DE").anchor.x, region("DE").anchor.y);
        tapButton(view, MapButton.COMPARE_CODE);
        idle();
        assertTrue(screen(activity) instanceof CompareListFragment);
        // Row 0 holds the country names of each set and row 1 the summed areas: 312696 + 65300 =
        // 377996 for A against 357592 for B.
        List<String> setA = rows(activity, R.id.amcl_lv_country_list, R.id.iccl_tv_DataA);
        List<String> setB = rows(activity, R.id.amcl_lv_country_list, R.id.iccl_tv_DataB);
        assertTrue(setA.get(0), setA.get(0).contains("Poland") && setA.get(0).contains("Lithuania"));
        assertTrue(setB.get(0), setB.get(0).contains("Germany"));
        assertEquals(List.of(AppHelper.formatAreaKm2(312696 + 65300), AppHelper.formatAreaKm2(357592)), List.of(setA.get(1), setB.get(1)));

        // The same row view is reused for the second getView. After values that differ, 2 against
        // 1, it is filled with equal values, 1 and 1, and both data columns must go back to the
        // plain colour of the type name column.
        ArrayList<CompareItem> items = new ArrayList<>(List.of(new CompareItem(102, "Area", "2", "1")));
        ComparisonAdapter adapter = new ComparisonAdapter(activity, R.layout.item_compare_country_list, items, null, 0);
        View row = adapter.getView(0, null, null);
        items.set(0, new CompareItem(102, "Area", "1", "1"));
        row = adapter.getView(0, row, null);
        int plain = ((TextView) row.findViewById(R.id.iccl_tv_TypeName)).getCurrentTextColor();
        assertEquals(plain, ((TextView) row.findViewById(R.id.iccl_tv_DataA)).getCurrentTextColor());
        assertEquals(plain, ((TextView) row.findViewById(R.id.iccl_tv_DataB)).getCurrentTextColor());
    }

    @Test
    public void settingsChangeTheLanguageAndOpenTheDescription() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.bm_btn_settings);
        SettingsFragment settings = (SettingsFragment) screen(activity);
        // The preference's click listener is called directly; it opens the info screen.
        Preference description = settings.findPreference("pref_o_ps_description");
        description.getOnPreferenceClickListener().onPreferenceClick(description);
        idle();
        assertTrue(screen(activity) instanceof InfoFragment);

        click(activity, R.id.bm_btn_settings);
        ((ListPreference) ((SettingsFragment) screen(activity)).findPreference("pref_d_lp_language_list")).setValue("pl");
        idle();
        MainActivity restarted = start();
        assertEquals("Kraje", ((TextView) restarted.findViewById(R.id.bm_btn_countries)).getText().toString());
    }

    @Test
    public void infoShowsVersionAndLastCheckAndItsLinksFire() throws Exception {
        installBrowserAndMail();
        MainActivity activity = start();
        click(activity, R.id.bm_btn_info);
        String info = ((TextView) activity.findViewById(R.id.amfi_tv_data)).getText().toString();
        // Before any licence check the info text shows "-" as the last check.
        assertTrue(info, info.contains("Version: 1.0 (1)") && info.contains("Last licence check: -"));

        String pkg = activity.getPackageName();
        // Each link starts a view or mail intent whose data string is read back: the store web
        // page and the market page for this package, the two web pages from string resources, and
        // a mailto for the contact address.
        click(activity, R.id.amfi_fl_check_version);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, nextStarted());
        click(activity, R.id.amfi_fl_rate);
        assertEquals("market://details?id=" + pkg, nextStarted());
        click(activity, R.id.amfi_fl_our_www);
        assertEquals(activity.getString(R.string.tf_www_company_full), nextStarted());
        click(activity, R.id.amfi_fl_our_more);
        assertEquals(activity.getString(R.string.tf_www_cygnus_software), nextStarted());
        click(activity, R.id.amfi_fl_send_email);
        assertEquals("mailto:" + activity.getString(R.string.tf_email), nextStarted());
    }

    @Test
    public void appsPageOpensAStorePage() throws Exception {
        installBrowserAndMail();
        MainActivity activity = start();
        click(activity, R.id.bm_btn_promoting);
        // The icon of grid item 1 is built through the adapter and tapped at (5, 5) with a down
        // and an up, as a finger would. This opens the store page of another package and records
        // the time of the opening.
        View icon = ((android.widget.GridView) activity.findViewById(R.id.amfa_gv_main)).getAdapter()
                .getView(1, null, (android.widget.GridView) activity.findViewById(R.id.amfa_gv_main)).findViewById(R.id.i_igv_iv_imageview);
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=eu.valriza.education.flagquiz", nextStarted());
        // Exactly one activity was started by the tap.
        assertNull(nextStarted());
        assertTrue(new AppPreferences(activity).getLong(AppPreferences.KEY_PROMO_OPENED_TIME) > 0);
    }
}
