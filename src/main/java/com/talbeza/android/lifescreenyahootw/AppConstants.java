/*
 * Gathers fixed strings and numbers: file names ending in .cdf, list and control names, record
 * keys, style values, intent actions, activity names and image file names, plus table data for app
 * shortcuts and settings entries. Most fields are private static and not final, so only code
 * inside this class could read or reassign them, and the class declares no methods. The three
 * settings arrays are public and final, and appTable has package access. Many field names share
 * one string value, such as "title" or "thumbnail", so the text of a key alone does not tell which
 * list it belongs to.
 */
package com.talbeza.android.lifescreenyahootw;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so Java supplies a public default
 * one.
 */
public final class AppConstants
{
    /**
     * Names the main .cdf file; the three names after it are plain control names with no file
     * extension.
     */
    private static String mainCdfName = "main.cdf";
    private static String loadingIndicatorName = "LoadingIndicator";
    private static String wallpaperImageName = "WallpaperImage";
    private static String ringListName = "RingList";
    
    /**
     * Record keys for the main list. styleKey and appStyleKey hold the same text, as do
     * standardStyleValue and appStandardStyleValue, so either field of a pair yields an identical
     * string.
     */
    private static String styleKey = "style";
    private static String standardStyleValue = "standard";
    /**
     * Holds the literal word "empty", not an empty string.
     */
    private static String emptyValue = "empty";
    private static String iconLabelKey = "iconLabel";
    private static String iconImageKey = "iconImage";
    private static String iconSourceKey = "iconSource";
    private static String activityNameKey = "activityName";
    private static String launchIntentKey = "launchIntent";
    /**
     * packageNameKey and classNameKey are all lowercase, while settingsPackageNameKey and
     * settingsClassNameKey use camel case; String.equals is case-sensitive, so the two pairs never
     * compare equal.
     */
    private static String packageNameKey = "packagename";
    private static String classNameKey = "classname";
    private static String urlNameKey = "urlname";
    private static String hasUpdateKey = "hasUpdate";

    /**
     * App list name followed by the style values declared with it: the standard value and three
     * colored variants, each a distinct string.
     */
    private static String appListName = "AppList";
    private static String appStyleKey = "style";
    private static String appStandardStyleValue = "standard";
    private static String coloredTextValue = "coloredText";
    private static String coloredBackgroundValue = "coloredBackground";
    private static String coloredBackgroundAndTextValue = "coloredBackgroundAndText";

    private static String appTitleKey = "appTitle";
    private static String appIconKey = "appIcon";
    /**
     * iconFileKey is "iconFile" with a capital F, a different string from documentIconKey's
     * "iconfile".
     */
    private static String iconFileKey = "iconFile";
    /**
     * Same text as packageNameKey, in the lowercase spelling.
     */
    private static String appPackageNameKey = "packagename";

    /**
     * Contacts file, list and record keys. The text "thumbnail" in thumbnailKey recurs in the
     * tweet, call log, Facebook, RSS, message and settings groups.
     */
    private static String contactsFileName = "contacts.cdf";
    private static String contactsListName = "ContactsList";
    private static String contactNameKey = "contactName";
    private static String thumbnailKey = "thumbnail";
    private static String numberKey = "number";
    /**
     * idKey is lowercase "id", while eventIdKey, calendarIdKey, facebookIdKey and rssIdKey hold
     * "Id" with a capital I, which is a different string.
     */
    private static String idKey = "id";
    private static String favoriteKey = "favorite";
    private static String iconKey = "icon";
    private static String buttonTextKey = "buttonText";

    /**
     * Twitter file, list and tweet keys. timeKey and timestampKey are two separate keys, "time"
     * and "timestamp", and thumbnailUrlKey is lowercase throughout.
     */
    private static String twitterFileName = "twitter.cdf";
    private static String twitterListName = "TwitterList";
    private static String nameKey = "name";
    private static String tweetThumbnailKey = "thumbnail";
    private static String tweetKey = "tweet";
    private static String tweetIdKey = "id";
    private static String timeKey = "time";
    private static String timestampKey = "timestamp";
    private static String thumbnailUrlKey = "thumbnailurl";

    /**
     * Browser file and list, with three record keys; titleKey and urlKey share their text with the
     * service-button and feed groups further down.
     */
    private static String browserFileName = "browser.cdf";
    private static String browserListName = "BrowserList";
    private static String titleKey = "title";
    private static String urlKey = "url";
    private static String faviconKey = "favicon";

    /**
     * Music group. musicNameKey and serviceClassNameKey repeat the text of nameKey and
     * classNameKey, so they are not unique to this group.
     */
    private static String musicFileName = "music.cdf";
    private static String musicListName = "MusicList";
    private static String musicNameKey = "name";
    private static String serviceClassNameKey = "classname";
    private static String serviceNameKey = "serviceName";
    /**
     * An int among strings, fixed at 12; no code in this class changes it.
     */
    private static int listTextSize = 12;
    private static String extraInfoKey = "extraInfo";
    /**
     * paneValueKey starts with a capital P, unlike most keys here.
     */
    private static String paneValueKey = "PaneValue";
    /**
     * zeroState and enabledFlag are the ints 0 and 1.
     */
    private static int zeroState = 0;
    private static int enabledFlag = 1;
    
    /**
     * Holds -1, the only negative constant in the class.
     */
    private static int invalidIndex = -1;
    
    /**
     * Three control names, then defaultIndex, which is 0 like zeroState and zeroIndex.
     */
    private static String ringDnDControlName = "RingDnDControl";
    private static String cubeDnDControlName = "CubeDnDControl";
    private static String widgetImageControlName = "WidgetImageControl";
    private static int defaultIndex = 0;

    /**
     * showHomeAction has the same text as the action column of both Home rows in appTable, and
     * homeIconFileName is the first row's icon entry without its "file:" prefix.
     */
    private static String homeLabel = "Home";
    private static String showHomeAction = "com.talbeza.android.lifescreenyahootw.SHOW_HOME";
    private static String homeIconFileName = "home.png";
    /**
     * home.cdf is a separate file from main.cdf.
     */
    private static String homeFileName = "home.cdf";
    
    /**
     * Call log group. callLogContactNameKey and callLogNumberKey repeat contactNameKey and
     * numberKey, realNumberKey is a separate key, and callTypeKey shares "type" with
     * documentTypeKey and facebookTypeKey.
     */
    private static String callLogFileName = "calllog.cdf";
    private static String callLogListName = "CallLogList";
    private static String callLogContactNameKey = "contactName";
    private static String callLogNumberKey = "number";
    private static String realNumberKey = "realNumber";
    private static String callTypeKey = "type";
    private static String callLogTimeKey = "time";
    /**
     * eventTimeKey is "eventTime", distinct from callLogTimeKey's "time"; eventIdKey uses the
     * capital-I "Id".
     */
    private static String eventTimeKey = "eventTime";
    private static String eventIdKey = "Id";
    private static String eventThumbnailKey = "thumbnail";
    
    /**
     * Message keys declared without a file or list name of their own; messageTimeKey and
     * messageIdKey repeat "time" and "id".
     */
    private static String subjectKey = "subject";
    private static String senderKey = "sender";
    private static String contentKey = "content";
    private static String messageNumKey = "messageNum";
    private static String messageTimeKey = "time";
    private static String messageIdKey = "id";
    private static String conversationIdKey = "conversationId";
    
    /**
     * Documents group. filenameKey and filepathKey are all lowercase, and documentIconKey is
     * "iconfile", not the "iconFile" of iconFileKey.
     */
    private static String documentsFileName = "documents.cdf";
    private static String documentsListName = "DocumentsList";
    private static String filenameKey = "filename";
    private static String filepathKey = "filepath";
    private static String mimeKey = "mime";
    private static String documentTypeKey = "type";
    /**
     * lastModifiedKey is camel case, unlike the lowercase keys beside it.
     */
    private static String lastModifiedKey = "lastModified";
    private static String documentIconKey = "iconfile";
    
    /**
     * Calendar group. startDateKey and endDateKey are the lowercase "startdate" and "enddate", and
     * calendarTitleKey shares "title" with the browser, Facebook, RSS and service-button keys.
     */
    private static String calendarFileName = "calendar.cdf";
    private static String calendarListName = "CalendarList";
    private static String calendarTitleKey = "title";
    private static String descriptionKey = "description";
    private static String calendarIdKey = "Id";
    /**
     * durationKey and facebookDurationKey both hold "duration".
     */
    private static String durationKey = "duration";
    private static String startDateKey = "startdate";
    private static String endDateKey = "enddate";
    private static String locationKey = "location";
    
    /**
     * Facebook group. albumIdKey stays camel case while facebookIdKey is the capital-I "Id".
     */
    private static String facebookFileName = "facebook.cdf";
    private static String facebookListName = "FacebookList";
    private static String facebookTitleKey = "title";
    private static String facebookDurationKey = "duration";
    private static String facebookTypeKey = "type";
    private static String facebookIdKey = "Id";
    private static String facebookThumbnailKey = "thumbnail";
    private static String albumIdKey = "albumId";
    
    
    /**
     * RSS group. The link and desc keys are short lowercase names, and rssIdKey is the capital-I
     * "Id".
     */
    private static String rssFileName = "rss.cdf";
    private static String rssListName = "RssList";
    private static String rssSourceKey = "source";
    private static String rssTitleKey = "title";
    private static String rssThumbnailKey = "thumbnail";
    private static String rssLinkKey = "link";
    private static String rssDescKey = "desc";
    private static String rssIdKey = "Id";
    private static String rssDateKey = "date";
    
    /**
     * Message list group. phoneNumberKey is camel case and distinct from numberKey, while the
     * time, content and id keys repeat the message keys declared earlier.
     */
    private static String messageFileName = "message.cdf";
    private static String messageListName = "MessageList";
    private static String messageContactNameKey = "contactName";
    private static String messageThumbnailKey = "thumbnail";
    private static String phoneNumberKey = "phoneNumber";
    private static String messageSentTimeKey = "time";
    private static String messageContentKey = "content";
    private static String messageRecordIdKey = "id";

    /**
     * Gmail group, with only a file, a list and one extra key, accountKey.
     */
    private static String gmailFileName = "gmail.cdf";
    private static String gmailListName = "GmailList";
    private static String accountKey = "account";

    
    /**
     * Service-button group. The title, url and style keys repeat the browser and main style keys,
     * and serviceIconKey is a key of its own.
     */
    private static String yahooAppsButtonName = "YahooAppsButton";
    private static String yahooAppsTitleKey = "title";
    private static String yahooAppsUrlKey = "url";
    private static String serviceIconKey = "serviceIcon";
    private static String yahooAppsStyleKey = "style";
    private static String yahooAppsButtonActorName = "YahooAppsButtonActor";
    /**
     * The value contains two double-quote characters, written with backslash escapes inside the
     * Java literal.
     */
    private static String marketSearchUrl = "market://search?q=pub:\"Yahoo! Inc.\"";
    

    /**
     * Feed group: a .cdf file, a list, title and url keys, an icon name, a feed address and an
     * interval. wretchIntervalMs is 30000; read as milliseconds, as its name says, that is 30
     * seconds.
     */
    private static String yahooWretchFileName = "yahooWretch.cdf";
    private static String yahooWretchListName = "YahooWretchList";
    private static String wretchTitleKey = "title";
    private static String wretchUrlKey = "url";
    private static String wretchIconName = "WretchIcon";
    private static String wretchFeedUrl = "http://tw.socialgame.yahoo.net/mobile/wretch_blogger.xml";
    private static int wretchIntervalMs = 30000;
    
    /**
     * Same layout as the group above, with knowledgeQidKey ("qid") in place of a url key and the
     * same 30000 interval.
     */
    private static String yahooKnowledgeFileName = "yahooKnowledge.cdf";
    private static String yahooKnowledgeListName = "YahooKnowledgeList";
    private static String knowledgeTitleKey = "title";
    private static String knowledgeQidKey = "qid";
    private static String knowledgeFeedUrl = "http://tw.socialgame.yahoo.net/mobile/knowledge_latest.xml";
    private static int knowledgeIntervalMs = 30000;

    /**
     * Third group with this layout. lifeIdKey is lowercase "id", and lifeIntervalMs is again
     * 30000, so all three intervals match.
     */
    private static String yahooLifeFileName = "yahooLife.cdf";
    private static String yahooLifeListName = "YahooLifeList";
    private static String lifeTitleKey = "title";
    private static String lifeIdKey = "id";
    private static String lifeFeedUrl = "http://tw.lifestyle.yahooapis.com/v0.3/Theme.getList?appid=YOUR_APP_ID&count=10";
    private static int lifeIntervalMs = 30000;
    

    /**
     * Two sets of keys for one group. mixiNameKey, feedEntryKey and mixiIdKey repeat
     * mixiEntryNameKey, mixiFeedEntryKey and mixiEntryIdKey exactly, but mixiLinkKey is "Link"
     * with a capital L while mixiEntryLinkKey is "link".
     */
    private static String mixiNameKey = "name";
    private static String feedEntryKey = "feedEntry";
    private static String mixiIdKey = "id";
    private static String mixiLinkKey = "Link";
    private static String mixiFileName = "mixi.cdf";
    private static String mixiListName = "MixiList";
    private static String mixiEntryNameKey = "name";
    private static String mixiFeedEntryKey = "feedEntry";
    private static String mixiEntryIdKey = "id";
    private static String mixiEntryLinkKey = "link";
    /**
     * "newurl" is a single lowercase word.
     */
    private static String mixiNewUrlKey = "newurl";
    
    /**
     * Settings group. The five toggle names are control names, and the text of activityKey,
     * "activity", is the same as the fifth column of the activity rows in the settings tables.
     */
    private static String settingsFileName = "settings.cdf";
    private static String silentModeToggleName = "SilentModeToggle";
    private static String wifiToggleName = "WifiToggle";
    private static String bluetoothToggleName = "BluetoothToggle";
    private static String gpsToggleName = "GPSToggle";
    private static String airplaneModeToggleName = "AirplaneModeToggle";
    private static String systemSettingsListName = "SystemSettingsList";
    private static String settingsNameKey = "name";
    private static String settingsThumbnailKey = "thumbnail";
    private static String settingsPackageNameKey = "packageName";
    private static String settingsClassNameKey = "className";
    private static String settingsStyleKey = "style";
    private static String activityKey = "activity";
    
    /**
     * File and list name for the service list.
     */
    private static String yahooServiceFileName = "yahooService.cdf";
    private static String yahooServiceListName = "YahooServiceList";
    
    /**
     * Activity name strings. Each value equals its field name with the first letter capitalized,
     * except powerHomeRssActivityName, whose value spells RSS in capitals, and accessB03EmptyName.
     */
    private static String powerHomeMainActivityName = "PowerHomeMainActivity";
    private static String accessB03EmptyName = "ACCESS_B03ETYRE_EMPTY";
    private static String powerHomeHomeActivityName = "PowerHomeHomeActivity";
    private static String powerHomeCallLogActivityName = "PowerHomeCallLogActivity";
    private static String powerHomeContactsActivityName = "PowerHomeContactsActivity";
    /**
     * Same text as the log tag used in TwitterItemClickListener.
     */
    private static String powerHomeTwitterActivityName = "PowerHomeTwitterActivity";
    private static String powerHomeBrowserActivityName = "PowerHomeBrowserActivity";
    private static String powerHomeMusicActivityName = "PowerHomeMusicActivity";
    private static String powerHomeRssActivityName = "PowerHomeRSSActivity";
    private static String powerHomeMessageActivityName = "PowerHomeMessageActivity";
    private static String powerHomeCalendarActivityName = "PowerHomeCalendarActivity";
    private static String powerHomeFacebookActivityName = "PowerHomeFacebookActivity";
    private static String powerHomeMixiActivityName = "PowerHomeMixiActivity";
    private static String powerHomePrefActivityName = "PowerHomePrefActivity";
    private static String powerHomeSystemSettingsActivityName = "PowerHomeSystemSettingsActivity";
    
    
    /**
     * Four image file names, then four int indexes: zeroIndex 0, oneIndex 1, fourIndex 4 and
     * fiveIndex 5.
     */
    private static String bgImage480x800Name = "bg_480_800.png";
    private static String bgImage480x854Name = "bg_480_854.png";
    private static String wallpaper1Name = "wallpaper1.png";
    private static String wallpaper2Name = "wallpaper2.png";
    private static int zeroIndex = 0;
    private static int oneIndex = 1;
    private static int fourIndex = 4;
    private static int fiveIndex = 5;

    
    /**
     * Shortcut rows with six columns: label, action, package, class, web address and icon. An icon
     * is "file:" plus a file name, "bitmap" in the calendar row, or empty. Only the call log row
     * names a package and class, and the Youtube row has no action, only a web address. Two rows
     * are labeled Home with the same action, and only the first has an icon. With package access
     * and no final modifier, other classes in this package can reassign the array or its rows.
     */
    static String[][] appTable = 
    	{
    	    { "Home", "com.talbeza.android.lifescreenyahootw.SHOW_HOME", "", "", "", "file:home.png"},
    	    { "CallLog", "com.talbeza.android.lifescreenyahootw.SHOW_CALLLOG", "com.android.contacts", "com.android.contacts.RecentCallsListActivity", "", "file:dialer.png"},
    	    { "Contacts", "com.talbeza.android.lifescreenyahootw.SHOW_CONTACTS", "", "", "", "file:contacts.png"},
    	    { "Facebook", "com.talbeza.android.lifescreenyahootw.SHOW_FACEBOOK", "", "", "http://www.facebook.com/", "file:facebook.png"},
    	    { "Twitter", "com.talbeza.android.lifescreenyahootw.SHOW_TWITTER", "", "", "http://mobile.twitter.com/", "file:twitter.png"},
    	    { "Youtube", "", "", "", "http://www.youtube.com/", ""},
    	    { "Music", "com.talbeza.android.lifescreenyahootw.SHOW_MUSIC", "", "", "", "file:music.png"},
    	    { "CalendarActivity", "com.talbeza.android.lifescreenyahootw.SHOW_CALENDAR", "", "", "", "bitmap"},
    	    { "SystemSettings", "com.talbeza.android.lifescreenyahootw.SHOW_SYSTEM_SETTINGS", "", "", "", "file:settings.png"},
    	    { "Browser", "com.talbeza.android.lifescreenyahootw.SHOW_BROWSER", "", "", "", "file:browser.png"},
    	    { "MessageActivity", "com.talbeza.android.lifescreenyahootw.SHOW_MESSAGE", "", "", "", "file:sms.png"},
    	    { "Home", "com.talbeza.android.lifescreenyahootw.SHOW_HOME", "", "", "", ""},
    	    { "GMail", "com.talbeza.android.lifescreenyahootw.SHOW_GMAIL", "", "", "http://mail.google.com", "file:rss.png"},
    	    { "Mixi", "com.talbeza.android.lifescreenyahootw.SHOW_MIXI", "", "", "http://mixi.jp/", "file:mixi.png"},
    	    { "Rss", "com.talbeza.android.lifescreenyahootw.SHOW_RSS", "", "", "http://www.google.com/reader", "file:rss.png"},
    	};
    
    /**
     * Each row has five columns: label, Settings action, package, class and kind. The second
     * column holds the action string of a Settings constant, and is empty where no constant is
     * given. The kind is "activity"
     * or a toggle name. Silent and Airplane mode are toggles with no package or class. Bluetooth
     * and Wifi are toggles that also name a settings screen.
     */
    public static final String[][] settingsTableFull = 
    	{
    	    {"About Phone", "", "com.android.settings", "com.android.settings.DeviceInfoSettings", "activity"},
    	    {"Silent mode", "", "", "", "toggleSilentMode"},
    	    {"Bluetooth", "android.settings.BLUETOOTH_SETTINGS", "com.android.settings", "com.android.settings.bluetooth.BluetoothSettings", "toggleBluetooth"},
    	    {"Wifi", "android.settings.WIFI_SETTINGS", "com.android.settings", "com.android.settings.wifi.WifiSettings", "toggleWifi"},
    	    {"Airplane mode", "", "", "", "toggleAirplaneMode"},
    	    {"Wireless & networks", "android.settings.WIRELESS_SETTINGS", "com.android.settings", "com.android.settings.WirelessSettings", "activity"},
    	    {"Call settings", "", "com.android.phone", "com.android.phone.CallFeaturesSetting", "activity"},
    	    {"Sound & Display", "", "com.android.settings", "com.android.settings.SoundAndDisplaySettings", "activity"},
    	    {"Location & Security", "android.settings.SECURITY_SETTINGS", "com.android.settings", "com.android.settings.security.SecuritySettings", "activity"},
    	    {"Applications", "android.settings.APPLICATION_SETTINGS", "com.android.settings", "com.android.settings.ApplicationSettings", "activity"},
    	    {"Account & sync", "android.settings.SYNC_SETTINGS", "com.android.providers.subscribedfeeds", "com.android.settings.ManageAccountsSettings", "activity" },
    	    {"Privacy", "android.settings.PRIVACY_SETTINGS", "com.android.settings", "com.android.settings.PrivacySettings", "activity"},
    	    {"SD card & phone storage", "android.settings.MEMORY_CARD_SETTINGS", "com.android.settings", "com.android.settings.deviceinfo.Memory", "activity"},
    	    {"Search", "", "com.android.globalsearch", "com.android.globalsearch.SearchSettings", "activity"},
    	    {"Language & keyboard", "android.settings.LOCALE_SETTINGS", "com.android.settings", "com.android.settings.LanguageSettings", "activity"},
    	    {"Accessibility", "android.settings.ACCESSIBILITY_SETTINGS", "com.android.settings", "com.android.settings.AccessibilitySettings", "activity"},
    	    {"Text-to-speech", "", "com.android.settings", "com.android.settings.TextToSpeechSettings", "activity"},
    	    {"Date & Time", "android.settings.DATE_SETTINGS", "com.android.settings", "com.android.settings.DateTimeSettings", "activity"},
    	
    	};
    
    
    /**
     * Same five-column layout as settingsTableFull. Here "Sound" and "Display" are separate rows
     * where the other table has one, and "Dock" and "Voice input & output" are added. "Search" and
     * "Text-to-speech" are absent, and "About Phone" carries a Settings action. The arrays
     * are final but their elements are not, so callers can overwrite entries.
     */
    public static final String[][] settingsTableAlt =
    {
        {"About Phone", "android.settings.DEVICE_INFO_SETTINGS", "com.android.settings", "com.android.settings.DeviceInfoSettings", "activity"},
        {"Silent mode", "", "", "", "toggleSilentMode" },
        {"Bluetooth", "android.settings.BLUETOOTH_SETTINGS", "com.android.settings", "com.android.settings.bluetooth.BluetoothSettings", "toggleBluetooth" },
        {"Wifi", "android.settings.WIFI_SETTINGS", "com.android.settings", "com.android.settings.wifi.WifiSettings", "toggleWifi" },
        {"Airplane mode", "", "", "", "toggleAirplaneMode" },
        {"Wireless & networks", "android.settings.WIRELESS_SETTINGS", "com.android.settings", "com.android.settings.WirelessSettings", "activity"},
        {"Call settings", "", "com.android.phone", "com.android.phone.CallFeaturesSetting", "activity"},
        {"Sound", "android.settings.SOUND_SETTINGS", "com.android.settings", "com.android.settings.SoundSettings", "activity"},
        {"Display", "android.settings.DISPLAY_SETTINGS", "com.android.settings", "com.android.settings.DisplaySettings", "activity"},
        {"Location & Security", "android.settings.SECURITY_SETTINGS", "com.android.settings", "com.android.settings.SecuritySettings", "activity" },
        {"Applications", "android.settings.APPLICATION_SETTINGS", "com.android.settings", "com.android.settings.ApplicationSettings", "activity"},
        {"Account & sync", "android.settings.SYNC_SETTINGS", "com.android.providers.subscribedfeeds", "com.android.settings.ManageAccountsSettings", "activity"},
        {"Privacy", "android.settings.PRIVACY_SETTINGS", "com.android.settings", "com.android.settings.PrivacySettings", "activity"},
        {"SD card & phone storage", "android.settings.MEMORY_CARD_SETTINGS", "com.android.settings", "com.android.settings.deviceinfo.Memory", "activity"},
        {"Language & keyboard", "android.settings.LOCALE_SETTINGS", "com.android.settings", "com.android.settings.LanguageSettings", "activity"},
        {"Dock", "", "com.android.settings", "com.android.settings.DockSettings", "activity" },
        {"Accessibility", "android.settings.ACCESSIBILITY_SETTINGS", "com.android.settings", "com.android.settings.AccessibilitySettings", "activity"},
        {"Voice input & output", "", "com.android.settings", "com.android.settings.VoiceInputOutputSettings", "activity" },
        {"Date & Time", "android.settings.DATE_SETTINGS", "com.android.settings", "com.android.settings.DateTimeSettings", "activity"},	};

    /**
     * A single row in the five-column settings layout, with an empty action column and an About
     * Phone class different from the rows in both tables. It is public, so any code can reach it.
     */
    public static final String[] aboutPhoneSettingsEntry = {"About Phone", "", "com.android.settings", "com.android.settings.framework.aboutphone.HtcAboutPhoneSettings", "activity"};
    
    
}
