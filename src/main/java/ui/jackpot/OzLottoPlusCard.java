/*
 * Binds the first draw of a list onto the oz_lotto_plus layout. fillDrawRow sets six main numbers
 * and two supplementary numbers and composes a winners line from the draw's win count and the game
 * name from AppInfo; the inherited helpers then set the date and jackpot. Both constructor flags
 * are assigned before binding, because fillDrawRow reads winnersAvailable and the helpers read
 * rootView through getView().
 */
package ui.jackpot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.obvatec.LottoDraw;
import app.prefs.AppInfo;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.List;

public class OzLottoPlusCard extends JackpotCard {

    private final View rootView;

    /**
     * False forces 'Number of winners not yet available' for draws past the cutoff, whatever
     * getWins() returns.
     */
    boolean winnersAvailable;
    int winnerCount;

    public OzLottoPlusCard(Activity activity, List<LottoDraw> draws, boolean winnersAvailable, int winnerCount) {
        this.rootView = ((LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oz_lotto_plus_layout, null);
        this.winnersAvailable = winnersAvailable;
        this.winnerCount = winnerCount;
        // Requires a non-null list; an empty list skips all binding.
        bindFirstDraw(activity, draws);
    }

    private void fillDrawRow(int targetDrawRow, LottoDraw draw) {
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

        TextView bonus1 = (TextView) row.findViewById(R.id.supp1);
        bonus1.setText(Integer.toString(draw.getBonus1()));

        TextView bonus2 = (TextView) row.findViewById(R.id.supp2);
        bonus2.setText(Integer.toString(draw.getBonus2()));

        TextView winnersTextView = (TextView) row.findViewById(R.id.winners);

        // getGameName(1) supplies the game name used in every winners sentence below.
        String jackpotName = AppInfo.getGameName(1);

        // Older draws, dated before this epoch-millisecond value, show 'Number of winners not
        // available'. For newer ones, 2 wins with winnersAvailable true gives 'There were 2
        // winners of the <name> Jackpot'; a negative count matches no branch.
        if (draw.getDrawDate() >= 1420088400000l) {
            if (!winnersAvailable) {
                winnersTextView.setText("Number of winners not yet available");
            } else if (draw.getWins() == 0) {
                winnersTextView.setText("There were no winners of the " + jackpotName + " Jackpot");
            } else if (draw.getWins() == 1) {
                winnersTextView.setText("There was 1 winner of the " + jackpotName + " Jackpot");
            } else if (draw.getWins() > 1) {
                winnersTextView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the " + jackpotName + " Jackpot");
            }
        } else {
            winnersTextView.setText("Number of winners not available");
        }
    }

    private void bindFirstDraw(Activity activity, List<LottoDraw> draws) {
        // Just the element at index 0 is rendered.
        for (int i = 0; i < draws.size(); i++) {
            if (i == 0) {
                LottoDraw draw = draws.get(i);
                fillDrawRow(R.id.oz_lotto_plus_row_1, draw);
                showDrawDate(draw.getDrawDate());
                // A zero prize shows as 'Jackpot: N/A'; other values get grouping and a dollar
                // sign.
                showJackpot(draw.getPrize());
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }
}
