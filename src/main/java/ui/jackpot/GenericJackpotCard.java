/*
 * Shows the most recent draw of a game on the generic layout: six main numbers, two supplementary
 * numbers and a winners message in one row, with the draw date and the formatted jackpot above
 * them. The constructor stores the winner flag before binding, because fillDrawRow reads it. It
 * skips binding entirely when the list is null, which leaves the layout's defaults.
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.prefs.AppInfo;
import lotto.windfall.Game9Draw;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;

import java.util.List;

public class GenericJackpotCard extends JackpotCard {

    private final View rootView;
    /**
     * When false the row reads 'not yet available'; when true the wording comes from the draw's
     * own win count.
     */
    boolean winnersAvailable;
    int winnerCount;

    public GenericJackpotCard(Activity activity, List<Game9Draw> draws, boolean winnersAvailable, int winnerCount) {
        // Assigned first because bindFirstDraw reaches the inherited helpers, which look views up
        // through getView().
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.generic, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // A null list is tolerated here, and an empty list also binds nothing, since the loop
        // never runs.
        if (draws != null) {
            bindFirstDraw(activity, draws);
        }
    }

    private void fillDrawRow(int targetDrawRow, Game9Draw draw) {
        View row = rootView.findViewById(targetDrawRow);

        TextView ball1 = (TextView) row.findViewById(R.id.number1);
        ball1.setText(Integer.toString(draw.getBall1()));

        TextView ball2 = (TextView) row.findViewById(R.id.number2);
        ball2.setText(Integer.toString(draw.getBall2()));

        TextView ball3 = (TextView) row.findViewById(R.id.number3);
        ball3.setText(Integer.toString(draw.getBall3()));

        TextView ball4 = (TextView) row.findViewById(R.id.number4);
        ball4.setText(Integer.toString(draw.getBall4()));

        TextView ball5 = (TextView) row.findViewById(R.id.number5);
        ball5.setText(Integer.toString(draw.getBall5()));

        TextView ball6 = (TextView) row.findViewById(R.id.number6);
        ball6.setText(Integer.toString(draw.getBall6()));

        // The two supplementary balls fill the supp1 and supp2 views.
        TextView bonus1 = (TextView) row.findViewById(R.id.supp1);
        bonus1.setText(Integer.toString(draw.getBonus1()));

        TextView bonus2 = (TextView) row.findViewById(R.id.supp2);
        bonus2.setText(Integer.toString(draw.getBonus2()));

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // Logs the raw win count each time a row is filled, before the message is chosen.
        Logger.log("Wins: "+ draw.getWins());

        AppInfo.getGameName(2);

        // No draw-date cutoff applies on this card, so every draw follows this chain:
        // winnersAvailable true with 2 wins gives 'There were 2 winners of the Jackpot'. A
        // negative count matches no branch and the view keeps its text.
        if (!winnersAvailable) {
            winnersTextView.setText("Number of winners not yet available");
        } else if (draw.getWins() == 0) {
            winnersTextView.setText("There were no winners of the Jackpot");
        } else if (draw.getWins() == 1) {
            winnersTextView.setText("There was 1 winner of the Jackpot");
        } else if (draw.getWins() > 1) {
            winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Jackpot");
        }

    }

    private void bindFirstDraw(Activity activity, List<Game9Draw> draws) {
        // Only the element at index 0 reaches fillDrawRow, so the card reflects the first draw in
        // the caller's order.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                Game9Draw draw = draws.get(i);
                fillDrawRow(R.id.generic_row_1, draw);
                showDrawDate(draw.getDrawDate());
                // The prize goes through showJackpot, which adds grouping and a dollar sign, or
                // shows N/A when the prize is zero.
                showJackpot(draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
