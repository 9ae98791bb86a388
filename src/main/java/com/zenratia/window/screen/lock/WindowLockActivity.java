/*
 * Shows a full-screen lock screen with the time, date and battery level over a door frame
 * animation, and unlocks on a double tap. onCreate reads the sound, vibrate and door settings into
 * fields and into AppHelper.value, creates the GestureDetector, and then calls initilizeVars,
 * which picks the animation, fonts, bitmaps and sounds and attaches the double tap listener to
 * that detector. After that, a background thread calls doWork once a second to refresh the clock
 * text on the UI thread, and a one-shot battery receiver fills in the percentage and icon. A
 * double tap starts the animation, optionally plays a sound and vibrates, and finishes the
 * activity 2100 ms later. onDestroy stops the thread and releases the sound players.
 */
package com.zenratia.window.screen.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WindowLockActivity extends Activity implements
		GestureDetector.OnGestureListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final long DOUBLE_PRESS_INTERVAL = 250;
	private long lastPressTime;
	boolean mHasDoubleClicked;

	/**
	 * Name of the preferences file that initilizeVars reads font_style from and listens to for
	 * changes.
	 */
	public static final String SHARED_PREFS_NAME = "wallpaper_shared_prefs";
	private int status;
	private int[] num;
	private int[] timeArray;
	private int[] weekArray;
	private Time time;
	private TextView batteryPercent;
	private Vibrator mVibrator;
	private ImageView objHandle;
	private RelativeLayout objRightDoor;
	private GestureDetector gd;
	GestureDetector gestureDetector;
	private float downX, upY, downY;
	private MediaPlayer lockSound, doorSound;
	private SoundPool mPool;
	private ImageView battery;
	TextView txtTimeAm;
	TextView txtTime;
	TextView txtDate;
	private Animation hyperspaceJump;
	private SharedPreferences mPreferences;
	SharedPreferences pref;
	/**
	 * Boxed flags read in onCreate and unboxed when a double tap decides whether to play the door
	 * sound and vibrate.
	 */
	Boolean vibrateonoff;
	Boolean soundonoff;
	private int[] dataArray;
	TextView txtBattry;
	private int doorSound1;
	private int doorSound2;
	private ImageView baterryImg;
	String path;
	private Bitmap Battery_5;
	private Bitmap Battery_15;
	private Bitmap Battery_25;
	private Bitmap Battery_30;
	private Bitmap Battery_60;
	private Bitmap Battery_80;
	private Bitmap Battery_100;
	Bitmap bitmap;
	private ImageView batteryText1;
	private ImageView batteryText2;
	int selected_god;
	int selected_door;
	private ImageView batteryText3;
	RelativeLayout anim_layout;
	AnimationDrawable frameAnimation;
	ImageView godimg;
	private int[] batteryImage;
	private int current;
	private boolean isRun = false;
	private boolean isUpdateTime = true;
	String timeText;
	/**
	 * Font index from font_style, default 1. It is loaded through onSharedPreferenceChanged before
	 * initilizeVars switches on it.
	 */
	int font;
	private Handler mHandler;
	{
		Log.e("0", "inside han");
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 99) {
					time.setToNow(); // 取得系统时间。

					// Splits each field into tens and units digits. For example, 14:07 gives
					// hourTens 1, hourUnits 4, minuteTens 0 and minuteUnits 7.
					int hourTens = time.hour / 10;
					int hourUnits = time.hour % 10;
					int minuteTens = time.minute / 10;
					int minuteUnits = time.minute % 10;
					int weekDay = time.weekDay;
					int dayTens = time.monthDay / 10;
					int dayUnits = time.monthDay % 10;
					// Time.month counts from 0, so 1 is added first; month index 9 becomes 10,
					// giving monthTens 1 and monthUnits 0.
					int monthTens = (time.month + 1) / 10;
					int monthUnits = (time.month + 1) % 10;
					// Keeps only the last two year digits; a year ending in 47 gives yearTens 4
					// and yearUnits 7.
					int yearTens = time.year % 100 / 10;
					int yearUnits = time.year % 10;

				}
			}
		};
	}

	/**
	 * Reads the battery level once and sets the percentage text and icon; the display is not
	 * updated later.
	 */
	private void getBatteryPercentage() {
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Unregistering on the first delivery makes this a single reading of the sticky
				// battery broadcast.
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				// Converts the raw level to a percentage; rawlevel 45 with scale 50 gives 90. If
				// either extra is missing, level stays -1, the text reads "-1%" and no icon branch
				// below matches.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
				}

				batteryPercent.setText(level + "%");
				// The ranges cover 0 to 100 without gaps, so each valid level sets exactly one
				// icon. For example, 90 falls in 76 to 100 and selects Battery_80.
				if ((level >= 0) && (level <= 10)) {
					battery.setImageBitmap(Battery_5);
				}
				if ((level >= 11) && (level <= 20)) {
					battery.setImageBitmap(Battery_15);
				}
				if ((level >= 21) && (level <= 35)) {
					battery.setImageBitmap(Battery_25);
				}
				if ((level >= 36) && (level <= 55)) {
					battery.setImageBitmap(Battery_30);
				}
				if ((level >= 56) && (level <= 75)) {
					battery.setImageBitmap(Battery_60);
				}
				if ((level >= 76) && (level <= 100)) {
					battery.setImageBitmap(Battery_80);
				}

				// Now you know the current battery level
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Must run after setContentView and after gd is created, because it looks up views and calls
	 * gd.setOnDoubleTapListener.
	 */
	private void initilizeVars() {

		anim_layout = (RelativeLayout) findViewById(R.id.right_door);
		// Maps AppHelper.value 0 to 8 to a door animation; the drawable numbers do not follow the
		// value in order (0 uses win2, 2 uses win0). A value outside 0 to 8 matches no branch and
		// leaves frameAnimation null.
		if (AppHelper.value == 0) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win2_anim2);
		}
		if (AppHelper.value == 1) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win1_anim1);
		}
		if (AppHelper.value == 2) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win0_anim0);
		}
		if (AppHelper.value == 3) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win3_anim3);
		}
		if (AppHelper.value == 4) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win4_anim4);
		}
		if (AppHelper.value == 5) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win5_anim5);
		}
		if (AppHelper.value == 6) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win6_anim6);
		}
		if (AppHelper.value == 7) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win7_anim7);
		}
		if (AppHelper.value == 8) {

			frameAnimation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.win8_anim8);
		}

		// Replaces the "settings" preferences that onCreate stored in this field. Calling the
		// listener once with a null key loads font now; the key is ignored anyway.
		mPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		mPreferences.registerOnSharedPreferenceChangeListener(this);
		this.onSharedPreferenceChanged(mPreferences, null);

		// anim_layout and objRightDoor both refer to the right_door view, so the door animation
		// plays as that view's background.
		anim_layout.setBackgroundDrawable(frameAnimation);

		this.objHandle = (ImageView) findViewById(R.id.handle_img);

		this.txtTime = (TextView) findViewById(R.id.txtScTime);
		this.txtTimeAm = (TextView) findViewById(R.id.txtScTimeAm);
		this.txtDate = (TextView) findViewById(R.id.txtScDate);

		this.txtTime.setTextColor(Color.WHITE);
		this.txtTimeAm.setTextColor(Color.WHITE);
		this.txtDate.setTextColor(Color.WHITE);

		this.Battery_5 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b0);
		this.Battery_15 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b1);
		this.Battery_25 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b2);
		this.Battery_30 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b3);
		this.Battery_60 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b4);
		this.Battery_80 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.b5);

		this.battery = (ImageView) findViewById(R.id.ba_img);

		lockSound = MediaPlayer.create(getApplicationContext(), R.raw.lock);
		doorSound = MediaPlayer
				.create(getApplicationContext(), R.raw.opendoor);

		objRightDoor = (RelativeLayout) findViewById(R.id.right_door);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		this.mPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		batteryPercent = (TextView) this.findViewById(R.id.percentage);
		// DS.TTF is applied to all four texts, but the branch below then overrides it for the time
		// and date texts, so only the battery percentage keeps it. Selection_window.color likewise
		// overrides the white set just above.
		tf = Typeface.createFromAsset(getAssets(), "DS.TTF");
		batteryPercent.setTypeface(tf);
		txtTimeAm.setTypeface(tf);
		txtTime.setTypeface(tf);
		txtDate.setTypeface(tf);
		txtTimeAm.setTextColor(Selection_window.color);
		txtTime.setTextColor(Selection_window.color);
		txtDate.setTextColor(Selection_window.color);

		// Index 1 and any index outside 2 to 10 both fall through to Neon Glow.
		if (font == 1) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));
		} else if (font == 2) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Weird.ttf"));
			txtTime.setTypeface(Typeface
					.createFromAsset(getAssets(), "Weird.ttf"));
			txtDate.setTypeface(Typeface
					.createFromAsset(getAssets(), "Weird.ttf"));

		} else if (font == 3) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Aller_Rg.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"Aller_Rg.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"Aller_Rg.ttf"));

		} else if (font == 4) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Harlow Solid Italic Italic.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"Harlow Solid Italic Italic.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"Harlow Solid Italic Italic.ttf"));

		} else if (font == 5) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Kinkie.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"Kinkie.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"Kinkie.ttf"));

		} else if (font == 6) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"vermin_vibes_out_of_ink.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"vermin_vibes_out_of_ink.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"vermin_vibes_out_of_ink.ttf"));

		} else if (font == 7) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"airstrikeb3d.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"airstrikeb3d.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"airstrikeb3d.ttf"));

		} else if (font == 8) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"This Night.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"This Night.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"This Night.ttf"));

		} else if (font == 9) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"speculo.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"speculo.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"speculo.ttf"));

		} else if (font == 10) {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"MyGirlIsRetroDEMO.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"MyGirlIsRetroDEMO.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"MyGirlIsRetroDEMO.ttf"));

		} else {
			txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));
			txtTime.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));
			txtDate.setTypeface(Typeface.createFromAsset(getAssets(),
					"Neon Glow.ttf"));

		}
		// gd was built with this activity as its gesture listener; double taps arrive separately
		// through this listener.
		gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Starts the door animation and schedules finish after 2100 ms on the main thread,
				// which is about how long the door takes to open. Each further double tap
				// schedules another finish.
				frameAnimation.start();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						doorSound.stop();
						mVibrator.cancel();
						finish();
					}
				}, 2100);
				if (soundonoff)
					doorSound.start();
				if (vibrateonoff)
					mVibrator.vibrate(100);
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				// Both branches are empty, so this callback does nothing and lets the detector
				// continue.
				if (e.getAction() == MotionEvent.ACTION_MOVE)
					;
				else if (e.getAction() == MotionEvent.ACTION_UP)
					;
				return false;
			}

		});
	}

	/**
	 * Calls doWork every second until the thread is interrupted. Any exception other than an
	 * interrupt is swallowed, and the loop carries on.
	 */
	class CountDownRunner implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// Thread.sleep clears the interrupt flag when it throws, so it is set again
					// here to make the while condition end the loop.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Called from the background thread. It posts the text update to the UI thread, because views
	 * may only be changed there.
	 */
	@SuppressLint("SimpleDateFormat")
	public void doWork() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Date d = new Date();
					int h = d.getHours();
					int m = d.getMinutes();
					int s = d.getSeconds();

					// Minutes are zero-padded and hours are not, in 24-hour form: hour 9, minute 5
					// gives "9:05", and hour 13, minute 7 gives "13:07".
					if (m >= 10) {
						timeText = h + ":" + m;
					} else {
						timeText = h + ":0" + m;
					}
					// Short weekday, unpadded day, short month name and four-digit year, in the
					// default locale.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"EEE, d MMM, yyyy");
					Calendar c = Calendar.getInstance();
					String formattedDate = sdf.format(c.getTime());
					txtDate.setText(formattedDate);
					txtTime.setText(timeText);
					// Seconds go into txtTimeAm with a leading space and no padding, so second 5
					// shows as " 5".
					txtTimeAm.setText(" " + s);

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Left empty so the back key cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.window_lock_activity);
		// Sound and vibrate come from the "settings" file, and the door and god choices come from
		// the default preferences.
		mPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		soundonoff = mPreferences.getBoolean("sound", false);
		vibrateonoff = mPreferences.getBoolean("vibrate", false);
		selected_door=pref.getInt("selected_door", 0);
		// initilizeVars picks the door from AppHelper.value, which a new process resets to 0.
		AppHelper.value = selected_door;
		selected_god=pref.getInt("selected_god", 0);

		// Must be created before initilizeVars, which attaches the double tap listener to it.
		gd = new GestureDetector(this);
		initilizeVars();
		// Started after initilizeVars, because doWork writes to the text views that initilizeVars
		// looks up.
		countDownThread = new Thread(new CountDownRunner());
		countDownThread.start();
		getBatteryPercentage();

	}

	private Typeface tf;
	private Thread countDownThread;

	@Override
	protected void onDestroy() {
		// One try block wraps every step, so an exception in any step skips the remaining releases
		// and is swallowed.
		try {
			super.onDestroy();
			// Interrupting ends the CountDownRunner loop, so no more clock updates are posted.
			countDownThread.interrupt();
			this.mPool.release();
			mVibrator.cancel();

			lockSound.release();
			doorSound.release();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume, camera and power keys are consumed and ignored, the home key finishes the
		// activity, and every other key returns false so it gets default handling.
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_CAMERA)
				|| (keyCode == KeyEvent.KEYCODE_POWER)) {

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.finish();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches reach the double tap listener only through this forwarding to gd.
		return gd.onTouchEvent(ev);
	}

	/**
	 * The plain gesture callbacks below return false or do nothing; only the double tap listener
	 * acts on touches.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@SuppressLint("NewApi")
	private final class DisplayNextView implements
			Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Reads font_style whatever the changed key is. Typefaces are applied only in initilizeVars,
	 * so a later change shows the next time the activity is created.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		this.font = prefs.getInt("font_style", 1);
	}
}
