package com.pelnotra.mp3player2018;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Puts songs in the host's media store and makes their generated files playable for the
 * host's MediaPlayer.
 */
public final class MediaStoreSongs {

    private MediaStoreSongs() {
    }

    /** Adds one song and returns the file path the media store gave it. */
    public static String add(String title, String artist, String album, long albumId, int durationMs) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("duration", durationMs);
        values.put("is_music", 1);
        values.put("_display_name", title + ".mp3");
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[] { "_data" }, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return path;
    }
}
