package com.pelnotra.mp3player2018;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Loads tracks off the UI thread for one request type, then updates the list views on the UI
 * thread.
 */
class TrackLoadTask extends AsyncTask<String, Void, String> {
    final TracksActivity activity;
    /**
     * "first" fills this off the UI thread; showLoadResult copies it into the activity's lists,
     * which the list view shows, on the UI thread.
     */
    final ArrayList loadedSongs = new ArrayList();

    TrackLoadTask(TracksActivity tracksActivity) {
        activity = tracksActivity;
    }

    protected String loadTracks(String... request) {
        // request[0] is "first", "refresh" or "tracksClick". It is returned unchanged so
        // showLoadResult can branch on it.
        String requestType = request[0];
        // Any exception is only logged. The type is still returned, so the progress bar is hidden.
        try {
            if (requestType.equals("first")) {

                // "first" copies title, artist, duration and id of each librarySongs entry. path is
                // not copied.
                for (int i = 0; i < ((GlobalClass) activity.getApplication()).librarySongs.size(); i++) {
                    SongItem songItem = new SongItem();
                    songItem.title = ((SongItem) ((GlobalClass) activity.getApplication()).librarySongs.get(i)).title.toString();
                    songItem.artist = ((SongItem) ((GlobalClass) activity.getApplication()).librarySongs.get(i)).artist.toString();
                    songItem.duration = ((SongItem) ((GlobalClass) activity.getApplication()).librarySongs.get(i)).duration.toString();
                    songItem.id = ((SongItem) ((GlobalClass) activity.getApplication()).librarySongs.get(i)).id;
                    loadedSongs.add(songItem);
                }
            } else if (requestType.equals("refresh")) {
                activity.queryTracks();
            } else if (requestType.equals("tracksClick")) {
                activity.syncSongList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestType;
    }

    protected void showLoadResult(String requestType) {
        if (requestType.equals("first")) {
            activity.songList.clear();
            activity.songList.addAll(loadedSongs);
            activity.allSongs.clear();
            activity.allSongs.addAll(loadedSongs);
            // Empty: the list is hidden and the no-tracks text shown.
            if (activity.songList.size() <= 0) {
                activity.trackList.setVisibility(View.INVISIBLE);
                activity.noTracksText.setVisibility(View.VISIBLE);
            } else {
                activity.trackList.setVisibility(View.VISIBLE);
                activity.noTracksText.setVisibility(View.INVISIBLE);
                // The adapter is created once and reused on later loads.
                if (activity.songAdapter == null) {
                    activity.songAdapter = new SongAdapter(activity, activity.songList);
                    activity.trackList.setAdapter(activity.songAdapter);
                } else {
                    activity.songAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestType.equals("refresh")) {
            Toast.makeText(activity, "Refresh Complete", Toast.LENGTH_SHORT).show();
            // The re-read songs are listed the way a resume lists them.
            activity.loadTracks("first");
        }
        // Hidden for every request type.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... request) {
        return loadTracks(request);
    }

    @Override
    protected void onPostExecute(String result) {
        showLoadResult(result);
    }
}
