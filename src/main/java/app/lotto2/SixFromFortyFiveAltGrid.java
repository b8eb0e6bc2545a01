/*
 * Sets up the base grid for six picks from 45 boxes, keeping the base default pickCount of 6. It
 * adds a title chosen from the stored state name, its own box background and hint text.
 */
package app.lotto2;

import android.app.Activity;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import app.prefs.AppPrefs;

/**
 * SuperDraw class
 */
public class SixFromFortyFiveAltGrid extends NumberGrid {

    public SixFromFortyFiveAltGrid(Activity activity) {
        super(activity);
    }

    @Override
    public String getMissingMessage() {
        Logger.debug("missing nums: " + getRemaining());
        // Example: 6 remaining gives "Select 6 numbers", 1 gives "Select 1 more number" and 3
        // gives "Select 3 more numbers".
        return getRemaining() == 6 ? "Select 6 numbers" :
                getRemaining() == 1 ? "Select 1 more number" : "Select " + getRemaining() + " more numbers";
    }

    @Override
    public String getTitle() {
        // The stored state name is compared with the state string resources. state_illinois and
        // state_ohio each get their own title, and state_texas, state_nc and state_nj share the
        // cash4life title. Any other name falls back to the generic title.
        String stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());

        if (stateName.equals(getActivity().getResources().getString(R.string.state_illinois))) {
            return getActivity().getResources().getString(R.string.illinois_super_draw);
        }
        else if (stateName.equals(getActivity().getResources().getString(R.string.state_texas)) ||
                stateName.equals(getActivity().getResources().getString(R.string.state_nc)) ||
                stateName.equals(getActivity().getResources().getString(R.string.state_nj))) {
            return getActivity().getResources().getString(R.string.cash4life);
        }
        else if (stateName.equals(getActivity().getResources().getString(R.string.state_ohio))) {
            return getActivity().getResources().getString(R.string.ohio_super_draw);
        }
        else {
            return getActivity().getResources().getString(R.string.generic_superdraw_title);
        }
    }

    @Override
    protected int getBoxBackground() {
        return R.drawable.bg_superdraw_cbox;
    }

    @Override
    protected int getNumberCount() {
        return 45;
    }
}
