/*
 * Robolectric tests of the settings screen's grid of other apps. A local HTTP server serves a list
 * file, the activity is built against it with async tasks run inline, and the tests check which
 * apps show, the store confirmation on tap, and that an unreachable or empty list keeps the
 * section hidden.
 */
package com.zenratia.window.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import applist.AppListServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {

	@Before
	public void fetchRunsToItsEnd() {
		// Running each AsyncTask on the calling thread lets the list fetch finish inside
		// setupActivity, before any assertion reads the grid.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private LockEnableDisableActivity startWithList(Path list) throws Exception {
		// Port 0 lets the system pick a free port, read back below to build the base URL.
		HttpServer server = AppListServer.start(0, list.toAbsolutePath());
		try {
			// The URL is a static on AppHelper and persists into later tests, so each test that
			// needs a value sets its own.
			AppHelper.home_static_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			LockEnableDisableActivity activity = Robolectric.setupActivity(LockEnableDisableActivity.class);
			ShadowLooper.idleMainLooper();
			return activity;
		} finally {
			// The server lives only through setup and one looper idle, so anything the test reads
			// must have been fetched by then.
			server.stop(0);
		}
	}

	@Test
	public void showsTwoOtherAppsAndAsksBeforeOpeningTheStore() throws Exception {
		LockEnableDisableActivity activity = startWithList(Paths.get("stubs/applist/apps.json"));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.staticlink_lay).getVisibility());
		GridView grid = activity.findViewById(R.id.gridView1);
		Set<String> shown = new HashSet<>();
		// A set, because the adapter's order is not asserted; only the first item's package is
		// used below.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((TapToStartActivity.AdData) grid.getAdapter().getItem(i)).getPackage_name());
		}
		assertEquals(Set.of("com.example.notes", "com.example.weather"), shown);

		String first = ((TapToStartActivity.AdData) grid.getAdapter().getItem(0)).getPackage_name();
		grid.performItemClick(null, 0, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(R.id.dialog_clear_txt_message)).getText().toString()
				.startsWith("Are you sure"));
		ask.findViewById(R.id.dialog_clear_btn_yes).performClick();
		// Yes is expected to start a market view intent for the tapped app's package and dismiss
		// the dialog.
		assertEquals("market://details?id=" + first, shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(ask.isShowing());

		grid.performItemClick(null, 1, 1);
		ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noAnswerOrListWithoutDataLeavesGridHidden() throws Exception {
		// The test relies on nothing answering on this local port.
		AppHelper.home_static_url = "http://127.0.0.1:9/";
		LockEnableDisableActivity activity = Robolectric.setupActivity(LockEnableDisableActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, activity.findViewById(R.id.staticlink_lay).getVisibility());

		Path noData = Files.createTempFile("apps", ".json");
		// A list whose apps array is empty, the second case that must leave the section GONE.
		Files.writeString(noData, "{\"apps\":[]}");
		activity = startWithList(noData);
		assertEquals(View.GONE, activity.findViewById(R.id.staticlink_lay).getVisibility());
	}
}
