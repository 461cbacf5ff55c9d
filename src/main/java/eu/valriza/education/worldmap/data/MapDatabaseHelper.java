/*
 * Opens the worldmapdb database at schema version 3 and fills it with data. onCreate and onUpgrade
 * create or alter tables through the table and schema classes, then start DbBuildTask runs that
 * load data from array resources in the background behind a progress dialog. Runs in modes 1 to 3
 * load the countries and add a default map, while mode 4 adds the dm records and links countries
 * to them, so countries must be stored before mode 4 runs. onConfigure turns on foreign keys
 * whenever a writable database is configured.
 */
package eu.valriza.education.worldmap.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import eu.valriza.education.worldmappro.R;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DateFormats;

import java.util.List;

public class MapDatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private Handler handler;
    /**
     * Holds the most recently started build task; each runBuildTask call replaces it.
     */
    private static DbBuildTask buildTask = null;

    MapDatabaseHelper(Context ctx, Handler hnd) {

        // Version 3 is the current schema; an older file is routed through onUpgrade and a new one
        // through onCreate.
        super(ctx, "worldmapdb", null, 3);

        this.context = ctx;
        this.handler = hnd;
    }

    /**
     * Runs the data load in one of four modes off the UI thread, reporting progress as percent
     * strings that onProgressUpdate shows in the dialog.
     */
    public class DbBuildTask extends AsyncTask<Void, String, Void>{

        private Context context;

        private ProgressDialog progressDialog = null;
        private SQLiteDatabase database;
        /**
         * 1 inserts missing countries, 2 refreshes the names of stored ones, 3 does both, and all
         * three then add the default map; 4 sets up the dm records and their country links.
         */
        private int mode;

        /**
         * Lets progress be reported through a separate object; publish forwards to
         * publishProgress, which AsyncTask delivers to onProgressUpdate on the UI thread.
         */
        public class ProgressPublisher {
            private DbBuildTask owner;
            public ProgressPublisher(DbBuildTask publisher) {
                owner = publisher;
            }
            public void publish(String ... parameters) {
                owner.publishProgress(parameters);
            }
        }
        private ProgressPublisher publisher;

        public DbBuildTask(Context ctx, SQLiteDatabase db, int md) {
            this.context = ctx;
            this.publisher = new ProgressPublisher(this);
            this.database= db;
            this.mode= md;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        /**
         * Every exception here is swallowed, so a failure part way leaves earlier committed
         * transactions in place, rolls back the open one and still ends with no error shown.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Starts the dialog text at 0% before any work is done.
                publisher.publish(AppHelper.intToString(0), "");

                // all countries
                Resources res = this.context.getResources();
                TypedArray countryResources = null;

                // modes 1-3 fill the countries (1 insert, 2 update, 3 both) and add the default map
                if (mode == 1 || mode == 2 || mode == 3) {
                    // get all countries
                    CountryDao countryDao = new CountryDao(database);
                    // Each item of this array is the id of a further typed array describing one
                    // country: index 0 code, 3 a value tested below, 7 resource name, 8 name, 11
                    // area, 12 population, 13 gdp and 14 a dm group bit set.
                    countryResources = res.obtainTypedArray(R.array.array_all_countries);

                    int size = countryResources.length();
                    int percent=0;
                    // One transaction wraps the whole loop, so all country writes commit together
                    // at its end.
                    database.beginTransaction();
                    for (int i = 0; i < countryResources.length(); i++) {
                        // resource
                        TypedArray countryResource = res.obtainTypedArray(countryResources.getResourceId(i, 0));
                        String countryCode = countryResource.getString(0);
                        String countryResourceName = countryResource.getString(7);
                        String countryName = countryResource.getString(8);
                        int countryArea = AppHelper.parseIntValue(countryResource.getString(11));
                        int countryPopulation = AppHelper.parseIntValue(countryResource.getString(12));
                        int countryGdp = AppHelper.parseIntValue(countryResource.getString(13));

                        // Entries whose index 3 reads 8 are only recycled and never stored.
                        if (!countryResource.getString(3).equals("8")) {
                            String countryResourceStringName = "";
                            // The resource name is kept only when
                            // AppHelper.getStringResourceByName returns a non-empty string for it;
                            // otherwise it is stored as empty.
                            if (!countryResourceName.equals(""))
                                countryResourceStringName = AppHelper.getStringResourceByName(context, countryResourceName);
                            if (countryResourceStringName.equals(""))
                                countryResourceName = "";
                            // stored country
                            Country country = countryDao.findByCode(countryCode);
                            // Inserting only when the code is absent lets the mode run again
                            // without clashing on the unique co_code index; the mode 2 or 3 update
                            // changes name and resName but leaves area, population and gdp as
                            // stored.
                            if ((mode == 1 || mode == 3) && country==null) {
                                countryDao.insert(new Country(0, countryCode, countryName, countryResourceName, countryArea, countryPopulation, countryGdp));
                            }
                            if ((mode == 2 || mode == 3) && country != null) {
                                country.setName(countryName);
                                country.setResName(countryResourceName);
                                countryDao.update(country);
                            }

                            // recycle
                            countryResource.recycle();
                            // publish progress
                            percent = i * 100 / size;
                            // Percent comes from the loop index: with 250 entries, i = 125 gives
                            // 50 and the last entry gives 99, while 100 follows only after every
                            // mode has finished. Skipped entries publish nothing.
                            publisher.publish(AppHelper.intToString(percent), "");
                        } else {
                            countryResource.recycle();
                        }

                    }
                    // Without setTransactionSuccessful, the endTransaction call would roll all the
                    // country writes back.
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    // update maps
                    MapDao mapDao = new MapDao(database);

                    database.beginTransaction();
                    // Inserts the default map named by s_map with type 1, identyf 1 and flag 0,
                    // keeping its new row id for the updateModes call below.
                    long mapId = mapDao.insert(new MapEntry(0, res.getString(R.string.s_map), 1, DateFormats.getCurrentTimeMillis(), 1L, 0));
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    MapCountryDao mapCountryDao = new MapCountryDao(database);
                    database.beginTransaction();
                    mapCountryDao.updateModes(new String[]{"01",AppHelper.longToString(mapId)});
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    // recycle
                    countryResources.recycle();

                }

                // mode 4 updates the dm's and links the countries to them
                if (mode == 4) {
                    DmDao dmRecordDao = new DmDao(database);
                    // Each dm record is looked up by identyf and created only when missing, then
                    // read again to get its generated id; the identyf values 1, 2 and 4 match the
                    // bits by which countries are linked to each record below.
                    Entity dmRecord = dmRecordDao.findByIdentyf(1L);
                    if (dmRecord ==null) {
                        dmRecordDao.insert(new DmRecord(0, res.getString(R.string.s_dm_nato), 1, DateFormats.getCurrentTimeMillis(), 1L, 0));
                        dmRecord = dmRecordDao.findByIdentyf(1L);
                    }
                    Entity dmRecord2 = dmRecordDao.findByIdentyf(2L);
                    if (dmRecord2 ==null) {
                        dmRecordDao.insert(new DmRecord(0, res.getString(R.string.s_dm_eu), 1, DateFormats.getCurrentTimeMillis(), 2L, 0));
                        dmRecord2 = dmRecordDao.findByIdentyf(2L);
                    }
                    Entity dmRecord3 = dmRecordDao.findByIdentyf(4L);
                    if (dmRecord3 ==null) {
                        dmRecordDao.insert(new DmRecord(0, res.getString(R.string.s_dm_pst), 1, DateFormats.getCurrentTimeMillis(), 4L, 0));
                        dmRecord3 = dmRecordDao.findByIdentyf(4L);
                    }
                    CountryDao countryDao = new CountryDao(database);
                    countryResources = res.obtainTypedArray(R.array.array_all_countries);
                    // add country - dm record
                    DcDao dmDcDao = new DcDao(database);
                    int size = countryResources.length();
                    int percent=0;
                    // As in modes 1 to 3, the whole loop is one transaction committed after the
                    // last country.
                    database.beginTransaction();
                    for (int i = 0; i < countryResources.length(); i++) {
                        // resource
                        TypedArray countryResource = res.obtainTypedArray(countryResources.getResourceId(i, 0));
                        String countryCode = countryResource.getString(0);
                        int countryGdp = AppHelper.parseIntValue(countryResource.getString(13));
                        // Bit 1 links the country to the identyf 1 record, bit 2 to identyf 2 and
                        // bit 4 to identyf 4; for example a value of 5 links it to the first and
                        // third records but not the second.
                        int countryDmGroup = AppHelper.parseIntValue(countryResource.getString(14));
                        // stored country
                        Country country = countryDao.findByCode(countryCode);
                        // Entries that mode 1 left out of the country table have no row to link.
                        if (country == null) {
                            countryResource.recycle();
                            continue;
                        }
                        // Fills gdp only where it is still 0, such as rows given the column
                        // default on upgrade; mode 4 needs the countries loaded first.
                        if (country.getGdp()==0) {
                            country.setGdp(countryGdp);
                            countryDao.update(country);
                        }
                        if ((countryDmGroup & 1)==1) {
                            boolean isNew = false;
                            // A link is inserted only when this DcDao query for the record's id
                            // and the country's id returns an empty list; a null result inserts
                            // nothing.
                            List<DcRecord> records = dmDcDao.query(new String[]{"00", "04", AppHelper.longToString(dmRecord.getId()), AppHelper.longToString(country.getId())});
                            if (records != null) {
                                if (records.size() == 0)
                                    isNew = true;
                            }
                            if (isNew) {
                                dmDcDao.insert(new DcRecord(0, dmRecord.getId(), country.getId(), "", ""));
                            }
                        }
                        if ((countryDmGroup & 2)==2) {
                            boolean isNew = false;
                            List<DcRecord> records = dmDcDao.query(new String[]{"00", "04", AppHelper.longToString(dmRecord2.getId()), AppHelper.longToString(country.getId())});
                            if (records != null) {
                                if (records.size() == 0)
                                    isNew = true;
                            }
                            if (isNew) {
                                dmDcDao.insert(new DcRecord(0, dmRecord2.getId(), country.getId(), "", ""));
                            }
                        }
                        if ((countryDmGroup & 4)==4) {
                            boolean isNew = false;
                            List<DcRecord> records = dmDcDao.query(new String[]{"00", "04", AppHelper.longToString(dmRecord3.getId()), AppHelper.longToString(country.getId())});
                            if (records != null) {
                                if (records.size() == 0)
                                    isNew = true;
                            }
                            if (isNew) {
                                dmDcDao.insert(new DcRecord(0, dmRecord3.getId(), country.getId(), "", ""));
                            }
                        }
                        // recycle
                        countryResource.recycle();
                        // publish progress
                        percent = i * 100 / size;
                        publisher.publish(AppHelper.intToString(percent), "");
                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    countryResources.recycle();
                }
                // Reached only when no step threw; a failure skips this final 100% report.
                publisher.publish(AppHelper.intToString(100), "");
            } catch (Exception ex) {
                // a failed step rolls back its open transaction, so the database is not left locked
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread after doInBackground returns, also when a step failed
                // there, and closes the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isCancelled();
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onProgressUpdate(String... parameters) {
            super.onProgressUpdate(parameters);
            try {
                // parameters[0] carries the percent string; it is clamped to 0..100, so
                // out-of-range values show as 0 or 100.
                int percent = AppHelper.parseIntValue(parameters[0]);

                if (percent < 0) percent = 0;
                if (percent > 100) percent=100;

                // The text joins the d_create_db string with the percent, so 50 appends "50%...".
                progressDialog.setMessage(this.context.getResources().getString(R.string.d_create_db) + " " + AppHelper.intToString(percent) + "%...");
                progressDialog.setProgress(percent);
            } catch (Exception ex) {
            }
        }
    }
    private void runBuildTask(Context context, SQLiteDatabase db, int mode) {
        try {
            // A new task is made per call; on API 11 and later, AsyncTask's default executor runs
            // tasks one after another, which keeps the mode 1 load ahead of mode 4 in onCreate.
            buildTask = new DbBuildTask(context, db, mode);
            buildTask.execute();
        } catch (Exception ex) {
        }
    }

    @SuppressLint("NewApi")
    public static void setForeignKeys(SQLiteDatabase db, boolean f) {
        if (f) {
            if (Build.VERSION.SDK_INT >= 16)
                db.setForeignKeyConstraintsEnabled(true);
            else
                db.execSQL("PRAGMA foreign_keys=ON;");
        } else {
            if (Build.VERSION.SDK_INT >= 16)
                db.setForeignKeyConstraintsEnabled(false);
            else
                db.execSQL("PRAGMA foreign_keys=OFF;");
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Only writable connections get foreign keys turned on; with them, the mc references to ma
        // and co are enforced.
        if (!db.isReadOnly()) {
            setForeignKeys(db, true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // co and ma are created before mc, which references both; DmSchema and DcSchema add the dm
        // tables.
        try {
            // create tables
            CountryTable.createTable(db);
            MapTable.createTable(db);
            MapCountryTable.createTable(db);

            DmSchema.createTables(db);
            DcSchema.createTables(db);

            // populate table
            runBuildTask(context, db, 1);
            // Mode 1 is queued before mode 4 so the countries exist by the time the links are
            // made.
            runBuildTask(context, db, 4);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps depend on the old version: from 1 the dm tables are created and mode 4 queued;
        // from 1 or 2 the tables are altered for version 3 and mode 4 queued again. An upgrade
        // from 1 therefore queues mode 4 twice, while one from 2 adds co_gdp and fills it in a
        // single mode 4 run.
        try {
            // from version 1
            if (oldVersion <= 1) {
                // create tables DM
                DmSchema.createTables(db);
                DcSchema.createTables(db);
                // update db (dm)
                runBuildTask(context, db, 4);
            }
            // upgrade to version 3
            if (oldVersion < 3 && newVersion==3) {
                // upgrade tables
                CountryTable.upgradeTable(db, oldVersion, newVersion);
                MapTable.upgradeTable(db, oldVersion, newVersion);
                MapCountryTable.upgradeTable(db, oldVersion, newVersion);

                DmSchema.onUpgrade(db, oldVersion, newVersion);
                DcSchema.onUpgrade(db, oldVersion, newVersion);
            }
            // update db
            if (oldVersion <= 2) {
                // The ALTER above has already run when this task is queued, so mode 4 finds co_gdp
                // at 0 on old rows and fills it in.
                runBuildTask(context, db, 4);
            }
        } catch (Exception ex) {
        }
    }

}
