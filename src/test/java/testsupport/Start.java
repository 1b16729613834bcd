/*
 * Runs the app as a program. main() runs the nested App test under JUnit; that test starts the
 * local servers, sets up SplashActivity and runs its main looper for two seconds. It then builds
 * whatever screen the splash started and prints that screen's class and shown texts. The exit code
 * is 0 only when the test passed.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellatra.mobile.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start (scripts/start.sh): the stand-ins, then the app under Robolectric from its
 * manifest (MyApplication, the launcher SplashActivity and the screen it moves on to), whose
 * shown texts it prints.
 */
public class Start {

    /** Launches the app and returns the screen the splash moves on to. */
    public static Activity launch() throws Exception {
        Pos.standIns();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash move on; Robolectric records the next screen's
        // intent instead of starting it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The recorded intent is passed to the builder, so the next screen gets the same extras as
        // on a device.
        Activity screen = (Activity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Pos.idle();
        return screen;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() throws Exception {
            Activity screen = launch();
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            System.out.print(Pos.texts(screen.getWindow().getDecorView()));
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(App.class);
        // Failure traces are printed before the exit code is set, so a failed start shows its
        // cause.
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
