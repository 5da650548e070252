/*
 * Widget host view that copies each touch to the activity's serverView before its children see it,
 * and never takes over the gesture. A press sets pendingRefresh. Release or cancel clears that
 * flag and runs any shortcut reload that was deferred while the finger was down.
 */
package com.talbeza.android.lifescreenyahootw;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

final class InterceptingWidgetHostView extends AppWidgetHostView{
	private NFLifeScreenYahooTWActivity activity;
	public InterceptingWidgetHostView(
			final NFLifeScreenYahooTWActivity a,
			final Context c) {
		super(c);
		activity = a;
	}
	@Override public final boolean onInterceptTouchEvent(final MotionEvent event) {
		activity.serverView.onTouchEvent(event);
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				activity.pendingRefresh = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activity.pendingRefresh = false;
				if(activity.pendingReload){
					activity.reloadShortcuts();
					activity.pendingReload = false;
				}
				break;
		}
		return false;
	}
}
