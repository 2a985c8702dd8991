/*
 * Horizontal tab bar built in code. setResources creates one vertical icon-and-name cell per
 * entry. setCurrentItem restyles every cell and then reports the position to the listener. A click
 * on a cell calls setCurrentItem, so taps and programmatic selection share one path.
 */
package com.velnedor.imageblur.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部TabBar: one icon and name per tab; the selected tab shows its pressed icon and colour.
 */
public class MyTabBar extends LinearLayout {

	private int[] normals;
	private int[] presseds;
	/**
	 * Default ARGB colours; the setters affect only cells that are built or restyled afterwards.
	 */
	private int selectTextColor = 0xffff4700;
	private int normalTextColor = 0xff5d5d5d;
	private OnTabSelectListener onTabSelectListener;

	public interface OnTabSelectListener {
		void onSelection(int position);
	}

	public MyTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setResources(int[] normals, int[] presseds, String[] names) {
		this.normals = normals;
		this.presseds = presseds;
		removeAllViews();
		// The count comes from normals, so presseds and names need at least as many entries or
		// indexing throws.
		for (int i = 0; i < normals.length; i++) {
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(normals[i]);
			TextView name = new TextView(getContext());
			name.setText(names[i]);
			name.setGravity(Gravity.CENTER);
			name.setTextColor(normalTextColor);
			tab.addView(icon);
			tab.addView(name);
			// Copied to a final local so each click listener keeps its own index.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every cell an equal share of the bar's width.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setCurrentItem(int position) {
		// Assumes every child is a cell built by setResources, with the icon at index 0 and the
		// name at index 1.
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout tab = (LinearLayout) getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			((ImageView) tab.getChildAt(0)).setImageResource(selected ? presseds[i] : normals[i]);
			((TextView) tab.getChildAt(1)).setTextColor(selected ? selectTextColor : normalTextColor);
		}
		// Called even when the position is already selected, and for an out-of-range position, in
		// which case no cell ends up selected.
		if (onTabSelectListener != null) {
			onTabSelectListener.onSelection(position);
		}
	}

	public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
		this.onTabSelectListener = onTabSelectListener;
	}

	public void setSelectTextColor(int selectTextColor) {
		this.selectTextColor = selectTextColor;
	}

	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}
}
