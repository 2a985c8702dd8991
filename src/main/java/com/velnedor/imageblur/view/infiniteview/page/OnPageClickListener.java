package com.velnedor.imageblur.view.infiniteview.page;

/**
 * Callback for taps on a page. The position is the page's index within the indicator.
 */
public interface OnPageClickListener {
	/**
	 * When click page at position, this function will be invoked
	 * @param position Position of the page in the indicator
	 * @param page Current page data
	 */
	public void onPageClick(int position, Page page);
}
