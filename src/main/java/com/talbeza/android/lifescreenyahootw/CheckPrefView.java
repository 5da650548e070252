/*
 * Preference-style row inflated from the check_pref layout, holding a title, a summary and a check
 * box. The check box cannot take focus, so the row itself receives clicks. Clicking the row flips
 * the check box. Every check change, whether from a click or from setChecked, is forwarded to the
 * listener set with setCheckedListener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CheckPrefView extends FrameLayout implements CompoundButton.OnCheckedChangeListener{
	private final View view;
	private final TextView titleView;
	private final TextView summaryView;
	private final CheckBox checkBox;
	private OnClickListener clickListener = null;
	private CompoundButton.OnCheckedChangeListener checkedListener = null;
	public CheckPrefView(final Context context){
		super(context);
		final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then added as this frame's only child.
		view = li.inflate(R.layout.check_pref, null);
		this.addView(view);
		titleView = (TextView)view.findViewById(R.id.check_pref_title);
		summaryView = (TextView)view.findViewById(R.id.check_pref_summary);
		checkBox = (CheckBox)view.findViewById(R.id.check_pref_check);
		checkBox.setFocusable(false);
		checkBox.setOnCheckedChangeListener(this);
	}
	public final void setTitle(final String title){
		titleView.setText(title);
	}
	public final void setCheckedListener(final CompoundButton.OnCheckedChangeListener listener){
		checkedListener = listener;
	}
	public final void setChecked(final boolean checked){
		checkBox.setChecked(checked);
	}
	private void setClickListener(final OnClickListener listener){
		clickListener = listener;
	}
	private void setSummary(final String summary){
		summaryView.setText(summary);
	}
	/**
	 * Takes the summary out of the layout so it uses no space. A second call throws, because the
	 * summary then has no parent.
	 */
	public final void removeSummary(){
        final ViewGroup parent = (ViewGroup) summaryView.getParent();
        parent.removeView(summaryView);
	}

	@Override
	public final void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
		// With no listener set, the change is only shown on the box.
		if(checkedListener != null) checkedListener.onCheckedChanged(view, isChecked);
	}
	@Override
	public final boolean performClick(){
		if(clickListener != null) clickListener.onClick(this);
		checkBox.setChecked(!checkBox.isChecked());
		return false;
	}
}
