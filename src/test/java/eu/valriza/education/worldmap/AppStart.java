/*
 * Launches the app through MainActivityTest.start, then paints the window, the map and any open
 * dialog into one bitmap and saves it as a PNG. It also prints the visible texts, followed by
 * every loaded region's name and its state when the state is above 0. The whole run is one test,
 * so it works as a one-command preview of the start screen.
 */
package eu.valriza.education.worldmap;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.valriza.education.worldmap.map.Region;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric as the launcher does, saves the screen to target/screen.png and
 * prints what it shows: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.start();
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the window must already be laid out; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The map draws into its own surface, which drawing the decor view leaves out. So it is
        // drawn again here, shifted to its place in the window and clipped to its own bounds.
        View map = MainActivityTest.mapView(activity);
        int[] at = new int[2];
        map.getLocationInWindow(at);
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, map.getWidth(), map.getHeight());
        map.draw(canvas);
        // A dialog has a window of its own, so it is painted last, centred over the screen on a
        // fresh canvas without the map's shift and clip.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas = new Canvas(bitmap);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder("Screen saved to target/screen.png. It shows:\n");
        texts(screen, text);
        text.append("the map with regions:");
        // A marked region prints with its state in brackets, for example "PL(1)"; an unmarked one
        // prints its name alone.
        for (Region region : MainActivity.regions) text.append(' ').append(region.name).append(region.state > 0 ? "(" + region.state + ")" : "");
        if (dialog != null && dialog.isShowing()) {
            text.append("\nand over it a dialog:\n");
            texts(dialog.getWindow().getDecorView(), text);
        }
        System.out.println(text);
    }

    /**
     * Walks the view tree depth first and records every shown TextView with non-empty text,
     * buttons and edit fields included, since they are TextView subclasses.
     */
    static void texts(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
