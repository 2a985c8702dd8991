/*
 * Robolectric tests of BackgroundChangeActivity's whole editing flow on a known cut-out. They
 * cover backgrounds from presets, the gallery and the photo store; the brightness, contrast and
 * seekBar1 sliders; filters; bundled, store and downloaded stickers; and save and share. Checks
 * render relForSave through BitmapUtil.loadBitmapFromView and read single pixels: (50,50) lies in
 * the cut-out's square and (200,300) in the background. StandInServer serves the store and sticker
 * files, DeviceMediaStore supplies gallery rows, and idle drains the main looper after each
 * action.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.ImgModel;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.helper.FilterTypeHelper;
import com.velnedor.imageblur.utils.BitmapUtil;
import com.velnedor.imageblur.utils.FilterUtils;
import com.muzhi.camerasdk.library.views.HSuperImageView;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.DeviceMediaStore;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundChangeActivityTest {
    /**
     * Colour of the square painted into the cut-out; the rest of the cut-out is transparent.
     */
    private static final int RED = 0xFFC80000;
    private BackgroundChangeActivity a;

    @Before
    public void start() {
        Bitmap cut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.TRANSPARENT);
        // Fills x and y from 30 to 69, a 40 by 40 square, so (50,50) falls inside it.
        for (int x = 30; x < 70; x++) {
            for (int y = 30; y < 70; y++) {
                cut.setPixel(x, y, RED);
            }
        }
        // Set before the activity is built, so the editor starts with this cut-out.
        MyApplication.bitErase = cut;
        a = Robolectric.buildActivity(BackgroundChangeActivity.class).setup().get();
        // Runs any work the activity posted to the main looper during setup.
        idle();
    }

    @Test
    public void backgroundFromPresetGalleryAndStoreAndSlidersChangeTheCutOut() throws Exception {
        click(R.id.imgChBacks);
        // imgChBacks opens the preset background panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linBacks).getVisibility());
        click(R.id.btnBack3);
        // Outside the square the preset background shows, while the square at (50,50) keeps its
        // red.
        assertEquals(0xFF92E57E, pixel(200, 300));
        assertEquals(RED, pixel(50, 50));

        File gallery = gallery();
        int[] colours = {Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colours.length; i++) {
            Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            image.eraseColor(colours[i]);
            // Files 0.png, 1.png and 2.png hold green, blue and yellow.
            image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(gallery, i + ".png")));
        }
        DeviceMediaStore.install(gallery);
        click(R.id.btnBackGallery);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery button asks for a picture with request code 1.
        assertEquals(1, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        // Media row 2 must be the blue image, the second file written.
        assertEquals(Color.BLUE, pixel(200, 300));

        StandInServer.start();
        // Cleared so the store result is loaded from its url; the sticker test shows that a set
        // mBackgroundImg is what a store result displays.
        CommanUtil.mBackgroundImg = null;
        click(R.id.btnStore);
        ShadowActivity.IntentForResult store = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, store.requestCode);
        // The store opens PhotoStoreActivity with request code 2.
        assertEquals(PhotoStoreActivity.class.getName(), store.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(store.intent, Activity.RESULT_OK,
                new Intent().putExtra("url", "http://store.example/scenery/2.jpg"));
        ImageView back = (ImageView) a.findViewById(R.id.imgChSetBacks);
        // The path is relative to the working directory and points at the file the server returns
        // for that url.
        Bitmap served = BitmapFactory.decodeFile("stubs/data/scenery/2.jpg");
        Bitmap shown = null;
        // The image arrives asynchronously, so this polls up to 100 times at 50 ms until the shown
        // bitmap has the served width.
        for (int i = 0; i < 100 && (shown == null || shown.getWidth() != served.getWidth()); i++) {
            Thread.sleep(50);
            idle();
            shown = ((BitmapDrawable) back.getDrawable()).getBitmap();
        }
        assertEquals(served.getWidth(), shown.getWidth());
        // The width and one pixel separate the served image from the earlier 8 by 8 blue
        // background.
        assertEquals(served.getPixel(60, 90), shown.getPixel(60, 90));

        click(R.id.imgChBacks);
        // Preset 0 gives the slider checks below a known background.
        click(R.id.btnBack0);
        seek(R.id.seekBar_Brightness, 510);
        // Brightness at 510 drives the red square to white.
        assertEquals(Color.WHITE, pixel(50, 50));
        seek(R.id.seekBar_Brightness, 255);
        seek(R.id.seekBar_contrast, 0);
        // Brightness is back at 255 when contrast 0 is checked, and the square becomes 0xFF808080.
        assertEquals(0xFF808080, pixel(50, 50));
        seek(R.id.seekBar1, 0);
        // With seekBar1 at 0, the square must show exactly this colour.
        assertEquals(0xFFE57E7E, pixel(50, 50));
    }

    @Test
    public void filterListShowsEveryTypeAndAPickFiltersWhatIsSaved() throws Exception {
        // imgChEff shows the filter panel with one row per MagicFilterType.
        click(R.id.imgChEff);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.filter_listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_filter).getVisibility());
        assertEquals(MagicFilterType.values().length, list.getAdapter().getItemCount());
        View none = list.getChildAt(0);
        // Row 0 is NONE and is named Original.
        assertEquals("Original", ((TextView) none.findViewById(R.id.filter_thumb_name)).getText());
        View amaro = list.getChildAt(1);
        TextView name = (TextView) amaro.findViewById(R.id.filter_thumb_name);
        // Row 1 is types[1]; its name and its label background colour both come from
        // FilterTypeHelper.
        assertEquals(a.getString(FilterTypeHelper.FilterType2Name(FilterUtils.types[1])), name.getText());
        assertEquals(a.getResources().getColor(FilterTypeHelper.FilterType2Color(FilterUtils.types[1])),
                ((ColorDrawable) name.getBackground()).getColor());
        assertTrue(((ImageView) amaro.findViewById(R.id.filter_thumb_image)).getDrawable() != null);

        // Picking a filter shows the filtered result in imgAfterSave and marks the row as
        // selected.
        amaro.performClick();
        idle();
        ImageView after = (ImageView) a.findViewById(R.id.imgAfterSave);
        assertEquals(View.VISIBLE, after.getVisibility());
        int filtered = ((BitmapDrawable) after.getDrawable()).getBitmap().getPixel(50, 50);
        assertNotEquals(RED, filtered);
        assertTrue(list.getChildAt(1).findViewById(R.id.filter_thumb_selected).isShown());
        File saved = save();
        // The saved file holds the filtered colour, within JPEG loss, not the original red.
        assertClose(filtered, BitmapFactory.decodeFile(saved.getPath()).getPixel(50, 50));
        saved.delete();

        // Row 0, NONE, brings back the unfiltered red.
        list.getChildAt(0).performClick();
        idle();
        assertEquals(RED, ((BitmapDrawable) after.getDrawable()).getBitmap().getPixel(50, 50));
    }

    @Test
    public void stickersAreAddedDraggedEditedDeletedAndFetchedFromTheStore() {
        click(R.id.imgStick);
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sticker_listview)).getChildAt(0);
        // Five cells, one per getStickerList entry: the store at 0 and four bundled stickers.
        assertEquals(5, row.getChildCount());
        ViewGroup canvas = (ViewGroup) a.findViewById(R.id.relForSave);
        int before = canvas.getChildCount();
        // Cell 2 adds a bundled sticker to the canvas and to sticklist.
        row.getChildAt(2).performClick();
        idle();
        HSuperImageView sticker = BackgroundChangeActivity.sticklist.get(0);
        assertEquals(before + 1, canvas.getChildCount());
        // A drag from x 20 to 70 moves the sticker 50 pixels to the right.
        touch(sticker, 20, 20, 70, 50);
        assertEquals(50f, sticker.getTranslationX(), 0.5f);
        // A point 12 pixels in from the sticker's top-right corner.
        float cornerX = sticker.getWidth() - 12, cornerY = 12;
        canvas.performClick();
        // After the canvas click, the first tap at that corner leaves the sticker in place and the
        // second removes it from both the canvas and sticklist.
        touch(sticker, cornerX, cornerY, cornerX, cornerY);
        assertEquals(before + 1, canvas.getChildCount());
        touch(sticker, cornerX, cornerY, cornerX, cornerY);
        assertEquals(before, canvas.getChildCount());
        assertEquals(0, BackgroundChangeActivity.sticklist.size());

        // Cell 0 opens the store with request code 4 and type sticker.
        row.getChildAt(0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4, store.requestCode);
        assertEquals("sticker", store.intent.getStringExtra("type"));
        // With mBackgroundImg set, the sticker added for this result shows that image.
        CommanUtil.mBackgroundImg = BitmapFactory.decodeFile("stubs/data/sticker/1.png");
        shadowOf(a).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("url", "x"));
        idle();
        assertEquals(before + 1, canvas.getChildCount());
        // On the canvas, (44,44) falls on the new sticker.
        assertEquals(0xFFDC2828, BitmapUtil.loadBitmapFromView(canvas).getPixel(44, 44));
    }

    @Test
    public void downloadedStickersShowTheirOwnImageAndAFailedOneSaysSo() throws Exception {
        StandInServer.start();
        // Each call adds a sticker at once and fetches its image in the background; handler
        // message 1, with the sticker as its object, carries the outcome.
        a.addSticker(0, "http://store.example/sticker/1.png");
        a.addSticker(0, "http://store.example/sticker/2.png");
        HSuperImageView first = BackgroundChangeActivity.sticklist.get(0);
        HSuperImageView second = BackgroundChangeActivity.sticklist.get(1);
        // Polls up to 200 times at 25 ms for both messages, then idles to deliver them.
        for (int i = 0; i < 200 && !(a.handler.hasMessages(1, first) && a.handler.hasMessages(1, second)); i++) {
            Thread.sleep(25);
        }
        idle();
        // Each sticker shows its own file, read at (32,32) in the file and at (44,44) in the view.
        assertEquals(BitmapFactory.decodeFile("stubs/data/sticker/1.png").getPixel(32, 32),
                BitmapUtil.loadBitmapFromView(first).getPixel(44, 44));
        assertEquals(BitmapFactory.decodeFile("stubs/data/sticker/2.png").getPixel(32, 32),
                BitmapUtil.loadBitmapFromView(second).getPixel(44, 44));

        // A url with nothing behind it still posts message 1 for the third sticker, and handling
        // that message shows the failure toast.
        a.addSticker(0, "http://store.example/sticker/none.png");
        for (int i = 0; i < 200 && !a.handler.hasMessages(1, BackgroundChangeActivity.sticklist.get(2)); i++) {
            Thread.sleep(25);
        }
        idle();
        assertEquals("加载贴纸失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStopsWithAToastWhenTheFileCannotBeWritten() {
        // A directory at the share file's path makes writing that file fail.
        File blocked = new File("/sdcard/Bg_Changer/forShare.jpg");
        blocked.delete();
        // mkdirs creates forShare.jpg itself as a directory.
        blocked.mkdirs();
        try {
            click(R.id.imgChShare);
            assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
            // No chooser starts after a failed write.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            // Removes the empty directory so other tests can write the file.
            blocked.delete();
        }
    }

    @Test
    public void saveWritesATimestampedJpegAndGalleryRowAndShareOpensAChooser() throws Exception {
        // Gives the gallery a media store so the saved row can be listed.
        DeviceMediaStore.install(gallery());
        File saved = save();
        // The saved file is named yyyyMMdd_HHmmss.jpg inside /sdcard/Bg_Changer.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertClose(RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(50, 50));
        saved.delete();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // A new MainActivity lists the gallery and finds exactly the one saved image.
        GridView home = (GridView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gridView);
        assertEquals(1, home.getCount());
        File inGallery = new File(((ImgModel) home.getItemAtPosition(0)).getPath());
        // The gallery copy is a separate file whose name starts with LoveFrames_.
        assertTrue(inGallery.getName().startsWith("LoveFrames_"));
        assertClose(RED, BitmapFactory.decodeFile(inGallery.getPath()).getPixel(50, 50));

        // Share writes forShare.jpg and starts a chooser around a send intent whose EXTRA_STREAM
        // is that file's URI.
        click(R.id.imgChShare);
        File shared = new File("/sdcard/Bg_Changer/forShare.jpg");
        assertTrue(shared.exists());
        shared.delete();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void interstitialNoFillShowsTheErrorToastAndTheScreenGoesOn() {
        // The toast comes from start: the interstitial's failure shows a toast starting with
        // "Error: ", and the screen stays usable.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertTrue(!a.isFinishing());
        click(R.id.imgStick);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sticker_listview).getVisibility());
    }

    /**
     * The clock may tick to the next second during the click, so the file name is checked at the
     * times both before and after it.
     */
    private File save() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String from = format.format(new Date());
        click(R.id.imgChSave);
        String to = format.format(new Date());
        File file = new File("/sdcard/Bg_Changer/" + from + ".jpg");
        if (!file.exists()) {
            file = new File("/sdcard/Bg_Changer/" + to + ".jpg");
        }
        assertTrue(file.exists());
        return file;
    }

    /**
     * A folder under the cache dir, which DeviceMediaStore.install uses as the gallery.
     */
    private File gallery() {
        File gallery = new File(a.getCacheDir(), "gallery");
        gallery.mkdirs();
        return gallery;
    }

    /**
     * Every action is followed by draining the main looper, so posted work has run before the
     * checks.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void seek(int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
        idle();
    }

    private int pixel(int x, int y) {
        return BitmapUtil.loadBitmapFromView(a.findViewById(R.id.relForSave)).getPixel(x, y);
    }

    /**
     * Down, one move and up, all with the same time stamps, sent through dispatchTouchEvent.
     */
    private static void touch(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Sums the red, green and blue differences and accepts totals under 24 to allow for JPEG loss.
     * Alpha is ignored, and the failure message is the actual colour in hex.
     */
    private static void assertClose(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), diff < 24);
    }

    /**
     * Runs only the tasks due now on the main looper; it does not advance the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
