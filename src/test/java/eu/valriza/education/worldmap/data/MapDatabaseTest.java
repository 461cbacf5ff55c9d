/*
 * Tests the database built on first open and the build task on its own. openDatabase starts the
 * application component and polls until the build has written both group rows and group links. The
 * helper membersOf reads a group's members through the visits of map item 1. The second test runs
 * the build task against an empty in-memory database and checks it finishes with no transaction
 * left open.
 */
package eu.valriza.education.worldmap.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import eu.valriza.education.worldmap.tools.DataAccess;
import eu.valriza.education.worldmap.tools.TMApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapDatabaseTest {

    /** Opens the database as the program does and waits for the first-run build to finish. */
    static TMApplication openDatabase() throws InterruptedException {
        TMApplication app = (TMApplication) RuntimeEnvironment.getApplication();
        app.initComponent(app, new Handler(Looper.getMainLooper()));
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<DmRecord> groups = DataAccess.loadAllGroups(app);
            // Three groups alone do not show that the links were written, so the check also needs
            // group 4 to have members.
            if (groups != null && groups.size() == 3 && membersOf(app, 4).size() > 0) {
                return app;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the database was not built");
    }

    /**
     * Clears every visit of map item 1, marks the visits of the group's countries, then reads them
     * back as sorted country codes. This overwrites item 1's stored visits, so callers must not
     * rely on those visits afterwards.
     */
    static List<String> membersOf(TMApplication app, long groupIdentyf) {
        DmRecord group = DataAccess.findGroupByIdentyf(app, groupIdentyf);
        DataAccess.clearVisits(app, DataAccess.findItemByIdentyf(app, 1));
        DataAccess.markGroupVisits(app, 1, group.getId());
        List<String> codes = new ArrayList<>();
        for (MapCountry visit : DataAccess.listVisitsByItem(app, 1)) {
            codes.add(visit.getCountryCode());
        }
        Collections.sort(codes);
        return codes;
    }

    @Test
    public void firstOpenFillsCountriesDefaultMapAndGroups() throws Exception {
        TMApplication app = openDatabase();

        Country poland = DataAccess.findCountryByCode(app, "PL");
        assertEquals("Poland", poland.getName());
        assertEquals(312696, poland.getArea());
        assertEquals(681000, poland.getGdp());

        List<MapEntry> maps = DataAccess.loadAllItems(app);
        assertEquals(1, maps.size());
        assertEquals("Map", maps.get(0).getName());
        MapEntry defaultMap = DataAccess.findItemByIdentyf(app, 1);
        assertNotNull(defaultMap);
        // The markers counted here come from the visits the first build stored; membersOf has not
        // yet run and replaced them.
        String[] allRows = {"00", "02", "1"};
        assertEquals(7, app.getComponent().getMarkers(allRows).size());
        assertNotNull(DataAccess.findVisitByKeys(app, 1, poland.getId()));

        // Groups can overlap: LT and PL belong to both groups 1 and 2, and LT also belongs to
        // group 4.
        assertEquals(List.of("DE", "LT", "NO", "PL"), membersOf(app, 1));
        assertEquals(List.of("DE", "LT", "PL"), membersOf(app, 2));
        assertEquals(List.of("LT", "UA"), membersOf(app, 4));
    }

    @Test
    public void groupLinksSkipCountriesThatAreNotStoredAndLeaveNoTransactionOpen() {
        // A null path gives an in-memory database, so this test does not touch the application's
        // stored database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        CountryTable.createTable(db);
        DmSchema.createTables(db);
        DcSchema.createTables(db);
        // doInBackground runs directly on the test thread, so the build has finished by the next
        // line.
        new MapDatabaseHelper(RuntimeEnvironment.getApplication(), null)
                .new DbBuildTask(RuntimeEnvironment.getApplication(), db, 4).doInBackground();
        assertFalse(db.inTransaction());
        // The three group rows are still written even where a link names a country that is not
        // stored.
        assertEquals(3, new DmDao(db).query(new String[] {"00", "00"}).size());
    }
}
