/*
 * Robolectric tests for the back-to-exit flow and ExitActivity. Two quick back presses open the
 * exit screen, which lists ads served by StandInServer and opens an ad's address when clicked.
 * When the server's answer is not 200, the screen falls back to the ad response saved in
 * SharePreUtils. Its buttons close either the exit screen or the whole app. Setup resets state
 * that would otherwise carry over between tests: the exit-ad list and the Picasso singleton.
 */
package com.velnedor.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnedor.imageblur.activity.MainActivity;
import com.velnedor.imageblur.activity.TapToStartActivity.AdData;
import com.velnedor.imageblur.db.SharePreUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The ads and icons in these tests come from this server; the exit-ad list in AdData is
        // then emptied so no ads carry over.
        StandInServer.start();
        AdData.setArrAdDataExit(new ArrayList<AdData>());
        // Robolectric ends a test's background loopers, Picasso's dispatcher among them, so each
        // test gets a new Picasso instead of the dead one that an earlier test made.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        picasso.set(null, null);
    }

    @After
    public void tearDown() {
        // Undoes useRoot from the tests that point the server at a temporary folder, so the next
        // test does not inherit that folder.
        StandInServer.useRoot(null);
    }

    // The clock moves on too: Picasso hands its results over after a delay on that clock.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: up to 10 seconds of real sleep and 10 seconds of main-looper time,
        // letting background loads finish and their posted results run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static void back(MainActivity main) {
        // Sends only a key-down, which is the event onKeyDown handles.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String clickAd(ExitActivity exit, ListView list, int position) {
        // The id passed is the same as the position.
        list.performItemClick(list.getChildAt(position), position, position);
        // Each ad click must start an ACTION_VIEW intent whose data is that ad's address.
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void secondBackOpensExitWhichListsAndOpensTheServedAds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        // The first back press only shows the press_again_exit toast and starts nothing.
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        back(main);
        // A second back press with no clock advance falls inside INTERVAL and starts ExitActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, the way the system would start it.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        ListView list = (ListView) exit.findViewById(R.id.listView1);
        // Waits for three rows and for the first row's icon, which loads asynchronously.
        waitFor(() -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(0).findViewById(R.id.appicon)).getDrawable() != null);
        View row = list.getChildAt(0);
        assertEquals("Sky Camera", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        assertEquals("Take photos of the sky", ((TextView) row.findViewById(R.id.appdescription)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.apprating)).getDrawable());
        // The served response is also saved to preferences, checked here by one app name from it.
        assertTrue(SharePreUtils.getExitApp(exit).contains("Tide Clock"));

        // Each row opens its own address, and the addresses need not share one form.
        assertEquals("http://store.example/apps/skycamera", clickAd(exit, list, 0));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.notepad", clickAd(exit, list, 1));
    }

    @Test
    public void aBackAfterTwoSecondsOnlyAsksAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        // Advancing 2100 ms moves SystemClock past INTERVAL, so the next back press only shows the
        // toast again. The third press is within the interval and opens the exit screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        back(main);
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAnswerOtherThan200ListsTheSavedResponse() throws Exception {
        String saved = "{\"success\":1,\"data\":[{\"app_name\":\"Saved\",\"app_icon\":\"http://ads.example/icons/ad1.png\"}]}";
        SharePreUtils.saveExitApp(RuntimeEnvironment.getApplication(), saved);
        // An empty folder gives the server nothing to serve, so its answer is not 200.
        StandInServer.useRoot(tmp.newFolder());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ListView list = (ListView) exit.findViewById(R.id.listView1);
        // Only the single entry of the saved response is listed.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Saved", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        // The saved response is left unchanged.
        assertEquals(saved, SharePreUtils.getExitApp(exit));
    }

    @Test
    public void noClosesOnlyTheExitScreenAndYesClosesTheApp() {
        // Serves from an empty folder so no ads load while the buttons are tested.
        StandInServer.useRoot(tmp.getRoot());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnno).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No finishes only the exit screen; MainActivity stays.
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        // Yes also finishes MainActivity, which was started before the exit screen.
        assertTrue(main.isFinishing());
    }
}
