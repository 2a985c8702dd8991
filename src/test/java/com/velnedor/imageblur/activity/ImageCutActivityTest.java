/*
 * Drives ImageCutActivity under Robolectric with native graphics. Each test starts from a 120×80
 * photo held in CommanUtil.img_cut. It presses a button in the start-up dialog and then picks up
 * the WScratchView that the activity places in the scratch_view holder. Touches go to that view,
 * and results are read back as pixels through ImageCutActivity.loadBitmapFromView after the cursor
 * is removed. The scratch field is refreshed only by clickDialog or findEraser, so one of these
 * must run before any helper that touches the eraser.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.WScratchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCutActivityTest {

    private ImageCutActivity activity;
    /**
     * Null until a dialog button has been clicked, and also null when the holder does not contain
     * exactly one child.
     */
    private WScratchView scratch;

    @Before
    public void setUp() {
        // left half red, right half blue: a turn by 90 degrees puts red on top
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        // Must be set before the activity is built, because the dialog preview shown at start-up
        // displays this same bitmap.
        CommanUtil.img_cut = photo;
        // setup() runs create, start and resume, which leaves the start-up dialog showing for
        // ShadowDialog.getLatestDialog().
        activity = Robolectric.buildActivity(ImageCutActivity.class).setup().get();
    }

    private void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        findEraser();
    }

    private void findEraser() {
        // Runs work posted to the main looper, so the eraser added after the click exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.scratch_view);
        scratch = holder.getChildCount() == 1 ? (WScratchView) holder.getChildAt(0) : null;
    }

    private Bitmap shot() {
        // The cursor is removed and never put back, so every later capture in the same test is
        // cursor-free unless addCursor() is called.
        scratch.removeCursor();
        return ImageCutActivity.loadBitmapFromView(scratch);
    }

    private void drag(float y, float... xs) {
        long t = 0;
        scratch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        // The first move repeats the down point and each move raises the event time by one, so a
        // single x gives a one-point stroke.
        for (float x : xs) {
            scratch.dispatchTouchEvent(MotionEvent.obtain(t, ++t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        scratch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }

    private int alpha(int x, int y) {
        // Takes a fresh capture for every pixel read.
        return Color.alpha(shot().getPixel(x, y));
    }

    private static Bitmap decode(String path) throws IOException {
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        // Returns null when the bytes are not an image; a missing file already throws from
        // readAllBytes.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets handlers posted by the click run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // centre of the area inside the padding (50, 50, 50, 80) that ImageCutActivity sets
    private int cx() {
        // Left and right padding are both 50, so the inner centre is the view's centre.
        return scratch.getWidth() / 2;
    }

    private int cy() {
        // Top padding is 50 and top plus bottom is 130; for example, a height of 530 gives 50 +
        // 200 = 250.
        return 50 + (scratch.getHeight() - 130) / 2;
    }

    @Test
    public void rotateInCutActivityTurnsThePhotoOfDialogAndEraser() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView preview = (ImageView) dialog.findViewById(R.id.imgRotate);
        assertEquals(CommanUtil.img_cut, ((BitmapDrawable) preview.getDrawable()).getBitmap());

        clickDialog(R.id.btnRotate);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CutActivity.class.getName(), request.intent.getComponent().getClassName());

        CutActivity cut = Robolectric.buildActivity(CutActivity.class, request.intent).setup().get();
        cut.findViewById(R.id.btnRotate).performClick();
        cut.findViewById(R.id.btnDone).performClick();
        // CutActivity answers Done after a rotate with 10001, and the same code is fed back to
        // ImageCutActivity below.
        assertEquals(10001, shadowOf(cut).getResultCode());
        assertTrue(cut.isFinishing());

        // The result carries no data, so the turned photo cannot come from the result intent.
        shadowOf(activity).receiveResult(request.intent, 10001, null);
        findEraser();
        Bitmap turned = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Turning 120×80 by 90 degrees gives 80×120; the red left half now fills rows 0–59, so
        // (40, 10) is red and (40, 110) is blue.
        assertEquals(80, turned.getWidth());
        assertEquals(120, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(40, 10));
        assertEquals(Color.BLUE, turned.getPixel(40, 110));

        Bitmap shown = shot();
        // The eraser shows the turned photo too: 40 px above the centre lies in the red half and
        // 40 px below in the blue.
        assertEquals(Color.RED, shown.getPixel(cx(), cy() - 40));
        assertEquals(Color.BLUE, shown.getPixel(cx(), cy() + 40));
    }

    @Test
    public void dialogDonePutsThePhotoIntoTheEraser() {
        clickDialog(R.id.btnDone);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap shown = shot();
        // The photo is unturned here: left of centre is red and right of centre is blue.
        assertEquals(Color.RED, shown.getPixel(cx() - 20, cy()));
        assertEquals(Color.BLUE, shown.getPixel(cx() + 20, cy()));
        assertEquals(0, Color.alpha(shown.getPixel(10, 10))); // padding stays clear
    }

    @Test
    public void dragErasesAtSliderOffsetAndRadius() {
        clickDialog(R.id.btnDone);
        ((SeekBar) activity.findViewById(R.id.seekCursorOffset)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.seekEraserSize)).setProgress(10);
        drag(cy() + 30, cx() - 40, cx(), cx() + 40);

        Bitmap shown = shot();
        // With offset progress 30, the clearing lands 30 px above the touched line.
        assertEquals(0, Color.alpha(shown.getPixel(cx() - 40, cy())));
        // This point sits between two move points and 7 px off the line, so the path between
        // points is erased, not only the points.
        assertEquals(0, Color.alpha(shown.getPixel(cx() + 20, cy() + 7)));
        assertEquals(255, Color.alpha(shown.getPixel(cx(), cy() + 30))); // under the finger
        // Together with the next check (14 px past the last point), this bounds the cleared radius
        // for size progress 10 to between 7 and 14 px.
        assertEquals(255, Color.alpha(shown.getPixel(cx(), cy() - 14)));
        assertEquals(255, Color.alpha(shown.getPixel(cx() + 54, cy())));
    }

    @Test
    public void undoRedoStepThroughStrokesAndResetRestores() {
        clickDialog(R.id.btnDone);
        // With untouched sliders, a touch at cy() + 80 erases at cy() - 20, which is 100 px above
        // the finger; the second stroke erases at cy() + 20.
        drag(cy() + 100 - 20, cx() - 10, cx() + 10);
        drag(cy() + 100 + 20, cx() - 10, cx() + 10);

        // One undo restores only the later stroke.
        click(R.id.undo);
        assertEquals(0, alpha(cx(), cy() - 20));
        assertEquals(255, alpha(cx(), cy() + 20));
        click(R.id.undo);
        click(R.id.undo); // nothing left to undo
        assertEquals(255, alpha(cx(), cy() - 20));
        // Redo reapplies strokes in the order they were drawn, first stroke first.
        click(R.id.redo);
        assertEquals(0, alpha(cx(), cy() - 20));
        assertEquals(255, alpha(cx(), cy() + 20));
        click(R.id.redo);
        click(R.id.redo); // nothing left to redo
        assertEquals(0, alpha(cx(), cy() + 20));

        // Reset restores every pixel and brings the scratched ratio back to zero.
        click(R.id.reset_button);
        assertEquals(255, alpha(cx(), cy() - 20));
        assertEquals(0f, scratch.getScratchedRatio(), 0f);
    }

    @Test
    public void newStrokeAfterUndoDropsTheUndoneOne() {
        clickDialog(R.id.btnDone);
        drag(cy() + 100 - 20, cx());
        click(R.id.undo);
        // A stroke drawn after an undo empties the redo history, so the redo below does nothing.
        drag(cy() + 100 + 20, cx());
        click(R.id.redo);
        assertEquals(255, alpha(cx(), cy() - 20));
        assertEquals(0, alpha(cx(), cy() + 20));
    }

    @Test
    public void scratchedRatioCountsErasedPixels() {
        clickDialog(R.id.btnDone);
        assertEquals(0f, scratch.getScratchedRatio(), 0f);
        // With a reveal size of 1000, one touch clears every counted pixel, giving a ratio of
        // exactly 1.
        scratch.setRevealSize(1000);
        drag(cy() + 100, cx());
        assertEquals(1f, scratch.getScratchedRatio(), 0f);
        // The overload that takes an int reports the same full ratio.
        assertEquals(1f, scratch.getScratchedRatio(7), 0f);
    }

    @Test
    public void doneHandsTheErasedPhotoWithoutCursorToBackgroundChange() {
        clickDialog(R.id.btnDone);
        drag(cy() + 100, cx() - 40, cx());
        Bitmap expected = shot();
        // Putting the cursor back checks that Done strips it itself before handing the bitmap on.
        scratch.addCursor();

        click(R.id.imgDone);
        // sameAs compares size, config and every pixel.
        assertTrue(MyApplication.bitErase.sameAs(expected));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundChangeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTimestampedJpeg() throws IOException {
        clickDialog(R.id.btnDone);
        click(R.id.imgSave);
        // The name is eight digits, an underscore and six digits.
        assertTrue(activity.name.matches("\\d{8}_\\d{6}"));
        File file = new File("/sdcard/Bg_Changer/" + activity.name + ".jpg");
        Bitmap saved = decode(file.getPath());
        // The file is saved at the eraser view's full width, padding included.
        assertEquals(scratch.getWidth(), saved.getWidth());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // Deleted so later tests that list this folder for timestamp names do not see it.
        file.delete();
    }

    @Test
    public void shareWritesForShareAndOpensChooser() throws IOException {
        clickDialog(R.id.btnDone);
        // Deleted first, so a decodable file afterwards proves this click wrote it.
        new File("/sdcard/Bg_Changer/forShare.jpg").delete();
        click(R.id.imgShare);
        assertNotNull(decode("/sdcard/Bg_Changer/forShare.jpg"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a file: URI for the same path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///sdcard/Bg_Changer/forShare.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareStopsWithAToastWhenTheFileCannotBeWritten() {
        clickDialog(R.id.btnDone);
        File blocked = new File("/sdcard/Bg_Changer/forShare.jpg");
        blocked.delete();
        // A directory sitting at the file's path makes the JPEG write fail.
        blocked.mkdirs();
        try {
            click(R.id.imgShare);
            assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
            // No chooser is started after the failed write.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            // Removes the empty directory so later share tests can write the file.
            blocked.delete();
        }
    }

    @Test
    public void adsLoadNothingAndTheScreenGoesOn() {
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adView);
        // The banner container's first child is the AdView that the activity adds.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        clickDialog(R.id.btnDone);
        click(R.id.imgSave); // asks for an interstitial, which fails later on the main thread
        assertFalse(activity.isFinishing());
        new File("/sdcard/Bg_Changer/" + activity.name + ".jpg").delete();
        // Drawing still works afterwards: with the default 100 px offset, a touch at cy() + 100
        // clears the centre.
        drag(cy() + 100, cx());
        assertEquals(0, alpha(cx(), cy()));
    }
}
