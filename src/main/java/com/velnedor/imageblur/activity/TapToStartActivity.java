/*
 * Start screen whose button opens MainActivity and closes itself. It also nests AdData, a plain
 * holder of strings describing one listed app, together with a static list of such entries that
 * lives for the whole process.
 */
package com.velnedor.imageblur.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnedor.imageblur.R;

import java.util.ArrayList;

/**********************************************************************
 * 启动页: "Tap to start" opens MainActivity
 **********************************************************************/
public class TapToStartActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tap_to_start);
		findViewById(R.id.btnStart).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here keeps back from MainActivity from returning to the start screen.
		finish();
	}

	/**
	 * An ad of the exit screen; the list of the last ads served is kept for the next exit.
	 */
	public static class AdData {
		/**
		 * One list for the whole process; the getter hands out this same object, so changes any
		 * caller makes are seen everywhere, and the setter replaces it outright.
		 */
		private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		private String app_name;
		private String app_desc;
		private String package_name;
		private String app_icon;
		private String app_rul;

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		/**
		 * Keeps the given list itself, so later changes the caller makes to it are seen here too.
		 */
		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getApp_rul() {
			return app_rul;
		}

		public void setApp_rul(String app_rul) {
			this.app_rul = app_rul;
		}
	}
}
