/*
 * Binds the newest draw to the powerball layout. The row gets six main numbers and a seventh taken
 * from the first bonus, a multiplier view holding the second bonus, and a winners message from the
 * draw's own win count. bindFirstDraw fills the row, then the jackpot, then the date; those two
 * header calls write separate views, so their order changes nothing. A zero first number or a zero
 * first bonus hides its view.
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import powerball.PowerballDraw;

import java.util.List;

public class PowerballCard extends JackpotCard {

    private final View rootView;

    /**
     * Read in fillDrawRow: false yields 'not yet available' for draws past the cutoff.
     */
    boolean winnersAvailable;
    int winnerCount;

    public PowerballCard(Activity activity, List<PowerballDraw> draws, boolean winnersAvailable, int winnerCount) {
        // Assigned first because showJackpot and showDrawDate find their views through getView().
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.powerball_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // The list must be non-null; an empty one leaves every view at its layout default.
        bindFirstDraw(draws);
    }

    private void fillDrawRow(int targetDrawRow, PowerballDraw draw, String emblem) {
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

        TextView ball7 = (TextView) row.findViewById(R.id.number7);
        // The seventh ball view is filled from getBonus1(), not from a seventh main number.
        ball7.setText(Integer.toString(draw.getBonus1()));

        Logger.log("ball1: " + draw.getBall1());
        Logger.log("ball7: " + draw.getBonus1());

        // A zero first number hides its view, so the draw is shown without that slot; the text "0"
        // is still set underneath.
        if (draw.getBall1() == 0) {
            ball1.setVisibility(View.GONE);
        }

        // The same rule applies to the bonus shown in the seventh slot: zero removes it from the
        // row.
        if (draw.getBonus1() == 0) {
            ball7.setVisibility(View.GONE);
        }

        // The multiplier view shows the draw's Powerball.
        TextView multiplier = (TextView) row.findViewById(R.id.multiplier);
        multiplier.setText(Integer.toString(draw.getBonus2()));

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);


        // Draws before this epoch-millisecond cutoff always show 'not available'. After it, with
        // winners available, 1 win gives 'There was 1 winner of the Powerball Jackpot'; a negative
        // count sets no text.
        if (draw.getDrawDate() >= 1420088400000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (draw.getWins() == 0) {
                winnersTextView.setText("There were no winners of the Powerball Jackpot");
            } else if (draw.getWins() == 1) {
                winnersTextView.setText("There was 1 winner of the Powerball Jackpot");
            } else if (draw.getWins() > 1) {
                winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Powerball Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }

    }

    private void bindFirstDraw(List<PowerballDraw> draws) {
        // Only index 0 is bound, so the card shows the first draw in the caller's order.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                PowerballDraw draw = draws.get(i);
                fillDrawRow(R.id.powerball_row_1, draw, "powerball");
                showJackpot(draw.getPrize());
                showDrawDate(draw.getDrawDate());
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
