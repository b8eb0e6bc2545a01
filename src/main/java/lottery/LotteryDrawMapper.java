/*
 * Converts a Ticket into a LotteryDraw: the numbers fill the balls in list order, and extra and
 * multiplier fill bonus1 and bonus2. Date, game, gameStr and title stay unset.
 */
package lottery;

import app.lotto2.Ticket;

import java.util.List;

public class LotteryDrawMapper {

    public static LotteryDraw fromRecord(Ticket record) {
        LotteryDraw draw = new LotteryDraw();
        List<Integer> numbers = record.getNumbers();
        draw.setBall1(numbers.get(0));
        draw.setBall2(numbers.get(1));
        draw.setBall3(numbers.get(2));
        draw.setBall4(numbers.get(3));
        // A list of six numbers leaves ball7 and ball8 at 0; fewer than four numbers throws on the
        // first four get calls.
        if (numbers.size() > 4) {
            draw.setBall5(numbers.get(4));
        }
        if (numbers.size() > 5) {
            draw.setBall6(numbers.get(5));
        }
        if (numbers.size() > 6) {
            draw.setBall7(numbers.get(6));
        }
        if (numbers.size() > 7) {
            draw.setBall8(numbers.get(7));
        }
        draw.setBonus1(record.getExtra());
        draw.setBonus2(record.getMultiplier());
        return draw;
    }
}
