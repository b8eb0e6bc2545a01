package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 4 in ResultsPageFactory.
 */
public class Game4PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game4PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
