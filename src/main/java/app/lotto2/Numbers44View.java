/*
 * A 44-number grid board that needs seven picks, with its title string and box background. It also
 * builds the prompt that counts the remaining picks.
 */
package app.lotto2;

import android.app.Activity;

import logging.Logger;
import ie.welsavik.ozlotto.R;

/**
 * Uses the NumberGrid grid with 44 numbers, and both pickCount and the picked array are sized for
 * seven.
 */
public class Numbers44View extends NumberGrid {
    public Numbers44View(Activity parent) {
        super(parent);
        pickCount = 7;
        picked = new int[7];
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.title_oz44);
    }
    
    @Override
    protected int getBoxBackground() {
        return R.drawable.box6;
    }

	/**
	 * Seven remaining means none chosen, giving "Select 7 numbers". One gives the singular, and
	 * otherwise, for example 5, the text is "Select 5 more numbers".
	 */
	@Override
	public String getMissingMessage() {
		Logger.debug("missing nums: " + getRemaining());
		if (getRemaining() == 7) {
			return "Select 7 numbers";
		}
		if (getRemaining() == 1) {
			return "Select 1 more number";
			
		}
		return "Select " + getRemaining() + " more numbers";	
	}
	
	@Override
	protected int getNumberCount() {
		return 44;
	}
}
