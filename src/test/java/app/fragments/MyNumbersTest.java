/*
 * Robolectric tests of saving lines on the Add Line boards and then listing, deleting and limiting
 * them in My Numbers. Menu indexes and the game codes lines are saved under differ, as the table
 * in the first test shows, so each check reads the repository by code. Background tasks run inline
 * and idle() drains the main looper, so a click's database work and its posted results are done
 * before the next assertion. Helpers find check boxes and buttons by walking view trees and answer
 * the newest dialog.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.menu.GameMode;
import app.prefs.AppPrefs;
import database.CursorCallback;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AddLineActivity;
import ie.welsavik.ozlotto.activities.AddLineActivityType2;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.activities.UpgradeActivity;
import lottery.LotteryDraw;
import lottery.LotteryRepository;

@RunWith(RobolectricTestRunner.class)
public class MyNumbersTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        // The executor override makes AsyncTask work run at once on the calling thread instead of
        // waiting to be scheduled. The parts posted to the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The static analytics field is filled before any activity is built.
        MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects a game's saved lines in repository order. The list is returned as soon as
     * getDrawsForGame returns, so the tests rely on its rows having been delivered by then.
     */
    static List<LotteryDraw> saved(int game) {
        final List<LotteryDraw> rows = new ArrayList<>();
        new LotteryRepository().getDrawsForGame(new CursorCallback<Cursor>() {
            @Override public void onRow(Cursor c) {
                LotteryDraw d = new LotteryDraw();
                d.populateFromCursor(c);
                rows.add(d);
            }
            @Override public void onComplete() { }
        }, game);
        return rows;
    }

    /**
     * Returns all eight ball slots. Unused ones read 0, which is why six-number lines end in 0, 0.
     */
    static int[] balls(LotteryDraw d) {
        return new int[]{d.getBall1(), d.getBall2(), d.getBall3(), d.getBall4(), d.getBall5(), d.getBall6(), d.getBall7(), d.getBall8()};
    }

    /**
     * Writes one six-number line straight to the repository, bypassing the boards. numbers needs
     * at least six values, and every line gets the title A.
     */
    static void saveLine(int game, long date, int... numbers) {
        LotteryDraw d = new LotteryDraw();
        d.setBall1(numbers[0]); d.setBall2(numbers[1]); d.setBall3(numbers[2]);
        d.setBall4(numbers[3]); d.setBall5(numbers[4]); d.setBall6(numbers[5]);
        d.setGame(game); d.setDate(date); d.setTitle("A.");
        new LotteryRepository().saveDraws(Arrays.asList(d));
    }

    /**
     * Walks depth-first in child order, so index i is the i-th box as laid out. On the number
     * grids that makes box i the number i + 1.
     */
    static List<CheckBox> boxes(View view, List<CheckBox> found) {
        if (view instanceof CheckBox) found.add((CheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) boxes(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Returns the first button in depth-first order whose text equals the argument, or null if
     * none does.
     */
    static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Answers the newest appcompat dialog with the given button and returns its text. */
    static String answer(int which) {
        // The cast needs an appcompat AlertDialog. A dialog without a message view gives an empty
        // string, and idle() after the click lets the answer's work finish.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        String text = message == null ? "" : message.getText().toString();
        dialog.getButton(which).performClick();
        idle();
        return text;
    }

    static AddLineActivity addLine(int index) {
        Intent intent = new Intent(ctx(), AddLineActivity.class).putExtra(GameMode.GAME.name(), index);
        return Robolectric.buildActivity(AddLineActivity.class, intent).setup().get();
    }

    /**
     * The chosen game is set before the activity is built, and the fragment then lists that game's
     * lines. commitNow plus idle() leave the list loaded.
     */
    static MainFragmentActivity myNumbers(int index) {
        AppActivity.setChosenGame(index);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, new MyNumbersFragment()).commitNow();
        idle();
        return activity;
    }

    static ListView list(MainFragmentActivity activity) {
        return activity.findViewById(R.id.ListView01);
    }

    @Test
    public void quickPickedLinesAreSavedForTheirGame() {
        // menu index, saved game code, numbers in a line, highest number
        int[][] games = {{0, 0, 6, 45}, {1, 9, 6, 45}, {2, 3, 7, 47}, {3, 4, 7, 35}, {4, 5, 7, 44}, {6, 1, 6, 45}, {7, 2, 6, 45}};
        // For each game: quick pick, save, and expect the Line Saved toast, a finishing board and
        // exactly one stored line. Its numbers must rise strictly within 1 to the highest number.
        // Menu 3 also needs a bonus of 1 to 20.
        for (int[] game : games) {
            AddLineActivity activity = addLine(game[0]);
            activity.findViewById(R.id.NavButton).performClick();
            activity.findViewById(R.id.save).performClick();
            // Menus 6 and 7 raise a question after saving. Answering no keeps the single row the
            // count check needs.
            if (game[0] == 6 || game[0] == 7) {
                answer(DialogInterface.BUTTON_NEGATIVE);
            }
            idle();
            assertEquals("Line Saved", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            List<LotteryDraw> rows = saved(game[1]);
            assertEquals("game " + game[0], 1, rows.size());
            int[] numbers = balls(rows.get(0));
            for (int i = 0; i < game[2]; i++) {
                assertTrue(Arrays.toString(numbers), numbers[i] >= 1 && numbers[i] <= game[3]);
                if (i > 0) assertTrue(Arrays.toString(numbers), numbers[i] > numbers[i - 1]);
            }
            if (game[0] == 3) assertTrue(rows.get(0).getBonus1() >= 1 && rows.get(0).getBonus1() <= 20);
        }
    }

    @Test
    public void pickedLinesAreListedUnderMyNumbersForTheirGame() {
        AddLineActivity powerball = addLine(3);
        List<CheckBox> boxes = boxes(powerball.findViewById(R.id.numGrid), new ArrayList<>());
        // Boxes 0, 5, …, 30 are numbers 1, 6, 11, 16, 21, 26, 31, the seven main numbers. The last
        // box is the Powerball, which opens a number picker.
        for (int i = 0; i < 7; i++) boxes.get(i * 5).performClick();
        CheckBox starBox = boxes.get(boxes.size() - 1);
        starBox.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        buttonWithText(picker.getWindow().getDecorView(), "9").performClick();
        assertEquals("9", starBox.getText().toString());
        // tapping the chosen Powerball again opens one picker, not two
        int shown = ShadowDialog.getShownDialogs().size();
        starBox.performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        powerball.findViewById(R.id.save).performClick();
        idle();
        // Menu 3 saves under code 4: the seven mains in slot order, the eighth slot 0, and the
        // picked Powerball as bonus1.
        LotteryDraw line = saved(4).get(0);
        assertEquals("[1, 6, 11, 16, 21, 26, 31, 0]", Arrays.toString(balls(line)));
        assertEquals(9, line.getBonus1());

        // a Monday line saved for Wednesday too
        AddLineActivity monday = addLine(6);
        boxes = boxes(monday.findViewById(R.id.numGrid), new ArrayList<>());
        // Boxes 40 to 44 and 2 pick 41 to 45 and 3, saved ascending. The positive answer also
        // stores the line under code 2.
        for (int i = 40; i < 45; i++) boxes.get(i).performClick();
        boxes.get(2).performClick();
        monday.findViewById(R.id.save).performClick();
        assertEquals("Save this line for Wednesday Lotto too?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, saved(1).size());
        assertEquals(1, saved(2).size());
        assertEquals("[3, 41, 42, 43, 44, 45, 0, 0]", Arrays.toString(balls(saved(2).get(0))));

        MainFragmentActivity activity = myNumbers(3);
        // Numbers show as two digits, and the eighth cell shows the Powerball: 1 as 01, bonus 9 as
        // 09.
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("01", ((TextView) row.findViewById(R.id.number1)).getText().toString());
        assertEquals("09", ((TextView) row.findViewById(R.id.number8)).getText().toString());
        // under the limit Add Line opens the board of the chosen game
        activity.findViewById(R.id.deleteselected).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddLineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(GameMode.GAME.name(), -1));

        // Menu 7 lists the code 2 copy. Menu 0 shares no code with these lines and lists none.
        assertEquals(1, list(myNumbers(7)).getAdapter().getCount());
        assertEquals(0, list(myNumbers(0)).getAdapter().getCount());
    }

    @Test
    public void linesAreDeletedOneByOneAndAll() {
        // Three lines for code 0 and one for code 9, menu 1's code, which deletions on menu 0 must
        // leave alone.
        saveLine(0, 1000L, 1, 2, 3, 4, 5, 6);
        saveLine(0, 2000L, 7, 8, 9, 10, 11, 12);
        saveLine(0, 3000L, 13, 14, 15, 16, 17, 18);
        saveLine(9, 3000L + 5, 1, 2, 3, 4, 5, 6);
        MainFragmentActivity activity = myNumbers(0);
        ListView list = list(activity);
        assertEquals(3, list.getAdapter().getCount());

        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.select)).performClick();
        // Ticking the second row (dated 2000) and confirming on this button removes just that
        // line, leaving 1 to 6 and 13 to 18 in saved order.
        activity.findViewById(R.id.results).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, saved(0).size());
        assertEquals(13, saved(0).get(1).getBall1());

        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.select)).performClick();
        // Here only the first row is ticked, yet confirming removes both remaining lines of the
        // game. The code 9 line survives and the Add Line control shows again.
        activity.findViewById(R.id.deleteselected).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, saved(0).size());
        assertEquals(1, saved(9).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addLine).getVisibility());
    }

    @Test
    public void linesPastFiftyTwoAreListedWithTheirLabels() {
        // Saves 53 lines, one past fifty-two. All are listed, and the last row's label reads A2.
        // though each was saved with the title A.
        for (int i = 0; i < 53; i++) saveLine(0, 1000L + i, 1, 2, 3, 4, 5, 6);
        ListView list = list(myNumbers(0));
        assertEquals(53, list.getAdapter().getCount());
        View row = list.getAdapter().getView(52, null, list);
        assertEquals("A2.", ((TextView) row.findViewById(R.id.game_date)).getText().toString());
    }

    @Test
    public void savingPastTheFreeLimitOffersTheUpgrade() {
        // Three lines fill code 3, menu 2's code, up to the free limit. A fourth quick pick is
        // refused with a toast and nothing is stored.
        for (int i = 1; i <= 3; i++) saveLine(3, i * 1000L, 1, 2, 3, 4, 5, i + 6);
        AddLineActivity board = addLine(2);
        board.findViewById(R.id.NavButton).performClick();
        board.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Line Not Saved! Saved Numbers Full!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, saved(3).size());

        MainFragmentActivity activity = myNumbers(2);
        // At the limit this button shows the upgrade question instead, and accepting starts
        // UpgradeActivity.
        activity.findViewById(R.id.deleteselected).performClick();
        String message = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Upgrade to PRO to save more than 3 lines per game", message);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void strikeAndSuper66ScreensSaveTheirLines() {
        // The saved state picks which board AddLineActivityType2 shows for menu 6. The lottery_nsw
        // name gives 45 number boxes with the Super66 slots hidden.
        AppPrefs.setStateName(ctx(), ctx().getString(R.string.lottery_nsw));
        Intent intent = new Intent(ctx(), AddLineActivityType2.class).putExtra(GameMode.GAME.name(), 6);
        AddLineActivityType2 strike = Robolectric.buildActivity(AddLineActivityType2.class, intent).setup().get();
        List<CheckBox> boxes = boxes(strike.findViewById(R.id.db_constraint), new ArrayList<>());
        assertEquals(45, boxes.size());
        assertEquals(View.GONE, strike.findViewById(R.id.super66_slots).getVisibility());
        // Picks 10, 3, 44 and 21. They are stored in tap order, not sorted, under code 6.
        for (int number : new int[]{10, 3, 44, 21}) boxes.get(number - 1).performClick();
        strike.findViewById(R.id.saved_save_numbers).performClick();
        idle();
        assertEquals("Line Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[10, 3, 44, 21, 0, 0, 0, 0]", Arrays.toString(balls(saved(6).get(0))));

        // With the vic name the same intent gives a ten-box digit board. Its quick pick stores six
        // digits from 0 to 9 under code 7, and the earlier line under code 6 stays the only one
        // there.
        AppPrefs.setStateName(ctx(), ctx().getString(R.string.vic));
        AddLineActivityType2 super66 = Robolectric.buildActivity(AddLineActivityType2.class, intent).setup().get();
        assertEquals(10, boxes(super66.findViewById(R.id.db_constraint), new ArrayList<>()).size());
        assertEquals(View.GONE, super66.findViewById(R.id.strike_slots).getVisibility());
        super66.findViewById(R.id.NavButton).performClick();
        super66.findViewById(R.id.saved_save_numbers).performClick();
        idle();
        int[] digits = balls(saved(7).get(0));
        for (int i = 0; i < 6; i++) assertTrue(Arrays.toString(digits), digits[i] >= 0 && digits[i] <= 9);
        assertEquals(1, saved(6).size());
    }
}
