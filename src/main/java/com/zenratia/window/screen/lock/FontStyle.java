/*
 * Shows ten sample texts, each drawn in a different asset font and tinted with
 * Selection_window.color, and lets the user pick one. A tap stores that text's number (1–10) under
 * "font_style" in the "wallpaper_shared_prefs" preferences, shows a toast and closes the screen. A
 * banner ad is loaded into the layout when the screen is created. The stored number is the only
 * output, so its meaning depends entirely on the order of the setTypeface lines below.
 */
package com.zenratia.window.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FontStyle extends Activity {
/**
 * tvN is the sample text whose click handler writes font_style value N.
 */
TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
public SharedPreferences mPreferences;
SharedPreferences.Editor editor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before LoadAd and the findViewById calls, because both look up
		// views in it.
		setContentView(R.layout.font_style);
		LoadAd();
		tv1=(TextView) findViewById(R.id.textview1);
		tv2=(TextView) findViewById(R.id.textview2);
		tv3=(TextView) findViewById(R.id.textview3);
		tv4=(TextView) findViewById(R.id.textview4);
		tv5=(TextView) findViewById(R.id.textview5);
		tv6=(TextView) findViewById(R.id.textview6);
		tv7=(TextView) findViewById(R.id.textview7);
		tv8=(TextView) findViewById(R.id.textview8);
		tv9=(TextView) findViewById(R.id.textview9);
		tv10=(TextView) findViewById(R.id.textview10);
		
		// Writes go to this named preferences file, not the default preferences the receivers
		// read.
		mPreferences = getApplicationContext().getSharedPreferences("wallpaper_shared_prefs", Context.MODE_PRIVATE);
		
		// Each file name must match an asset exactly, including spaces and case; createFromAsset
		// throws if the asset is missing. Font N here is the one saved as font_style N. For
		// example, tapping tv3 stores 3, which corresponds to Aller_Rg.ttf, the same file as
		// AppHelper.font_path.
		tv1.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Neon Glow.ttf"));
		tv2.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Weird.ttf"));
		tv3.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Aller_Rg.ttf"));
		tv4.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Harlow Solid Italic Italic.ttf"));
		tv5.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Kinkie.ttf"));
		tv6.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "vermin_vibes_out_of_ink.ttf"));
		tv7.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "airstrikeb3d.ttf"));
		tv8.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "This Night.ttf"));
		tv9.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "speculo.ttf"));
		tv10.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "MyGirlIsRetroDEMO.ttf"));
                
                // The color is read once from a static field of Selection_window. A later change
                // there is not reflected until this screen is created again.
                tv1.setTextColor(Selection_window.color);
                tv2.setTextColor(Selection_window.color);
                tv3.setTextColor(Selection_window.color);
                tv4.setTextColor(Selection_window.color);
                tv5.setTextColor(Selection_window.color);
                tv6.setTextColor(Selection_window.color);
                tv7.setTextColor(Selection_window.color);
                tv8.setTextColor(Selection_window.color);
                tv9.setTextColor(Selection_window.color);
                tv10.setTextColor(Selection_window.color);
		
		
		// Each of the ten handlers follows this pattern: open a fresh editor, write its number,
		// and commit. commit is synchronous, so the value is saved before finish() closes the
		// screen.
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 1);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				// Closing right after the choice returns the user to the previous screen.
				finish();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 2);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 3);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		// Value 4 selects the Harlow Solid Italic font loaded above.
		tv4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 4);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		tv5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 5);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		tv6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 6);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		// Value 7 selects airstrikeb3d.ttf.
		tv7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 7);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		tv8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 8);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		tv9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 9);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		// The last text writes the highest value, 10, so the stored range is 1 to 10. An absent
		// key means no choice was ever made on this screen.
		tv10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor =mPreferences.edit();
				editor.putInt("font_style", 10);
				editor.commit();
				Toast.makeText(getApplicationContext(), "Style Change Successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
     /**
      * Only the banner fields are assigned in this class.
      */
     AdView admob_banner_view;
    AdRequest banner_adRequest,interstial_adRequest;
    InterstitialAd admob_interstitial;

    /**
     * Finds the banner view by id and starts one load with a default request. It relies on
     * setContentView having already run, because banner_ad belongs to the font_style layout.
     */
    private void LoadAd() {
        admob_banner_view=(AdView)findViewById(R.id.banner_ad);
        banner_adRequest=new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

    }
        

}
