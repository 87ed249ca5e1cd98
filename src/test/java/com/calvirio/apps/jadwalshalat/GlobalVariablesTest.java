/*
 * Checks that loadSettings copies saved preferences into the shared GlobalVariables. It also
 * checks that the static times equal what a separately configured PrayTime gives for the same
 * place, method and zone, and that solah names follow uiLanguage.
 */
package com.calvirio.apps.jadwalshalat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GlobalVariablesTest {

	@Test
	public void loadSettingsReadsTheSavedSettingsAndTodaysTimes() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("latitude", 28.6f)
				.putFloat("longitude", 77.2f).putString("timeZone", "Asia/Kolkata").putInt("uiLanguage", 1)
				.putInt("calculationMethod", 1).putInt("juristicMethod", 1).putInt("asr", 0).commit();
		GlobalVariables global = GlobalVariables.getInstance();
		global.loadSettings(context);

		// Latitude and longitude pass through a saved float, so they are compared to within 1e-4.
		assertEquals(28.6, global.latitude, 1e-4);
		assertEquals(77.2, global.longitude, 1e-4);
		// Asia/Kolkata is 19800000 ms ahead of UTC, which is exactly 5.5 hours.
		assertEquals(5.5, global.timeZoneVal, 0);
		assertEquals(1, global.calculationMethod);
		assertEquals(0, global.asr);
		// isha was never saved, so it keeps its default of 1.
		assertEquals(1, global.isha);

		PrayTime prayers = new PrayTime();
		prayers.setCalcMethod(1);
		prayers.setAsrJuristic(1);
		prayers.setAdjustHighLats(prayers.AngleBased);
		// Both calls take today's date, so the two lists only match when both run on the same day.
		ArrayList<String> times = prayers.getPrayerTimes(Calendar.getInstance(), global.latitude, global.longitude, 5.5);
		assertEquals(times.get(0), GlobalVariables.fajr_time);
		assertEquals(times.get(2), GlobalVariables.dhuhr_time);
		assertEquals(times.get(3), GlobalVariables.asr_time);
		assertEquals(times.get(5), GlobalVariables.maghrib_time);
		assertEquals(times.get(6), GlobalVariables.isha_time);
	}

	@Test
	public void getSolahNameByLanguage() {
		GlobalVariables global = GlobalVariables.getInstance();
		global.uiLanguage = 1;
		assertEquals("Fajr", global.getSolahName(0));
		assertEquals("Isha", global.getSolahName(6));
		// Indices outside 0 to 6 give an empty string.
		assertEquals("", global.getSolahName(-1));
		global.uiLanguage = 0;
		assertEquals("Shubuh", global.getSolahName(0));
		assertEquals("Dzuhur", global.getSolahName(2));
	}
}
