/*
 * Typed getters and setters over one private SharedPreferences file, holding the song index,
 * shake, sleep, shuffle, repeat, playlist and song-count values. One editor is made in the
 * constructor and reused. Each setter puts one key and commits at once, so the value is written
 * before the call returns. Getters return a fixed default when a key is absent.
 */
package com.pelnotra.mp3player2018;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    Context context;
    SharedPreferences prefs;
    /**
     * Shared by all setters; each commit writes only the one key just put.
     */
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public PreferenceStore(Context context) {
        this.context = context;
        // Every instance opens the same file, so values saved through one instance are seen by all
        // others.
        this.prefs = this.context.getSharedPreferences("AndroidHivePref", this.mode);
        this.editor = this.prefs.edit();
    }

    public int getSongIndex() {
        // Defaults to 0, the first track, before any index is saved.
        return this.prefs.getInt("song_index", 0);
    }

    public void setSongIndex(int val) {
        this.editor.putInt("song_index", val);
        this.editor.commit();
    }

    public void setShakeCheck(boolean val) {
        this.editor.putBoolean("shake_check", val);
        this.editor.commit();
    }

    public boolean getShakeCheck() {
        // Shake control is on by default.
        return this.prefs.getBoolean("shake_check", true);
    }

    public boolean getSleepCheck() {
        return this.prefs.getBoolean("sleep_check", true);
    }

    public void setShakeValue(int val) {
        this.editor.putInt("shake_value", val);
        this.editor.commit();
    }

    public int getShakeValue() {
        // Default shake value is 35 until the user saves another.
        return this.prefs.getInt("shake_value", 35);
    }

    public void setPlaylistSize(int val) {
        this.editor.putInt("playlist_size", val);
        this.editor.commit();
    }

    public void setPlaylistName(String val) {
        this.editor.putString("current_playlist_name", val);
        this.editor.commit();
    }

    public void setShuffle(boolean val) {
        this.editor.putBoolean("shuffle", val);
        this.editor.commit();
    }

    public boolean getShuffle() {
        return this.prefs.getBoolean("shuffle", false);
    }

    public void setRepeat(int val) {
        this.editor.putInt("repeat", val);
        this.editor.commit();
    }

    public int getRepeat() {
        // Defaults to 0; CompletionListener acts on 1 and 2, and any other value stops after the
        // last track.
        return this.prefs.getInt("repeat", 0);
    }

    public void setGlobalSongArraySize(int val) {
        this.editor.putInt("global_song_array_size", val);
        this.editor.commit();
    }

    public int getGlobalSongArraySize() {
        return this.prefs.getInt("global_song_array_size", 0);
    }

    public String getPlaylistName() {
        // Returns "default" until a playlist name is saved; TrackClickListener also writes
        // "default".
        return this.prefs.getString("current_playlist_name", "default");
    }
}
