/*
 * Shows the shake-control settings: a sensitivity seek bar (0 to 70) and an enable check box, both
 * restored from PreferenceStore. When shake is off, an overlay button is shown and the seek bar
 * and save text are disabled. openShake saves the values and closes the screen. If the screen is
 * paused while a song plays and the user is not leaving by back or save, onPause hands the title
 * and artist to MyService and finishes this screen and MainActivity. onResume stops MyService if
 * it is running, which removes its notification once this screen is back in front.
 */
package com.pelnotra.mp3player2018;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;

public class ShakeActivity extends Activity
{
	TextView headingText;
	TextView shakeText;
	TextView sensitivityText;
	
	CheckBox shakeCheckBox;
	/**
	 * True after back or save; onPause then skips the hand-off to MyService.
	 */
	boolean leavingPage;
	Button disableButton;
	
	SeekBar sensitivitySeekBar;
	PreferenceStore prefs;
	
	TextView saveText;
	Context context = this;
	
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static Activity shakeActivity;
	AdManager adManager;
	Intent serviceIntent;
	/**
	 * Starts from the stored flag. onPause reads it to clear the stored flag, and openShake reads
	 * it to set the flag.
	 */
	boolean shakeEnabled = false;
	private void setupAd() {
		AdView adview = (AdView) this.findViewById(R.id.adView);
		adview.setVisibility(View.GONE);
		adManager = new AdManager(context, adview);
	}

	/**
	 * Scans the running services (Integer.MAX_VALUE as the count limit) and returns true at the
	 * first one whose class name equals MyService's.
	 */
	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		leavingPage = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shake);
		shakeActivity = this;
		
		prefs = new PreferenceStore(this);
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);
		
		headingText = (TextView) findViewById(R.id.Shake_Heading_textView);
		saveText = (TextView) findViewById(R.id.Save_Shake_TextView);
		shakeText = (TextView) findViewById(R.id.Shake_Text_TextView);
		sensitivityText = (TextView) findViewById(R.id.Senstivity_TextView);
		disableButton = (Button)findViewById(R.id.disable_view);
		sensitivitySeekBar = (SeekBar) findViewById(R.id.shakeSeekBar);
		shakeCheckBox = (CheckBox)findViewById(R.id.shakeCheckBox);
		
		// The range is 0 to 70; setProgress clamps a stored value outside it to the nearest end.
		sensitivitySeekBar.setMax(70);
		
		int sValue = prefs.getShakeValue();
		sensitivitySeekBar.setProgress(sValue);
		
		if(prefs.getShakeCheck())
		{
			shakeCheckBox.setChecked(true);
			shakeEnabled = true;
			// Hides the overlay so the controls below can be used.
			disableButton.setVisibility(View.GONE);
			sensitivitySeekBar.setEnabled(true);
			sensitivitySeekBar.setClickable(true);
			saveText.setEnabled(true);
			saveText.setClickable(true);
		}
		else
		{
			shakeCheckBox.setChecked(false);
			shakeEnabled = false;
			// Disabled state: the overlay button is shown, and the seek bar and save text accept
			// no input.
			disableButton.setVisibility(Button.VISIBLE);
			sensitivitySeekBar.setEnabled(false);
			sensitivitySeekBar.setClickable(false);
			saveText.setEnabled(false);
			saveText.setClickable(false);
		}
		
		// Must follow setContentView because it looks up adView; the ad view starts hidden.
		setupAd();
		
		shakeCheckBox.setOnCheckedChangeListener(new ShakeToggleListener(this));
		
		Typeface bira = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Typeface helvetica = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		
		headingText.setTypeface(bira);
		saveText.setTypeface(helvetica);
		shakeText.setTypeface(helvetica);
		sensitivityText.setTypeface(helvetica);
		shakeCheckBox.setTypeface(helvetica);
		
		// Both gradient stops are the same colour, so the heading draws in one solid colour over
		// its 120-pixel height.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 120,
				new int[] { Color.parseColor("#29abe2"),
						Color.parseColor("#29abe2") }, new float[] { 0, 1 },
				Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(linearGradient);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adManager is created in setupAd during onCreate, so every lifecycle call here relies on
		// onCreate having finished.
		adManager.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.pause();
		// Any pause with shake off clears the stored flag, even without saving. Setting the flag
		// to true happens only in openShake.
		if (!shakeEnabled) {
			prefs.setShakeCheck(false);
		}
		// Hands off only when a song is playing and the pause does not come from back or save.
		// sName and sArtist come from songs at the stored index, and START_PLAY was set in
		// onCreate.
		if (PlayerManager.mediaPlayer != null && !leavingPage && PlayerManager.mediaPlayer.isPlaying()) {
			serviceIntent.putExtra("sName",
					((SongItem) ((GlobalClass) getApplication()).songs.get(prefs.getSongIndex())).title);
			serviceIntent.putExtra("sArtist",
					((SongItem) ((GlobalClass) getApplication()).songs.get(prefs.getSongIndex())).artist);
			startService(serviceIntent);
			MainActivity.instance.finish();
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
		// Returning to this screen stops the background service and so drops its notification.
		if (isServiceRunning()) {
			stopService(serviceIntent);
		}
	}
	
	/**
	 * leavingPage is set first so the onPause caused by finish skips the hand-off. The flag is
	 * written only when enabled; the progress is always written.
	 */
	public void openShake(View view)
	{
		leavingPage = true;
		if(shakeEnabled){
			prefs.setShakeCheck(true);
		}
		
		int shakeValue = sensitivitySeekBar.getProgress();
		prefs.setShakeValue(shakeValue);

		this.finish();
	}
}
