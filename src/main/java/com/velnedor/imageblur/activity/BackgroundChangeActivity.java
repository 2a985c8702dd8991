/*
 * Lets the user build a picture from an erased cut-out over a new background, decorate it and
 * export it. The SandboxView, built from MyApplication.bitErase, sits in photoSorter and follows
 * the opacity, contrast and brightness bars. Backgrounds come from ten preset resources, the
 * gallery or a remote store, and go into imgSetBacks. Stickers and text become HSuperImageView
 * children of relSave, tracked in sticklist. Filters, save and share all work on bitSave, a
 * snapshot of relSave taken by setEff, so a snapshot must exist before the image is saved or
 * shared.
 */
package com.velnedor.imageblur.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.SandboxView;
import com.velnedor.imageblur.adapter.FilterAdapter;
import com.velnedor.imageblur.adapter.Filter_Sticker_Adapter;
import com.velnedor.imageblur.model.Filter_Sticker_Info;
import com.velnedor.imageblur.utils.BitmapUtil;
import com.velnedor.imageblur.utils.CommonUtils;
import com.velnedor.imageblur.utils.FilterUtils;
import com.velnedor.imageblur.utils.GPUImage;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.muzhi.camerasdk.library.filter.GPUImageView;
import com.muzhi.camerasdk.library.views.HSuperImageView;
import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.my.myads.PopInterstitialImpl;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lint warnings for the local date format, the fixed external-storage path and toast use are
 * silenced for the whole class.
 */
@SuppressLint({"SimpleDateFormat","SdCardPath","ShowToast"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackgroundChangeActivity extends Activity {
    // Request code for the gallery picker. The other results use the literal codes 2 (store
    // background), 3 (added text) and 4 (store sticker), and onActivityResult dispatches on all
    // four.
    private static final int IMAGE_PICK = 1;
    // Key under which AddTextActivity's result bitmap is read as a Parcelable in imageFromAddText.
    public static final String EXTRA_TEXT_BITMAP = "camera_path";
    // Used in both directions: it carries the store page address out to PhotoStoreActivity and the
    // chosen image address back in imageFromNetwork.
    public static final String EXTRA_URL = "url";

    ImageView imgStick, imgSave, imgShare,imgSetBacks,imgBacks,imgEff,
            imgAfterSave,imgAddText;
    // Container for the sticker and text views, and the view that setEff and the add-text button
    // snapshot.
    GPUImageView relSave;
    // photoSorter holds only the SandboxView, and its alpha is the opacity setting. The three
    // rel_seek_ panels are shown one at a time by topBtnOnclick.
    RelativeLayout photoSorter,rel_seek_bri,rel_seek_cn,rel_seek_op;

    SeekBar seek_bar_opacity, seek_bar_contrast, seek_bar_bright;
    // bitO points to the same bitmap as the latest setEff snapshot. A filter uses it as its
    // source, and it is shown unfiltered when no filter object is produced.
    Bitmap bitO, src;
    private LinearLayout mFilterLayout;
    private RecyclerView mFilterListView;
    HorizontalScrollView linBacks;

    SandboxView sandboxView;
    // File name last passed to saveImg: a timestamp from the save button, or the fixed share name.
    String name;
    // Holds the captured composite, or the filtered result after a filter is chosen. Null means
    // nothing is captured yet, so save, share and the effect button call setEff first.
    // onBackChange resets it so the next action captures the new background, and so does a new
    // sticker or text.
    Bitmap bitSave = null;

    ProgressDialog pDialog;
    private InterstitialAd interstitial;

    private FilterAdapter mAdapter;
    private MagicEngine magicEngine;

    private PopInterstitialImpl popInterstitial;

    private HorizontalListView sticker_listview;
    // Every sticker or text view currently attached to relSave. It is static, is recreated in
    // onCreate, and loses entries when a sticker is deleted.
    public static ArrayList<HSuperImageView> sticklist;

    // Replaced in onCreate by FilterUtils.getStickerList(). Position 0 of that list is treated as
    // the store entry, not a sticker.
    private ArrayList<Filter_Sticker_Info> stickerList = new ArrayList<Filter_Sticker_Info>();
    private Filter_Sticker_Adapter sAdapter;

    // 贴纸下载成功
    protected final int DOWNLOADSTICKER_SUCC = 1;
    // Starts at -1 so the first sticker view gets id 0. It is raised before every new view and
    // never lowered, so ids stay distinct even after deletions.
    private int sticknum = -1;

    // Seek bar progress shifted down by 255 before it reaches the SandboxView.
    int progressB, progressC;
    private float contrastNum = 1.0f;
    private ColorMatrix mAllMatrix = null;
    private ColorMatrix contrastMatrix = null;

    // Base addresses handed to PhotoStoreActivity as EXTRA_URL. Both end in an open pageindex
    // parameter that this class never fills.
    private final String sceneryUrl = "http://store.example/ad/appscenery.php?pageindex=";
    private final String stickerUrl = "http://store.example/ad/appsticker.php?pageindex=";

    // Turns the picked content URI into a file path through the MediaStore DATA column and decodes
    // the full-size file as the new background. An out-of-memory error shows a toast. Any other
    // exception is only printed and leaves the background unchanged.
    private void imageFromGallery(int resultCode, Intent data) {
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Only the first row of the query is read.
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor
                    .getColumnIndex(filePathColumn[0]));
            cursor.close();
            updateImageView(BitmapFactory.decodeFile(picturePath));
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Image Cann't load.Try Again!!",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the address chosen in the store into imgSetBacks asynchronously at a requested size of
    // 480, showing CommanUtil.mBackgroundImg until the download finishes. A null intent is
    // ignored.
    private void imageFromNetwork(Intent data) {
        String url;
        if (data != null) {
            url = data.getStringExtra(EXTRA_URL);
            Bitmap defaultImg = CommanUtil.mBackgroundImg;
            ImageFetcher imgFetcher = new ImageFetcher(
                    BackgroundChangeActivity.this, 480);
            imgFetcher.setLoadingImage(defaultImg);
            imgFetcher.loadImage(url, imgSetBacks);
        }

    }

    // The view joins sticklist before showSticker runs, so showSticker's hideStickEditMode also
    // turns it off, and then it alone is switched into edit mode. With a null bitmap the empty
    // view is still attached and a toast is shown.
    private void imageFromAddText(Intent data) {
        if (data != null) {
            Bitmap resultBitmap = data.getParcelableExtra(EXTRA_TEXT_BITMAP);
            sticknum++;
            HSuperImageView imageview = new HSuperImageView(this, sticknum);
            sticklist.add(imageview);
            showSticker(resultBitmap, imageview);
            relSave.addView(imageview,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // The intent only needs to be non-null. The sticker image itself is read from the shared
    // CommanUtil.mBackgroundImg, not from the intent's extras.
    private void imageFromSticker(Intent data) {
        if (data != null) {
            sticknum++;
            HSuperImageView imageview = new HSuperImageView(this, sticknum);
            sticklist.add(imageview);
            showSticker(CommanUtil.mBackgroundImg, imageview);

            relSave.addView(imageview,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void updateImageView(Bitmap loadedImage) {
        imgSetBacks.setImageBitmap(loadedImage);

    }

    // Results other than RESULT_OK are ignored, and unknown request codes fall through to default.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PICK:
                    imageFromGallery(resultCode, data);
                    break;
                case 2:
                    imageFromNetwork(data);
                    break;
                case 3:
                    imageFromAddText(data);
                    break;
                case 4:
                    imageFromSticker(data);
                    break;
                default:
                    break;
            }
        }
    }

    // Click handler for the background strip. Both open panels are hidden first. Presets btnBack0
    // to btnBack9 map to back_1 to back_10, one number higher than the button. The last two cases
    // start pickers whose results arrive in onActivityResult.
    public void onBackChange(View v) {
        imgAfterSave.setVisibility(View.GONE);
        linBacks.setVisibility(View.GONE);
        bitSave = null;
        switch (v.getId()) {
            case R.id.btnBack0:
                imgSetBacks.setImageResource(R.mipmap.back_1);
                break;
            case R.id.btnBack1:
                imgSetBacks.setImageResource(R.mipmap.back_2);
                break;
            case R.id.btnBack2:
                imgSetBacks.setImageResource(R.mipmap.back_3);
                break;
            case R.id.btnBack3:
                imgSetBacks.setImageResource(R.mipmap.back_4);
                break;
            case R.id.btnBack4:
                imgSetBacks.setImageResource(R.mipmap.back_5);
                break;
            case R.id.btnBack5:
                imgSetBacks.setImageResource(R.mipmap.back_6);
                break;
            case R.id.btnBack6:
                imgSetBacks.setImageResource(R.mipmap.back_7);
                break;
            case R.id.btnBack7:
                imgSetBacks.setImageResource(R.mipmap.back_8);
                break;
            case R.id.btnBack8:
                imgSetBacks.setImageResource(R.mipmap.back_9);
                break;
            case R.id.btnBack9:
                imgSetBacks.setImageResource(R.mipmap.back_10);
                break;
            // The chooser's result returns under IMAGE_PICK and is decoded in imageFromGallery.
            case R.id.btnBackGallery:
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Choose Image"),
                        IMAGE_PICK);
                break;
            // Opens the store in scenery mode. Its result comes back under code 2 and is handled
            // by imageFromNetwork.
            case R.id.btnStore:
                Intent intent = new Intent(BackgroundChangeActivity.this,
                        PhotoStoreActivity.class);
                intent.putExtra(EXTRA_URL, sceneryUrl);
                intent.putExtra("type", "scenery");
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_change_activity);
        // All view lookup and wiring happens inside this try, and a failure is only printed. The
        // relSave click listener is registered after the block.
        try {

            // A smart banner is built in code and added to the adView container before the other
            // views are looked up.
            AdView adview = new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(getString(R.string.banner_ad_unit_id));
            RelativeLayout ad = (RelativeLayout) findViewById(R.id.adView);
            ad.addView(adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
            rel_seek_bri = (RelativeLayout) findViewById(R.id.rel_seek_bright);
            rel_seek_cn = (RelativeLayout) findViewById(R.id.rel_seek_cont);
            rel_seek_op = (RelativeLayout) findViewById(R.id.relSeekBar);
            imgSetBacks = (ImageView) findViewById(R.id.imgChSetBacks);
            photoSorter = (RelativeLayout) findViewById(R.id.photosortr);

            imgBacks = (ImageView) findViewById(R.id.imgChBacks);
            imgAddText = (ImageView) findViewById(R.id.imgText);
            imgEff = (ImageView) findViewById(R.id.imgChEff);
            imgStick = (ImageView) findViewById(R.id.imgStick);
            imgSave = (ImageView) findViewById(R.id.imgChSave);
            imgShare = (ImageView) findViewById(R.id.imgChShare);

            linBacks = (HorizontalScrollView) findViewById(R.id.linBacks);
            mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);

            mFilterListView = (RecyclerView) findViewById(R.id.filter_listView);

            sticker_listview = (HorizontalListView) findViewById(R.id.sticker_listview);

            imgAfterSave = (ImageView) findViewById(R.id.imgAfterSave);
            linBacks.setVisibility(View.GONE);

            // The cut-out view is created from the shared MyApplication.bitErase and becomes the
            // only child of photoSorter.
            sandboxView = new SandboxView(this, MyApplication.bitErase);
            photoSorter.removeAllViews();
            photoSorter.addView(sandboxView);

            // relSave is sized to the full display width and to the display height minus 70
            // pixels.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            relSave = (GPUImageView) findViewById(R.id.relForSave);
            relSave.getLayoutParams().width = width;
            relSave.getLayoutParams().height = height - 70;

            seek_bar_opacity = (SeekBar) findViewById(R.id.seekBar1);
            // Opacity starts at the maximum, so the cut-out begins fully opaque.
            seek_bar_opacity.setProgress(seek_bar_opacity.getMax());

            // Recreating the static list here drops any views left from an earlier instance.
            sticklist = new ArrayList<HSuperImageView>();

            stickerList = FilterUtils.getStickerList();
            sAdapter = new Filter_Sticker_Adapter(this, stickerList);
            sticker_listview.setAdapter(sAdapter);

            // The filter strip scrolls horizontally. Its adapter lists FilterUtils.types and
            // reports the choice to onFilterChangeListener.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mFilterListView.setLayoutManager(layoutManager);
            popInterstitial = new PopInterstitialImpl(this);
            mAdapter = new FilterAdapter(this, FilterUtils.types);
            mFilterListView.setAdapter(mAdapter);
            mAdapter.setOnFilterChangeListener(onFilterChangeListener);

            seek_bar_opacity
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Alpha is the progress as a fraction of the maximum. For example, 50
                            // of 100 gives 0.5, applied to the whole photoSorter.
                            float alpha = (float) progress
                                    / (float) seekBar.getMax();
                            photoSorter.setAlpha(alpha);
                        }
                    });
            seek_bar_contrast = (SeekBar) findViewById(R.id.seekBar_contrast);
            seek_bar_contrast
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // The shift by 255 makes progress 255 neutral. For example, progress
                            // 100 gives -155 and progress 300 gives 45.
                            progressC = progress - 255;
                            sandboxView.setContrastProgress(progressC);
                        }
                    });
            seek_bar_bright = (SeekBar) findViewById(R.id.seekBar_Brightness);
            seek_bar_bright
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Same offset as contrast: progress 255 gives 0, and lower values give
                            // negative brightness.
                            progressB = progress - 255;
                            sandboxView.setBrightProgress(progressB);
                        }
                    });
            // Toggles the background strip. Opening it also hides the sticker list so the two
            // panels do not overlap.
            imgBacks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linBacks.getVisibility() == View.GONE) {
                        linBacks.setVisibility(View.VISIBLE);
                        sticker_listview.setVisibility(View.GONE);
                    } else {
                        linBacks.setVisibility(View.GONE);
                    }
                }
            });
            imgEff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes a snapshot only when none exists, so the filter panel has an image to
                    // work on. Choosing a filter takes a new snapshot anyway.
                    if (bitSave == null) {
                        setEff();
                        Log.i("Get", "Snap");
                    }
                    if (mFilterLayout.getVisibility() == View.GONE) {
                        mFilterLayout.setVisibility(View.VISIBLE);
                        sticker_listview.setVisibility(View.GONE);
                    } else {
                        mFilterLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Opening the sticker list closes the filter and background panels. Tapping again only
            // hides the list.
            imgStick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sticker_listview.getVisibility() == View.GONE) {
                        sticker_listview.setVisibility(View.VISIBLE);
                        mFilterLayout.setVisibility(View.GONE);
                        linBacks.setVisibility(View.GONE);
                    } else {
                        sticker_listview.setVisibility(View.GONE);
                    }
                }
            });
            imgSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name has one-second resolution, so two saves within the same second
                    // write the same file.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");
                    name = formatter.format(new Date());
                    // bitSave may already hold a filtered result. In that case it is saved as it
                    // is and relSave is not captured again.
                    if (bitSave == null)
                        setEff();
                    saveImg(bitSave, name);
                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Captures first if needed, since shareImg reads bitSave directly.
                    if (bitSave == null)
                        setEff();
                    shareImg();
                }
            });

            sticker_listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            // Position 0 opens the sticker store under request code 4. Any other
                            // item uses its drawable id and local path, and addSticker decides
                            // between the two.
                            if(position != 0){
                                String path = stickerList.get(position)
                                        .getLocal_path();
                                int num = stickerList.get(position).getDrawableId();
                                addSticker(num, path);
                            }else {
                                Intent intent = new Intent(
                                        BackgroundChangeActivity.this,
                                        PhotoStoreActivity.class);
                                intent.putExtra(EXTRA_URL, stickerUrl);
                                intent.putExtra("type", "sticker");
                                startActivityForResult(intent, 4);
                            }
                        }
                    });
            imgAddText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The current composition is stored in CommanUtil.img_cut before
                    // AddTextActivity opens. Its result returns under request code 3.
                    CommanUtil.img_cut = BitmapUtil.loadBitmapFromView(relSave);

                    Intent intent = new Intent();
                    intent.setClass(BackgroundChangeActivity.this,
                            AddTextActivity.class);
                    BackgroundChangeActivity.this.startActivityForResult(intent,
                            3);
                }
            });
            // Runs after all views are wired, and only if no earlier step threw.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the composition area clears edit mode on every sticker.
        relSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideStickEditMode();
            }
        });

    }

    // The view is created, listed and attached at once. A positive num is decoded as a resource
    // right away. Otherwise the view stays empty until the download thread's message reaches
    // showSticker through the handler.
    public void addSticker(int num, String path) {
        sticknum++;
        final HSuperImageView imageview = new HSuperImageView(this, sticknum);
        if (num > 0) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), num);
            showSticker(bmp, imageview);
        } else {
            downLoad(num, path, imageview);
        }
        sticklist.add(imageview);
        relSave.addView(imageview,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // Downloads on a plain background thread and hands the result to the main-thread handler,
    // because showSticker touches views. Every exception is swallowed and leaves bmp null.
    private void downLoad(final int num, final String path,
                          final HSuperImageView imageview) {
        new Thread() {
            public void run() {
                URL url;
                Bitmap bmp = null;
                try {
                    url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bmp = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {

                }
                // The message is posted after the try block on every run. The bitmap reaches the
                // handler in the message's data, null when the download failed, and showSticker
                // shows a toast when it is null.
                Message message = new Message();
                message.what = DOWNLOADSTICKER_SUCC;
                message.arg1 = num;
                message.obj = imageview;
                Bundle data = new Bundle();
                data.putParcelable("bitmap", bmp);
                message.setData(data);
                handler.sendMessage(message);
            }
        }.start();
    }

    // With a bitmap, this fills the view, drops bitSave so the next action captures the new
    // sticker, wires its delete and select events, and makes it the only sticker in edit mode.
    // With null, it only shows a failure toast.
    private void showSticker(Bitmap bmp, HSuperImageView imageview) {
        if (bmp != null) {
            imageview.init(bmp);
            bitSave = null;
            eventStickerImage(imageview);
            hideStickEditMode();
            imageview.setStickEditMode(true);
        } else {
            Toast.makeText(this, "加载贴纸失败", Toast.LENGTH_SHORT).show();
        }
    }

    // Action 1 removes the sticker from relSave and from sticklist. Action 2 makes it the only one
    // in edit mode. Any other action is ignored.
    private void eventStickerImage(final HSuperImageView imageview) {
        imageview
                .setOnStickerListener(new HSuperImageView.OnStickerListener() {
                    @Override
                    public void onStickerModeChanged(int position, int action,
                                                     HSuperImageView sticker) {
                        // 删除贴纸
                        if (action == 1) {
                            try {
                                relSave.removeView(sticker);
                                sticklist.remove(sticker);
                            } catch (Exception e) {
                            }
                        } else if (action == 2) {
                            hideStickEditMode();
                            sticker.setStickEditMode(true);
                        }
                    }

                });
    }

    // Each listed view is invalidated after its mode changes so the edit frame disappears at once.
    private void hideStickEditMode() {
        for (int i = 0; i < sticklist.size(); i++) {
            sticklist.get(i).setStickEditMode(false);
            sticklist.get(i).invalidate();
        }
    }

    // Created with this class, so it runs on the thread that builds the activity. Messages whose
    // what does not match the download constant are ignored.
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOADSTICKER_SUCC:
                    Bitmap bitmap = msg.getData().getParcelable("bitmap");
                    HSuperImageView imageview = (HSuperImageView) msg.obj;
                    showSticker(bitmap, imageview);
                    break;
                default:
                    break;
            }
        }
    };

    // Passes ad timing to the interstitial helper once at startup.
    private void loadAd() {
        popInterstitial.strategyAd();
    }

    // Writes a quality-100 JPEG to /sdcard/Bg_Changer/<str>.jpg and also adds the bitmap to the
    // gallery under a timestamped name. FileOutputStream truncates an existing file, so a repeated
    // name replaces the earlier image. Returns whether the file was written.
    public boolean saveImg(Bitmap bitmap, final String str) {

        // bitmap must be non-null. Only IOException is caught below, so any other failure reaches
        // the caller.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        File folder = new File("/sdcard/Bg_Changer/");
        // The result of mkdirs is ignored. If the folder cannot be created, the write below fails
        // and "Save failed" is shown.
        folder.mkdirs();
        File file = new File(folder, str + ".jpg");

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            fos.close();
            // The gallery copy gets its own timestamped name, independent of str, so every share
            // also adds a gallery entry and shows the save toast.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = formatter.format(new Date());
            String imageName = "LoveFrames_" + date;
            CommonUtils.saveToGallery(bitmap, imageName, getContentResolver());
            Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT)
                    .show();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // bitSave and bitO end up referring to the same snapshot bitmap.
    public void setEff() {
        bitSave = BitmapUtil.loadBitmapFromView(relSave);
        bitO = bitSave;
    }

    // Shares always use the fixed name, so each share replaces the previous shared file. The URI
    // below must match saveImg's folder and extension, and a failed save stops the share.
    public void shareImg() {
        name = "forShare";
        if (!saveImg(bitSave, name)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("file:///sdcard/Bg_Changer/" + name + ".jpg"));
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    // The three adjustment panels are mutually exclusive. Opening one hides the other two, tapping
    // its button again hides it, and other ids do nothing.
    public void topBtnOnclick(View v) {
        switch (v.getId()) {
            case R.id.img_top_bri:
                if (rel_seek_bri.getVisibility() == View.GONE) {
                    rel_seek_cn.setVisibility(View.GONE);
                    rel_seek_op.setVisibility(View.GONE);
                    rel_seek_bri.setVisibility(View.VISIBLE);
                } else {
                    rel_seek_bri.setVisibility(View.GONE);
                }
                break;
            case R.id.img_top_cn:
                if (rel_seek_cn.getVisibility() == View.GONE) {
                    rel_seek_bri.setVisibility(View.GONE);
                    rel_seek_op.setVisibility(View.GONE);
                    rel_seek_cn.setVisibility(View.VISIBLE);
                } else {
                    rel_seek_cn.setVisibility(View.GONE);
                }
                break;
            case R.id.img_top_op:
                if (rel_seek_op.getVisibility() == View.GONE) {
                    rel_seek_cn.setVisibility(View.GONE);
                    rel_seek_bri.setVisibility(View.GONE);
                    rel_seek_op.setVisibility(View.VISIBLE);
                } else {
                    rel_seek_op.setVisibility(View.GONE);
                }
                break;
        }
    }

    // Each choice takes a new snapshot of relSave and filters that, so filters never stack. When
    // the factory returns null, the plain snapshot is shown and bitSave stays unfiltered.
    // Otherwise bitSave becomes the filtered bitmap, so a later save or share exports the filtered
    // image.
    private FilterAdapter.onFilterChangeListener  onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType filterType) {
            imgAfterSave.setVisibility(View.GONE);
            setEff();
            src = bitO;

            // The shared static context is set just before the factory builds the filter.
            MagicParams.context = BackgroundChangeActivity.this;
            GPUImageFilter filter = MagicFilterFactory.initFilters(filterType);
            if(filter == null){
                imgAfterSave.setImageBitmap(bitO);
                imgAfterSave.setVisibility(View.VISIBLE);
            }else{
                GPUImage gpuImage = new GPUImage(BackgroundChangeActivity.this);
                gpuImage.setImage(src);
                gpuImage.setFilter(filter);
                bitSave = gpuImage.getBitmapWithFilterApplied();
                imgAfterSave.setImageBitmap(bitSave);
                imgAfterSave.setVisibility(View.VISIBLE);
            }

        }
    };

    // popInterstitial is created inside onCreate's try, so it may be null here.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popInterstitial != null) {
            popInterstitial.onDestroy();
        }
    }

    // Forwards resume to the interstitial helper and the analytics agent, which are paired with
    // the calls in onPause.
    @Override
    protected void onResume() {
        super.onResume();
        if (popInterstitial != null) {
            popInterstitial.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popInterstitial != null) {
            popInterstitial.onPause();
        }
        MobclickAgent.onPause(this);
    }
}
