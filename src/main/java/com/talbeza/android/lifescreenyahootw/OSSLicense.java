/*
 * Reads license.txt from the app's assets line by line and shows the text in the oss_license
 * layout's text view. Any IOException is swallowed, which leaves the text view empty.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OSSLicense extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oss_license);

        AssetManager assetManager = getResources().getAssets();
        InputStream input;
        try {
            input = assetManager.open("license.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators, so each line gets "\n" appended and the result
            // always ends with a newline.
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();
            input.close();

            String license = sb.toString();
            TextView licenseText = (TextView) findViewById(R.id.oss_license_textview);
            licenseText.setText(license);
        }
        catch (IOException e) { }
    }

}
