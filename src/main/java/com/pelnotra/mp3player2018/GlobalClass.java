/*
 * Application subclass holding app-wide state: static flags and the music folder under external
 * storage, resolved once at class load, plus untyped song lists whose elements the receivers cast
 * to SongItem.
 */
package com.pelnotra.mp3player2018;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class GlobalClass extends Application
{
    public static boolean serviceStopped = false;
    public static boolean rescanNeeded = true;
    public static String musicFolderName = "9music/";
    public static File musicFolder = new File(Environment.getExternalStorageDirectory(), musicFolderName);

    public ArrayList songs = new ArrayList();
    public ArrayList librarySongs = new ArrayList();
    public boolean isLoaded = false;
    public boolean isScanning = false;
    public boolean playPickedList;

}
