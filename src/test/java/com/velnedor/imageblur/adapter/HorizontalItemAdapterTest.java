package com.velnedor.imageblur.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lichierf.collage.R;

@RunWith(RobolectricTestRunner.class)
public class HorizontalItemAdapterTest {

    @Test
    public void rowLoadsItsAssetPathThroughImageLoader() {
        HorizontalItemAdapter adapter = new HorizontalItemAdapter(RuntimeEnvironment.getApplication(),
                new String[] {"frames/one.png", "frames/two.png"});
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        ImageView image = (ImageView) row.findViewById(R.id.ivHorizontalItem);
        assertEquals(2, adapter.getCount());
        // The loader keys a view by its URI followed by the target size, so only the start is
        // compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("assets://frames/two.png"));
    }
}
