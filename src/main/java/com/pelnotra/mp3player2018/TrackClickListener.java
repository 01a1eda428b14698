/*
 * Item click handler for the track list. Opened from a playlist, it starts the add-to-playlist
 * dialog for the clicked row; otherwise it syncs the song list, sends the picked title back to
 * MainActivity with result code 100 and closes.
 */
package com.pelnotra.mp3player2018;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melsavia.music.playlist.AddToPlaylist_Dialog;

class TrackClickListener implements AdapterView.OnItemClickListener {
    final TracksActivity activity;

    TrackClickListener(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
        activity.backPressed = true;
        activity.selectedIndex = position;
        // The row position goes to the dialog as is; songList may be filtered here.
        if (activity.fromSource.equals("playlist")) {
            Intent intent = new Intent(activity, AddToPlaylist_Dialog.class);
            intent.putExtra("index", position);
            activity.startActivity(intent);
            return;
        }
        // Starts a background load that runs syncSongList before the screen closes.
        activity.loadTracks("tracksClick");
        activity.progressBar.setVisibility(View.VISIBLE);
        Intent in = new Intent(activity.getApplicationContext(), MainActivity.class);
        // The title comes from songList, so a filtered row gives the song the user actually saw.
        in.putExtra("songTitle", ((SongItem) activity.songList.get(activity.selectedIndex)).title);
        ((GlobalClass) activity.getApplication()).playPickedList = false;
        // Picking a single track switches the saved playlist name back to "default".
        activity.prefs.setPlaylistName("default");
        activity.setResult(100, in);
        activity.finish();
    }
}
