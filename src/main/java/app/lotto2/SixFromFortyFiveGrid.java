/*
 * Sets up the base grid for six picks from 45 boxes, with a title that depends on the stored state
 * name.
 */
package app.lotto2;

import android.app.Activity;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import app.prefs.AppPrefs;

/**
 * Six from 45 lotto grid class.
 *
 */
public class SixFromFortyFiveGrid extends NumberGrid {

    public SixFromFortyFiveGrid(Activity activity) {
        super(activity);
        // These match the base defaults, so the grid behaves the same if they are removed.
        pickCount = 6;
        picked = new int[6];
    }

    @Override
    public String getMissingMessage() {

        Logger.debug("missing nums: " + getRemaining());
        // Example: 6 remaining gives "Select 6 numbers", 1 gives "Select 1 more number" and 2
        // gives "Select 2 more numbers".
        return getRemaining() == 6 ? "Select 6 numbers" :
                getRemaining() == 1 ? "Select 1 more number" : "Select " + getRemaining() + " more numbers";
    }

    @Override
    public String getTitle() {
        // state_illinois and state_ohio each map to their own lotto title; any other stored name
        // gets the generic title.
        String stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());

        if (stateName.equals(getActivity().getResources().getString(R.string.state_illinois))) {
            return getActivity().getResources().getString(R.string.illinois_lotto);
        }
        else if (stateName.equals(getActivity().getResources().getString(R.string.state_ohio))) {
            return getActivity().getResources().getString(R.string.ohio_lotto);
        }
        else {
            return getActivity().getResources().getString(R.string.generic_lotto_title);
        }
    }

    @Override
    protected int getBoxBackground() {
        return R.drawable.bg_lotto_cbox;
    }

    @Override
    protected int getNumberCount() {
        return 45;
    }
}
