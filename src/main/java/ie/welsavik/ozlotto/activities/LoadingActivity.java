/*
 * Startup screen that loads data, checks the purchase status and decides which screen comes next.
 * onCreate connects billing, where finding the pro product marks the app pro and an empty purchase
 * list marks it free. It also runs DataLoader.load in the background. On a first run the state
 * dialog is shown, and choosing or cancelling a state starts the database update; later runs start
 * the update straight away. The update task drives the progress bar and text. When it ends, the
 * last-updated time is saved and the next screen opens; a 70 second timeout opens it anyway.
 */
package ie.welsavik.ozlotto.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.Date;
import java.util.List;

import app.prefs.AppInfo;
import app.prefs.AppPrefs;

import app.sync.DatabaseUpdateTask;

import app.menu.DataLoader;

import logging.Logger;
import format.OrdinalSuffix;

public class LoadingActivity extends AppActivity implements DialogInterface.OnCancelListener {
    private final boolean timedOut = false;
    private DatabaseUpdateTask loadTask;
    private final Handler timeoutHandler = new Handler();
    /**
     * If the update is still running when the timeout fires, it is cancelled and the app moves on.
     * After a normal finish, isFinishing is true, so this does nothing.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only act if the load task exists and the activity is still alive
            if (loadTask != null && !isFinishing()) {
                Toast.makeText(LoadingActivity.this, "Could not connect!", Toast.LENGTH_LONG).show();
                loadTask.cancel(false);
                openNextScreen();
                finish();
            }
        }
    };
    AsyncTask<Void, Void, Boolean> startupTask;
    AsyncTask<Void, Void, Void> secondaryTask;
    Context context = this;
    private FirebaseAnalytics analytics;
    private PackageInfo packageInfo;
    private BillingClient billingClient;
    int lastProgress = -1;
    /**
     * Counts billing disconnects across the activity's life and is never reset, which caps the
     * retries in connectBilling.
     */
    int connectionTries = 0;
    private AlertDialog stateDialog;

    /**
     * A response code of 0 is OK. Any purchase that holds the pro product marks the app pro. An
     * empty list marks it free. A non-empty list without that product, or a failed query, leaves
     * the stored setting as it was.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Logger.debug("Listing all purchase order IDs:");
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Purchase pur = list.get(i);
                        Logger.debug(pur.getOrderId());
                        List<String> s = pur.getProducts();
                        for (String skus : s) {
                            Logger.debug("Product: " + skus);
                            if (skus.equals("oz_pro_purchase_4.99")) {
                                setProVersion();
                            }
                        }
                    }
                    if (list.size() == 0) {
                        Logger.debug("No purchases found");
                        setFreeVersion();
                    }
                } else {
                    Logger.debug("Problem checking purchases");
                }
            }
        });
    }

    /**
     * Only builds the dialog and stores it in stateDialog; callers show it. Item 0 is checked from
     * the start, so OK always reads a valid position. The chosen state name is saved before the
     * update starts, because updateProgressText and other screens read it.
     */
    private void showStateDialog() {
        final String[] stateNames = new String[]{getString(R.string.lottery_nsw),
                getString(R.string.lottery_qld),
                getString(R.string.lottery_vic),
                getString(R.string.lottery_sa),
                getString(R.string.lottery_wa),
                getString(R.string.lottery_nt_sport),
                getString(R.string.lottery_nt_gg)};


        ContextThemeWrapper dialogTheme = new ContextThemeWrapper(this, R.style.AlertDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogTheme);
        builder.setTitle(R.string.title_state_int);
        builder.setSingleChoiceItems(stateNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                .setPositiveButton(R.string.dia_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        ListView lv = alertDialog.getListView();
                        int pos = lv.getCheckedItemPosition();
                        String game = stateNames[pos];
                        AppPrefs.setStateName(LotteryApplication.getAppContext(), game);
                        startDataLoad();
                    }
                });

        // Cancelling cannot be done by the user here, but any cancel still reaches onCancel, which
        // starts the update too.
        builder.setCancelable(false);
        builder.setOnCancelListener(this);
        stateDialog = builder.create();
    }

    /**
     * Used when the startup load fails on a later run: after 100 ms the next screen opens and this
     * one closes.
     */
    private void finishAfterDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                openNextScreen();
                finish();
            }
        }, 100);
    }

    private void createNotificationChannel() {
        // Notification channels only exist on API 26+
        String CHANNEL_ID = getString(R.string.webinar_notification_channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.webinar_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Used as the purchases-updated listener of the billing client; it only logs whether the
     * result was OK with a purchase list.
     */
    private static void logBillingResult(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Logger.debug("billing client ok");
        } else {
            Logger.debug("billing client not ok");
        }
    }

    /**
     * Each progress value, or 0 if none is given, updates both the bar and the text. On completion
     * it waits 800 ms, records the update time, opens the next screen and finishes. The 70000 ms
     * timeout starts only after the task begins.
     */
    private void startDataLoad() {
        loadTask = new DatabaseUpdateTask(this) {

            @Override
            protected void onPostExecute(Void param) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        saveLastUpdatedTime();
                        openNextScreen();
                        finish();
                    }
                }, 800);
            }

            @Override
            protected void onProgressUpdate(Integer... parameter) {

                int progress = 0;
                if (parameter.length > 0) {
                    progress = parameter[0];
                }
                updateProgressBar(progress);
                updateProgressText(progress);

            }
        };
        loadTask.execute();
        timeoutHandler.postDelayed(timeoutRunnable, 70000L);
    }

    /**
     * Fetches and activates remote config, with the listener tied to the given activity.
     */
    public static void initRemoteConfig(Activity activity) {
        LotteryApplication.remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {

                    boolean upd = task.getResult().booleanValue();

                }
            }
        });

    }

    /**
     * Reloads the package info, with its metadata, into the packageInfo field; a lookup failure is
     * only logged.
     */
    private void readPackageInfo(String edition) {
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e.getMessage());
        }

    }

    /**
     * Stores the current time in milliseconds under lastUpdatedTime in the private pref file.
     */
    private void saveLastUpdatedTime() {

        Date today = new Date(System.currentTimeMillis());
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("lastUpdatedTime", today.getTime()).apply();
        Logger.debug("setting last updated time to " + today.getTime());

    }

    /**
     * Records the free status both in preferences and in AppInfo, so later reads from either one
     * agree.
     */
    private void setFreeVersion() {
        readPackageInfo("FREE");
        AppPrefs.setProVersion(LotteryApplication.getAppContext(), false);
        AppInfo.markFree();
        Logger.debug("is NOT PRO version");
    }

    private void setProVersion() {
        readPackageInfo("PRO");
        AppPrefs.setProVersion(LotteryApplication.getAppContext(), true);
        AppInfo.markPro();
        Logger.debug("is PRO version");
    }

    /**
     * A first run, where times used is 0, goes to the intro. A screen opened with fromResults or
     * fromUpgrade just finishes, returning to whatever started it. Any other run opens the main
     * screen.
     */
    private void openNextScreen() {

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("Error reading versionCode");
            e.printStackTrace();
        }

        AppPrefs.getWhatsNewVersion(this);
        if (AppPrefs.getTimesUsed(LotteryApplication.getAppContext()) == 0) {
            Intent nextScreen = new Intent(this, IntroActivity.class);

            startActivity(nextScreen);

        } else {
            Intent i = getIntent();
            boolean resultsReturn = i.getBooleanExtra("fromResults", false);
            boolean fromUpgrade = i.getBooleanExtra("fromUpgrade", false);
            if (resultsReturn || fromUpgrade) {
                finish();
            } else {
                Intent mainIntent = new Intent(this, MainFragmentActivity.class);
                startActivity(mainIntent);
            }
        }

    }

    private void updateProgressBar(int i) {
        ProgressBar pb = findViewById(R.id.loading_pb);
        pb.setProgress(i);
    }

    /**
     * Only the progress values 10, 25, 40, 52, 67, 80 and 90 have their own messages, some of them
     * chosen by the saved state; any other value shows the loading_0 text. For example, progress
     * 10 with the VIC state shows loading_1_vic, and 80 with any state but NSW shows
     * loading_before_2_1.
     */
    private void updateProgressText(int i) {
        String nextText = getString(R.string.loading_0);
        String prov = AppPrefs.getStateName(LotteryApplication.getAppContext());
        switch (i) {
            case 10:
                if (prov.equals(getString(R.string.lottery_vic))) {
                    nextText = getString(R.string.loading_1_vic);
                } else if (prov.equals(getString(R.string.lottery_nt_sport)) || prov.equals(getString(R.string.lottery_wa)) || prov.equals(getString(R.string.lottery_qld))) {
                    nextText = getString(R.string.loading_before_5_0);
                } else if (prov.equals(getString(R.string.lottery_sa))) {
                    nextText = getString(R.string.loading_1_sa);
                } else {
                    nextText = getString(R.string.loading_1);
                }
                break;
            case 25:
                if (prov.equals(getString(R.string.lottery_nt_gg))) {
                    nextText = getString(R.string.loading_try_next_draw);
                } else {
                    nextText = getString(R.string.loading_before_3_0);
                }
                break;
            case 40:
                nextText = getString(R.string.loading_2);
                break;
            case 52:
                nextText = getString(R.string.loading_3b);
                break;
            case 67:
                nextText = getString(R.string.loading_4b);
                break;
            case 80:
                if (prov.equals(getString(R.string.lottery_nsw))) {
                    nextText = getString(R.string.loading_before_2_0);
                } else {
                    nextText = getString(R.string.loading_before_2_1);
                }
                break;
            case 90:
                nextText = getString(R.string.loading_6);
                break;
            default:
                break;
        }

        TextView loadingText = findViewById(R.id.loading_textview);
        OrdinalSuffix.setText(loadingText, nextText);


    }

    /**
     * On a disconnect the connection is retried while connectionTries is at most 3. Disconnects 1,
     * 2 and 3 each reconnect, and the fourth stops, giving at most four connection attempts. A
     * successful setup, code 0, goes on to the purchase query.
     */
    void connectBilling() {
        Logger.debug("establishing connection");
        BillingClientStateListener listener = new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                connectionTries++;
                if (connectionTries <= 3) {
                    connectBilling();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {

                    queryPurchases();
                } else {
                    Logger.debug("connection couldn't be established, can't check pro status");
                }
            }

        };
        billingClient.startConnection(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        // Sets the analytics session timeout to 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
        analytics.setSessionTimeoutDuration(60 * 60 * 1000);
        setContentView(R.layout.layout_loading);
        Configuration config = getResources().getConfiguration();
        int densityDpi = config.densityDpi;        // DPI (e.g., 160, 240)
        int screenHeightDp = config.screenHeightDp; // Height in dp
        int smallestScreenWidthDp = config.smallestScreenWidthDp; // Smallest width dp

        Log.d("DeviceConfig", "Density: " + densityDpi + "dpi, " +
                "Smallest width: " + smallestScreenWidthDp + "dp, " +
                "height: " + screenHeightDp + "dp");
        Window window = getWindow();
        // The notification channel is created only on the first launch, and the flag is cleared
        // first so it is not created again.
        if (AppPrefs.isFirstLaunch(this)) {
            AppPrefs.setFirstLaunch(this, false);
            createNotificationChannel();
        }
        // The translucent flag is removed and bar backgrounds are enabled so that
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The client must be built before connectBilling, which starts the connection on it.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((result, purchases) -> logBillingResult(result, purchases))
                .build();
        connectBilling();

        startupTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... p) {

                // This runs off the main thread; the dialog and toasts are only touched in
                // onPostExecute. The 70 second timeout starts with the database update.
                boolean success = DataLoader.load();
                if (success) {
                    initRemoteConfig(LoadingActivity.this);
                    AppPrefs.isProVersion(LotteryApplication.getAppContext());
                }
                return Boolean.valueOf(success);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Four outcomes: on success, a first run shows the state dialog and a later run
                // starts the update. On failure, both show the internet toast; a first run still
                // shows the state dialog, and a later run moves on after 100 ms without updating.
                if (result) {
                    if (AppPrefs.getTimesUsed(LoadingActivity.this) == 0) {
                        showStateDialog();
                        if (!stateDialog.isShowing()) {
                            stateDialog.show();
                        }
                    } else {
                        startDataLoad();

                    }
                } else {

                    if (AppPrefs.getTimesUsed(LoadingActivity.this) == 0) {
                        Toast.makeText(LoadingActivity.this, R.string.dialog_internet, Toast.LENGTH_LONG).show();
                        showStateDialog();
                        if (!stateDialog.isShowing()) {
                            stateDialog.show();
                        }
                    } else {
                        Toast.makeText(LoadingActivity.this, R.string.dialog_internet, Toast.LENGTH_LONG).show();

                        finishAfterDelay();

                    }
                }

            }
        }.execute();

    }

    @Override
    protected void onDestroy() {
        // A screen that is gone opens no next screen and shows no dialog: the startup task, the
        // database update and its timeout stop with it.
        if (startupTask != null) {
            startupTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (secondaryTask != null) {
            secondaryTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        startDataLoad();
    }
}
