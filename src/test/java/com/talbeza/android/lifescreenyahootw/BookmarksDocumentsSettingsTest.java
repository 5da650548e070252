package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubs.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.Run;
import stubs.android.Phone;
import stubs.android.PhoneData;
import stubs.garleto.GarleTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookmarks, documents and system settings screens. */
@RunWith(AppRunner.class)
public class BookmarksDocumentsSettingsTest {
    @Before
    public void phone() {
        Run.freshProcess();
        FirstStartTest.agreed();
    }

    static void bookmark(String title, String url, int visits, boolean isBookmark, byte[] favicon) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("url", url);
        v.put("visits", visits);
        v.put("bookmark", isBookmark ? 1 : 0);
        v.put("favicon", favicon);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://browser/bookmarks"), v);
    }

    @Test
    public void bookmarksAreListedMostVisitedFirstAndOpenTheirPage() {
        Phone.installApp("Web", "com.example.browser", "com.example.browser.Web", Intent.ACTION_VIEW, "http", null);
        PhoneData.serve("browser");
        bookmark("News", "http://news.example.com/", 3, true, TwitterTest.png());
        bookmark("Mail", "http://mail.example.com/", 9, true, null);
        bookmark("Visited only", "http://once.example.com/", 20, false, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity browser = FirstStartTest.open(launcher, "Browser");
        List<Map<String, Object>> rows = GarleTo.rows(browser, "BrowserList");
        assertEquals(2, rows.size());
        assertEquals("Mail", rows.get(0).get("title"));
        assertEquals("News", rows.get(1).get("title"));
        assertTrue(rows.get(0).get("favicon") instanceof garleto.Bitmap);
        assertTrue(rows.get(0).get("favicon") != rows.get(1).get("favicon"));

        GarleTo.activate(browser, "BrowserList", 1, false);
        assertEquals(Uri.parse("http://news.example.com/"), shadowOf(browser).getNextStartedActivity().getData());
    }

    @Test
    public void noBookmarksShowTheirRow() {
        Phone.installApp("Web", "com.example.browser", "com.example.browser.Web", Intent.ACTION_VIEW, "http", null);
        PhoneData.serve("browser");
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity browser = FirstStartTest.open(launcher, "Browser");
        assertEquals("No bookmarks", GarleTo.rows(browser, "BrowserList").get(0).get("title"));
    }

    @Test
    public void withoutABookmarkProviderNoBookmarksShowTheirRow() {
        Phone.installApp("Web", "com.example.browser", "com.example.browser.Web", Intent.ACTION_VIEW, "http", null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity browser = FirstStartTest.open(launcher, "Browser");
        assertEquals("No bookmarks", GarleTo.rows(browser, "BrowserList").get(0).get("title"));
    }

    static File document(String name, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void documentsAreListedNewestFirstWithTheirKindsIcon() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long now = System.currentTimeMillis();
        document("report.pdf", now - 3000000);
        document("docs/letter.docx", now - 1000000);
        document("sheet.xls", now - 2000000);
        document("photo.jpg", now);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity documents = FirstStartTest.show(launcher, Documents.class);
        List<Map<String, Object>> rows = GarleTo.rows(documents, "DocumentsList");
        assertEquals(3, rows.size());
        assertEquals("letter.docx", rows.get(0).get("filename"));
        assertEquals("file:icon_doc.png", rows.get(0).get("iconfile"));
        assertEquals("sheet.xls", rows.get(1).get("filename"));
        assertEquals("file:icon_xls.png", rows.get(1).get("iconfile"));
        assertEquals("report.pdf", rows.get(2).get("filename"));
        assertEquals("application/pdf", rows.get(2).get("mime"));

        GarleTo.activate(documents, "DocumentsList", 2, false);
        Intent view = shadowOf(documents).getNextStartedActivity();
        assertEquals("com.talbeza.android.nflifedocuments.DocViewerActivity", view.getComponent().getClassName());
        assertTrue(view.getData().toString().endsWith("/report.pdf"));
        assertEquals(1, view.getIntExtra("file_type", 0));
    }

    @Test
    public void noDocumentsShowTheNoItemsRow() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity documents = FirstStartTest.show(launcher, Documents.class);
        assertEquals("No items", GarleTo.rows(documents, "DocumentsList").get(0).get("filename"));
    }

    @Test
    public void theTogglesShowFlipAndFollowThePhonesState() {
        Phone.installApp("Settings", "com.example.settings", "com.example.settings.Main", Settings.ACTION_SETTINGS, null, null);
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        SystemSettings settings = (SystemSettings) FirstStartTest.open(launcher, "SystemSettings");
        assertTrue(GarleTo.isOn(settings, "WifiToggle"));
        assertFalse(GarleTo.isOn(settings, "SilentModeToggle"));
        assertFalse(GarleTo.isOn(settings, "AirplaneModeToggle"));

        // Wi-Fi: the flip turns it off, the phone's broadcast shows it
        GarleTo.flip(settings, "WifiToggle");
        assertFalse(settings.wifiManager.isWifiEnabled());
        settings.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Run.settle(10);
        assertFalse(GarleTo.isOn(settings, "WifiToggle"));
        settings.wifiManager.setWifiEnabled(true);
        settings.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Run.settle(10);
        assertTrue(GarleTo.isOn(settings, "WifiToggle"));

        // silent mode: normal and vibrate alternate
        GarleTo.flip(settings, "SilentModeToggle");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, settings.audioManager.getRingerMode());
        settings.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Run.settle(10);
        assertTrue(GarleTo.isOn(settings, "SilentModeToggle"));

        // Bluetooth
        GarleTo.flip(settings, "BluetoothToggle");
        assertTrue(settings.bluetoothAdapter.isEnabled());
        settings.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        Run.settle(10);
        assertTrue(GarleTo.isOn(settings, "BluetoothToggle"));

        // airplane mode turns Bluetooth's toggle off and locks it
        GarleTo.flip(settings, "AirplaneModeToggle");
        Run.settle(10);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
        assertTrue(GarleTo.isOn(settings, "AirplaneModeToggle"));
        assertFalse(GarleTo.isOn(settings, "BluetoothToggle"));
        GarleTo.flip(settings, "BluetoothToggle");
        assertTrue(settings.bluetoothAdapter.isEnabled());

        // leaving the screen lets go of its receiver
        launcher.localActivityManager.destroyActivity("SystemSettings", true);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() instanceof SettingsStateReceiver));
    }

    @Test
    public void aPhoneWithoutBluetoothShowsItsToggleOff() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Phone.installApp("Settings", "com.example.settings", "com.example.settings.Main", Settings.ACTION_SETTINGS, null, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        SystemSettings settings = (SystemSettings) FirstStartTest.open(launcher, "SystemSettings");
        assertFalse(GarleTo.isOn(settings, "BluetoothToggle"));
        GarleTo.flip(settings, "BluetoothToggle");
        assertFalse(GarleTo.isOn(settings, "BluetoothToggle"));
    }

    @Test
    public void theSettingsPagesOpenEachPage() {
        Phone.installApp("Settings", "com.example.settings", "com.example.settings.Main", Settings.ACTION_SETTINGS, null, null);
        Phone.installApp("Wi-Fi", "com.example.settings", "com.example.settings.Wifi", Settings.ACTION_WIFI_SETTINGS, null, null);
        Phone.installApp("Display", "com.example.settings", "com.example.settings.Display", Settings.ACTION_DISPLAY_SETTINGS, null, null);
        Phone.installApp("Display", "com.example.settings", "com.example.settings.Display", Intent.ACTION_MAIN, null, null);
        NFLifeScreenYahooTWActivity launcher = FirstStartTest.start();
        Activity settings = FirstStartTest.open(launcher, "SystemSettings");
        List<Map<String, Object>> rows = GarleTo.rows(settings, "SystemSettingsList");
        assertEquals(4, rows.size());
        assertEquals("Silent mode", rows.get(0).get("name"));
        assertEquals("Wi-Fi", rows.get(1).get("name").toString());
        assertEquals("Airplane mode", rows.get(2).get("name"));
        assertEquals("Display", rows.get(3).get("name").toString());
        GarleTo.activate(settings, "SystemSettingsList", 3, false);
        assertEquals("com.example.settings.Display", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
