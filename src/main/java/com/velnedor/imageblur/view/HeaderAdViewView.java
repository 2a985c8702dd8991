/*
 * Builds an auto-scrolling banner header from a list of AdBanner.Data, either as a non-selectable
 * ListView header or as a child of a LinearLayout. Both getView variants inflate the same layout,
 * size the InfiniteIndicator from the screen width and wire a click handler that looks up the
 * tapped item by position in mBannerList. Pages are supplied separately: setBannerUrls turns each
 * item's thumbnail URL into a Page, which only takes effect after a getView call has created
 * mBannerLayout. A tap opens the item's NewsUrl and records an analytics event carrying its title.
 */
package com.velnedor.imageblur.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.model.AdBanner;
import com.velnedor.imageblur.utils.DisplayUtil;
import com.velnedor.imageblur.utils.StrUtil;
import com.velnedor.imageblur.view.headerview.HeaderViewInterface;
import com.velnedor.imageblur.view.infiniteview.InfiniteIndicator;
import com.velnedor.imageblur.view.infiniteview.page.OnPageClickListener;
import com.velnedor.imageblur.view.infiniteview.page.Page;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderAdViewView extends HeaderViewInterface<List<AdBanner.Data>> {
    /**
     * Together with BANNBER_HEIGHT this fixes the banner's aspect ratio at 750:130.
     */
    private final float BANNER_WIDTH = 750;
    private final int BANNBER_HEIGHT = 130;
    private View view;

    private InfiniteIndicator mBannerLayout;
    private Context mContext;
    private List<AdBanner.Data> mBannerList;

    public HeaderAdViewView(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void getView(List<AdBanner.Data> bannerItems, ListView listView) {
        mBannerList = bannerItems;
        view = mInflate.inflate(R.layout.view_header_banner, listView, false);
        mBannerLayout = (InfiniteIndicator) view.findViewById(R.id.home_banner);
        // Dividing by the float width keeps the ratio fractional; for a 1080-pixel-wide display,
        // 1080 / 750 * 130 = 187.2, truncated to 187.
        int bannerHeight = (int) (DisplayUtil.getDisplayWidth(mContext) / BANNER_WIDTH * BANNBER_HEIGHT);
        LinearLayout.LayoutParams mBannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        mBannerLayout.setLayoutParams(mBannerLayoutParams);

        mBannerLayout.setPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position, Page page) {
                // Same as position < size; an empty list gives size - 1 = -1, so no position
                // passes and nothing opens.
                if (mBannerList != null && position <= mBannerList.size() - 1) {
                    final AdBanner.Data banner = mBannerList.get(position);
                    startBannerAction(banner);
                }
            }
        });
        mBannerLayout.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        mBannerLayout.setInterval(5 * 1000);
        mBannerLayout.setInfinite(true);// between last and first page

        if (listView != null) {
            // Passing false makes the header itself unselectable in the list, so taps are handled
            // only by the banner's own click listener.
            listView.addHeaderView(view, null, false);
        }
    }

    @Override
    public void getView(List<AdBanner.Data> bannerItems, LinearLayout listView) {
        mBannerList = bannerItems;
        view = mInflate.inflate(R.layout.view_header_banner, listView, false);
        mBannerLayout = (InfiniteIndicator) view.findViewById(R.id.home_banner);
        int bannerHeight = (int) (DisplayUtil.getDisplayWidth(mContext) / BANNER_WIDTH * BANNBER_HEIGHT);
        LinearLayout.LayoutParams mBannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        mBannerLayout.setLayoutParams(mBannerLayoutParams);

        mBannerLayout.setPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position, Page page) {
                if (mBannerList != null && position <= mBannerList.size() - 1) {
                    final AdBanner.Data banner = mBannerList.get(position);
                    startBannerAction(banner);
                }
            }
        });
        // Unlike the ListView variant, the indicator dots sit centred at the bottom here.
        mBannerLayout.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
        mBannerLayout.setInterval(5 * 1000);
        mBannerLayout.setInfinite(true);// between last and first page
        if (listView != null) {
            // addView appends the banner after any children the LinearLayout already has.
            listView.addView(view);
        }
    }

    public int getTop() {
        // Returns 0 until a getView call has inflated the view.
        return view == null ? 0 : view.getTop();
    }

    private void startBannerAction(AdBanner.Data banner) {

        // Items with an empty NewsUrl are ignored entirely: no navigation and no analytics event.
        if (StrUtil.isNotEmpty(banner.getNewsUrl())) {
            Uri uri = Uri.parse(banner.getNewsUrl());
            Intent jumpIntent = new Intent(Intent.ACTION_VIEW, uri);
            jumpIntent.setData(uri);
            mContext.startActivity(jumpIntent);

            Map<String, String> m = new HashMap<>();
            m.put("title", banner.getTitle());
            // Logs a "headerAdClick" event with the banner title and a value of 1 per click.
            MobclickAgent.onEventValue(mContext, "headerAdClick", m, 1);
        }
    }


    /**
     * Only stores the list; setBannerUrls must still be called to turn it into pages.
     */
    public void setmBannerLayout(List<AdBanner.Data> banner_data) {
        mBannerList = banner_data;
    }

    public void setBannerUrls() {
        if (mBannerList != null) {
            List<Page> pages = new ArrayList<Page>();
            for (AdBanner.Data banner : mBannerList) {
                String url = banner.getThumbnailImg();
                // The page carries no data object, which is why the click handler resolves items
                // by position in mBannerList instead.
                pages.add(new Page(url, null));
            }
            if (mBannerLayout != null) {
                mBannerLayout.addPages(pages);
                mBannerLayout.initFirstPage();
            }
        }
    }

    public void pauseBanner() {
        // mBannerLayout is only set by getView, so this and resumeBanner must be called after one
        // of the getView variants has run.
        mBannerLayout.stop();
    }

    public void resumeBanner() {
        mBannerLayout.start();
    }

}
