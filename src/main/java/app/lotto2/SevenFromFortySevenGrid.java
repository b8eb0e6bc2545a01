/*
 * Sets up the base grid for seven picks from 47 boxes, with its own box background, title and hint
 * text.
 */
package app.lotto2;

import android.app.Activity;

import ie.welsavik.ozlotto.R;
import logging.Logger;

/**
 * Seven from 47 lotto grid class
 */
public class SevenFromFortySevenGrid extends NumberGrid {

    public SevenFromFortySevenGrid(Activity activity) {
        super(activity);
        // Replaces the base default of six picks.
        pickCount = 7;
        picked = new int[7];
    }

    @Override
    public String getMissingMessage() {
        Logger.debug("missing nums: " + getRemaining());
        // Example: 7 remaining gives "Select 7 numbers", 1 gives "Select 1 more number" and 3
        // gives "Select 3 more numbers".
        return getRemaining() == 7 ? "Select 7 numbers" :
                getRemaining() == 1 ? "Select 1 more number" : "Select " + getRemaining() + " more numbers";
    }

    @Override
    protected int getBoxBackground() {
        return R.drawable.bg_lotto_7x5_cbox;
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.lotto_47);
    }


    @Override
    protected int getNumberCount() { return 47; }
}
