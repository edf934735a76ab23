/*
 * Lets the user pick a delay for one saved entry and schedule its fake call. The entry arrives as
 * intent extras from MainActivity. A circular seek bar writes the delay into a text view, and
 * startAlert reads that text back, schedules a one-shot broadcast to MyBroadcastReceiver carrying
 * the entry, then goes to the home screen. Two interstitial ads are requested in onCreate: the
 * Facebook one shows as soon as it loads, and the AdMob one shows only when startAlert runs and it
 * is ready. Delete removes the entry by number and name and reopens MainActivity.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar;

import tools.soft.fakevideoscreencall.Fake_VideoCall.receiver.MyBroadcastReceiver;
import tools.soft.fakevideoscreencall.R;

public class Seconds_Activity extends Activity {


    private InterstitialAd interstitialAd;
    SQLiteDatabase sqLiteDatabase;
    DatabaseHandler dbHandler;

    TextView  contactNameText,secondsText;
    ImageView userImage,videoCallButton;

    String contactName,contactNumber;
    int imageId;

    String videoPath;
    private String image_path;
    private TextView numbertext;
    ImageView backButton,deleteButton;
    Button editButton;

    int position;
    boolean isCall = true;

    /**
     * Created and loaded in onCreate; shown only from startAlert.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Starts loading into the AdMob interstitial; isLoaded turns true only once loading finishes.
     */
    private void loadAdmobAd() {
        final AdRequest adMobRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adMobRequest);
    }

    /**
     * Builds, but does not load or show, an AdMob interstitial whose listener finishes this
     * activity when the ad opens and, on close, starts loading the next ad before finishing.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {

        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(Seconds_Activity.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                finish();
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
                finish();

            }
        });
        return interstitial;
    }

    private void showAdmobInterstitial() {
        // Nothing is shown if loading has not finished.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(Seconds_Activity.this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads, after checking it is still present and loaded.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Back opens a fresh MainActivity in a cleared task, so the list reloads from the
        // database.
        Intent i = new Intent(Seconds_Activity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seconds_activity);

        // The AdMob ad must exist before loadAdmobAd, which calls loadAd on it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        showFbFullAd();

        dbHandler= new DatabaseHandler(this);
        sqLiteDatabase = dbHandler.getWritableDatabase();

        // Defaults to 20 when absent, as in FakeRingerActivity.
        imageId = getIntent().getIntExtra("imageid", 20);
        contactName = getIntent().getStringExtra(DatabaseHandler.name);
        contactNumber = getIntent().getStringExtra(DatabaseHandler.number);
        image_path = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position",0);
        videoPath = getIntent().getStringExtra("videoPath");

        userImage = findViewById(R.id.user);
        videoCallButton = findViewById(R.id.videoCall);
        contactNameText = findViewById(R.id.sname);
        numbertext = findViewById(R.id.snumber);
        secondsText = findViewById(R.id.sec);

        backButton = findViewById(R.id.back);
        editButton = findViewById(R.id.edit);
        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the entry by number and name. This screen then finishes, so it can't
                // come back beneath the new list, which reloads from the database.
                dbHandler.deleteEntry(contactNumber,contactName);
                Intent i = new Intent(Seconds_Activity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Seconds_Activity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                      startAlert();

            }
        });

        final HoloCircleSeekBar seekBar = findViewById(R.id.seekBar1);
        userImage.setImageURI(Uri.parse(image_path));
        contactNameText.setText(contactName);
        numbertext.setText(contactNumber);

        seekBar.setOnSeekBarChangeListener(new HoloCircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HoloCircleSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(HoloCircleSeekBar seekBar, int progressInDegree, boolean fromUser) {
                // Adds 2 to the seek-bar value, so 0 gives 2 seconds and 58 gives 60; startAlert
                // parses this text as the delay.
                int progress = progressInDegree +2;
                secondsText.setText(String.valueOf(progress));

            }

            @Override
            public void onStopTrackingTouch(HoloCircleSeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHandler.close();
    }

    public void startAlert() {
        // The delay comes from the text view, not from the seek bar, so it is whatever the last
        // progress change wrote.
        int seconds = Integer.parseInt(secondsText.getText().toString());
        // The extras use the keys FakeRingerActivity reads for name, number, position, video path
        // and photo path, plus the "call" flag.
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra(DatabaseHandler.name, contactName);
        intent.putExtra(DatabaseHandler.number, contactNumber);
        intent.putExtra("call", isCall);
        intent.putExtra("position", position);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("path", image_path);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The request code is fixed, so a later call updates the existing PendingIntent with its
        // own extras, and set() replaces the alarm already scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP can wake the device at the given wall-clock time. Example: 10 seconds gives
        // now + 10000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (seconds * 1000), pendingIntent);

        Toast.makeText(this, "Call set in " + seconds + " seconds", Toast.LENGTH_SHORT).show();
        // Sends the user to the home screen so the call arrives while the app is not in front.
        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.addCategory( Intent.CATEGORY_HOME );
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
        finish();

                // Runs after finish(); if the ad is ready it opens, and its onAdOpened listener
                // calls finish again.
                showAdmobInterstitial();

    }
}
