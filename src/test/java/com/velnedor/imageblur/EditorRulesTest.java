/*
 * Robolectric tests for the editor rules: SandboxView's colour matrix built from the brightness
 * and contrast progress, its drag and pinch handling of the image matrix, and the order of
 * FilterUtils.types together with the bundled sticker list. The touch test builds multi-pointer
 * MotionEvents through the event helper.
 */
package com.velnedor.imageblur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.view.MotionEvent;

import com.velnedor.imageblur.model.Filter_Sticker_Info;
import com.velnedor.imageblur.utils.FilterUtils;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh 10 by 10
     * SandboxView.
     */
    private final SandboxView view = new SandboxView(RuntimeEnvironment.getApplication(),
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

    @Test
    public void colourMatrixIsIdentityAtZeroAndCombinesBrightnessWithContrast() {
        view.setBrightProgress(0);
        // At brightness 0 and the default contrast, the matrix must equal the identity exactly.
        assertArrayEquals(new ColorMatrix().getArray(), view.getColorMatrix().getArray(), 0f);
        view.setBrightProgress(50);
        view.setContrastProgress(255);
        float[] m = view.getColorMatrix().getArray();
        // a channel of 100 doubles around mid-grey and is then lifted by 50: 2 * 100 - 128 + 50
        assertEquals(122f, m[0] * 100 + m[4], 0.01f);
        // Row two, blue, is scaled and offset the same way as red.
        assertEquals(122f, m[12] * 100 + m[14], 0.01f);
        // Alpha scale stays 1, so brightness and contrast never change transparency.
        assertEquals(1f, m[18], 0f);
        view.setContrastProgress(-255);
        // At contrast -255 with brightness 50, the offset becomes 128 + 50 = 178.
        assertEquals(178f, view.getColorMatrix().getArray()[4], 0.01f);
    }

    @Test
    public void dragMovesAndPinchScalesTheImage() {
        // Gives the view a 100 by 100 size before any touches.
        view.layout(0, 0, 100, 100);
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 30));
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // A drag from (10,10) to (40,30) translates the image by (30,20).
        assertEquals(30f, v[2], 0.01f);
        assertEquals(20f, v[5], 0.01f);
        // Shifting 1 left by 8 bits sets the action index to pointer 1. The fingers start 100
        // apart, with their midpoint at (150,100).
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 200, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        view.getImageMatrix().getValues(v);
        // The fingers are now 200 apart, so the scale doubles around the midpoint.
        assertEquals(2f, v[0], 0.01f);
        // Scaling about x = 150 moves the earlier translation of 30 to 150 + 2 * (30 - 150) = -90.
        assertEquals(150f + 2 * (30 - 150), v[2], 0.01f);
    }

    @Test
    public void filterTypesStartWithNoneAndStickerEntriesAreBundledDrawables() {
        assertEquals(MagicFilterType.NONE, FilterUtils.types[0]);
        assertEquals(new HashSet<>(Arrays.asList(MagicFilterType.values())),
                new HashSet<>(Arrays.asList(FilterUtils.types)));
        assertEquals(MagicFilterType.values().length, FilterUtils.types.length);
        for (Filter_Sticker_Info info : FilterUtils.getStickerList()) {
            // Every entry, including the store entry at 0, must carry a real drawable id.
            assertTrue(info.getDrawableId() > 0);
        }
    }

    private static MotionEvent event(int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per pointer, with pointer ids counting up from
        // 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, with unit precision and no meta state or flags.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
