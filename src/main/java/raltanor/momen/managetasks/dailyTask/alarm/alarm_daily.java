/*
 * Schedules up to three exact wake-up alarms for the current routine's daily tasks: a "before"
 * alarm ahead of a task's start, a start notification, and an "after" alarm at its end. The
 * constructor does all the work. It cancels pending alarms of all three kinds, then loads the
 * routine's tasks in the background, but only when the "alert_all" and "alert_daily" preferences
 * both say "Specific". sortDaily picks, for each kind, the task whose alarm time is nearest in the
 * future and passes it to alarm_daily_before, alert_on_daily or alarm_daily_after. Each of these
 * saves a dash-separated description of the task in the default SharedPreferences, broadcasts
 * ALARM_CHANGED and sets the alarm.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;

public class alarm_daily {
	Context context;
	private Calendar calNow;
	/**
	 * All three come from the same ALARM_SERVICE; the separate fields only name which alarm kind
	 * each call handles.
	 */
	private AlarmManager alarmManager_daily_before,
			alarmManager_daily_noti, alarmManager_daily_after;
	private Intent alarmChanged, alarmIntent_before_daily,
			alarmIntent_notification, alarmIntent_after_daily;
	/**
	 * Each PendingIntent is built from the same explicit intent with request code 0, so each later
	 * getBroadcast matches the same one, and setting or cancelling it replaces the alarm already
	 * pending for that kind.
	 */
	private PendingIntent pendingIntent_before_daily,
			pendingIntent_after_daily, pendingIntent_notification_daily;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public alarm_daily(Context context) {
		this.context = context;
		calNow = Calendar.getInstance();
		alarmManager_daily_before = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager_daily_noti = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager_daily_after = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmIntent_before_daily = new Intent(context,
				AlarmReciver_daily_before.class);

		alarmIntent_after_daily = new Intent(context,
				MyReceiver_daily_after.class);

		alarmIntent_notification = new Intent(context,
				AlarmReciver_notification_daily.class);

		pendingIntent_before_daily = PendingIntent.getBroadcast(
                context, 0, alarmIntent_before_daily, 0);
		// Cancelling first means no alarm from an earlier run remains when alerts are turned off
		// or no task qualifies below.
		alarmManager_daily_before.cancel(pendingIntent_before_daily);

		pendingIntent_after_daily = PendingIntent.getBroadcast(context, 0,
				alarmIntent_after_daily, 0);
		alarmManager_daily_after.cancel(pendingIntent_after_daily);

		pendingIntent_notification_daily = PendingIntent.getBroadcast(
				context, 0, alarmIntent_notification, 0);
		alarmManager_daily_noti.cancel(pendingIntent_notification_daily);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

		String allert_all = prefs.getString("alert_all", "");
		String allert_daily = prefs.getString("alert_daily", "");
		
		System.out.println("allert_all : "+allert_all);
		System.out.println("allert_daily : "+allert_daily);
		// The routine id, or -1 when none is saved, is passed to the database query unchanged.
		final int current_routine = prefs.getInt("current_routine", -1);
		// Case is ignored, but an unset preference reads as "" and fails, so nothing is scheduled
		// until both are saved as "Specific".
		if (allert_all.equalsIgnoreCase("Specific")
				&& allert_daily.equalsIgnoreCase("Specific")) {

			// The database read runs off the main thread, and onPostExecute calls sortDaily back
			// on it, so alarms are set only after the constructor has returned.
			AsyncTask<Void, Void, ArrayList<daily_object>> task = new AsyncTask<Void, Void, ArrayList<daily_object>>() {

				@Override
				protected ArrayList<daily_object> doInBackground(Void... params) {

					dabase dabase = new dabase(context);
					return dabase.get_daily_task(current_routine);
					
				}

				@Override
				protected void onPostExecute(ArrayList<daily_object> result) {

					sortDaily(result);
					
				}

			};
			task.execute();

		}

	}

	// schedules only the nearest upcoming before, start and after alarm
	private void sortDaily(ArrayList<daily_object> arraylist) {

		// Each task list runs in step with a list of time differences (before with arraylist3,
		// notification with arraylist4, after with arraylist5), so index i in one matches index i
		// in the other.
		ArrayList<daily_object> arraylist_before = new ArrayList<daily_object>();
		ArrayList<daily_object> arraylist_notifi = new ArrayList<daily_object>();
		ArrayList<daily_object> arraylist_after = new ArrayList<daily_object>();
		ArrayList<Double> arraylist3 = new ArrayList<Double>();
		ArrayList<Double> arraylist4 = new ArrayList<Double>();
		ArrayList<Double> arraylist5 = new ArrayList<Double>();

		calNow = Calendar.getInstance();

		for (int i = 0; i < arraylist.size(); i++) {

			String time_notifi;
			String time;
			String time_;
			int hour;
			String minu;
			// Only range times containing "to" are used: the text before "to" is the start and the
			// text after it is the end, so "9:00 AM to 10:30 AM" gives "9:00 AM" and "10:30 AM".
			if (arraylist.get(i).getTime().contains("to")) {

				// Only tasks with alert_befor equal to 1 can get a before or start alarm; the
				// after alarm below is checked separately.
				if (arraylist.get(i).getAlert_befor() == 1) {
					// a task already done today takes no start alarm, as alert_on_daily would skip it
					String done = arraylist.get(i).getStatistic_object().getTime_done() + "a";
					String done_name = arraylist.get(i).getStatistic_object().getName();
					// The appended "a" turns a null time_done into "nulla", so the string checks
					// detect it without a separate null test.
					boolean not_done = done_name.equalsIgnoreCase("") | done_name.equalsIgnoreCase("null")
							| done.equalsIgnoreCase("nulla") | done.equalsIgnoreCase("a");

					// A nonzero alert_specific is passed to calc_time as the offset for the before
					// alarm, while the start alarm uses offset 0.
					if (arraylist.get(i).getAlert_specific() != 0) {

						String time2 = arraylist.get(i).getTime()
								.split("to")[0].trim();

						time = calc_time.calc_time(time2, arraylist.get(i)
								.getAlert_specific(), 1);
						double time_alarm = calc_time
								.calc_time_diff_bet_now(time);
						// Only a positive difference, a time still ahead, is kept as a candidate.
						if (time_alarm > 0) {

							arraylist_before.add(arraylist.get(i));
							arraylist3.add(time_alarm);
							
						}

						time_notifi = calc_time.calc_time(time2, 0, 1);
						double time_alarm2 = calc_time
								.calc_time_diff_bet_now(time_notifi);

						if (time_alarm2 > 0 & not_done) {
							arraylist_notifi.add(arraylist.get(i));
							arraylist4.add(time_alarm2);
							
						}

					} else {
						// With no specific offset, only a start notification is queued for this
						// task.
						String time2 = arraylist.get(i).getTime()
								.split("to")[0].trim();
						time = calc_time.calc_time(time2, 0, 1);
						double time_alarm = calc_time
								.calc_time_diff_bet_now(time);
						if (time_alarm > 0 & not_done) {
							arraylist4.add(time_alarm);
							arraylist_notifi.add(arraylist.get(i));
							
						}

					}

				}

				if (arraylist.get(i).getAlert_after() == 1  ) {

					// The after alarm uses the end of the range; the tokens are split at ":" and
					// then at a space, so "10:30 PM" gives hour 10 and minute text "30".
					time = arraylist.get(i).getTime().split("to")[1].trim();

                    String[] t = time.split(":");
					hour = Integer.parseInt(t[0].trim());
					minu = t[1].trim();
                    String[] q = minu.split(" ");
                    String q1 = q[0].trim();

                    q1 = q1.replace("AM" , "");
                    q1 = q1.replace("PM" , "");
					int minute = Integer.parseInt(q1);
					// The AM/PM check reads the whole range string, so a "PM" in either half moves
					// the end hour to 24-hour form. Hour 12 is left unchanged, so the alarm time
					// below is taken from the text instead.
					boolean contains = arraylist.get(i).getTime().contains("pm");
					if (contains | arraylist.get(i).getTime().contains("PM")) {

						switch (hour) {
						case 1:
							hour = 13;
							break;
						case 2:
							hour = 14;
							break;
						case 3:
							hour = 15;
							break;
						case 4:
							hour = 16;
							break;
						case 5:
							hour = 17;
							break;
						case 6:
							hour = 18;
							break;
						case 7:
							hour = 19;
							break;
						case 8:
							hour = 20;
							break;
						case 9:
							hour = 21;
							break;
						case 10:
							hour = 22;
							break;
						case 11:
							hour = 23;
							break;

						}

					}

					// calc_time receives the end-time text with offset 0, and the task is kept
					// only if that time is still ahead.
					time_ = calc_time.calc_time(time, 0, 1);
					double time_alarm = calc_time.calc_time_diff_bet_now(time_);

					if (time_alarm > 0) {

						arraylist_after.add(arraylist.get(i));
						arraylist5.add(time_alarm);

					}

				}

			}

		}

		// After sorting, index 0 of each array holds the smallest future difference; before diffs
		// of 45, 10 and 120 sort to 10, 45, 120, so the task whose difference is 10 is scheduled.
		Object[] double_before = arraylist3.toArray();
		Object[] double_notifi = arraylist4.toArray();
		Object[] double_after = arraylist5.toArray();
		Arrays.sort(double_before);
		Arrays.sort(double_notifi);
		Arrays.sort(double_after);

		boolean before_found = false;
		boolean noti_found = false;
		boolean after_found = false;
		int loop;
		// The loop runs to the longest of the three lists so every candidate of each kind can be
		// checked in one pass.
		if (double_before.length > double_notifi.length) {
			loop = double_before.length;
		} else {
			loop = double_notifi.length;
		}

		if (double_after.length > loop) {
			loop = double_after.length;
		}

		// Each pass recomputes the difference for candidate i of each kind and sets that kind's
		// alarm only when it exactly equals the smallest sorted value. A found flag then stops
		// further checks for that kind.
		for (int i = 0; i < loop; i++) {

			String time_notifi;
			String time;

			double v;

			if (!noti_found & arraylist_notifi.size() > i) {

				String time2 = arraylist_notifi.get(i).getTime().split("to")[0]
						.trim();

				time_notifi = calc_time.calc_time(time2, 0, 1);
				v = calc_time.calc_time_diff_bet_now(time_notifi);

				System.out.println(v+" vno");
				// The size check above ensures double_notifi has an element 0 here.
				if (v == ((double) double_notifi[0])) {

					// Both fields must parse as integers, so the calc_time result is split at ":"
					// into hour and minute. Type 2 marks a task with a specific offset and 1 one
					// without; it is saved as add_mute_daily.
					String[] t = time_notifi.split(":");
					noti_found = true;
					if (arraylist_notifi.get(i).getAlert_specific() != 0) {

						alert_on_daily(arraylist_notifi.get(i),
								Integer.parseInt(t[0]),
								Integer.parseInt(t[1]), 2);

					} else {
						alert_on_daily(arraylist_notifi.get(i),
								Integer.parseInt(t[0]),
								Integer.parseInt(t[1]), 1);
					}

				}

			}

			// The bound uses double_before, which has the same length as arraylist_before, so
			// get(i) stays in range.
			if (i < double_before.length && !before_found) { 

				String time2 = arraylist_before.get(i).getTime()
						.split("to")[0].trim();

				time = calc_time.calc_time(time2, arraylist_before.get(i)
						.getAlert_specific(), 1);
				v = calc_time.calc_time_diff_bet_now(time);
				System.out.println(v+" v");
				if (v == ((double) double_before[0])) {

					String[] t = time.split(":");

					System.out.println(Integer.parseInt(t[0]) + " t[0]");
					System.out.println(Integer.parseInt(t[1]) + " t[1]");

					alarm_daily_before(arraylist_before.get(i),
							Integer.parseInt(t[0]), Integer.parseInt(t[1]));
					before_found = true;

				}

			}

			if (i < double_after.length && !after_found) {

				time = arraylist_after.get(i).getTime().split("to")[1].trim();

                String[] t = time.split(":");
				int hour = Integer.parseInt(t[0].trim());
				String minu = t[1].trim();
                String[] q = minu.split(" ");
                String q1 = q[0].trim();

                q1 = q1.replace("AM" , "");
                q1 = q1.replace("PM" , "");
                int minute = Integer.parseInt(q1);
				boolean contains = arraylist_after.get(i).getTime().contains("pm");
				if (contains
						| arraylist_after.get(i).getTime().contains("PM")) {

					switch (hour) {
					case 1:
						hour = 13;
						break;
					case 2:
						hour = 14;
						break;
					case 3:
						hour = 15;
						break;
					case 4:
						hour = 16;
						break;
					case 5:
						hour = 17;
						break;
					case 6:
						hour = 18;
						break;
					case 7:
						hour = 19;
						break;
					case 8:
						hour = 20;
						break;
					case 9:
						hour = 21;
						break;
					case 10:
						hour = 22;
						break;
					case 11:
						hour = 23;
						break;

					}

				}

				time = calc_time.calc_time(time, 0, 1);
				v = calc_time.calc_time_diff_bet_now(time);
				
				System.out.println(v+" vaf");
				// The alarm hour and minute are taken from the calc_time result, not from the hour
				// converted by the switch above.
				String[] mm = time.split(":");
				if (v == ((double) double_after[0])) {

					alarm_daily_after(arraylist_after.get(i),
							Integer.parseInt(mm[0]), Integer.parseInt(mm[1]));
					after_found = true;

				}

			}

			// Stop early once all three kinds are set; if any kind had no candidates, its flag
			// stays false and the loop runs to the end.
			if (after_found & before_found & noti_found) {

				break;

			}

		}

	} 

	/**
	 * Sets the before alarm for today at hour:minute. Seconds and milliseconds keep their current
	 * values, so it fires partway into that minute, not at its start.
	 */
	private void alarm_daily_before(daily_object task, int hour,
			int minute) {

		calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();
		calSet.set(Calendar.HOUR_OF_DAY, hour);
		calSet.set(Calendar.MINUTE, minute);
		
		
		System.out.println(hour+" houe xx");
		System.out.println(minute+" min xx");
		
		// The same intent and request code 0 as in the constructor make this the one before-alarm
		// PendingIntent, so setting it replaces any earlier one.
		pendingIntent_before_daily = PendingIntent.getBroadcast(context, 0,
                alarmIntent_before_daily, 0);

		// The description ends in "daily/" and holds hour and minute twice; the minute is not
		// zero-padded, so 9:05 becomes "9:5".
		String task_name = task.getName() + "-"
				+ task.getAlert_specific() + "-" + hour + ":"
				+ minute + "-" + task.getAlertEnd_type() + "-" + hour
				+ ":" + minute + "-" + 1 + "-daily/";

		// commit writes synchronously, so the description is saved before the alarm that depends
		// on it can fire.
		editor.putString("task_name_daily", task_name);
		editor.commit();
		alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", true);
		context.sendBroadcast(alarmChanged);

		// From KitKat on, set may be deferred and batched, so setExact is used there to fire at
		// the chosen time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			alarmManager_daily_before.setExact(AlarmManager.RTC_WAKEUP,
					calSet.getTimeInMillis(), pendingIntent_before_daily);
		} else {
			alarmManager_daily_before.set(AlarmManager.RTC_WAKEUP,
					calSet.getTimeInMillis(), pendingIntent_before_daily);
		}

	}

	private void alarm_daily_after(daily_object task, int after_hour,
			int after_minute) {

		// A task with an empty time gets no after alarm.
		if (!task.getTime().equalsIgnoreCase("")
				& !task.equals("null")
				& !task.getTime().isEmpty()) {

			calNow = Calendar.getInstance();
			Calendar calSet = (Calendar) calNow.clone();
			System.out.println("after_hour : " + after_hour);
			System.out.println("after_minute : " + after_minute);
			calSet.set(Calendar.HOUR_OF_DAY, after_hour);
			calSet.set(Calendar.MINUTE, after_minute);

			pendingIntent_after_daily = PendingIntent.getBroadcast(context, 0,
                    alarmIntent_after_daily, 0);
			// The description packs name, period, end hour:minute, end alert type, the constants 1
			// and 0, id, the full range text and num_day, ending in "/".
			String task_name = task.getName() + "-"
					+ task.getPeriod() + "-" + after_hour + ":"
					+ after_minute + "-" + task.getAlertEnd_type()
					+ "-" + 1 + "-" + 0 + "-" + task.getId() + "--"
					+ task.getTime() + "-" + task.getNum_day()
					+ "/";

			editor.putString("task_name_after_daily", task_name);
			editor.commit();

			alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
			alarmChanged.putExtra("alarmSet", true);
			context.sendBroadcast(alarmChanged);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				alarmManager_daily_after.setExact(AlarmManager.RTC_WAKEUP,
						calSet.getTimeInMillis(), pendingIntent_after_daily);
			} else {
				alarmManager_daily_after.set(AlarmManager.RTC_WAKEUP,
						calSet.getTimeInMillis(), pendingIntent_after_daily);
			}
		}

	}

	/**
	 * Sets the start-notification alarm for today at hour:minute, and repeats the not-done test
	 * from sortDaily so a task already done is skipped here too.
	 */
	private void alert_on_daily(daily_object task, int hour,
			int minute, int type) {

		String time = task.getStatistic_object().getTime_done() + "a";

		if (task.getStatistic_object().getName()
				.equalsIgnoreCase("")
				| task.getStatistic_object().getName()
						.equalsIgnoreCase("null")
				| time.equalsIgnoreCase("nulla") | time.equalsIgnoreCase("a")) {

			calNow = Calendar.getInstance();
			Calendar calSet = (Calendar) calNow.clone();

			calSet.set(Calendar.HOUR_OF_DAY, hour);
			calSet.set(Calendar.MINUTE, minute);
			System.out.println("hour in nothi : " + hour);
			System.out.println("mini in nothi : " + minute);
			pendingIntent_notification_daily = PendingIntent.getBroadcast(
					context, 0, alarmIntent_notification, 0);
			// The id appears twice in this description, followed by "--", the range text and
			// alert_specific, ending in "/".
			String task_name = task.getName() + "-"
					+ task.getPeriod() + "-" + hour + ":" + minute
					+ "-" + task.getAlertEnd_type() + "-" + 1 + "-"
					+ task.getId() + "-" + task.getId()
					+ "--" + task.getTime() + "-"
					+ task.getAlert_specific() + "/";

			editor.putString("task_name_notification_daily", task_name);
			editor.commit();
			// Saved with its own commit after the description; type is 2 when the task has a
			// specific offset and 1 otherwise.
			editor.putInt("add_mute_daily", type);
			editor.commit();
			alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
			alarmChanged.putExtra("alarmSet", true);
			context.sendBroadcast(alarmChanged);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager_daily_noti.setExact(AlarmManager.RTC_WAKEUP,
						calSet.getTimeInMillis(), pendingIntent_notification_daily);
			} else {
				alarmManager_daily_noti.set(AlarmManager.RTC_WAKEUP,
						calSet.getTimeInMillis(), pendingIntent_notification_daily);
			}

		}

	}

}
