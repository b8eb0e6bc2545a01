package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 7 in ResultsPageFactory.
 */
public class Game7PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game7PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
