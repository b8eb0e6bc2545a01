/*
 * Renders the newest draw of one game on the oz_lottery layout: seven main numbers, then three
 * supplementary slots, with the date and formatted jackpot above them. Unlike most of the sibling
 * cards, the winners message comes from the winnerCount passed to the constructor rather than from
 * the draw, so the caller's count applies to whichever draw is first in the list. Both flags are
 * stored before bindFirstDraw runs, because fillDrawRow reads them.
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import ozlotto.Game5Draw;

import java.util.List;

public class OzLotteryCard extends JackpotCard {

    private final View rootView;

    boolean winnersAvailable;
    /**
     * The jackpot winner count for the displayed draw: 0, 1 and larger values each select
     * different wording.
     */
    int winnerCount;

    public OzLotteryCard(Activity activity, List<Game5Draw> draws, boolean winnersAvailable, int winnerCount) {
        // Assigned before binding, because the inherited date and jackpot helpers find their views
        // through getView().
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oz_lottery_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // The list must be non-null; an empty one leaves the layout defaults untouched.
        bindFirstDraw(activity, draws);
    }

    private void fillDrawRow(int targetDrawRow, Game5Draw draw) {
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

        // The supplementary slots sit one place along: the draw's eighth number goes in supp1,
        // bonus1 in supp2 and bonus2 in supp3.
        TextView ball8 = (TextView) row.findViewById(R.id.supp1);
        ball8.setText(Integer.toString(draw.getBall8()));

        TextView bonus1 = (TextView) row.findViewById(R.id.supp2);
        bonus1.setText(Integer.toString(draw.getBonus1()));

        TextView bonus2 = (TextView) row.findViewById(R.id.supp3);
        // A zero second bonus hides supp3. Visibility is set in both branches, so the slot always
        // matches the draw that was bound.
        if (draw.getBonus2() != 0) {
            bonus2.setVisibility(View.VISIBLE);
            bonus2.setText(Integer.toString(draw.getBonus2()));
        } else {
            bonus2.setVisibility(View.GONE);
        }

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // Before this epoch-millisecond cutoff the plain 'not available' text is shown whatever
        // the flags say. After it, winnerCount 4 gives 'There were 4 winners of the Oz Lottery
        // Jackpot', and a negative count sets no text.
        if (draw.getDrawDate() >= 1420088400000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (winnerCount == 0) {
                winnersTextView.setText("There were no winners of the Oz Lottery Jackpot");
            } else if (winnerCount == 1) {
                winnersTextView.setText("There was 1 winner of the Oz Lottery Jackpot");
            } else if (winnerCount > 1) {
                winnersTextView.setText("There were " + winnerCount + " winners of the Oz Lottery Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }

    }

    private void bindFirstDraw(Activity activity, List<Game5Draw> draws) {
        // Only the first list element is bound; the others are never shown.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                Game5Draw draw = draws.get(i);
                fillDrawRow(R.id.oz_lottery_row_1, draw);
                showDrawDate(draw.getDrawDate());
                showJackpot(draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
