package com.calvirio.apps.jadwalshalat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class AlarmClassReceiver extends WakefulBroadcastReceiver {
	
    // Android calls this method when the broadcast is received.
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	Log.w("AlarmClassReceiver","AlarmClassReceiver");
    	
    	// Reloads the settings, then recreates all alarms.
    	GlobalVariables.getInstance().loadSettings(context.getApplicationContext());
    	
    	// Cancelling before recreating keeps old and new alarms from coexisting.
    	AlarmService.cancelAllAlarms(context.getApplicationContext());
    	AlarmService.createAllAlarms(context.getApplicationContext());
    }
}
