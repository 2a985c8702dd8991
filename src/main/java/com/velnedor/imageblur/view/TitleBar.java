/*
 * Builds a title bar from an inflated layout: a left area with an icon and text, a title area, and
 * a right area. The right-side icons and text, and the subtitle, are created only on first use.
 * Each later call reuses the same view. After every layout pass, the title container is padded
 * from the measured widths of the left and right areas, so the title can stay centred on the bar.
 * Taps on the bar itself are timed. Two taps within 300 ms scroll the view given to
 * setSmoothToTopView back to its top.
 */
package com.velnedor.imageblur.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnedor.imageblur.utils.DisplayUtil;
import com.velnedor.imageblur.view.recyclerview.RecyclerViewUtils;

import lichierf.library.R;

/**
 * #TitleFixedCenter用于将标题中心固定在屏幕中心
 */

public class TitleBar extends LinearLayout implements View.OnClickListener {
	/**
	 * Largest gap, in milliseconds, between two taps on the bar that still counts as a double tap.
	 */
	private static final long DOUBLE_CLICK_TIME_DELTA = 300;
	// 标题
	private TextView mTitleTextView;
	// 根布局
	private LinearLayout mRootView;
	// 用于存放第一个右边icon
	private ImageView mFirstRightIcon;
	// 用于存放右边的icon
	private ImageView mRightIcon;
	// 用于存放左边的icon
	private ImageView mLeftIcon;
	//用于存放左边的TextView view
	private TextView mLeftText;
	// 用于存放右边的TextView
	private TextView mRightTextView;
	// 用于存放副标题
	private TextView mSubTitleTextView;
	// 用于存放整个标题的父容器
	private LinearLayout mTitleRoot;
	// 用于存放标题的容器
	private LinearLayout mTitleContainer;
	// 用于存放右边的控件
	private LinearLayout mRightView;
	//用于存放左边的控件
	private RelativeLayout mLeftView;

	/**
	 * Starts as the inflated title colour and is applied to every text view made by
	 * createTextView. setTitleColor replaces it, so only text views created after that call get
	 * the new colour.
	 */
	private int mTextColor;
	private Context mContext;

	// 默认的字体大小
	private int TEXT_SIZE = 14;
	private int SUB_TITLE_TEXT_SIZE = 12;

	/**
	 * Scroll target for a double tap. While it is null, double taps do nothing.
	 */
	private View mSmoothToTopView;

	// 标题文字是否需要居中显示
	private boolean mTitleFixedCenter = true;

	/**
	 * init must run before initView, because findViewById only finds children once the layout has
	 * been inflated into this bar.
	 */
	public TitleBar(Context context) {
		super(context);
		init(context);
		initView();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initView();
	}

	private void init(Context context) {
		mContext = context;
		// Passing this as the root attaches the inflated children directly to the bar.
		inflate(context, R.layout.widget_title_bar, this);
	}

	private void initView() {
		mRootView = (LinearLayout) findViewById(R.id.titlebar_ll_root);
		mTitleContainer = (LinearLayout) findViewById(R.id.titlebar_ll_title_container);
		mTitleRoot = (LinearLayout) findViewById(R.id.titlebar_ll_title);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv_title);
		mLeftIcon = (ImageView)findViewById(R.id.titlebar_iv_left_icon);
		mLeftText = (TextView) findViewById(R.id.titlebar_tv_left);
		mLeftView=(RelativeLayout)findViewById(R.id.titlebar_ll_left);
		mRightView=(LinearLayout)findViewById(R.id.titlebar_ll_right);
		// Only taps that reach the bar itself are timed. Child views that handle their own clicks
		// keep those taps.
		setOnClickListener(this);
		
		mTextColor = mTitleTextView.getCurrentTextColor();
	}

	/**
	 * 用来动态创建ImageView，此处将ScaleType设为CENTER_INSIDE<br>
	 * 表示缩放之后仍小于目标View的尺寸
	 */
	private ImageView createImageView() {
		ImageView imgView = new ImageView(mContext);
		imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return imgView;
	}

	/**
	 * 用来动态创建TextView
	 */
	private TextView createTextView() {
		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP , TEXT_SIZE);
		textView.setTextColor(mTextColor);

		// Horizontal padding comes from a dimension resource, so it already scales with density.
		int sideMargin = getResources().getDimensionPixelSize(R.dimen.side_margin);
		textView.setPadding(sideMargin, 0, sideMargin, 0);
		return textView;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The left and right widths are only known after layout, so the title padding is
		// recomputed here each time.
		updateTitleContainer();
	}

	/**
	 * For example, left 48 px and right 120 px: when centred, both paddings are 120, so the title
	 * sits in the middle of the whole bar. When not centred, the paddings are 48 and 120. Before
	 * the first layout every width is 0, so the padding is 0.
	 */
	private void updateTitleContainer() {
		int leftPadding = 0;
		int rightPadding = 0;
		if (mTitleFixedCenter) {
			if (mLeftView.getWidth() >= mRightView.getWidth()) {
				leftPadding = mLeftView.getWidth();
				rightPadding = mLeftView.getWidth();
			} else {
				leftPadding = mRightView.getWidth();
				rightPadding = mRightView.getWidth();
			}
		} else {
			leftPadding = mLeftView.getWidth();
			rightPadding = mRightView.getWidth();
		}
		
		// setPadding requests a new layout, which runs onLayout again. Applying it only when a
		// value differs stops layout from repeating.
		if (leftPadding != mTitleContainer.getPaddingLeft()
				|| rightPadding != mTitleContainer.getPaddingRight())
			mTitleContainer.setPadding(leftPadding, 0, rightPadding, 0);
	}

	/**
	 * @param fixedCenter 标题文字是否需要居中显示
	 */
	public void setTitleFixedCenter(boolean fixedCenter) {
		mTitleFixedCenter = fixedCenter;
		// Uses the current measured widths. The next layout pass recomputes them anyway.
		updateTitleContainer();
	}

	/**
	 * 添加上右边第一个ImageView，由于是动态创建的，所以只能创建一个，当然，可以重复调用setImageResource<br>
	 * 来更改图标
	 * @param resId 资源ID
	 */
	public void addFirstRightIcon(@DrawableRes int resId) {
		// The icon is created and added only once. Later calls just swap its image.
		if (mFirstRightIcon == null) {
			mFirstRightIcon = createImageView();
			mFirstRightIcon
					.setPadding(0, 0, DisplayUtil.dip2px(getContext(), 16), 0);
			// 将第一个ImageView置于第一个位置
			mRightView.addView(mFirstRightIcon, 0);
			mRightView.setVisibility(View.VISIBLE);
		}
		mFirstRightIcon.setImageResource(resId);
	}

	/**
	 * 添加上右边第二个ImageView，由于是动态创建的，所以只能创建一个，当然，可以重复调用setImageResource<br>
	 * 来更改图标
	 * @param resId 资源ID
	 */
	public void addRightIcon(@DrawableRes int resId) {
		if (mRightIcon == null) {
			mRightIcon = createImageView();
			mRightIcon
					.setPadding(0, 0, DisplayUtil.dip2px(getContext(), 12), 0);
			mRightView.addView(mRightIcon);
			mRightView.setVisibility(View.VISIBLE);
		}
		mRightIcon.setImageResource(resId);
	}

	@Deprecated
	public void setRightIcon(@DrawableRes int drawableResId) {
		addRightIcon(drawableResId);
	}

	public void addLeftText(CharSequence text) {
		// mLeftText comes from the layout, so this only shows it and sets its text.
		if(mLeftText  !=null){
			mLeftText.setVisibility(VISIBLE);
			mLeftText.setText(text);
		}
	}

	public void addRightText(CharSequence text) {
		if (mRightTextView == null) {
			mRightTextView = createTextView();
			// Also inserted at index 0. The final order of the right-hand views therefore depends
			// on whether this or addFirstRightIcon is called last.
			mRightView.addView(mRightTextView, 0);
			mRightView.setVisibility(View.VISIBLE);
		}
		mRightTextView.setText(text);
	}

	public void addRightText(@StringRes int textResId) {
		addRightText(getResources().getString(textResId));
	}

	public void addSubTitle(CharSequence text) {
		if (mSubTitleTextView == null) {
			mSubTitleTextView = createTextView();
			mSubTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,SUB_TITLE_TEXT_SIZE);
			// The subtitle is appended below or after the title inside mTitleRoot.
			mTitleRoot.addView(mSubTitleTextView);
		}
		mSubTitleTextView.setText(text);
	}

	public void addSubTitle(@StringRes int textResId) {
		addSubTitle(getResources().getString(textResId));
	}

	public void setBackground(@DrawableRes int resid) {
		mRootView.setBackgroundResource(resid);
	}

	@Override
	public void setBackgroundColor(@ColorInt int color) {
		// The colour goes onto the inner root layout, not onto this bar.
		mRootView.setBackgroundColor(color);
	}

	public void setTitleColor(@ColorRes int color) {
		// Also updates mTextColor, which affects right text or subtitle views created later.
		mTextColor = getResources().getColor(color);
		mTitleTextView.setTextColor(mTextColor);
	}

	public void setSubTitleColor(@ColorRes int color) {
		if (mSubTitleTextView != null)
			mSubTitleTextView.setTextColor(getResources().getColor(color));
	}

	public void setRightTextColor(@ColorRes int color) {
		if (mRightTextView != null)
			mRightTextView.setTextColor(getResources().getColor(color));
	}

	public void setCustomTitleView(View view) {
		if (view != null) {
			// Removes the title and any subtitle too, so only the custom view is left.
			mTitleRoot.removeAllViews();
			mTitleRoot.addView(view);
		}
	}

	public void removeCustomTitleView() {
		mTitleRoot.removeAllViews();
		// Only the title view is put back. A subtitle added before is not re-added, although
		// mSubTitleTextView still points to it.
		mTitleRoot.addView(mTitleTextView);
	}

	public void setRightText(CharSequence text) {
		addRightText(text);
	}

	public void setRightText(int resid) {
		setRightText(getResources().getText(resid));
	}

	public void setTitle(String text) {
		mTitleTextView.setText(text);
	}

	public void setTitle(int resid) {
		mTitleTextView.setText(getResources().getText(resid));
	}

	public void setSubTitle(String text) {
		addSubTitle(text);
	}

	public void hideRightText() {
		if (null != mRightTextView)
			mRightTextView.setVisibility(GONE);
	}

	public void hideLeftText() {
		if (null != mLeftText)
			mLeftText.setVisibility(GONE);
	}

	public void showRightText() {
		if (null != mRightTextView)
			mRightTextView.setVisibility(VISIBLE);
	}

	public void hideRightIcon() {
		if (null != mRightIcon) {
			mRightIcon.setVisibility(GONE);
		}
	}

	public void showRightIcon() {
		if (null != mRightIcon) {
			mRightIcon.setVisibility(VISIBLE);
		}
	}

	public void showFirstRightIcon() {
		if (null != mFirstRightIcon)
			mFirstRightIcon.setVisibility(VISIBLE);
	}

	public void hideFirstRightIcon() {
		if (null != mFirstRightIcon) {
			mFirstRightIcon.setVisibility(GONE);
		}
	}
	
	public void setLeftIcon(Drawable drawable) {
		mLeftView.setVisibility(VISIBLE);
		mLeftIcon.setVisibility(VISIBLE);
		mLeftIcon.setImageDrawable(drawable);
	}
	
	public void hideLeftIcon() {
		// The left container stays visible and keeps its width. Only the icon disappears.
		mLeftView.setVisibility(VISIBLE);
		mLeftIcon.setVisibility(View.GONE);
	}

	public void setLeftIcon(@DrawableRes int drawableResId) {
		mLeftView.setVisibility(VISIBLE);
		mLeftIcon.setVisibility(VISIBLE);
		mLeftIcon.setImageResource(drawableResId);
	}

	@Override
	public LinearLayout getRootView() {
		return mRootView;
	}

	public TextView getTitleView() {
		return mTitleTextView;
	}
	
	public View getLeftIcon() {
		return mLeftIcon;
	}
	
	public View getLeftView(){
		return mLeftView;
	}

	/**
	 * Null until addRightIcon has been called.
	 */
	public View getRightIcon() {
		return mRightIcon;
	}

	public void setLeftIconOnClickListener(OnClickListener onClickListener) {
		mLeftIcon.setOnClickListener(onClickListener);
	}
	/**
	 * The listener setters for lazily created views do nothing if the view hasn't been added yet.
	 * Call them after the matching add method.
	 */
	public void setFirstRightIconOnClickListener(OnClickListener onClickListener) {
		if (null != mFirstRightIcon)
			mFirstRightIcon.setOnClickListener(onClickListener);
	}

	public void setRightIconOnClickListener(OnClickListener listener) {
		if (null != mRightIcon) {
			mRightIcon.setOnClickListener(listener);
		}
	}

	@Deprecated
	public void setRightIconOnClickListenter(OnClickListener listener) {
		setRightIconOnClickListener(listener);
	}

	public void setTitleOnClickListener(OnClickListener onClickListener) {
		mTitleRoot.setOnClickListener(onClickListener);
	}

	public void setRightTextOnClickListener(OnClickListener onClickListener) {
		if (null != mRightTextView)
			mRightTextView.setOnClickListener(onClickListener);
	}

	public void setLeftTextOnClickListener(OnClickListener onClickListener) {
		if(mLeftText!=null)
		mLeftText.setOnClickListener(onClickListener);
	}

	/**
	 * Time of the last unpaired tap. 0 means no tap is waiting for a partner.
	 */
	private long lastClickTime = 0;
	@Override
	public void onClick(View v){
		long currentTime = System.currentTimeMillis();
		// Taps at 1000 and 1250 ms: 250 < 300, so this is a double tap. The reset to 0 means a
		// third tap at 1400 ms starts a new pair instead of firing again.
		if(currentTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
			doubleClick();
			lastClickTime = 0;
		}else{
			lastClickTime = currentTime;
		}
	}

	private void doubleClick(){
		if(mSmoothToTopView != null){
			if(mSmoothToTopView instanceof AbsListView){
				AbsListView listView = (AbsListView)mSmoothToTopView;
				int firstVisibleItem = listView.getFirstVisiblePosition();
				// With the first visible item at 50, the list jumps to item 10 and then animates
				// to 0, so the animation covers at most about ten rows. Below 11, it animates
				// directly.
				if(firstVisibleItem < 11){
					listView.smoothScrollToPosition(0);
				}else{
					listView.setSelection(10);
					listView.smoothScrollToPosition(0);
				}
				listView.clearFocus();

			}else if(mSmoothToTopView instanceof android.support.v7.widget.RecyclerView){
				android.support.v7.widget.RecyclerView listView = (android.support.v7.widget.RecyclerView)mSmoothToTopView;
				// The first visible position comes from RecyclerViewUtils. It is then handled
				// exactly like the AbsListView branch.
				int firstVisibleItem = RecyclerViewUtils.getRecyclerFirstVisibleItemPosition(listView);
				if(firstVisibleItem < 11){
					listView.smoothScrollToPosition(0);
				}else{
					listView.scrollToPosition(10);
					listView.smoothScrollToPosition(0);
				}
				listView.clearFocus();

			}else if(mSmoothToTopView instanceof ScrollView){
				ScrollView scrollView = (ScrollView)mSmoothToTopView;
				// Keeps the horizontal offset and only animates vertically to 0.
				scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
			}else if(mSmoothToTopView instanceof WebView){
				// Animates the "scrollY" property from the current offset to 0 over 200 ms. View
				// types not matched above are ignored.
				ObjectAnimator bottomAnimator = ObjectAnimator.ofInt(mSmoothToTopView, "scrollY", mSmoothToTopView.getScrollY(), 0);
				bottomAnimator.setDuration(200).start();
			}
		}
	}

	public void setSmoothToTopView(View smoothToTopView){
		mSmoothToTopView = smoothToTopView;
	}
}
