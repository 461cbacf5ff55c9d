/*
 * Covers two helpers in tools. The bitmap decode must return, with an empty bitmap, rather than
 * hang when the flag cannot be scaled. Language resolution must treat an empty stored language as
 * the system language, both through LanguageHelper and through AppMethods.LanguageService.
 */
package eu.valriza.education.worldmap.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import eu.valriza.education.worldmap.cache.BitmapEntry;
import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmappro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    @Test
    public void aFlagThatCannotBeScaledEndsTheDecodeWithNoBitmap() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        BitmapEntry[] entry = new BitmapEntry[1];
        // The decode runs on a daemon thread that is joined for at most ten seconds. A decode that
        // never ends then fails the isAlive check instead of blocking the test run.
        Thread decode = new Thread(() -> entry[0] = AppHelper.decodeBitmapWithFallback(context, context.getResources(),
                R.drawable.flag_pl, 1, 0, 0, "", true));
        decode.setDaemon(true);
        decode.start();
        decode.join(10000);
        assertFalse(decode.isAlive());
        assertNull(entry[0].bitmap);
    }

    @Test
    public void anEmptyStoredLanguageIsTakenAsTheSystemLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppPreferences.KEY_LANGUAGE, "").commit();
        assertEquals("en", LanguageHelper.resolveLanguage(context, ""));
        // Besides the returned code, the resources configuration must end with English as its
        // first locale.
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // The stored language is reset to empty so the second entry point starts from the same
        // state as the first.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppPreferences.KEY_LANGUAGE, "").commit();
        assertEquals("en", eu.valriza.education.worldmappro.AppMethods.LanguageService(context, ""));
    }
}
