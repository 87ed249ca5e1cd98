package com.calvirio.apps.jadwalshalat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

/**
 * The app's start, with Robolectric as the phone: launches JadwalShalat as the launcher does and
 * prints the text of its screen and the alarms that it set. No test: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		Activity activity = Robolectric.buildActivity(JadwalShalat.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println(((TextView) content.getChildAt(0)).getText());

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			System.out.println("alarm " + new Date(alarm.getTriggerAtMs()) + " "
					+ shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));
		}
	}
}
