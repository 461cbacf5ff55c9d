/*
 * Drives the main activity's map and country-list fragments through Robolectric, one activity per
 * test. The helpers wait for a fragment to be laid out, send taps and back presses, and look
 * countries up in the static list_main. Each test clears that list first, because it is static and
 * keeps entries from earlier activities in the same process.
 */
package eu.valriza.education.worldmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The older version's main screen: its map and its country list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderScreensTest {

    /**
     * Each round runs pending main-looper work, then accepts the fragment in the first container
     * only if it has the wanted type and a view with a width. That way later taps hit laid-out
     * coordinates. It gives up after 200 rounds of 50 ms.
     */
    static <T extends Fragment> T waitFor(VonAcitvityMain activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.am_fl_frame_container_first);
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().getWidth() > 0) {
                return type.cast(fragment);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " was not shown");
    }

    /**
     * Down and up are sent at the same point and time, with no move between them.
     */
    static void tap(MapCanvasView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Matches on the exact stored name and fails the test with that name when no country has it.
     */
    static MapCountryContainer country(String name) {
        for (MapCountryContainer mcc : VonAcitvityMain.list_main) {
            if (mcc.mcc_mcd_data.mr_s_name.equals(name)) return mcc;
        }
        throw new AssertionError(name);
    }

    @Test
    public void mapMarksATappedCountryInTheActiveTypeAndZooms() throws InterruptedException {
        VonAcitvityMain.list_main.clear();
        VonAcitvityMain activity = Robolectric.buildActivity(VonAcitvityMain.class).setup().visible().get();
        MapCanvasView map = waitFor(activity, ActivityMainFragmentMap.class).cv;
        // Six entries here means the map loaded each country once into the freshly cleared list.
        assertEquals(6, VonAcitvityMain.list_main.size());

        MapCountryContainer poland = country("Poland");
        // Tapping at the drawn position of Poland's label before any type is active leaves the
        // selection empty.
        tap(map, poland.mpp_place_name.x_draw, poland.mpp_place_name.y_draw);
        assertEquals("", map.getSelectedType(map.mSelectedType01));
        // A changed field and the area must both survive writing to and reading from a parcel.
        poland.mcc_i_sound = 7;
        Parcel parcel = Parcel.obtain();
        poland.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MapCountryContainer restored = MapCountryContainer.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(7, poland.mcc_l_area), List.of(restored.mcc_i_sound, restored.mcc_l_area));

        // size is 48 dp in pixels, and buttonY is the middle of a 48 dp row along the bottom edge.
        // An x of 2.5 sizes is the middle of the third slot, and half a size is the middle of the
        // first.
        float size = 48 * activity.getResources().getDisplayMetrics().density;
        float buttonY = map.getHeight() - size / 2;
        tap(map, 2.5f * size, buttonY);
        tap(map, poland.mpp_place_name.x_draw, poland.mpp_place_name.y_draw);
        // With the third slot active, tapping Poland stores its index as the selected type.
        assertEquals(String.valueOf(poland.mcc_index), map.getSelectedType(map.mSelectedType01));

        // The first slot zooms to a scale of 1.5. Pressing the third slot again turns the type
        // back to 0 and empties the selection.
        tap(map, size / 2, buttonY);
        assertEquals(1.5f, map.getScale(), 0.001f);
        tap(map, 2.5f * size, buttonY);
        assertEquals(0, map.getSeletedType());
        assertEquals("", map.getSelectedType(map.mSelectedType01));
    }

    @Test
    public void listOpensTheMapAtTheTappedCountry() throws Exception {
        VonAcitvityMain.list_main.clear();
        VonAcitvityMain activity = Robolectric.buildActivity(VonAcitvityMain.class).setup().visible().get();
        waitFor(activity, ActivityMainFragmentMap.class);
        activity.findViewById(R.id.nam_fl_list).performClick();
        ListView list = waitFor(activity, ActivityMainFragmentList.class).getView().findViewById(R.id.amfl_lv_country_list);
        // The list has one header row plus the six countries.
        assertEquals(1 + 6, list.getCount());

        // Opening a country from the list shows the map with that country's label at the view's
        // center, within one pixel.
        list.performItemClick(null, 2, 0);
        MapCanvasView map = waitFor(activity, ActivityMainFragmentMap.class).cv;
        MapCountryContainer germany = country("Germany");
        assertEquals(map.getWidth() / 2f, germany.mpp_place_name.x_draw, 1);
        assertEquals(map.getHeight() / 2f, germany.mpp_place_name.y_draw, 1);

        activity.findViewById(R.id.nam_fl_list).performClick();
        list = waitFor(activity, ActivityMainFragmentList.class).getView().findViewById(R.id.amfl_lv_country_list);
        // Sorting by area puts Ukraine first, and filtering on "n" keeps it first.
        activity.findViewById(R.id.lvhg_btn_Area).performClick();
        assertEquals("Ukraine", firstName(list));
        ((EditText) activity.findViewById(R.id.amfl_et_names_servcice)).setText("n");
        assertEquals("Ukraine", firstName(list));
        // Reads AbsListView's private mOnScrollListener so the listener the screen installed can
        // be called directly with a fling. The adapter must then report that it is scrolling.
        Field scrollListener = AbsListView.class.getDeclaredField("mOnScrollListener");
        scrollListener.setAccessible(true);
        ((AbsListView.OnScrollListener) scrollListener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(((AdapterCountryList) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).isScrolling);
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void listIconsLoadOnALowDensityScreen() throws InterruptedException {
        VonAcitvityMain.list_main.clear();
        VonAcitvityMain activity = Robolectric.buildActivity(VonAcitvityMain.class).setup().visible().get();
        waitFor(activity, ActivityMainFragmentMap.class);
        activity.findViewById(R.id.nam_fl_list).performClick();
        ListView list = waitFor(activity, ActivityMainFragmentList.class).getView().findViewById(R.id.amfl_lv_country_list);
        ImageView icon = list.getAdapter().getView(1, null, list).findViewById(R.id.icl_iv_Icon);
        // The icon is polled for up to 100 rounds of 50 ms, running main-looper work each round,
        // until a drawable is set.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void theScreenComesBackAfterAPauseAndBackClosesItFromTheListOnly() throws InterruptedException {
        VonAcitvityMain.list_main.clear();
        ActivityController<VonAcitvityMain> controller = Robolectric.buildActivity(VonAcitvityMain.class).setup().visible();
        VonAcitvityMain activity = controller.get();
        waitFor(activity, ActivityMainFragmentMap.class);
        // Pausing removes the fragment from the first container, and resuming must show the map
        // again.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.am_fl_frame_container_first));
        controller.resume();
        waitFor(activity, ActivityMainFragmentMap.class);

        // Back on the map does not finish the activity, but back on the list does.
        back(activity);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.nam_fl_list).performClick();
        waitFor(activity, ActivityMainFragmentList.class);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    static String firstName(ListView list) {
        // Position 1 is the first country row, because position 0 is the header.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.icl_tv_Name)).getText().toString();
    }

    static void back(VonAcitvityMain activity) {
        // A back press needs both the down and the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
