/*
 * Sets up in-app purchases, Firebase Remote Config and the two SQLite databases when the app
 * starts. It also keeps process-wide static state, such as the application context and the active,
 * ready and background flags. Each database is opened through a helper that copies a prebuilt file
 * from the app's assets on first use and then opens that copy read-write. The init methods install
 * these helpers into shared DatabaseHelper singletons. On the first start after an upgrade,
 * onCreate also resets the bundled lotto database and some preferences, and re-sends the
 * notification subscriptions.
 */
package ie.welsavik.ozlotto.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import database.BaseDatabaseHelper;
import database.DatabaseHelper;
import database.DatabaseSchema;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.fcm.MyFirebaseInstanceIdService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import lottery.LotteryDraw;

import model.LotterySetting;
import app.lotto.update.LottoGame;

import app.prefs.AppPrefs;

import schema.LottoSchema;
import schema.SavedNumsSchema;

public class LotteryApplication extends MultiDexApplication {

    final List<LotteryDraw> listeners = new ArrayList<>();
    /**
     * Null until onCreate sets it; static helpers such as MyFirebaseInstanceIdService read it
     * through getAppContext.
     */
    private static Context appContext;
    /**
     * Directory the asset copies are written into, derived in onCreate; the copy methods need it
     * set first.
     */
    private static String databaseDir;
    /**
     * activate and deactivate change active and ready together, while clearActive resets only
     * active.
     */
    private static boolean active;
    private static boolean ready = true;
    private static boolean inBackground;
    public static FirebaseRemoteConfig remoteConfig;

    public static void deactivate() {
        ready = false;
        active = false;
    }

    public static void activate() {
        active = true;
        ready = true;
    }

    /**
     * Removes only the copied lotto file, so the next openLottoDatabase finds it missing and
     * copies the asset again.
     */
    public static void deleteLottoDatabase(Context context) {
        Logger.d("deleting lotto database");
        File file = context.getDatabasePath("lotto_db");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes every row whose d value is at least lastId from the nine game tables and their nine
     * prize tables; lastId 500 keeps d 499 and removes d 500 and above. It first points the shared
     * lottery helper at a fresh LottoDatabaseHelper, so the deletes go through the asset-backed
     * file.
     */
    public static void deleteLottoRowsSince(Context context, long lastId) {
        Logger.d("deleting lotto database using date " + lastId);
        LottoDatabaseHelper openHelper =
                new LottoDatabaseHelper(
                        context,
                        new LottoSchema()
                );
        DatabaseHelper lotto = DatabaseHelper.INSTANCE_LOTTERY;
        lotto.setOpenHelper(openHelper);
        // lastId is appended as a number, so the SQL needs no quoting.
        lotto.execute("DELETE from table_lotto_sat WHERE d >= " + lastId);
        lotto.execute("DELETE from table_lotto_mon WHERE d >= " + lastId);
        lotto.execute("DELETE from table_lotto_strike WHERE d >= " + lastId);
        lotto.execute("DELETE from table_lotto_wed WHERE d >= " + lastId);
        lotto.execute("DELETE from table_oz_lotto WHERE d >= " + lastId);
        lotto.execute("DELETE from table_powerball WHERE d >= " + lastId);
        lotto.execute("DELETE from table_set_for_life WHERE d >= " + lastId);
        lotto.execute("DELETE from table_super66 WHERE d >= " + lastId);
        lotto.execute("DELETE from table_weekday_windfall WHERE d >= " + lastId);

        lotto.execute("DELETE from table_prize_lotto_sat WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_lotto_mon WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_lotto_strike WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_lotto_wed WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_oz_lotto WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_powerball WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_set_for_life WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_super66 WHERE d >= " + lastId);
        lotto.execute("DELETE from table_prize_weekday_windfall WHERE d >= " + lastId);
    }

    /**
     * Installs a lottery helper into the shared singleton; the file is opened later through that
     * helper's getWritableDatabase.
     */
    public static void initLottoDatabase(Context context) {
        LottoDatabaseHelper openHelper =
                new LottoDatabaseHelper(
                        context,
                        new LottoSchema()
                );
        DatabaseHelper lotto = DatabaseHelper.INSTANCE_LOTTERY;
        lotto.setOpenHelper(openHelper);

    }

    /**
     * Installs the saved-numbers helper and, when asked, adds the ball8 column to table_mynumbers.
     * SQLite rejects adding a column that already exists, so the flag must be true only for a
     * database that lacks it. onCreate passes true only when upgrading from a saved version code
     * of 3 or below.
     */
    public static void initSavedNumsDatabase(Context context, boolean updateTableMyNumbers) {
        SavedNumsDatabaseHelper openHelper =
                new SavedNumsDatabaseHelper(
                        context,
                        new SavedNumsSchema()
                );
        DatabaseHelper savedNums = DatabaseHelper.INSTANCE_SAVED_NUMS;
        savedNums.setOpenHelper(openHelper);
        if (updateTableMyNumbers) {
            Logger.d("Adding ball 8 column");
            savedNums.execute("ALTER TABLE table_mynumbers ADD COLUMN ball8 INTEGER DEFAULT 0");

        } else Logger.d("Not Adding ball 8 column");
    }

    static class LottoDatabaseHelper extends BaseDatabaseHelper {

        private Context context;

        public LottoDatabaseHelper(Context context, DatabaseSchema schema) {
            super(context, schema);
            this.context = context;
        }

        //This copies the database from assets
        private void copyLottoDatabase(File outputFile) throws IOException {
            // Creates the databases directory, which may not exist yet on a fresh install, before
            // the file is written into it.
            new File(databaseDir).mkdirs();

            InputStream ins = context.getAssets().open("databases/lotto_db");

            OutputStream out = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = ins.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            ins.close();

        }

        public SQLiteDatabase openLottoDatabase() {
            File outputFile = context.getDatabasePath("lotto_db");
            // The asset is copied only when no file exists, so an existing copy keeps its changes
            // across opens.
            if (!outputFile.exists()) {
                try {
                    copyLottoDatabase(outputFile);
                } catch (IOException e) {
                    // A part-copied file would be taken as the database on the next open.
                    outputFile.delete();
                    throw new RuntimeException("Error creating source DATABASE", e);
                }
            }
            return SQLiteDatabase.openDatabase(outputFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }

        /**
         * Every call goes through openLottoDatabase and opens a new SQLiteDatabase on the copied
         * file.
         */
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return openLottoDatabase();
        }
    }

    static class SavedNumsDatabaseHelper extends BaseDatabaseHelper {

        private Context context;

        public SavedNumsDatabaseHelper(Context context, DatabaseSchema schema) {
            super(context, schema);
            this.context = context;
        }

        //This copies the database from assets
        private void copySavedNumsDatabase(File outputFile) throws IOException {
            new File(databaseDir).mkdirs();

            InputStream ins = context.getAssets().open("databases/saved_nums_db");

            OutputStream out = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = ins.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            ins.close();

        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            Logger.d("opening saved nums database from lottery application class");
            return openSavedNumsDatabase();
        }

        public SQLiteDatabase openSavedNumsDatabase() {
            File outputFile = context.getDatabasePath("saved_nums_db");
            if (!outputFile.exists()) {
                try {
                    copySavedNumsDatabase(outputFile);
                    Logger.d("copying saved nums db to device");
                } catch (IOException e) {
                    // Removes a part-written copy, as the lotto helper does.
                    outputFile.delete();
                    throw new RuntimeException("Error creating source DATABASE", e);
                }
            }
            return SQLiteDatabase.openDatabase(outputFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before the app's other code runs, as multidex requires on
        // older Android versions.
        MultiDex.install(this);
    }

    /**
     * Initialises the application: purchases, remote config and the databases
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything below can call getAppContext.
        appContext = getApplicationContext();
        databaseDir = this.getFilesDir().getPath();
        // For a files dir of /data/user/0/app/files, cutting at the last slash gives
        // /data/user/0/app, and /databases is then appended.
        databaseDir = databaseDir.substring(0, databaseDir.lastIndexOf("/"));
        databaseDir = databaseDir + "/databases";
        remoteConfig = FirebaseRemoteConfig.getInstance();
        String obsfucatedId = "$MLv1:" + Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Purchases.setLogLevel(LogLevel.DEBUG);
        // In observer mode the purchases SDK only observes and syncs purchases, leaving the app to
        // complete them.
        Purchases.configure(new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY").appUserID(obsfucatedId)
                    .observerMode(true)
                    .build());
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName()
                    , PackageManager.GET_META_DATA);
            // True only on the first launch after the installed version code rises above the saved
            // one; saving the new code below keeps this block from running again for that version.
            if (AppPrefs.getSavedVersionCode(this) < packageInfo.versionCode) {
                // A saved code of 3 gives true and a saved code of 4 gives false, so only the
                // older databases get the ball8 column.
                boolean updateTableMyNumbers = AppPrefs.getSavedVersionCode(this) <= 3;
                initLottoDatabase(appContext);
                initSavedNumsDatabase(appContext,updateTableMyNumbers);
                // Deleting after the helpers are installed makes the next open copy the lotto
                // asset shipped with this version.
                deleteLottoDatabase(appContext);

                AppPrefs.setFirstDraw(this, 2740);
                AppPrefs.setSavedVersionCode(this, packageInfo.versionCode);
                // Called both before and after the state rename; each call starts its own token
                // fetch and post.
                MyFirebaseInstanceIdService.updateSubscriptions();
                // A stored "New South Wales" is replaced by the value of the string resource.
                if (AppPrefs.getStateName(this).equals("New South Wales")) {
                    AppPrefs.setStateName(this, this.getString(R.string.nsw_wa_state));
                }
                MyFirebaseInstanceIdService.updateSubscriptions();
                LotterySetting lottoMonSetting =
                AppPrefs.getLotterySetting(this, LottoGame.LOTTO_MON);
                LotterySetting lottoWedSetting =
                        AppPrefs.getLotterySetting(this, LottoGame.LOTTO_WED);
                LotterySetting weekdayWindfall =
                        AppPrefs.getLotterySetting(this, LottoGame.WEEKDAY_WINDFALL);
                Logger.d("Mon notifications are on? " +lottoMonSetting.isEnabled());
                Logger.d("Wed notifications are on? " +lottoWedSetting.isEnabled());
                // Weekday Windfall notifications end up on exactly when Monday or Wednesday
                // notifications are on, and the result is saved in both cases.
                if (lottoMonSetting.isEnabled() || lottoWedSetting.isEnabled()){
                    weekdayWindfall.setEnabled(true);
                    AppPrefs.saveLotterySetting(this, weekdayWindfall);
                }
                else {
                    weekdayWindfall.setEnabled(false);
                    AppPrefs.saveLotterySetting(this, weekdayWindfall);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged, so the databases are still initialised below.
            Logger.e("Error reading versionCode");
            e.printStackTrace();
        }

        // Runs on every start and re-installs both helpers; the ball8 change is not repeated here.
        initLottoDatabase(this);
        initSavedNumsDatabase(this, false);
    }

    public static void clearActive() {
        active = false;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setInBackground(boolean inBackground) {
        LotteryApplication.inBackground = inBackground;
    }
}
