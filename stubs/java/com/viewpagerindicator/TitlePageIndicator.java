// Stand-in for com.viewpagerindicator.TitlePageIndicator (ViewPagerIndicator 2.4.1; the served build takes
// the old support ViewPager, not androidx's): shows the titles of the pager's pages, marks the current
// one, follows the pager and moves it when a title is tapped. Only the members the app calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;
    private int currentPage;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Given the pager it already follows, this stub rebuilds the titles from the adapter,
        // while the library's TitlePageIndicator returns at once without redrawing.
        if (viewPager == view) {
            buildTitles();
            return;
        }
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        if (view.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        viewPager = view;
        // Adds itself as one more page listener and leaves the pager's other listeners in place,
        // while the library calls setOnPageChangeListener, which replaces the pager's single
        // listener.
        viewPager.addOnPageChangeListener(this);
        buildTitles();
    }

    private void buildTitles() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setPadding(24, 8, 24, 8);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        currentPage = viewPager.getCurrentItem();
        markCurrent();
    }

    private void markCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setTypeface(null, i == currentPage ? Typeface.BOLD : Typeface.NORMAL);
            title.setSelected(i == currentPage);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
        viewPager.setCurrentItem(item);
        currentPage = item;
        markCurrent();
    }

    public int getCurrentItem() {
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        markCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
