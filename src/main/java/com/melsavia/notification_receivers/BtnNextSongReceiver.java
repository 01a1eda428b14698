/*
 * Advances playback to the next song in GlobalClass.songs, wrapping to the first after the last,
 * and saves the new index in PreferenceStore. When MyService is running, it broadcasts
 * playSongAction with the new song's title and artist so the UI can refresh. The static context is
 * set at the start of onReceive because isServiceRunning reads it.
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

public class BtnNextSongReceiver extends BroadcastReceiver
{
    static Context context;
    PreferenceStore preferences;

    /**
     * Scans every running service, since the MAX_VALUE limit removes the cap, and matches by
     * MyService's full class name; context must be set first, as onReceive does.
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
        BtnNextSongReceiver.context = context;
        preferences = new PreferenceStore(BtnNextSongReceiver.context);

        int i = preferences.getSongIndex();

        // Wraps around the list: with 5 songs, index 3 becomes 4, but index 4, or any stale index
        // past the end, becomes 0.
        if (i < ((GlobalClass) BtnNextSongReceiver.context.getApplicationContext()).songs.size() - 1)
        {
            i += 1;
            preferences.setSongIndex(i);
            PlayerManager.play(BtnNextSongReceiver.context, i, true);
        } else
        {
            i = 0;
            preferences.setSongIndex(i);
            PlayerManager.play(BtnNextSongReceiver.context, i, true);
        }

        // Sending broadcast to update ui with song title and artist
        if (isServiceRunning())
        {
            Intent serviceIntent = new Intent(ActionNames.playSongAction);

            serviceIntent.putExtra("sName", ((SongItem) ((GlobalClass) BtnNextSongReceiver.context
                    .getApplicationContext()).songs.get(i)).title);
            serviceIntent.putExtra("sArtist", ((SongItem) ((GlobalClass) BtnNextSongReceiver.context
                    .getApplicationContext()).songs.get(i)).artist);
            serviceIntent.putExtra("playPauseCheck", true);
            BtnNextSongReceiver.context.sendBroadcast(serviceIntent);
        }
    }
}
