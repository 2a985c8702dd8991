package com.velnedor.imageblur.view.infiniteview.indicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself the pager's page change listener, so it sees scroll and selection
 * events. setOnPageChangeListener lets another listener receive them as well.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
	/**
	 * Drawing styles an implementation may offer.
	 */
	public enum IndicatorType{DEFAULT,ANIM_LINE,ANIM_CIRCLE}

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
