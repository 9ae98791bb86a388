/*
 * Robolectric tests of the lock screen and what starts it. Each test posts a sticky battery
 * broadcast before building WindowLockActivity, records every MediaPlayer created, and unlocks
 * with a synthetic double tap. They check the time, date, battery and font shown, the door
 * animation, sound and vibration, the delayed finish, that the CountDownRunner thread ends on
 * destroy, and that screen off and boot start the lock screen.
 */
package com.zenratia.window.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<WindowLockActivity> controller;

	@Before
	public void hostMedia() {
		// Both raw sounds are registered with a 500 ms duration so the shadow MediaPlayer can
		// prepare and play them rather than treat them as unknown sources.
		for (int raw : new int[] {R.raw.lock, R.raw.opendoor}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		// Players are kept in creation order; the tests expect index 1 to be the one played on
		// unlock.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// AppHelper.value is static and other tests set it, so it is reset to 0 before each test.
		AppHelper.value = 0;
	}

	private WindowLockActivity lockScreen(Intent battery) throws Exception {
		// Sticky, so a receiver the activity registers later still gets this intent.
		app.sendStickyBroadcast(battery);
		controller = Robolectric.buildActivity(WindowLockActivity.class).setup();
		// The short sleep and then the idle let work the activity hands to other threads post its
		// results before they are read.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	private static void doubleTap(WindowLockActivity activity) {
		long t = SystemClock.uptimeMillis();
		for (long[] e : new long[][] {{0, MotionEvent.ACTION_DOWN}, {10, MotionEvent.ACTION_UP},
				{100, MotionEvent.ACTION_DOWN}, {110, MotionEvent.ACTION_UP}}) {
			// The first down-up pair has downtime t and the second t+100; events fall 0, 10, 100
			// and 110 ms after t, all at (50, 50), making two taps 100 ms apart.
			long down = e[0] < 100 ? t : t + 100;
			activity.dispatchTouchEvent(MotionEvent.obtain(down, t + e[0], (int) e[1], 50, 50, 0));
		}
	}

	private static String text(WindowLockActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String font(WindowLockActivity activity, int id) {
		return shadowOf(((TextView) activity.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
	}

	private static Intent battery(int level, int scale) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale);
	}

	@Test
	public void soundAndVibrateTogglesAreFollowedOnUnlock() throws Exception {
		AppHelper.home_static_url = "http://127.0.0.1:9/";
		// With lock already on, the toggles clicked below must not stop the service.
		app.getSharedPreferences("settings", 0).edit().putBoolean("lock", true).commit();
		LockEnableDisableActivity settings = Robolectric.setupActivity(LockEnableDisableActivity.class);
		// One click turns sound off; two clicks leave vibrate where it started, on.
		settings.findViewById(R.id.open_sound).performClick();
		settings.findViewById(R.id.open_vibrate).performClick();
		settings.findViewById(R.id.open_vibrate).performClick();
		assertNull(shadowOf(app).getNextStoppedService());
		assertFalse(app.getSharedPreferences("settings", 0).getBoolean("sound", true));
		assertTrue(app.getSharedPreferences("settings", 0).getBoolean("vibrate", false));

		WindowLockActivity lock = lockScreen(battery(50, 100));
		doubleTap(lock);
		// With sound off the unlock player is not playing, and the vibrator is expected to run for
		// 100 ms.
		assertFalse(players.get(1).isPlaying());
		assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void showsTimeDateBatteryAndUnlocksOnDoubleTapAfterTheDoorOpens() throws Exception {
		app.getSharedPreferences("wallpaper_shared_prefs", 0).edit().putInt("font_style", 5).commit();
		app.getSharedPreferences("settings", 0).edit().putBoolean("sound", true).commit();
		// Threads alive before the lock screen is built, so only CountDownRunner threads started
		// later are checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		WindowLockActivity lock = lockScreen(battery(150, 200));

		assertTrue(text(lock, R.id.txtScTime).matches("\\d{1,2}:\\d\\d"));
		assertTrue(text(lock, R.id.txtScTimeAm).matches(" \\d{1,2}"));
		assertEquals(new SimpleDateFormat("EEE, d MMM, yyyy").format(new Date()), text(lock, R.id.txtScDate));
		// Level 150 on scale 200 is expected to show as 75%.
		assertEquals("75%", text(lock, R.id.percentage));
		assertTrue(((ImageView) lock.findViewById(R.id.ba_img)).getDrawable() != null);
		// font_style 5 is expected to give Kinkie.ttf on the time text.
		assertEquals("Kinkie.ttf", font(lock, R.id.txtScTime));

		lock.onBackPressed();
		assertFalse(lock.isFinishing());

		doubleTap(lock);
		assertTrue(((AnimationDrawable) lock.findViewById(R.id.right_door).getBackground()).isRunning());
		assertTrue(players.get(1).isPlaying());
		// The finish is expected exactly 2100 ms after the double tap: at 2099 ms the activity is
		// still up, and one more millisecond finishes it.
		ShadowLooper.idleMainLooper(2099, TimeUnit.MILLISECONDS);
		assertFalse(lock.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(lock.isFinishing());

		// After destroy, each CountDownRunner thread started in this test gets up to two seconds
		// to end and must then be dead.
		controller.destroy();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("CountDownRunner")) {
				t.getKey().join(2000);
				assertFalse(t.getKey().isAlive());
			}
		}
	}

	@Test
	public void batteryWithoutLevelDefaultFontAndStoredDoor() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("selected_door", 4).commit();
		WindowLockActivity lock = lockScreen(new Intent(Intent.ACTION_BATTERY_CHANGED));

		// A battery intent without extras is expected to show -1% and no battery image, and no
		// stored font_style gives Neon Glow.ttf.
		assertEquals("-1%", text(lock, R.id.percentage));
		assertNull(((ImageView) lock.findViewById(R.id.ba_img)).getDrawable());
		assertEquals("Neon Glow.ttf", font(lock, R.id.txtScDate));
		// selected_door 4 in the default preferences is expected to pick the win4_anim4 door
		// animation.
		assertEquals(R.drawable.win4_anim4,
				shadowOf(lock.findViewById(R.id.right_door).getBackground()).getCreatedFromResId());
	}

	@Test
	public void screenOffWhileServiceRunsAndBootStartTheLockScreen() {
		ServiceController<LockUnlockService> service = Robolectric.buildService(LockUnlockService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// While the service runs, screen off starts the lock screen; after destroy nothing starts;
		// boot completed starts it with no service running.
		assertStartsLockScreen(shadowOf(app).getNextStartedActivity());

		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertStartsLockScreen(shadowOf(app).getNextStartedActivity());
	}

	private static void assertStartsLockScreen(Intent started) {
		assertEquals(WindowLockActivity.class.getName(), started.getComponent().getClassName());
		// Only these three flags are compared; any others on the intent are ignored.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		assertEquals(flags, started.getFlags() & flags);
	}
}
