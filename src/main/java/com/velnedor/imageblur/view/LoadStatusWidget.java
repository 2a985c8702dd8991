/*
 * A status overlay for a loading page. It inflates a layout with a progress bar, a failure image,
 * an empty image and a tip text, and each public status call shows some of these while hiding or
 * showing a content view. The loading, failed and empty calls make the overlay visible and hide
 * the content; success hides the overlay and shows the content. mLoadStatus records the last
 * state, and a click on the root calls the retry listener only in the failed or empty state. The
 * no-argument calls use the content view given to the three-argument constructor. With other
 * constructors that view is null, so content visibility is left alone.
 */
package com.velnedor.imageblur.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnedor.imageblur.http.LoadInterface;

import lichierf.library.R;

public class LoadStatusWidget extends LinearLayout implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private LoadInterface mListener;

    /**
     * Status codes run from 0 to 4. Only mLoadStatus holds one, and isLoadStatus and
     * isLoadingStatus read it.
     */
    private static final int LOAD_STATUS_IDLE = 0;
    private static final int LOAD_STATUS_LOADING = LOAD_STATUS_IDLE + 1;
    private static final int LOAD_STATUS_SUCCESS = LOAD_STATUS_IDLE + 2;
    private static final int LOAD_STATUS_FAILED = LOAD_STATUS_IDLE + 3;
    private static final int LOAD_STATUS_EMPTY = LOAD_STATUS_IDLE + 4;
    private int mLoadStatus = LOAD_STATUS_IDLE;
    private ImageView mLoadFailedImageView;
    private ImageView mLoadEmptyImageView;
    private ProgressBar mLoadingProgressBar;
    private TextView mLoadTipTextView;
    private boolean hasLoad = false;
    private boolean hasFail = false;
    private boolean hasEmpty = false;
    private View mLoadContentView;

    public LoadStatusWidget(Context context) {
        super(context);
        initView(context);
    }

    public LoadStatusWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadStatusWidget(Context context, View contentView) {
        super(context);
        initView(context);
        mLoadContentView = contentView;
        // Must run after mLoadContentView is set, because it reads that view's parent.
        addInContentParent();
    }

    private void addInContentParent() {
        ViewGroup parent = (ViewGroup) mLoadContentView.getParent();
        // With a parent, the widget is appended as the parent's last child at match-parent size
        // and starts hidden. Without a parent it is not added anywhere.
        if (parent != null) {
            parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_load_status, this);
        mLoadFailedImageView = (ImageView) findViewById(R.id.load_status_iv_load_failed);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.load_status_iv_pb_loading);
        mLoadTipTextView = (TextView) findViewById(R.id.load_status_tv_tips);
        mLoadEmptyImageView = (ImageView) findViewById(R.id.load_status_iv_load_empty);
        View rootView = findViewById(R.id.load_status_ll_root);
        // Clicks are taken on the root of the inflated layout, so a tap anywhere on the overlay
        // counts.
        rootView.setOnClickListener(this);

    }

    public void setRetryListener(LoadInterface listener) {
        this.mListener = listener;
    }

    private void setLoading() {
        mLoadStatus = LOAD_STATUS_LOADING;
        mLoadEmptyImageView.setVisibility(View.GONE);
        mLoadFailedImageView.setVisibility(View.GONE);
        if (!hasLoad) {
            hasLoad = true;

        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mLoadTipTextView.setVisibility(View.GONE);
    }

    private void setLoadFailed() {
        mLoadStatus = LOAD_STATUS_FAILED;
        if (!hasFail) {
            hasFail = true;
        }
        mLoadFailedImageView.setVisibility(View.VISIBLE);
        mLoadEmptyImageView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mLoadTipTextView.setVisibility(View.VISIBLE);
        mLoadTipTextView.setText(R.string.text_load_error);
    }

    private void setLoadEmpty() {
        mLoadStatus = LOAD_STATUS_EMPTY;
        if (!hasEmpty) {
            hasEmpty = true;
        }
        mLoadEmptyImageView.setVisibility(View.VISIBLE);
        mLoadFailedImageView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mLoadTipTextView.setVisibility(View.VISIBLE);
        mLoadTipTextView.setText(R.string.text_load_empty);
    }

    /**
     * Shows a custom tip and hides the failure image. It leaves the progress bar, the empty image
     * and mLoadStatus as they are.
     */
    public void setText(String text) {
        mLoadTipTextView.setVisibility(View.VISIBLE);
        mLoadTipTextView.setText(text);
        mLoadFailedImageView.setVisibility(View.GONE);
    }

    public void setTips(String tips) {
        mLoadTipTextView.setVisibility(View.VISIBLE);
        mLoadTipTextView.setText(tips);
    }

    @Override
    public void onClick(View v) {
        // Retries only from the failed or empty state; clicks while idle, loading or after success
        // do nothing.
        if ((mLoadStatus == LOAD_STATUS_FAILED || mLoadStatus == LOAD_STATUS_EMPTY)
                && mListener != null) {
            mListener.retryRequest();
        }
    }

    /**
     * The overlay becomes visible before the content is hidden. A null contentView leaves the
     * content untouched, and the two sibling methods below follow the same pattern.
     */
    public void setLoadingStatus(View contentView) {
        setLoading();
        setVisibility(View.VISIBLE); 
        if (contentView != null){
        	contentView.setVisibility(View.GONE);
        }
          
    }

    public void setLoadFailedStatus(View contentView) {
        setLoadFailed();
        setVisibility(View.VISIBLE);
        if (contentView != null){
        	contentView.setVisibility(View.GONE);
        }
    }

    public void setLoadStatusEmpty(View contentView) {
        setLoadEmpty();
        setVisibility(View.VISIBLE);
        if (contentView != null){
        	contentView.setVisibility(View.GONE);
        }
    }

    public void setLoadSuccessStatus(View contentView) {
        mLoadStatus = LOAD_STATUS_SUCCESS;
        // Success does not reset the child views, so the next visible state call sets them again.
        setVisibility(View.GONE);
        if (contentView != null){
        	contentView.setVisibility(View.VISIBLE);
        }
    }
    

    public void setLoadingStatus() {
    	setLoadingStatus(mLoadContentView);
    }

    public void setLoadFailedStatus() {
    	setLoadFailedStatus(mLoadContentView);
    }

    public void setLoadStatusEmpty() {
    	setLoadStatusEmpty(mLoadContentView);
    }
    
    public void setLoadStatusEmpty(int resId) {
    	// The image is swapped before the empty state is shown, and it stays for later empty
    	// calls.
    	mLoadEmptyImageView.setImageResource(resId);
    	setLoadStatusEmpty(mLoadContentView);
    }

    public void setLoadSuccessStatus() {
    	setLoadSuccessStatus(mLoadContentView);
    }

    public boolean isLoadStatus() {
        return mLoadStatus == LOAD_STATUS_SUCCESS;
    }

    public boolean isLoadingStatus() {
        return mLoadStatus == LOAD_STATUS_LOADING;
    }

}
