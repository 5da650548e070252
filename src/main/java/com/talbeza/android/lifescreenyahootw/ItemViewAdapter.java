/*
 * This adapter's items are View objects themselves: getView returns the stored item and ignores
 * both the recycled view and the layout id.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class ItemViewAdapter extends ArrayAdapter {

	
	public ItemViewAdapter(Context context) {
		super(context, R.layout.textview);
	}
	
	
	@Override public final View getView(int position, View convert, ViewGroup parent) {
		return (View)getItem(position);
	}
}
