/*
 * Builds the prize table page once, in the constructor, and getView hands back that same view. A
 * null or empty list only shows the empty message. Otherwise the message is hidden and one row per
 * prize is added with its division label, matches text, winner count and dollar amount.
 */
package prizes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import app.drawhistory.ViewProvider;
import ie.welsavik.ozlotto.R;
import lottery2.LottoPrize;

/**
 * The prize page of the results pager: one row per division with the numbers matched, the
 * number of winners and the amount each won.
 */
public abstract class PrizeView implements ViewProvider {

    /**
     * Amounts keep two decimals and a leading zero: 1234567.5 shows as 1,234,567.50 and 0.5 as
     * 0.50. Counts get grouping only, so 1234 shows as 1,234.
     */
    private static final DecimalFormat amountFormat = new DecimalFormat("#,###,##0.00");
    private static final DecimalFormat countFormat = new DecimalFormat("#,###,###");

    private final View rootView;

    protected PrizeView(Activity activity, List<LottoPrize> prizes) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.prize_view_layout, null);
        LinearLayout table = rootView.findViewById(R.id.prize_table);
        TextView empty = rootView.findViewById(R.id.prize_empty);

        if (prizes == null || prizes.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        for (int i = 0; i < prizes.size(); i++) {
            LottoPrize prize = prizes.get(i);
            // The division label comes from list position, not from the prize, so the list must be
            // in division order; index 0 reads Div 1. Inflating against table without attaching
            // gives the row matching layout params before addView.
            View row = inflater.inflate(R.layout.prize_row, table, false);
            ((TextView) row.findViewById(R.id.prize_division)).setText("Div " + (i + 1));
            ((TextView) row.findViewById(R.id.prize_matches)).setText(prize.getMatches());
            ((TextView) row.findViewById(R.id.prize_winners)).setText(countFormat.format(prize.getNumWinners()));
            ((TextView) row.findViewById(R.id.prize_amount)).setText("$" + amountFormat.format(prize.getPrizeAmount()));
            table.addView(row);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
