/*
 * Lets the user browse a fixed set of window drawables in a Gallery, preview the current one in a
 * large ImageView, and then confirm or cancel. Selecting an item updates the preview and redraws
 * the strip so the highlight follows it. Confirming saves the index to the static field, to
 * AppHelper.value and to default shared preferences under "selected_door", then finishes.
 */
package com.zenratia.window.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WindowChooseActivity extends Activity implements  OnItemSelectedListener,
	OnClickListener {

	/**
	 * Gallery positions, the saved preference and selected are all indexes into this array, so
	 * reordering it changes which window a stored index means. For example, index 0 maps to w_4_1
	 * and index 1 to w_2_1.
	 */
	public static int[] window = {R.drawable.w_4_1,R.drawable.w_2_1,R.drawable.w_3_1,
		 R.drawable.w_5_1,R.drawable.w_6_1,R.drawable.w_7_1,
		 R.drawable.w_8_1,R.drawable.w_9_1,R.drawable.w_10_1};
	/**
	 * Position most recently reported by the gallery. The adapter reads it for highlighting, and
	 * it is copied to selected on confirm.
	 */
	int currSelection;
	ImageView imgMain;
	Gallery gallery;
	GalleryAdapter galleryAdapter;
	
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	/**
	 * Reset to 0 in each onCreate and set from currSelection only when the user confirms.
	 */
	public static int selected;
	
	public	static int displayWidth, displayHeight;
	
	SharedPreferences pref;

	Button btnSetBackground_no;
	Button btnSetBackground_yes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_choose);
		// Called after setContentView because it looks up the banner view in the inflated layout.
		LoadAd();
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bindView();	
				selected = 0;
		init();
		// addListener's setSelection(0) can trigger onItemSelected, which needs imgMain from
		// bindView and the adapter from init, so these three calls must stay in this order.
		addListener();		
	}
	
	public void bindView() {
	    
		gallery = (Gallery) findViewById(R.id.gallery);
		imgMain =(ImageView)findViewById(R.id.switcher);
}
	
	
	public void init(){
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		
	}
	
	public void addListener(){
		gallery.setOnItemSelectedListener(this);
		gallery.setSelection(0);
		
		findViewById(R.id.btnBackground_yes).setOnClickListener(this);
		findViewById(R.id.btnBackground_no).setOnClickListener(this);
	}

	
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long itemId) {
		 
		currSelection = position;
		imgMain.setImageResource(window[currSelection]);
		
		// Forces getView to run again so the AliceBlue background moves from the old position to
		// the new one.
		galleryAdapter.notifyDataSetChanged();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	private class GalleryAdapter extends BaseAdapter {
		public GalleryAdapter(Context c) {
		}
		@Override
		public int getCount() {
			return window.length;
		}
		
		@Override
		public Object getItem(int position) {
			return window[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.gallery_item, null);
				holder.imgCheck = (ImageView)convertView.findViewById(R.id.imgGalleryItem);
				convertView.setTag(holder);
				
			}  else{
			holder =(ViewHolder)convertView.getTag();
			}
			holder.imgCheck.setImageResource(window[position]);
			// Cleared first because views are recycled, and a reused view could otherwise keep the
			// highlight of the position it last showed.
			holder.imgCheck.setBackgroundColor(Color.TRANSPARENT);
			
			if(currSelection == position){
				holder.imgCheck.setBackgroundColor(getResources().getColor(R.color.AliceBlue));
			}
			
			return convertView;
		}
	}
	
	static class ViewHolder{
		ImageView imgCheck;
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnBackground_yes:
			selected = currSelection;
			AppHelper.value = selected;
			
			Editor editor = pref.edit();
			editor.putInt("selected_door", selected);
			// commit writes synchronously, so the index is stored before finish closes the screen.
			editor.commit();
			
			Toast.makeText(WindowChooseActivity.this, "Background Set Successfully..", Toast.LENGTH_LONG).show();
			finish();
			
			break;
			
		case R.id.btnBackground_no:
			
			// Cancel leaves without touching selected or the stored preference.
			finish();
			
			break;
		}
	}
	
	
	private void LoadAd() {		
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();	
		admob_banner_view.loadAd(banner_adRequest);			
	}	

}
