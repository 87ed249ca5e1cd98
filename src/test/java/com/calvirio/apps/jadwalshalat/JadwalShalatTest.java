/*
 * Launches JadwalShalat under Robolectric with Makkah's coordinates and asr turned off. It then
 * reads the TextView set as content and the alarms left in the shadow AlarmManager.
 */
package com.calvirio.apps.jadwalshalat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class JadwalShalatTest {

	@Test
	public void showsTheDaysTimesAndSetsAnAlarmForEachPrayerThatIsOn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putFloat("latitude", 21.42f).putFloat("longitude", 39.83f).putInt("asr", 0).commit();
		Activity activity = Robolectric.buildActivity(JadwalShalat.class).setup().get();

		// setContentView places the TextView as the first child of the android.R.id.content frame.
		String text = ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		// uiLanguage is unset, so its default of 0 gives the Indonesian names.
		assertEquals("Shubuh " + GlobalVariables.fajr_time + "\nDzuhur " + GlobalVariables.dhuhr_time
				+ "\nAshar " + GlobalVariables.asr_time + "\nMaghrib " + GlobalVariables.maghrib_time
				+ "\nIsya " + GlobalVariables.isha_time, text);

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Five prayers minus asr gives four alarms.
		assertEquals(4, shadowOf(alarmManager).getScheduledAlarms().size());
		// The default of 3 makes an alarm without a solahIdx extra fail the check, just as an asr
		// alarm would.
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
			assertTrue(shadowOf(alarm.operation).getSavedIntent().getIntExtra("solahIdx", 3) != 3);
	}
}
