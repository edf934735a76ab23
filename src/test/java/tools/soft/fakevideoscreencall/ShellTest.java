/*
 * Robolectric tests of the shell screens around the main screen. They cover the launcher's timed
 * hop to SplashActivity2 and on to Main2Activity, the network label that every NetworkActivity
 * keeps current from connectivity broadcasts, and the exit prompt reached by back on the main
 * screen. Each test launches real activities and follows the intents they start, reading the label
 * through network().
 */
package tools.soft.fakevideoscreencall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.soft.fakevideoscreencall.StartApp.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.Main2Activity;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.ExitActivity;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.SplashActivity;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.SplashActivity2;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    Context app = RuntimeEnvironment.getApplication();

    static String network(Activity activity) {
        return ((TextView) activity.findViewById(R.id.network)).getText().toString();
    }

    @Test
    public void theLauncherShowsTheConnectionAndLeadsToTheMainScreen() throws Exception {
        // The package's launch intent must resolve to SplashActivity, so this also checks which
        // screen is the launcher.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        assertEquals("Online", network(splash));
        // Two seconds of main-looper time runs the postDelayed hop, after which the splash has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        Activity splash2 = launch(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash2 instanceof SplashActivity2);
        // Only the start button leads on, since SplashActivity2 hides its back button.
        splash2.findViewById(R.id.start).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(splash2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConnectivityBroadcastUpdatesEachOpenScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> type : new Class[]{SplashActivity.class, SplashActivity2.class, ExitActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            // Null comes first, so the label flips to Offline and then back to Online, which shows
            // that each broadcast really arrived.
            for (NetworkInfo info : new NetworkInfo[]{null, online}) {
                shadowOf(connectivity).setActiveNetworkInfo(info);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                // Idling delivers the broadcast to the registered receiver before the label is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(info == null ? "Offline" : "Online", network(controller.get()));
            }
            // Destroy unregisters this screen's receiver before the next screen type is built.
            controller.destroy();
        }
        // Once all three screens are destroyed, no receiver for connectivity changes may remain.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void theExitScreenClosesTheAppOrReturns() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.onBackPressed();
        // The same exit intent is launched twice below, once for each button.
        Intent exitIntent = shadowOf(main).getNextStartedActivity();

        ExitActivity exit = launch(exitIntent);
        Button exitButton = exit.findViewById(R.id.start);
        assertEquals("Exit", exitButton.getText().toString());
        exitButton.performClick();
        // finishAffinity also finishes the exit screen itself.
        assertTrue(exit.isFinishing());

        ExitActivity back = launch(exitIntent);
        back.findViewById(R.id.back).performClick();
        assertTrue(back.isFinishing());
        // Back finishes without starting anything, so the main screen beneath reappears.
        assertNull(shadowOf(back).getNextStartedActivity());
    }
}
