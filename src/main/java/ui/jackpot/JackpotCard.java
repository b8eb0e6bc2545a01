/*
 * Base for the jackpot cards: each subclass supplies getView(), and the two helpers write the draw
 * date and the jackpot amount into the draw_date and gold_jackpot views of that tree.
 */
package ui.jackpot;

import android.text.Html;
import android.widget.TextView;

import app.drawhistory.ViewProvider;
import ie.welsavik.ozlotto.R;
import logging.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class JackpotCard implements ViewProvider {

    /**
     * Static, so one formatter serves every card instance; the pattern gives abbreviated weekday,
     * two-digit day, abbreviated month and four-digit year.
     */
    static private final SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd MMM yyyy");
    static private final DecimalFormat numberFormat = new DecimalFormat("#,###,###.##");

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    protected void showDrawDate(long drawDate) {
        // Sets the Sydney zone on the shared formatter before every format, so the shown day is
        // the Sydney calendar day of the timestamp.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        String date = dateFormat.format(new Date(drawDate));
        TextView drawDateView = (TextView) getView().findViewById(R.id.draw_date);
        drawDateView.setText(date);
    }

    protected void showJackpot(double jackpot) {
        // The pattern groups thousands and drops trailing zero decimals, so 1500000.5 becomes
        // 1,500,000.5 and 2000000 becomes 2,000,000.
        String jackpotText = numberFormat.format(jackpot);
        Logger.log(jackpotText);
        // Only an exact zero is replaced by N/A; any other value, including a negative one, gets
        // the dollar prefix.
        if (jackpot != 0) {
            // &#36 is the HTML entity for the dollar sign.
            jackpotText = "Jackpot: " + Html.fromHtml("&#36") + jackpotText;
        } else {
            jackpotText = "Jackpot: " + "N/A";
        }
        TextView jackpotView = (TextView) getView().findViewById(R.id.gold_jackpot);
        jackpotView.setText(jackpotText);
    }
}
