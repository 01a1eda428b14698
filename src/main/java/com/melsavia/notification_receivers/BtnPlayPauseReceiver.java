/*
 * Toggles play and pause on the shared player from a notification button and flips
 * MyService.isPlaying alongside it. When MyService is running, it broadcasts playSongAction with
 * the current song's title, artist and the new isPlaying value. The song index is only read from
 * PreferenceStore, never changed.
 */
package com.melsavia.notification_receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.mp3player2018.ActionNames;
import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;
import com.pelnotra.mp3player2018.PlayerManager;
import com.pelnotra.mp3player2018.PreferenceStore;
import com.pelnotra.mp3player2018.SongItem;

public class BtnPlayPauseReceiver extends BroadcastReceiver
{
    static Context context;
    PreferenceStore preferences;

    boolean isPaused = false;

    /**
     * Same lookup as in BtnNextSongReceiver: compares MyService's full class name against every
     * running service, relying on the static context that onReceive assigns first.
     */
    public static boolean isServiceRunning()
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (MyService.class.getName().equals(service.service.getClassName()))
                return true;

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        BtnPlayPauseReceiver.context = context;
        preferences = new PreferenceStore(BtnPlayPauseReceiver.context);

        // Read before toggling so the broadcast describes the song that was already selected.
        int i = preferences.getSongIndex();

        // Changing our duplicate isPlaying variable
        if (MyService.isPlaying)
            MyService.isPlaying = false;
        else
            MyService.isPlaying = true;

        PlayerManager.togglePlayPause();


        // Sending broadcast to update ui with song title and artist
        if (isServiceRunning())
        {
            Intent serviceIntent = new Intent(ActionNames.playSongAction);
            serviceIntent.putExtra("sName", ((SongItem) ((GlobalClass) BtnPlayPauseReceiver.context.getApplicationContext())
                    .songs.get(i)).title);
            serviceIntent.putExtra("sArtist", ((SongItem) ((GlobalClass) BtnPlayPauseReceiver.context.getApplicationContext())
                    .songs.get(i)).artist);
            // Carries the flipped flag, so a listener sees true after a resume and false after a
            // pause.
            serviceIntent.putExtra("playPauseCheck", MyService.isPlaying);
            BtnPlayPauseReceiver.context.sendBroadcast(serviceIntent);
        }
    }
}
