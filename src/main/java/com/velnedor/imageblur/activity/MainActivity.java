/*
 * The concrete home screen. It supplies HomeDataHelper as the tab data, colours the tab labels,
 * and chooses the starting tab from the launch intent's "position" extra. It replaces the base tab
 * listener with one that rebuilds createFragment and classes when either is null and passes false
 * to replaceFragment. Umeng analytics sessions follow onResume and onPause.
 */
package com.velnedor.imageblur.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.velnedor.imageblur.HomeDataHelper;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.listener.IHomeDataHelper;
import com.velnedor.imageblur.utils.CreateFragment;
import com.velnedor.imageblur.utils.LogUtil;
import com.velnedor.imageblur.view.MyTabBar;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends KMainActivity {

	ImageView videoControlView;
	/**
	 * Starts at -1 and is changed only through the setter; this class never reads it.
	 */
	int dakaChildFragmentType = -1;
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void initView() {
	}

	private void normalIntent() {

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Defaults to 0 when the extra is missing. This runs after super.initData, so it
			// overrides any tab that was restored there.
			selectTag = b.getInt("position", 0);
		}
	}

	/**
	 * 是否根据状态栏减少标题栏的距离
	 */
	@Override
	protected boolean useDynamicTitleBar() {
		return false;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Opaque ARGB colours: orange-red for the selected label, grey for the others.
		tabBar.setSelectTextColor(0xffff4700);
		tabBar.setNormalTextColor(0xff5d5d5d);
		normalIntent();

		// Overwrites the listener set in the base initData. The switch has only a default branch,
		// so every position is handled the same way.
		tabBar.setOnTabSelectListener(new MyTabBar.OnTabSelectListener() {

			@Override
			public void onSelection(int position) {

				switch (position) {
				default: {
					selectTag = position;
					if (createFragment == null) {
						createFragment = new CreateFragment(
								getSupportFragmentManager(), R.id.viewpager);
					}
					if (classes == null) {
						classes = new HomeDataHelper().getFragmentName();
					}
					// Because of the null checks above, this still works after onDestroy in the
					// base class has set createFragment to null.
					createFragment.replaceFragment(classes[position], false);
				}
					break;
				}
			}
		});
		tabBar.setCurrentItem(selectTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected IHomeDataHelper getDataHelper() {
		LogUtil.i(TAG, "创建TabBar菜单");
		return new HomeDataHelper();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reselects the remembered tab after any returned result, whatever the request or result
		// code.
		tabBar.setCurrentItem(selectTag);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	

	
	public int getDakaChildFragmentType(){
		return dakaChildFragmentType;
	}
	
	public void setDakaChildFragmentType(int dakaChildFragmentType){
		this.dakaChildFragmentType = dakaChildFragmentType;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
