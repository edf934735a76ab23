/*
 * Shows a simulated incoming call over the lock screen. onCreate reads the caller's name, number,
 * photo path, video path and position from the launching intent. It then posts an ongoing
 * incoming-call notice, mutes the alarm and music streams, and starts the default ringtone with
 * looping vibration. A touch listener on the call button turns a drag to the right, to the left or
 * up or down into answer, decline or close; answering sets secs and hands the caller data to
 * CameraActivity. onDestroy is the one cleanup point: it cancels the incoming notice, posts a
 * missed-call notice unless secs was set, stops ringing, releases the wake lock and restores the
 * media volume saved in onCreate.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tools.soft.fakevideoscreencall.R;

public class FakeRingerActivity extends AppCompatActivity {
    /**
     * Notification ids; they differ so that cancelling the incoming-call notice in onDestroy
     * leaves a just-posted missed-call notice in place.
     */
    private static final int MISSED_CALL_NOTIFICATION=1002;
    private static final int INCOMING_CALL_NOTIFICATION=1001;
    private ImageButton endCall;
    /**
     * Stays 0 unless the call is answered by a right drag, which sets it to 1; onDestroy reads it
     * to choose between the answered and missed paths.
     */
    private long secs;
    private NotificationManager notificationManager;
    private AudioManager audioManager;
    private int currentRingerMode;
    private int currentRingerVolume;
    /**
     * Music volume captured in onCreate before muting; onDestroy writes it back after unmuting.
     */
    private int currentMediaVolume;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private String contactImageString;
    private String number;
    private String name;
    private TextView callStatus;
    private Resources resources;
    /**
     * Proximity wake lock, so the screen can go dark near the face once the call is answered; it
     * is made non-reference-counted in onCreate.
     */
    private PowerManager.WakeLock wakeLock;
    private ImageButton callActionButton;
    private RelativeLayout callActionButtons;
    private ImageButton answer;
    private ImageButton decline;
    private ImageButton text;
    private TextView callDuration;
    String videoPath;

    private ContentResolver contentResolver;
    private ImageView contactPhoto;
    final Handler handler = new Handler();

    private RelativeLayout main;
    private ImageView ring;
    ImageView ballImage;
    boolean isCall = true ;

    AnimationDrawable ballAnimation = null;
    AnimationDrawable idleAnimation = null;
    private int duration;
    private MediaPlayer voicePlayer;
    private String voice;
    int imageId;
    private String image_path;
    private int position;

    /**
     * Ends the screen when run; finishing goes through onDestroy, which does all the audio and
     * notification cleanup.
     */
    private Runnable hangUP=new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private void incomingCall()
    {
    }

    private void missedCall()
    {
        // Builds the notice posted when the screen closes without an answer, titled with the
        // caller name read in onCreate.
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        builder.setContentTitle(name);
        builder.setContentText(resources.getString(R.string.missed_call));
        builder.setColor(Color.rgb(4, 137, 209));
        builder.setAutoCancel(true);

        Intent resultIntent=new Intent(Intent.ACTION_VIEW);
        resultIntent.setType(CallLog.Calls.CONTENT_TYPE);
        // Tapping the notice opens the call log view; FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent for the same request, and auto-cancel removes the notice on tap.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        resultIntent.setType(CallLog.Calls.CONTENT_TYPE);
        notificationManager.notify(MISSED_CALL_NOTIFICATION,builder.build());
    }

    /**
     * Only alarm and music are muted; the ringtone from RingtoneManager plays on the ring stream,
     * so it still sounds. unMuteAll reverses both in onDestroy.
     */
    private void muteAll()
    {
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * setTint needs API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void setContactImage(boolean tint)
    {
        // A null path means no custom photo, so the layout's own image stays; any failure to open
        // or decode the URI is caught and likewise leaves the image unchanged.
        if (contactImageString!=null) {
            Uri uri=Uri.parse(contactImageString);
            try {
                Drawable image=Drawable.createFromStream(contentResolver.openInputStream(uri), uri.toString());
                // DARKEN keeps the darker of each pixel and the tint colour, dimming the photo
                // behind the call controls.
                if (tint) {
                    image.setTint(getResources().getColor(R.color.contact_photo_tint));
                    image.setTintMode(PorterDuff.Mode.DARKEN);
                }
                contactPhoto.setImageDrawable(image);
            }
            catch (Exception e){}
        }
    }

    /**
     * Uses both vibrator and ringtone, which are assigned only at the end of onCreate.
     */
    private void stopRinging()
    {
        vibrator.cancel();
        ringtone.stop();
    }
    private void stopVoice()
    {
        // Only a player that exists and is playing is stopped.
        if (voicePlayer != null && voicePlayer.isPlaying())
        {
            voicePlayer.stop();
        }
    }
    private void unMuteAll()
    {
        audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void onBackPressed()
    {
        // Back does nothing on this screen
    }

    /**
     * Stops any voice playback and opens Main2Activity; this activity is not finished here.
     */
    public void onClickEndCall(View view)
    {
        stopVoice();
        startActivity(new Intent(FakeRingerActivity.this, Main2Activity.class));
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.aaaaaaaaaaa);
        final Window window=getWindow();
        Bundle extras=getIntent().getExtras();
        PowerManager powerManager=(PowerManager)getSystemService(POWER_SERVICE);
        final NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
        final TextView phoneNumber=findViewById(R.id.phoneNumber);
        final TextView callerName=findViewById(R.id.callerName);

        final Animation ringExpandAnimation = AnimationUtils.loadAnimation(this,R.anim.ring_expand);
        final Animation ringShrinkAnimation = AnimationUtils.loadAnimation(this,R.anim.ring_shrink);

        contactPhoto=findViewById(R.id.contactPhoto);
        contentResolver=getContentResolver();
        resources=getResources();
        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK blanks the screen while something is near the sensor; it
        // is acquired only once the call is answered.
        wakeLock=powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,"Tag");

        // Saved before muteAll changes any audio state, so these are the user's own levels.
        currentRingerMode=audioManager.getRingerMode();
        currentRingerVolume=audioManager.getStreamVolume(AudioManager.STREAM_RING);
        currentMediaVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        callActionButtons=findViewById(R.id.callActionButtons);
        callActionButton=findViewById(R.id.callActionButton);
        answer=findViewById(R.id.callActionAnswer);
        decline=findViewById(R.id.callActionDecline);
        text=findViewById(R.id.callActionText);

        endCall=findViewById(R.id.endCall);
        callStatus=findViewById(R.id.callStatus);
        callDuration=findViewById(R.id.callDuration);

        main=findViewById(R.id.main);
        ring=findViewById(R.id.ring);
        ballImage = findViewById(R.id.ball);
        // The ball view's background must be an AnimationDrawable in the layout, or this cast
        // throws.
        ballAnimation = (AnimationDrawable) ballImage.getBackground();
        ballAnimation.start();

        name = getIntent().getStringExtra(DatabaseHandler.name);
        number = getIntent().getStringExtra(DatabaseHandler.number);
        callerName.setText(name);
        phoneNumber.setText(number);
        // Defaults to 20 when the launching intent has no "imageid" extra.
        imageId = getIntent().getIntExtra("imageid", 20);
        image_path = getIntent().getStringExtra("path");
        contactImageString = image_path;
        // The photo is tinted while the call is ringing.
        setContactImage(true);
        videoPath = getIntent().getStringExtra("videoPath");
        position = getIntent().getIntExtra("position", 0);

        // Show over the lock screen and turn the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Not reference-counted: each move event past the answer threshold calls acquire again,
        // yet the single release in onDestroy frees it.
        wakeLock.setReferenceCounted(false);
        builder.setSmallIcon(R.drawable.ic_call);
        // Ongoing, so the user can't swipe it away; onDestroy cancels it by its id.
        builder.setOngoing(true);
        builder.setContentTitle(name);
        builder.setColor(Color.rgb(4, 137, 209));
        builder.setContentText(resources.getString(R.string.incoming_call));
        notificationManager.notify(INCOMING_CALL_NOTIFICATION, builder.build());
        muteAll();
        // Swipe right answers, swipe left goes back to the main screen, a vertical swipe closes the call
        callActionButton.setOnTouchListener(new View.OnTouchListener() {
            // Touch-down coordinates are kept in the listener and compared on every move event.
            float startX = 0;
            float currentX = 0;
            float startY=0;
            float currentY=0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    // Press shows the answer, decline and text targets and expands the ring; the
                    // call button itself is hidden until release.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY=event.getY();
                        ring.startAnimation(ringExpandAnimation);
                        ballAnimation.stop();
                        answer.setVisibility(View.VISIBLE);
                        decline.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                        callActionButton.setVisibility(View.INVISIBLE);
                        break;
                    // Release or cancel without crossing a threshold restores the idle look.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        answer.setVisibility(View.INVISIBLE);
                        decline.setVisibility(View.INVISIBLE);
                        text.setVisibility(View.INVISIBLE);
                        ring.startAnimation(ringShrinkAnimation);
                        ballAnimation.stop();
                        callActionButton.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = event.getX();
                        currentY=event.getY();
                        // Thresholds are 200 pixels from the touch-down point. Example: startX 100
                        // and a move to 301 gives 301 - 200 = 101 > 100, so it answers; startX 400
                        // and a move to 199 gives 199 + 200 = 399 < 400, so it declines. The
                        // horizontal checks come first, so a diagonal drag past both limits counts
                        // as horizontal.
                        if (currentX - 200 > startX)
                        {
                            // The controls are removed from the layout so the answered screen
                            // shows only the end-call button.
                            callActionButtons.removeView(callActionButton);
                            callActionButtons.removeView(ring);
                            callActionButtons.removeView(answer);
                            callActionButtons.removeView(decline);
                            callActionButtons.removeView(text);
                            callStatus.setText("");
                            stopRinging();

                            endCall.setVisibility(View.VISIBLE);
                            wakeLock.acquire();
                            // Answered, so onDestroy posts no missed call.
                            secs = 1;
                            Intent callingIntent = getIntent();

                            String contactName = callingIntent.getStringExtra(DatabaseHandler.name);
                            String contactNumber = callingIntent.getStringExtra(DatabaseHandler.number);

                            Intent cameraIntent = new Intent(FakeRingerActivity.this, CameraActivity.class);
                            // NEW_TASK with CLEAR_TASK starts CameraActivity as the root of a
                            // cleared task.
                            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            cameraIntent.putExtra(DatabaseHandler.name, contactName);
                            cameraIntent.putExtra(DatabaseHandler.number, contactNumber);
                            // The extras passed on are name, number, the call flag, position and
                            // video path; name and number are read again from the launching
                            // intent.
                            cameraIntent.putExtra("call", isCall);
                            cameraIntent.putExtra("position", position);
                            cameraIntent.putExtra("videoPath",videoPath);

                            startActivity(cameraIntent);
                            break;
                        }
                        else if (currentX + 200 < startX)
                        {
                            // Decline leaves secs at 0, so when this screen is destroyed a
                            // missed-call notice is posted.
                            Intent declineIntent = new Intent (FakeRingerActivity.this, Main2Activity.class);
                            declineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(declineIntent);
                            // Later move events must not start it again.
                            callActionButton.setOnTouchListener(null);
                        }
                        else if (currentY + 200 < startY || currentY - 200 > startY)
                        {
                            finish();
                        }
                }
                // Returning false leaves the event to the button's own handling.
                return false;
            }
        });

        Animation callStatusAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.call_status_pulse);
        callStatus.startAnimation(callStatusAnimation);


        // Uses the device's default ringtone; it and the vibration below run until stopRinging.
        Uri systemRingtone= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone=RingtoneManager.getRingtone(getApplicationContext(),systemRingtone);

        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);

        ringtone.play();
        // The pattern starts with 1000 ms off, then alternates 1000 ms on and off; repeat index 0
        // loops from the start until vibrator.cancel().
        vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000},0);
    }

    /**
     * Runs on every exit path, whether answered, cleared or finished. secs > 0 (set on answer)
     * picks incomingCall; otherwise a missed-call notice is posted. The streams are unmuted before
     * the saved media volume is set back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVoice();
        notificationManager.cancel(INCOMING_CALL_NOTIFICATION);
        if (secs>0)
            incomingCall();
        else
            missedCall();
        wakeLock.release();
        stopRinging();
        unMuteAll();
        // Flags 0 set the volume without showing the volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentMediaVolume,0);
    }
}
