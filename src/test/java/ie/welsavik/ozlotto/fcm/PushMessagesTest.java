/*
 * Robolectric tests for push handling. Each test builds an intent shaped like an FCM data message,
 * runs FCMListenerService on it, and reads the result back from the shadow NotificationManager by
 * notification id. setUp gives the install a random topic group, and every push carries that
 * group. Preferences written before a push decide whether it shows: game switches, jackpot
 * thresholds and message ids already seen. The last test runs the token service instead and waits
 * for the settings it posts to the ResultsServer.
 */
package ie.welsavik.ozlotto.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.fragments.SettingsScreenTest;
import app.lotto.update.LottoGame;
import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.activities.LoadingActivity;
import model.LotterySetting;
import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private Context context;
    private ShadowNotificationManager notifications;
    private String group;

    @After
    public void stopServer() {
        ResultsServer.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        AppPrefs.assignRandomTopicGroup(context);
        // Read back so push can stamp every message with this install's own group.
        group = AppPrefs.getTopicGroup(context);
    }

    /**
     * Extra fields are given in pairs of key then value, so an odd count throws when the last key
     * has no value to read.
     */
    private void push(String messageId, String type, String game, String... more) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("messageId", messageId).putExtra("type", type).putExtra("game", game)
                .putExtra("group", group).putExtra("title", "New " + game);
        for (int i = 0; i < more.length; i += 2) {
            intent.putExtra(more[i], more[i + 1]);
        }
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(FCMListenerService.class, intent).create().startCommand(0, 1);
    }

    private Notification shown(int id) {
        // Notifications are posted without a tag, so lookups use null plus the id.
        return notifications.getNotification(null, id);
    }

    @Test
    public void resultsForAFollowedGameShowAndEachTapOpensTheApp() throws Exception {
        push("m1", "results", "lotto_wed", "message", "Wednesday results are in");
        push("m2", "results", "weekday_windfall");

        Notification wed = shown(102);
        assertEquals("Wednesday results are in", wed.extras.getString(Notification.EXTRA_TEXT));
        Notification windfall = shown(108);
        assertNotNull(windfall);
        for (PendingIntent tap : new PendingIntent[]{wed.contentIntent, windfall.contentIntent}) {
            // getNextStartedActivity removes the activity it returns from the queue, so each pass
            // checks the activity started by that tap alone.
            tap.send();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aSwitchedOffGameShowsNothing() {
        LotterySetting powerball = AppPrefs.getLotterySetting(context, LottoGame.POWERBALL);
        powerball.setEnabled(false);
        // The disabled setting must be saved back, because the service reads it from preferences
        // and not from this object.
        AppPrefs.saveLotterySetting(context, powerball);

        push("m1", "results", "powerball");

        assertNull(shown(103));
    }

    @Test
    public void aJackpotShowsOnlyWhenOverTheThreshold() {
        AppPrefs.setPowerballOn(context, true);
        // With a threshold of 30,000,000, a 20,000,000 jackpot stays silent and a 40,000,000
        // jackpot is shown.
        AppPrefs.setPowerballAmount(context, 30000000);

        push("m1", "jackpot", "powerball", "jackpot", "20000000");
        assertNull(shown(201));

        push("m2", "jackpot", "powerball", "jackpot", "40000000", "message", "Powerball jackpots to $40 Million");
        assertEquals("Powerball jackpots to $40 Million", shown(201).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aRepeatedMessageIdIsDropped() {
        push("m7", "results", "lotto_sat");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        push("m7", "results", "lotto_sat");

        assertNull(shown(100));
    }

    @Test
    public void aNewTokenPostsTheSettings() throws Exception {
        ResultsServer.start();
        // Switched on before the token arrives so the posted settings include that game's jackpot
        // flag.
        AppPrefs.setObvaTecOn(context, true);

        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-42");
        Robolectric.buildService(MyFirebaseInstanceIdService.class, newToken).create().startCommand(0, 1);
        // Idling the main looper lets the post triggered by the new token run before the wait
        // begins.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits until the server has received these fields, including the new token, the group
        // assigned in setUp and the version.
        SettingsScreenTest.awaitSubscription("token", "token-42", "jp_lotto_sat", "1", "lotto_sat", "1",
                "group_no", group, "ver", "1.8.8");
    }
}
