/*
 * Fills a grid with image addresses from a paged JSON endpoint and returns the one the user taps.
 * onCreate builds an ArrayAdapter whose cells load each address through the shared ImageLoader.
 * loadPage then fetches and parses the page on a background thread and posts either the addresses
 * or a failure toast to the UI thread. Picking downloads the full image, stores it in
 * CommanUtil.mBackgroundImg and finishes with its address.
 */
package com.velnedor.imageblur.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Lists page 1 of the image store whose address is the "url" extra (it ends in pageindex=); "type"
 * is "scenery" or "sticker". A tap puts the picked image in CommanUtil.mBackgroundImg and returns
 * its address as the extra "url".
 */
public class PhotoStoreActivity extends Activity {

    private static final String EXTRA_URL = BackgroundChangeActivity.EXTRA_URL;

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_store);
        // Stickers are shown whole, sceneries fill their cell.
        final ImageView.ScaleType scaleType = "sticker".equals(getIntent().getStringExtra("type"))
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        adapter = new ArrayAdapter<String>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one; the item layout's root must be
                // an ImageView for the cast.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_photo_store, parent, false));
                image.setScaleType(scaleType);
                ImageLoader.getInstance().displayImage(getItem(position), image);
                return image;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gridStore);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(adapter.getItem(position));
            }
        });
        // The extra is expected to end in pageindex=, so appending "1" asks for the first page.
        loadPage(getIntent().getStringExtra(EXTRA_URL) + "1");
    }

    // Reads {"success":1,"data":[{"image_url":"..."},...]} off the main thread.
    private void loadPage(final String pageUrl) {
        new Thread() {
            public void run() {
                final ArrayList<String> urls = new ArrayList<String>();
                boolean loaded;
                // Any network error, parse error or missing key lands in the catch and ends as the
                // failure toast.
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl).openConnection();
                    InputStream is = conn.getInputStream();
                    // The \\A delimiter makes next() return the whole response body as one token.
                    JSONObject json = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
                    is.close();
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        urls.add(data.getJSONObject(i).getString("image_url"));
                    }
                    // success is read after data, so a response without "data" fails even when
                    // success is 1, and addresses parsed from a response whose success is not 1
                    // are dropped.
                    loaded = json.getInt("success") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                // Copied into a final local because loaded is assigned on several paths and the
                // Runnable can capture only a final or effectively final local.
                final boolean ok = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // The adapter is changed only here on the UI thread, and addAll
                            // refreshes the grid.
                            adapter.addAll(urls);
                        } else {
                            Toast.makeText(PhotoStoreActivity.this, R.string.store_load_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    private void pick(final String url) {
        // Only onLoadingComplete finishes the screen, so it stays open until the image has been
        // downloaded.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                CommanUtil.mBackgroundImg = loadedImage;
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, url));
                finish();
            }
        });
    }
}
