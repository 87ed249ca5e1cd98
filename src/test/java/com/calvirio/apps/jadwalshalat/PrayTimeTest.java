/*
 * Checks PrayTime against known times to within two minutes. It also checks how the asr rule, the
 * method table, per-time offsets, method 3's minute-based isha and the high-latitude limit change
 * the results.
 */
package com.calvirio.apps.jadwalshalat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class PrayTimeTest {

	private static ArrayList<String> times(int method, int juristic, int[] offsets, int year, int month, int day,
			double latitude, double longitude, double timeZone) {
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(method);
		prayers.setAsrJuristic(juristic);
		prayers.setAdjustHighLats(prayers.AngleBased);
		prayers.tune(offsets);
		return prayers.getPrayerTimes(new GregorianCalendar(year, month - 1, day), latitude, longitude, timeZone);
	}

	private static int minutes(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private static void assertNear(String expected, String actual) {
		assertTrue(expected + " ~ " + actual, Math.abs(minutes(expected) - minutes(actual)) <= 2);
	}

	@Test
	public void jakartaDayAndTheRulesThatChangeIt() {
		int[] none = new int[7];
		// Method 0 with Shafi'i asr at UTC+7; the expected list follows PrayTime's order, so
		// sunset and maghrib are equal.
		ArrayList<String> jakarta = times(0, 0, none, 2026, 12, 17, -6.2088, 106.8456, 7);
		String[] expected = { "04:18", "05:34", "11:49", "15:16", "18:03", "18:03", "19:15" };
		for (int i = 0; i < 7; i++) assertNear(expected[i], jakarta.get(i));
		assertTrue(jakarta.get(0).matches("\\d\\d:\\d\\d"));

		// Hanafi asr (1) waits for a shadow one object length longer, which moves asr from 15:16
		// to about 16:17.
		assertNear("16:17", times(0, 1, none, 2026, 12, 17, -6.2088, 106.8456, 7).get(3));
		ArrayList<String> indonesia = times(5, 0, none, 2026, 12, 17, -6.2088, 106.8456, 7);
		assertNear("04:09", indonesia.get(0));
		assertNear("19:19", indonesia.get(6));

		ArrayList<String> tuned = times(0, 0, new int[] { 0, 0, 0, 10, 0, 0, 0 }, 2026, 12, 17, -6.2088, 106.8456, 7);
		// Offsets are whole minutes added before rounding, so +10 at index 3 moves asr by exactly
		// 10.
		assertEquals(minutes(jakarta.get(3)) + 10, minutes(tuned.get(3)));
	}

	@Test
	public void makkahIshaByMinutesAndLondonByAngle() {
		ArrayList<String> makkah = times(3, 0, new int[7], 2026, 3, 20, 21.4225, 39.8262, 3);
		assertNear("05:09", makkah.get(0));
		// Method 3 has 90 in its third column, so isha is maghrib plus 90 minutes.
		assertEquals(minutes(makkah.get(5)) + 90, minutes(makkah.get(6)));

		ArrayList<String> london = times(0, 0, new int[7], 2026, 6, 21, 51.5074, -0.1278, 1);
		// The sun never gets 18 degrees below the horizon here, so fajr is sunrise minus 18/60 of
		// the night. The night is 24 - (21:22 - 04:43) = 7.35 hours, and 0.3 of that is about
		// 2:12, so 04:43 - 2:12 = 02:31. Isha likewise is 21:22 plus 17/60 of 7.35, about 2:05,
		// which gives 23:27.
		assertNear("02:31", london.get(0));
		assertNear("04:43", london.get(1));
		assertNear("21:22", london.get(4));
		assertNear("23:27", london.get(6));
	}
}
