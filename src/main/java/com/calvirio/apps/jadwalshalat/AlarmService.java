/*
 * Schedules and delivers prayer-time notifications through AlarmManager. createAllAlarms arms one
 * exact wake-up alarm for each enabled prayer through createOneAlarm, keyed by the prayer index as
 * the PendingIntent request code and aimed at this service. When an alarm fires, onStartCommand
 * reloads settings, posts a notification with the chosen sound and starts a thread that keeps the
 * service alive for about 15 seconds before stopSelf. onDestroy then re-arms the same prayer for
 * its next occurrence, reading the index from the static alarmIntent saved by onStartCommand.
 * getNextSholahTime is a separate scheduler that computes times with PrayTime and arms a single
 * alarm for the next enabled prayer.
 */
package com.calvirio.apps.jadwalshalat;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmService extends Service { 
	
	/**
	 * Plain Binder whose onTransact only delegates to the default. It also serves as the monitor
	 * object that mTask waits on.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	// keeps the service alive for 15 seconds, then stops it
	Runnable mTask = new Runnable() {
		public void run() {
			// Absolute deadline 15 000 ms from the moment the thread starts.
			long endTime = System.currentTimeMillis() + 15 * 1000;

			// The remaining time is recomputed on every pass, so a spurious wakeup or an exception
			// from wait only shortens one wait and never the whole 15 seconds.
			while (System.currentTimeMillis() < endTime) {
				synchronized (mBinder) {
					try {
						// Math.max keeps the timeout at 1 ms or more, because wait(0) would block
						// with no timeout at all.
						mBinder.wait(Math.max(1, endTime - System.currentTimeMillis()));
					} catch (Exception e) {
					}
				}
			}
			// Stopping the service leads to onDestroy, which schedules this prayer again.
			stopSelf();
		}
	};
	

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	 
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    Log.w( tag, "onDestroy");
	    Log.w( tag, "onDestroy "+alarmIntent.getStringExtra("name")+"|"+alarmIntent.hasExtra("solahIdx")+"|"+alarmIntent.getIntExtra("solahIdx", 1));
	    
	    // The default here is -1, so an intent without a "solahIdx" extra matches no case in
	    // createOneAlarm, which then returns without arming anything. Intents built by
	    // getNextSholahTime carry only "name", so they are not re-armed here.
	    AlarmService.createOneAlarm(this, alarmIntent.getIntExtra("solahIdx", -1));
	}

	public static String URL="https://play.google.com/store/apps/details?id=com.calvirio.apps.md";
	public static String tag = "AlarmService";
	/**
	 * Static so the intent from the latest onStartCommand is still reachable in onDestroy. It
	 * holds only the most recent start, and it is null until the first start.
	 */
	private static Intent alarmIntent = null;
	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.w( tag, "onStartCommand "+intent.getStringExtra("name")+"|"+intent.hasExtra("solahIdx")+"|"+intent.getIntExtra("solahIdx", 1));

		alarmIntent = intent;

		// Settings and timezones are reloaded on every start, so the notification text, language
		// and sound come from stored values even if the singleton was not filled earlier in this
		// process.
		GlobalVariables.getInstance().loadSettings(this);
		GlobalVariables.getInstance().loadTimezones(this);
		
		// When the extra is absent, solahIdx defaults to 1, which never selects the fajr sound.
		// The choice then rests on the name alone.
		createNotification(
				intent.getStringExtra("name") 
						,intent.getIntExtra("solahIdx", 1));
		
		// The 15-second wait runs on its own thread because onStartCommand runs on the main
		// thread.
		Thread thr = new Thread(null, mTask, "NotificationAlarmService");
		thr.start();
		// START_NOT_STICKY: the system does not recreate the service after killing its process, so
		// the next alarm depends on onDestroy having re-armed it.
		return START_NOT_STICKY;
		
	}
	
	/**
	 * A PendingIntent is matched on its request code and intent, not on extras. The "name" extras
	 * here do not affect which alarm is cancelled; the request codes, the prayer indices 0, 2, 3, 5
	 * and 6 as in createOneAlarm, do.
	 */
	public static void cancelAllAlarms(Context context ) {
		Log.w( tag, "cancelAllAlarms");
		// create the object
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent fajrIntent = new Intent(context, AlarmService.class);
		fajrIntent.putExtra("name", "fajr");
		alarmManager.cancel( PendingIntent.getService(context, 0, fajrIntent,
				0));

		Intent dhuhrIntent = new Intent(context, AlarmService.class);
		dhuhrIntent.putExtra("name", "dhuhr");
		alarmManager.cancel(PendingIntent.getService(context, 2, dhuhrIntent,
				0));

		Intent asrIntent = new Intent(context, AlarmService.class);
		asrIntent.putExtra("name", "asr");
		alarmManager.cancel( PendingIntent.getService(context, 3, asrIntent,
				0));
		
		Intent magribIntent = new Intent(context, AlarmService.class);
		magribIntent.putExtra("name", "magrib");
		alarmManager.cancel( PendingIntent.getService(context, 5, magribIntent,
				0));
		
		Intent ishaIntent = new Intent(context, AlarmService.class);
		ishaIntent.putExtra("name", "isha");
		alarmManager.cancel( PendingIntent.getService(context, 6, ishaIntent,
				0));
	}
 
	/**
	 * Finds which prayer is happening now and returns its name from getSolahName. Subtracting
	 * notifEarlier from the current minute of the day is the same as adding it to each prayer
	 * time, which matches how getNextSholahTime shifts its alarm. Example: at 12:07 with
	 * notifEarlier 2 the shifted time is 725 minutes; a dhuhr time of "12:02" is 722, a gap of 3,
	 * so index 2 is returned. If no prayer is within the window, -1 is passed to getSolahName.
	 */
	public String getSholatName () {
		Calendar calendar = Calendar.getInstance();

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int minuteall = hour * 60 + minute;
		int minuteearly = GlobalVariables.getInstance().notifEarlier;
		minuteall = minuteall-minuteearly;
		hour = minuteall/60;
		minute = minuteall%60;
		
		PrayTime prayers = new PrayTime();
		
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(GlobalVariables.getInstance().calculationMethod);
		prayers.setAsrJuristic(GlobalVariables.getInstance().juristicMethod);
		prayers.setAdjustHighLats(prayers.AngleBased);
		// Seven zero offsets, so every computed time is used without adjustment.
		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 }; 
		prayers.tune(offsets);

		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, GlobalVariables.getInstance().latitude, GlobalVariables.getInstance().longitude, 
				GlobalVariables.getInstance().timeZoneVal);
		int idx = -1;
		
		for (int i = 0; i < prayerTimes.size() && idx==-1; i++) {
			// Indices 1 and 4 are skipped here, and they are also left out by every scheduler in
			// this class.
			if (i==1 || i==4) continue;
			String praystr = prayerTimes.get(i);
			// Each time string is split on ':' into hour and minute fields.
			String prays[] = praystr.split(":");
			String hstr = prays[0];
	    	String mstr = prays[1];
			
			int hint = Integer.parseInt(hstr);
			int mint = Integer.parseInt(mstr);
			
			
			// The match is strictly under 5 minutes on either side, so a gap of exactly 5 minutes
			// is not a match.
			if ( Math.abs( (hint*60+mint) - (hour *60+minute) ) < 5) {
				idx = i; 
			}
		}
		
		return GlobalVariables.getInstance().getSolahName(idx);
	}
	
	/**
	 * Arms an alarm for the next enabled prayer today, or else for the first enabled prayer
	 * tomorrow. When isfuture is true, 5 minutes are added to "now", so a prayer due within the
	 * next 5 minutes is passed over.
	 */
	public static void getNextSholahTime(Context context, boolean isfuture) {
		Log.w( tag, "getNextSholahTime");
		// update timezoneVal value
		GlobalVariables.getInstance().loadTimezones(context);
		
		PrayTime prayers = new PrayTime();
		
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(GlobalVariables.getInstance().calculationMethod);
		prayers.setAsrJuristic(GlobalVariables.getInstance().juristicMethod);
		prayers.setAdjustHighLats(prayers.AngleBased);
		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 }; 
		prayers.tune(offsets);

		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		
		Log.w( tag, "timezone : "+GlobalVariables.getInstance().timeZone);
		Log.w( tag, "timezoneVal : "+GlobalVariables.getInstance().timeZoneVal);
		
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, GlobalVariables.getInstance().latitude, GlobalVariables.getInstance().longitude, 
				GlobalVariables.getInstance().timeZoneVal);
		
		Log.w( tag, "calcMethod = "+GlobalVariables.getInstance().calculationMethod+" juristicMethod="+GlobalVariables.getInstance().juristicMethod);

		for (int i=0;i<prayerTimes.size();i++) {
			Log.w( tag+" loop-"+i, prayerTimes.get(i));
		}
		
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Example: at 10:58:30 with isfuture, minute becomes 63 and nowSeconds is 36000 + 3780 +
		// 30 = 39810, which is 11:03:30.
		int minute = cal.get(Calendar.MINUTE)+(isfuture?5:0); // add offset

		int seconds = cal.get(Calendar.SECOND);

		// minute may exceed 59 after the offset, which the arithmetic tolerates.
		int nowSeconds = hour*3600+minute*60+seconds;
		int idx = -1;
		
		Log.w( tag, "Notif earlier : "+GlobalVariables.getInstance().notifEarlier+" lat/long="+GlobalVariables.getInstance().latitude+"/"+GlobalVariables.getInstance().longitude);
		
		// The loop stops once idx is set, so it picks the first enabled index, in list order,
		// whose shifted time is still ahead.
		for (int i = 0; i < prayerTimes.size() && idx==-1; i++) {
			if (i==1 || i==4) continue;
			// Each prayer is alarmed only when its setting flag is 1.
			if ( !(GlobalVariables.getInstance().fajr==1 && i==0 || GlobalVariables.getInstance().dhuhr==1 && i==2 
					|| GlobalVariables.getInstance().asr==1 && i==3 || GlobalVariables.getInstance().maghrib == 1 && i==5
					|| GlobalVariables.getInstance().isha ==1 && i==6 )) {
				
				continue;
			}
			String praystr = prayerTimes.get(i);
			Log.w("Prayer"+i, praystr);
			String prays[] = praystr.split(":");
			String hstr = prays[0];
	    	String mstr = prays[1];
	    	
			int hint = Integer.parseInt(hstr);
			int mint = Integer.parseInt(mstr);
			// The alarm moment is the prayer time plus notifEarlier minutes. Example: asr "15:20"
			// with notifEarlier 3 gives 15*3600 + 23*60 = 55380 seconds.
			int praySeconds = hint*3600+(mint+GlobalVariables.getInstance().notifEarlier)*60;	
			
			if(praySeconds > nowSeconds) {
				idx=i;
			}
		}
		
		Log.w( tag, "idx:"+idx);
		
		// No enabled prayer is left today, so the calendar moves to tomorrow and the first enabled
		// index is taken without any time comparison. If no prayer is enabled at all, idx stays -1
		// and no alarm is set.
		if (idx==-1) { // mungkin hanya shubuh saja
			System.out.println("untuk hari berikutnya");
			// untuk hari berikutnya
			cal.add(Calendar.DATE, 1);
			prayerTimes = prayers.getPrayerTimes(cal, GlobalVariables.getInstance().latitude, GlobalVariables.getInstance().longitude, GlobalVariables.getInstance().timeZoneVal);
			for (int i = 0; i < prayerTimes.size() && idx==-1; i++) {
				if (i==1 || i==4) continue;
				if ( !(GlobalVariables.getInstance().fajr==1 && i==0 || GlobalVariables.getInstance().dhuhr==1 && i==2 
						|| GlobalVariables.getInstance().asr==1 && i==3 || GlobalVariables.getInstance().maghrib == 1 && i==5
						|| GlobalVariables.getInstance().isha ==1 && i==6 )) {
					
					continue;
				}
				idx = i; break;
				
			}
		}
		if (idx!=-1) {
			String praystr = prayerTimes.get(idx);
			String prays[] = praystr.split(":");
			String hstr = prays[0];
	    	String mstr = prays[1];
			
			int hint = Integer.parseInt(hstr);
			int mint = Integer.parseInt(mstr);
			
			cal.set(Calendar.HOUR_OF_DAY, hint);
			// Calendar is lenient by default, so a minute past 59 rolls into the hour. For
			// example, 12:58 plus 5 becomes 13:03.
			cal.set(Calendar.MINUTE, mint+GlobalVariables.getInstance().notifEarlier); 
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// set the alarm for particular time
			Intent intent = new Intent(context, AlarmService.class);
			// The request code is idx, the same code used by createOneAlarm and cancelAllAlarms
			// for that prayer. With flags 0, if an equal PendingIntent with this code already
			// exists, it is returned with its existing extras.
			String name = "";
			if (idx==0) {name = "fajr";}  
			else if (idx==2) {name = "dhuhr";} 
			else if (idx==3) {name = "asr";} 
			else if (idx==5) {name = "magrib";} 
			else if (idx==6) {name = "isha";}
			
			intent.putExtra("name", name);
			
			Log.w( tag, "starting in next "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
			// From API 23, setExactAndAllowWhileIdle also fires during Doze. From API 19, setExact
			// is needed because set became inexact. Before 19, set is already exact.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						PendingIntent.getService(context, idx, intent,
								0));
			} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						PendingIntent.getService(context, idx, intent,
								0));
			} else
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						PendingIntent.getService(context, idx, intent,
								0));
				
			
			
		}
		
		
	}
		
	
	/**
	 * Posts the prayer notification. Tapping it opens JadwalShalat over its parent stack, and a
	 * share action sends a text message. The sound is chosen from the prayer and the adhan
	 * setting.
	 */
	public void createNotification(String name,int solahIdx) {
		
		String titleText = "", contentText = "", actionText = "";
		GlobalVariables.getInstance().loadSettings(this);
		// A uiLanguage of 0 selects the Indonesian strings; any other value selects English.
		if (GlobalVariables.getInstance().uiLanguage==0) { // indonesia
			titleText = "Waktu Sholat telah tiba!";
			contentText = "Mari kita Sholat, saatnya sholat "+name;
			actionText = "Beritahu Teman";
		} else {
			titleText = "it's time to Sholah!";
			contentText = "Let us Sholah. It is "+name+" time.";
			actionText = "Tell Your Friends";
		}
		// 1. create notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
		        .setSmallIcon(R.drawable.shil_icon) // Icon
				.setContentTitle(titleText)
				.setContentText(contentText);

		// 2. create result intent
		Intent resultIntent = new Intent(this, JadwalShalat.class);
		
		// 3. create task stack
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(JadwalShalat.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		// refreshes its extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 5. set activity to be started
		mBuilder.setContentIntent(resultPendingIntent);

		// 6. create send/share intent
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
			
		// The shared text is the title, the content, the current time as HH:mm in brackets, and
		// the URL.
		String message = titleText+ " "+contentText;
		Calendar now = Calendar.getInstance();
		SimpleDateFormat timeFormat  = new SimpleDateFormat("HH:mm");
		String timeString = timeFormat.format(now.getTime());
		message += " ["+timeString+"]. ";
		message += "From Muslim Daily "+URL;
		sendIntent.putExtra(Intent.EXTRA_TEXT,  message);
		sendIntent.setType("text/plain");
		// 7. create send pending intent
		PendingIntent pendingShareIntent = PendingIntent.getActivity(this, 0,
				Intent.createChooser(sendIntent, actionText),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 8. attach share pending intent
		mBuilder.addAction(android.R.drawable.ic_menu_share,
				actionText, pendingShareIntent);
		
		// 9. get notification manager
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		// 10. build & notify
		if (name.equalsIgnoreCase("fajr") || name.equalsIgnoreCase("shubuh") || solahIdx==0) { // Shubuh
			// Fajr is recognised by the name "fajr" or "shubuh" in any case, or by index 0, and it
			// always gets its own dedicated sound.
			Log.w(tag, "Adzan subuh");
			mBuilder.setSound(Uri.parse("android.resource://" + 
			        this.getPackageName() + "/" + R.raw.subuh));
		} else {
			// An adhanSound of 0 falls back to the system default sound. Values 1 to 17 map to a0
			// to a16 by subtracting 1; for example, 3 selects a2. Any other value keeps a0.
			if (GlobalVariables.getInstance().adhanSound != 0) {
				Log.w( tag, "android.resource://com.calvirio.apps.jadwalshalat/raw/a"+GlobalVariables.getInstance().adhanSound);
				
				int rawid = R.raw.a0;
				int adzanSoundIdx = GlobalVariables.getInstance().adhanSound - 1;
				
				switch (adzanSoundIdx) {
					case 0: rawid = R.raw.a0; break;
					case 1: rawid = R.raw.a1; break;
					case 2: rawid = R.raw.a2; break;
					case 3: rawid = R.raw.a3; break;
					case 4: rawid = R.raw.a4; break;
					case 5: rawid = R.raw.a5; break;
					case 6: rawid = R.raw.a6; break;
					case 7: rawid = R.raw.a7; break;
					case 8: rawid = R.raw.a8; break;
					case 9: rawid = R.raw.a9; break;
					case 10: rawid = R.raw.a10; break;
					case 11: rawid = R.raw.a11; break;
					case 12: rawid = R.raw.a12; break;
					case 13: rawid = R.raw.a13; break;
					case 14: rawid = R.raw.a14; break;
					case 15: rawid = R.raw.a15; break;
					case 16: rawid = R.raw.a16; break;
				}
				
				// The URI uses the numeric resource id after the package name.
				mBuilder.setSound(Uri.parse("android.resource://" + 
				        this.getPackageName() + "/" + rawid));
				
			}
			else
				mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}
		
		 // Auto-cancel removes the notification when it is tapped.
		 mBuilder.setAutoCancel(true);
		// The fixed notification id 1 means each new alert replaces the previous one instead of
		// stacking.
		Notification notification = mBuilder.build();
		
		// mId allows you to update the notification later on.
		mNotificationManager.notify(1, notification);
	}
	
    /**
     * Compares only hour and minute with the current time and ignores the date. An equal minute
     * counts as past. Example: at 13:05, a time of 13:04 or 13:05 is past, but 13:06 is not.
     */
    public static boolean isAlreadyPast(Calendar cal) {
		Calendar calendarNow = Calendar.getInstance();
		
		if (calendarNow.get(Calendar.HOUR_OF_DAY)>cal.get(Calendar.HOUR_OF_DAY))
			return true;
				
		if (calendarNow.get(Calendar.HOUR_OF_DAY)==cal.get(Calendar.HOUR_OF_DAY) 
				&& calendarNow.get(Calendar.MINUTE) >= cal.get(Calendar.MINUTE))
			return true;	
		
		return false;
	}
	
	/**
	 * Arms alarms only for prayers that are enabled and whose time string is loaded. The numbers
	 * in the log labels, 1 to 5, differ from the prayer indices passed on.
	 */
	public static void createAllAlarms( Context context ) {
		
		if (GlobalVariables.getInstance().fajr == 1 && GlobalVariables.fajr_time!=null) {
			Log.w( tag, "CreateAllAlarm 1 "+GlobalVariables.fajr_time);
			createOneAlarm(context, 0);
		}
		
		if (GlobalVariables.getInstance().dhuhr == 1 && GlobalVariables.dhuhr_time!=null) {
			Log.w( tag, "CreateAllAlarm 2 "+GlobalVariables.dhuhr_time);
			createOneAlarm(context, 2);
		}
		
		if (GlobalVariables.getInstance().asr == 1 && GlobalVariables.asr_time!=null) {
			Log.w( tag, "CreateAllAlarm 3 "+GlobalVariables.asr_time);
			createOneAlarm(context, 3);
		}
		
		if (GlobalVariables.getInstance().maghrib == 1 && GlobalVariables.maghrib_time!=null) {
			Log.w( tag, "CreateAllAlarm 4 "+GlobalVariables.maghrib_time);
			createOneAlarm(context, 5);
		}
		
		if (GlobalVariables.getInstance().isha == 1 && GlobalVariables.isha_time!=null) {
			Log.w( tag, "CreateAllAlarm 5 "+GlobalVariables.isha_time);
			createOneAlarm(context, 6);
		}
	}
	
	/**
	 * Sets the alarm to today's stored time for the prayer, moves it to tomorrow if that minute is
	 * already reached, and arms it under request code solahIdx. Example: called at 04:30:15 for a
	 * fajr time of "04:30", isAlreadyPast is true, so the alarm is set for 04:30 the next day.
	 */
	public static void createOneAlarm( Context context, int solahIdx ) {
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now); // this calendar

		String prays[] = null;
		
		switch (solahIdx) {
			case 0:
				prays = GlobalVariables.fajr_time.split(":");
			break;
			case 2:
				prays = GlobalVariables.dhuhr_time.split(":");
			break;
			case 3:
				prays = GlobalVariables.asr_time.split(":");
			break;
			case 5:
				prays = GlobalVariables.maghrib_time.split(":");
			break;
			case 6:
				prays = GlobalVariables.isha_time.split(":");
			break;
		}
		// Any index other than 0, 2, 3, 5 or 6 leaves prays null, and the method returns without
		// setting an alarm.
		if (prays==null) return;
		
		String hstr = prays[0];
    	String mstr = prays[1];
		
		int hint = Integer.parseInt(hstr);
		int mint = Integer.parseInt(mstr);
		
		calendar.set(Calendar.HOUR_OF_DAY, hint);
		calendar.set(Calendar.MINUTE, mint);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		if (isAlreadyPast(calendar)) {
			// set for tomorrow
			calendar.add(Calendar.DATE, 1);
		}
		
		// create the object
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// set the alarm for particular time
		Intent intent = new Intent(context, AlarmService.class);
		intent.putExtra("name",  GlobalVariables.getInstance().getSolahName(solahIdx));
		// onDestroy reads this extra back to re-arm the same prayer.
		intent.putExtra("solahIdx",  solahIdx);

		// From API 19 a one-shot exact alarm is used, and onDestroy re-arms it after it fires.
		// Earlier versions get a daily repeating alarm. Because the request code and intent are
		// the same each time, setting an alarm again replaces the earlier one for that prayer
		// instead of adding a second.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
					.getTimeInMillis(), PendingIntent.getService(context, solahIdx,
					intent, PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
		
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
					.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent
					.getService(context, solahIdx, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		Log.w( tag, "starting in next "+GlobalVariables.getInstance().getSolahName(solahIdx)+" | "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
		
	}
	
}
