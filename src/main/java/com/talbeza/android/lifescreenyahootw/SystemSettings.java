/*
 * Shows a system settings screen: a list of settings entries that open other activities, plus four
 * toggles for ringer silence, Wi-Fi, Bluetooth and airplane mode. onCreate loads the settings.cdf
 * form, looks up the list and the toggles by name, attaches their listeners, registers
 * stateReceiver for airplane, Bluetooth, Wi-Fi and ringer change broadcasts, shows the form and
 * then calls populateList. populateList picks labels and a settings table by SDK level and
 * resolves each row's activity through the PackageManager. onResume reads the live system state
 * back into the toggles, and onDestroy unregisters the receiver only when the form had loaded.
 */
package com.talbeza.android.lifescreenyahootw;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListPath;
import garleto.SimpleListModel;
import garleto.Toggle;

public class SystemSettings extends Activity {
    private Form settingsForm;
    private List settingsList;
    SimpleListModel listModel;
    Toggle silentModeToggle;
    Toggle bluetoothToggle;
    Toggle wifiToggle;
    Toggle airplaneModeToggle;
    AudioManager audioManager;
    BluetoothAdapter bluetoothAdapter;
    WifiManager wifiManager;
    /**
     * Labels chosen by SDK level, where position i is the label of list row i. itemCount holds
     * their count (18 or 19) and bounds the row loop in populateList, so the array and the count
     * must change together.
     */
    private String[] itemNames = null;
    private int itemCount = 0;
    /**
     * Built by the field initialiser so that one instance is registered in onCreate and the same
     * one is unregistered in onDestroy; Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    private final BroadcastReceiver stateReceiver = new SettingsStateReceiver(this);

    /**
     * Fills itemNames and itemCount for the running SDK level and sets the on and off captions of
     * the four toggles; populateList repeats these same steps itself. The toggles must already be
     * looked up, since only IllegalArgumentException is caught here.
     */
    private void loadItemNames() {
        // SDK level 7 and below get an 18-entry set that keeps items 10, 16 and 21, while the
        // newer 19-entry set has items 8, 9, 18 and 20 instead. Both sets share positions 0 to 6,
        // so for example row 4 shows item_5 in either set.
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            itemNames = new String[] {
                    getResources().getString(R.string.sys_setting_item_0),
                    getResources().getString(R.string.sys_setting_item_1),
                    getResources().getString(R.string.sys_setting_item_2),
                    getResources().getString(R.string.sys_setting_item_3),
                    getResources().getString(R.string.sys_setting_item_5),
                    getResources().getString(R.string.sys_setting_item_6),
                    getResources().getString(R.string.sys_setting_item_7),
                    getResources().getString(R.string.sys_setting_item_10),
                    getResources().getString(R.string.sys_setting_item_11),
                    getResources().getString(R.string.sys_setting_item_12),
                    getResources().getString(R.string.sys_setting_item_13),
                    getResources().getString(R.string.sys_setting_item_14),
                    getResources().getString(R.string.sys_setting_item_15),
                    getResources().getString(R.string.sys_setting_item_16),
                    getResources().getString(R.string.sys_setting_item_17),
                    getResources().getString(R.string.sys_setting_item_19),
                    getResources().getString(R.string.sys_setting_item_21),
                    getResources().getString(R.string.sys_setting_item_22)
            };
            itemCount = 18;
        } else {
            itemNames = new String[] {
                    getResources().getString(R.string.sys_setting_item_0),
                    getResources().getString(R.string.sys_setting_item_1),
                    getResources().getString(R.string.sys_setting_item_2),
                    getResources().getString(R.string.sys_setting_item_3),
                    getResources().getString(R.string.sys_setting_item_5),
                    getResources().getString(R.string.sys_setting_item_6),
                    getResources().getString(R.string.sys_setting_item_7),
                    getResources().getString(R.string.sys_setting_item_8),
                    getResources().getString(R.string.sys_setting_item_9),
                    getResources().getString(R.string.sys_setting_item_11),
                    getResources().getString(R.string.sys_setting_item_12),
                    getResources().getString(R.string.sys_setting_item_13),
                    getResources().getString(R.string.sys_setting_item_14),
                    getResources().getString(R.string.sys_setting_item_15),
                    getResources().getString(R.string.sys_setting_item_17),
                    getResources().getString(R.string.sys_setting_item_18),
                    getResources().getString(R.string.sys_setting_item_19),
                    getResources().getString(R.string.sys_setting_item_20),
                    getResources().getString(R.string.sys_setting_item_22)
            };
            itemCount = 19;
        }

        // Every toggle gets the same on and off strings. If one call throws
        // IllegalArgumentException, the captions after it stay unset and the error is ignored.
        try {
            silentModeToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            silentModeToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            wifiToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            wifiToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            bluetoothToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            bluetoothToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            airplaneModeToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            airplaneModeToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
        } catch (IllegalArgumentException e) {}
    }

    /**
     * Rebuilds the list model from scratch and installs it on settingsList. It must run after
     * onCreate has looked up settingsList and the toggles.
     */
    private void populateList() {
        PackageManager pm = getPackageManager();

        // Same split as loadItemNames: the <= 7 branch reads settingsTableFull and the other reads
        // settingsTableAlt. Each table needs at least itemCount rows, with the action in column 1,
        // package in 2, class in 3 and style in 4.
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            itemNames = new String[] {
                    getResources().getString(R.string.sys_setting_item_0),
                    getResources().getString(R.string.sys_setting_item_1),
                    getResources().getString(R.string.sys_setting_item_2),
                    getResources().getString(R.string.sys_setting_item_3),
                    getResources().getString(R.string.sys_setting_item_5),
                    getResources().getString(R.string.sys_setting_item_6),
                    getResources().getString(R.string.sys_setting_item_7),
                    getResources().getString(R.string.sys_setting_item_10),
                    getResources().getString(R.string.sys_setting_item_11),
                    getResources().getString(R.string.sys_setting_item_12),
                    getResources().getString(R.string.sys_setting_item_13),
                    getResources().getString(R.string.sys_setting_item_14),
                    getResources().getString(R.string.sys_setting_item_15),
                    getResources().getString(R.string.sys_setting_item_16),
                    getResources().getString(R.string.sys_setting_item_17),
                    getResources().getString(R.string.sys_setting_item_19),
                    getResources().getString(R.string.sys_setting_item_21),
                    getResources().getString(R.string.sys_setting_item_22)
            };
            itemCount = 18;
        } else {
            itemNames = new String[] {
                    getResources().getString(R.string.sys_setting_item_0),
                    getResources().getString(R.string.sys_setting_item_1),
                    getResources().getString(R.string.sys_setting_item_2),
                    getResources().getString(R.string.sys_setting_item_3),
                    getResources().getString(R.string.sys_setting_item_5),
                    getResources().getString(R.string.sys_setting_item_6),
                    getResources().getString(R.string.sys_setting_item_7),
                    getResources().getString(R.string.sys_setting_item_8),
                    getResources().getString(R.string.sys_setting_item_9),
                    getResources().getString(R.string.sys_setting_item_11),
                    getResources().getString(R.string.sys_setting_item_12),
                    getResources().getString(R.string.sys_setting_item_13),
                    getResources().getString(R.string.sys_setting_item_14),
                    getResources().getString(R.string.sys_setting_item_15),
                    getResources().getString(R.string.sys_setting_item_17),
                    getResources().getString(R.string.sys_setting_item_18),
                    getResources().getString(R.string.sys_setting_item_19),
                    getResources().getString(R.string.sys_setting_item_20),
                    getResources().getString(R.string.sys_setting_item_22)
            };
            itemCount = 19;
        }

        try {
            silentModeToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            silentModeToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            wifiToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            wifiToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            bluetoothToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            bluetoothToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
            airplaneModeToggle.setSelectedText(getResources().getString(R.string.sys_setting_toggle_on));
            airplaneModeToggle.setUnselectedText(getResources().getString(R.string.sys_setting_toggle_off));
        } catch (IllegalArgumentException e) {}

        // Each row carries a style, a display name, an empty thumbnail, and the package and class
        // of the activity it opens; rows 1 and 4 leave package and class empty.
        listModel = new SimpleListModel("style", String.class, "name", String.class,
                "thumbnail", String.class, "packageName", String.class,
                "className", String.class);

        if (android.os.Build.VERSION.SDK_INT <= 7) {
            for (int i = 0; i < itemCount; ++i) {
                // Rows 1 and 4 use their fixed labels instead of a resolved activity.
                if (i == 1 || i == 4) {
                    listModel.insertRows(new ListPath(i), "style", AppConstants.settingsTableFull[i][4],
                            "name", itemNames[i], "thumbnail", "", "packageName", "",
                            "className", "");
                } else {
                    // Resolution is tried twice: first by the table's action string, then, if no
                    // activity answers that, by ACTION_MAIN aimed at the table's explicit package
                    // and class. If both fail no row is inserted for i, so the list can hold fewer
                    // than itemCount rows.
                    Intent intent = new Intent();
                    intent.setAction(AppConstants.settingsTableFull[i][1]);
                    ResolveInfo resolvedActivity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolvedActivity == null) {
                        intent.setAction(Intent.ACTION_MAIN);
                        // The HTC Desire uses a different component for the first entry.
                        if (i == 0 && Build.MODEL.equals("HTC Desire")) {
                            intent.setComponent(new ComponentName(AppConstants.aboutPhoneSettingsEntry[2], AppConstants.aboutPhoneSettingsEntry[3]));
                        } else {
                            intent.setComponent(new ComponentName(AppConstants.settingsTableFull[i][2], AppConstants.settingsTableFull[i][3]));
                        }
                        resolvedActivity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    }
                    // The shown name is the resolved activity's own label rather than
                    // itemNames[i], and the stored package and class are those of the activity
                    // that matched.
                    if (resolvedActivity != null) {
                        listModel.insertRows(new ListPath(i), "style", AppConstants.settingsTableFull[i][4],
                                "name", resolvedActivity.activityInfo.loadLabel(pm), "thumbnail", "",
                                "packageName", resolvedActivity.activityInfo.packageName,
                                "className", resolvedActivity.activityInfo.name);
                    }
                }
            }
        } else {
            for (int i = 0; i < itemCount; ++i) {
                // Rows 1 and 4 use their fixed labels instead of a resolved activity.
                if (i == 1 || i == 4) {
                    listModel.insertRows(new ListPath(i), "style", AppConstants.settingsTableFull[i][4],
                            "name", itemNames[i], "thumbnail", "", "packageName", "",
                            "className", "");
                } else {
                    Intent intent = new Intent();
                    intent.setAction(AppConstants.settingsTableAlt[i][1]);
                    // Same two-step lookup as the branch above, but the action, package, class and
                    // style come from settingsAlt columns 1 to 4.
                    ResolveInfo resolvedActivity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolvedActivity == null) {
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName(AppConstants.settingsTableAlt[i][2], AppConstants.settingsTableAlt[i][3]));
                        resolvedActivity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    }
                    if (resolvedActivity != null) {
                        listModel.insertRows(new ListPath(i), "style", AppConstants.settingsTableAlt[i][4],
                                "name", resolvedActivity.activityInfo.loadLabel(pm), "thumbnail", "",
                                "packageName", resolvedActivity.activityInfo.packageName,
                                "className", resolvedActivity.activityInfo.name);
                    }
                }
            }
        }

        // A fresh model replaces any earlier one, so calling populateList again does not duplicate
        // rows.
        settingsList.setModel(listModel);
        settingsList.focusPath(null);
    }

    /**
     * Sets each toggle from live system state; onResume runs the same steps inline. Airplane mode
     * wins: while AIRPLANE_MODE_ON is nonzero, Wi-Fi and Bluetooth show off and the Bluetooth
     * toggle is disabled whatever their real state. A missing setting reads as 0 and counts as
     * off.
     */
    private void refreshToggleStates() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
            airplaneModeToggle.setSelected(true);
            wifiToggle.setSelected(false);
            bluetoothToggle.setSelected(false);
            bluetoothToggle.setEnabled(false);
        } else {
            airplaneModeToggle.setSelected(false);
            if (wifiManager.isWifiEnabled()) {
                wifiToggle.setSelected(true);
            } else {
                wifiToggle.setSelected(false);
            }
            bluetoothToggle.setEnabled(true);
            // A phone without Bluetooth has no adapter; its toggle shows off
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothToggle.setSelected(true);
            } else {
                bluetoothToggle.setSelected(false);
            }
        }
        // Only RINGER_MODE_NORMAL counts as not silent, so vibrate mode also shows the silent
        // toggle as selected.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            silentModeToggle.setSelected(false);
        } else {
            silentModeToggle.setSelected(true);
        }
    }

    /**
     * The steps run in a fixed order: the form must load before any control lookup, the toggles
     * must exist before populateList writes their captions, and the receiver is registered only
     * once the form has loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            settingsForm = loadForm("settings.cdf");
        } catch (IOException e) {
            // On a load failure the activity keeps no controls and registers no receiver;
            // settingsForm stays null, which onDestroy checks.
            return;
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getDefaultAdapter returns null on hardware without Bluetooth; the toggle sync code
        // allows for that.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        settingsList = (List) settingsForm.findControl("SystemSettingsList");
        settingsList.setActivateListener(new VibratingAppLauncher(this));

        silentModeToggle = (Toggle) settingsForm.findControl("SilentModeToggle");
        bluetoothToggle = (Toggle) settingsForm.findControl("BluetoothToggle");
        wifiToggle = (Toggle) settingsForm.findControl("WifiToggle");
        airplaneModeToggle = (Toggle) settingsForm.findControl("AirplaneModeToggle");

        silentModeToggle.setToggleListener(new RingerToggleListener(this));
        airplaneModeToggle.setToggleListener(new AirplaneModeToggle(this));
        wifiToggle.setToggleListener(new WifiToggleAction(this));
        bluetoothToggle.setToggleListener(new AirplaneModeAction(this));

        // The four actions match the four toggles, so the receiver hears of changes made outside
        // this screen.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(stateReceiver, intentFilter);

        settingsForm.show();
        // Runs after show, once the toggles it captions and the list it fills are in place.
        populateList();
    }

    @Override
    public void onDestroy() {
        // The receiver is registered only once the form has loaded
        if (settingsForm != null) {
            unregisterReceiver(stateReceiver);
        }
        settingsList = null;
        settingsForm = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Repeats refreshToggleStates inline, so the toggles match any change made while the activity
     * was not in front. It relies on the toggles and managers that onCreate set.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
            airplaneModeToggle.setSelected(true);
            wifiToggle.setSelected(false);
            bluetoothToggle.setSelected(false);
            bluetoothToggle.setEnabled(false);
        } else {
            airplaneModeToggle.setSelected(false);
            if (wifiManager.isWifiEnabled()) {
                wifiToggle.setSelected(true);
            } else {
                wifiToggle.setSelected(false);
            }
            bluetoothToggle.setEnabled(true);
            // A phone without Bluetooth has no adapter; its toggle shows off
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothToggle.setSelected(true);
            } else {
                bluetoothToggle.setSelected(false);
            }
        }
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            silentModeToggle.setSelected(false);
        } else {
            silentModeToggle.setSelected(true);
        }
    }

    /**
     * Only forwards to the framework; the toggle sync happens in onResume, which the platform
     * calls after onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
