/*
 * Shows the sleep-timer screen: the check box is restored from PreferenceStore, and openSleep
 * accepts a whole number of minutes from 1 to 120. A valid value starts a SleepTimer that counts
 * that many minutes in one-second ticks. Because sleepTimer is static, a timer set on an earlier
 * visit is cancelled and replaced. As on the other screens, onPause hands a playing song to
 * MyService unless the user leaves by back or save. onResume here only resumes the ad.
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
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;

public class SleepActivity extends Activity
{
	TextView headingText;
	TextView sleepText;
	
	CheckBox sleepCheckBox;
	PreferenceStore prefs;
	EditText timerEditText;
	TextView saveText;
	Context context = this;
	
	/**
	 * Static so that a timer set on an earlier visit is cancelled when a new one is set.
	 */
	static CountDownTimer sleepTimer;
	
	AdManager adManager;
	Intent serviceIntent;
	/**
	 * Set by back and by openSleep; while true, onPause does not hand off to MyService.
	 */
	boolean leavingPage = false;
	
	private void setupAd() {
		AdView adview = (AdView) this.findViewById(R.id.adView);
		adview.setVisibility(View.GONE);
		adManager = new AdManager(context, adview);
	}
	
	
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
		setContentView(R.layout.sleep);
		
		prefs = new PreferenceStore(this);
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.startPlayExtra, true);
		
		headingText = (TextView) findViewById(R.id.Sleep_Heading_textView);
		saveText = (TextView) findViewById(R.id.Save_Sleep_TextView);
		sleepText = (TextView) findViewById(R.id.Sleep_Text_TextView);
		timerEditText = (EditText) findViewById(R.id.sleepEditText);
		sleepCheckBox = (CheckBox)findViewById(R.id.sleepCheckBox);
		
		// Only the stored check state is restored; the timer field starts empty.
		if(prefs.getSleepCheck())
		{
			sleepCheckBox.setChecked(true);
		}
		else
		{
			sleepCheckBox.setChecked(false);
		}
		
		Typeface bira = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Typeface helvetica = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		
		headingText.setTypeface(bira);
		saveText.setTypeface(helvetica);
		sleepCheckBox.setTypeface(helvetica);
		sleepText.setTypeface(helvetica);
		timerEditText.setTypeface(helvetica);
		
		setupAd();
		
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 120,
				new int[] { Color.parseColor("#29abe2"),
						Color.parseColor("#29abe2") }, new float[] { 0, 1 },
				Shader.TileMode.CLAMP);
		headingText.getPaint().setShader(linearGradient);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adManager.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.pause();
		// Runs when a song is playing and the pause is not caused by back or openSleep. The title
		// and artist at the stored index are passed to MyService, then MainActivity and this
		// screen are finished.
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
	}
	
	/**
	 * leavingPage is set before validation, so it stays true even when input is rejected and the
	 * screen stays open.
	 */
	public void openSleep(View view)
	{
		leavingPage = true;
		String strTimerValue = timerEditText.getText().toString();
		
		// Empty and zero ("0", "00") are rejected here. Input that is not a number makes
		// Integer.parseInt throw; the field's digits-only input type keeps it out.
		if(strTimerValue.equals("") || Integer.parseInt(strTimerValue) == 0)
		{
			Toast.makeText(this, "Enter a timer value", Toast.LENGTH_SHORT).show();
		}
		else if(Integer.parseInt(strTimerValue) > 120)
		{
			Toast.makeText(this, "Enter a timer value within 120 mins", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Parsed again from the field; at this point the value lies between 1 and 120.
			int timerValue = Integer.parseInt(timerEditText.getText().toString());
			// Cancels any timer from an earlier visit, so at most one countdown is ever held in
			// sleepTimer.
			if (sleepTimer != null) {
				sleepTimer.cancel();
			}
			// Minutes to milliseconds: 45 gives 45 * 60 * 1000 = 2,700,000 ms. The maximum of 120
			// gives 7,200,000, well within int range. Ticks come every 1000 ms.
			sleepTimer = new SleepTimer(this, timerValue * 60 * 1000, 1000L);
			sleepTimer.start();
			Toast.makeText(this, "Music Player will shutdown after " + timerEditText.getText().toString() + " mins", Toast.LENGTH_SHORT).show();
			// The timer outlives this screen; only a later timer set here cancels it.
			this.finish();
		}
	}
}
