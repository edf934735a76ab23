/*
 * Robolectric tests that drive the fake-call flow the way a user would: fill the main screen,
 * save, open the list, tap a row, set the call, let the alarm fire, answer or decline on the
 * ringer, and end the video call. The helpers chain one step into the next, each returning the
 * intent or activity that the next step starts from, and StartApp launches or starts those
 * intents. setUp writes a 4x4 PNG to the cache so every saved entry has a real photo, and its
 * width of 4 shows up in the row texts.
 */
package tools.soft.fakevideoscreencall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.soft.fakevideoscreencall.StartApp.launch;
import static tools.soft.fakevideoscreencall.StartApp.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.CameraActivity;
import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.DatabaseHandler;
import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.FakeRingerActivity;
import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.Main2Activity;
import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.MainActivity;
import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.Seconds_Activity;

/** Saved entries (main screen, list, entry screen) and the call they set up. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    /**
     * A video URI that the tests only store and compare as a string.
     */
    static final String VIDEO = "content://media/external/video/media/7";
    Context app = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * URI string of the PNG written in setUp, used as the photo path of every entry.
     */
    String photo;
    /**
     * The list screen opened by the most recent saveListAndTap, kept so tests can read its rows
     * afterwards.
     */
    MainActivity list;

    @Before
    public void setUp() throws Exception {
        StartApp.phone();
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI that rows and entry screens decode into a drawable 4 pixels wide.
        photo = Uri.fromFile(file).toString();
    }

    /** The main screen with a name and number typed in, and the given photo and video picked. */
    static Main2Activity mainScreen(String name, String number, String... photoVideo) {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((EditText) main.findViewById(R.id.name)).setText(name);
        ((EditText) main.findViewById(R.id.number)).setText(number);
        // Index 0 taps the photo button and index 1 the video button, so photoVideo holds the
        // photo first and the video second.
        for (int i = 0; i < 2; i++) {
            main.findViewById(i == 0 ? R.id.photo : R.id.video).performClick();
            // Popping the picker request gives receiveResult the intent to answer and keeps it out
            // of later getNextStartedActivity checks.
            Intent request = shadowOf(main).getNextStartedActivity();
            // A null leaves that path unset, which is how savingWithoutPhotoOrVideoIsRefused gets
            // a refused save.
            if (photoVideo[i] != null) {
                shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(photoVideo[i])));
            }
        }
        return main;
    }

    /** Saves each name and number from the main screen, opens the list and taps the given row. */
    Intent saveListAndTap(int row, String... nameNumbers) throws Exception {
        Main2Activity main = null;
        // Read in pairs of name then number, each saved from a fresh main screen; for example,
        // Ann, 555-0101, Bob, 555-0102 saves two rows.
        for (int i = 0; i < nameNumbers.length; i += 2) {
            main = mainScreen(nameNumbers[i], nameNumbers[i + 1], photo, VIDEO);
            main.findViewById(R.id.save).performClick();
        }
        // The list opens from the last main screen, so its rows come from the database rather than
        // from any one screen.
        main.findViewById(R.id.list).performClick();
        list = launch(shadowOf(main).getNextStartedActivity());
        shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(row);
        // The intent that the row tap started, ready to launch the entry screen.
        return shadowOf(list).getNextStartedActivity();
    }

    Seconds_Activity entryScreen() throws Exception {
        return launch(saveListAndTap(0, "Ann", "555-0101"));
    }

    static String rows(Activity list) {
        ListView listView = list.findViewById(R.id.listView1);
        String rows = "";
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView makes each row inflate fresh, so no recycled view mixes up the
            // texts.
            View row = listView.getAdapter().getView(i, null, listView);
            // Each row becomes name, number and photo width followed by a semicolon, for example
            // Ann 555-0101 4;.
            rows += texts(row, R.id.rowName, R.id.rowNumber, R.id.rowPhoto) + ";";
        }
        return rows;
    }

    /** The texts of the views given, and for an image view the width of its picture. */
    static String texts(View parent, int... ids) {
        String texts = "";
        for (int id : ids) {
            View view = parent.findViewById(id);
            // An image view is reported by its drawable's intrinsic width, so the 4x4 photo yields
            // 4.
            texts += (view instanceof TextView ? ((TextView) view).getText() : "" + ((ImageView) view).getDrawable().getIntrinsicWidth()) + " ";
        }
        return texts.trim();
    }

    static void assertOpens(Class<?> type, int flags, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Masking with flags checks only that those bits are set, so other flags on the intent are
        // ignored, and flags 0 checks the class alone.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void savedEntriesShowInTheListInSavedOrder() throws Exception {
        saveListAndTap(0, "Ann", "555-0101", "Bob", "555-0102");
        // Rows keep the saved order, Ann before Bob, each showing the 4-pixel photo.
        assertEquals("Ann 555-0101 4;Bob 555-0102 4;", rows(list));
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void savingWithoutPhotoOrVideoIsRefused() {
        for (Main2Activity main : new Main2Activity[]{mainScreen("Ann", "1", photo, null), mainScreen("Ann", "1", null, VIDEO)}) {
            main.findViewById(R.id.save).performClick();
            assertEquals("Please Select Image and Video", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused save may have written a row.
        assertTrue(new DatabaseHandler(app).loadAll().isEmpty());
    }

    @Test
    public void tapOpensTheEntryScreenWithItsExtras() throws Exception {
        Intent intent = saveListAndTap(1, "Ann", "555-0101", "Bob", "555-0102");
        // Row 1 is Bob, so the extras are the shared photo and video plus position 1, compared as
        // one concatenated string.
        assertEquals(photo + VIDEO + 1, intent.getStringExtra("path") + intent.getStringExtra("videoPath") + intent.getIntExtra("position", 0));
        Seconds_Activity entry = launch(intent);
        // The entry screen shows the tapped row's name, its number and the 4-pixel photo.
        assertEquals("Bob 555-0102 4", texts(entry.getWindow().getDecorView(), R.id.sname, R.id.snumber, R.id.user));
    }

    @Test
    public void turningTheSeekBarSetsTheSeconds() throws Exception {
        Seconds_Activity entry = entryScreen();
        View seekBar = entry.findViewById(R.id.seekBar1);
        long now = SystemClock.uptimeMillis();
        // A touch straight right of the centre is 90 degrees.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth(), seekBar.getHeight() / 2f, 0));
        assertEquals("92", texts(entry.getWindow().getDecorView(), R.id.sec));
    }

    @Test
    public void deleteRemovesOnlyThatEntry() throws Exception {
        // Two entries share the name Ann but differ in number, so deleting the first must keep the
        // second.
        Seconds_Activity entry = launch(saveListAndTap(0, "Ann", "555-0101", "Ann", "555-0102"));
        entry.findViewById(R.id.delete).performClick();
        // Delete starts the list screen again, which reloads from the database and shows only the
        // remaining row.
        assertEquals("Ann 555-0102 4;", rows(launch(shadowOf(entry).getNextStartedActivity())));
    }

    @Test
    public void backFromTheEntryScreenOpensTheListInANewTask() throws Exception {
        Seconds_Activity entry = entryScreen();
        entry.findViewById(R.id.back).performClick();
        entry.onBackPressed();
        // The back button and the system back must each start MainActivity with NEW_TASK and
        // CLEAR_TASK, checked in the order they were pressed.
        for (int i = 0; i < 2; i++) {
            assertOpens(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(entry).getNextStartedActivity());
        }
    }

    /** Sets the call on Ann's entry screen and returns the alarm it scheduled. */
    ShadowAlarmManager.ScheduledAlarm setCall() throws Exception {
        Seconds_Activity entry = entryScreen();
        entry.findViewById(R.id.videoCall).performClick();
        // Setting the call finishes the entry screen and starts a HOME-category intent, leaving
        // the app before the alarm fires.
        assertTrue(entry.isFinishing());
        assertTrue(shadowOf(entry).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The alarm that the click scheduled, read back from the shadow alarm manager.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** Lets the alarm fire and starts the screen that its receiver asks for. */
    ActivityController<FakeRingerActivity> ring() throws Exception {
        // Firing the alarm's PendingIntent and idling the main looper lets MyBroadcastReceiver
        // run; the ringer intent it starts is recorded on the application.
        setCall().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // start returns the controller rather than just the activity, so tests can destroy the
        // ringer later.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static Intent swipe(FakeRingerActivity ringer, float dx, float dy) {
        View slider = ringer.findViewById(R.id.callActionButton);
        long now = SystemClock.uptimeMillis();
        // A press at 300,300 and then a move by dx,dy: positive dx swipes right, negative dx
        // swipes left and negative dy swipes up.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        return shadowOf(ringer).getNextStartedActivity();
    }

    static boolean playing(FakeRingerActivity ringer) {
        // Reads the ringer's private ringtone field by reflection to ask whether it is still
        // playing.
        return ((Ringtone) ReflectionHelpers.getField(ringer, "ringtone")).isPlaying();
    }

    @Test
    public void videoCallButtonSetsTheAlarmWithTheEntrysExtras() throws Exception {
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = setCall();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // RTC_WAKEUP uses wall-clock time, so the trigger must fall 2000 ms after the click,
        // somewhere between before plus 2000 and now plus 2000.
        assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= System.currentTimeMillis() + 2000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The alarm intent carries the entry's extras under DatabaseHandler's column names.
        assertEquals("Ann" + photo, intent.getStringExtra(DatabaseHandler.name) + intent.getStringExtra("path"));
        assertEquals("Call set in 2 seconds", ShadowToast.getTextOfLatestToast());
        // Both interstitial ad requests are logged under the InterstitialAd tag, each with its
        // unit id from the string resources.
        String logs = ShadowLog.getLogsForTag("InterstitialAd").toString();
        assertTrue(logs.contains("AdMob interstitial requested: " + app.getString(R.string.admob_inter)));
        assertTrue(logs.contains("Facebook interstitial requested: " + app.getString(R.string.fb_interstitial)));

        // A call set later on another entry carries that entry, not the first one's extras.
        launch(saveListAndTap(1, "Bob", "555-0102")).findViewById(R.id.videoCall).performClick();
        // The first alarm's PendingIntent now holds Bob, so the later call's extras replaced the
        // earlier ones in that same PendingIntent.
        assertEquals("Bob", shadowOf(alarm.operation).getSavedIntent().getStringExtra(DatabaseHandler.name));
    }

    @Test
    public void theAlarmOpensTheRingerInANewTask() throws Exception {
        Intent intent = ring().get().getIntent();
        // MyBroadcastReceiver adds NEW_TASK and passes the alarm's extras through unchanged.
        assertOpens(FakeRingerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, intent);
        assertEquals("555-0101" + VIDEO, intent.getStringExtra(DatabaseHandler.number) + intent.getStringExtra("videoPath"));
    }

    @Test
    public void theRingerRingsVibratesNotifiesAndShowsTheCaller() throws Exception {
        FakeRingerActivity ringer = ring().get();
        assertEquals("Ann 555-0101 4", texts(ringer.getWindow().getDecorView(), R.id.callerName, R.id.phoneNumber, R.id.contactPhoto));
        assertTrue(playing(ringer));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates in 1000 ms steps, with repeat index 0 so the pattern loops until it is stopped.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        // 1001 is the id of the ongoing incoming-call notification that the ringer posts.
        Notification incoming = shadowOf(notifications).getNotification(1001);
        assertEquals(Notification.FLAG_ONGOING_EVENT, incoming.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(app.getString(R.string.incoming_call), incoming.extras.getString(Notification.EXTRA_TEXT));
        // The alarm and music streams stay muted while the phone rings.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_ALARM) && audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void swipeRightAnswersAndOpensTheVideoCall() throws Exception {
        // Music volume is 5 when the ringer starts and is set to 1 during ringing; after destroy
        // it must be back to 5, the value seen at start.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ActivityController<FakeRingerActivity> controller = ring();
        FakeRingerActivity ringer = controller.get();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // A move of 250 pixels to the right answers the call.
        Intent call = swipe(ringer, 250, 0);
        // After answering, the slider is gone, endCall shows, the ringtone stops and a wake lock
        // is held.
        assertNull(ringer.findViewById(R.id.callActionButton));
        assertEquals(View.VISIBLE, ringer.findViewById(R.id.endCall).getVisibility());
        assertFalse(playing(ringer));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Flags 0 means only the target class is checked.
        assertOpens(CameraActivity.class, 0, call);
        assertEquals("Ann 555-0101 true", call.getStringExtra(DatabaseHandler.name) + " "
                + call.getStringExtra(DatabaseHandler.number) + " " + call.getBooleanExtra("call", false));

        // Destroying the answered ringer clears notification 1001, unmutes both streams, and posts
        // no missed-call notification 1002.
        controller.destroy();
        assertNull(shadowOf(notifications).getNotification(1001));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_ALARM) || audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void swipeLeftOrUpDeclinesWithAMissedCall() throws Exception {
        ActivityController<FakeRingerActivity> left = ring();
        assertOpens(Main2Activity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, swipe(left.get(), -250, 0));
        ActivityController<FakeRingerActivity> up = ring();
        swipe(up.get(), 0, -250);
        assertTrue(up.get().isFinishing());
        for (ActivityController<FakeRingerActivity> controller : new ActivityController[]{left, up}) {
            // Clearing first means any notification 1002 found afterwards was posted by this
            // destroy and not by the other controller.
            notifications.cancelAll();
            controller.destroy();
            Notification missed = shadowOf(notifications).getNotification(1002);
            assertEquals("Ann", missed.extras.getString(Notification.EXTRA_TITLE));
            // The missed-call notification is titled with the caller's name and opens the system
            // call log.
            Intent callLog = shadowOf(missed.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW + CallLog.Calls.CONTENT_TYPE, callLog.getAction() + callLog.getType());
        }
    }

    @Test
    public void endCallButtonOpensTheMainScreen() throws Exception {
        FakeRingerActivity ringer = ring().get();
        ringer.findViewById(R.id.endCall).performClick();
        assertOpens(Main2Activity.class, 0, shadowOf(ringer).getNextStartedActivity());
    }

    @Test
    public void theVideoCallPlaysTheVideoWithTheFrontCamera() throws Exception {
        // Answering on a ringer yields the CameraActivity intent, which start turns into a live
        // controller.
        ActivityController<CameraActivity> controller = start(swipe(ring().get(), 250, 0));
        CameraActivity call = controller.get();
        assertEquals("Ann", texts(call.getWindow().getDecorView(), R.id.callerName));
        ShadowVideoView video = shadowOf((VideoView) call.findViewById(R.id.video));
        assertEquals(VIDEO, video.getVideoURIString());
        // setVideoURI and start both ran in onCreate.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // CameraActivity opens the last front-facing index its loop finds, and the test expects
        // that index to be 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        SurfaceView preview = call.findViewById(R.id.preview);
        // Calling surfaceCreated on each registered callback is what reaches setPreviewDisplay and
        // startPreview in CameraActivity.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // camera is a private field, so it is read by reflection.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(call, "camera"));
        assertTrue(camera.isPreviewing());

        call.findViewById(R.id.endCall).performClick();
        assertTrue(call.isFinishing());
        assertOpens(Main2Activity.class, 0, shadowOf(call).getNextStartedActivity());
        // The camera is released only in onDestroy, not on the end-call click.
        controller.destroy();
        assertTrue(camera.isReleased());
    }
}
