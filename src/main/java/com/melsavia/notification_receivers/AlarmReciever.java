/*
 * Starts MyService from every broadcast it receives, unless GlobalClass.serviceStopped is true;
 * the incoming intent's action and extras are never read.
 */
package com.melsavia.notification_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnotra.mp3player2018.GlobalClass;
import com.pelnotra.mp3player2018.MyService;

public class AlarmReciever extends BroadcastReceiver
{
    Context context;
    Intent serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        // Built from the application context, and unlike the button receivers' intents it carries
        // no extras.
        serviceIntent = new Intent(context.getApplicationContext(), MyService.class);

        Log.e("AlarmReciever", "Enter");

        if (!GlobalClass.serviceStopped)
            context.startService(serviceIntent);
    }
}
