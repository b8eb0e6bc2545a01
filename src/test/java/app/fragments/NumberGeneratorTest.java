/*
 * Robolectric tests of the number generator screen. Each test sets a game variant, builds
 * MainFragmentActivity and commits a NumberGeneratorFragment into its container. It then reads
 * back the shown balls from views looked up by resource name, and answers list and alert dialogs
 * through ShadowAlertDialog and the helpers shared with MyNumbersTest. The checks cover the stored
 * line count, each game's ball count and range, a regenerate gesture, saving with the pairing
 * question, the free save limit, and the game title for a state setting.
 */
package app.fragments;

import static app.fragments.MyNumbersTest.answer;
import static app.fragments.MyNumbersTest.ctx;
import static app.fragments.MyNumbersTest.idle;
import static app.fragments.MyNumbersTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class NumberGeneratorTest {

    @Before
    public void setUp() {
        // Runs every AsyncTask inline on the calling thread when it is executed, so its result is
        // in place by the time generator() or pick() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Fills the activity's static analytics field from the test context before any test builds
        // an activity.
        MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx());
    }

    /**
     * Opens the generator for one variant. The chosen game is set before the activity is built,
     * commitNow attaches the fragment synchronously, and idle() then drains what the fragment
     * posted.
     */
    static MainFragmentActivity generator(int variant) {
        AppActivity.setChosenGame(variant);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, new NumberGeneratorFragment()).commitNow();
        idle();
        return activity;
    }

    /** The shown numbers of each shown line. */
    static List<List<Integer>> lines(MainFragmentActivity activity) {
        // Collects the numbers of every visible line in order, up to five layouts of up to ten
        // balls. With one six-ball line shown it returns one list of six integers.
        List<List<Integer>> lines = new ArrayList<>();
        for (int line = 1; line <= 5; line++) {
            View layout = activity.findViewById(id("line" + line + "Layout"));
            // Hidden lines are skipped, so the size of the result is the number of lines on screen
            // rather than five.
            if (layout.getVisibility() != View.VISIBLE) continue;
            List<Integer> numbers = new ArrayList<>();
            for (int ball = 1; ball <= 10; ball++) {
                TextView view = activity.findViewById(id("line" + line + "Ball" + ball));
                // Only visible balls count. Their text must parse as an integer, or parseInt
                // throws NumberFormatException.
                if (view.getVisibility() == View.VISIBLE) numbers.add(Integer.parseInt(view.getText().toString()));
            }
            lines.add(numbers);
        }
        return lines;
    }

    static int id(String name) {
        // Resolves an id by its resource name. An unknown name gives 0, so findViewById returns
        // null and lines() fails with a NullPointerException.
        return ctx().getResources().getIdentifier(name, "id", ctx().getPackageName());
    }

    /**
     * Taps a view that opens a list dialog, then taps the item at the given index in the newest
     * alert dialog and drains the main looper.
     */
    static void pick(MainFragmentActivity activity, int viewId, int item) {
        activity.findViewById(viewId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void eachGameGeneratesLinesInRangeAndTheLineCountHolds() {
        MainFragmentActivity activity = generator(0);
        assertEquals(1, lines(activity).size());
        // Item 4 of the settings list is the five-line choice, as the stored count of 5 confirms.
        pick(activity, R.id.settingsButton, 4);
        assertEquals(5, AppPrefs.getGeneratorLines(ctx()));
        // variant: main numbers, highest number, Powerball; variant 5 outside NSW is Super 66
        int[][] games = {{0, 6, 45, 0}, {1, 6, 45, 0}, {2, 7, 47, 0}, {3, 7, 35, 1}, {4, 7, 44, 0}, {5, 6, 9, 0}};
        // Each row is {variant, main count, highest number, Powerball flag}. For {3, 7, 35, 1} a
        // line must have 8 balls: seven rising within 1..35 and, at index 7, a Powerball within
        // 1..20.
        for (int[] game : games) {
            pick(activity, R.id.pickerLayout, game[0]);
            List<List<Integer>> lines = lines(activity);
            assertEquals(5, lines.size());
            for (List<Integer> line : lines) {
                assertEquals(line.toString(), game[1] + game[3], line.size());
                for (int i = 0; i < game[1]; i++) {
                    // Variant 5 numbers may be 0 and are not checked for rising order; every other
                    // variant starts at 1.
                    assertTrue(line.toString(), line.get(i) >= (game[0] == 5 ? 0 : 1) && line.get(i) <= game[2]);
                    if (i > 0 && game[0] != 5) assertTrue(line.toString(), line.get(i) > line.get(i - 1));
                }
                if (game[3] == 1) assertTrue(line.toString(), line.get(7) >= 1 && line.get(7) <= 20);
            }
        }
        List<List<Integer>> before = lines(activity);
        activity.findViewById(R.id.navigateLeft).performClick();
        // Advances the main looper clock three seconds so delayed work started by navigateLeft can
        // run before the lines are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, lines(activity));
        // A new activity for variant 2 still shows five lines, so the stored line count outlives
        // the activity.
        assertEquals(5, lines(generator(2)).size());
    }

    @Test
    public void savedLinesAppearUnderMyNumbersWithThePairing() {
        // Two lines are stored before the screen is built, so variant 6 shows two lines to save.
        AppPrefs.saveGeneratorLines(ctx(), 2);
        MainFragmentActivity activity = generator(6);
        List<List<Integer>> shown = lines(activity);
        activity.findViewById(R.id.navigateRight).performClick();
        assertEquals("Do you want to save these lines for Wednesday Lotto too?", answer(DialogInterface.BUTTON_POSITIVE));
        // Both dialogs after navigateRight are answered with the positive button. The first is the
        // pairing question and the second is the one that follows it.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MyNumbersFragment);
        // The two saved lines are listed in My Numbers, and saved(1) and saved(2) each hold both
        // lines.
        assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.ListView01)).getAdapter().getCount());
        assertEquals(2, saved(1).size());
        assertEquals(2, saved(2).size());
        // The first ball of the first shown line is the first ball of the first row stored under
        // saved(2).
        assertEquals((int) shown.get(0).get(0), saved(2).get(0).getBall1());
    }

    @Test
    public void theFreeLimitStopsASaveAndLeavesNoPairedRow() {
        // Five lines against a free limit of three per game: answering yes to the pairing question
        // and no to the upgrade prompt must store nothing in either game.
        AppPrefs.saveGeneratorLines(ctx(), 5);
        MainFragmentActivity activity = generator(7);
        activity.findViewById(R.id.navigateRight).performClick();
        assertEquals("Do you want to save these lines for Monday Lotto too?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please Upgrade to PRO to save more than 3 lines per game", answer(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, saved(2).size() + saved(1).size());

        // Settings item 0 and picker item 0 are chosen. Saving then with the pairing question
        // declined stores exactly one row under saved(0) and no paired row.
        pick(activity, R.id.settingsButton, 0);
        pick(activity, R.id.pickerLayout, 0);
        activity.findViewById(R.id.navigateRight).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, saved(0).size());
        assertEquals(0, saved(1).size() + saved(2).size());
    }

    @Test
    public void aTasmanianUserGetsTattslottoAsAVictorianDoes() {
        // The state is stored before generator() builds the activity, so variant 0 is titled from
        // it.
        AppPrefs.setStateName(ctx(), "TAS");
        MainFragmentActivity activity = generator(0);
        assertEquals("Tattslotto Numbers", ((TextView) activity.findViewById(R.id.gameTitle)).getText().toString());
    }
}
