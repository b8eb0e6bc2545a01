/*
 * Displays the first draw of the list on the lotto_strike layout: four numbers and a winners
 * message in one row, plus the inherited date and jackpot headers. The winners message uses its
 * own date cutoff, later than the one used by the sibling cards, and the draw's own win count.
 * rootView and winnersAvailable are set before binding, because the row and the header helpers
 * both read them.
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import app.renvera.RenveRaDraw;

import java.util.List;

public class RenveRaCard extends JackpotCard {

    private final View rootView;

    /**
     * When false, any draw past the cutoff shows 'not yet available'.
     */
    boolean winnersAvailable;
    int winnerCount;

    public RenveRaCard(Activity activity, List<RenveRaDraw> draws, boolean winnersAvailable, int winnerCount) {
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lotto_strike_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // A null list throws on size(); an empty one binds nothing and keeps the layout text.
        bindFirstDraw(activity, draws);
    }

    private void fillDrawRow(int targetDrawRow, RenveRaDraw draw) {
        View row = rootView.findViewById(targetDrawRow);

        TextView ball1 = (TextView) row.findViewById(R.id.number1);
        ball1.setText(Integer.toString(draw.getBall1()));

        TextView ball2 = (TextView) row.findViewById(R.id.number2);
        ball2.setText(Integer.toString(draw.getBall2()));

        TextView ball3 = (TextView) row.findViewById(R.id.number3);
        ball3.setText(Integer.toString(draw.getBall3()));

        TextView ball4 = (TextView) row.findViewById(R.id.number4);
        ball4.setText(Integer.toString(draw.getBall4()));

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // This card's own epoch-millisecond cutoff: earlier draws always show 'not available'. For
        // later draws with winners available, 0 wins gives 'There were no winners of the Lotto
        // Strike Jackpot', and a negative count matches no branch.
        if (draw.getDrawDate() >= 1432080000000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (draw.getWins() == 0) {
                winnersTextView.setText("There were no winners of the Lotto Strike Jackpot");
            } else if (draw.getWins() == 1) {
                winnersTextView.setText("There was 1 winner of the Lotto Strike Jackpot");
            } else if (draw.getWins() > 1) {
                winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Lotto Strike Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }

    }

    private void bindFirstDraw(Activity activity, List<RenveRaDraw> draws) {
        // Only the first element is rendered into lotto_strike_row_1.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                RenveRaDraw draw = draws.get(i);
                fillDrawRow(R.id.lotto_strike_row_1, draw);
                showDrawDate(draw.getDrawDate());
                // showJackpot turns a zero prize into N/A and formats any other value with
                // grouping and a dollar sign.
                showJackpot(draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
