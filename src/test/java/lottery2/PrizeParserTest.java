/*
 * Checks PrizeParser.parsePrizes on JSON arrays of prize rows read from a UTF-8 stream. Fields map
 * onto LottoPrize, and the "d" date string becomes epoch milliseconds at midnight in Sydney. A bad
 * element stops the parse but keeps the rows read before it.
 */
package lottery2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrizeParserTest {

    private static List<LottoPrize> parse(String json) {
        return new PrizeParser().parsePrizes(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsDivisionsInOrderWithSydneyDates() {
        List<LottoPrize> prizes = parse("[{\"d\":\"2024-01-06\",\"matches\":\"Division 1\",\"numWinners\":2,"
                + "\"prizeAmount\":2500000.5},{\"d\":\"2024-01-06\",\"matches\":\"Division 2\",\"numWinners\":9,"
                + "\"prizeAmount\":7100}]");

        assertEquals(2, prizes.size());
        assertEquals("Division 1", prizes.get(0).getMatches());
        assertEquals(2, prizes.get(0).getNumWinners());
        assertEquals(2500000.5, prizes.get(0).getPrizeAmount(), 0.001);
        // 2024-01-06 at midnight in Sydney, which is UTC+11 in January, is 2024-01-05 13:00 UTC.
        // That is 1704459600000 ms.
        assertEquals(1704459600000L, prizes.get(0).getDate());
    }

    @Test
    public void keepsRowsBeforeABadElementAndReadsMissingDateAsZero() {
        // The second element is the number 7, not an object. The first row, which has no "d" and
        // no "prizeAmount", still comes back.
        List<LottoPrize> prizes = parse("[{\"matches\":\"Division 1\",\"numWinners\":1}, 7]");

        assertEquals(1, prizes.size());
        assertEquals(0, prizes.get(0).getDate());
        // Text that is not JSON at all yields an empty list rather than an exception reaching the
        // test.
        assertEquals(0, parse("not json").size());
    }
}
