/*
 * Fixes the start-up order for fragment screens. onCreate registers a receiver for the
 * "ACTION_CLOSE" broadcast, sets the layout from setContentLayout, then calls initView before
 * initData with the saved state, so views exist by the time data is bound. onDestroy unregisters
 * the receiver, pairing each registration.
 */
package com.velnedor.imageblur.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**********************************************************************
 * Activity基类: 设置布局, 初始化View和数据; ExitActivity的"ACTION_CLOSE"广播关闭它
 **********************************************************************/
public abstract class BaseCompatActivity extends FragmentActivity {

	/**
	 * Runs on the main thread for each matching broadcast, so one broadcast closes every open
	 * screen of this kind.
	 */
	private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
		setContentView(setContentLayout());
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	// 布局
	protected abstract int setContentLayout();

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstanceState);

	// 是否根据状态栏减少标题栏的距离
	protected abstract boolean useDynamicTitleBar();
}
