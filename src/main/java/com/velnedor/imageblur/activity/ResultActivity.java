/*
 * Shows an image file whose path arrives in the launching intent, sized to the screen height, with
 * buttons to delete it, open it in another app, share it or edit it, plus a banner ad. onCreate
 * reads the extras, picks a layout and decodes the bitmap. It then wires the button listeners,
 * which all work from the imageUrl and bitmap fields it set. Last, it reads and advances a run
 * counter in shared preferences and shows a rating prompt when that counter equals 2.
 */
package com.velnedor.imageblur.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.utils.BitmapUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ResultActivity extends BaseActivity {

	/**
	 * Key for a file-system path string, not an encoded image; the path is decoded here and also
	 * turned into file URIs for viewing and sharing.
	 */
	public static final String EXTRA_IMAGE = "IMAGE_DATA";
	public static final String EXTRA_ORIENTATION = "orientation";
	
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	
	ImageView image;
	ImageButton deleteBtn, viewBtn, shareBtn, editBtn;
	String imageUrl;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get image
		imageUrl = getIntent().getStringExtra(EXTRA_IMAGE);

		// A missing extra falls back to PORTRAIT, and any value other than LANDSCAPE gets the
		// portrait layout without locking the orientation.
		int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, PORTRAIT);
		if (orientation == LANDSCAPE){
			setContentView(R.layout.result_landscape);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			setContentView(R.layout.result);
		}
		
		// header
		showLeftIcon();
		setActionBarTitle(getString(R.string.mypic));

		// view
		image = (ImageView) findViewById(R.id.image);
		deleteBtn = (ImageButton) findViewById(R.id.deleteBtn);
		shareBtn = (ImageButton) findViewById(R.id.shareBtn);
		viewBtn = (ImageButton) findViewById(R.id.viewBtn);
		editBtn = (ImageButton) findViewById(R.id.editBtn);
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		try {
			bitmap = BitmapFactory.decodeFile(imageUrl);
			
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The image view is given the full screen height in pixels, and its width is scaled
			// from that to keep the bitmap's aspect ratio.
			final int maxValue = metrics.heightPixels;
			
			// decodeFile gives null when the path can't be read or decoded, so the activity closes
			// before bitmap.getHeight() is used below.
			if (bitmap == null) {
				Toast.makeText(this, "Load image failed!",Toast.LENGTH_LONG).show();
				this.finish();
				return;
			}
			
			// Multiplying before dividing keeps integer precision; for example, a 1920 px tall
			// screen and a 1000x2000 bitmap give 1920*1000/2000 = 960 px width.
			int imgWidth = maxValue * bitmap.getWidth() / bitmap.getHeight();

			image.getLayoutParams().width = imgWidth;
			image.getLayoutParams().height = maxValue;
			image.setImageBitmap(bitmap);
		
		} catch (Exception e) {
			Toast.makeText(this, "Load image failed!", Toast.LENGTH_LONG).show();
			this.finish();
		}

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// show confirm dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ResultActivity.this);
					builder.setTitle("Confirm delete")
							.setMessage("Are you sure you want to delete this photo?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Only the confirm button deletes;
											// setCancelable(false) means the dialog can only be
											// left through Yes or No.
											BitmapUtil.deleteImage(
													ResultActivity.this.mContext,
													imageUrl);
											// RESULT_OK is set before finish so the activity that
											// started this one for a result can tell the photo was
											// deleted.
											ResultActivity.this.setResult(RESULT_OK);
											ResultActivity.this.finish();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		viewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// The viewer gets a file URI with a generic image type, and a missing viewer app
				// is reported by a toast instead of an exception.
				intent.setDataAndType(Uri.fromFile(new File(imageUrl)), "image/*");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ResultActivity.this, "No app can view this photo", Toast.LENGTH_SHORT).show();
				}
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
	
					String title = "Check out " + getString(R.string.app_name);
					// The store link is written as HTML and turned into styled text by
					// Html.fromHtml, so the shared text carries the app name as a link.
					String url = "<a href='market://details?id=com.velnedor.imageblur'>" + getString(R.string.app_name) + "</a>";
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ResultActivity.this, "No app can share this photo", Toast.LENGTH_SHORT).show();
				}

			}

		});
		
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The decoded bitmap is handed over through a static field rather than intent
				// extras, so the edit screen gets this same Bitmap object.
				CommanUtil.img_cut = bitmap;
				Intent intent = new Intent();
				intent.setClass(ResultActivity.this, PhotoEditActivity.class);
				startActivity(intent);
							
			}
		});
		
		// ask for a rating once the run counter reaches 2
		final int times = getSharedPreferences("EXAMPLEDEV_FLOWER_PHOTO_FRAMES",
				Context.MODE_PRIVATE).getInt("RUN_TIMES", 0);
		// Each visit that skips the prompt stores times+1: the first visit stores 1 and the second
		// stores 2, so the third visit reads 2 and shows the dialog.
		if (times == 2) {
			rateDialog = new AlertDialog.Builder(this)
					.setTitle("Do you enjoy our application?")
					.setMessage(
							"If you enjoy using our application, please rate it so we can keep serving you with FREE app like this. Would you like to rate it?")
					.setPositiveButton("Rate It!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent rate = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ ResultActivity.this
															.getPackageName()));
									try {
										ResultActivity.this
												.startActivity(rate);
										// Only this button records RATE_IT, and it does so only
										// after the store activity starts; it leaves RUN_TIMES at
										// 2.
										getSharedPreferences(
												"EXAMPLEDEV_FLOWER_PHOTO_FRAMES",
												Context.MODE_PRIVATE).edit()
												.putInt("RATE_IT", 1).commit();
										rateDialog.dismiss();
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								}
							})
					.setNegativeButton("Not Now",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Declining moves the counter to 3, so the times == 2 check
									// fails on later visits.
									ResultActivity.this.getApplicationContext()
											.getSharedPreferences(
													"EXAMPLEDEV_FLOWER_PHOTO_FRAMES",
													Context.MODE_PRIVATE)
											.edit().putInt("RUN_TIMES",times+1).commit();
									rateDialog.dismiss();
								}
							}).create();
			rateDialog.show();
		} else {
			getApplicationContext()
					.getSharedPreferences("EXAMPLEDEV_FLOWER_PHOTO_FRAMES",
							Context.MODE_PRIVATE).edit()
					.putInt("RUN_TIMES", times+1).commit();
		}

	}

	/**
	 * Kept as a field so the anonymous button listeners, built before create() returns, can reach
	 * the dialog and dismiss it.
	 */
	AlertDialog rateDialog;
	
}
