/*
 * Shows the help preference screen from R.xml.help, attaches a click listener to each of the
 * about, FAQ, contact and license entries, and sets the version entry's summary to the package
 * versionName followed by DefaultValues.defaultValue in parentheses.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

// ヘルプ画面
public class Help extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		addPreferencesFromResource(R.xml.help);
		
		Preference aboutPref = (Preference) this.findPreference("help_about");
		aboutPref.setOnPreferenceClickListener(new OpenAboutListener(this));
		
		Preference faqPref = (Preference)this.findPreference("help_faq");
		faqPref.setOnPreferenceClickListener(new OpenFaqListener(this));
		
		Preference contactPref = (Preference)this.findPreference("help_contact_us");
		contactPref.setOnPreferenceClickListener(new OpenContactListener(this));
		
		Preference ossPref = (Preference) this.findPreference("oss");
		ossPref.setOnPreferenceClickListener(new OpenLicenseListener(this));
		
		// The "unknown" string stays as the version when the package lookup throws
		// NameNotFoundException.
		String raw_version_name = getResources().getString(R.string.unknown);
		PackageManager pm = this.getPackageManager();
		try {
			raw_version_name = pm.getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Preference versionPref = (Preference) this.findPreference("appversion");
		// The summary reads as the versionName, a space, then the default value inside
		// parentheses.
		String version_name = raw_version_name + " (" + DefaultValues.defaultValue + ")"; 
		versionPref.setSummary(version_name);
	}
}
