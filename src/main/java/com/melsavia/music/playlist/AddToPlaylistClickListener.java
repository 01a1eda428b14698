/*
 * Handles a tap on a row in the add-to-playlist dialog: it flags the dialog as leaving, records
 * the row, passes the playlist id at that row to addSongToPlaylist, then finishes the dialog.
 */
package com.melsavia.music.playlist;

import android.view.View;
import android.widget.AdapterView;

/**
 * <h3>AddToPlaylistClickListener</h3>
 *
 * <p>internal helper class to manage AddToPlaylist
 * Activity click</p>
 */
class AddToPlaylistClickListener implements AdapterView.OnItemClickListener {
    final AddToPlaylist_Dialog dialog;

    AddToPlaylistClickListener(AddToPlaylist_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        dialog.leavingPage = true;
        dialog.selectedIndex = position;

        dialog.addSongToPlaylist(((Integer) dialog.playlistIds
                .get(position)).intValue());

        dialog.finish();

    }
}
