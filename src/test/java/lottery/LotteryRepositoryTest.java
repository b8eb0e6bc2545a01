/*
 * Checks that draws saved through LotteryRepository come back grouped by game, one "date ball8"
 * entry per row followed by a "done" marker, and that deleting by date removes only that row. The
 * helper linesOfGame turns each cursor row into a LotteryDraw to read it. The helper line builds
 * the draws that are saved.
 */
package lottery;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CursorCallback;

/** Saved lines ("My Numbers") in saved_nums_db, as LotteryApplication sets it up at start. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRepositoryTest {

    @Test
    public void savedLinesAreWrittenReadBackPerGameAndDeleted() {
        LotteryRepository repo = new LotteryRepository();
        // Three draws are saved: two for game 5, one of them with ball8 0, and one for game 0. The
        // reads below can then show filtering by game and show that a zero ball8 still comes back
        // as a row.
        repo.saveDraws(Arrays.asList(line(1000L, 5, 44), line(2000L, 5, 0), line(3000L, 0, 0)));

        // "date ball8 done": ball8 is the column the fresh-install migration added to the bundled file
        assertEquals(Arrays.asList("1000 44", "2000 0", "done"), linesOfGame(repo, 5));
        // deleteLine is given the date 1000. The next reads show that only the game-5 draw with
        // that date goes, while game 0's draw stays.
        repo.deleteLine(1000L);
        assertEquals(Arrays.asList("2000 0", "done"), linesOfGame(repo, 5));
        assertEquals(Arrays.asList("3000 0", "done"), linesOfGame(repo, 0));
    }

    /**
     * Collects "date ball8" for each row and then "done" from onComplete. Returning seen straight
     * away relies on the callbacks having run before getDrawsForGame returns, as the assertions
     * expect.
     */
    private static List<String> linesOfGame(LotteryRepository repo, int game) {
        final List<String> seen = new ArrayList<>();
        repo.getDrawsForGame(new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                LotteryDraw draw = new LotteryDraw();
                draw.populateFromCursor(row);
                seen.add(draw.getDate() + " " + draw.getBall8());
            }

            @Override
            public void onComplete() {
                seen.add("done");
            }
        }, game);
        return seen;
    }

    /**
     * Sets only date, game, ball1 (always 7), ball8 and a "game<n>" label. For example,
     * line(2000L, 5, 0) gives date 2000, game 5, ball8 0 and label "game5".
     */
    private static LotteryDraw line(long date, int game, int ball8) {
        LotteryDraw draw = new LotteryDraw();
        draw.setDate(date);
        draw.setGame(game);
        draw.setBall1(7);
        draw.setBall8(ball8);
        draw.setGameStr("game" + game);
        return draw;
    }
}
