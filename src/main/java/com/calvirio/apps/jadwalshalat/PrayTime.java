package com.calvirio.apps.jadwalshalat;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Works out a day's prayer times from the sun's position: fajr, sunrise, dhuhr, asr, sunset,
 * maghrib and isha, in that order.
 */
public class PrayTime {

	public int Time24 = 0;
	public int AngleBased = 1;

	// fajr angle, isha angle, isha minutes after maghrib (used when above 0)
	private static final double[][] METHODS = {
			{ 18, 17, 0 }, // Muslim World League
			{ 15, 15, 0 }, // Islamic Society of North America
			{ 19.5, 17.5, 0 }, // Egyptian General Authority of Survey
			{ 18.5, 0, 90 }, // Umm al-Qura, Makkah
			{ 18, 18, 0 }, // University of Islamic Sciences, Karachi
			{ 20, 18, 0 } // Kementerian Agama Republik Indonesia
	};

	private double[] method = METHODS[0];
	private int asrJuristic = 0;
	private int adjustHighLats = 0;
	private int[] offsets = new int[7];

	private double latitude, declination;

	// Time24, "HH:mm", is the only format
	public void setTimeFormat(int timeFormat) {
	}

	public void setCalcMethod(int calcMethod) {
		method = METHODS[calcMethod];
	}

	// 0 Shafi'i, 1 Hanafi
	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	public void tune(int[] offsets) {
		this.offsets = offsets;
	}

	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
		int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH) + 1;
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		int century = year / 100;
		double julianDay = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1))
				+ date.get(Calendar.DAY_OF_MONTH) + 2 - century + century / 4 - 1524.5;

		// the sun at local noon, in days from J2000.0
		double d = julianDay + 0.5 - longitude / 360 - 2451545.0;
		double meanAnomaly = Math.toRadians(357.529 + 0.98560028 * d);
		double meanLongitude = 280.459 + 0.98564736 * d;
		double eclipticLongitude = Math.toRadians(meanLongitude + 1.915 * Math.sin(meanAnomaly)
				+ 0.020 * Math.sin(2 * meanAnomaly));
		double obliquity = Math.toRadians(23.439 - 0.00000036 * d);
		double rightAscension = Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(eclipticLongitude),
				Math.cos(eclipticLongitude))) / 15;
		double equationOfTime = fixHour(meanLongitude / 15 - rightAscension + 12) - 12;
		declination = Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude));
		this.latitude = Math.toRadians(latitude);

		double noon = 12 + timeZone - longitude / 15 - equationOfTime;
		double sunrise = noon - hourAngle(-0.833);
		double sunset = noon + hourAngle(-0.833);
		double fajr = noon - hourAngle(-method[0]);
		double isha = method[2] > 0 ? sunset + method[2] / 60 : noon + hourAngle(-method[1]);
		// asr: the sun's altitude where a shadow is (1 or 2) times its object's length plus the noon shadow
		double asrAltitude = Math.toDegrees(Math.atan(1 / (asrJuristic + 1
				+ Math.tan(Math.abs(this.latitude - declination)))));
		double asr = noon + hourAngle(asrAltitude);

		if (adjustHighLats == AngleBased) {
			double night = 24 - (sunset - sunrise);
			double fajrLimit = method[0] / 60 * night;
			if (Double.isNaN(fajr) || sunrise - fajr > fajrLimit)
				fajr = sunrise - fajrLimit;
			double ishaLimit = method[1] / 60 * night;
			if (method[2] == 0 && (Double.isNaN(isha) || isha - sunset > ishaLimit))
				isha = sunset + ishaLimit;
		}

		double[] times = { fajr, sunrise, noon, asr, sunset, sunset, isha };
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++) {
			int minutes = (int) Math.round(fixHour(times[i] + offsets[i] / 60.0) * 60) % (24 * 60);
			result.add(String.format("%02d:%02d", minutes / 60, minutes % 60));
		}
		return result;
	}

	// hours from noon until the sun stands at the given altitude in degrees
	private double hourAngle(double altitude) {
		double cosine = (Math.sin(Math.toRadians(altitude)) - Math.sin(declination) * Math.sin(latitude))
				/ (Math.cos(declination) * Math.cos(latitude));
		return Math.toDegrees(Math.acos(cosine)) / 15;
	}

	private static double fixHour(double hours) {
		return hours - 24 * Math.floor(hours / 24);
	}
}
