/*
 * Drives a global Equalizer and BassBoost from up to eight band sliders, a bass boost slider, an
 * enable checkbox and a flat button. onCreate builds both engines and reads the band count and
 * level range into fields. It then labels or hides the slider slots and calls updateAllControls to
 * copy the engine state onto the controls. User moves come back through onProgressChanged, which
 * maps slider progress into the engine's level range; updateBandSliders applies the reverse
 * mapping. minLevel, maxLevel and bandCount are shared by both directions, so they must be set
 * before either one runs.
 */
package com.melsavia.equalizer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;
import com.pelnotra.mp3player2018.R;

public class EqualizerClass extends Activity
    implements View.OnClickListener,
               CompoundButton.OnCheckedChangeListener,
               SeekBar.OnSeekBarChangeListener {

	/**
	 * Created in setupAds during onCreate; onPause, onResume and onDestroy all call it, so
	 * setupAds must run before any of them.
	 */
	AdManager adManager;
	Context context = this;
	
    TextView bassBoostLabel = null; // label for the bass boost slider

    SeekBar bassBoostSeekBar = null; // slider for the bass boost

    CheckBox enabledCheckBox = null; // checkbox to turn equalizer on or off

    Button flatButton = null; // button to set all the levels to 0 db

    Equalizer equalizer = null; // the equalizer

    BassBoost bassBoost = null; // the BassBoost
    
    /**
     * onCreate overwrites this with the engine's reported range; the default holds only until
     * then.
     */
    int minLevel = 0; // the minimum level supported by the equalizer engine

    int maxLevel = 100; // the maximum level supported by the equalizer engine

    /**
     * Eight fixed slots. Loops stop at 8, so any band past the eighth gets no slider.
     */
    SeekBar[] bandSliders = new SeekBar[8]; // sliders for each equalizer band

    TextView[] bandLabels = new TextView[8]; // labels for each equalizer band

    int bandCount = 0; // number of equalizer bands supported by the engine
    
    private void setupAds() {
     	AdView adView = (AdView) findViewById(R.id.adView);
     	adView.setVisibility(View.GONE);
     	adManager = new AdManager(context, adView);
     }

    // the equalizer reports band frequencies in milliHertz
    public String formatFrequency(int milliHz) {

        // Values below 1000 mHz (under 1 Hz) give an empty string. Integer division truncates, so
        // 60000 gives "60Hz", 14000000 gives "14kHz" and 1500000 gives "1kHz".
        if (milliHz < 1000)
            return "";
        if (milliHz < 1000000)
            return (milliHz / 1000) + "Hz";
        return (milliHz / 1000000) + "kHz";
    }

    /**
     * Index 0 is the band's low edge and index 1 its high edge; a range of 30000 to 120000 mHz
     * reads "30Hz-120Hz".
     */
    public String formatBandRange(int[] bandRange) {

        return formatFrequency(bandRange[0]) + "-"
                + formatFrequency(bandRange[1]);
    }

    /**
     * With no engine, bandLevel stays 0 and every visible slider goes to 50.
     */
    public void updateBandSliders() {

        for (int band = 0; band < bandCount && band < 8; band++) {
            short bandLevel = 0;
            if (equalizer != null)
                bandLevel = equalizer.getBandLevel((short) band);
            // maps the band level onto the 0..100 slider, centred at 50
            int percentLevel = ((bandLevel * 100 / (maxLevel - minLevel)) + 50);
            bandSliders[band].setProgress(percentLevel);
        }
    }

    /**
     * Any progress change made here also reaches onProgressChanged, whose bass boost branch does
     * not check fromUser, so it writes the strength and enabled state back to the engine.
     */
    public void updateBassBoostSlider() {

        if (bassBoost != null)
            bassBoostSeekBar.setProgress(bassBoost.getRoundedStrength());
        else
            bassBoostSeekBar.setProgress(0);
    }

    /**
     * Reads equalizer without a null check, so it needs the engine built in onCreate.
     */
    public void updateAllControls() {
        updateBandSliders();
        updateBassBoostSlider();
        enabledCheckBox.setChecked(equalizer.getEnabled());
    }

    /**
     * Band level 0 always maps to slider 50 whatever the range, so the refresh at the end shows
     * every band centred and bass boost at 0.
     */
    public void resetEqualizer() {
        if (equalizer != null) {
            for (int band = 0; band < bandCount; band++) {
                equalizer.setBandLevel((short)band, (short)0);
            }
        }
        if (bassBoost != null) {
            bassBoost.setEnabled(false);
            bassBoost.setStrength((short)0);
        }
        updateAllControls();
        return;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {

        // setChecked in updateAllControls also lands here, writing the same enabled state back to
        // the engine.
        if (buttonView == enabledCheckBox) {
            equalizer.setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == flatButton) {
            resetEqualizer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // The platform requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equalizer);
        // While this screen is in front, the hardware volume keys adjust music volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        enabledCheckBox = (CheckBox)findViewById(R.id.enabled);
        enabledCheckBox.setOnCheckedChangeListener(this);

        flatButton = (Button)findViewById(R.id.flat);
        flatButton.setOnClickListener(this);

        bassBoostSeekBar = (SeekBar)findViewById(R.id.bass_boost);
        bassBoostSeekBar.setOnSeekBarChangeListener(this);

        bassBoostLabel = (TextView)findViewById(R.id.bass_boost_label);

        bandSliders[0] = (SeekBar)findViewById(R.id.slider_1);
        bandLabels[0] = (TextView)findViewById(R.id.slider_label_1);
        bandSliders[1] = (SeekBar)findViewById(R.id.slider_2);
        bandLabels[1] = (TextView)findViewById(R.id.slider_label_2);
        bandSliders[2] = (SeekBar)findViewById(R.id.slider_3);
        bandLabels[2] = (TextView)findViewById(R.id.slider_label_3);
        bandSliders[3] = (SeekBar)findViewById(R.id.slider_4);
        bandLabels[3] = (TextView)findViewById(R.id.slider_label_4);
        bandSliders[4] = (SeekBar)findViewById(R.id.slider_5);
        bandLabels[4] = (TextView)findViewById(R.id.slider_label_5);
        bandSliders[5] = (SeekBar)findViewById(R.id.slider_6);
        bandLabels[5] = (TextView)findViewById(R.id.slider_label_6);
        bandSliders[6] = (SeekBar)findViewById(R.id.slider_7);
        bandLabels[6] = (TextView)findViewById(R.id.slider_label_7);
        bandSliders[7] = (SeekBar)findViewById(R.id.slider_8);
        bandLabels[7] = (TextView)findViewById(R.id.slider_label_8);

        // Priority 0 on audio session 0, which the platform treats as the global output mix, so
        // the settings apply to all music output and not to one player.
        equalizer = new Equalizer(0,0);

        if (equalizer != null) {
        	// The engine is enabled before its state is read, so updateAllControls later shows the
        	// box checked.
        	equalizer.setEnabled(true);
        	bandCount = equalizer.getNumberOfBands();
            short[] bandLevelRange = equalizer.getBandLevelRange();
            minLevel = bandLevelRange[0];
            maxLevel = bandLevelRange[1];
        	// Listeners are attached only to sliders that have a band, so hidden slots never reach
        	// the band loop in onProgressChanged.
        	for (int band = 0; band < bandCount && band < 8; band++) {
                int[] bandRange = equalizer.getBandFreqRange((short)band);
                bandSliders[band].setOnSeekBarChangeListener(this);
                bandLabels[band].setText(formatBandRange(bandRange));
            }
        }  
        // Slots from bandCount up to 7 are hidden; with 5 bands, slots 5, 6 and 7 disappear.
        for (int band = bandCount; band < 8; band++) {
        	bandSliders[band].setVisibility(View.GONE);
        	bandLabels[band].setVisibility(View.GONE);        	
        }
         
        bassBoost = new BassBoost(0,0);    

        if (bassBoost == null) {
        	bassBoostSeekBar.setVisibility(View.GONE);
        	bassBoostLabel.setVisibility(View.GONE);
        }

        setupAds();
        // Runs last because it reads the engines, the level range and the bass boost slider.
        updateAllControls(); 
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		//Destroys Banner Add
		adManager.destroy();
		equalizer.release();
		bassBoost.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//pauses Banner Add
		adManager.pause();
	}

    /**
     * Band levels are written only for the user's moves, so the update methods' programmatic
     * setProgress calls leave the equalizer's levels as they are.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        // This branch also acts on programmatic changes. Progress 0 disables the effect; any other
        // value enables it at that strength.
        if (seekBar == bassBoostSeekBar) {

            bassBoost.setEnabled(progress > 0);
            bassBoost.setStrength((short)progress);
            return;
        }
        // Example: progress 60 with a range of -1500 to 1500 gives -1500 + 3000*60/100 = 300.
        if (equalizer != null && fromUser) {
            int new_vol = minLevel + ((maxLevel - minLevel) * (progress) / 100);
            
            
            // A slider's index in bandSliders is its band number; break stops at the first match.
            for (int band = 0; band < bandCount; band++) {
            	
            	if(bandSliders[band].equals(seekBar)) {
            		equalizer.setBandLevel((short)band, (short)(new_vol));
                	break;
            	}
            }
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
	}
    

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
