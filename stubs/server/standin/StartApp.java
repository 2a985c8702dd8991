// The start command (README): runs the app in Robolectric against the stand-in server and writes a
// PNG of each screen it shows to target/screens/. Not a test; run it with
// mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnedor.imageblur.ExitActivity;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.activity.MainActivity;
import com.velnedor.imageblur.activity.TapToStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        StandInServer.start();
        DeviceMediaStore.install(new File(StandInServer.DATA, "wallpaper"));
        SCREENS.mkdirs();

        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        shoot(start, "1-start");
        start.findViewById(R.id.btnStart).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tabBar);
        String[] names = main.getResources().getStringArray(R.array.tabMenuName);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            shoot(main, (i + 2) + "-tab-" + names[i].toLowerCase());
        }

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        ListView ads = (ListView) exit.findViewById(R.id.listView1);
        for (int i = 0; i < 100 && !iconShown(ads); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands over late
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso fades the icons in
        shoot(exit, (tabBar.getChildCount() + 2) + "-exit");
    }

    private static boolean iconShown(ListView ads) {
        return ads.getChildCount() > 0 && ((ImageView) ads.getChildAt(0).findViewById(R.id.appicon)).getDrawable() != null;
    }

    private static void shoot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
