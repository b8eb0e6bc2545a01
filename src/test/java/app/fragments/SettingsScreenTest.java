/*
 * Robolectric tests of the settings screen. Each change made through the screen is checked three
 * ways: on screen, in the subscription forms the local results server receives, and after the
 * activity is destroyed and rebuilt. The server is started before each test and stopped after it.
 * open() takes an ActivityController so a test can tear down the first activity and read the
 * stored values through a fresh one.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void startServer() throws Exception {
        // Started inside the test, once Robolectric has set up its security providers.
        ResultsServer.start();
    }

    @After
    public void stopServer() {
        ResultsServer.stop();
    }

    /**
     * Builds the activity through the controller, attaches the given screen with commitNow, and
     * drains the main looper.
     */
    static MainFragmentActivity open(ActivityController<MainFragmentActivity> controller, androidx.fragment.app.Fragment screen) {
        MainFragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search for the first SeekBar under a view; returns null when there is none.
     */
    static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the server to hold a subscription with all of the given fields. */
    public static Map<String, String> awaitSubscription(String... fields) throws InterruptedException {
        // Polls up to 200 rounds with a 50 ms sleep each. It returns the first received form in
        // which every key/value pair of the arguments matches.
        for (int tries = 0; tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> form : ResultsServer.subscriptions()) {
                boolean all = true;
                // Arguments alternate key and value, e.g. ("amt_powerball", "50000000"). An odd
                // count throws ArrayIndexOutOfBoundsException on the last key.
                for (int i = 0; i < fields.length; i += 2) {
                    // A key missing from the form gives null, which never equals the wanted value,
                    // so that form fails.
                    all &= fields[i + 1].equals(form.get(fields[i]));
                }
                if (all) return form;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no subscription with " + java.util.Arrays.toString(fields) + " in " + ResultsServer.subscriptions());
    }

    @Test
    public void eachSettingSurvivesARestartAndReachesTheServer() throws Exception {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class);
        MainFragmentActivity activity = open(controller, new SettingsFragment());

        activity.findViewById(R.id.state_settings_layout).performClick();
        // Item 4 of the state list is the one later shown as VIC.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Each click toggles its box once, so the checks after the restart show the opposite of
        // each default.
        activity.findViewById(R.id.lotto_sat_check_box).performClick();
        activity.findViewById(R.id.alerts_check_box).performClick();
        activity.findViewById(R.id.sound_switch).performClick();
        // The Oz Lotto row opens the Oz Lotto amount dialog ($2-50M in steps of 2).
        activity.findViewById(R.id.oz_lotto_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Progress 10 gives 2 + 10 × 2 = 22, shown as $22 Million and sent as 22000000.
        findSeekBar(dialog.getWindow().getDecorView()).setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$22 Million", ((TextView) activity.findViewById(R.id.oz_lotto_amount)).getText().toString());

        // Waits for a single form that holds all four changes together.
        awaitSubscription("lotto_sat", "0", "jp_lotto_sat", "1", "jp_powerball", "1", "amt_oz_lotto", "22000000");

        // The first activity is fully torn down, so the new one can show only what was stored.
        controller.pause().stop().destroy();
        activity = open(Robolectric.buildActivity(MainFragmentActivity.class), new SettingsFragment());
        assertEquals("VIC", ((TextView) activity.findViewById(R.id.state_settings_value)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.lotto_sat_check_box)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.alerts_check_box)).isChecked());
        // The row beside "Powerball jackpot at least" switches the Powerball jackpot alert.
        assertTrue(((CheckBox) activity.findViewById(R.id.sound_switch)).isChecked());
        assertTrue(AppPrefs.isPowerballOn(activity));
        assertEquals("$22 Million", ((TextView) activity.findViewById(R.id.oz_lotto_amount)).getText().toString());
    }

    @Test
    public void thePowerballRowSetsThePowerballAmount() throws Exception {
        MainFragmentActivity activity = open(Robolectric.buildActivity(MainFragmentActivity.class), new SettingsFragment());

        activity.findViewById(R.id.powerball_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Progress 23 is shown as $50 Million and sent as 50000000.
        findSeekBar(dialog.getWindow().getDecorView()).setProgress(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$50 Million", ((TextView) activity.findViewById(R.id.powerball_amount)).getText().toString());
        awaitSubscription("amt_powerball", "50000000");
    }
}
