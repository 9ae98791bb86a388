/*
 * A single test that acts as a runner rather than a check: it asserts nothing and passes unless a
 * step throws. The optional home_static_url property replaces the static URL before the activity
 * is built.
 */
package com.zenratia.window.screen.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, with Robolectric as its host: opens the manifest's launcher activity as
 * Android does, prints the screen's texts and toggles, and writes target/start-screen.png.
 * Run: mvn -q test -Dtest=Start [-Dhome_static_url=http://127.0.0.1:PORT/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Without the property, AppHelper keeps its own default URL.
		if (System.getProperty("home_static_url") != null) {
			AppHelper.home_static_url = System.getProperty("home_static_url");
		}
		// The app list fetch runs to its end before the screen is shown.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Twenty rounds of a 100 ms sleep and a main looper idle, about two seconds, let work
		// finishing on other threads post back and be handled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getLocalClassName());
		print(decor);
		// Size comes from the laid-out decor view; a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// Views that are INVISIBLE or GONE are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ToggleButton is tested before TextView because it is a subclass and would otherwise
		// print as plain text.
		if (view instanceof ToggleButton) {
			System.out.println("[" + (((ToggleButton) view).isChecked() ? "x" : " ") + "] "
					+ ((ToggleButton) view).getText());
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
