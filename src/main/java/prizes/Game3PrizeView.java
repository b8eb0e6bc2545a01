package prizes;

import android.app.Activity;

import java.util.List;

import lottery2.LottoPrize;

/**
 * Prize divisions page of game 3 in ResultsPageFactory.
 */
public class Game3PrizeView extends PrizeView {
    /**
     * Adds nothing; layout and rows come entirely from PrizeView.
     */
    public Game3PrizeView(Activity activity, List<LottoPrize> prizes) {
        super(activity, prizes);
    }
}
