/*
 * Variant of MyTitleBar for web pages. It changes when the back button parts are shown and adds
 * click listener setters for the back button and its text.
 */
package com.velnedor.imageblur.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class WebTitleBar extends MyTitleBar {

	public WebTitleBar(Context context) {
		this(context, null);
	}

	public WebTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void showBackBtn(){
		// The layout is always shown. The text is shown only when backText is set, and the button
		// only when backBtnBackground is nonzero. Otherwise each keeps its current visibility.
		backBtnLayout.setVisibility(VISIBLE);
		if(backText != null)
			backBtnText.setVisibility(VISIBLE);
		if(backBtnBackground != 0)
			backBtn.setVisibility(VISIBLE);
	}
	
	/**
	 * 
	 * @param visibility If visibility set to INVISIBLE, position of the other views won't change during hiding of the view(backBtnText)
	 */
	public void setBackTextVisibility(int visibility){
		backBtnText.setVisibility(visibility);
		// The 26 px left margin (setMargins takes pixels) is added only when showing the text
		// while backBtnBackground is nonzero. Hiding the text does not remove the margin.
		if(visibility == View.VISIBLE && backBtnBackground != 0){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backBtnText.getLayoutParams();
			params.setMargins(26, 0, 0, 0);
			backBtnText.setLayoutParams(params);
		}
	}
	
	public void setBackBtnClickListener(OnClickListener listener){
		backBtn.setClickable(true);
		backBtn.setOnClickListener(listener);
	}
	
	public void setBackTextClickListener(OnClickListener listener){
		backBtnText.setClickable(true);
		backBtnText.setOnClickListener(listener);
	}
}
