/*
 * Shows a fullscreen menu screen with a banner ad and an interstitial ad, and routes taps to a
 * font screen, a window chooser, a help animation, a rating call or a color picker. The font,
 * window and back actions first record which destination was chosen in three boolean flags, then
 * call OpenAd. BackScreen reads those flags either when the interstitial is closed or at once when
 * no ad is ready, so the flags must be set before OpenAd runs.
 */
package com.zenratia.window.screen.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Selection_window extends Activity {
	/**
	 * Shared across instances. It seeds the color picker and is overwritten with each color
	 * confirmed there, so a later picker opens on the last confirmed color.
	 */
	static int color = Color.YELLOW;
	RelativeLayout itemProgress_fontselection, itemProgress_godphotoselection, 
	itemProgress_doorselection;
	ImageButton btn_help, btn_rate;
	AnimationDrawable frameAnimation;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;
	AdRequest interstial_adRequest, banner_adRequest;
	TextView text1;
	/**
	 * Exactly one of these is set true before each OpenAd call, and BackScreen acts on whichever
	 * is true once the ad step is over.
	 */
	boolean IsBack = false, IsFont = false, IsDoor = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.selection_window);
			
			
			// Runs after setContentView because it looks up the banner view in the inflated
			// layout.
			LoadAd();
			
			itemProgress_fontselection = (RelativeLayout) findViewById(R.id.itemProgress_fontselection);
			itemProgress_godphotoselection = (RelativeLayout) findViewById(R.id.itemProgress_godphotoselection);
			itemProgress_doorselection = (RelativeLayout) findViewById(R.id.itemProgress_doorselection);
			itemProgress_fontselection.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IsBack = false;
					IsFont = true;
					IsDoor = false;
					OpenAd();
					
				}
			});
			btn_rate = (ImageButton) findViewById(R.id.btn_rate);
			btn_rate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RatingClass.RateApp(Selection_window.this);
					
				}
			});
			btn_help = (ImageButton) findViewById(R.id.btn_help);
			btn_help.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Dialog dialog = new Dialog(Selection_window.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					dialog.setContentView(R.layout.help_popup_activity);
					// The animation is loaded on each help tap and started after being set as the
					// image background, so each new dialog shows a running frame animation.
					frameAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.help_anim);
					ImageView image = (ImageView) dialog.findViewById(R.id.help_im);
					image.setBackgroundDrawable(frameAnimation);
					frameAnimation.start();
					dialog.show();					
				}
			});
			itemProgress_godphotoselection.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Passes false so the picker is created without alpha support.
					openDialog(false);
				}
			});
			itemProgress_doorselection.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IsBack = false;
					IsFont = false;
					IsDoor = true;
					OpenAd();
				}
			});
			
		} 
		catch (Exception e) {
		}		
	}	
	private void LoadAd() {		
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();	
		// Start loading the ad.
		admob_banner_view.loadAd(banner_adRequest);		
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		admob_interstitial.setAdListener(new AdListener() {	            
			public void onAdLoaded() {}
 
			public void onAdFailedToLoad(int arg0) {}
 
			// Closing the interstitial is what carries the user on to the destination chosen
			// before the ad was shown.
			public void onAdClosed() {
				super.onAdClosed();
				
				BackScreen();
			}
		});
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}	
	/**
	 * Falls back to BackScreen straight away when the interstitial was never created or has not
	 * finished loading, so a tap never waits on the ad.
	 */
	private void OpenAd() {
		if (admob_interstitial != null) 
		{
			if (admob_interstitial.isLoaded()) 
			{
				admob_interstitial.show();
			} 
			else 
			{
				BackScreen();
			}
		} 
		else 
		{
			BackScreen();
		}
	}	
	
	
	/**
	 * The checks are independent ifs, but every caller sets only one flag, so at most one branch
	 * runs. With all three flags false nothing happens.
	 */
	protected void BackScreen() {
		
		if(IsBack){
			finish();
		}
		if(IsFont){
			Intent i = new Intent(Selection_window.this, FontStyle.class);
			startActivity(i);
		}
		if(IsDoor){
			Intent intent = new Intent(getApplicationContext(), WindowChooseActivity.class);
			startActivity(intent);
		}
	}	
	
	@Override
	public void onBackPressed() {
		
		// Back does not finish at once. It goes through OpenAd, and the activity finishes only in
		// BackScreen, after the ad closes if one was shown.
		IsBack = true;
		IsFont = false;
		IsDoor = false;
		OpenAd();
	}
	
	void openDialog(boolean supportsAlpha) {
	    AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new OnAmbilWarnaListener() {
	        @Override
	        public void onOk(AmbilWarnaDialog dialog, int color) {
	        	
	            Toast.makeText(Selection_window.this, "ok", Toast.LENGTH_SHORT).show();
	            // The static field is written through the class name because the listener's color
	            // parameter shadows it.
	            Selection_window.color = color;
	        }
	                
	        @Override
	        public void onCancel(AmbilWarnaDialog dialog) {
	            Toast.makeText(Selection_window.this, "cancel", Toast.LENGTH_SHORT).show();
	        }
	    });
	    dialog.show();
	}

}
