/*
 * Robolectric tests of the Results screen, checked against the JSON data file the local results
 * server serves. The bundledDraws count splits that file: the draws below it are the ones already
 * in the local database, and index bundled - 1 is the newest of them. AsyncTasks run on real
 * threads under a counter, and idle() polls both that counter and the main looper, so every step
 * that starts work is followed by idle(). Tests drive the screen through its buttons, the game
 * chooser and the draw calendar. Some tests first write rows straight into the lottery database,
 * and the server is stopped after each test.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.datesources.DrawDateSource;
import app.dorlazo.DorlaZoDraw;
import app.drawhistory.DrawDateDialog;
import app.obvatec.LottoDraw;
import app.prefs.AppPrefs;
import cn.pedant.SweetAlert.SweetAlertDialog;
import database.DatabaseBulkOps;
import database.DatabaseHelper;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import lottery.LotteryDraw;
import lottery.LotteryRepository;
import stubs.server.ResultsServer;

/**
 * The Results screen over the draws bundled in lotto_db (the first draws of the server's data), and
 * the free cap over all of the server's draws.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

    /** Screen game index -> the game's key in the server's data file (slot 5: Strike in NSW). */
    static final String[] GAMES = {"lotto_sat", "weekday_windfall", "oz_lotto", "powerball", "set_for_life",
            "lotto_strike", "lotto_mon", "lotto_wed"};

    /**
     * Reread before every test, so no test sees another's changes to it.
     */
    JSONObject data;
    /**
     * Draws at indexes 0 to bundled - 1 of each game are the bundled ones; bundled - 1 is the
     * newest.
     */
    int bundled;
    /**
     * Replaced by each openResults() call.
     */
    MainFragmentActivity activity;

    /** The local server's data file: each game's draws, as the server serves them. */
    static JSONObject serverData() throws Exception {
        // The path is resolved against the working directory the tests run in, and the bytes are
        // decoded as UTF-8.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/results-data.json")), "UTF-8"));
    }

    @Before
    public void readData() throws Exception {
        data = serverData();
        bundled = data.getInt("bundledDraws");
        // Resets the chosen game and installs the counting executor before each test, so idle()
        // can tell when tasks have finished.
        AppActivity.setChosenGame(0);
        countTasks();
    }

    /**
     * Static, so the executor lambda, the worker threads and idle() all share one count, including
     * idle() when StatisticsScreenTest calls it.
     */
    static final AtomicInteger tasksRunning = new AtomicInteger();

    /** Runs each AsyncTask on its own thread and counts the ones still running. */
    static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count rises before the thread starts, so idle() cannot read zero between
            // submitting a task and the task starting.
            tasksRunning.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    // In finally so a task that throws still lowers the count; otherwise idle()
                    // would wait the full two minutes and fail.
                    tasksRunning.decrementAndGet();
                }
            }).start();
        });
    }

    /** Waits until no task runs and the main thread has nothing left to do. */
    static void idle() {
        // A two-minute wall-clock deadline. Each round advances the main looper clock 50 ms, then
        // sleeps 10 ms of real time so the worker threads can progress.
        for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Both conditions are needed: a finished task may have posted its result to the main
            // thread, leaving the looper busy after the count reaches zero.
            if (tasksRunning.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("tasks still running");
    }

    void openResults(int game) {
        AppActivity.setChosenGame(game);
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The view argument is null because the screen is opened directly rather than from a tap.
        activity.openResults(null);
        idle();
    }

    JSONObject draw(String game, int index) throws Exception {
        // Each game's draws are stored oldest first, so index 0 is the oldest and the last index
        // the newest.
        return data.getJSONObject("games").getJSONObject(game).getJSONArray("draws").getJSONObject(index);
    }

    static long millis(String day) throws Exception {
        // Parses a yyyy-MM-dd day as midnight in Sydney, the time zone the dates are shown in.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        return f.parse(day).getTime();
    }

    static String cardDate(String day) throws Exception {
        // The pattern gives the weekday, a two-digit day, the month abbreviation and the year, in
        // the default locale, matching the draw_date text.
        SimpleDateFormat f = new SimpleDateFormat("EE dd MMM yyyy");
        f.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        return f.format(millis(day));
    }

    String shownDate() {
        return ((TextView) activity.findViewById(R.id.draw_date)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given part; returns null
     * when none does.
     */
    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Checks the newest bundled draw: its date, one prize row per division, and the first
     * division's winner count with grouping separators, so 1234 must show as 1,234.
     */
    void checkNewestDrawAndDivisions(String game) throws Exception {
        JSONObject newest = draw(game, bundled - 1);
        assertEquals(game, cardDate(newest.getString("d")), shownDate());
        JSONArray divisions = newest.getJSONArray("divisions");
        ViewGroup table = activity.findViewById(R.id.prize_table);
        assertEquals(game, divisions.length(), table.getChildCount());
        TextView firstWinners = table.getChildAt(0).findViewById(R.id.prize_winners);
        assertEquals(game, String.format(Locale.US, "%,d", divisions.getJSONObject(0).getInt("numWinners")),
                firstWinners.getText().toString());
    }

    void chooseGame(int game) {
        // results_latest_results opens the game chooser, whose item index is the screen game index
        // used in GAMES.
        activity.findViewById(R.id.results_latest_results).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(game);
        idle();
    }

    @Test
    public void eachOfTheNineGamesShowsItsNewestDrawAndDivisions() throws Exception {
        // Under the state named by sapp_6, slot 5 shows lotto_strike draws, as GAMES lists.
        AppPrefs.setStateName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.sapp_6));
        openResults(0);
        // Covers the eight GAMES slots; super_66 below is the ninth game.
        for (int game = 0; game < GAMES.length; game++) {
            chooseGame(game);
            checkNewestDrawAndDivisions(GAMES[game]);
        }
        // Outside the Lotto Strike state, slot 5 is Super 66.
        AppPrefs.setStateName(activity, activity.getString(R.string.vic));
        // A new activity is built so the changed state is read when the screen opens.
        openResults(5);
        checkNewestDrawAndDivisions("super_66");
    }

    @Test
    public void olderNewerAndACalendarDateShowTheirDraws() throws Exception {
        openResults(0);
        // The buttons' ids are crossed: result_newer browses older, result_older newer.
        activity.findViewById(R.id.result_newer).performClick();
        idle();
        // One step older than the newest bundled draw is index bundled - 2.
        assertEquals(cardDate(draw("lotto_sat", bundled - 2).getString("d")), shownDate());
        activity.findViewById(R.id.result_older).performClick();
        idle();
        assertEquals(cardDate(draw("lotto_sat", bundled - 1).getString("d")), shownDate());

        String oldest = draw("lotto_sat", 0).getString("d");
        pickInCalendar(oldest);
        assertEquals(cardDate(oldest), shownDate());
    }

    /** Opens the draw calendar, pages to the month of the day and taps it. */
    Dialog pickInCalendar(String day) throws Exception {
        // result_reload opens the draw calendar, which becomes the latest dialog.
        activity.findViewById(R.id.result_reload).performClick();
        idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        month.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        String wanted = month.format(millis(day));
        TextView title = calendar.findViewById(R.id.dp_title);
        // Pages forward only, at most 24 months, so the target month must be at or after the month
        // the calendar opens on. The assertion below fails if it is not reached.
        for (int i = 0; i < 24 && !title.getText().toString().equals(wanted); i++) {
            calendar.findViewById(R.id.dp_next).performClick();
        }
        assertEquals(wanted, title.getText().toString());
        TableLayout days = calendar.findViewById(R.id.dp_tlayout);
        for (int r = 0; r < days.getChildCount(); r++) {
            TableRow row = (TableRow) days.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Button b = (Button) row.getChildAt(c);
                // day.substring(8) is the two-digit day of a yyyy-MM-dd string, so a day ending in
                // -05 needs a button labelled 05 with its leading zero.
                if (b.getText().toString().equals(day.substring(8))) {
                    b.performClick();
                    idle();
                    return calendar;
                }
            }
        }
        throw new AssertionError("no day " + day + " in the calendar");
    }

    @After
    public void stopServer() {
        // Runs after every test, including tests that never started the server.
        ResultsServer.stop();
    }

    @Test
    public void aDatePastTheFreeCapOrBrowsingPastItGivesTheUpgradePrompt() throws Exception {
        // The update brings the server's Saturday draws, more than the free cap of ten.
        ResultsServer.start();
        StatisticsScreenTest.update();
        // The total number of Saturday draws on the server, which is more than the bundled count
        // once the update has run.
        int served = data.getJSONObject("games").getJSONObject("lotto_sat").getJSONArray("draws").length();
        openResults(0);
        String before = shownDate();

        // The oldest draw lies past the free cap, so picking it raises the upgrade prompt and
        // leaves the shown draw unchanged.
        Dialog calendar = pickInCalendar(draw("lotto_sat", 0).getString("d"));

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade to PRO", shadowOf(prompt).getTitle().toString());
        assertTrue(prompt.isShowing());
        assertEquals(before, shownDate());

        // Browsing older (result_newer) reaches the tenth newest draw, then gives the prompt.
        prompt.dismiss();
        calendar.dismiss();
        // Starting at the newest draw, index served - 1, nine presses reach served - 10, the tenth
        // newest. The tenth press is refused and raises a new prompt instead of moving.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.result_newer).performClick();
            idle();
        }
        assertEquals(cardDate(draw("lotto_sat", served - 10).getString("d")), shownDate());
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aDrawWhosePrizesAreNotInYetShowsWithoutDivisions() throws Exception {
        LottoDraw drawn = new LottoDraw();
        drawn.setBall1(7);
        // One week after the newest bundled Saturday draw: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
        // Only ball1 is set and no divisions are stored.
        drawn.setDrawDate(millis(draw("lotto_sat", bundled - 1).getString("d")) + 7L * 24 * 3600 * 1000);
        List<ContentValues> rows = new ArrayList<>();
        rows.add(drawn.toContentValues());
        // Written straight into the lottery table, so the screen meets a draw that has no prize
        // rows.
        DatabaseHelper.INSTANCE_LOTTERY.execute(DatabaseBulkOps.bulkInsert("table_lotto_sat", rows));

        openResults(0);

        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.prize_table)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prize_empty).getVisibility());
    }

    @Test
    public void aGameWithoutDrawsOrWithAnOldFormatDrawLeavesTheNextGameAsItShows() throws Exception {
        // Weekday Windfall is left with no draws. Set for Life gets a newest draw dated one day
        // (86,400,000 ms) later that holds only an eighth ball.
        DatabaseHelper.INSTANCE_LOTTERY.execute("DELETE FROM table_weekday_windfall");
        DorlaZoDraw eightNumbers = new DorlaZoDraw();
        eightNumbers.setBall8(9);
        eightNumbers.setDrawDate(millis(draw("set_for_life", bundled - 1).getString("d")) + 24L * 3600 * 1000);
        List<ContentValues> rows = new ArrayList<>();
        rows.add(eightNumbers.toContentValues());
        DatabaseHelper.INSTANCE_LOTTERY.execute(DatabaseBulkOps.bulkInsert("table_set_for_life", rows));

        openResults(4);
        // With that draw newest, Set for Life shows no saved-lines list.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.results_saved_list).getVisibility());
        chooseGame(1);
        // A game without draws hides the results pager.
        assertEquals(View.GONE, activity.findViewById(R.id.results_pager).getVisibility());
        // No draws, so no calendar to open.
        activity.findViewById(R.id.result_reload).performClick();
        idle();
        chooseGame(0);
        // Switching to Saturday Lotto restores every view the previous games hid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.results_pager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottery_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.results_no_set_dates_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.results_saved_list).getVisibility());

        // A calendar built over empty date maps has no current draw, which it reports as index -1.
        DrawDateDialog calendar = new DrawDateDialog(activity,
                new DrawDateSource<Object>(new HashMap<>(), new HashMap<>()) { }, date -> { });
        assertEquals(-1, calendar.getCurrentIndex());
    }

    /** Six numbers, sorted, saved as one Saturday Lotto line dated the given time. */
    static LotteryDraw savedLine(List<Integer> line, long date) {
        // Sorts the caller's list in place and needs at least six entries; any entries after the
        // sixth are ignored.
        Collections.sort(line);
        LotteryDraw saved = new LotteryDraw();
        saved.setBall1(line.get(0));
        saved.setBall2(line.get(1));
        saved.setBall3(line.get(2));
        saved.setBall4(line.get(3));
        saved.setBall5(line.get(4));
        saved.setBall6(line.get(5));
        saved.setGame(0);
        saved.setGameStr(RuntimeEnvironment.getApplication().getString(R.string.save_lotto));
        saved.setDate(date);
        return saved;
    }

    List<Integer> newestSaturdayBalls() throws Exception {
        JSONObject newest = draw("lotto_sat", bundled - 1);
        List<Integer> drawn = new ArrayList<>();
        // The six main balls and then the two bonus balls of the newest bundled Saturday draw.
        for (String k : new String[]{"ball1", "ball2", "ball3", "ball4", "ball5", "ball6", "bonus1", "bonus2"}) {
            drawn.add(newest.getInt(k));
        }
        return drawn;
    }

    @Test
    public void fiftyThreeLinesGetTheirLabelsAndARecycledRowShowsOnlyItsOwnMatches() throws Exception {
        List<Integer> drawn = newestSaturdayBalls();
        List<Integer> misses = new ArrayList<>();
        // The six smallest numbers not drawn, in rising order. If the drawn balls include 1 and 3,
        // the list starts 2, 4.
        for (int n = 1; misses.size() < 6; n++) if (!drawn.contains(n)) misses.add(n);
        // Four drawn balls plus two misses, so the first line matches four numbers.
        List<Integer> win = new ArrayList<>(drawn.subList(0, 4));
        win.addAll(misses.subList(0, 2));
        long now = System.currentTimeMillis();
        List<LotteryDraw> lines = new ArrayList<>();
        lines.add(savedLine(win, now));
        // Each copy gets its own list, because savedLine sorts in place, and its own date now + i.
        for (int i = 1; i < 53; i++) lines.add(savedLine(new ArrayList<>(misses), now + i));
        new LotteryRepository().saveDraws(lines);

        openResults(0);

        ListView list = activity.findViewById(R.id.results_saved_list);
        assertEquals(53, list.getAdapter().getCount());
        View row = list.getAdapter().getView(52, null, list);
        // The 53rd row, at position 52, is labelled A2.
        assertEquals("A2.", ((TextView) row.findViewById(R.id.rowTitleTextView)).getText().toString());
        View winning = list.getAdapter().getView(0, null, list);
        // Row 0's view is passed back as the convertView for row 1, which matches nothing, so
        // every circle and the star from row 0 must be cleared.
        View recycled = list.getAdapter().getView(1, winning, list);
        for (int id : new int[]{R.id.numberTextView1, R.id.numberTextView2, R.id.numberTextView3,
                R.id.numberTextView4, R.id.numberTextView5, R.id.numberTextView6}) {
            assertEquals(null, recycled.findViewById(id).getBackground());
        }
        assertEquals(null, ((ImageView) recycled.findViewById(R.id.starImageView)).getDrawable());
    }

    @Test
    public void aSavedLineWithMatchingNumbersIsMarkedWithItsWin() throws Exception {
        JSONObject newest = draw("lotto_sat", bundled - 1);
        List<Integer> drawn = newestSaturdayBalls();
        List<Integer> misses = new ArrayList<>();
        // Two undrawn numbers make up the line with the first four drawn balls.
        for (int n = 1; misses.size() < 2; n++) if (!drawn.contains(n)) misses.add(n);
        List<Integer> line = new ArrayList<>(drawn.subList(0, 4));
        line.addAll(misses);
        List<LotteryDraw> lines = new ArrayList<>();
        lines.add(savedLine(line, System.currentTimeMillis()));
        new LotteryRepository().saveDraws(lines);

        // Shown first on Powerball, then switched: the line is checked against the Saturday draw.
        openResults(3);
        chooseGame(0);

        ListView list = activity.findViewById(R.id.results_saved_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        int circled = 0;
        int[] ids = {R.id.numberTextView1, R.id.numberTextView2, R.id.numberTextView3, R.id.numberTextView4,
                R.id.numberTextView5, R.id.numberTextView6};
        for (int id : ids) {
            View ball = row.findViewById(id);
            if (ball.getBackground() != null
                    && shadowOf(ball.getBackground()).getCreatedFromResId() == R.drawable.number_circle) circled++;
        }
        assertEquals(4, circled);
        ImageView star = row.findViewById(R.id.starImageView);
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof SweetAlertDialog);
        // The fourth division's prize. It is formatted with grouping and two decimals, so 12345.6
        // must appear as Amount won: $12,345.60!
        double division4 = newest.getJSONArray("divisions").getJSONObject(3).getDouble("prizeAmount");
        assertNotNull(findText(popup.getWindow().getDecorView(),
                String.format(Locale.US, "Amount won: $%,.2f!", division4)));
    }
}
