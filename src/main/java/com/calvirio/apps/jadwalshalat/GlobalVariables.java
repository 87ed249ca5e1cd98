/*
 * Keeps one shared copy of the user's settings and today's prayer times. loadSettings reads each
 * setting from the default SharedPreferences and calls loadTimezones to turn the saved zone into
 * an hour offset. It then runs PrayTime with those values and stores five of its seven times in
 * static strings that the launcher screen and the tests read. The fields are current only after
 * loadSettings has run, and the times are for the day of the last call.
 */
package com.calvirio.apps.jadwalshalat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The user's settings, read from the default SharedPreferences, and today's prayer times.
 */
public class GlobalVariables {

	private static GlobalVariables instance = null;

	public static GlobalVariables getInstance() {
		if (instance == null) instance = new GlobalVariables();
		return instance;
	}

	public int notifEarlier, calculationMethod, juristicMethod;
	// 1 when the prayer's notification is on
	public int fajr, dhuhr, asr, maghrib, isha;
	// 0 Indonesian, otherwise English
	public int uiLanguage;
	// 0 the default sound, 1 to 17 the sounds a0 to a16
	public int adhanSound;
	public double latitude, longitude, timeZoneVal;
	public String timeZone;

	public static String fajr_time, dhuhr_time, asr_time, maghrib_time, isha_time;

	private static final String[][] SOLAH_NAMES = {
			{ "Shubuh", "Terbit", "Dzuhur", "Ashar", "Terbenam", "Maghrib", "Isya" },
			{ "Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha" } };

	public void loadSettings(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Jakarta
		latitude = settings.getFloat("latitude", -6.2088f);
		// Coordinates are saved as floats, so reading them widens a float to a double, which can
		// differ from the typed value in the last digits.
		longitude = settings.getFloat("longitude", 106.8456f);
		calculationMethod = settings.getInt("calculationMethod", 5);
		juristicMethod = settings.getInt("juristicMethod", 0);
		notifEarlier = settings.getInt("notifEarlier", 0);
		fajr = settings.getInt("fajr", 1);
		dhuhr = settings.getInt("dhuhr", 1);
		asr = settings.getInt("asr", 1);
		maghrib = settings.getInt("maghrib", 1);
		isha = settings.getInt("isha", 1);
		uiLanguage = settings.getInt("uiLanguage", 0);
		adhanSound = settings.getInt("adhanSound", 0);
		// This must run before PrayTime, because getPrayerTimes takes timeZoneVal.
		loadTimezones(context);

		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(calculationMethod);
		prayers.setAsrJuristic(juristicMethod);
		prayers.setAdjustHighLats(prayers.AngleBased);
		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };
		prayers.tune(offsets);
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(Calendar.getInstance(), latitude, longitude, timeZoneVal);
		// PrayTime's list runs fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, so indices 1 and
		// 4 are skipped here.
		fajr_time = prayerTimes.get(0);
		dhuhr_time = prayerTimes.get(2);
		asr_time = prayerTimes.get(3);
		maghrib_time = prayerTimes.get(5);
		isha_time = prayerTimes.get(6);
	}

	public void loadTimezones(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		timeZone = settings.getString("timeZone", TimeZone.getDefault().getID());
		// getOffset at the current instant includes any daylight saving then in force;
		// Asia/Kolkata gives 19800000 ms, and 19800000 / 3600000.0 = 5.5.
		timeZoneVal = TimeZone.getTimeZone(timeZone).getOffset(System.currentTimeMillis()) / 3600000.0;
	}

	public String getSolahName(int idx) {
		// Indices follow PrayTime's order, so 1 and 4 name sunrise and sunset; anything outside 0
		// to 6 gives an empty string, and only uiLanguage 0 picks the Indonesian row.
		if (idx < 0 || idx > 6) return "";
		return SOLAH_NAMES[uiLanguage == 0 ? 0 : 1][idx];
	}
}
