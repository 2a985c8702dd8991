/*
 * An abstract base activity that builds a bottom tab bar from the arrays a subclass returns
 * through getDataHelper, and swaps fragments into R.id.viewpager when a tab is chosen. initData
 * has to fetch the data helper before it reads the arrays, and it creates CreateFragment before
 * attaching the listener that uses it. The first Back press goes to Exit instead of closing the
 * activity.
 */
package com.velnedor.imageblur.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.imageblur.listener.IHomeDataHelper;
import com.velnedor.imageblur.utils.CreateFragment;
import com.velnedor.imageblur.utils.Exit;
import com.velnedor.imageblur.view.MyTabBar;

import lichierf.library.R;

/**********************************************************************
 * 封装了TabBar的设置
 **********************************************************************/
public abstract class KMainActivity extends BaseCompatActivity {
	// 创建Fragment
	protected CreateFragment createFragment;
	// TabBar
	protected MyTabBar tabBar;
	// TabBar正常状态下的背景图片
	protected int[] normals;
	// TabBar选中状态下的背景图片
	protected int[] presseds;
	// 创建Fragment时需要用到的Class数组
	protected String[] classes;
	// 数据接口,子类来实现
	protected IHomeDataHelper dataHelper;
	// 判断退出
	private Exit exit;
	// TabBar菜单的名称
	protected String[] tabMenuName;
	// 选中的TagBar的位置
	protected int selectTag = 0;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		exit = new Exit(this);
		tabBar = (MyTabBar) findViewById(R.id.tabBar);
		// getInt returns 0 when "position" is absent, and this class's onSaveInstanceState writes
		// nothing into the bundle.
		if (savedInstanceState != null) {
			selectTag = savedInstanceState.getInt("position");
		}
		// 获取数据,子类实现
		dataHelper = getDataHelper();
		// 获取正常状态下的Icon
		normals = dataHelper.getTabBarNormalIcon();
		// 获取选中状态下的Icon
		presseds = dataHelper.getTabBarPressIcon();
		// 获取Fragment的名称
		classes = dataHelper.getFragmentName();
		// 获取TabBar菜单的名称
		tabMenuName = dataHelper.getTabMenuName(getApplication());
		// fragment
		createFragment = new CreateFragment(getSupportFragmentManager(),
				R.id.viewpager);
		// 设置TabBar需要的数据
		tabBar.setResources(normals, presseds, tabMenuName);
		// 监听TabBar选择的事件
		tabBar.setOnTabSelectListener(new MyTabBar.OnTabSelectListener() {

			@Override
			public void onSelection(int position) {
				selectTag = position;
				createFragment.replaceFragment(classes[position], true);
			}

		});
		// Applied last, once the resources and listener are in place, so the tab bar starts at
		// selectTag.
		tabBar.setCurrentItem(selectTag);
	}

	/**
	 * 不保存任何状态
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

	// 获取数据接口
	protected abstract IHomeDataHelper getDataHelper();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (createFragment != null) {
			createFragment.onDestory();
			createFragment = null;
		}
		// The listener is cleared before tabBar is released, so the anonymous class no longer
		// holds a reference to this activity.
		tabBar.setOnTabSelectListener(null);
		dataHelper = null;
		tabBar = null;
		exit = null;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_kmain;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A first press (repeat count 0) is consumed: Exit decides whether to leave and flag
			// stays true. Held-key repeats fall through to the default handling.
			if (event.getRepeatCount() == 0) {
				exit.pressAgainExit();
				System.gc();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
