/*
 * Runs the main screen under Robolectric: launching it as the launcher would, the loaded regions,
 * drawing the map, the licence and retry dialogs, marking by tap and storing the mark, dragging,
 * restarting the render thread, groups and the clock. The static helpers for starting, drawing,
 * touching and finding regions are also used by AppStart and ScreensTest. Each helper that acts on
 * the UI runs the main looper afterwards, so the assertions see the work that the action posted.
 */
package eu.valriza.education.worldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import eu.valriza.education.worldmap.data.MapCountry;
import eu.valriza.education.worldmap.map.MapButton;
import eu.valriza.education.worldmap.map.MapView;
import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.TMApplication;
import eu.valriza.education.worldmappro.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Launches the app anew as the launcher does, on a device with an id, and waits until the loaded map is shown. */
    static MainActivity start() throws InterruptedException {
        // The region list is static and outlives any one activity, so it is emptied first;
        // otherwise the counts and lookups of this launch would see regions from an earlier one.
        MainActivity.regions.clear();
        // Set before the activity is built, so the value is already in place when the activity is
        // created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "1f2e3d4c5b6a7988");
        // setup drives the activity through create, start and resume; visible attaches its window,
        // so the views get real sizes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Each round runs the queued main-thread work and then waits 50 ms, so work that is posted
        // back later also gets its turn. 200 rounds allow about ten seconds before the launch is
        // called a failure.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The map counts as shown only once the content frame holds a MapFragment and that
            // fragment has created its MapView.
            if (screen(controller.get()) instanceof MapFragment && ((MapFragment) screen(controller.get())).mapView != null) {
                return controller.get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the map was not shown");
    }

    /**
     * The current screen is whatever fragment sits in the content frame; the tests use this to see
     * which screen a click opened.
     */
    static Fragment screen(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.bm_fl_content);
    }

    static MapView mapView(MainActivity activity) {
        return ((MapFragment) screen(activity)).mapView;
    }

    /** Draws the map as its render thread does; the first frame lays out the on-map buttons. */
    static Bitmap draw(MapView view) {
        // The view must already have a size, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The down time and the event time are the same, with no meta state. The event goes through
     * dispatchTouchEvent, so the view's own touch handling runs as it would on a device.
     */
    static void touch(MapView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(MapView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Taps the centre of each button with this code. With no such button, for example before the
     * first frame has laid the buttons out, nothing is tapped.
     */
    static void tapButton(MapView view, int code) {
        for (MapButton button : view.buttons) {
            if (button.code == code) tap(view, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
        }
    }

    /**
     * Presses a button of the newest AlertDialog and then runs whatever the press posted to the
     * main looper.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Regions are matched by their name field, which holds the short code such as "PL". A missing
     * code fails the test with the code as the message.
     */
    static Region region(String code) {
        for (Region region : MainActivity.regions) {
            if (region.name.equals(code)) return region;
        }
        throw new AssertionError(code);
    }

    @Test
    public void startLoadsRegionsShowsMapAndRefusesLicence() throws Exception {
        MainActivity activity = start();

        assertEquals(7, MainActivity.regions.size());
        Region poland = region("PL");
        assertEquals(4, poland.code);
        assertEquals(R.drawable.flag_pl, poland.rank);
        assertEquals(312696, poland.symbol.area);
        // A hit test at level 1 on Poland's anchor point must find a part of Poland (a value above
        // 0), while the point (1, 1) must find none and return -1.
        assertTrue(poland.hitTest(1, poland.anchor.x, poland.anchor.y) > 0);
        assertEquals(-1, poland.hitTest(1, 1, 1));

        Bitmap map = draw(mapView(activity));
        // Eight on-map buttons exist only after this first draw has laid them out.
        assertEquals(8, mapView(activity).buttons.size());
        Region ukraine = region("UA");
        // Masking in full alpha means only the RGB of the pixel is compared with the resource
        // colour. An unmarked Ukraine shows the neutral fill, and (5, 150) falls on ocean.
        assertEquals(activity.getColor(R.color.colorMapNeutral01), map.getPixel((int) ukraine.anchor.x, (int) ukraine.anchor.y) | 0xFF000000);
        assertEquals(activity.getColor(R.color.colorMapOcean01), map.getPixel(5, 150) | 0xFF000000);

        // On this launch the licence answer is a refusal, so the not-licensed dialog is already up
        // once the map shows.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.d_not_licensed), shadowOf(dialog).getMessage());
    }

    @Test
    public void notLicensedDialogQuitsOrOpensTheStore() throws Exception {
        MainActivity activity = start();
        // The negative button closes the app; the positive one opens a view intent for the app's
        // store page and closes it too.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // A second launch in the same test: start clears the regions and builds a new activity,
        // whose dialog is then the newest.
        activity = start();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("http://market.android.com/details?id=eu.valriza.education."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANetworkTheRetryDialogChecksAgain() throws Exception {
        // With no active network the launch shows the retry dialog instead. Pressing retry checks
        // again, still finds no network, and leaves the dialog up and the app running.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.d_licence_retry), shadowOf(retry).getMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(retry.isShowing());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tapInModeAMarksTheCountryAndStoresTheVisit() throws Exception {
        MainActivity activity = start();
        MapView view = mapView(activity);
        draw(view);
        // Mode A is chosen. Then mode B's button is pressed and cancelled, not released; a
        // cancelled touch is not a tap, so mode A must stay active.
        tapButton(view, MapButton.SELECT_A_CODE);
        assertEquals(MapButton.MODE_A, view.getModeSelected());
        for (MapButton button : view.buttons) {
            if (button.code == MapButton.SELECT_B_CODE) {
                touch(view, MotionEvent.ACTION_DOWN, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
                touch(view, MotionEvent.ACTION_CANCEL, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
            }
        }

        Region poland = region("PL");
        // Tapping Poland's anchor in mode A sets Poland's state to mode A.
        tap(view, poland.anchor.x, poland.anchor.y);
        assertEquals(MapButton.MODE_A, poland.state);
        // The parcel's read position must be set back to 0 after writing, or the read would start
        // past the data. State, outline count, anchor and bounds are compared as one list, so a
        // failure shows all four at once.
        Parcel parcel = Parcel.obtain();
        poland.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Region restored = Region.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(MapButton.MODE_A, poland.outlines.size(), poland.anchor.x, poland.bounds.maxX),
                List.of(restored.state, restored.outlines.size(), restored.anchor.x, restored.bounds.maxX));
        int color = draw(view).getPixel((int) poland.anchor.x, (int) poland.anchor.y);
        assertEquals(activity.getColor(R.color.colorButtonSelectedA), color | 0xFF000000);

        // The mark is also stored: the visit for map 1 and Poland has mode 1.
        TMApplication app = (TMApplication) activity.getApplication();
        MapCountry visit = DataAccess.findVisitByKeys(app, 1, DataAccess.findCountryByCode(app, "PL").getId());
        assertEquals(1, visit.getMode());
        // Only the in-memory state is cleared. Showing screen 0 again builds a new map from the
        // stored visits, which must bring mode A back.
        poland.state = 0;
        activity.showScreen(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapButton.MODE_A, poland.state);

        // A second tap in the same mode on the new map view takes the mark away, both in memory
        // and in the stored visit.
        tap(mapView(activity), poland.anchor.x, poland.anchor.y);
        assertEquals(0, poland.state);
        assertEquals(0, DataAccess.findVisitByKeys(app, 1, visit.getCountryId()).getMode());
    }

    @Test
    public void dragMovesTheMapAndANewMapKeepsThePosition() throws Exception {
        MainActivity activity = start();
        MapView view = mapView(activity);
        draw(view);
        // A drag from x 200 to x 170 moves the map 30 pixels left, so panX drops by exactly 30
        // (within 0.01).
        float panX = view.panX;
        touch(view, MotionEvent.ACTION_DOWN, 200, 100);
        touch(view, MotionEvent.ACTION_MOVE, 170, 100);
        touch(view, MotionEvent.ACTION_UP, 170, 100);
        assertEquals(panX - 30, view.panX, 0.01f);

        // Opening the map screen again must keep the pan the drag left behind.
        activity.showScreen(MainActivity.SCREEN_MAP, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panX - 30, mapView(activity).panX, 0.01f);
    }

    @Test
    public void renderThreadStartsAgainWhenTheSurfaceComesBack() throws Exception {
        MapView view = mapView(start());
        SurfaceHolder holder = view.getHolder();
        // The surface is created, destroyed and created again. setView is then called from another
        // thread and must return within five seconds, which it can only do if the render thread
        // started again. The thread is a daemon so that a stuck call cannot keep the JVM alive,
        // and the surface is destroyed before the assertion so the render thread stops even when
        // the test fails.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
            Thread caller = new Thread(() -> view.setView(view.panX, view.panY, 1, 0, 0, 0));
            caller.setDaemon(true);
            caller.start();
            caller.join(5000);
            boolean returned = !caller.isAlive();
            callback.surfaceDestroyed(holder);
            assertTrue(returned);
        }
    }

    @Test
    public void groupsButtonMarksTheMembersOfAGroup() throws Exception {
        MapView view = mapView(start());
        draw(view);
        // Item 1 of the groups dialog lists "NATO". Choosing it marks Poland, Germany, Lithuania
        // and Norway with state 1 and leaves Ukraine and Switzerland at 0.
        tapButton(view, MapButton.GROUPS_CODE);
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("NATO", groups.getListView().getAdapter().getItem(1).toString());
        shadowOf(groups).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 1, 1, 1, 0, 0), List.of(region("PL").state, region("DE").state, region("LT").state,
                region("NO").state, region("UA").state, region("CH").state));
    }

    @Test
    public void clockShowsTheTime() throws Exception {
        MainActivity activity = start();
        // The clock shows hours, minutes and seconds as two digits each, separated by colons.
        assertTrue(activity.clockTextView.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
