/*
 * Runs a home screen that keeps a ring of 16 shortcut slots and up to three app widgets. Shortcut
 * data starts in a static table built from the package manager (initShortcutTable). initDatabase
 * seeds it once into a shared database, and reloadShortcuts copies the database into
 * shortcutModel; copyAppToSlot and addShortcutAt change one slot in both the model and the
 * database row of the same index. Widgets go through pickWidget, onActivityResult and placeWidget,
 * which sorts each widget by its minimum size against the base layout, picks one of three slots
 * and saves its id per slot so restoreWidgets can place it again. The parallel arrays widgetViews,
 * widgetTypes and widgetLabels describe the same slots and are changed together, and the database
 * is opened and closed around each use.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbeza.android.force.ServerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import garleto.Activity;
import garleto.Button;
import garleto.Form;
import garleto.Image;
import garleto.List;
import garleto.ListIter;
import garleto.ListModel;
import garleto.ListPath;
import garleto.MultiValue;
import garleto.GarleToException;
import garleto.SimpleListModel;

public class NFLifeScreenYahooTWActivity extends Activity {
	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them, and when
	 * either comes back cancelled it releases the widget id carried in the result.
	 */
	private static final int REQUEST_PICK_WIDGET = 1;
	private static final int REQUEST_CONFIGURE_WIDGET = 2;
	/**
	 * Size of shortcutTable. Column i of a row holds, in order: label, activity name, launch
	 * action, package, class, icon source, URL.
	 */
	private static final int SHORTCUT_COUNT = 16;
	private static final int SHORTCUT_FIELD_COUNT = 7;
	/**
	 * Placement tags stored in widgetTypes. A 0 there marks an empty slot, so none of these tags
	 * may be 0.
	 */
	private static int POSITION_TOP_SMALL = 41;
	private static int POSITION_BOTTOM_WIDE = 22;
	private static int POSITION_CENTER_LARGE = 33;
	private static int POSITION_MIDDLE_WIDE = 42;
	/**
	 * Edge length in pixels of saved icon PNGs. onCreate sets it to 72 or 48.
	 */
	private int iconSize;
	/**
	 * Display density factor. placeWidget uses it to turn its dp paddings into pixels.
	 */
	private float density;
	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can reach the live activity or
	 * see null.
	 */
	public static NFLifeScreenYahooTWActivity activeInstance = null;
	static boolean firstRun = true;
	/**
	 * Shared by every instance. It is opened and closed around each use, and initDatabase seeds it
	 * once.
	 */
	static RingListDb database = null;
	/**
	 * Built once by initShortcutTable. Because it is static, later instances reuse the labels and
	 * icon files resolved by the first one.
	 */
	static String[][] shortcutTable = null;
	
	Form form;
	MultiValue selection;
	List mainList;
	List secondaryList;
	Button firstButton;
	Button secondButton;
	ListModel shortcutModel;
	AppWidgetManager appWidgetManager;
	CustomAppWidgetHost appWidgetHost;
	ServerView serverView;
	public Map cache;
	Image backgroundImage;
	Image foregroundImage;
	ProgressDialog progressDialog;
	String  installFileName;
	int screenWidth;
	int screenHeight;
	public LocalActivityManager localActivityManager;
	Form embeddedFactory;
	final Handler handler = new Handler();
	final Runnable delayedTask = new DeferredRunner(this);
	Context context = this;
	ListPath savedPath = null;
	ListPath pendingPath = null;
	SimpleListModel appListModel = null;
	/**
	 * Three widget slots, indexed 0 to 2. The three arrays describe the same slot at the same
	 * index, and a null view means the slot is free.
	 */
	InterceptingWidgetHostView[] widgetViews = { null, null, null };
	int[] widgetTypes = { 0, 0, 0 };
	String[] widgetLabels = { null, null, null };
	/**
	 * Links each item of the removal dialog to a slot, stored as -(slot + 1). removeWidgetDialog
	 * fills it.
	 */
	int[] removeIndices = { 0, 0, 0 };
	boolean pendingRefresh = false;
	boolean pendingReload = false;
	BroadcastReceiver packageReceiver = null;
	BroadcastReceiver wallpaperReceiver = null;
	boolean hasFacebook = true;
	boolean hasTwitter = true;
	boolean hasEvernote = true;
	int pendingState = 0;
	
	/**
	 * Creates the shared database once per process. If the database is empty, it inserts all 16
	 * rows of shortcutTable, so shortcutTable must be built before this runs on a fresh install.
	 */
	void initDatabase() {
		if (database == null) {
			database = new RingListDb(this);
			database.open();
			Cursor query = database.queryAll();
			int count = query.getCount();
			// Each insert passes the icon source (column 5) first, then columns 0 to 4, then the
			// URL. This matches the cursor column order 1 to 7 that storeCursorRow and
			// reloadShortcuts read back.
			if (count <= 0) for(int i = 0; i < SHORTCUT_COUNT; i++) {
				database.insertRing(shortcutTable[i][5], shortcutTable[i][0],
					shortcutTable[i][1], shortcutTable[i][2], shortcutTable[i][3],
					shortcutTable[i][4], shortcutTable[i][6]);
			}
			// The cursor and database are closed at once. Later readers and writers call open()
			// themselves.
			query.deactivate();
			query.close();
			database.close();
		}
	}

	/**
	 * The only button hands off to FinishClickListener. The other two warnings below follow the
	 * same pattern with their own listeners.
	 */
	private void showUnsupportedResolutionWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = getResources().getString(R.string.warn_not_supported_resolution_title);
		String message = getResources().getString(R.string.warn_not_supported_resolution_reminder);
		String confirm = getResources().getString(R.string.warn_not_supported_resolution_confirm);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(confirm, new FinishClickListener(this));
		builder.create();
		builder.show();
	}
	
	void showDuplicateAppWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String mesg = getResources().getString(R.string.warn_app_duplicate_reminder);
		String title = getResources().getString(R.string.warn_duplicate_title);
		String confirm = getResources().getString(R.string.warn_duplicate_confirm);
		builder.setTitle(title);
		builder.setMessage(mesg);
		builder.setPositiveButton(confirm, new DuplicateAppOkListener(this));
		builder.create();
		builder.show();
	}
	
	void showRingFullWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = getResources().getString(R.string.warn_ring_is_full_title);
		String mesg = getResources().getString(R.string.warn_ring_is_full_reminder);
		String confirm = getResources().getString(R.string.warn_ring_is_full_confirm);
		builder.setTitle(title);
		builder.setMessage(mesg);
		builder.setPositiveButton(confirm, new RingFullOkListener(this));
		builder.create();
		builder.show();
	}
	
	// Binary search of the app list by upper-case title.
	int findAppIndex(String key, int min, int max) {
		// Returns -1 when the app list is not loaded yet or the key is null.
		int result = -1;
		if (appListModel == null || key == null) return -1;
		int lower = min;
		int upper = max;
		do {
			// When the range shrinks to one index, that index is returned without comparing. The
			// result is therefore where the key would fall, not only an exact match. For example,
			// with titles A, C, E, key D and range 0..2: the middle index 1 gives C < D, lower
			// becomes 2, and index 2 (E) is returned.
			if (lower > upper) break;
			else if (lower == upper) return lower;
			int index = (upper - lower) / 2 + lower;
			ListIter i = new ListIter(appListModel, new ListPath(index));
			// A middle index past the model's last row ends the search with -1.
			if (i.isEnd()) break;
			// Titles are upper-cased before comparing. For hits, the key must already be upper
			// case and the list must be sorted by upper-cased title.
			String title = appListModel.getStringValue(i, "appTitle").toUpperCase();
			int sign = title.compareTo(key);
			// upper moves to index, not index - 1, which keeps the current candidate in range. The
			// lower == upper check is what ends the narrowing.
			if (sign < 0) lower = index + 1;
			else if (sign > 0) upper = index;
			else return index;
		} while (true);
		return result;
	}
	
	/**
	 * Saves the icon as a PNG in the app's files directory and returns a source string of the form
	 * "file:<name>". The name is the package and class joined with no separator: package com.a
	 * with class com.a.Main gives "com.acom.a.Main.png" and "file:com.acom.a.Main.png".
	 */
	String saveIconFile(Drawable icon, String packagename, String classname) {
		String iconFile = packagename + classname + ".png";
		String iconSource = "file:" + iconFile;
		String localFile = getApplication().getFilesDir() + "/" + iconFile;
		// An existing file is kept as it is, so a later change to the activity's icon is not
		// written here.
		if (!new File(localFile).exists())
			ImageUtils.saveDrawableAsPng(icon, localFile, iconSize, iconSize);
		return iconSource;
	}
	
	/**
	 * Creates the host view for the widget id, stores it in the slot and saves the id under that
	 * slot index. It does not add the view to the layout; attachWidgets does that later.
	 */
	private void addWidgetView(int position, int appWidgetId, AppWidgetProviderInfo info, RelativeLayout.LayoutParams params) {
		widgetViews[position] = (InterceptingWidgetHostView)appWidgetHost.createView(this, appWidgetId, info);
		widgetViews[position].setLayoutParams(params);
		widgetViews[position].setDrawingCacheEnabled(true);
		widgetViews[position].buildDrawingCache();
		WidgetPrefs.saveValue(this, position, appWidgetId);
	}
	
	/**
	 * Follows the same path as the REQUEST_PICK_WIDGET branch of onActivityResult. Widgets with a
	 * configure activity go through it first. The others are sent straight to the
	 * REQUEST_CONFIGURE_WIDGET case with the original data, which must still carry the widget id
	 * extra.
	 */
	private void configureWidget(Intent data) {
		int appWidgetId = data.getIntExtra("appWidgetId", -1);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (appWidgetInfo.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidgetInfo.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET);
		} else {
			onActivityResult(REQUEST_CONFIGURE_WIDGET, Activity.RESULT_OK, data);
		}
	}
	
	/**
	 * Inserts a model row at pos from the current cursor row. Columns 1 to 7 are icon source,
	 * label, activity name, launch intent, package, class and URL.
	 */
	private void storeCursorRow(Cursor c, int pos) {
		String iconSource = c.getString(1);
		String iconLabel = c.getString(2);
		String activityName = c.getString(3);
		String launchIntent = c.getString(4);
		String packagename = c.getString(5);
		String classname = c.getString(6);
		String url = c.getString(7);
		// When package and class resolve to an installed activity, its current label replaces the
		// stored one. The new label is also written back to database row pos, so the database must
		// be open here.
		if (packagename != null && classname != null && packagename.length() > 0 && classname.length() > 0) {
			Intent name = new Intent();
		    name.setClassName(packagename, classname);
		    PackageManager pm = getPackageManager();
		    ResolveInfo info = pm.resolveActivity(name, PackageManager.MATCH_DEFAULT_ONLY);
		    if (info != null) {
		    	iconLabel = info.loadLabel(pm).toString();
		    	database.updateLabel(pos, iconLabel);
		    }
		}
		String style = "standard";		
		// A row without an icon source is styled "empty". Rows filled by fillDefaultRow end up
		// this way.
		if (iconSource == null || iconSource.length() == 0) style = "empty";
		shortcutModel.insertRows(new ListPath(pos), "style", style,
				"iconLabel", iconLabel, "iconSource", iconSource,
				"activityName", activityName, "launchIntent", launchIntent,
				"packagename", packagename, "classname", classname,
				"urlname", url, "hasUpdate", Boolean.valueOf(false));
	}

	/**
	 * Reads the same columns and refreshes the label the same way as storeCursorRow, but
	 * overwrites an existing model row. style and hasUpdate are left as they were.
	 */
	private void updateRowFromCursor(Cursor c, ListIter iter, int pos) {
		String iconSource = c.getString(1);
		String iconLabel = c.getString(2);
		String activityName = c.getString(3);
		String launchIntent = c.getString(4);
		String packagename = c.getString(5);
		String classname = c.getString(6);
		String url = c.getString(7);
		if (packagename != null && classname != null && packagename.length() > 0 && classname.length() > 0) {
			Intent name = new Intent();
		    name.setClassName(packagename, classname);
		    PackageManager pm = getPackageManager();
		    ResolveInfo info = pm.resolveActivity(name, PackageManager.MATCH_DEFAULT_ONLY);
		    if (info != null) {
		    	iconLabel = info.loadLabel(pm).toString();
		    	database.updateLabel(pos, iconLabel);
		    }
		}
		shortcutModel.setValue(iter, "iconLabel", iconLabel);
		shortcutModel.setValue(iter, "iconSource", iconSource);
		shortcutModel.setValue(iter, "activityName", activityName);
		shortcutModel.setValue(iter, "launchIntent", launchIntent);
		shortcutModel.setValue(iter, "packagename", packagename);
		shortcutModel.setValue(iter, "classname", classname);
		shortcutModel.setValue(iter, "urlname", url);
	}
	
	/**
	 * OK passes the given intent to IntentLaunchClickListener. Cancel goes to
	 * DialogDismissClickListener.
	 */
	void showLaunchConfirmation(Intent i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.facebook_launch_confirmation_title);
		builder.setMessage(R.string.facebook_launch_confirmation_message);
		builder.setPositiveButton(getResources().getString(android.R.string.ok),
				new IntentLaunchClickListener(this, i));
		builder.setNegativeButton(getResources().getString(android.R.string.cancel),
				new DialogDismissClickListener(this));
		builder.create();
		builder.show();
	}

	// Copies the asset files listed in the given asset into the files directory,
	// unless the first existing copy is newer than the installed package.
	void installFiles(String filename) {
		AssetManager inasset = getAssets();
		File files = getApplication().getFilesDir();
		InputStream in = null;
		Exception err = null;
		// Becomes true after the first existing target passes the age check, so only one file's
		// date is ever compared per call.
		Boolean dateOkay = false;
		ArrayList<String> fileNames = new ArrayList<String>();
		// Reads the list asset one trimmed line per target file. If the list cannot be read,
		// fileNames stays empty and nothing is copied.
		try {
			in = inasset.open(filename);
			BufferedReader tmpbr = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = tmpbr.readLine()) != null) {
				fileNames.add(line.trim());			
			}
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		for(int i = 0; i < fileNames.size(); i++) {
			File afile = null;
			String assetdir = "";
			String temp = fileNames.get(i);
			// A plain line names an asset at the asset root, copied under the same name.
			if (!temp.startsWith("-"))
				afile = new File(files, temp);
			else {
				// A line starting with "-" names an asset inside a directory. For "-img/a.png",
				// the asset is read from "img/a.png" and written to files/a.png.
				temp = temp.substring(1);
				assetdir = temp.substring(0, temp.indexOf("/")+1);
				temp = temp.substring((temp.indexOf("/")+1), temp.length());
				afile = new File(files, temp);
			}
			// Checks the first target that already exists. If it is newer than the installed
			// package file, the whole install is skipped; otherwise every later file is copied
			// without further checks.
			if (!dateOkay && afile.exists()) {
				long afileTime = afile.lastModified();
				File a2file = new File(getApplication().getPackageResourcePath());
				long a2fileTime = a2file.lastModified();
				if (afileTime > a2fileTime)
					return;
				else dateOkay = true;
			}
			try {
				// Makes sure the target's parent is a directory. A plain file in its place is
				// deleted, and a failed mkdirs is rethrown to the outer catch.
				String himsgb = afile.getParent();
				if (himsgb != null) {
					try {
						File pfile = new File(himsgb);
						if (pfile.isFile()) pfile.delete();
						if (!pfile.isDirectory()) {
							if (!pfile.mkdirs()) {
								throw new RuntimeException("mkdirs() failed");
							}
						}
					} catch (Exception e) {
						throw e;
					}
				}
			} catch (Exception e) {
				// A directory failure is recorded in err and only this entry is skipped.
				err = e;
				continue;
			}
			FileOutputStream out = null;
			// Copies in 1 KB chunks, reusing `in` for each asset. Copy errors are ignored, and
			// both streams are closed in finally.
			try {
				byte[] buf = new byte[1024];
				int numRead;
				in = inasset.open(assetdir + (afile.getName()));
				out = new FileOutputStream(afile);
				while ((numRead = in.read(buf)) != -1)
					out.write(buf, 0, numRead);
			} catch (Exception e) {
			} finally {
				try {
					if (out != null) out.close();
					if (in != null) in.close();
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * Resets the slot at p to an empty Home entry, in both the model and the database row whose
	 * number is p's text.
	 */
	void addShortcutAt(ListPath p) {
		String sloc = p.toString();
		int iloc = -1;
		try {
			iloc = Integer.valueOf(sloc);
		} catch (NumberFormatException nfe) {};
		// Only paths whose text parses as a positive integer are changed, so slot 0 and unparsable
		// paths are left alone.
		if (iloc <= 0) return;
		ListIter iter = new ListIter(shortcutModel, p);
		if (!iter.isEnd()) {
			// beginUpdate and endUpdate bracket all the field writes, including the database
			// write, so the model changes as one update.
			shortcutModel.beginUpdate();
			shortcutModel.setValue(iter, "style", "empty");
			shortcutModel.setValue(iter, "iconLabel", "");
			shortcutModel.setValue(iter, "iconSource", "");
			shortcutModel.setValue(iter, "activityName", "Home");
			shortcutModel.setValue(iter, "launchIntent", 
				"com.talbeza.android.lifescreenyahootw.SHOW_HOME");
			shortcutModel.setValue(iter, "packagename", "");
			shortcutModel.setValue(iter, "classname", "");
			shortcutModel.setValue(iter, "urlname", "");
			shortcutModel.setValue(iter, "hasUpdate", Boolean.valueOf(false));
			// A new iterator reads the just-written values back, so the database row gets exactly
			// what the model now holds.
			iter = new ListIter(shortcutModel, p);
			String iconSource = shortcutModel.getStringValue(iter, "iconSource");
			String iconLabel = shortcutModel.getStringValue(iter, "iconLabel");
			String activityName = shortcutModel.getStringValue(iter, "activityName");
			String launchIntent = shortcutModel.getStringValue(iter, "launchIntent");
			String packagename = shortcutModel.getStringValue(iter, "packagename");
			String classname = shortcutModel.getStringValue(iter, "classname");
			String url = shortcutModel.getStringValue(iter, "urlname");
			database.open();
			database.updateRing(iloc, iconSource, iconLabel, activityName,
					launchIntent, packagename, classname, url);
			database.close();
			shortcutModel.endUpdate();
		}
	}
	
	/**
	 * Fills a shortcut slot from an app list entry, trying three things in turn. First, a table
	 * row whose activity name equals the app's serviceName, or else the app table's row of that
	 * screen. Second, a table row whose class equals
	 * the app's class, with the label taken from the installed activity when it resolves. Last, a
	 * plain app entry that launches Home. Table row 0 is never matched, and each branch writes the
	 * model and then the database row numbered like spath.
	 */
	void copyAppToSlot(ListPath ppath, ListPath spath) {
		// Nothing happens if either path is null or points past the end of its model.
		if (ppath == null || spath == null) return;
		ListIter app = new ListIter(appListModel, ppath);
		if (app.isEnd()) return;
		ListIter slot = new ListIter(shortcutModel, spath);
		if (slot.isEnd()) return;
		String name = null;
		Intent intent;
		int orig = -1;
		// The first branch runs only when the app entry has a non-empty serviceName.
		name = appListModel.getStringValue(app, "serviceName");
		if (name != null && name.length() > 0) {
			// The search starts at 1, so table row 0 is never matched. If the loop ends at
			// SHORTCUT_COUNT, nothing was found.
			for(orig = 1; orig < SHORTCUT_COUNT; orig++) {
				if (name.equals(shortcutTable[orig][1])) break;
			}
			if (orig < SHORTCUT_COUNT) {
				shortcutModel.beginUpdate();
				shortcutModel.setValue(slot, "style", "standard");
				shortcutModel.setValue(slot, "iconLabel", shortcutTable[orig][0]);
				shortcutModel.setValue(slot, "iconSource", shortcutTable[orig][5]);
				shortcutModel.setValue(slot, "activityName", shortcutTable[orig][1]);
				shortcutModel.setValue(slot, "launchIntent", shortcutTable[orig][2]);
				shortcutModel.setValue(slot, "packagename", shortcutTable[orig][3]);
				shortcutModel.setValue(slot, "classname", shortcutTable[orig][4]);
				shortcutModel.setValue(slot, "urlname", shortcutTable[orig][6]);
				shortcutModel.setValue(slot, "hasUpdate", Boolean.valueOf(false));
				shortcutModel.endUpdate();
				// If spath's text is not an integer, the model has already changed but the
				// database row is not written.
				int idx;
				try {
					idx = Integer.valueOf(spath.toString());
				} catch (NumberFormatException e) {
					return;
				}
				database.open();
				database.updateRing(idx, shortcutTable[orig][5], shortcutTable[orig][0],
					shortcutTable[orig][1], shortcutTable[orig][2], shortcutTable[orig][3],
					shortcutTable[orig][4], shortcutTable[orig][6]);
				database.close();
				return;
			}
			// A service the ring's table lacks (mixi, RSS) takes its screen from the app table:
			// activity name, launch intent, package, class, URL and icon source.
			for (String[] screen : AppConstants.appTable) {
				if (name.equals(screen[0])) {
					shortcutModel.beginUpdate();
					shortcutModel.setValue(slot, "style", "standard");
					shortcutModel.setValue(slot, "iconLabel", appListModel.getStringValue(app, "appTitle"));
					shortcutModel.setValue(slot, "iconSource", screen[5]);
					shortcutModel.setValue(slot, "activityName", screen[0]);
					shortcutModel.setValue(slot, "launchIntent", screen[1]);
					shortcutModel.setValue(slot, "packagename", screen[2]);
					shortcutModel.setValue(slot, "classname", screen[3]);
					shortcutModel.setValue(slot, "urlname", screen[4]);
					shortcutModel.setValue(slot, "hasUpdate", Boolean.valueOf(false));
					shortcutModel.endUpdate();
					saveShortcutAt(Integer.valueOf(spath.toString()), spath);
					return;
				}
			}
		}
		// name is reused here. From now on it holds the app's class name, which the fallback below
		// also uses.
		name = appListModel.getStringValue(app, "classname");
		if (name != null && name.length() > 0) {
			// This matches on column 4, the class, skipping row 0 again.
			for(orig = 1; orig < SHORTCUT_COUNT; orig++) {
				if (name.equals(shortcutTable[orig][4])) break;
			}
			if (orig < SHORTCUT_COUNT) {
				intent = new Intent();
				intent.setClassName(shortcutTable[orig][3], shortcutTable[orig][4]);
			    PackageManager pm = getPackageManager();
			    ResolveInfo info = pm.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
			    // Uses the installed activity's label when the class resolves, and the table label
			    // otherwise. The same choice goes to the model and to the database.
			    String content = null;
			    if (info != null)
			    	content = info.activityInfo.loadLabel(pm).toString();
				shortcutModel.beginUpdate();
				shortcutModel.setValue(slot, "style", "standard");
				if (content != null)
					shortcutModel.setValue(slot, "iconLabel", content);
				else shortcutModel.setValue(slot, "iconLabel", shortcutTable[orig][0]);			
				shortcutModel.setValue(slot, "iconSource", shortcutTable[orig][5]);
				shortcutModel.setValue(slot, "activityName", shortcutTable[orig][1]);
				shortcutModel.setValue(slot, "launchIntent", shortcutTable[orig][2]);
				shortcutModel.setValue(slot, "packagename", shortcutTable[orig][3]);
				shortcutModel.setValue(slot, "classname", shortcutTable[orig][4]);
				shortcutModel.setValue(slot, "urlname", shortcutTable[orig][6]);
				shortcutModel.setValue(slot, "hasUpdate", Boolean.valueOf(false));
				shortcutModel.endUpdate();
				int idx;
				try {
					idx = Integer.valueOf(spath.toString());
				} catch (NumberFormatException e) {
					return;
				}
				database.open();
				database.updateRing(idx, shortcutTable[orig][5],
					(content == null) ? shortcutTable[orig][0] : content,
					shortcutTable[orig][1], shortcutTable[orig][2], shortcutTable[orig][3],
					shortcutTable[orig][4], shortcutTable[orig][6]);
				database.close();
				return;
			}
		}
		// Fallback: the slot launches Home but keeps the app's title, icon, package and class.
		String title = appListModel.getStringValue(app, "appTitle");
		String iconFile = appListModel.getStringValue(app, "iconFile");
		String pname = appListModel.getStringValue(app, "packagename");
		// Each of these must be present, including the class name now held in name; otherwise the
		// slot is left unchanged.
		if (title == null || iconFile == null || pname == null || name == null)
			return;
		shortcutModel.beginUpdate();
		shortcutModel.setValue(slot, "style", "standard");
		shortcutModel.setValue(slot, "iconLabel", title);
		shortcutModel.setValue(slot, "iconSource", iconFile);
		shortcutModel.setValue(slot, "activityName", "Home");
		shortcutModel.setValue(slot, "launchIntent","com.talbeza.android.lifescreenyahootw.SHOW_HOME");
		shortcutModel.setValue(slot, "packagename", pname);
		shortcutModel.setValue(slot, "classname", name);
		shortcutModel.setValue(slot, "hasUpdate", Boolean.valueOf(false));
		shortcutModel.endUpdate();
		// The slot number written to the database is spath's text parsed as an integer. The URL is
		// stored as an empty string.
		int idx;
		try {
			idx = Integer.valueOf(spath.toString());
		} catch (NumberFormatException e) {
			return;
		}
		database.open();
		database.updateRing(idx, iconFile, title, "Home",
			"com.talbeza.android.lifescreenyahootw.SHOW_HOME", pname, name, "");
		database.close();
	}

	/**
	 * Writes the model row at p into database row pos, reading the seven fields in the same order
	 * addShortcutAt uses.
	 */
	private void saveShortcutAt(int pos, ListPath p) {
		ListIter iter = new ListIter(shortcutModel, p);
		String iconSource = shortcutModel.getStringValue(iter, "iconSource");
		String iconLabel = shortcutModel.getStringValue(iter, "iconLabel");
		String activityName = shortcutModel.getStringValue(iter, "activityName");
		String launchIntent = shortcutModel.getStringValue(iter, "launchIntent");
		String packagename = shortcutModel.getStringValue(iter, "packagename");
		String classname = shortcutModel.getStringValue(iter, "classname");
		String url = shortcutModel.getStringValue(iter, "urlname");
		database.open();
		database.updateRing(pos, iconSource, iconLabel, activityName,
				launchIntent, packagename, classname, url);
		database.close();
	}
	
	/**
	 * Moves the main list either to its first entry or to entry 8. Only a selection value of 1
	 * with a valid selected item, and a valid or absent focus, counts as a valid focus.
	 */
	private void refreshPages(boolean firstPage) {
		if (selection == null) return;
		boolean validFocus = false;
		int value;
		ListIter selected;
		ListIter focused;
		try {
			// If the selection or list calls throw, the method leaves the lists unchanged.
			value = selection.getValue();
			selected = mainList.getSelection();
			focused = mainList.getFocus();
		} catch (GarleToException e2) {
			return;
		}
		if (value == 1) {
			if (selected != null && selected.isValid()) {
				if (focused != null) {
					if (focused.isValid())
						validFocus = true;
				} else validFocus = true;
			}
		}
		// If firstPage is false but the focus is not valid, the first entry is used anyway.
		boolean gotoFirstPage = firstPage;
		if (!firstPage && !validFocus) gotoFirstPage = true;
		// When the first entry is asked for while focus is valid, nothing changes. Without a valid
		// focus, path 0 is selected and focused and the selection is reset. With firstPage false
		// and a valid focus, focus moves to path 8.
		if (gotoFirstPage) {
			if (!validFocus) {
				ListPath p = new ListPath(0);
				mainList.selectPath(p);
				mainList.focusPath(p);
				selection.reset();
			}
		} else mainList.focusPath(new ListPath(8));
	}
	
	/**
	 * Fills a row that opens Home, with an empty label and an empty icon source, so the slot is
	 * styled "empty" when loaded.
	 */
	private static void fillDefaultRow(String[] items) {
		items[0] = "";
		items[1] = "Home";
		items[2] = "com.talbeza.android.lifescreenyahootw.SHOW_HOME";
		items[3] = "";
		items[4] = "";
		items[5] = "";
		items[6] = "";
	}
	
	/**
	 * Returns a new array holding the row's seven fields. It returns null for an index out of
	 * range or before shortcutTable is built.
	 */
	public static String[] getShortcutRow(int rowNum) {
		if (rowNum < 0 || shortcutTable == null || rowNum >= shortcutTable.length) return null;
		return new String[] {
				shortcutTable[rowNum][0], shortcutTable[rowNum][1],
				shortcutTable[rowNum][2], shortcutTable[rowNum][3],
				shortcutTable[rowNum][4], shortcutTable[rowNum][5],
				shortcutTable[rowNum][6]};
	}
	
	/**
	 * A negative idx is ignored. Otherwise the slot must hold a view. The method releases its host
	 * id, takes it off the layout if attached, clears all three slot arrays, and saves -1 for the
	 * slot.
	 */
	void removeWidgetAt(int idx) {
		if (idx >= 0) {
			appWidgetHost.deleteAppWidgetId(widgetViews[idx].getAppWidgetId());
			if (widgetViews[idx].getParent() != null)
				((RelativeLayout)findViewById(R.id.base_layout)).removeView(widgetViews[idx]);
			widgetViews[idx] = null;
			widgetTypes[idx] = 0;
			widgetLabels[idx] = null;
			WidgetPrefs.saveValue(this, idx, -1);
		}
	}
	
	/**
	 * Reports whether any non-empty shortcut from path 1 onward already holds this app. Row 0 is
	 * never checked.
	 */
	boolean hasShortcutFor(ListPath p) {
		boolean result = false;
		ListIter app = new ListIter(appListModel, p);
		if (app.isEnd()) return result;
		String name = appListModel.getStringValue(app, "serviceName");
		// An app with a serviceName is matched only by activityName. If that finds nothing, the
		// result is false without trying package and class.
		if (name != null && name.length() > 0) {
			ListIter shortcut = new ListIter(shortcutModel, new ListPath(1));
			while (!shortcut.isEnd()) {
				String style = shortcutModel.getStringValue(shortcut, "style");
				if (style != null && !style.equals("empty")) {
					String found = shortcutModel.getStringValue(shortcut, "activityName");
					if (found != null && found.equals(name))
						return true;
				}
				shortcut.next();
			}
			return false;
		}
		// Other apps match when both the package and the class are equal. A missing package or
		// class gives false.
		String pname = appListModel.getStringValue(app, "packagename");
		String iname = appListModel.getStringValue(app, "classname");
		if (pname == null || iname == null) return result;
		ListIter shortcut = new ListIter(shortcutModel, new ListPath(1));
		while (!shortcut.isEnd()) {
			String style = shortcutModel.getStringValue(shortcut, "style");
			if (style != null && !style.equals("empty")) {
				String foundPackage = shortcutModel.getStringValue(shortcut, "packagename");
				String foundClass = shortcutModel.getStringValue(shortcut, "classname");
				if (foundPackage != null && foundClass != null)
					if (foundPackage.equals(pname) && foundClass.equals(iname))
						return true;
			}
			shortcut.next();
		}
		return false;
	}
	
	/**
	 * Picks a slot for the widget from its minimum size and the slots already taken. It then adds
	 * the view, or shows the no-room warning if no slot fits.
	 */
	final void placeWidget(int appWidgetId) {
		int position = -1;
		RelativeLayout.LayoutParams tmpParams = null;
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
		int minWidth = info.minWidth;
		int minHeight = info.minHeight;
		RelativeLayout baseLayout = (RelativeLayout)findViewById(R.id.base_layout);
		// The limits are half the layout width and a third of its height plus 10. For a 480x700
		// layout they are 240 and 236.
		int maxWidth = baseLayout.getWidth() / 2;
		int maxHeight = (baseLayout.getHeight() + 10) / 3;
		int type;
		// With those limits, minHeight 100 is TOP_SMALL; 500 (over 472) is CENTER_LARGE; 300 with
		// minWidth 300 (over 240) is MIDDLE_WIDE; and 300 with minWidth 200 is BOTTOM_WIDE.
		if (info.minHeight < maxHeight) type = POSITION_TOP_SMALL;
		else if (info.minHeight > maxHeight * 2) type = POSITION_CENTER_LARGE;
		else if (info.minWidth > maxWidth) type = POSITION_MIDDLE_WIDE;
		else type = POSITION_BOTTOM_WIDE;
		// Each type adds its own dp padding, scaled by density, to the widget's minimum size
		// before building the layout params.
		if (type == POSITION_CENTER_LARGE) {
			minWidth += (int)(12 * density);
			minHeight += (int)(12 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			// A large widget takes slot 0, centred, only when all three slots are free. Once it is
			// there, the other types below refuse to place anything.
			if (widgetViews[0] == null && widgetViews[1] == null && widgetViews[2] == null) {
				tmpParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				position = 0;
				widgetTypes[0] = POSITION_CENTER_LARGE;
			}
		}
		if (type == POSITION_BOTTOM_WIDE && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(10 * density);
			minHeight += (int)(45 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			// Goes to slot 1 (left) when slots 1 and 2 are free, or when only slot 2 is taken by
			// another bottom-wide widget.
			if ((widgetViews[1] == null && widgetViews[2] == null) || (widgetViews[1] == null
					&& widgetViews[2] != null && widgetTypes[2] == POSITION_BOTTOM_WIDE)) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);				
				position = 1;
			}
			// Goes to slot 2 (right) only beside a bottom-wide widget in slot 1. This check and
			// the one above cannot both hold, because they need opposite states of slot 1.
			if (widgetViews[1] != null && widgetViews[2] == null && widgetTypes[1] == POSITION_BOTTOM_WIDE) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				position = 2;
			}
			if (position >= 0) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				widgetTypes[position] = POSITION_BOTTOM_WIDE;
			}
		}
		// A wide middle widget needs both lower slots, so it is placed only when slots 1 and 2 are
		// free.
		if (type == POSITION_MIDDLE_WIDE && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(18 * density);
			minHeight += (int)(45 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			if (widgetViews[1] == null && widgetViews[2] == null) {
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				position = 1;
				widgetTypes[1] = POSITION_MIDDLE_WIDE;
			}
		}
		if (type == POSITION_TOP_SMALL && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(20 * density);
			minHeight += (int)(20 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			// Small widgets stack down the centre. Slot 0 goes at the top. Slot 1 goes in the
			// vertical middle when both lower slots are free, or when only slot 2 is free of a
			// small widget. Slot 2 goes at the bottom when slots 0 and 1 both hold small widgets.
			if (widgetViews[0] == null) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				position = 0;
			}
			else if ((widgetViews[1] == null && widgetViews[2] == null) || (widgetViews[1] == null
					&& widgetTypes[0] == POSITION_TOP_SMALL && widgetTypes[2] == POSITION_TOP_SMALL)) {
				tmpParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				position = 1;
			}
			else if (widgetViews[2] == null && widgetTypes[0] == POSITION_TOP_SMALL
					&& widgetTypes[1] == POSITION_TOP_SMALL) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				position = 2;
			}
			if (position >= 0) {
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				widgetTypes[position] = POSITION_TOP_SMALL;
			}
		}
		// The first widget is centred, whatever its slot. When one widget already exists,
		// relayoutWidgets first moves it from the centre back to its own slot position.
		if (position >= 0) {
			if (!hasAnyWidget()) {
				tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
				tmpParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			} else {
				relayoutWidgets();
			}
			addWidgetView(position, appWidgetId, info, tmpParams);
			widgetLabels[position] = new String(info.label);
		} 
		// After a successful placement, the widgets are attached at once only when the current
		// local activity is "Home" and the selection value is 1. Otherwise the lists go back to
		// their first entry.
		if (position < 0) showNoWidgetWarning();
		else {
			if (localActivityManager.getCurrentActivity() != null
					&& localActivityManager.getCurrentActivity().getLocalClassName().equals("Home")
					&& selection.getValue() == 1)
				attachWidgets();
			else refreshPages(true);
		}
	}
	
	/**
	 * Uses the same placement rules as placeWidget, but does not warn, attach or refresh. It
	 * returns the chosen slot, or -1 when nothing fits.
	 */
	private int placeWidgetAndGetSlot(int appWidgetId) {
		int position = -1;
		RelativeLayout.LayoutParams tmpParams = null;
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
		int minWidth = info.minWidth;
		int minHeight = info.minHeight;
		RelativeLayout baseLayout = (RelativeLayout)findViewById(R.id.base_layout);
		int maxWidth = baseLayout.getWidth() / 2;
		int maxHeight = (baseLayout.getHeight() + 10) / 3;
		int type;
		if (info.minHeight < maxHeight) type = POSITION_TOP_SMALL;
		else if (info.minHeight > maxHeight * 2) type = POSITION_CENTER_LARGE;
		else if (info.minWidth > maxWidth) type = POSITION_MIDDLE_WIDE;
		else type = POSITION_BOTTOM_WIDE;
		if (type == POSITION_CENTER_LARGE) {
			minWidth += (int)(12 * density);
			minHeight += (int)(12 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			if (widgetViews[0] == null && widgetViews[1] == null && widgetViews[2] == null) {
				tmpParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				position = 0;
				widgetTypes[0] = POSITION_CENTER_LARGE;
			}
		}
		if (type == POSITION_BOTTOM_WIDE && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(10 * density);
			minHeight += (int)(45 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			if ((widgetViews[1] == null && widgetViews[2] == null) || (widgetViews[1] == null
					&& widgetViews[2] != null && widgetTypes[2] == POSITION_BOTTOM_WIDE)) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);				
				position = 1;
			}
			if (widgetViews[1] != null && widgetViews[2] == null && widgetTypes[1] == POSITION_BOTTOM_WIDE) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				position = 2;
			}
			if (position >= 0) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				widgetTypes[position] = POSITION_BOTTOM_WIDE;
			}
		}
		if (type == POSITION_MIDDLE_WIDE && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(18 * density);
			minHeight += (int)(45 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			if (widgetViews[1] == null && widgetViews[2] == null) {
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				position = 1;
				widgetTypes[1] = POSITION_MIDDLE_WIDE;
			}
		}
		if (type == POSITION_TOP_SMALL && widgetTypes[0] != POSITION_CENTER_LARGE) {
			minWidth += (int)(20 * density);
			minHeight += (int)(20 * density);
			tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			if (widgetViews[0] == null) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				position = 0;
			}
			else if ((widgetViews[1] == null && widgetViews[2] == null) || (widgetViews[1] == null
					&& widgetTypes[0] == POSITION_TOP_SMALL && widgetTypes[2] == POSITION_TOP_SMALL)) {
				tmpParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				position = 1;
			}
			else if (widgetViews[2] == null && widgetTypes[0] == POSITION_TOP_SMALL
					&& widgetTypes[1] == POSITION_TOP_SMALL) {
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				position = 2;
			}
			if (position >= 0) {
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				widgetTypes[position] = POSITION_TOP_SMALL;
			}
		}
		if (position >= 0) {
			if (!hasAnyWidget()) {
				tmpParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
				tmpParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			} else {
				relayoutWidgets();
			}
			addWidgetView(position, appWidgetId, info, tmpParams);
			widgetLabels[position] = new String(info.label);
		}
		return position;
	}

	/**
	 * Starts a new ActivityLoadTask, the same task onCreate starts.
	 */
	void runInitTask() {
		new ActivityLoadTask(this).execute();
	}
	
	private void chooseWallpaper() {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				getResources().getString(R.string.wallpaper)));
	}
	
	/**
	 * Runs only while the "IsSignedEULA" preference is false. It reads an HTML agreement for the
	 * device language, such as eula_fr.html, and falls back to eula.html.
	 */
	void showEulaDialog() {
		if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("IsSignedEULA", false)) {
			String eula;
			String language = getResources().getConfiguration().locale.getLanguage();
			AssetManager inasset = getResources().getAssets();
			InputStream in = null;
			try {
				in = inasset.open("eula_" + language + ".html");
			} catch (IOException e) { in = null; }
			// If neither asset can be read, no dialog is shown.
			try {
				if (in == null) in = inasset.open("eula.html");
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				while (true) {
					String tmpline = br.readLine();
					if (tmpline == null) break;
					sb.append(tmpline + "\n");
				}
				br.close();
				eula = sb.toString();
				in.close();
			} catch (IOException e) { return; }
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.license_agreement);
			builder.setPositiveButton(getResources().getString(R.string.agree),
					new EulaAcceptListener(this));
			builder.setNegativeButton(getResources().getString(R.string.disagree),
					new CloseActivityListener(this));
			// The dialog has agree and disagree buttons, with a key listener set on it.
			builder.setOnKeyListener(new EulaKeyBlockListener(this));
			AlertDialog dlg = builder.create();
			// The text sits in a scroll view so long agreements can scroll, and links in the HTML
			// can be tapped.
			LinearLayout scrollContainer = new LinearLayout(this);
			scrollContainer.setOrientation(LinearLayout.VERTICAL);
			ScrollView scroll = new ScrollView(this);
			android.widget.FrameLayout.LayoutParams scrollLayoutParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			scroll.addView(scrollContainer, scrollLayoutParams);
			RelativeLayout.LayoutParams textLayoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(3, 3, 3, 3);
			TextView text = new TextView(this);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setTextColor(text.getCurrentTextColor());
			text.setTextAppearance(this, R.style.eula_text);
			scrollContainer.addView(text, textLayoutParams);
			text.setText(Html.fromHtml(eula));
			dlg.setView(scroll);
			dlg.show();
		}
	}
	
	/**
	 * Places each widget id saved under keys "0" to "2" again, in slot order. placeWidget picks
	 * the slots afresh, so a widget may land in a different slot than before.
	 */
	void restoreWidgets() {
		for (int i = 0; i < 3; i++) {
			int appWidgetId = getSharedPreferences("NFLScreenAppWidgetPref", 0).getInt(Integer.toString(i), -1);
			if (appWidgetId != -1)
				placeWidget(appWidgetId);
		}
	}
	
	void askAddWidget() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.widget_selection_dialog_title));
		builder.setMessage(getResources().getString(R.string.ask_app_widget_reminder));
		builder.setPositiveButton(getResources().getString(R.string.ask_app_widget_continue),
				new ConfirmClickListener(this));
		builder.setNegativeButton(getResources().getString(R.string.ask_app_widget_later),
				new CancelClickListener(this));
		// The key listener is set on the dialog, so key presses go to KeyBlockListener.
		builder.setOnKeyListener(new KeyBlockListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * Moves a small widget up into slot 0, aligned top and centred. This happens only when slot 0
	 * is free and at least one lower slot is also free.
	 */
	private void promoteWidgetToTop() {
		int widgetIdx = -1;
		if (!(widgetViews[0] == null && (widgetViews[1] == null || widgetViews[2] == null))) return;
		// A small widget in slot 2 is preferred over one in slot 1. Any other lower widget leaves
		// the layout as it is.
		if (widgetViews[2] != null && widgetTypes[2] == POSITION_TOP_SMALL) { widgetIdx = 2; }
		else if (widgetViews[1] != null && widgetTypes[1] == POSITION_TOP_SMALL) { widgetIdx = 1; }
		else { return; }
		int topAppWidgetId = widgetViews[widgetIdx].getAppWidgetId();
		RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)widgetViews[widgetIdx].getLayoutParams();
		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
		newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		newParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		widgetViews[widgetIdx].setLayoutParams(newParams);
		// The view keeps its size while its arrays move to slot 0. Both slot ids are saved so a
		// later restore matches.
		widgetViews[0] = widgetViews[widgetIdx];
		widgetTypes[0] = widgetTypes[widgetIdx];
		widgetLabels[0] = widgetLabels[widgetIdx];
		WidgetPrefs.saveValue(this, 0, topAppWidgetId);
		widgetViews[widgetIdx] = null;
		widgetTypes[widgetIdx] = 0;
		widgetLabels[widgetIdx] = null;
		WidgetPrefs.saveValue(this, widgetIdx, -1);
	}
	
	final int countWidgets() {
		int result = 0;
		for(int i = 0; i < 3; i++) {
			if (widgetViews[i] != null) result++;
		}
		return result;
	}
	
	private boolean hasAnyWidget() {
		return (widgetViews[0] != null || widgetViews[1] != null || widgetViews[2] != null);
	}
	
	/**
	 * A single widget is removed at once with no dialog. Several widgets open a multi-choice list
	 * of their labels.
	 */
	private void removeWidgetDialog() {
		int numWidgets = countWidgets();
		if (numWidgets > 0) {
			if (numWidgets == 1) {
				int i = 2;
				// Searches down from slot 2 for the only occupied slot.
				while (i >= 0 && widgetViews[i] == null) { i--; }
				removeWidgetAt(i);
			} else {
				CharSequence[] items = new CharSequence[numWidgets];
				int k = 0;
				for (int i = 0; i < 3; i++) {
					if (widgetViews[i] != null) {
						// For example, widgets in slots 0 and 2 give removeIndices -1 and -3 for
						// items 0 and 1. Entries after the last item keep old values.
						removeIndices[k] = -(i+1);
						items[k] = widgetLabels[i];
						k++;
					}
				}
				new AlertDialog.Builder(this)
					.setTitle(R.string.pick_remove_app_widget_title)
					.setMultiChoiceItems(items, null, new ToggleChoiceListener(this))
					.setPositiveButton(R.string.pick_remove_app_widget_okay,
							new ResetChoicesListener(this)).show();
			}
		}
	}
	
	/**
	 * Allocates a widget id before the picker opens, and sends empty lists of custom widgets with
	 * it.
	 */
	final void pickWidget() {
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
	    pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	    try {
	    	ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
			ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
			pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
			startActivityForResult(pickIntent, REQUEST_PICK_WIDGET);
	    } catch (Exception e) {
	    	// If the picker cannot start, the id is released at once. A cancelled pick releases it
	    	// in onActivityResult instead.
	    	appWidgetHost.deleteAppWidgetId(appWidgetId);
	    }
	}

	private void showNoWidgetWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = getResources().getString(R.string.warn_no_app_widget_reminder);
		String title = getResources().getString(R.string.warn_no_app_widget_title);
		String confirm = getResources().getString(R.string.warn_no_app_widget_confirm);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(confirm, new NoWidgetOkListener(this));
		builder.create();
		builder.show();
	}
	
	/**
	 * Only with exactly one widget: recentres it in the layout and keeps its width and height.
	 */
	private void centerSingleWidget() {
		if (countWidgets() == 1) {
			RelativeLayout.LayoutParams oldParams, newParams;
			for (int i = 0; i < 3; i++) {
				if (widgetViews[i] != null) {
					oldParams = (RelativeLayout.LayoutParams)widgetViews[i].getLayoutParams();
					newParams = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
					newParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					widgetViews[i].setLayoutParams(newParams);
					return;
				}
			}
		}
	}

	/**
	 * Only with exactly one widget: gives it the rules of its own slot, replacing the centring
	 * that placeWidget gives a first widget. A large centre widget is left as it is.
	 */
	private void relayoutWidgets() {
		if (countWidgets() == 1) {
			RelativeLayout.LayoutParams oldParams, newParams;
			for (int i = 0; i < 3; i++) {
				if (widgetViews[i] != null) {
					if (widgetTypes[i] != POSITION_CENTER_LARGE) {
						oldParams = (RelativeLayout.LayoutParams)widgetViews[i].getLayoutParams();
						newParams = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
						int type;
						if (i == 0) {
							newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
							type = RelativeLayout.CENTER_HORIZONTAL;
							newParams.addRule(type, -1);
						} else if (i ==1) {
							// A small widget in slot 1 sits in the vertical middle. Other slot 1
							// types sit at the bottom, centred if middle-wide and on the left
							// otherwise.
							if (widgetTypes[1] != POSITION_TOP_SMALL) {
								newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
								newParams.addRule((widgetTypes[1] == POSITION_MIDDLE_WIDE) ?
									RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT, -1);
							} else {
								newParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
								type = RelativeLayout.CENTER_HORIZONTAL;
								newParams.addRule(type, -1);
							}
						} else {
							// Slot 2 sits at the bottom, centred for a small widget and on the
							// right otherwise.
							newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
							type = (widgetTypes[2] == POSITION_TOP_SMALL) ?
								RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT;
							newParams.addRule(type, -1);
						}
						widgetViews[i].setLayoutParams(newParams);
					}
					return;
				}
			}
		}
	}
	
	static void placeholder() {
	}
	
	/**
	 * Adds each stored view that has no parent to the base layout, and starts host listening once
	 * for every occupied slot.
	 */
	final void attachWidgets() {
		for (int i = 0; i < 3; i++) {
			if (widgetViews[i] != null) {
				if (widgetViews[i].getParent() == null) {
					((RelativeLayout)findViewById(R.id.base_layout)).addView(widgetViews[i]);
				}
				appWidgetHost.startListening();
			}
		}
	}
	
	/**
	 * Removes attached views from the base layout, stops host listening, and hides backgroundImage
	 * even when there are no widgets.
	 */
	void detachWidgets() {
		for (int i = 0; i < 3; i++) {
			if (widgetViews[i] != null) {
				if (widgetViews[i].getParent() != null) {
					((RelativeLayout)findViewById(R.id.base_layout)).removeView(widgetViews[i]);
				}
				appWidgetHost.stopListening();
			}
		}
		backgroundImage.setVisible(false);
	}
	
	/**
	 * Builds the 16-row table once. Rows 1 and 2, 6 to 10 become a default Home row when their
	 * target does not resolve. Resolved rows save the activity's icon through saveIconFile.
	 */
	void initShortcutTable() {
		if (shortcutTable == null) {
			String shortcutIcon;
			Intent cIntent = null;
			ResolveInfo info = null;
			shortcutTable = new String[SHORTCUT_COUNT][SHORTCUT_FIELD_COUNT];
			PackageManager packmanager = getPackageManager();
			// Row 0 is the fixed Home entry. copyAppToSlot and hasShortcutFor always skip it.
			shortcutTable[0][0] = "Home";
			shortcutTable[0][1] = "Home";
			shortcutTable[0][2] = "com.talbeza.android.lifescreenyahootw.SHOW_HOME";
			shortcutTable[0][3] = "";
			shortcutTable[0][4] = "";
			shortcutTable[0][5] = "file:home.png";
			shortcutTable[0][6] = "";
			// The same intent is reused: the contacts lookup below swaps the dial action for a
			// view of the contacts URI.
			cIntent = new Intent();
			cIntent.setAction(Intent.ACTION_DIAL);
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				shortcutTable[1][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[1][1] = "CallLog";
				shortcutTable[1][2] = "com.talbeza.android.lifescreenyahootw.SHOW_CALLLOG";
				shortcutTable[1][3] = info.activityInfo.packageName;
				shortcutTable[1][4] = info.activityInfo.name;
				shortcutIcon = saveIconFile(info.loadIcon(packmanager),
						info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[1][5] = shortcutIcon;
				shortcutTable[1][6] = "";
			} else fillDefaultRow(shortcutTable[1]);
			cIntent.setAction(Intent.ACTION_VIEW);
			cIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				shortcutTable[2][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[2][1] = "Contacts";
				shortcutTable[2][2] = "com.talbeza.android.lifescreenyahootw.SHOW_CONTACTS";
				shortcutTable[2][3] = info.activityInfo.packageName;
				shortcutTable[2][4] = info.activityInfo.name;
				shortcutIcon = saveIconFile(info.loadIcon(packmanager),
						info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[2][5] = shortcutIcon;
				shortcutTable[2][6] = "";
			} else fillDefaultRow(shortcutTable[2]);
			// Rows 3 and 4 keep their label, action, bundled icon and URL even when the app is not
			// installed. Only the package and class are blanked, and the matching has-flag is
			// cleared.
			cIntent = new Intent();
			cIntent.setClassName("com.facebook.katana", "com.facebook.katana.LoginActivity");
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			shortcutTable[3][0] = "Facebook";
			shortcutTable[3][1] = "Facebook";
			shortcutTable[3][2] = "com.talbeza.android.lifescreenyahootw.SHOW_FACEBOOK";
			if (info != null) {
				shortcutTable[3][3] = "com.facebook.katana";
				shortcutTable[3][4] = "com.facebook.katana.LoginActivity";
			} else {
				shortcutTable[3][3] = "";
				shortcutTable[3][4] = "";
				hasFacebook = false;
			}
			shortcutTable[3][5] = "file:facebook.png";
			shortcutTable[3][6] = "http://www.facebook.com/";
			cIntent = new Intent();
			cIntent.setClassName("com.twitter.android", "com.twitter.android.StartActivity");
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			shortcutTable[4][0] = "Twitter";
			shortcutTable[4][1] = "Twitter";
			shortcutTable[4][2] = "com.talbeza.android.lifescreenyahootw.SHOW_TWITTER";
			if (info != null) {
				shortcutTable[4][3] = "com.twitter.android";
				shortcutTable[4][4] = "com.twitter.android.StartActivity";
			} else {
				shortcutTable[4][3] = "";
				shortcutTable[4][4] = "";
				hasTwitter = false;
			}
			shortcutTable[4][5] = "file:twitter.png";
			shortcutTable[4][6] = "http://mobile.twitter.com/";
			// If this activity resolves, row 5 takes its label and icon. Otherwise it gets a
			// bundled icon and a package name inside this app, and hasEvernote becomes false.
			cIntent = new Intent();
			cIntent.setClassName("com.evernote", "com.evernote.ui.HomeActivity");
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				shortcutTable[5][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[5][1] = "Evernote";
				shortcutTable[5][2] = "com.talbeza.android.lifescreenyahootw.SHOW_EVERNOTE";
				shortcutTable[5][3] = "com.evernote";
				shortcutTable[5][4] = "com.evernote.ui.HomeActivity";
				shortcutIcon = saveIconFile(info.loadIcon(packmanager),
						"com.evernote", "com.evernote.ui.HomeActivity");
				shortcutTable[5][5] = shortcutIcon;
				shortcutTable[5][6] = "http://www.evernote.com/";
			} else {
				shortcutTable[5][0] = "Evernote";
				shortcutTable[5][1] = "Evernote";
				shortcutTable[5][2] = "com.talbeza.android.lifescreenyahootw.SHOW_EVERNOTE";
				shortcutTable[5][3] = "com.talbeza.android.lifescreenyahootw.Evernote";
				shortcutTable[5][4] = "";
				shortcutTable[5][5] = "file:evernote.png";
				shortcutTable[5][6] = "http://www.evernote.com/";
				hasEvernote = false;
			}
			cIntent = new Intent();
			// One device model uses its own player class. Other devices use the music-player
			// action on SDK levels above 7, where that constant exists, and a playlist view below
			// that.
			if (Build.MODEL.equals("SHW-M110S"))
				cIntent.setClassName("com.sec.android.app.music",
						"com.sec.android.app.music.list.activity.MpMainTabActivity");
			else if (Build.VERSION.SDK_INT > 7)
				cIntent.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
			else {
				cIntent.setAction(Intent.ACTION_VIEW);
				cIntent.setData(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
			}
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				shortcutTable[6][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[6][1] = "Music";
				shortcutTable[6][2] = "com.talbeza.android.lifescreenyahootw.SHOW_MUSIC";
				shortcutTable[6][3] = info.activityInfo.packageName;
				shortcutTable[6][4] = info.activityInfo.name;
				shortcutIcon = saveIconFile(info.loadIcon(packmanager),
						info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[6][5] = shortcutIcon;
				shortcutTable[6][6] = "";
			} else fillDefaultRow(shortcutTable[6]);
			cIntent = new Intent();
			cIntent.setAction(Intent.ACTION_VIEW);
			cIntent.setType("vnd.android.cursor.item/event");
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			// The activity that handles viewing an event is replaced by its package's launcher
			// activity, when that resolves.
			if (info != null) {
				Intent extraIntent = new Intent();
				extraIntent.setAction(Intent.ACTION_MAIN);
				extraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				extraIntent.setPackage(info.activityInfo.packageName);
				ResolveInfo extra = packmanager.resolveActivity(extraIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if (extra != null) info = extra;
			}
			if (info != null) {
				shortcutTable[7][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[7][1] = "CalendarActivity";
				shortcutTable[7][2] = "com.talbeza.android.lifescreenyahootw.SHOW_CALENDAR";
				shortcutTable[7][3] = info.activityInfo.packageName;
				shortcutTable[7][4] = info.activityInfo.name;
        		shortcutIcon = saveIconFile(info.loadIcon(packmanager),
        				info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[7][5] = shortcutIcon;
				shortcutTable[7][6] = "";
			} else fillDefaultRow(shortcutTable[7]);
			cIntent = new Intent();
			cIntent.setAction(Settings.ACTION_SETTINGS);
			info = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				shortcutTable[8][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[8][1] = "SystemSettings";
				shortcutTable[8][2] = "com.talbeza.android.lifescreenyahootw.SHOW_SYSTEM_SETTINGS";
				shortcutTable[8][3] = info.activityInfo.packageName;
				shortcutTable[8][4] = info.activityInfo.name;
				shortcutIcon = saveIconFile(info.loadIcon(packmanager),
						info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[8][5] = shortcutIcon;
				shortcutTable[8][6] = "";
			} else fillDefaultRow(shortcutTable[8]);
			// This reuses the settings intent, now set to view an "http:" URI, so that every
			// browser is listed.
			cIntent.setData(Uri.parse("http:"));
			cIntent.setAction(Intent.ACTION_VIEW);
			java.util.List<ResolveInfo> browserlisting = packmanager.queryIntentActivities(cIntent, 0); 
			if (browserlisting != null && browserlisting.size() > 0) {
				int i;
				final int len = browserlisting.size();
				for(i = 0; i < len; i++) {
					info = browserlisting.get(i);
					if (info.activityInfo.packageName.contains("nflifebrowser")) { break; }
				}
				if (i > 0 && i >= len) info = browserlisting.get(0);
				shortcutTable[9][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[9][1] = "Browser";
				shortcutTable[9][2] = "com.talbeza.android.lifescreenyahootw.SHOW_BROWSER";
				shortcutTable[9][3] = info.activityInfo.packageName;
				shortcutTable[9][4] = info.activityInfo.name;
	    		shortcutIcon = saveIconFile(info.loadIcon(packmanager),
	    				info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[9][5] = shortcutIcon;
				shortcutTable[9][6] = "";
			} else fillDefaultRow(shortcutTable[9]);
			// setType clears the "http:" data set for the browser query, so this lists activities
			// for the MMS/SMS directory type.
			cIntent.setAction(Intent.ACTION_VIEW);
			cIntent.setType("vnd.android-dir/mms-sms");
			java.util.List<ResolveInfo> messagelisting = packmanager.queryIntentActivities(cIntent, 0);
			if (messagelisting != null && messagelisting.size() > 0) {
				int i = 0;
				int len = messagelisting.size();
				// Prefers an activity whose class name contains "Conversation", else the first one
				// listed. The row then takes the launcher activity of that package when one
				// resolves.
				for(; i < len; i++) {
					info = messagelisting.get(i);
					if (info.activityInfo.name.contains("Conversation")) { break; }
				}
				if (i >= len) info = messagelisting.get(0);
				cIntent = new Intent();
				cIntent.setAction(Intent.ACTION_MAIN);
				cIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				cIntent.setPackage(info.activityInfo.packageName);
				ResolveInfo extra = packmanager.resolveActivity(cIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if (extra != null) info = extra;
				shortcutTable[10][0] = info.activityInfo.loadLabel(packmanager).toString();
				shortcutTable[10][1] = "MessageActivity";
				shortcutTable[10][2] = "com.talbeza.android.lifescreenyahootw.SHOW_MESSAGE";
				shortcutTable[10][3] = info.activityInfo.packageName;
				shortcutTable[10][4] = info.activityInfo.name;
	    		shortcutIcon = saveIconFile(info.loadIcon(packmanager),
	    				info.activityInfo.packageName, info.activityInfo.name);
				shortcutTable[10][5] = shortcutIcon;
				shortcutTable[10][6] = "";
			} else fillDefaultRow(shortcutTable[10]);
			// Rows 11 to 14 use bundled icons and localized labels, with a package inside this app
			// and no class. The lookups by class in copyAppToSlot therefore never match them.
			shortcutTable[11][0] = getResources().getString(R.string.yahoo_knowledge_icon_name);
			shortcutTable[11][1] = "YahooKnowledge";
			shortcutTable[11][2] = "com.talbeza.android.lifescreenyahootw.SHOW_YAHOO_KNOWLEDGE";
			shortcutTable[11][3] = "com.talbeza.android.lifescreenyahootw.yahooKnowledge";
			shortcutTable[11][4] = "";
			shortcutTable[11][5] = "file:yahooKnowledge.png";
			shortcutTable[11][6] = "";
			shortcutTable[12][0] = getResources().getString(R.string.yahoo_Wretch_icon_name);
			shortcutTable[12][1] = "YahooWretch";
			shortcutTable[12][2] = "com.talbeza.android.lifescreenyahootw.SHOW_YAHOO_WRETCH";
			shortcutTable[12][3] = "com.talbeza.android.lifescreenyahootw.yahooWretch";
			shortcutTable[12][4] = "";
			shortcutTable[12][5] = "file:yahooWretch.png";
			shortcutTable[12][6] = "";
			shortcutTable[13][0] = getResources().getString(R.string.yahoo_Service_icon_name);
			shortcutTable[13][1] = "YahooService";
			shortcutTable[13][2] = "com.talbeza.android.lifescreenyahootw.SHOW_YAHOO_SERVICE";
			shortcutTable[13][3] = "com.talbeza.android.lifescreenyahootw.yahooService";
			shortcutTable[13][4] = "";
			shortcutTable[13][5] = "file:yahooService.png";
			shortcutTable[13][6] = "";
			shortcutTable[14][0] = getResources().getString(R.string.yahoo_life_icon_name);
			shortcutTable[14][1] = "YahooLife";
			shortcutTable[14][2] = "com.talbeza.android.lifescreenyahootw.SHOW_YAHOO_LIFE";
			shortcutTable[14][3] = "com.talbeza.android.lifescreenyahootw.yahooLife";
			shortcutTable[14][4] = "";
			shortcutTable[14][5] = "file:yahooLife.png";
			shortcutTable[14][6] = "";
			fillDefaultRow(shortcutTable[15]);
		}
	}
	
	/**
	 * Both receivers are kept in fields so onDestroy can unregister them.
	 */
	void registerReceivers() {
		IntentFilter filter;		
		filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		wallpaperReceiver = new WallpaperReceiver(this);
		registerReceiver(wallpaperReceiver, filter);
		filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry package: data URIs, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		registerReceiver(packageReceiver, filter);
	}
	
	/**
	 * Creates the app list model once, with six string columns. A load starts only while the model
	 * has no rows.
	 */
	void loadAppList() {
		if (appListModel == null)
			appListModel = new SimpleListModel(
					"style", String.class,
					"appTitle", String.class,
					"packagename", String.class,
					"classname", String.class,
					"iconFile", String.class,
					"serviceName", String.class);
		// A progress dialog stays up while AppListLoader runs. dismissProgress clears the field.
		if (appListModel != null && appListModel.getNumberOfRows() <= 0) {
			progressDialog = ProgressDialog.show(NFLifeScreenYahooTWActivity.this, "",
					getResources().getString(R.string.loading), true);
			new AppListLoader(this).start();
		}
	}
	
	/**
	 * Starts another loader whatever the model holds, with no progress dialog.
	 */
	void reloadApps() {
		new AppListLoader(this).start();
	}
	
	/**
	 * Needs a progress dialog to be showing, as after loadAppList started a load.
	 */
	void dismissProgress() {
		progressDialog.dismiss();
		progressDialog = null;
	}
	
	/**
	 * Walks database rows and model rows together. While model rows remain, each one is
	 * overwritten in place; once the model runs out, the remaining database rows are inserted at
	 * their own index.
	 */
	void reloadShortcuts() {
		if (database == null) return;
		database.open();
		Cursor cursor = database.queryAll();
		if (cursor.moveToFirst()) {
			shortcutModel.beginUpdate();
			int row = 0;
			ListIter iter = new ListIter(shortcutModel, new ListPath(0));
			do {
				// An existing model row keeps its style. Only the loading steps on the insert path
				// below work out "standard" or "empty".
				if (iter != null && !iter.isEnd()) {
					int tempRow = row;
					row++;
					String iconSource = cursor.getString(1);
					String iconLabel = cursor.getString(2);
					String activityName = cursor.getString(3);
					String launchIntent = cursor.getString(4);
					String packagename = cursor.getString(5);
					String classname = cursor.getString(6);
					String url = cursor.getString(7);
					if (packagename != null && classname != null && packagename.length() > 0 && classname.length() > 0) {
						Intent name = new Intent();
					    name.setClassName(packagename, classname);
					    PackageManager pm = getPackageManager();
					    ResolveInfo info = pm.resolveActivity(name, PackageManager.MATCH_DEFAULT_ONLY);
					    if (info != null) {
					    	iconLabel = info.loadLabel(pm).toString();
					    	// The label is written back to the database row with the same
					    	// zero-based index as the model row.
					    	database.updateLabel(tempRow, iconLabel);
					    }
					}
					shortcutModel.setValue(iter, "iconLabel", iconLabel);
					shortcutModel.setValue(iter, "iconSource", iconSource);
					shortcutModel.setValue(iter, "activityName", activityName);
					shortcutModel.setValue(iter, "launchIntent", launchIntent);
					shortcutModel.setValue(iter, "packagename", packagename);
					shortcutModel.setValue(iter, "classname", classname);
					shortcutModel.setValue(iter, "urlname", url);
					iter.next();
				} else {
					// Same column reading and label refresh as above, but this adds a new row and
					// works out its style from the icon source.
					int tempRow = row;
					row++;
					String iconSource = cursor.getString(1);
					String iconLabel = cursor.getString(2);
					String activityName = cursor.getString(3);
					String launchIntent = cursor.getString(4);
					String packagename = cursor.getString(5);
					String classname = cursor.getString(6);
					String url = cursor.getString(7);
					if (packagename != null && classname != null && packagename.length() > 0 && classname.length() > 0) {
						Intent name = new Intent();
					    name.setClassName(packagename, classname);
					    PackageManager pm = getPackageManager();
					    ResolveInfo info = pm.resolveActivity(name, PackageManager.MATCH_DEFAULT_ONLY);
					    if (info != null) {
					    	iconLabel = info.loadLabel(pm).toString();
					    	database.updateLabel(tempRow, iconLabel);
					    }
					}
					String style = "standard";		
					if (iconSource == null || iconSource.length() == 0) style = "empty";
					shortcutModel.insertRows(new ListPath(tempRow), "style", style,
							"iconLabel", iconLabel, "iconSource", iconSource,
							"activityName", activityName, "launchIntent", launchIntent,
							"packagename", packagename, "classname", classname,
							"urlname", url, "hasUpdate", Boolean.valueOf(false));
					// Once iter is null, every later cursor row takes this insert path.
					iter = null;					
				}
			} while (cursor.moveToNext());
			shortcutModel.endUpdate();
		}
		cursor.deactivate();
		cursor.close();
		database.close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picking a widget leads to configuring it, and a configured widget is placed with
		// placeWidget.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
				case REQUEST_PICK_WIDGET:
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
					// When the widget has no configure activity, this calls itself with
					// REQUEST_CONFIGURE_WIDGET and the pick result, which already holds the id.
					if (appWidgetInfo.configure != null) {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(appWidgetInfo.configure);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET);
					} else {
						onActivityResult(REQUEST_CONFIGURE_WIDGET, Activity.RESULT_OK, data);
					}
					break;
				case REQUEST_CONFIGURE_WIDGET:
					// The configure result is expected to include an extras bundle holding the
					// widget id.
					Bundle extras = data.getExtras();
					int appWidgetId2 = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					placeWidget(appWidgetId2);
					break;
				default:
					break;
			}
		} else if (requestCode == REQUEST_PICK_WIDGET || requestCode == REQUEST_CONFIGURE_WIDGET) {
			// A cancelled pick or configure with result data releases the allocated id, so unused
			// ids do not stay with the host.
			if (resultCode == RESULT_CANCELED && data != null) {
				int appWidgetId3 = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (appWidgetId3 != -1) appWidgetHost.deleteAppWidgetId(appWidgetId3);
			}
		}
	}

	/**
	 * super is not called, so Back never finishes this activity. It only moves the main list, as
	 * refreshPages(false) does.
	 */
	@Override
	public void onBackPressed() {
		refreshPages(false);
	}

	/**
	 * Records screen size and density, sets up the splash screen, and starts ActivityLoadTask.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		installDone = true;
		super.onCreate(icicle);			
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		// For example, an 480x854 screen looks for "install_480_854.txt". If that asset is
		// missing, the 480x800 list is used.
		installFileName = new String("install_" + screenWidth + "_" + screenHeight + ".txt");
		InputStream in = null;
		AssetManager inasset = getAssets();
		try {
			in = inasset.open(installFileName);
		} catch (IOException e) {
			installFileName = "install_480_800.txt";
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}			
		// Icons are 72 px only when both screen dimensions are over 320, and 48 px otherwise.
		if (screenWidth > 320 && screenHeight > 320) iconSize = 72;
		else iconSize = 48;
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.splash);
		setProgressBarVisibility(true);
		new ActivityLoadTask(this).execute();
		// activeInstance is set only after the load task has been started.
		activeInstance = this;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}
	
	/**
	 * Unregisters receivers and drops references to models, widgets and the widget host. The
	 * static database and shortcutTable are kept.
	 */
	@Override
	protected void onDestroy() {
		activeInstance = null;
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		if (wallpaperReceiver != null) {
			unregisterReceiver(wallpaperReceiver);
			wallpaperReceiver = null;
		}
		if (cache != null) cache.clear();
		form = null;
		secondaryList = null;
		mainList = null;
		appListModel = null;
		shortcutModel = null;
		selection = null;
		cache = null;
		localActivityManager = null;
		appWidgetManager = null;
		appWidgetHost = null;
		widgetViews[0] = null;
		widgetViews[1] = null;
		widgetViews[2] = null;
		backgroundImage = null;
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// A repeated main intent closes open panels and returns the main list to its first entry.
		if (Intent.ACTION_MAIN.equals(action)) {
			getWindow().closeAllPanels();
			refreshPages(true);
		} else if (Intent.ACTION_VIEW.equals(action)) {
			String incomingUrl = intent.getDataString();
			// A viewed http or https URL goes to the RSS settings screen as "newurl", with
			// "extraInfo" set to "1". Other data is ignored.
			if (incomingUrl != null && incomingUrl.startsWith("http")) {
				Intent rssintent = new Intent("com.talbeza.android.lifescreenyahootw.SHOW_RSS_SETTINGS");
				String visibleOk = "1";
				if (visibleOk.length() > 0) {
					rssintent.putExtra("extraInfo", visibleOk);
					rssintent.putExtra("newurl", incomingUrl);
				}
				startActivity(rssintent);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemProcessed;
	    switch (item.getItemId()) {
	    	case R.id.choose_widget:
				pickWidget();
	    		itemProcessed = true;
	    		break;
			case R.id.remove_widget:
				removeWidgetDialog();
	    		itemProcessed = true;
	    		break;
	    	// Does the same as chooseWallpaper.
	    	case R.id.choose_wallpaper:
	    		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getResources().getString(R.string.wallpaper)));
	    		itemProcessed = true;
	    		break;
			case R.id.settings:
          		startActivity(new Intent(this, ScreenPref.class));
      			itemProcessed = true;
    			break;
			case R.id.help:
          		startActivity(new Intent(this, Help.class));
      			itemProcessed = true;
    			break;
	    	// Other menu items go to the base class, which decides the return value.
	    	default:
	    		itemProcessed = super.onOptionsItemSelected(item);
	    		break;
	    }
	    return itemProcessed;
	}

	/**
	 * Starts global search (the last argument is true) with no initial query, and always reports
	 * that search was started.
	 */
	@Override
	public boolean onSearchRequested() {
		startSearch(null, false, null, true);
		return true;
	}

	/**
	 * Host listening starts and stops only while at least one widget slot is filled.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (hasAnyWidget()) { appWidgetHost.startListening(); }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (hasAnyWidget()) {
			// A NullPointerException from the host call is caught and ignored here.
			try {
				appWidgetHost.stopListening();
			} catch (NullPointerException e) {}
		}
	}
}
