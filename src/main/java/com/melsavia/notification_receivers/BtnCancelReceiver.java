/*
 * Handles a cancel button press by pausing the shared player if it is playing, then sending a
 * start command to MyService. The static context field is overwritten with each incoming
 * broadcast's context.
 */
package com.melsavia.notification_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;

public class BtnCancelReceiver extends BroadcastReceiver
{
    static Context context;
    Intent serviceIntent;
    PreferenceStore preferences;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        BtnCancelReceiver.context = context;
        preferences = new PreferenceStore(BtnCancelReceiver.context);

        // Pause playback incase its playing
        if (PlayerManager.mediaPlayer.isPlaying())
            PlayerManager.pause();

        // Restart the service with the play flag off
        serviceIntent = new Intent(BtnCancelReceiver.context.getApplicationContext(), MyService.class);
        // With false here, MyService gets a start command whose intent asks it not to begin
        // playing.
        serviceIntent.putExtra(MyService.startPlayExtra, false);

        BtnCancelReceiver.context.startService(serviceIntent);
    }
}
