/*
 * Robolectric tests of the reminder alarm: resuming the settings screen schedules a repeating
 * wake-up alarm aimed at AlarmReceiver, and firing the receiver by hand posts a reminder whose
 * text follows a counter in the default preferences. Results depend on the day the test runs: on
 * Saturday and Sunday nothing is posted and the counter stays put.
 */
package com.zenratia.window.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private static boolean weekday() {
		// Uses the device's current day, so each run checks only one branch of a test.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
	}

	/** Fires the alarm, then returns the posted reminders. */
	private List<Notification> fire(int counter) throws Exception {
		// The counter is written before the receiver runs, so the post matches the value under
		// test.
		prefs.edit().putInt("counter", counter).commit();
		// The receiver is called directly rather than waiting for the alarm.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void resumeSetsAlarmAndReceiverPostsReminderOnWeekdays() throws Exception {
		AppHelper.home_static_url = "http://127.0.0.1:9/";
		Robolectric.setupActivity(LockEnableDisableActivity.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 43 * 3600 * 1000 is a 43-hour repeat interval in milliseconds.
		assertEquals(43 * 3600 * 1000L, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		List<Notification> posted = fire(2);
		if (weekday()) {
			Notification reminder = posted.get(0);
			assertEquals("Check out the latest features",
					reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(app.getString(R.string.app_name),
					reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// The last saved intent of the content PendingIntent is the one that opens, and it
			// must be the settings screen.
			Intent[] opens = shadowOf(reminder.contentIntent).getSavedIntents();
			assertEquals(LockEnableDisableActivity.class.getName(),
					opens[opens.length - 1].getComponent().getClassName());
			// A counter of 2 is expected to step to 3 after a post.
			assertEquals(3, prefs.getInt("counter", 0));
		} else {
			assertTrue(posted.isEmpty());
			assertEquals(2, prefs.getInt("counter", 0));
		}
	}

	@Test
	public void counterWrapsAfterFifthTitle() throws Exception {
		List<Notification> posted = fire(5);
		if (weekday()) {
			assertEquals("It's time to open God Door Lock",
					posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Counter 5 posts its text and then wraps to 1 rather than going on to 6.
			assertEquals(1, prefs.getInt("counter", 0));
		} else {
			assertTrue(posted.isEmpty());
			assertEquals(5, prefs.getInt("counter", 0));
		}
	}
}
