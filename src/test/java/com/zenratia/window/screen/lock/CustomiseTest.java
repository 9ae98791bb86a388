/*
 * Robolectric tests of the customise menu and the screens it opens: which activity or intent each
 * entry starts, that a colour picked in the picker reaches the font samples and the lock screen
 * text through the static Selection_window.color, that a font tap stores its style, and that the
 * door gallery stores a choice only on Yes.
 */
package com.zenratia.window.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomiseTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void menuOpensFontAndDoorScreensGoingPastTheAdAndBackCloses() {
		Selection_window menu = Robolectric.setupActivity(Selection_window.class);

		menu.findViewById(R.id.itemProgress_fontselection).performClick();
		assertEquals(FontStyle.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.itemProgress_doorselection).performClick();
		assertEquals(WindowChooseActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Rate is expected to open rate_url followed by this app's package name.
		menu.findViewById(R.id.btn_rate).performClick();
		assertEquals(AppHelper.rate_url + app.getPackageName(),
				shadowOf(menu).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.btn_help).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Help opens a dialog without leaving the menu; Back then finishes it.
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void pickedColourDrawsFontSamplesAndLockScreenText() {
		// The colour is a static shared by every screen, so it is set to a known value first, and
		// the value picked here outlives this test.
		Selection_window.color = Color.YELLOW;
		Selection_window menu = Robolectric.setupActivity(Selection_window.class);
		menu.findViewById(R.id.itemProgress_godphotoselection).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// A press at half the hue bar's height picks a hue the test expects to differ from yellow,
		// the starting colour.
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long now = SystemClock.uptimeMillis();
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through the main looper, so idling runs the picker's
		// OK handling before the static is read.
		ShadowLooper.idleMainLooper();

		int picked = Selection_window.color;
		assertNotEquals(Color.YELLOW, picked);
		FontStyle fonts = Robolectric.setupActivity(FontStyle.class);
		assertEquals(picked, ((TextView) fonts.findViewById(R.id.textview10)).getCurrentTextColor());
		WindowLockActivity lock = Robolectric.setupActivity(WindowLockActivity.class);
		assertEquals(picked, ((TextView) lock.findViewById(R.id.txtScTime)).getCurrentTextColor());
	}

	@Test
	public void fontTapStoresStyleAndCloses() {
		FontStyle fonts = Robolectric.setupActivity(FontStyle.class);
		fonts.findViewById(R.id.textview3).performClick();

		// Tapping textview3 is expected to store 3 under font_style in wallpaper_shared_prefs and
		// close the screen.
		assertEquals(3, app.getSharedPreferences("wallpaper_shared_prefs", 0).getInt("font_style", 0));
		assertTrue(fonts.isFinishing());
	}

	@Test
	public void doorYesStoresChosenDoorAndNoStoresNothing() {
		WindowChooseActivity no = Robolectric.setupActivity(WindowChooseActivity.class);
		Gallery gallery = no.findViewById(R.id.gallery);
		Adapter doors = gallery.getAdapter();
		// Passing the row made for position 0 as convertView checks that a recycled row is given
		// position 1's image, window[1].
		View reused = doors.getView(1, doors.getView(0, null, gallery), gallery);
		assertEquals(WindowChooseActivity.window[1], shadowOf(
				((ImageView) reused.findViewById(R.id.imgGalleryItem)).getDrawable()).getCreatedFromResId());
		gallery.setSelection(5);
		// Idling runs any selection handling the gallery posted before a button reads the
		// selection.
		ShadowLooper.idleMainLooper();
		no.findViewById(R.id.btnBackground_no).performClick();
		// No must leave selected_door absent from the default preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("selected_door"));
		assertTrue(no.isFinishing());

		WindowChooseActivity yes = Robolectric.setupActivity(WindowChooseActivity.class);
		((Gallery) yes.findViewById(R.id.gallery)).setSelection(5);
		ShadowLooper.idleMainLooper();
		yes.findViewById(R.id.btnBackground_yes).performClick();
		// Yes stores position 5 in the default preferences and in the static AppHelper.value,
		// which LockScreenTest resets before each test.
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt("selected_door", 0));
		assertEquals(5, AppHelper.value);
		assertTrue(yes.isFinishing());
	}
}
