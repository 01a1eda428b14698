/*
 * Keeps a song visible in a foreground notification while playback continues with no player screen
 * in front. Screens start it with START_PLAY true and the sName and sArtist extras, and
 * onStartCommand either builds the notification or stops the service. The notification shows the
 * title, the artist and the album cover of the entry in GlobalClass songs at the index stored in
 * PreferenceStore. onCreate must run first, since it sets appContext, prefs and mNM, registers a
 * receiver for the play-song action, starts a call-state listener and looks up startForeground and
 * stopForeground by reflection. The two compat wrappers invoke those methods when they were found
 * and otherwise fall back to NotificationManager calls, and onDestroy undoes the receiver, the
 * foreground state and the listener.
 */
package com.pelnotra.mp3player2018;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.melsavia.notification_receivers.BtnCancelReceiver;
import com.melsavia.notification_receivers.BtnNextSongReceiver;
import com.melsavia.notification_receivers.BtnPlayPauseReceiver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyService extends Service 
{
	/**
	 * Set in onCreate; the compat wrappers use it only on their fallback path.
	 */
	private static NotificationManager mNM;
	public static String startPlayExtra = "START_PLAY";
	/**
	 * Static; onStartCommand overwrites it from every start intent and showNotification reads it
	 * as the ticker text and the title.
	 */
	static String songName;
	/**
	 * Set in onCreate; showNotification uses it for the package name and for every intent, so it
	 * must not run before onCreate.
	 */
	static Context appContext;
	/**
	 * One id serves the foreground start, the cancel in stopForegroundCompat and the extra passed
	 * to each button receiver, so all of them refer to the same notification.
	 */
	static int notificationId = 1;
	static String songArtist = "";
	static int serviceFlag = 0;
	PreferenceStore prefs;
	RemoteViews notificationView;
	
	/**
	 * Chooses the image on the play/pause button: false shows the play image and true the pause
	 * image, so the first notification shows pause.
	 */
	public static boolean isPlaying = true;
	
	/**
	 * Parameter types used by onCreate to look up startForeground(int, Notification) and
	 * stopForeground(boolean) by reflection.
	 */
	private static final Class[] mStartForegroundSignature = new Class[] {
	        int.class, Notification.class};
	private static final Class[] mStopForegroundSignature = new Class[] {
	        boolean.class};
	
	Bitmap coverBitmap;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Argument arrays reused on every call; each wrapper overwrites every slot before invoking.
	 */
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	
	/**
	 * Created with this service during field initialisation; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver notificationReceiver = new SongInfoReceiver(this);
	
	public void startPhoneStateListener()
	{
		// Kept in a field so that onDestroy can pass this same listener with LISTEN_NONE.
		phoneStateListener = new ServiceCallListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service no listener is registered, and onDestroy's matching null check
        // skips the unlisten.
        if(telephonyManager != null)
        {
        	telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	public void stopForegroundCompat(int id) {
	    // When stopForeground(boolean) was found, it is called with true so the notification is
	    // removed as well. An invocation failure is only logged and the method still returns.
	    if (mStopForeground != null) {
	        mStopForegroundArgs[0] = Boolean.TRUE;
	        try {
	            mStopForeground.invoke(this, mStopForegroundArgs);
	        } catch (InvocationTargetException e) {
	            Log.w("MyApp", "Unable to invoke stopForeground", e);
	        } catch (IllegalAccessException e) {
	            Log.w("MyApp", "Unable to invoke stopForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API.
	    mNM.cancel(id);
	    stopForeground(true);
	}
	
	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification) {
	    // If we have the new startForeground API, then use it.
	    if (mStartForeground != null) {
	        // The slots follow the signature order: the id boxed in slot 0 and the notification in
	        // slot 1.
	        mStartForegroundArgs[0] = Integer.valueOf(id);
	        mStartForegroundArgs[1] = notification;
	        try {
	            mStartForeground.invoke(this, mStartForegroundArgs);
	        } catch (InvocationTargetException e) {
	            Log.w("MyApp", "Unable to invoke startForeground", e);
	        } catch (IllegalAccessException e) {
	            Log.w("MyApp", "Unable to invoke startForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API.
	    stopForeground(false);
	    // On the fallback path the notification is posted under the same id, so mNM.cancel(id) in
	    // stopForegroundCompat removes it.
	    mNM.notify(id, notification);
	}
	
	/**
	 * Appends albumId to the album-art content URI (albumId 42 gives .../albumart/42) and opens it
	 * through the content resolver. A FileNotFoundException leaves the stream null, and the
	 * placeholder cover is shown instead. notificationView must already exist; showNotification
	 * creates it just before the call.
	 */
	public void loadAlbumArt(long albumId) {

        Uri albumCoverUri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"), albumId);
        ContentResolver contentResolver = getContentResolver();
        InputStream in = null;
        try {
            in = contentResolver.openInputStream(albumCoverUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (in == null) 
        {
            notificationView.setImageViewResource(R.id.notification_cover, R.drawable.no_cover_art);
        } 
        else 
        {
            coverBitmap = BitmapFactory.decodeStream(in);
            notificationView.setImageViewBitmap(R.id.notification_cover, coverBitmap);
            try {
                // Closed only after decoding; a close failure is printed and ignored.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Rebuilds the whole notification on each call: a new RemoteViews, the cover, the title and
	 * artist, three button broadcasts, a tap intent for MainActivity, FLAG_NO_CLEAR, then
	 * startForegroundCompat. It depends on onStartCommand having set songName and songArtist and
	 * on onCreate having set prefs and appContext.
	 */
	public void showNotification() 
	{
		       long when = System.currentTimeMillis();
		       Notification notification = new Notification(R.drawable.notification_icon, MyService.songName, when);
		       
		       // Must be a valid position in GlobalClass songs, because the cover is looked up by
		       // it.
		       int index = prefs.getSongIndex();
		       
		       notificationView = new RemoteViews(appContext.getPackageName(), R.layout.widget);
		       // albumId is stored as text; Long.parseLong throws NumberFormatException if it is
		       // null or not numeric.
		       loadAlbumArt(Long.parseLong(((SongItem) ((GlobalClass) getApplication()).songs.get(index)).albumId));
		       notificationView.setTextViewText(R.id.notification_title, songName);
		       notificationView.setTextViewText(R.id.notification_text, songArtist);
		       notification.contentView = notificationView;
		       //Create an Intent So That the App Starts When The Notification is Clicked
		       Intent notificationIntent = new Intent(appContext, MainActivity.class);
		       
		       //Set the ClickListener for the remote view
		       Intent nextSongIntent = new Intent(appContext, BtnNextSongReceiver.class);
		       nextSongIntent.putExtra("notificationId", notificationId);
		       // All three broadcasts use request code 0 and flags 0, but each names a different
		       // receiver class, so their PendingIntents stay distinct.
		       PendingIntent nextSongPendingIntent = PendingIntent.getBroadcast(appContext, 0, nextSongIntent, 0);
		       notificationView.setOnClickPendingIntent(R.id.btn_next_song, nextSongPendingIntent);
		       
		       Intent playPauseIntent = new Intent(appContext, BtnPlayPauseReceiver.class);
		       playPauseIntent.putExtra("notificationId", notificationId);
		       PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(appContext, 0, playPauseIntent, 0);
		       // The play/pause broadcast is attached to the view with id btn_prev_song, and the
		       // lines below set that same view's image.
		       notificationView.setOnClickPendingIntent(R.id.btn_prev_song, playPausePendingIntent);
		       
		       if(!isPlaying)
		       {
		    	   notificationView.setInt(R.id.btn_prev_song, "setImageResource", R.drawable.btn_play_hover_file);
		       }
		       else
		       {
		    	   notificationView.setInt(R.id.btn_prev_song, "setImageResource", R.drawable.btn_pause_hover_file);
		       }
		       
		       Intent cancelIntent = new Intent(appContext, BtnCancelReceiver.class);
		       cancelIntent.putExtra("notificationId", notificationId);
		       PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(appContext, 0, cancelIntent, 0);
		       notificationView.setOnClickPendingIntent(R.id.btn_cancel, cancelPendingIntent);
		       
		        PendingIntent intent = PendingIntent.getActivity(appContext, 0,
		                notificationIntent, 0);
		        notification.contentIntent = intent;
		        
		       // Keeps clear-all from removing the notification.
		       notification.flags |= Notification.FLAG_NO_CLEAR;
		      //Send the notification.
		       startForegroundCompat(notificationId, notification);
	}		
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returns null, so clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// appContext and prefs are set before anything that reads them.
		appContext = this.getApplicationContext();
		prefs = new PreferenceStore(getApplicationContext());
		// Registered at run time on the play-song action; paired with unregisterReceiver in
		// onDestroy.
		IntentFilter filter = new IntentFilter(ActionNames.playSongAction);
		registerReceiver(notificationReceiver, filter);
		startPhoneStateListener();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// getMethod finds public methods, inherited ones included. If either lookup fails, both
		// fields are nulled so the wrappers take their fallback paths together.
		try {
	        mStartForeground = getClass().getMethod("startForeground",
	                mStartForegroundSignature);
	        mStopForeground = getClass().getMethod("stopForeground",
	                mStopForegroundSignature);
	    } catch (NoSuchMethodException e) {
	        mStartForeground = mStopForeground = null;
	        return;
	    }
	}
	
	@Override
	public void onDestroy() 
	{
		Log.e("onDestroy", "Enter");
		// Undoes the registration made in onCreate.
		unregisterReceiver(notificationReceiver);
		stopForegroundCompat(notificationId);
		
		if(telephonyManager != null)
		{
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Set on every start command, whatever the intent carries.
		GlobalClass.serviceStopped = true;
		Log.e("onStartCommand", "Enter");
		if(intent != null)
		{
			Log.e("onStartCommand", "Find");
			// A missing START_PLAY extra defaults to false, which counts as a stop request.
			boolean _startPlay = intent.getBooleanExtra(startPlayExtra, false);
			MyService.songName = intent.getStringExtra("sName");
			MyService.songArtist = intent.getStringExtra("sArtist");
			
			// songName and songArtist have already been overwritten from this intent before the
			// stop.
			if(_startPlay == false)
			{
				stopForegroundCompat(notificationId);
				stopSelf();
			}
			
			// Otherwise both extras must be present; a missing name or artist stops the service and
			// shows no notification.
			else if(songName != null && songArtist != null)
			{
				Log.e("onStartCommand", songArtist);
				showNotification();
			}
			else
			{
				Log.d("onStartCommand", "stopSelf Names NUll");
				stopForegroundCompat(notificationId);
				stopSelf();
			}
		}
		else
		{
			// A null intent is handled like a stop request.
			Log.d("onStartCommand", "Destroy Intent Null");
			stopForegroundCompat(notificationId);
			stopSelf();
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until startService is called again.
		return START_NOT_STICKY;
	}
}
