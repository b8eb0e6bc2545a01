package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 2 in ResultsPageFactory.
 */
public class Game2PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game2PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
