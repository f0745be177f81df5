/*
 * Sets the main layout and gives the action bar a bitmap background decoded from a drawable. It
 * then starts the folder picker right away in copy mode, rooted at external storage. The picker is
 * started for a result under the FILER_COPY request code.
 */
package com.dalnovan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

public class FileActivity extends Activity {
	
	/**
	 * Request codes for startActivityForResult; the result of an activity started with one of
	 * these comes back carrying the same code.
	 */
	static final int SETTING_ACTIVITY = 100;
	static final int MEDIA_VIEW = 10;
	static final int FILER_MOVE = 1;
	static final int FILER_COPY = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		ActionBar actionBar = getActionBar();		
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ab_bg_gr);
		BitmapDrawable bd = new BitmapDrawable(b);
		actionBar.setBackgroundDrawable(bd);
		
		operationCopy();
	}
	
	private void operationCopy() {
			
		Intent i = new Intent(getApplicationContext(), FilerActivity.class);
		i.putExtra("rootDir", Util.getExternalStorageDirectory());
		i.putExtra("mode", "COPY");
		
		startActivityForResult(i, FILER_COPY);
		
	}
}
