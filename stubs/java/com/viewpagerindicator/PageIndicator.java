// Stand-in for com.viewpagerindicator.PageIndicator (ViewPagerIndicator 2.4.1; the served build takes the
// old support ViewPager, not androidx's). Only the members the app calls.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);
}
