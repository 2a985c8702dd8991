/*
 * Checks MainActivity's navigation under Robolectric. It covers the start screen's button, the tab
 * bar that swaps HomeFragment and NewsFragment, the home grid built from images exposed by
 * DeviceMediaStore.install, and the news WebView. MainActivity starts with a "position" extra that
 * picks the first tab. The main looper is then idled so fragment transactions have run. Fragments
 * are looked up by their class name, which serves as their tag.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.webview.WebViewProvider;
import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.fragment.HomeFragment;
import com.velnedor.imageblur.fragment.NewsFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static MainActivity start(int position) {
        // As the tests below show, position 0 opens the home tab and position 1 opens the news
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", position);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Returns null when no fragment with that class name as tag has been added.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static String startedClass(Activity activity) {
        // Consumes the next started intent, so a second call returns the one after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tapToStartOpensMainAndFinishes() {
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void tabsShowOneFragmentEachAndReselectAfterAResult() {
        MainActivity main = start(1);
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tabBar);
        // The label is the second child of the second tab.
        TextView newsName = (TextView) ((ViewGroup) tabBar.getChildAt(1)).getChildAt(1);
        assertEquals("News", newsName.getText().toString());
        // The selected tab's text is 0xffff4700; once unselected it becomes 0xff5d5d5d.
        assertEquals(0xffff4700, newsName.getCurrentTextColor());
        Fragment news = fragment(main, NewsFragment.class);
        assertFalse(news.isHidden());

        tabBar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = fragment(main, HomeFragment.class);
        assertFalse(home.isHidden());
        assertTrue(news.isHidden());
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertFalse(tabBar.getChildAt(1).isSelected());
        assertEquals(0xff5d5d5d, newsName.getCurrentTextColor());

        tabBar.getChildAt(1).performClick();
        tabBar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs again reuses the same two fragment instances rather than adding new ones.
        assertSame(home, fragment(main, HomeFragment.class));
        assertSame(news, fragment(main, NewsFragment.class));
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());

        // Home is hidden by hand, then a RESULT_OK for request 7 arrives, and the activity shows
        // home again on that result.
        main.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        main.startActivityForResult(new Intent(main, ImageCutActivity.class), 7);
        // receiveResult matches the result to its request through the intent that was started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isHidden());
    }

    @Test
    public void homeGridTapOpensImageCutWithThatImage() throws Exception {
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File folder = tmp.newFolder();
        // a.png, red, is the newer row, so the grid shows it first.
        for (String name : new String[] {"0.png", "a.png"}) {
            // The first file is written blue, and the bitmap turns red before the second file is
            // written.
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picture.eraseColor(Color.RED);
        }
        DeviceMediaStore.install(folder);
        // Cleared so the checks below prove the tap set it.
        CommanUtil.img_cut = null;

        MainActivity main = start(0);
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageView1)).getDrawable());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(ImageCutActivity.class.getName(), startedClass(main));
        // The tapped item is the red 7×5 picture: 7 px wide and red at its centre (3, 2).
        assertEquals(7, CommanUtil.img_cut.getWidth());
        assertEquals(Color.RED, CommanUtil.img_cut.getPixel(3, 2));
    }

    @Test
    public void newsLoadsItsPageAndRefusesAPageOffTheNetwork() {
        MainActivity main = start(1);
        WebView web = (WebView) main.findViewById(R.id.webView);
        String newsUrl = main.getString(R.string.news_url);
        // The news tab loads the news_url string.
        assertEquals(newsUrl, shadowOf(web).getLastLoadedUrl());

        WebViewProvider provider = new WebViewProvider();
        provider.initWebView(web);
        // A separate WebViewProvider on the same view refuses a file: URL by showing the
        // invalid_url toast, and the view keeps its last loaded URL.
        provider.loadUrl(web, "file:///sdcard/news.html");
        assertEquals(main.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        assertEquals(newsUrl, shadowOf(web).getLastLoadedUrl());
    }
}
