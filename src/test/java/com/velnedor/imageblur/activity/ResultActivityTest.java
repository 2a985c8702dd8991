/*
 * Opens ResultActivity under Robolectric with a photo path and an orientation in its intent, and
 * checks what it does with them. The tests cover sizing the image to the screen height and laying
 * the buttons out per orientation. They also cover confirming and carrying out a delete, handing
 * the photo to view, share and edit, and toasting when no app can take an intent or the file will
 * not decode. Finally, they cover prompting for a rating from the RUN_TIMES count kept in shared
 * preferences. photo() gives each test its own copy of a sample JPEG, and open() starts the
 * activity through resume, so loading and the run count happen before any check.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.DeviceMediaStore;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference file name must be the one ResultActivity keeps RUN_TIMES in, or the rate test
     * reads a different store.
     */
    private final SharedPreferences prefs =
            app.getSharedPreferences("EXAMPLEDEV_FLOWER_PHOTO_FRAMES", Context.MODE_PRIVATE);

    private File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // The copy keeps the delete test from removing the sample itself; the relative path needs
        // the working directory at the project root.
        Files.copy(new File("stubs/data/wallpaper/1.jpg").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    private ResultActivity open(File file, int orientation) {
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra(ResultActivity.EXTRA_IMAGE, file.getPath())
                .putExtra(ResultActivity.EXTRA_ORIENTATION, orientation);
        // setup() runs create, start and resume, so the photo is already decoded and RUN_TIMES
        // already counted when open returns.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsPhotoAtScreenHeightInEachLayoutWithTitleAndUpIcon() throws Exception {
        File file = photo();
        ResultActivity portrait = open(file, ResultActivity.PORTRAIT);
        ImageView image = portrait.findViewById(R.id.image);
        int height = app.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, image.getLayoutParams().height);
        // The width follows the photo's 120:200 aspect: a 470-pixel-high screen would give 470 *
        // 120 / 200 = 282.
        assertEquals(height * 120 / 200, image.getLayoutParams().width);
        // Portrait puts the action buttons in a horizontal row; landscape, below, stacks them
        // vertically.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) portrait.findViewById(R.id.editBtn).getParent()).getOrientation());
        assertEquals(app.getString(R.string.mypic), portrait.getActionBar().getTitle());
        assertTrue((portrait.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(portrait).clickMenuItem(android.R.id.home);
        assertTrue(portrait.isFinishing());

        ResultActivity landscape = open(file, ResultActivity.LANDSCAPE);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) landscape.findViewById(R.id.editBtn).getParent()).getOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void deleteAsksAndYesDeletesThePhotoAndItsGalleryRow() throws Exception {
        File gallery = new File(app.getCacheDir(), "gallery");
        gallery.mkdirs();
        File file = new File(gallery, "photo.jpg");
        Files.copy(new File("stubs/data/wallpaper/1.jpg").toPath(), file.toPath());
        // DeviceMediaStore is given the folder that holds only this photo, so after the delete the
        // media query must find no rows at all.
        DeviceMediaStore.install(gallery);
        ResultActivity activity = open(file, ResultActivity.PORTRAIT);
        activity.findViewById(R.id.deleteBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Showing the dialog must not touch the file; only the positive button deletes it.
        assertTrue(file.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        assertEquals(0, rows.getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewShareAndEditHandOnThePhoto() throws Exception {
        File file = photo();
        ResultActivity activity = open(file, ResultActivity.PORTRAIT);
        activity.findViewById(R.id.viewBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so each call below sees the one
        // started by the click just before it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(file), view.getData());

        activity.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        String name = app.getString(R.string.app_name);
        assertEquals("Check out " + name, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(name, share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        activity.findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button leaves the photo in CommanUtil.img_cut at its full 200-pixel height.
        assertEquals(200, CommanUtil.img_cut.getHeight());
    }

    @Test
    public void viewAndShareWithNoAppToTakeThemSaySo() throws Exception {
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // matches an intent, and the activity must turn that into these toasts rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResultActivity activity = open(photo(), ResultActivity.PORTRAIT);
        activity.findViewById(R.id.viewBtn).performClick();
        assertEquals("No app can view this photo", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shareBtn).performClick();
        assertEquals("No app can share this photo", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void undecodablePathSaysSoOnceAndCloses() throws Exception {
        // Makes Robolectric's BitmapFactory return null for data it cannot decode, such as this
        // empty temp file.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = File.createTempFile("broken", ".jpg");
        ResultActivity activity = open(file, ResultActivity.PORTRAIT);
        assertEquals("Load image failed!", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so the failure is not reported twice on the way to finishing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsOnRunTwoAndNotNowMovesOn() throws Exception {
        File file = photo();
        open(file, ResultActivity.PORTRAIT);
        // The first run, with no stored count, records 1 and brings no dialog.
        assertEquals(1, prefs.getInt("RUN_TIMES", 0));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A stored count of 2 is what brings the prompt on the next open.
        prefs.edit().putInt("RUN_TIMES", 2).commit();
        open(file, ResultActivity.PORTRAIT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you enjoy our application?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Not now leaves the count at 3, one past the value the prompt was shown at.
        assertEquals(3, prefs.getInt("RUN_TIMES", 0));
    }
}
