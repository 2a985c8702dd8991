/*
 * Keeps one process-wide connectivity watcher. The first getInstance call builds the singleton on
 * the application context, and building it registers a receiver for CONNECTIVITY_CHANGE
 * broadcasts. Each later broadcast queries NetUtils.hasDataConnection and passes that int to every
 * listener in a static list; every access to the list is synchronized on the list itself. After
 * unregisterConnectivityReceiver, getInstance does not register again, because the singleton
 * already exists.
 */
package com.velnedor.imageblur.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnedor.imageblur.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网路变化。
 * 
 */
public class NetworkHelper {
	private final static String TAG = NetworkHelper.class.getSimpleName();
	private static boolean mFirstReceive;

	private Context mContext;

	private static NetworkHelper instance;

	/**
	 * Double-checked creation, so the constructor, and with it the receiver registration, runs
	 * once per process.
	 */
	public static NetworkHelper getInstance() {
		if (instance == null) {
			synchronized (NetworkHelper.class) {
				if (instance == null) {
					instance = new NetworkHelper(MyApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private NetworkHelper(Context context) {
		mContext = context;
		registerConnectivityReceiver(context);
	}

	/**
	 * The list is static and shared by every caller. addListener skips a listener that is already
	 * present by equals, so each listener is notified once per change.
	 */
	private static List<NetworkStateListener> mListener = new ArrayList<NetworkStateListener>();

	public void addListener(NetworkStateListener listener) {
		synchronized (mListener) {
			if (!mListener.contains(listener)) {
				mListener.add(listener);
			}
		}
	}

	public void removeListener(NetworkStateListener listener) {
		synchronized (mListener) {
			mListener.remove(listener);
		}
	}

	public int hasDataConnection() {
		return NetUtils.hasDataConnection(mContext);
	}

	private static BroadcastReceiver connectivityBroadcastReceiver;

	/**
	 * 注册网络变化监听广播接收器
	 * 
	 * @param context
	 */
	private static void registerConnectivityReceiver(Context context) {
		try {
			// 网络变化广播接收
			connectivityBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// 广播中在注册时会马上接收一次，之后当网络有变化时才收到广播，所以这里忽略第一次收到的广播
					if (!mFirstReceive) {
						// The flag is static, so only the first broadcast of the whole process is
						// skipped, not one per registration.
						mFirstReceive = true;
						return;
					}
					if (intent.getAction().equals(
							"android.net.conn.CONNECTIVITY_CHANGE")) {
						int state = NetUtils.hasDataConnection(context);
						// An exception from one listener ends the loop, so the listeners after it
						// miss that change; the exception is logged and not rethrown.
						try {
							synchronized (mListener) {
								for (int i = 0; i < mListener.size(); i++) {
									final NetworkStateListener listener = mListener
											.get(i);
									listener.onNetworkChange(state);
								}
							}
						} catch (Exception e) {
							LogUtil.e(TAG, e.toString());
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(connectivityBroadcastReceiver,
					intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 卸载网络变化监听广播接收器
	 */
	public void unregisterConnectivityReceiver() {
		try {
			// This throws if the receiver was never registered or was already removed; the
			// exception is printed and ignored.
			mContext.unregisterReceiver(connectivityBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络监听
	 * 
	 * 
	 */
	public interface NetworkStateListener {
		public void onNetworkChange(int state);
	}
}
