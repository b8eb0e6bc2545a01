/*
 * A 38-number grid board that needs six picks, with its title string and box background. It also
 * builds the prompt that tells the player how many numbers remain.
 */
package app.lotto2;

import android.app.Activity;

import logging.Logger;
import ie.welsavik.ozlotto.R;

/**
 * Relies on NumberGrid for the grid itself; this class fixes the size at 38 and the pick count at
 * 6.
 */
public class Numbers38View extends NumberGrid {
    public Numbers38View(Activity parent) {
        super(parent);
        pickCount = 6;
        picked = new int[6];
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.title_oz38);
    }
    
    @Override
    protected int getBoxBackground() {
        return R.drawable.box3;
    }

	@Override
	protected int getNumberCount() {
		return 38;
	}

	/**
	 * The full count of 6 means nothing is picked yet, so there is no "more". A count of 1 uses
	 * the singular, and any other count, such as 3, gives "Select 3 more numbers".
	 */
	@Override
	public String getMissingMessage() {
		Logger.debug("missing nums: " + getRemaining());
		if (getRemaining() == 6) {
			return "Select 6 numbers";
		}
		if (getRemaining() == 1) {
			return "Select 1 more number";
			
		}
		return "Select " + getRemaining() + " more numbers";	
	}
}
