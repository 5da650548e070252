/*
 * Sets the RSS settings activity's result to canceled when the dialog button it is attached to is
 * clicked, without closing the activity.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

final class RssCancelListener implements DialogInterface.OnClickListener
{
	  private RSSSettings settings;
	  
	  RssCancelListener(RSSSettings rsssettings)
	  {
	    settings = rsssettings;
	  }

	  @Override
	  public final void onClick(DialogInterface dialoginterface, int i)
	  {
	    settings.setResult(Activity.RESULT_CANCELED);
	  }
}
