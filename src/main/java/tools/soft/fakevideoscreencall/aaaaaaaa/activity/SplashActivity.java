/*
 * Launcher screen with both buttons hidden. After two seconds, posted on a main-thread Handler, it
 * opens SplashActivity2 and finishes, so going back from there does not return here.
 */
package tools.soft.fakevideoscreencall.aaaaaaaa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * The launcher: shows the connection state, then goes on to SplashActivity2.
 */
public class SplashActivity extends NetworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, SplashActivity2.class));
                finish();
            }
        }, 2000);
    }
}
