/*
 * Shows the installed package's version name in the version_number text view of the about_viewer
 * layout.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * バージョン情報の表示
 *
 */
public class About extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_viewer);
        TextView title_name = (TextView)findViewById(R.id.version_number);
        String umsg = getResources().getString(R.string.unknown);
        PackageManager pm = this.getPackageManager();
        // Defaults to the unknown string resource, which stays in place if the package lookup
        // throws NameNotFoundException.
        String ver = umsg;
        try {    	    
            // The package name comes from the application context, so the activity reports its own
            // app's version.
            ver = pm.getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        title_name.setText(ver);
    }
}
