package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 6 in ResultsPageFactory.
 */
public class Game6PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game6PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
