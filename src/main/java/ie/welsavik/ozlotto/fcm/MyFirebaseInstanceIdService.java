/*
 * Sends the device's Firebase messaging token and its per-lottery notification choices to a remote
 * subscriptions endpoint, and subscribes the device to a Firebase topic for its group.
 * updateSubscriptions first marks an update as pending and fetches the token asynchronously. When
 * the token arrives, it turns each lottery's stored settings into "0"/"1" flags and amount strings
 * and hands the form to SubscriptionTask. That task posts the form off the main thread through
 * postFormData and clears the pending mark only when the post returns HTTP 200. The app version
 * sent with each post is read once, when the class loads, so LotteryApplication's context must
 * already be set by then.
 */
package ie.welsavik.ozlotto.fcm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import logging.Logger;

import model.LotterySetting;
import app.lotto.update.LottoGame;
import model.Weekday;

import network.NetworkUtils;

import app.prefs.AppPrefs;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    /**
     * Shared source of the random jitter added to each task's starting retry delay.
     */
    private static final Random random = new Random();

    private static final String TAG = "FCMInstanceIDService";

    /**
     * Set once by the static initializer at class load and sent as the "ver" field of every
     * subscription post.
     */
    private static String appVersion = null;

    /**
     * Looks up this package's versionName through the application context. If the package manager
     * cannot find the package, it prints the stack trace and returns a fixed fallback name. It
     * throws if called before LotteryApplication has stored its context.
     */
    private static String getAppVersionName() {
        PackageManager manager = LotteryApplication.getAppContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    LotteryApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "1.8.8";
        }
        return info.versionName;
    }

    /**
     * Runs one subscription post on a background thread; the pending-update preference is cleared
     * only by a successful post.
     */
    private static class SubscriptionTask extends AsyncTask {

        private String url;
        private Map<String, String> params;
        String description;
        /**
         * Starting delay between 2000 and 2999 ms: nextInt(1000) yields 0 to 999, so a draw of 437
         * gives 2437 ms.
         */
        long retryDelayMs = random.nextInt(1000) + 2000;

        private SubscriptionTask(String url, Map<String, String> params, String description) {
            this.url = url;
            this.params = params;
            this.description = description;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Logger.d("Attempt #1 to " + description);
            try {
                // Throws IOException on a connection problem or on any status other than 200,
                // which skips the two lines below.
                postFormData(url, params);
                Logger.d("Subscription updated");
                // Resets the flag that updateSubscriptions set to true before posting; the flag
                // stays true when the post fails.
                AppPrefs.setUpdateNotification(LotteryApplication.getAppContext(), false);
                return true;
            }
            // e.g. HTTP error
            catch (IOException e) {
                Log.e(TAG, "Failed to " + description + " on attempt " + 1 + ":" + e);
                try {
                    Log.d(TAG, "Sleeping for " + retryDelayMs + " ms before retry");
                    // Blocks this background thread, not the UI thread, for the current delay.
                    Thread.sleep(retryDelayMs);
                }
                // abort retries if thread interrupted
                catch (InterruptedException ie) {
                    Log.d(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupted status that catching InterruptedException cleared,
                    // so the executor thread can still see it.
                    Thread.currentThread().interrupt();
                    return false;
                }

                // increase backoff exponentially
                retryDelayMs *= 2;
            }
            // Reached only after a failed post followed by a completed sleep.
            return false;

        }
    }

    /**
     * Posts data as a form-encoded body to url and returns normally on status 200. Any other
     * status, and I/O failures, surface as IOException, while a malformed URL becomes
     * IllegalArgumentException.
     */
    private static void postFormData(String url, Map<String, String> data)
            throws IOException {

        URL urlObject;
        // As network.HttpClient: the local server's port when it cannot use 443.
        String port = System.getProperty("results.https.port");
        if (port != null) {
            url = url.replaceFirst("^(https://[^/:]+)/", "$1:" + port + "/");
        }
        try {
            urlObject = new URL(url);
        } catch (MalformedURLException e) {
            // Rethrown unchecked, so it is not caught by SubscriptionTask's IOException handler.
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Entries with a null key or value are left out, and each kept pair is percent-encoded
            // as UTF-8, so a space becomes + and & becomes %26. HashMap iteration order means the
            // field order in the body is not fixed.
            if (param.getKey() != null && param.getValue() != null) {
                bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                if (iterator.hasNext()) {
                    bodyBuilder.append('&');
                }
            }
        }
        String body = bodyBuilder.toString();
        Logger.d("Posting '" + body + "' to " + urlObject);
        // The body is already URL-encoded ASCII, so its byte count is the length declared to the
        // connection below.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;

        try {
            Logger.d("> " + urlObject + "?" + body);
            conn = (HttpURLConnection) urlObject.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Declares the exact body length, so the request carries a Content-Length header
            // instead of being buffered or chunked.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            Logger.d(out.toString());
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            Logger.d("Post Status: " + status);
            // If response is not success
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
            Logger.d("Post was successful");
        } catch (NetworkOnMainThreadException nmte) {
            // Only logged; the method then returns without throwing.
            Logger.e(nmte.toString());
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection.
                conn.disconnect();
            }
        }
    }

    /**
     * Marks a subscription update as pending, makes sure the device has a topic group, then
     * fetches the FCM token asynchronously. The post and the topic subscription happen only in the
     * success callback, so this returns before either runs. With no network nothing is sent, and
     * the pending flag stays set.
     */
    public static void updateSubscriptions() {
        AppPrefs.setUpdateNotification(LotteryApplication.getAppContext(), true);
        // Group "0" is treated as unassigned, so a random group is stored before the topic name is
        // built.
        if (AppPrefs.getTopicGroup(LotteryApplication.getAppContext()).equals("0")) {
            AppPrefs.assignRandomTopicGroup(LotteryApplication.getAppContext());
        }
        // If the stored group is "7", the topic is "group7" and group_no is "7"; both are final so
        // the callbacks can use them.
        final String topic = "group" + AppPrefs.getTopicGroup(LotteryApplication.getAppContext());
        final String groupNo = AppPrefs.getTopicGroup(LotteryApplication.getAppContext());
        FirebaseMessaging.getInstance()
                .getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                Log.d("FCM Token", "Retrieved token: " + token);
                // Connectivity is checked when the token arrives, not when updateSubscriptions was
                // called.
                if (NetworkUtils.isNetworkAvailable(LotteryApplication.getAppContext())) {
                    Logger.d("updating subscriptions for (token = " + token + ")");
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("https")
                            .authority("api.notify-host.example")
                            .appendPath("australia")
                            .appendPath("fcm")
                            .appendPath("subscriptions.php");
                    builder.build();
                    // One LotterySetting is read per game; the on/off and amount values below come
                    // from separate preferences, not from these settings.
                    LotterySetting obvaTecSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.LOTTO_SAT);
                    LotterySetting lottoWedSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.LOTTO_WED);
                    LotterySetting powerballSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.POWERBALL);
                    LotterySetting ozLottoSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.OZ_LOTTO);
                    LotterySetting lottoMonSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.LOTTO_MON);
                    LotterySetting dorlaZoSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.SET_FOR_LIFE);
                    LotterySetting renveRaSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.LOTTO_STRIKE);
                    LotterySetting super66Setting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.SUPER66);
                    LotterySetting weekdayWindfallSetting =
                            AppPrefs.getLotterySetting(LotteryApplication.getAppContext(),
                                    LottoGame.WEEKDAY_WINDFALL);

                    Boolean obvaTecOn = AppPrefs.isObvaTecOn(LotteryApplication.getAppContext());
                    Boolean ozLottoOn = AppPrefs.isOzLottoOn(LotteryApplication.getAppContext());
                    Boolean powerballOn = AppPrefs.isPowerballOn(LotteryApplication.getAppContext());
                    String ozLottoAmount = String.valueOf(AppPrefs.getOzLottoAmount(LotteryApplication.getAppContext()));
                    String obvaTecAmount = String.valueOf(AppPrefs.getObvaTecAmount(LotteryApplication.getAppContext()));
                    String powerballAmount = String.valueOf(AppPrefs.getPowerballAmount(LotteryApplication.getAppContext()));
                    // A flag is "1" only when the lottery is enabled and its check day is on. A
                    // disabled lottery always sends "0". The unboxing throws
                    // NullPointerException if that day is absent from getDays().
                    String obvaTec;
                    if (obvaTecSetting.isEnabled()) {
                        obvaTec = booleanToFlag(obvaTecSetting.getDays().get(Weekday.SATURDAY));
                    } else obvaTec = "0";
                    String ozLotto;
                    if (ozLottoSetting.isEnabled()) {
                        ozLotto = booleanToFlag(ozLottoSetting.getDays().get(Weekday.TUESDAY));
                    } else ozLotto = "0";

                    String powerball;
                    if (powerballSetting.isEnabled()) {
                        powerball = booleanToFlag(powerballSetting.getDays().get(Weekday.THURSDAY));
                    } else powerball = "0";

                    String lottoWed;
                    if (lottoWedSetting.isEnabled()) {
                        lottoWed = booleanToFlag(lottoWedSetting.getDays().get(Weekday.WEDNESDAY));
                    } else lottoWed = "0";

                    String lottoMon;
                    if (lottoMonSetting.isEnabled()) {
                        lottoMon = booleanToFlag(lottoMonSetting.getDays().get(Weekday.MONDAY));
                    } else lottoMon = "0";

                    String dorlaZo;
                    // The set_for_life, lotto_strike and weekday_windfall flags read the MONDAY
                    // entry, like lotto_mon, while super66 reads SATURDAY, like lotto_sat.
                    if (dorlaZoSetting.isEnabled()) {
                        dorlaZo = booleanToFlag(dorlaZoSetting.getDays().get(Weekday.MONDAY));
                    } else dorlaZo = "0";

                    String renveRa;
                    if (renveRaSetting.isEnabled()) {
                        renveRa = booleanToFlag(renveRaSetting.getDays().get(Weekday.MONDAY));
                    } else renveRa = "0";

                    String weekdayWindfall;
                    if (weekdayWindfallSetting.isEnabled()) {
                        weekdayWindfall = booleanToFlag(weekdayWindfallSetting.getDays().get(Weekday.MONDAY));
                    } else weekdayWindfall = "0";

                    String super66;
                    if (super66Setting.isEnabled()) {
                        super66 = booleanToFlag(super66Setting.getDays().get(Weekday.SATURDAY));
                    } else super66 = "0";

                    // The jp_ fields come straight from the on/off preferences, regardless of the
                    // days maps: isOzLottoOn true sends jp_oz_lotto=1.
                    String jpObvaTec = (obvaTecOn) ? "1" : "0";
                    String jpOzLotto = (ozLottoOn) ? "1" : "0";
                    String jpPowerball = (powerballOn) ? "1" : "0";

                    // The builder joins the https scheme, the fixed host and three path segments
                    // into the target URL string.
                    String url = builder.toString();
                    // These keys are the field names the server receives; an entry whose value is
                    // null is dropped by postFormData.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    params.put("lotto_wed", lottoWed);
                    params.put("lotto_sat", obvaTec);
                    params.put("lotto_mon", lottoMon);
                    params.put("oz_lotto", ozLotto);
                    params.put("powerball", powerball);
                    params.put("set_for_life", dorlaZo);
                    params.put("lotto_strike", renveRa);
                    params.put("super66", super66);
                    params.put("weekday_windfall", weekdayWindfall);
                    params.put("jp_lotto_sat", jpObvaTec);
                    params.put("jp_oz_lotto", jpOzLotto);
                    params.put("jp_powerball", jpPowerball);
                    params.put("amt_lotto_sat", obvaTecAmount);
                    params.put("amt_oz_lotto", ozLottoAmount);
                    params.put("amt_powerball", powerballAmount);
                    params.put("ver", appVersion);
                    params.put("group_no", groupNo);
                    // Starts the post on AsyncTask's executor; the topic subscription below is
                    // requested at once, without waiting for the post.
                    new SubscriptionTask(url, params, "update subscriptions").execute();
                    FirebaseMessaging.getInstance()
                            .subscribeToTopic(topic)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // Only logs the outcome; a failed topic subscription is not
                                    // retried here.
                                    String msg = task.isSuccessful() ? "Subscribed" : "Subscribe failed";
                                    Logger.d(msg + " for topic " + topic);
                                    Log.v(TAG, msg);
                                }
                            });
                } else Logger.d("No connection - can't update subscriptions");
            }
        });

    }

    /**
     * Called when the FCM token is refreshed; re-sends the notification subscriptions.
     */
    @Override
    public void onNewToken(String token) {
        // The token argument is only logged; updateSubscriptions fetches the current token itself.
        Logger.d("Refreshed token: " + token);
        updateSubscriptions();
    }

    /**
     * Maps true to "1" and false to "0", the form used by the server's flag fields; a null Boolean
     * argument throws when unboxed.
     */
    public static String booleanToFlag(boolean value) {
        if (value) return "1";
        else return "0";
    }

    static {
        // Runs when the class is first used, so LotteryApplication.onCreate must have stored its
        // context before then, or getAppVersionName fails on a null context.
        appVersion = getAppVersionName();
    }
}
