package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 5 in ResultsPageFactory.
 */
public class Game5PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game5PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
