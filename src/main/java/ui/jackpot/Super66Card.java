/*
 * Puts the latest draw on the super_66 layout. One row shows six numbers, with no supplementary
 * slots, and a winners message chosen from the draw's win count. The inherited helpers then set
 * the date and the jackpot. Both flags are stored before binding, because fillDrawRow reads
 * winnersAvailable and the helpers reach rootView through getView().
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import super66.Super66Draw;

import java.util.List;

public class Super66Card extends JackpotCard {

    private final View rootView;

    /**
     * False makes every post-cutoff draw read 'Number of winners not yet available'.
     */
    boolean winnersAvailable;
    int winnerCount;

    public Super66Card(Activity activity, List<Super66Draw> draws, boolean winnersAvailable, int winnerCount) {
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.super_66_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // Requires a non-null list; an empty list leaves the layout untouched.
        bindFirstDraw(activity, draws);
    }

    private void fillDrawRow(int targetDrawRow, Super66Draw draw) {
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

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // Draws before this epoch-millisecond cutoff get the plain 'not available' text.
        // Afterwards, 5 wins with winnersAvailable true gives 'There were 5 winners of the Super
        // 66 Jackpot'; a negative count leaves the view's earlier text.
        if (draw.getDrawDate() >= 1420088400000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (draw.getWins() == 0) {
                winnersTextView.setText("There were no winners of the Super 66 Jackpot");
            } else if (draw.getWins() == 1) {
                winnersTextView.setText("There was 1 winner of the Super 66 Jackpot");
            } else if (draw.getWins() > 1) {
                winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Super 66 Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }

    }

    private void bindFirstDraw(Activity activity, List<Super66Draw> draws) {
        // Only index 0 reaches fillDrawRow, so the card shows the first draw supplied.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                Super66Draw draw = draws.get(i);
                fillDrawRow(R.id.super_66_row_1, draw);
                showDrawDate(draw.getDrawDate());
                // An exact zero prize is shown as 'Jackpot: N/A'; any other amount is grouped and
                // prefixed with a dollar sign.
                showJackpot(draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
