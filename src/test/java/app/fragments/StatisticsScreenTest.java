/*
 * Robolectric tests of the statistics screen over the draws and figures a real sync brings from
 * the local results server, which is started once for the class. update() runs
 * DatabaseUpdateTask.sync inside an AsyncTask under the counting executor of ResultsScreenTest and
 * waits with its idle(). Tabs are read from the pager's page fragments. The tests check the number
 * of rows and the three orderings for each game, the Last Seen text against the server data, the
 * chosen game across a rotation, a task finishing after the screen has closed, and the fallback
 * for a game with no figures.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.lotto.BallFrequency;
import app.sync.DatabaseUpdateTask;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ResultsServer.start();
    }

    static void idle() {
        ResultsScreenTest.idle();
    }

    /** The list of the tab's page, read after the pager has shown it. */
    static ListView tab(MainFragmentActivity activity, ViewPager pager, int position) {
        // Selecting the page and idling attaches its fragment, so the lookup below finds a
        // fragment with a view.
        pager.setCurrentItem(position);
        idle();
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page.getView().findViewById(R.id.listView);
    }

    /** What Last Seen should say: how many of Saturday's draws back the number last came, 1 the newest. */
    static String lastSeen(JSONArray draws, int number) throws Exception {
        // Scans from the newest draw back and counts bonus balls too. A number in the last draw
        // gives 1 draw ago, in the one before 2 draws ago, and a number never drawn gives N/A.
        for (int d = draws.length() - 1; d >= 0; d--) {
            for (String ball : new String[]{"ball1", "ball2", "ball3", "ball4", "ball5", "ball6", "bonus1", "bonus2"}) {
                if (draws.getJSONObject(d).getInt(ball) == number) {
                    return (draws.length() - d) + (d == draws.length() - 1 ? " draw ago" : " draws ago");
                }
            }
        }
        return "N/A";
    }

    /** The update, as the start-up runs it off the main thread: the server's draws and statistics. */
    static void update() {
        // Installs the counting executor so idle() waits for this task.
        ResultsScreenTest.countTasks();
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                new DatabaseUpdateTask(RuntimeEnvironment.getApplication()).sync(RuntimeEnvironment.getApplication());
                return null;
            }
        }.execute();
        idle();
    }

    /** Brings the statistics as the start-up's update does, then opens Statistics on the shared game index. */
    static MainFragmentActivity openStatistics(int sharedIndex) {
        update();
        AppActivity.setChosenGame(sharedIndex);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        activity.openStatistics(null);
        idle();
        return activity;
    }

    @Test
    public void eachGameShowsItsThreeTabsInTheirOrders() throws Exception {
        MainFragmentActivity activity = openStatistics(0);

        String[] labels = {"Saturday Lotto", "Weekday Windfall", "Oz Lotto", "Powerball", "Set for Life"};
        // Rows per game; Powerball lists its 35 main numbers followed by 20 Powerball numbers, 55
        // in all.
        int[] numbers = {45, 45, 47, 35 + 20, 44};
        for (int game = 0; game < 5; game++) {
            activity.findViewById(R.id.dropdownText).performClick();
            // Checks the chooser's label at this index before choosing it.
            assertEquals(labels[game], ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(game));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(game);
            idle();
            ViewPager pager = activity.findViewById(R.id.pager);

            ListView byNumber = tab(activity, pager, 0);
            // The By Number tab lists one row per number of the game.
            assertEquals(labels[game], numbers[game], byNumber.getAdapter().getCount());
            TextView updated = ((android.view.View) byNumber.getParent()).findViewById(R.id.last_update_view);
            assertTrue(updated.getText().toString().startsWith("Last updated: "));
            for (int i = 1; i < byNumber.getAdapter().getCount(); i++) {
                BallFrequency a = (BallFrequency) byNumber.getAdapter().getItem(i - 1);
                BallFrequency b = (BallFrequency) byNumber.getAdapter().getItem(i);
                // Powerball's bonus balls follow its main numbers, each part in order.
                assertTrue(labels[game], a.getNumber() < b.getNumber() || (game == 3 && i == 35));
            }
            if (game == 0) {
                // Saturday Lotto's Last Seen counts the draws the server holds.
                JSONArray draws = ResultsScreenTest.serverData()
                        .getJSONObject("games").getJSONObject("lotto_sat").getJSONArray("draws");
                for (int i = 0; i < byNumber.getAdapter().getCount(); i++) {
                    // A fresh row is built with no convertView, so its text comes from this item
                    // only.
                    TextView seen = byNumber.getAdapter().getView(i, null, byNumber).findViewById(R.id.last_seen);
                    int number = ((BallFrequency) byNumber.getAdapter().getItem(i)).getNumber();
                    assertEquals(lastSeen(draws, number), seen.getText().toString());
                }
            }

            ListView byFrequency = tab(activity, pager, 1);
            for (int i = 1; i < byFrequency.getAdapter().getCount(); i++) {
                BallFrequency a = (BallFrequency) byFrequency.getAdapter().getItem(i - 1);
                BallFrequency b = (BallFrequency) byFrequency.getAdapter().getItem(i);
                // By Frequency is non-increasing in frequency, apart from the Powerball boundary.
                assertTrue(labels[game], a.getFrequency() >= b.getFrequency() || (game == 3 && i == 35));
            }

            ListView overdue = tab(activity, pager, 2);
            for (int i = 1; i < overdue.getAdapter().getCount(); i++) {
                BallFrequency a = (BallFrequency) overdue.getAdapter().getItem(i - 1);
                BallFrequency b = (BallFrequency) overdue.getAdapter().getItem(i);
                // Overdue is non-decreasing in last draw id, apart from the Powerball boundary.
                assertTrue(labels[game], a.getLastDrawId() <= b.getLastDrawId() || (game == 3 && i == 35));
            }
        }
    }

    @Test
    public void theGameChosenInTheDialogOutlivesARotation() {
        update();
        AppActivity.setChosenGame(0);
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        controller.get().openStatistics(null);
        idle();
        controller.get().findViewById(R.id.dropdownText).performClick();
        // Item 2 is Oz Lotto.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();

        controller.recreate();
        idle();
        // The static game name still holds the choice after the activity is recreated.
        assertEquals("oz_lotto", app.lotto.LottoConstants.LOTTO_NAME);
    }

    @Test
    public void leavingBeforeTheGamesListIsBuiltIsNoCrash() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        List<Runnable> held = new ArrayList<>();
        // Holds back every AsyncTask, so the games list is still unbuilt when the screen is left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        activity.openStatistics(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaves the screen synchronously before any held task has run.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The screen's exit animation ends: the fragment is gone from its activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The held tasks finish only now, after the fragment is gone. They must not crash, and the
        // latest dialog must not be showing.
        for (Runnable task : held) task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGameWithoutFiguresChosenElsewhereOpensSaturdayLotto() {
        // Monday Lotto, as My Numbers numbers it.
        MainFragmentActivity activity = openStatistics(6);

        ListView byNumber = tab(activity, activity.findViewById(R.id.pager), 0);
        // The Saturday Lotto figures are shown: 45 numbers under the lotto_sat name.
        assertEquals(45, byNumber.getAdapter().getCount());
        assertEquals("lotto_sat", app.lotto.LottoConstants.LOTTO_NAME);
    }
}
