/*
 * Hosts app widgets under host id 0 and creates each widget's view as an
 * InterceptingWidgetHostView built from the main activity and the given context.
 */
package com.talbeza.android.lifescreenyahootw;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

//android.appwidget.AppWidgetHost サブクラス
final class CustomAppWidgetHost extends AppWidgetHost {

	private NFLifeScreenYahooTWActivity activity;
	public CustomAppWidgetHost(NFLifeScreenYahooTWActivity _activity, Context context) 
	{
		super(context, 0);
		this.activity = _activity;
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) 
	{
		// appWidgetId and appWidget are not used, so every widget gets the same kind of view.
		return new InterceptingWidgetHostView(activity, context);
	}

}
