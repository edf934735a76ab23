/*
 * Reuses the NetworkActivity screen as an exit prompt. The start button, relabelled Exit, closes
 * every activity in this task with finishAffinity, while the back button finishes only this screen
 * and uncovers Main2Activity beneath it.
 */
package tools.soft.fakevideoscreencall.aaaaaaaa.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Asked for by back on the main screen: exit closes the app, back returns to the main screen.
 */
public class ExitActivity extends NetworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startButton.setText("Exit");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
