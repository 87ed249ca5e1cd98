/*
 * Builds the launcher screen. It loads settings and today's times into the shared GlobalVariables,
 * shows the five prayer times under names in the chosen language, and then rebuilds the alarms.
 */
package com.calvirio.apps.jadwalshalat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The launcher screen: today's five prayer times, and an alarm set for each prayer that is on.
 */
public class JadwalShalat extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalVariables global = GlobalVariables.getInstance();
		global.loadSettings(this);

		TextView text = new TextView(this);
		text.setText(global.getSolahName(0) + " " + GlobalVariables.fajr_time
				+ "\n" + global.getSolahName(2) + " " + GlobalVariables.dhuhr_time
				+ "\n" + global.getSolahName(3) + " " + GlobalVariables.asr_time
				+ "\n" + global.getSolahName(5) + " " + GlobalVariables.maghrib_time
				+ "\n" + global.getSolahName(6) + " " + GlobalVariables.isha_time);
		setContentView(text);

		// Cancelling before creating replaces any alarms already set with ones for the prayers
		// that are on now.
		AlarmService.cancelAllAlarms(getApplicationContext());
		AlarmService.createAllAlarms(getApplicationContext());
	}
}
