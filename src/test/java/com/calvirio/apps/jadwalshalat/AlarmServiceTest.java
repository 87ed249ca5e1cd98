/*
 * Runs AlarmService under Robolectric and reads its shadow AlarmManager and NotificationManager to
 * see scheduled alarms and posted notifications. The tests cover rebuilding alarms after boot, and
 * firing an alarm into a notification plus a new alarm. They also cover picking the next prayer
 * with notifEarlier added to its time, naming the prayer due now, and comparing a calendar with
 * the current minute. Each test loads settings first, because the expected times are worked out
 * from the static strings that loadSettings fills.
 */
package com.calvirio.apps.jadwalshalat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Maps a solahIdx to its stored time; 1 and 4, sunrise and sunset, have no stored time and
	 * give null.
	 */
	private static String time(int solahIdx) {
		String[] times = { GlobalVariables.fajr_time, null, GlobalVariables.dhuhr_time, GlobalVariables.asr_time, null,
				GlobalVariables.maghrib_time, GlobalVariables.isha_time };
		return times[solahIdx];
	}

	/**
	 * Turns "HH:mm" into minutes after midnight, so "04:18" gives 4 * 60 + 18 = 258.
	 */
	private static int minutes(String time) {
		return Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]);
	}

	// an alarm at its prayer's time, in the coming 24 hours
	private static void assertAtPrayerTime(ScheduledAlarm alarm) {
		// A missing extra gives -1, which indexes outside times and throws, so an alarm without
		// solahIdx fails.
		int solahIdx = shadowOf(alarm.operation).getSavedIntent().getIntExtra("solahIdx", -1);
		assertEquals(time(solahIdx), new SimpleDateFormat("HH:mm").format(alarm.getTriggerAtMs()));
		long now = System.currentTimeMillis();
		// The window reaches one minute back, so an alarm in the current minute still passes.
		assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + 24 * 3600000L);
	}

	@Test
	public void bootRecreatesTheAlarmsOfThePrayersThatAreOn() {
		GlobalVariables.getInstance().loadSettings(context);
		AlarmService.createAllAlarms(context);
		assertEquals(5, alarms.getScheduledAlarms().size());

		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isha", 0).commit();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the boot broadcast, so the receiver has run before the
		// alarms are counted.
		shadowOf(Looper.getMainLooper()).idle();

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(4, scheduled.size());
		for (ScheduledAlarm alarm : scheduled) {
			assertTrue(alarm.getType() == AlarmManager.RTC_WAKEUP);
			assertFalse(shadowOf(alarm.operation).getSavedIntent().getIntExtra("solahIdx", -1) == 6);
			assertAtPrayerTime(alarm);
		}
	}

	@Test
	public void alarmPostsTheNotificationAndSetsTheNextOne() {
		// uiLanguage 1 gives English text, and adhanSound 3 maps to a2, since 1 to 17 stand for a0
		// to a16.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("uiLanguage", 1)
				.putInt("adhanSound", 3).commit();
		GlobalVariables.getInstance().loadSettings(context);
		// Index 3 is asr. Firing its alarm starts the service through the PendingIntent, and that
		// started intent is replayed into a service built here.
		AlarmService.createOneAlarm(context, 3);
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		Intent started = shadowOf(context).getNextStartedService();
		ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, started);
		controller.create().startCommand(0, 1);

		ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE));
		Notification notification = notifications.getNotification(1);
		assertEquals("it's time to Sholah!", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Let us Sholah. It is Asr time.", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://com.calvirio.apps.md/" + R.raw.a2), notification.sound);
		assertEquals("Tell Your Friends", notification.actions[0].title);
		assertEquals(JadwalShalat.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Index 0, fajr, gets its own sound rather than the chosen adhan sound, and it reuses
		// notification id 1.
		controller.get().createNotification("Fajr", 0);
		assertEquals(Uri.parse("android.resource://com.calvirio.apps.md/" + R.raw.subuh),
				notifications.getNotification(1).sound);

		// Firing removed the only alarm; destroying the service schedules the next asr alarm,
		// which leaves exactly one.
		assertEquals(0, alarms.getScheduledAlarms().size());
		controller.destroy();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(3, shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent()
				.getIntExtra("solahIdx", -1));
		assertAtPrayerTime(alarms.getScheduledAlarms().get(0));
	}

	@Test
	public void getNextSholahTimeSetsTheNextPrayerMovedByNotifEarlier() {
		GlobalVariables global = GlobalVariables.getInstance();
		// a place where dhuhr is near 12:00 on this zone's clock, fajr to isha in order
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putFloat("longitude", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 240000f).commit();
		global.loadSettings(context);
		Calendar now = Calendar.getInstance();
		int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// dhuhr's alarm 30 minutes from now; fajr's before now
		global.notifEarlier = nowMinutes + 30 - minutes(GlobalVariables.dhuhr_time);
		AlarmService.getNextSholahTime(context, false);

		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals("dhuhr", shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// Seconds and milliseconds are cleared because the alarm is set on a whole minute.
		assertEquals(now.getTimeInMillis() + 30 * 60000, alarm.getTriggerAtMs());

		// none is left today: tomorrow's first prayer that is on
		global.notifEarlier = nowMinutes - 60 - minutes(GlobalVariables.isha_time);
		AlarmService.cancelAllAlarms(context);
		AlarmService.getNextSholahTime(context, false);
		alarm = alarms.getScheduledAlarms().get(0);
		assertEquals("fajr", shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));
		now.add(Calendar.DATE, 1);
		now.set(Calendar.HOUR_OF_DAY, 0);
		// Calendar is lenient, so minute values past 59 or below 0 roll into the hours; the
		// two-minute tolerance absorbs tomorrow's fajr differing slightly from today's.
		now.set(Calendar.MINUTE, minutes(GlobalVariables.fajr_time) + global.notifEarlier);
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now.getTimeInMillis()) <= 2 * 60000);
	}

	@Test
	public void getSholatNameNamesThePrayerOfNow() {
		GlobalVariables global = GlobalVariables.getInstance();
		global.loadSettings(context);
		Calendar now = Calendar.getInstance();
		// the alarm of asr, moved by notifEarlier, fires now
		global.notifEarlier = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - minutes(GlobalVariables.asr_time);
		// uiLanguage defaults to 0, so the Indonesian name is expected.
		assertEquals("Ashar", new AlarmService().getSholatName());
		global.notifEarlier += 60;
		// Shifted an hour later, no prayer's alarm falls on the current minute, which gives an
		// empty name.
		assertEquals("", new AlarmService().getSholatName());
	}

	@Test
	public void isAlreadyPastComparesHourAndMinute() {
		// a zone where it is between 11:00 and 12:00 now
		int offset = 11 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		Calendar cal = Calendar.getInstance();
		// The current minute counts as already past, and so does 11:00, while 12:00 and one minute
		// from now do not.
		assertTrue(AlarmService.isAlreadyPast(cal));
		cal.set(Calendar.HOUR_OF_DAY, 10);
		cal.set(Calendar.MINUTE, 59);
		assertTrue(AlarmService.isAlreadyPast(cal));
		cal.set(Calendar.HOUR_OF_DAY, 11);
		cal.set(Calendar.MINUTE, 0);
		assertTrue(AlarmService.isAlreadyPast(cal));
		cal.set(Calendar.HOUR_OF_DAY, 12);
		assertFalse(AlarmService.isAlreadyPast(cal));
		cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 1);
		assertFalse(AlarmService.isAlreadyPast(cal));
	}
}
