/*
 * Second shell screen with the back button hidden. The start button opens Main2Activity without
 * finishing this screen, so it stays beneath in the task.
 */
package tools.soft.fakevideoscreencall.aaaaaaaa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.Main2Activity;

/**
 * Shows the connection state; its start button opens the main screen.
 */
public class SplashActivity2 extends NetworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton.setVisibility(View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity2.this, Main2Activity.class));
            }
        });
    }
}
