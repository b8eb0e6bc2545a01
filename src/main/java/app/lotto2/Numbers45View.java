/*
 * A 45-number grid board that needs six picks. Its title depends on the state stored in the app
 * preferences, and it builds a prompt counting the remaining picks.
 */
package app.lotto2;

import android.app.Activity;

import logging.Logger;
import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

public class Numbers45View extends NumberGrid 
{
    public Numbers45View(Activity parent) 
    {
        super(parent);
        pickCount = 6;
        picked = new int[6];
    }

    /**
     * Reads the saved state name each time it is called. Only a name equal to the Western
     * Australia preference string gets title_wa45; every other value falls back to title_oz45.
     */
    @Override
    public String getTitle() 
    {
    	String stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());
    	if(stateName.equals(getActivity().getResources().getString(R.string.pref_state_western_australia)))
    	{
    		return getActivity().getResources().getString(R.string.title_wa45);
    	}
    	else
    	{
    		 return getActivity().getResources().getString(R.string.title_oz45);
    	}   
    }
    
    @Override
    protected int getBoxBackground()
    {
        return R.drawable.box5;
    }

	@Override
	protected int getNumberCount() {
		return 45;
	}
	
	/**
	 * Six remaining gives "Select 6 numbers", one gives the singular, and any other count n gives
	 * "Select n more numbers".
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
