/*
 * Base for the shell's screens, all built on the activity_splash layout with a network label and
 * start and back buttons. Subclasses relabel, hide or wire those buttons after calling
 * super.onCreate, which is what assigns them. The label is filled once at creation and then again
 * by setNetworkdetail on every connectivity broadcast until the screen is destroyed.
 */
package tools.soft.fakevideoscreencall.aaaaaaaa.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import tools.soft.fakevideoscreencall.R;
import tools.soft.fakevideoscreencall.aaaaaaaa.receiver.NetworkChangeReceiver;

/**
 * The shell's screens. While one is open, its NetworkChangeReceiver calls setNetworkdetail on each
 * connectivity broadcast, so the screen shows whether the phone is online.
 */
public abstract class NetworkActivity extends Activity {
    NetworkChangeReceiver networkChangeReceiver;
    TextView networkText;
    Button startButton, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        networkText = findViewById(R.id.network);
        startButton = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        // Filled before the receiver is registered, so the label is right even if no broadcast
        // ever arrives.
        setNetworkdetail();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy ensures the receiver does not outlive the screen it updates.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    public void setNetworkdetail() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as Offline, and so does a network that exists but is not
        // connected.
        networkText.setText(info != null && info.isConnected() ? "Online" : "Offline");
    }
}
