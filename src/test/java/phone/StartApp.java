/*
 * Runs the launcher's path once and records it instead of asserting. After install seeds three
 * contacts, show starts the activity that the launch intent names, the clock moves past the
 * splash, and show then starts the activity the splash handed on. Each screen is saved as a PNG
 * and its shown texts are printed.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher does: the phone's stand-ins first, then the
 * launcher activity, the clock past the splash, and the screen it hands on to. Writes a PNG of each
 * screen under target/ and prints its texts. Run:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.install("Ahmad", "fatima", "Omar");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = show(launch, "splash");
        // If the splash delay ever exceeds 3300 ms, nothing has been started yet,
        // getNextStartedActivity returns null and show throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        show(shadowOf(splash).getNextStartedActivity(), "main");
    }

    private static Activity show(Intent intent, String name) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets posted work run for 500 ms so that the picture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        Phone.picture(decor, "target/" + name + ".png");
        System.out.println("== " + screen.getSimpleName() + " (target/" + name + ".png)\n" + Phone.texts(decor));
        return activity;
    }
}
