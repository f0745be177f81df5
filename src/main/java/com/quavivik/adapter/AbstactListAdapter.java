/*
 * Base list adapter that holds a Context and a busy flag and makes subclasses react to
 * scroll-status changes and to the list going idle.
 */
package com.quavivik.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class AbstactListAdapter extends BaseAdapter {
	protected boolean busy = false;
	protected Context context;

	public abstract void setScrollStatus(boolean busy);

	public abstract void scrollIdle(AbsListView view);
	public AbstactListAdapter(Context context) {
		super();
		this.context = context;
	}



}
