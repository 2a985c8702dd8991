/*
 * Lets the user erase parts of the image held in CommanUtil.img_cut on a WScratchView, then
 * captures the edited view as a bitmap to hand on, save or share. onCreate attaches a banner ad,
 * sets up the two sliders, creates the scratch view and opens a modal dialog that previews the
 * image. The scratch view is added to the layout only after the dialog's Done button or a returned
 * result code of 10001. Slider values are copied into static fields and pushed to the scratch view
 * on every change.
 */
package com.velnedor.imageblur.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.WScratchView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class ImageCutActivity extends Activity {

	// Last cursor-offset slider value. It starts at 100 to match seekbar_top's initial progress,
	// and being static it is shared by every instance and outlives the activity.
	public static int seek_distance = 100;
	// Last eraser-size slider value. It starts at 30 to match seekbar_bottom's initial progress.
	public static int seek_value = 30;
	// Container that receives scratchView in setMyScratchBitmap; it stays empty until the dialog
	// is answered.
	RelativeLayout relImg;
	SeekBar seekbar_bottom, seekbar_top;
	String name;
	private ImageView mRotateImageView;
	private WScratchView scratchView;
	private InterstitialAd interstitial;

	// Renders a view into a new ARGB_8888 bitmap at the view's size, so the result holds whatever
	// the view currently draws. Callers remove the scratch cursor first so it is left out of the
	// image.
	public static Bitmap loadBitmapFromView(View view) {
		Bitmap bitmap = null;
		try {
			// A measured height of zero or less means the view has not been laid out yet, so it is
			// measured, laid out at the origin and drawn at its measured size.
			if (view.getMeasuredHeight() <= 0) {
				view.measure(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
						view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				view.layout(0, 0, view.getMeasuredWidth(),
						view.getMeasuredHeight());
				view.draw(c);
			} else {
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				view.layout(view.getLeft(), view.getTop(), view.getRight(),
						view.getBottom());
				view.draw(c);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return bitmap;
		}
		return bitmap;
	}

	// Dispatches the toolbar buttons by view id; unknown ids are ignored.
	public void onClickHandler(View v) {
		switch (v.getId()) {
		case R.id.imgDone:
			// The cursor is removed before capturing so it is not drawn into the bitmap. Save and
			// share add it back; Done does not, because it finishes the activity.
			scratchView.removeCursor();
			// The capture goes through MyApplication.bitErase because it is not passed in the
			// Intent.
			MyApplication.bitErase = ImageCutActivity.loadBitmapFromView(scratchView);
			startActivity( new Intent(ImageCutActivity.this, BackgroundChangeActivity.class));
			finish();
			break;
		case R.id.imgSave:
			loadAd();
			scratchView.removeCursor();
			Bitmap bitmap = ImageCutActivity.loadBitmapFromView(scratchView);
			// The name is the current time to the second (eight date digits, an underscore, six
			// time digits), so two saves within the same second write to the same file.
			name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			saveImg(bitmap, name);
			scratchView.addCursor();
			break;
		case R.id.imgShare:
			scratchView.removeCursor();
			shareImg(ImageCutActivity.loadBitmapFromView(scratchView));
			scratchView.addCursor();
			break;
		// Undo and redo only change the scratch view's state, so invalidate is needed to redraw
		// it.
		case R.id.undo:
			scratchView.onClickUndo();
			scratchView.invalidate();
			break;
		case R.id.redo:
			scratchView.onClickRedo();
			scratchView.invalidate();
			break;
		case R.id.reset_button:
			scratchView.resetView();
			break;
		default:
			break;
		}
	}

	// Builds a new interstitial on every call, which means one request per Save press.
	private void loadAd() {
		interstitial = new InterstitialAd(ImageCutActivity.this);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.setAdUnitId(getString(R.string.full_screen_ad_unit_id));
		interstitial.loadAd(adRequest);
		// The listener is attached after loadAd has started. The ad shows as soon as it loads, and
		// a failed load is ignored.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cut_activity);
		// Everything below is inside one try block, so an exception partway through is only logged
		// and leaves the later setup undone.
		try {

			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
			RelativeLayout layout = (RelativeLayout) this
					.findViewById(R.id.adView);
			layout.addView(mAdView);

			/** Create an ad request. */
			AdRequest adRequest = new AdRequest.Builder().build();

			/** Start loading the ad in the background. */
			mAdView.loadAd(adRequest);

			relImg = (RelativeLayout) findViewById(R.id.scratch_view);

			seekbar_bottom = (SeekBar) findViewById(R.id.seekEraserSize);
			seekbar_top = (SeekBar) findViewById(R.id.seekCursorOffset);

			// The initial progress is set before the listeners exist and before scratchView is
			// created, so these values never reach the scratch view through the callbacks.
			seekbar_bottom.setProgress(30);
			seekbar_top.setProgress(100);

			scratchView = new WScratchView(this);
			// The padding insets the drawable area from the container edges.
			scratchView.setPadding(50, 50, 50, 80);
			// The dialog decides when the scratch view is attached; until then the layout shows no
			// image.
			showDialog();

			seekbar_top
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@SuppressWarnings("static-access")
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// fromUser is not checked, so changes made from code are also sent to
							// the scratch view.
							seek_distance = progress;
							scratchView.setSeekDistance(seek_distance,
									ImageCutActivity.this);
						}
					});
			seekbar_bottom
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@SuppressWarnings("static-access")
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Same path as the offset slider, but for eraser size.
							seek_value = progress;
							scratchView.setSeekValue(seek_value,
									ImageCutActivity.this);

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// A null bitmap does nothing and shows no toast. The image is encoded fully in memory as JPEG
	// quality 100 before the disk is touched. An existing file with the same name is overwritten.
	// Returns whether the file was written.
	public boolean saveImg(Bitmap foregroundBitmap, String bgname) {
		if (foregroundBitmap != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			foregroundBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			// A fixed external-storage folder, created if it is missing. shareImg builds its URI
			// from this same path.
			File exportDir = new File("/sdcard/Bg_Changer/");
			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}
			File file = new File(exportDir, bgname + ".jpg");
			try {
				file.createNewFile();
				FileOutputStream fo = new FileOutputStream(file);
				fo.write(bytes.toByteArray());
				fo.close();
				Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT)
						.show();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	// Shares through a fixed file name, so each share overwrites the previous shared file. saveImg
	// still shows its toast, and if the save fails no chooser opens.
	public void shareImg(Bitmap bitmap) {
		name = "forShare";
		if (!saveImg(bitmap, name)) {
			return;
		}
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// The URI must match saveImg's folder and the ".jpg" suffix exactly, or the receiving app
		// gets a missing file.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/"
				+ name + ".jpg"));
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	// A title-less preview of CommanUtil.img_cut with Rotate and Done buttons; mRotateImageView is
	// kept so onActivityResult can refresh it.
	public void showDialog() {
		final Dialog dialog = new Dialog(ImageCutActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the user has to pick Rotate or Done before the scratch view is ever
		// attached.
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.dialog_rotate);
		mRotateImageView = (ImageView) dialog.findViewById(R.id.imgRotate);
		mRotateImageView.setImageBitmap(CommanUtil.img_cut);
		Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
		Button btnRotate = (Button) dialog.findViewById(R.id.btnRotate);

		btnRotate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					 Intent intent = new Intent();
				     intent.setClass(ImageCutActivity.this, CutActivity.class);
				     // CutActivity is started for a result with code 10001, and the dialog closes;
				     // the image is attached later in onActivityResult.
				     startActivityForResult(intent, 10001);
				     dialog.dismiss();
				} catch (OutOfMemoryError e) {
					Toast.makeText(ImageCutActivity.this,
							"Image Cann't load.Try Again!!", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done closes the dialog first and then attaches the scratch view. Running out of
				// memory while setting the bitmap shows a toast instead of crashing.
				dialog.dismiss();
				try {
					setMyScratchBitmap();
				} catch (OutOfMemoryError e) {
					Toast.makeText(ImageCutActivity.this,
							"Image Cann't load.Try Again!!", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only a result code of 10001 is acted on. CommanUtil.img_cut is read again, so both the
		// preview and the scratch view use whatever bitmap is stored there now.
		if (resultCode == 10001) {
			mRotateImageView.setImageBitmap(CommanUtil.img_cut);
			setMyScratchBitmap();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// The bitmap is set before the view is added, so the scratch view has its image when it is
	// first drawn.
	private void setMyScratchBitmap() {
		scratchView.setScratchBitmap(CommanUtil.img_cut);
		relImg.addView(scratchView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng session calls are paired with onPause so that analytics time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
