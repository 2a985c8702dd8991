/*
 * Cycles through a list of ads in a ViewSwitcher, sliding the next title in vertically every three
 * seconds. initTitleList stores the list and starts the loop once. Each scrollNext fills the
 * hidden child that makeView built, flips to it and reposts itself through the shared runnable.
 * Clicks report the ad at the current index to the registered OnRollTextClickListener. setView is
 * a separate path: it inflates a fresh child, wraps indices past either end of the list and
 * reports a forward wrap through onRollFinishListener.
 */
package com.daldavel.rollad;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.exchange.prompt.R;
import com.exchange.website.AdData;

import java.util.ArrayList;
import java.util.List;

public class RollAdText extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Read by scrollNext, both click handlers and setView; initTitleList replaces the whole
     * reference rather than copying it.
     */
    List<AdData> mTitleList = new ArrayList<AdData>();

    private Rotate3dAnimation mInUp;
    private Rotate3dAnimation mOutUp;

    /**
     * Set once in startScroll; while it is non-null, later initTitleList calls only swap the data
     * and reset the counter.
     */
    private Runnable mRunnable;
    /**
     * Ever-increasing counter; taking it modulo the list size gives mIndex.
     */
    private int mPostion;
    /**
     * The click handler reads this when the click happens, not when it is bound, so it reports
     * whichever ad was bound last.
     */
    private int mIndex;

    private OnRollTextClickListener mOnRollTextClickListener;
    /**
     * Index last placed by setView; its click handler and onRollFinishListener read it.
     */
    private int mCurrPos;

    public RollAdText(Context context) {
        super(context);
        init();
    }

    public RollAdText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * setFactory makes the switcher build its two children through makeView, so each child carries
     * the ViewHolder tag that scrollNext checks for.
     */
    private void init() {
        setFactory(this);
        mInUp = createAnim(true, true);
        mOutUp = createAnim(false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    /**
     * 初始化滚动的数据
     *
     * @param list 滚动的数据
     */
    public void initTitleList(List<AdData> list) {
        mTitleList = list;
        // When the loop is already running, resetting this makes the next pending scroll show
        // index 0 of the new list.
        mPostion = 0;
        startScroll();
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        // Guards against starting a second postDelayed chain on repeated initTitleList calls.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollNext();
                }
            };
            // Shows the first title immediately instead of after the first delay.
            scrollNext();
        }
    }

    /**
     * 滚动下一个
     */
    public void scrollNext() {
        if (mTitleList != null && mTitleList.size() > 0) {
            int size = mTitleList.size();
            if (size > 0) {
                next();
                // Resets before the increment below can overflow to Integer.MIN_VALUE, which would
                // make the modulo negative and the get() index invalid.
                if (mPostion == Integer.MAX_VALUE) {
                    // 以防越界解析报错，这儿重置一下
                    mPostion = 0;
                }
                // Post-increment example: with 3 ads and mPostion 4, mIndex becomes 1 and mPostion
                // becomes 5.
                mIndex = mPostion++ % mTitleList.size();
                AdData noticeNtity = mTitleList.get(mIndex);
                // The hidden child is filled before showNext, so the new title is already in place
                // when it slides in.
                View view = getNextView();
                if (view.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.msgText.setText(noticeNtity.getApp_name());
                    holder.msgText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnRollTextClickListener != null) {
                                mOnRollTextClickListener.onClickListener(mTitleList.get(mIndex));
                            }
                        }
                    });
                }
                showNext();
            }
            // Posted only for a non-empty list; the runnable calls scrollNext again, so each call
            // schedules the next one 3000 ms later.
            postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Puts the shared in and out animations back if other code has replaced them.
     */
    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    /**
     * Example with 3 ads: lastIndex 2 and currIndex 3 wraps to 0 and fires onRollFinishListener;
     * lastIndex 0 and currIndex -1 wraps to 2.
     */
    public void setView(int lastIndex, int currIndex) {
        if (mTitleList != null && mTitleList.size() > 0) {
            View rollView = LayoutInflater.from(getContext()).inflate(R.layout.home_notice_item, null);
            TextView notice_tv = (TextView) rollView.findViewById(R.id.notice_tv);
            if (lastIndex < currIndex && currIndex > mTitleList.size() - 1) {
                currIndex = 0;
                if (mOnRollTextClickListener != null) {
                    // Receives mCurrPos before it is updated below, which is the last index shown
                    // before the wrap.
                    mOnRollTextClickListener.onRollFinishListener(mCurrPos);
                }
            } else if (lastIndex > currIndex && currIndex < 0) {
                currIndex = mTitleList.size() - 1;
            }
            final String text = mTitleList.get(currIndex).getApp_name();
            notice_tv.setText(text);
            notice_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRollTextClickListener != null) {
                        // Uses mCurrPos at click time, so it reports the index most recently
                        // placed by setView.
                        mOnRollTextClickListener.onClickListener(mTitleList.get(mCurrPos));
                    }
                }
            });
            // Removes the oldest child so that at most two stay attached after the add.
            if (getChildCount() > 1) {
                removeViewAt(0);
            }
            addView(rollView, getChildCount());
            mCurrPos = currIndex;
        }

    }

    private class ViewHolder {
        private TextView msgText;

        private ViewHolder(View view) {
            msgText = (TextView) view.findViewById(R.id.notice_tv);
        }
    }

    @Override
    public View makeView() {
        // Inflated with no parent because the ViewSwitcher attaches it itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_notice_item, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Each transition lasts 500 ms and speeds up toward its end; fillAfter is false, so the view
     * does not keep the final offset.
     */
    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
        rotation.setDuration(500);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    /**
     * Despite its name, the shown code only translates vertically and applies no rotation.
     */
    class Rotate3dAnimation extends Animation {
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private Camera mCamera;
        private float mCenterX, mCenterY;

        public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // Reads the switcher's own size at start; the height is the travel distance.
            mCenterY = RollAdText.this.getHeight();
            mCenterX = RollAdText.this.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            // The sign sets the direction of travel, and both the in and the out animation share
            // it.
            final int derection = mTurnUp ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            camera.save();
            if (mTurnIn) {
                // For height 40 and direction 1, the incoming view moves from -40 at t=0 through
                // -20 at t=0.5 to 0 at t=1. The outgoing view moves from 0 to 40, so the two views
                // move together, one height apart.
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // Makes the camera transform act about the point (centerX, centerY) rather than about
            // the origin.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    public void setmOnRollTextClickListener(OnRollTextClickListener onRollTextClickListener) {
        this.mOnRollTextClickListener = onRollTextClickListener;
    }

    /**
     * Receives both the tapped ad and the wrap event from setView.
     */
    public interface OnRollTextClickListener {
        void onClickListener(AdData ad);

        void onRollFinishListener(int position);
    }

}
