/*
 * Long-click handler for the track list that opens the add-to-playlist dialog for the pressed
 * song, tagged as coming from the tracks screen.
 */
package com.pelnotra.mp3player2018;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melsavia.music.playlist.AddToPlaylist_Dialog;

class TrackLongClickListener implements AdapterView.OnItemLongClickListener {
    final TracksActivity activity;

    TrackLongClickListener(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        activity.backPressed = true;
        // From a playlist the long click is not consumed, so the normal click handling still
        // applies.
        if (activity.fromSource.equals("playlist")) {
            return false;
        }
        Intent intent = new Intent(activity, AddToPlaylist_Dialog.class);
        // The dialog reads librarySongs, which allSongs follows row for row; songList may be
        // filtered.
        intent.putExtra("index", activity.allSongs.indexOf(activity.songList.get(index)));
        // Tells the dialog which screen opened it.
        intent.putExtra("from", "tracksActivity");
        activity.startActivity(intent);
        return true;
    }
}
