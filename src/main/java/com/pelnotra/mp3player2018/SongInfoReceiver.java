/*
 * Broadcast receiver for MyService that copies the song name, artist and play state from
 * CompletionListener's broadcast into MyService's static fields and redraws the notification.
 */
package com.pelnotra.mp3player2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SongInfoReceiver extends BroadcastReceiver {
    final MyService service;

    SongInfoReceiver(MyService myService) {
        this.service = myService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            MyService.songName = intent.getStringExtra("sName");
            MyService.songArtist = intent.getStringExtra("sArtist");
            // Play state falls back to false when the extra is missing.
            MyService.isPlaying = intent.getBooleanExtra("playPauseCheck", false);
            service.showNotification();
        }
    }
}
