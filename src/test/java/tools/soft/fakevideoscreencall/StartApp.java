/*
 * Robolectric test that starts the app the way a phone's launcher would and prints what the first
 * screen shows. phone() registers a default ringtone, a ring volume and two cameras on the
 * simulated device, and run() calls it first so these are already there when launch() sets up the
 * activity. launch() resolves the package's launcher intent to an activity class and drives it
 * through create to resume. texts() then walks that activity's decor view depth first and collects
 * the visible texts in layout order.
 */
package tools.soft.fakevideoscreencall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a phone would (mvn test -Dtest=StartApp): the phone's part, then the launcher's
 * screen, whose texts it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** What a real phone has and Robolectric leaves out: a default ringtone at an audible ring
     * volume, and a back and a front camera. */
    public static void phone() {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer plays only data sources registered this way; the info gives the
        // ringtone a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A new CameraInfo already faces the back, since CAMERA_FACING_BACK is 0, so only the
        // front one needs setting.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Ids 0 and 1 give the shadow two cameras, so a lookup for the front camera finds id 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Builds and shows the activity that the intent names, as the phone would start it. */
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The unchecked cast rests on the caller's type; an intent without a component fails here
        // with a NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The controller is dropped, so the caller gets the resumed activity but cannot pause or
        // destroy it.
        return (T) start(intent).get();
    }

    /**
     * A TextView, including subclasses such as Button, is a leaf giving one line, or nothing when
     * it is not VISIBLE; only its own visibility is checked, not its parents'.
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test in the loop condition makes any other non-group view give an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void run() throws Exception {
        phone();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's MAIN and LAUNCHER activity.
        Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println(launcher.getClass().getSimpleName() + ":\n" + texts(launcher.getWindow().getDecorView()));
    }
}
