/*
 * Builds the settings screen as a ListView fed by an ItemViewAdapter, where row order is insertion
 * order. onCreate adds fixed rows: headers, a clear-default row, the conversation-view checkbox,
 * four service entries and finally the RSS header. Each onResume first refreshes the service
 * summaries from each content manager's credential state and stored update frequency. It then
 * replaces the previous RSS rows with one row per stored RSS item, appended below that header. An
 * intent extra "type" can trigger one service's click handler directly, once per intent.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.contentmgr.ContentMgrFacebook;
import com.talbeza.android.contentmgr.ContentMgrMixi;
import com.talbeza.android.contentmgr.ContentMgrTwitter;

import java.io.IOException;
import java.io.InputStream;

public class ScreenPref extends Activity {
  /**
   * Intent extra key and the values onResume compares it against to open a service entry directly.
   */
  private static String KEY_TYPE = "type";
  private static String TYPE_TWITTER = "twitter";
  private static String TYPE_FACEBOOK = "facebook";
  private static String TYPE_MIXI = "mixi";
  private static String TYPE_EVERNOTE = "evernote";
  private ItemViewAdapter adapter;
  private ImagePreference twitterItem;
  private ImagePreference facebookItem;
  private ImagePreference mixiItem;
  private ImagePreference evernoteItem;
  /**
   * RSS rows from the last onResume, kept so the next onResume can remove them before adding fresh
   * ones; feedIds holds their database ids in the same order.
   */
  private ImagePreference[] feedItems;
  private long[] feedIds;
  /**
   * Dismissed in onPause whenever it is showing.
   */
  Dialog dialog;

  /**
   * Section header: light grey bold text on a near-black background with 5 pixels of padding on
   * every side.
   */
  private View createHeaderView(CharSequence title) {
    TextView view = new TextView(this);
    view.setText(title);
    view.setTextColor(Color.rgb(189, 190, 189));
    view.setBackgroundColor(Color.rgb(33, 32, 33));
    view.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
    int padding = 5;
    view.setPadding(padding, padding, padding, padding);
    view.setOnClickListener(new ScreenPrefClickListener(this));
    return view;
  }

  /**
   * values and labels are parallel arrays matched case-insensitively. A value equal to the second
   * entry gives i = 1 and labels[1]; a value matching none leaves i at values.length, which
   * returns "" when labels is no longer than values.
   */
  private String frequencyLabel(String value) {
    String[] values = getResources().getStringArray(R.array.settings_update_frequency_values);
    String[] labels = getResources().getStringArray(R.array.settings_update_frequency_labels);
    int i = 0;
    for (String val : values) {
      if (val.equalsIgnoreCase(value)) {
        break;
      }
      i++;
    }
    return (i < labels.length) ? labels[i] : "";
  }
  
  /**
   * Each service row shows its frequency label when the service holds credentials, otherwise a
   * prompt to register. The null checks let it run before onCreate has built the rows.
   */
  final void refreshServiceStates() {
    String defaultFreq = getResources().getString(R.string.settings_update_frequency_default);

    if (twitterItem != null) {
      if (ContentMgrTwitter.getInstance(this).hasAccessToken()) {
        String freq = PreferenceManager.getDefaultSharedPreferences(this).getString("SettingsTwitterUpdateFrequency", 
            defaultFreq);
        twitterItem.setSummary(frequencyLabel(freq));
      } else {
        twitterItem.setSummary(getResources().getString(R.string.regist_your_account_information_twitter));
      }
    }

    if (facebookItem != null) {
      if (ContentMgrFacebook.getInstance(this).hasSavedToken()) {
        String freq = PreferenceManager.getDefaultSharedPreferences(this).getString("SettingsFacebookUpdateFrequency", 
            defaultFreq);
        facebookItem.setSummary(frequencyLabel(freq));
      } else {
        facebookItem.setSummary(getResources().getString(R.string.regist_your_account_information_fb));
      }
    }

    if (mixiItem != null) {
      if (ContentMgrMixi.getInstance(this).hasRefreshToken()) {
        String freq = PreferenceManager.getDefaultSharedPreferences(this).getString("SettingsMixiUpdateFrequency",
            defaultFreq);
        mixiItem.setSummary(frequencyLabel(freq));
      } else {
        mixiItem.setSummary(getResources().getString(R.string.regist_your_account_information_mixi));
      }
    }

    if (evernoteItem != null) {
      // getInstance is called before checkAuthState on every refresh.
      EvernoteAuthDialog.getInstance(this);
      if (EvernoteAuthDialog.checkAuthState()) {
        String freq = PreferenceManager.getDefaultSharedPreferences(this).getString("SettingsEvernoteUpdateFrequency",
            defaultFreq);
        evernoteItem.setSummary(frequencyLabel(freq));
      } else {
        evernoteItem.setSummary(getResources().getString(R.string.regist_your_account_information_en));
      }
    }
  }

  /**
   * The OK button runs the given Runnable through DismissThenRunListener; Cancel only dismisses.
   */
  private void confirmFacebookLogin(Runnable onCanceled) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.facebook_login_confirmation_title);
    builder.setMessage(R.string.facebook_login_confirmation_message);
    builder.setPositiveButton(getResources().getString(android.R.string.ok),
        new DismissThenRunListener(this, onCanceled));
    builder.setNegativeButton(getResources().getString(android.R.string.cancel),
        new PrefDismissClickListener(this));
    builder.create().show();
  }

  public static boolean isConversationView(Context context) {
    // Conversation view is on unless the user has turned it off.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
        "IsMessagingConversationView", true);
  }

  /**
   * Returns null when the asset cannot be opened or read.
   */
  private Drawable loadAssetDrawable(String filename) {
    Drawable d = null;
    Resources res = getResources();
    AssetManager assetManager = res.getAssets();
    
    try {
      InputStream istr = assetManager.open(filename);
      d = Drawable.createFromStream(istr, "srcName");
      istr.close();
    } catch (IOException e) {
    }
    
    return d;
  }

  void showConnectionError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.settings_connection_error_title);
    builder.setMessage(R.string.settings_connection_error_message);
    builder.setPositiveButton(getResources().getString(android.R.string.ok),
        new ScreenPrefDismissListener(this));
    builder.create().show();
  }
  
  private static boolean isDefaultHome(Context context) {
    // Treated as false when never stored.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
        "IsDefaultHome", false);
  }
  
  public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pref);
    ListView listView = (ListView)findViewById(R.id.list);

    adapter = new ItemViewAdapter(this);

    listView.setOnItemClickListener(new PrefItemClickListener(this, this));
    listView.setAdapter(adapter);

    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Rows appear in the order they are added here; the RSS header goes last so the feed rows
    // added in onResume sit beneath it.
    adapter.add(createHeaderView(getResources().getString(R.string.home)));

    View clearDefault = inflater.inflate(R.layout.textview_pref, null);
    TextView tv = (TextView)clearDefault.findViewById(R.id.textview_pref);
    tv.setText(getResources().getString(R.string.clear_default_setting));
    adapter.add(clearDefault);

    adapter.add(createHeaderView(getResources().getString(R.string.messaging_settings)));
    CheckPrefView conversationView = new CheckPrefView(this);
    conversationView.setTitle(getResources().getString(R.string.conversation_view));
    conversationView.removeSummary();
    conversationView.setChecked(isConversationView(this));
    conversationView.setCheckedListener(new ConversationViewListener(this));
    adapter.add(conversationView);

    adapter.add(createHeaderView(getResources().getString(R.string.service_settings)));
    Resources res = getResources();
    twitterItem = new ImagePreference(this);
    // Service icons are read from the app's files directory by path, not from assets.
    twitterItem.setImagePath(getApplication().getFilesDir() + "/twitter.png");
    twitterItem.setTitle(
        res.getString(R.string.settings_service_title_twitter));
    twitterItem.setClickListener(new TwitterClickListener(this));
    adapter.add(twitterItem);

    facebookItem = new ImagePreference(this);
    facebookItem.setImagePath(getApplication().getFilesDir() + "/facebook.png");
    facebookItem.setTitle(
        res.getString(R.string.settings_service_title_facebook));
    facebookItem.setClickListener(new FacebookLoginClickListener(this));
    adapter.add(facebookItem);
    
    mixiItem = new ImagePreference(this);
    mixiItem.setImagePath(getApplication().getFilesDir() + "/mixi.png");
    mixiItem.setTitle(
        res.getString(R.string.settings_service_title_mixi));
    mixiItem.setClickListener(new MixiLoginClickListener(this));
    adapter.add(mixiItem);
    
    evernoteItem = new ImagePreference(this);
    evernoteItem.setImagePath(getApplication().getFilesDir() + "/evernote.png");
    evernoteItem.setTitle("Evernote");
    evernoteItem.setClickListener(new DismissController(this));
    adapter.add(evernoteItem);

    adapter.add(createHeaderView(getResources().getString(R.string.rss_settings)));
  }

  protected void onPause()
  {
    if (dialog != null && dialog.isShowing())
    {
      dialog.dismiss();
    }
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    // Service summaries are refreshed on every resume so credential or frequency changes made on
    // other screens show up.
    refreshServiceStates();

    // Old RSS rows are removed first, so repeated resumes do not duplicate them.
    if (feedItems != null) {
      for (int i = 0; i < feedItems.length; i++) {
        adapter.remove(feedItems[i]);
      }
    }

    RssDatabase db = new RssDatabase(this);
    feedIds = RssDatabase.getItemIds();
    feedItems = new ImagePreference[feedIds.length];
    
    for (int i = 0; i < feedIds.length; i++) {
      feedItems[i] = new ImagePreference(this);
      String imagePth = getApplication().getFilesDir() + "/rss.png";
      feedItems[i].setImagePath(imagePth);
      adapter.add(feedItems[i]);

      // Each row carries its database id; if the item cannot be read it keeps only the icon and
      // id, with no title, summary or click listener.
      feedItems[i].setItemId(feedIds[i]);
      RssItem item = db.getItem(feedIds[i]);
      if (item != null) {
        String summary = "";
        // Feed names are joined with '/', e.g. ["A", "B", "C"] gives "A/B/C"; no names gives an
        // empty summary.
        if (item.feedNames != null && item.feedNames.length > 0) {
          StringBuilder builder = new StringBuilder();
          builder.append(item.feedNames[0]);
          for (int j = 1; j < item.feedNames.length; j++) {
            builder.append('/').append(item.feedNames[j]);
          }
          summary = builder.toString();
        }
        feedItems[i].setTitle(item.title);
        feedItems[i].setSummary(summary);
        feedItems[i].setClickListener(new RssItemClickListener(this));
      }
    }

    Intent intent = getIntent();
    // Acts as if the matching service row had been tapped.
    String prefType = intent.getStringExtra(KEY_TYPE);
    if (prefType != null) {
      if (prefType.contentEquals(TYPE_TWITTER)) {
        new TwitterClickListener(this).onClick(twitterItem);
      } else if (prefType.contentEquals(TYPE_FACEBOOK)) {
        new FacebookLoginClickListener(this).onClick(facebookItem);
      } else if (prefType.contentEquals(TYPE_MIXI)) {
        new MixiLoginClickListener(this).onClick(mixiItem);
      } else if (prefType.contentEquals(TYPE_EVERNOTE)) {
        new DismissController(this).onClick(evernoteItem);
      }
      // The extra is removed so a later resume with the same intent does not open the service
      // again.
      getIntent().removeExtra(KEY_TYPE);
    }
  }
}
