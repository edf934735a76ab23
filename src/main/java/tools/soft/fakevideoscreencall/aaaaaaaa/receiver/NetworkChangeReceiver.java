/*
 * Relays every broadcast it receives, whatever its action, to the screen it was built with by
 * calling that screen's setNetworkdetail, so one of three specific screens can refresh its network
 * details.
 */
package tools.soft.fakevideoscreencall.aaaaaaaa.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import tools.soft.fakevideoscreencall.aaaaaaaa.activity.ExitActivity;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.SplashActivity;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.SplashActivity2;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    /**
     * Leaves the stored context null, so onReceive then matches no branch and does nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only these three screen types are handled; any other context is ignored silently.
        if(activity instanceof SplashActivity){

            ((SplashActivity)activity).setNetworkdetail();

        }else if(activity instanceof ExitActivity){

            ((ExitActivity)activity).setNetworkdetail();

        }else if(activity instanceof SplashActivity2){
            ((SplashActivity2)activity).setNetworkdetail();
        }
    }
}
