/*
 * Runs the settings screen of a lock-screen app. Three toggles (lock, sound, vibrate) are read
 * from the "settings" preferences, shown with on/off backgrounds, and written back on each tap,
 * while LockUnlockService is started or stopped to follow them. It also loads AdMob banner and
 * interstitial ads. When online, it starts a background task that posts this app's package name to
 * a server, parses a JSON list of other apps and picks up to two at random; these go through
 * data_handler to the UI thread to fill a grid whose items open a Play Store confirmation dialog.
 * Each resume reschedules a repeating alarm to AlarmReceiver, and Back opens ExitActivity.
 */
package com.zenratia.window.screen.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenratia.window.screen.lock.exit.ExitActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockEnableDisableActivity extends Activity {

	/**
	 * Keys inside the SharedPreferences file named by SET; the same keys are used both when
	 * reading in onCreate and when writing in the toggle handlers.
	 */
	public static final String LOCK = "lock";
	public static final String SOUND = "sound";
	public static final String VIBRATE = "vibrate";
	public static final String SET = "settings";

	private RelativeLayout aboutButton;
	/**
	 * Built once in onCreate and passed to every startService/stopService call, so all toggles
	 * control the same LockUnlockService.
	 */
	public static Intent mIntent = null;
	/**
	 * Static and public, so it holds the last lock value read or written here; the sound and
	 * vibrate handlers consult it to decide whether to start or stop the service.
	 */
	public static boolean lock = false;
	private boolean sound = true;
	private boolean vibrate = true;

	ToggleButton lockImage;
	ToggleButton soundImage;
	ToggleButton vibrateImage;
	ImageButton btn_help, btn_rate;

	RelativeLayout itemProgress_photoselection, itemProgress_previewselection;

	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	AnimationDrawable frameAnimation;
	GridView gridView;
	RecordHolder recordHolder;
	/**
	 * Every parsed app other than this one, appended by getAdData; arraydata below holds the
	 * up-to-two random picks that data_handler shows.
	 */
	ArrayList<TapToStartActivity.AdData> arrAdData = new ArrayList<TapToStartActivity.AdData>();
	ArrayList<TapToStartActivity.AdData> arraydata = new ArrayList<TapToStartActivity.AdData>();

	/**
	 * Indices already picked in the current draw, used to keep the two shown apps distinct.
	 */
	ArrayList<Integer> random;
	String response_string, pakage_name;
	DisplayImageOptions image_loader_options;
	/**
	 * The shared loader must be initialised in onCreate before GridViewAdapter calls displayImage
	 * on it.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	Dialog ad_conform_dialog;
	Button btn_ad_yes, btn_ad_no;
	TextView txt_ad_header, txt_ad_message;
	String ad_header, ad_message;

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * Set in onCreate and read by GotoAppStoreDialog and GridViewAdapter, so both need onCreate to
	 * have run first.
	 */
	public static Typeface roboto_font_type, font_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup sits in one try with an empty catch: if any step throws, the rest is skipped
		// silently, so a failure before intilizeVars leaves the toggles without click handlers.
		try {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView; the content view must exist
			// before LoadAd and the findViewById calls below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.lock_enable_disable_activity);
			// Fonts and the image loader are prepared before AdDataFetch starts, because the grid
			// and dialog it can lead to read them.
			roboto_font_type = Typeface.createFromAsset(getAssets(),
					AppHelper.roboto_font_path);
			font_type = Typeface.createFromAsset(getAssets(),
					AppHelper.font_path);
			image_loader.init(ImageLoaderConfiguration.createDefault(this));
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			LoadAd();
			if (RatingClass.isOnline(LockEnableDisableActivity.this)) {
				new AdDataFetch().execute();
			}
			btn_help = (ImageButton) findViewById(R.id.btn_help);
			
			btn_help.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog;
					dialog = new Dialog(LockEnableDisableActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.help_popup_activity);
			  		// Each tap builds a new fullscreen dialog; the frame animation is set as the
			  		// image background and started before the dialog is shown.
			  		frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.help_anim);
			  		final ImageView imageview = (ImageView) dialog.findViewById(R.id.help_im);
			  		imageview.setBackgroundDrawable(frameAnimation);
			  		frameAnimation.start();
			  		dialog.show();
				}
			});
			
			btn_rate = (ImageButton) findViewById(R.id.btn_rate);
			
			btn_rate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RatingClass.RateApp(LockEnableDisableActivity.this);
				}
			});
			
			
			itemProgress_photoselection = (RelativeLayout) findViewById(R.id.itemProgress_photoselection);
			// Click event for items
			itemProgress_photoselection
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent1 = new Intent(getApplicationContext(), Selection_window.class);
							startActivity(intent1);

						}
					});

			mIntent = new Intent(this, LockUnlockService.class);
			mPreferences = getSharedPreferences(SET, MODE_PRIVATE);
			mEditor = mPreferences.edit();

			lockImage = (ToggleButton) findViewById(R.id.open_lock);
			soundImage = (ToggleButton) findViewById(R.id.open_sound);
			vibrateImage = (ToggleButton) findViewById(R.id.open_vibrate);
			itemProgress_previewselection = (RelativeLayout) findViewById(R.id.itemRateus);

			// Defaults when nothing was saved yet: lock off, sound and vibrate on.
			lock = mPreferences.getBoolean(LOCK, false);
			sound = mPreferences.getBoolean(SOUND, true);
			vibrate = mPreferences.getBoolean(VIBRATE, true);

			// Brings the service in line with the stored lock flag each time the activity is
			// created.
			if (lock) {
				lockImage.setChecked(true);
				lockImage.setBackgroundResource(R.drawable.btn_on);
				startService(mIntent);
			} else {
				lockImage.setChecked(false);
				lockImage.setBackgroundResource(R.drawable.btn_off);
				stopService(mIntent);
			}

			if (sound) {
				soundImage.setChecked(true);
				soundImage.setBackgroundResource(R.drawable.btn_on);
			} else {
				soundImage.setChecked(false);
				soundImage.setBackgroundResource(R.drawable.btn_off);
			}

			if (vibrate) {
				vibrateImage.setChecked(true);
				vibrateImage.setBackgroundResource(R.drawable.btn_on);
			} else {
				vibrateImage.setChecked(false);
				vibrateImage.setBackgroundResource(R.drawable.btn_off);
			}
			// Click handlers are attached last, after the toggles already show the stored state.
			intilizeVars();
		} catch (Exception e) {
			
		}
	}
	
	

	/**
	 * Loads the banner into R.id.banner_ad and requests an interstitial; the listener callbacks
	 * add no behaviour of their own.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		admob_banner_view.loadAd(banner_adRequest);
		// Prepare the interstitial ad
		admob_interstitial = new InterstitialAd(LockEnableDisableActivity.this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Runs on the AsyncTask thread. It posts one form field, "packagename", and expects a JSON
	 * object whose "data" array has app_name, package_name and app_icon strings per entry. A JSON
	 * or IO error ends parsing without a message, keeping the entries already added.
	 */
	@SuppressWarnings("resource")
	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		HttpPost httpPost = new HttpPost(AppHelper.home_static_url);
		JSONObject rootobject;
		// Post Data
		try {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
			nameValuePair.add(new BasicNameValuePair("packagename", this
					.getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			// Execute HTTP Post Request
			try {
				// When the request throws, response_string keeps whatever value it held before,
				// and parsing below works on that.
				HttpResponse response = httpClient.execute(httpPost);
				response_string = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				
			}
			TapToStartActivity.AdData ad_data;
			Log.i("Response : ", response_string);
			rootobject = new JSONObject(response_string);
			JSONArray jsondataarray = rootobject.getJSONArray("data");
			for (int i = 0; i < jsondataarray.length(); i++) {
				JSONObject jobject = jsondataarray.getJSONObject(i);
				String app_name = jobject.getString("app_name");
				String package_name = jobject.getString("package_name");
				String app_icon = jobject.getString("app_icon");
				// Entries whose package_name equals this app's own package are skipped, so the app
				// never lists itself.
				pakage_name = getApplicationContext().getPackageName().trim();
				if (!package_name.equals(pakage_name)) {
					ad_data = new TapToStartActivity.AdData();
					ad_data.setApp_name(app_name);
					ad_data.setPackage_name(package_name);
					ad_data.setApp_icon(app_icon);
					arrAdData.add(ad_data);
					// Publishes the same growing list object to TapToStartActivity.AdData after
					// every addition.
					TapToStartActivity.AdData.setArrAdData(arrAdData);
				}
			}
		} catch (JSONException | IOException e) {
		}
	}

	/**
	 * Reached only through data_handler on the UI thread, since it inflates and adds views. Each
	 * call adds another inflated applink_layout into staticlink_lay. A grid tap reads the name and
	 * package from the passed list at the tapped position.
	 */
	private void showAd(ArrayList<TapToStartActivity.AdData> ad_data) {
		boolean show_ad = true;
		if (ad_data.size() > 0) {
			if (show_ad) {
				RelativeLayout staticlinklayout = (RelativeLayout) findViewById(R.id.staticlink_lay);
				staticlinklayout.setVisibility(View.VISIBLE);
				LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = lInflater.inflate(R.layout.applink_layout, null);
				staticlinklayout.addView(view);
				gridView = (GridView) view.findViewById(R.id.gridView1);
				GridViewAdapter gridAdapter = new GridViewAdapter(this,
						R.layout.applink_listitem, ad_data);
				gridView.setAdapter(gridAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final String app_name = ad_data.get(position)
								.getApp_name().trim();
						final String pakage_name = ad_data.get(position)
								.getPackage_name().trim();
						GotoAppStoreDialog(app_name, pakage_name);
					}
				});
			}

		}
	}

	/**
	 * Builds a new dialog on each call and overwrites the dialog fields. "Yes" first tries a
	 * market: URI; if no app handles it, the ActivityNotFoundException branch opens the web store
	 * page for the same package instead.
	 */
	public void GotoAppStoreDialog(final String app_name,
			final String pakage_name) {
		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);
		btn_ad_yes.setTypeface(roboto_font_type);
		btn_ad_no.setTypeface(roboto_font_type);
		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);
		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";
		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);
		btn_ad_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakage_name)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakage_name)));
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_ad_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();
	}

	static class RecordHolder {
		ImageView appIcon;
		TextView appName;

	}

	/**
	 * doInBackground does the network fetch and random pick off the UI thread and reports back
	 * only through data_handler; the pre/post hooks add nothing.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();
				if (arrAdData.size() > 0) {
					Random rand = new Random();
					arraydata = new ArrayList<TapToStartActivity.AdData>(2);
					random = new ArrayList<Integer>(2);
					int index;
					// pick up to two distinct random entries
					for (int i = 0; i < Math.min(2, arrAdData.size());) {
						index = rand.nextInt(arrAdData.size());
						if (!random.contains(index)) {
							random.add(index);
							arraydata.add(arrAdData.get(index));
							i++;
						}
					}
				}
				// Message 0 makes the handler show the picks on the main thread; views cannot be
				// touched from this background thread.
				data_handler.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				// Any exception sends 99, which data_handler has no case for, so no grid is shown.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Uses the view-holder pattern: a new row's child views are found once and stored in the row's
	 * tag, so recycled rows skip findViewById.
	 */
	private class GridViewAdapter extends
			ArrayAdapter<TapToStartActivity.AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<TapToStartActivity.AdData> data = new ArrayList<TapToStartActivity.AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<TapToStartActivity.AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;

		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {

				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				// recordHolder is a single outer field, overwritten on every getView call; it is
				// valid only within that call.
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row
						.findViewById(R.id.appicon);
				recordHolder.appName = (TextView) row
						.findViewById(R.id.appname);
				row.setTag(recordHolder);
			} else {
				recordHolder = (RecordHolder) row.getTag();
			}

			// Indexes the same list passed to super, so positions match getCount.
			TapToStartActivity.AdData item = data.get(position);
			image_loader.displayImage(item.getApp_icon(), recordHolder.appIcon);
			recordHolder.appName.setTypeface(font_type);

			recordHolder.appName.setText(item.getApp_name());

			return row;
		}
	}

	/**
	 * Each toggle handler flips the value stored in preferences, not the widget's own checked
	 * state. It then sets the background and checked state to match and commits at once.
	 */
	private void intilizeVars() {

		lockImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lock = mPreferences.getBoolean(LOCK, false);
				if (lock) {
					lock = false;
					stopService(mIntent);
					lockImage.setBackgroundResource(R.drawable.btn_off);
				} else {
					lock = true;
					lockImage.setBackgroundResource(R.drawable.btn_on);
					startService(mIntent);
				}
				lockImage.setChecked(lock);
				mEditor.putBoolean(LOCK, lock);
				mEditor.commit();
			}
		});

		soundImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sound off stops the service only when lock is off, and turning it on
				// starts it only when lock is on. With lock off, for example, enabling sound
				// leaves the service stopped.
				sound = mPreferences.getBoolean(SOUND, true);
				if (sound) {
					sound = false;
					if (!lock) {
						stopService(mIntent);
					}
					soundImage.setBackgroundResource(R.drawable.btn_off);
				} else {
					sound = true;
					soundImage.setBackgroundResource(R.drawable.btn_on);
					if (lock) {
						startService(mIntent);
					}
				}
				soundImage.setChecked(sound);
				mEditor.putBoolean(SOUND, sound);
				mEditor.commit();
			}
		});

		vibrateImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same service rule as sound: the stop needs lock off and the start needs lock on.
				vibrate = mPreferences.getBoolean(VIBRATE, true);
				if (vibrate) {
					vibrate = false;
					if (!lock) {
						stopService(mIntent);
					}
					vibrateImage.setBackgroundResource(R.drawable.btn_off);
				} else {
					vibrate = true;
					vibrateImage.setBackgroundResource(R.drawable.btn_on);
					if (lock) {
						startService(mIntent);
					}
				}
				vibrateImage.setChecked(vibrate);
				mEditor.putBoolean(VIBRATE, vibrate);
				mEditor.commit();
			}
		});

		// The itemRateus view opens WindowLockActivity.
		itemProgress_previewselection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(LockEnableDisableActivity.this,WindowLockActivity.class);
				startActivity(i);
				
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Calendar is lenient by default, so HOUR_OF_DAY 43 on today's date rolls over to 19:00
	 * tomorrow. The repeat interval 43 * 3600 * 1000 = 154,800,000 ms is 43 hours and fits in an
	 * int. With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, so each
	 * call replaces the earlier alarm rather than adding one.
	 */
	private void handleNotification() {

		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		Calendar calender = Calendar.getInstance();
		calender.set(Calendar.HOUR_OF_DAY, 43);
		calender.set(Calendar.MINUTE, 00);
		calender.set(Calendar.SECOND, 0);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP,
				calender.getTimeInMillis(), 43 * 3600 * 1000, pendingintent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reschedules on every resume, moving the first trigger to 19:00 of the following day each
		// time.
		handleNotification();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there; that is why
	 * AdDataFetch posts here instead of calling showAd itself.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// handle message for fetch ad data
			case 0:
				if (arraydata.size() > 0) {
					showAd(arraydata);
				}
				break;
			}
		}
	};

	
		/**
		 * The default back handling finishes this activity; ExitActivity is then started and
		 * finish is called again.
		 */
		@Override
		public void onBackPressed() {
		super.onBackPressed();
		
		Intent i = new Intent(LockEnableDisableActivity.this, ExitActivity.class);
		startActivity(i);
		finish();
		}

}
