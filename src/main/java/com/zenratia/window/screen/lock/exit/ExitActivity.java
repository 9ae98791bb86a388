/*
 * Reuses the store-confirm dialog layout as a full screen, replacing its header and message text,
 * and wires its two buttons; both answers end this activity.
 */
package com.zenratia.window.screen.lock.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenratia.window.screen.lock.LockEnableDisableActivity;
import com.zenratia.window.screen.lock.R;

/**
 * Opened by Back on the settings screen. Yes leaves the app; No brings the settings screen back.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_conform_playstore);
		((TextView) findViewById(R.id.dialog_clear_txt_header)).setText("Exit");
		((TextView) findViewById(R.id.dialog_clear_txt_message)).setText("Are you sure you want to exit?");
		findViewById(R.id.dialog_clear_btn_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this screen closes; nothing new is started.
				finish();
			}
		});
		findViewById(R.id.dialog_clear_btn_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh settings screen is started, and this one then finishes so Back from
				// settings cannot land here again.
				startActivity(new Intent(ExitActivity.this, LockEnableDisableActivity.class));
				finish();
			}
		});
	}
}
