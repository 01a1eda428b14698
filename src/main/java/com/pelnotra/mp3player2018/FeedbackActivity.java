/*
 * Shows a feedback screen where the user can open the app's store page to rate it or compose an
 * email with a subject and body. It also coordinates with MyService. Leaving the screen while the
 * shared player is playing, other than by back or after sending, starts MyService with the song's
 * title and artist and finishes both this activity and MainActivity. Returning to the screen stops
 * the service if it is running. The backPressed flag is what separates those exits.
 */
package com.pelnotra.mp3player2018;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.banner.AdManager;
import com.google.android.gms.ads.AdView;

public class FeedbackActivity extends Activity {
   Context context=this;
    /**
     * Set by onBackPressed and openSend so that the onPause that follows does not hand playback to
     * the service or finish MainActivity.
     */
    boolean backPressed=false;
    AdManager adManager;
    /**
     * Hides the banner view before handing it to AdManager; adManager must exist before onPause,
     * onResume and onDestroy call it.
     */
    private void setupAdView()
    {
        AdView adView=(AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);

        adManager=new AdManager(context,adView);
    }

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity activity;

    PreferenceStore preferences;
    Intent serviceIntent;
    TextView headingView,sendView,rateView,feedbackView;
    EditText subjectField,bodyField;

    // To know if the music service is running
    public boolean isServiceRunning()
    {
        ActivityManager manager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo srv:manager.getRunningServices(Integer.MAX_VALUE))
            if (MyService.class.getName().equals(srv.service.getClassName()))
                return true;
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        backPressed=true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);

        activity=this;

        preferences=new PreferenceStore(FeedbackActivity.this);
        serviceIntent=new Intent(FeedbackActivity.this.getApplicationContext(),MyService.class);
        // Built once and reused: onPause adds the song extras and starts it, and onResume stops
        // the same component.
        serviceIntent.putExtra(MyService.startPlayExtra,true);

        headingView=(TextView)findViewById(R.id.Feedback_Heading_textView);
        sendView=(TextView)findViewById(R.id.Send_Feedback_TextView);
        rateView=(TextView)findViewById(R.id.Rate_Feedback_TextView);
        feedbackView=(TextView)findViewById(R.id.Feedback_Text_TextView);
        subjectField=(EditText)findViewById(R.id.feedback_subject_editText);
        bodyField=(EditText)findViewById(R.id.feedback_body_editText);

        Typeface fontAppName=Typeface.createFromAsset(FeedbackActivity.this.getAssets(),"bira.ttf");
        Typeface fontMainTxt=Typeface.createFromAsset(FeedbackActivity.this.getAssets(),"helvetica.ttf");

        headingView.setTypeface(fontAppName);
        sendView.setTypeface(fontMainTxt);
        rateView.setTypeface(fontMainTxt);
        feedbackView.setTypeface(fontMainTxt);
        subjectField.setTypeface(fontMainTxt);
        bodyField.setTypeface(fontMainTxt);


        setupAdView();

        // To change the color and give it a gradient
        Shader gradiant=new LinearGradient(0,0,0,120,new int[]{Color.parseColor("#29abe2"),Color.parseColor("#29abe2")},
                new float[]{0,1}, Shader.TileMode.CLAMP );
        headingView.getPaint().setShader(gradiant);

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        adManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();

        // Both checks guard the handoff: a null player, or an exit through back or send, skips it
        // entirely.
        if(PlayerManager.mediaPlayer!=null && !backPressed) {
            if (PlayerManager.mediaPlayer.isPlaying())
            {
                // The saved song index selects the entry in GlobalClass.songs whose title and
                // artist go to the service.
                serviceIntent.putExtra("sName", ((SongItem) ((GlobalClass) getApplication())
                        .songs.get(preferences.getSongIndex())).title);
                serviceIntent.putExtra("sArtist", ((SongItem) ((GlobalClass) getApplication())
                        .songs.get(preferences.getSongIndex())).artist);
                startService(serviceIntent);
                MainActivity.instance.finish();
                finish();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();

        // Stops the service, such as one started by onPause, if it is still running when the user
        // comes back.
        if(isServiceRunning())
            stopService(serviceIntent);
    }

    public void openRate(View v){
        Intent rateIntent=new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelnotra.mp3player2018"));
        startActivity(rateIntent);
    }

    public void openSend(View v){
        String subject=subjectField.getText().toString();
        String body=bodyField.getText().toString();

        // Subject is checked first, so with both fields empty only the subject prompt shows.
        if(subject.equals(""))
            Toast.makeText(FeedbackActivity.this,"Enter a Subject",Toast.LENGTH_SHORT).show();
        else
        if(body.equals(""))
            Toast.makeText(FeedbackActivity.this,"Enter a Body text",Toast.LENGTH_SHORT).show();
        else
        {
            // Marked before startActivity because opening the chooser pauses this activity.
            backPressed=true;
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            // When no app can handle the chooser, a toast is shown and a fallback address is
            // appended to the feedback text; finish runs either way.
            try {
                startActivity(Intent.createChooser(emailIntent, "Yee-Haa! Sending your feedback..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(FeedbackActivity.this, "Oops! No email clients installed", Toast.LENGTH_SHORT).show();
                feedbackView.setText(feedbackView.getText().toString()+"\n\n You can send your feedback on 'feedback@mail.example'");
            }

            finish();
        }

    }
}
