/*
 * Builds an auto-scrolling banner header over a ListView from a list of Banner objects and
 * forwards taps to an OnBannerClickListener. The banner height is fixed at construction from the
 * screen width. getView inflates the layout, wires the click handler and adds the result as a
 * non-selectable header. setBannerLayout then wraps each Banner in a Page that carries the Banner
 * itself, so clicks read it back from the page rather than by position.
 */
package com.velnedor.imageblur.view.headerview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.model.Banner;
import com.velnedor.imageblur.utils.DisplayUtil;
import com.velnedor.imageblur.view.infiniteview.InfiniteIndicator;
import com.velnedor.imageblur.view.infiniteview.page.OnPageClickListener;
import com.velnedor.imageblur.view.infiniteview.page.Page;

import java.util.ArrayList;
import java.util.List;

public class BannerHeaderView extends HeaderViewInterface<List<Banner>> {
    private int mBannerHeight;
    private View mView;
    private InfiniteIndicator mBannerLayout;
    private OnBannerClickListener mListener;

    public BannerHeaderView(Activity context) {
        super(context);

        // Keeps a 750:326 aspect ratio; a 1080-pixel-wide display gives 1080 / 750f * 326 =
        // 469.44, truncated to 469.
        mBannerHeight = (int) (DisplayUtil.getDisplayWidth(context) / 750f * 326);
    }

    @Override
    protected void getView(List<Banner> bannerList, ListView listView) {
        mView = mInflate.inflate(R.layout.view_header_banner, listView, false);
        mBannerLayout = (InfiniteIndicator) mView.findViewById(R.id.home_banner);
        LinearLayout.LayoutParams mBannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        mBannerLayout.setLayoutParams(mBannerLayoutParams);

        mBannerLayout.setPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position, Page page) {
                // Taps are silently dropped until setListener supplies a listener.
                if (mListener != null) {
                    // The cast holds because setBannerLayout stores each Banner as its page's res
                    // object.
                    mListener.onBannerClicked((Banner)page.res);
                }
            }
        });
        mBannerLayout.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        mBannerLayout.setInterval(5 * 1000);
        mBannerLayout.setInfinite(true);// between last and first page

        // Unlike HeaderAdViewView, there is no null check here, so listView must be non-null.
        listView.addHeaderView(mView, null, false);
    }

    public int getTop() {
        return mView == null ? 0 : mView.getTop();
    }

    public void stop() {
        // mBannerLayout is created in getView, so stop and start need getView to have run first.
        mBannerLayout.stop();
    }

    public void start() {
        mBannerLayout.start();
    }

    public void setListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void setBannerLayout(List<Banner> bannerList) {
        // A null list leaves the pages unchanged, as does calling this before getView has created
        // mBannerLayout.
        if (bannerList != null) {
            List<Page> pages = new ArrayList<Page>();
            for (Banner banner : bannerList) {
                pages.add(new Page(banner.getPicUrl(), banner));
            }
            if (mBannerLayout != null) {
                mBannerLayout.addPages(pages);
                mBannerLayout.initFirstPage();
            }
        }
    }

    public interface OnBannerClickListener {
        void onBannerClicked(Banner banner);
    }
}
