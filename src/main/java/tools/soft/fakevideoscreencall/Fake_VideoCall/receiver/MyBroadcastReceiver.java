/*
 * Turns the scheduled alarm broadcast into the ringing screen by copying every extra from the
 * alarm's intent into an intent for FakeRingerActivity.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.FakeRingerActivity;

/**
 * Receives the alarm set by Seconds_Activity and starts the ringing screen with the entry's extras.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ringer = new Intent(context, FakeRingerActivity.class);
        ringer.putExtras(intent);
        // A receiver's context has no activity task of its own, so starting an activity from it
        // needs NEW_TASK.
        ringer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ringer);
    }
}
