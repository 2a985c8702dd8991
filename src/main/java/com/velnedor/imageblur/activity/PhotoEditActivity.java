/*
 * Edits a cut-out photo. The photo is shown in a SandboxView layered inside the GPUImageView
 * container relSave. Seek bars set its opacity, contrast and brightness, stickers can come from
 * bundled drawables, downloads, a store screen or a text screen, and filters render over the
 * result. Save, share and filters all work from a snapshot of relSave that setEff stores in
 * bitSave and bitO, and showing a sticker clears bitSave so the next save or share captures it.
 * Sub-screens are opened with startActivityForResult, and onActivityResult sends each result on by
 * request code. Stickers are tracked in the static sticklist, and showing or selecting one first
 * turns edit mode off on every listed sticker.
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

@SuppressLint({"SimpleDateFormat", "SdCardPath", "ShowToast"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhotoEditActivity extends Activity {

    // Request code for a gallery pick. The other codes (2 network, 3 text, 4 sticker store) are
    // written as literals in onActivityResult and in the calls that start those screens.
    private static final int IMAGE_PICK = 1;
    ProgressDialog pDialog;
    RelativeLayout rel_seek_bri, rel_seek_cn, rel_seek_op;
    ImageView photoSorter, imgShare;
    HorizontalScrollView linBacks;
    HorizontalListView sticker_listview;
    // Seek bar progress shifted by -255 before it reaches the SandboxView, so a progress of 255
    // maps to 0 and a progress of 0 maps to -255.
    int progressC, progressB;
    // Snapshot used by save, share and filters. It stays null until setEff runs. Save, share and
    // the effect button take a snapshot only while it is null, so once set it is replaced only by
    // setEff or by a filter change, or cleared when a sticker or text is added.
    Bitmap bitSave = null;
    String name;
    // The unfiltered snapshot from setEff. Each filter change takes a new snapshot here and
    // filters from it, while bitSave may go on to hold the filtered result.
    Bitmap bitO;
    ImageView imgBacks, imgSave, imgSetBacks, imgEff, imgStick, imgAddText;
    // Input bitmap for the GPU filter, set to bitO on each filter change.
    Bitmap src;
    ImageView imgAfterSave;

    private PopInterstitialImpl popInterstitial;

    // Extra key that carries a URL, both when reading the network result and when starting the
    // sticker store.
    public static final String EXTRA_URL = "url";
    // Extra key under which the text screen's result is read back as a Parcelable Bitmap.
    public static final String EXTRA_TEXT_BITMAP = "camera_path";

    private LinearLayout mFilterLayout;
    private RecyclerView mFilterListView;
    private FilterAdapter mAdapter;

    SandboxView sandboxView;

    private InterstitialAd interstitial;

    private ArrayList<Filter_Sticker_Info> stickerList = new ArrayList<Filter_Sticker_Info>();
    private Filter_Sticker_Adapter sAdapter;
    // Message code for finished sticker downloads. It has the same value as IMAGE_PICK, but the
    // two are only compared in separate switches.
    protected final int DOWNLOADSTICKER_SUCC = 1;
    // Incremented before each sticker view is built, so the first sticker gets 0. The value is
    // passed as the HSuperImageView position.
    private int sticknum = -1;
    GPUImageView relSave;
    // Every sticker view placed on relSave. Being static, it is shared by all instances and is
    // replaced with a new empty list in onCreate.
    public static ArrayList<HSuperImageView> sticklist;
    private MagicEngine magicEngine;

    private float contrastNum = 1.0F;
    private ColorMatrix mAllMatrix = null;
    private ColorMatrix contrastMatrix = null;
    SeekBar seek_bar_bright, seek_bar_opacity, seek_bar_contrast;

    // Resolves the picked URI to a file path through the MediaStore DATA column of the first row,
    // then decodes the full-size file into imgSetBacks. An OutOfMemoryError while decoding shows a
    // toast, and any other exception is only printed.
    private void imageFromGallery(int resultCode, Intent data) {
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumn, null,
                    null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            updateImageView(BitmapFactory.decodeFile(picturePath));
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the image at the EXTRA_URL address asynchronously into imgSetBacks with a thumbnail
    // size of 480, showing CommanUtil.mBackgroundImg while it loads. A null intent does nothing.
    private void imageFromNetwork(Intent data) {
        if (data != null) {
            String bitmapUrl = data.getStringExtra(EXTRA_URL);
            int imageThumbSize = 480;
            ImageFetcher loader = new ImageFetcher(this,
                    imageThumbSize);
            loader.setLoadingImage(CommanUtil.mBackgroundImg);
            loader.loadImage(bitmapUrl, imgSetBacks);
        }
    }

    // Turns the text screen's bitmap into a new sticker. The view is added to sticklist before
    // showSticker runs, so the edit-mode reset there covers it before it is switched back on.
    private void imageFromAddText(Intent data) {
        if (data != null) {
            Bitmap bit = data
                    .getParcelableExtra(EXTRA_TEXT_BITMAP);
            sticknum++;
            HSuperImageView iv_sticker = new HSuperImageView(this,
                    sticknum);
            sticklist.add(iv_sticker);
            showSticker(bit, iv_sticker);
            relSave.addView(iv_sticker,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // The store screen leaves its chosen image in CommanUtil.mBackgroundImg. The intent is only
    // checked for null, and none of its extras are read.
    private void imageFromSticker(Intent data) {
        if (data != null) {
            Bitmap bit = CommanUtil.mBackgroundImg;
            sticknum++;
            HSuperImageView iv_sticker = new HSuperImageView(this,
                    sticknum);
            sticklist.add(iv_sticker);
            showSticker(bit, iv_sticker);
            relSave.addView(iv_sticker,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void updateImageView(Bitmap bitmap) {
        imgSetBacks.setImageBitmap(bitmap);
    }

    // Only RESULT_OK results are handled, and a cancelled screen changes nothing. Code 3 comes
    // from the add-text button and code 4 from the first sticker list entry.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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


    // Builds the banner ad, binds views, sizes relSave, fills both lists and wires every listener.
    // The whole body sits in one try block, so an exception at any step skips all later setup and
    // is only printed.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        try {

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.adView);
            rl.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            rel_seek_bri = (RelativeLayout) findViewById(R.id.rel_seek_bright);
            rel_seek_cn = (RelativeLayout) findViewById(R.id.rel_seek_cont);
            rel_seek_op = (RelativeLayout) findViewById(R.id.relSeekBar);

            imgSetBacks = (ImageView) findViewById(R.id.imgChSetBacks);
            photoSorter = (ImageView) findViewById(R.id.photosortr);
            // photoSorter and sandboxView are the same view. Opacity is set through photoSorter,
            // and brightness and contrast through sandboxView.
            sandboxView = (SandboxView) photoSorter;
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
            // Shows the image left in CommanUtil.img_cut, which the add-text button also
            // overwrites with a snapshot of relSave.
            photoSorter.setImageBitmap(CommanUtil.img_cut);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int SCREEN_WIDTH = displaymetrics.widthPixels;
            int SCREEN_HEIGHT = displaymetrics.heightPixels;
            relSave = (GPUImageView) findViewById(R.id.relForSave);

            // The height is the screen height minus 70 raw pixels, not dp. For example, a
            // 1920-pixel-high screen gives a container 1850 pixels high.
            relSave.getLayoutParams().width = SCREEN_WIDTH;
            relSave.getLayoutParams().height = SCREEN_HEIGHT - 70;

            seek_bar_opacity = (SeekBar) findViewById(R.id.seekBar1);
            // Starts fully opaque, because the listener maps progress equal to max to an alpha of
            // 1.
            seek_bar_opacity.setProgress(seek_bar_opacity.getMax());

            // Any stickers listed by an earlier instance are dropped from tracking here.
            sticklist = new ArrayList<HSuperImageView>();

            stickerList = FilterUtils.getStickerList();
            sAdapter = new Filter_Sticker_Adapter(this, stickerList);
            sticker_listview.setAdapter(sAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mFilterListView.setLayoutManager(linearLayoutManager);
            popInterstitial = new PopInterstitialImpl(this);
            mAdapter = new FilterAdapter(this, FilterUtils.types);
            mFilterListView.setAdapter(mAdapter);
            mAdapter.setOnFilterChangeListener(onFilterChangeListener);


            seek_bar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Maps progress linearly onto 0 to 1, so 50 out of a max of 100 gives an alpha
                    // of 0.5.
                    float alpha = progress / (float) seekBar.getMax();
                    photoSorter.setAlpha(alpha);
                }
            });

            seek_bar_contrast = (SeekBar) findViewById(R.id.seekBar_contrast);
            seek_bar_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    progressC = progress - 255;
                    sandboxView.setContrastProgress(progressC);
                }
            });

            seek_bar_bright = (SeekBar) findViewById(R.id.seekBar_Brightness);
            seek_bar_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    progressB = progress - 255;
                    sandboxView.setBrightProgress(progressB);
                }
            });

            // Background...
            imgBacks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While linBacks is hidden, which onCreate sets at start, the button opens
                    // CutActivity and hides the sticker list. Otherwise it only hides linBacks.
                    if (linBacks.getVisibility() == View.GONE) {
                        CutActivity.start(PhotoEditActivity.this);
                        sticker_listview.setVisibility(View.GONE);
                    } else {
                        linBacks.setVisibility(View.GONE);
                    }
                }
            });

            // Effect..
            imgEff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A snapshot is taken only when none exists, so reopening the panel after a
                    // filter keeps the filtered bitmap in bitSave. Showing the filter panel hides
                    // the sticker list.
                    if (bitSave == null) {
                        setEff();
                        Log.i("Get", "Snap");
                    }
                    if (mFilterLayout.getVisibility() == View.GONE) {
                        mFilterLayout.setVisibility(View.VISIBLE);
                        sticker_listview.setVisibility(View.GONE);
                    } else
                        mFilterLayout.setVisibility(View.GONE);

                }
            });

            // sticker..
            imgStick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Showing the sticker list hides both the filter panel and linBacks, so only
                    // one bottom panel is open after this branch.
                    if (sticker_listview.getVisibility() == View.GONE) {
                        sticker_listview.setVisibility(View.VISIBLE);
                        mFilterLayout.setVisibility(View.GONE);
                        linBacks.setVisibility(View.GONE);
                    } else
                        sticker_listview.setVisibility(View.GONE);

                }
            });

            // save....
            imgSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The name has second resolution, so two saves within the same second write to
                    // the same file.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");
                    name = formatter.format(new Date());
                    if (bitSave == null) {
                        setEff();
                    }
                    // Saves bitSave, which after a filter change is the filtered bitmap rather
                    // than a fresh capture of relSave.
                    saveImg(bitSave, name);
                }
            });

            // Share
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitSave == null) {
                        setEff();
                    }

                    shareImg();

                }
            });

            // sticker list items...
            sticker_listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                                View arg1, int position, long arg3) {
                            // Position 0 opens the sticker store for result code 4. Any other
                            // position adds the item's sticker, using its drawable id or its local
                            // path.
                            if (position != 0) {
                                String local_path = stickerList.get(position)
                                        .getLocal_path();
                                int drawableId = stickerList.get(position)
                                        .getDrawableId();
                                addSticker(drawableId, local_path);
                            } else {
                                Intent intent = new Intent(
                                        PhotoEditActivity.this,
                                        PhotoStoreActivity.class);
                                intent.putExtra(EXTRA_URL,
                                        "http://www.photostore.example/ad/appsticker.php?pageindex=");
                                intent.putExtra("type", "sticker");
                                startActivityForResult(intent, 4);
                            }

                        }
                    });

            // add text.
            imgAddText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Snapshots the whole container, stickers included, into CommanUtil.img_cut
                    // for the text screen. The text bitmap returns under request code 3.
                    CommanUtil.img_cut = BitmapUtil
                            .loadBitmapFromView(relSave);
                    Intent i = new Intent();
                    i.setClass(PhotoEditActivity.this, AddTextActivity.class);
                    startActivityForResult(i, 3);

                }
            });

            loadAd();
            // Tapping empty space in the container turns edit mode off on every tracked sticker.
            relSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideStickEditMode();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hides the previous result, takes a fresh snapshot into bitSave and bitO, and then filters
    // that snapshot. If the factory returns no filter, the unfiltered snapshot is shown and
    // bitSave keeps it. Otherwise GPUImage renders the filtered bitmap into bitSave, which save
    // and share then use.
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType type) {
            imgAfterSave.setVisibility(View.GONE);
            setEff();
            src = bitO;
            // The context is set on MagicParams before the factory builds the filter.
            MagicParams.context = PhotoEditActivity.this;
            GPUImageFilter filter = MagicFilterFactory.initFilters(type);
            if (filter == null) {
                imgAfterSave.setImageBitmap(bitO);
                imgAfterSave.setVisibility(View.VISIBLE);
            } else {
                GPUImage mGPUImage = new GPUImage(PhotoEditActivity.this);
                mGPUImage.setImage(src);
                mGPUImage.setFilter(filter);
                bitSave = mGPUImage.getBitmapWithFilterApplied();
                imgAfterSave.setImageBitmap(bitSave);
                imgAfterSave.setVisibility(View.VISIBLE);

            }
        }
    };

    // A positive drawable id is decoded at once. Any other id downloads from path on a background
    // thread, and the bitmap arrives later through the handler. In both cases the view is added to
    // relSave and sticklist straight away.
    public void addSticker(final int drawableId, final String path) {

        sticknum++;
        final HSuperImageView iv_sticker = new HSuperImageView(this, sticknum);
        if (drawableId > 0) {

            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    drawableId);
            showSticker(bmp, iv_sticker);
        } else {
            downLoad(drawableId, path, iv_sticker);
        }

        sticklist.add(iv_sticker);
        relSave.addView(iv_sticker, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // The bitmap is handed back in the message's data. The message is sent even when the request
    // throws, and showSticker then shows its toast if the value is null.
    private void downLoad(final int drawableId, final String path,
                          final HSuperImageView iv_sticker) {
        // Runs the HTTP request off the main thread, and the handler carries the result back to
        // it.
        new Thread() {
            public void run() {
                Bitmap bmp = null;
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(is);

                    is.close();

                } catch (Exception e) {

                }

                Message msg = new Message();
                msg.what = DOWNLOADSTICKER_SUCC;
                msg.arg1 = drawableId;
                msg.obj = iv_sticker;
                Bundle data = new Bundle();
                data.putParcelable("bitmap", bmp);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();

    }

    // Created during field initialization, so it is bound to the looper of the thread that builds
    // the activity. That lets showSticker touch views when a download message arrives.
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOADSTICKER_SUCC:
                    showSticker(msg.getData().getParcelable("bitmap"), (HSuperImageView) msg.obj);
                    break;
            }
        }
    };

    // On success, bitSave is cleared so the next save, share or filter panel recaptures relSave
    // with the new sticker. Edit mode is then cleared on all listed stickers and turned on for
    // this one. A null bitmap only shows a failure toast.
    private void showSticker(Bitmap bmp, HSuperImageView iv_sticker) {
        if (bmp != null) {
            iv_sticker.init(bmp);
            bitSave = null;
            eventStickerImage(iv_sticker);

            hideStickEditMode();
            iv_sticker.setStickEditMode(true);
        } else {
            Toast.makeText(PhotoEditActivity.this, "加载贴纸失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void eventStickerImage(final HSuperImageView iv_sticker) {
        iv_sticker
                .setOnStickerListener(new HSuperImageView.OnStickerListener() {

                    @Override
                    public void onStickerModeChanged(int position, int flag,
                                                     HSuperImageView view) {
                        // 1: remove the sticker, 2: make it the one being edited
                        if (flag == 1) {
                            // Any exception while removing the view or its list entry is silently
                            // ignored.
                            try {
                                relSave.removeView(view);
                                sticklist.remove(view);
                            } catch (Exception e) {

                            }
                        } else if (flag == 2) {
                            hideStickEditMode();
                            view.setStickEditMode(true);
                        }
                    }
                });
    }

    // Each sticker is invalidated after its flag changes so it redraws at once without the edit
    // overlay.
    private void hideStickEditMode() {
        for (int i = 0; i < sticklist.size(); i++) {
            sticklist.get(i).setStickEditMode(false);
            sticklist.get(i).invalidate();
        }
    }

    // Hands interstitial timing to the PopInterstitialImpl helper, which onResume, onPause and
    // onDestroy also notify.
    private void loadAd() {
        popInterstitial.strategyAd();
    }

    // Compresses to JPEG at quality 100 in memory, then writes to /sdcard/Bg_Changer/<name>.jpg
    // and adds a copy to the gallery under a second timestamp. A null bm throws before the try
    // block. The success toast appears only if no IOException occurs. Returns whether the file was
    // written.
    public boolean saveImg(Bitmap bm, String name) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // The folder is created if missing. The mkdirs result is not checked, so a failure only
        // shows up as an IOException further down.
        File folder = new File("/sdcard/Bg_Changer/");
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);

            fo.write(stream.toByteArray());
            fo.close();
            // The gallery title takes a new timestamp after the file is written, so it can differ
            // by a second from name.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            CommonUtils.saveToGallery(
                    bm, "LoveFrames_" + formatter.format(new Date()),
                    getContentResolver());
            Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    // Renders relSave as it is now into a bitmap. Both fields then refer to the same bitmap until
    // a filter change gives bitSave a new one.
    public void setEff() {
        bitSave = BitmapUtil.loadBitmapFromView(relSave);
        bitO = bitSave;
    }


    // Every share writes forShare.jpg, replacing the last one, and also adds a gallery copy
    // through saveImg. If saving fails, no chooser is opened. The stream URI is built from the
    // same path that saveImg writes.
    public void shareImg() {
        name = "forShare";
        if (!saveImg(bitSave, name)) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + name + ".jpg"));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    // Each of the three top buttons toggles its own seek bar panel. Showing one panel hides the
    // other two, and a second tap hides it again.
    public void topBtnOnclick(View view) {
        switch (view.getId()) {

            case R.id.img_top_bri:
                if (rel_seek_bri.getVisibility() == View.GONE) {
                    rel_seek_cn.setVisibility(View.GONE);
                    rel_seek_op.setVisibility(View.GONE);
                    rel_seek_bri.setVisibility(View.VISIBLE);
                } else {
                    rel_seek_bri.setVisibility(View.GONE);
                }
                break;

            case R.id.img_top_cn: // Seek Bar hide show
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

    // The null checks here and in onResume and onPause cover the case where onCreate's try block
    // failed before the interstitial helper was created.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popInterstitial != null) {
            popInterstitial.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popInterstitial != null) {
            popInterstitial.onResume();
        }
        // Passes the resume on to the analytics agent so it can count this screen's sessions, and
        // onPause passes the matching pause.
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
