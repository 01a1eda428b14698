/*
 * Filters the track list live as the search text changes, rebuilding songList from allSongs and
 * refreshing the adapter.
 */
package com.pelnotra.mp3player2018;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
    final TracksActivity activity;

    SearchTextWatcher(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is read from the edit field, not from the passed text.
        String str = activity.searchEdit.getText().toString();
        int textLength = str.length();
        activity.songList.clear();
        for (int i = 0; i < activity.allSongs.size(); i++) {
            // Titles are trimmed and lowercased in the US locale, so matching ignores case.
            String songName = ((SongItem) activity.allSongs.get(i)).title.toLowerCase(Locale.US).trim();
            // Example: "love" matches "Lovely Day"; an empty query matches every title.
            if (textLength <= songName.length() && songName.contains(str.toLowerCase(Locale.US))) {
                activity.songList.add((SongItem) activity.allSongs.get(i));
            }
        }
        // The adapter may not exist before the first track load.
        if (activity.songAdapter != null) {
            activity.songAdapter.notifyDataSetChanged();
        }
    }
}
