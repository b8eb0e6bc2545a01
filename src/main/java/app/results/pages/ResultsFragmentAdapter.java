/*
 * Supplies three tab pages to a pager: a number overview, the most frequent numbers and the most
 * overdue numbers. Each tab has a fixed upper-case title.
 */
package app.results.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui2.FrequencyFragment;
import app.ui2.LastSeenFragment;
import app.ui2.NumberFragment;

public class ResultsFragmentAdapter extends FragmentPagerAdapter {

    @Override
    public Fragment getItem(int position) {

        // Any position outside 0 to 2 falls back to this FrequencyFragment; a new fragment is
        // created on every call.
        Fragment fragment = new FrequencyFragment();

        switch (position) {

            case 0:
                fragment = new NumberFragment();
                break;

            case 1:
                fragment = new FrequencyFragment();
                break;

            case 2:
                fragment = new LastSeenFragment();
                break;
        }

        return fragment;
    }

    public ResultsFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {

        // Must stay in step with the cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions outside 0 to 2 get an empty title.
        String title = "";

        switch (position) {

            case 0:
                title = "OVERVIEW";
                break;

            case 1:
                title = "MOST FREQUENT";
                break;

            case 2:
                title = "MOST OVERDUE";
                break;
        }

        return title;
    }
}
