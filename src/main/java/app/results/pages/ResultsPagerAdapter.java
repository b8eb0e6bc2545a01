/*
 * Shows two fixed pages in a ViewPager, taking each page's view from one of two ViewProviders and
 * titling the pages from a string array. instantiateItem adds the provider's view to the pager and
 * returns that view as the page key. isViewFromObject compares keys by identity, and destroyItem
 * removes the same view.
 */
package app.results.pages;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.drawhistory.ViewProvider;

public class ResultsPagerAdapter extends PagerAdapter {
    private final ViewProvider firstPageSource;
    private final ViewProvider secondPageSource;
    private final String[] pageTitles;

    /**
     * The activity is not stored; only the two providers and the titles are kept.
     */
    public ResultsPagerAdapter(Activity activity, ViewProvider firstPageSource, ViewProvider secondPageSource, String[] pageTitles) {
        this.firstPageSource = firstPageSource;
        this.secondPageSource = secondPageSource;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        // we hard code the number of pages, because there
        // are always the same.
        return 2;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when exactly two are given; a null array or any other length gives
        // "" for every page.
        return pageTitles != null && pageTitles.length == getCount()
                ? pageTitles[position] : "";
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View pageView = null;

        // no offset or wrapping and no bounds checking: any other position adds a null view
        if (position == 0) pageView = this.firstPageSource.getView();
        else if (position == 1) pageView = this.secondPageSource.getView();

        ((ViewPager) collection).addView(pageView, 0);

        // Returning the view itself is what lets isViewFromObject match it by identity.
        return pageView;
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no adapter state.
        return null;
    }
}
