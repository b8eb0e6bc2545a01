/*
 * Builds a card view for the latest draw of one game: the constructor inflates the set_for_life
 * layout, stores the winner flags, then binds the first draw into one row and into the shared date
 * and jackpot labels. fillDrawRow writes eight main numbers and two supplementary numbers into the
 * row and picks a winners message from the draw's own win count. bindFirstDraw then sets the
 * header views. The inherited showDrawDate finds its view through getView, so rootView must be
 * assigned before any binding runs.
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dorlazo.DorlaZoDraw;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.List;

public class DorlaZoCard extends JackpotCard {

    /**
     * Inflated without a parent, so this class attaches nothing; every lookup here and in
     * JackpotCard's helpers searches this tree.
     */
    private final View rootView;

    /**
     * Read by fillDrawRow: when false, every draw past the date cutoff gets the 'not yet
     * available' text whatever its win count.
     */
    boolean winnersAvailable;
    int winnerCount;

    public DorlaZoCard(Activity activity, List<DorlaZoDraw> draws, boolean winnersAvailable, int winnerCount) {
        // Must come before bindFirstDraw, because the binding reaches getView(), which returns
        // this field; binding first would search a null view.
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.set_for_life_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // The list must be non-null, since size() is called on it; an empty list binds nothing and
        // leaves the layout's default texts.
        bindFirstDraw(activity, draws);
    }

    private void fillDrawRow(int targetDrawRow, DorlaZoDraw draw) {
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
        ball7.setText(Integer.toString(draw.getBall7()));

        TextView ball8 = (TextView) row.findViewById(R.id.number8);
        ball8.setText(Integer.toString(draw.getBall8()));

        // A zero eighth number is treated as absent and its view removed from layout space, so a
        // draw with seven main numbers shows seven balls; the text "0" is still set but never
        // seen.
        if (draw.getBall8() == 0) {
            ball8.setVisibility(View.GONE);
        }

        TextView bonus1 = (TextView) row.findViewById(R.id.supp1);
        bonus1.setText(Integer.toString(draw.getBonus1()));

        TextView bonus2 = (TextView) row.findViewById(R.id.supp2);
        bonus2.setText(Integer.toString(draw.getBonus2()));

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // Draws dated before this epoch-millisecond cutoff always get the plain 'not available'
        // text. For later draws with winners available, the count picks the wording: 3 gives
        // 'There were 3 winners of the Set For Life Jackpot'. A negative count matches no branch
        // and leaves the view's earlier text.
        if (draw.getDrawDate() >= 1420088400000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (draw.getWins() == 0) {
                winnersTextView.setText("There were no winners of the Set For Life Jackpot");
            } else if (draw.getWins() == 1) {
                winnersTextView.setText("There was 1 winner of the Set For Life Jackpot");
            } else if (draw.getWins() > 1) {
                winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Set For Life Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }

    }

    private void bindFirstDraw(Activity activity, List<DorlaZoDraw> draws) {
        // Only index 0 passes the check, so the card shows just the first draw in the order the
        // caller supplied.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                DorlaZoDraw draw = draws.get(i);
                fillDrawRow(R.id.set_for_life_row_1, draw);
                // The prize text here is built by plain concatenation of getPrize() rather than
                // through showJackpot, so that helper's grouping, currency sign and N/A handling
                // do not apply.
                showDrawDate(draw.getDrawDate());
                ((TextView) getView().findViewById(R.id.gold_jackpot)).setText("Jackpot: " + draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
