/*
 * Robolectric tests of the settings screen opened through the manifest's launch intent: stored
 * settings drive the three toggles and their on/off backgrounds, the lock toggle stores its flag
 * and starts or stops LockUnlockService, help shows a running animation, rate opens the store
 * page, and Back leads to ExitActivity. Every test points the app list at a local port expected
 * not to answer, so no list loads.
 */
package com.zenratia.window.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.zenratia.window.screen.lock.exit.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noAppList() {
		AppHelper.home_static_url = "http://127.0.0.1:9/";
	}

	private LockEnableDisableActivity launch() throws Exception {
		// Building from the launch intent, instead of naming the class, also checks that the
		// manifest's launcher is LockEnableDisableActivity; the cast fails otherwise.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (LockEnableDisableActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
	}

	private static int background(ToggleButton toggle) {
		// The resource the background was made from tells whether btn_on or btn_off is shown.
		return shadowOf(toggle.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launcherShowsStoredTogglesWithEveryEntryWired() throws Exception {
		// Lock on and sound off; vibrate is left unset and is expected to show checked.
		app.getSharedPreferences("settings", 0).edit().putBoolean("lock", true).putBoolean("sound", false).commit();
		LockEnableDisableActivity activity = launch();

		ToggleButton lock = activity.findViewById(R.id.open_lock);
		ToggleButton sound = activity.findViewById(R.id.open_sound);
		ToggleButton vibrate = activity.findViewById(R.id.open_vibrate);
		assertTrue(lock.isChecked());
		assertEquals(R.drawable.btn_on, background(lock));
		assertFalse(sound.isChecked());
		assertEquals(R.drawable.btn_off, background(sound));
		assertTrue(vibrate.isChecked());
		// With lock stored on, opening the screen is expected to start the service.
		assertEquals(LockUnlockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.findViewById(R.id.banner_ad) instanceof AdView);
		// Only the presence of a click listener is checked for each entry.
		for (int id : new int[] {R.id.btn_help, R.id.btn_rate, R.id.itemProgress_photoselection,
				R.id.itemRateus, R.id.open_lock, R.id.open_sound, R.id.open_vibrate}) {
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		}
	}

	@Test
	public void lockToggleStoresFlagAndStartsOrStopsService() throws Exception {
		LockEnableDisableActivity activity = launch();
		ToggleButton lock = activity.findViewById(R.id.open_lock);
		// Clears any start made on launch, so the next started service is the one the toggle
		// causes.
		shadowOf(app).clearStartedServices();

		lock.performClick();
		assertTrue(app.getSharedPreferences("settings", 0).getBoolean("lock", false));
		assertEquals(R.drawable.btn_on, background(lock));
		assertEquals(LockUnlockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		lock.performClick();
		assertFalse(app.getSharedPreferences("settings", 0).getBoolean("lock", true));
		assertEquals(R.drawable.btn_off, background(lock));
		assertEquals(LockUnlockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// Sound toggles must not start the service.
		activity.findViewById(R.id.open_sound).performClick();
		activity.findViewById(R.id.open_sound).performClick();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void helpShowsRunningAnimation() throws Exception {
		launch().findViewById(R.id.btn_help).performClick();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The help dialog's image background is an AnimationDrawable that must already be running.
		AnimationDrawable anim = (AnimationDrawable) ShadowDialog.getLatestDialog()
				.findViewById(R.id.help_im).getBackground();
		assertTrue(anim.isRunning());
	}

	@Test
	public void rateOpensStorePageOfThisApp() throws Exception {
		LockEnableDisableActivity activity = launch();
		activity.findViewById(R.id.btn_rate).performClick();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppHelper.rate_url + app.getPackageName(), view.getDataString());
	}

	@Test
	public void backOpensExitScreenWhoseAnswersDoWhatTheySay() throws Exception {
		LockEnableDisableActivity activity = launch();
		activity.onBackPressed();
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		// Back starts ExitActivity and finishes the settings screen, which is why ExitActivity's
		// No must start a new one.
		assertTrue(activity.isFinishing());

		// Each answer gets a fresh ExitActivity built from the same intent.
		ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		no.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertEquals(LockEnableDisableActivity.class.getName(),
				shadowOf(no).getNextStartedActivity().getComponent().getClassName());
		assertTrue(no.isFinishing());

		ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		yes.findViewById(R.id.dialog_clear_btn_yes).performClick();
		// Yes only finishes; after idling, no activity has been started.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(yes).getNextStartedActivity());
		assertTrue(yes.isFinishing());
	}
}
