/*
 * Callbacks for a tap on a group row or on an action button in a child row.
 */
package com.norvalin.expendable;

import android.view.View;

import com.quavivik.mp3cutter.MusicObject;

public interface ExpendableClickListener 
{
	void onGroupClick(int position);
	void onChildClick(View v,int INDEX, MusicObject data,int pos);

}
