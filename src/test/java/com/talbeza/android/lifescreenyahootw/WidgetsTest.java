/*
 * Tests the launcher's home widget area: picking widgets through the picker flow, placing them by
 * size in three slots, saving and removing their ids, and restoring them after a restart. It also
 * covers copying the wallpaper, the menu entries and switching panes. pick imitates the system
 * picker: it sets the id the host will allocate, clicks the menu item, binds provider info to that
 * id, then returns RESULT_OK carrying the id. Placement is read back through widgetViews and their
 * RelativeLayout rules. Saved ids are read from the "NFLScreenAppWidgetPref" preferences, keyed by
 * slot number as a string. A provider's minimum width and height decide which slots it may take.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.File;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;

import stubs.Run;
import stubs.garleto.GarleTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class WidgetsTest {
    @Before
    public void freshProcess() {
        // Each test starts afresh with the agreement recorded and starts the launcher itself. This
        // lets one test withdraw the agreement before starting.
        Run.freshProcess();
        FirstStartTest.agreed();
    }

    /**
     * Builds provider info for an invented package. The tests use 100x100 as small, 200x300 as
     * wide, 300x300 as middle-wide and 300x600 as large.
     */
    static AppWidgetProviderInfo provider(String label, int minWidth, int minHeight) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.widgets", "com.example.widgets." + label);
        info.label = label;
        info.minWidth = minWidth;
        info.minHeight = minHeight;
        return info;
    }

    /** Picks a widget from the menu, as the system's picker answers. */
    static int pick(NFLifeScreenYahooTWActivity activity, AppWidgetProviderInfo info, int id) {
        // The id is set before the menu click, so the host hands it out when the launcher
        // allocates an id for the pick.
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(id);
        shadowOf(activity).clickMenuItem(R.id.choose_widget);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // The info is bound between starting the pick and returning its result, so the launcher
        // can look up the widget's size when it handles the result.
        shadowOf(activity.appWidgetManager).addBoundWidget(id, info);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Run.settle(20);
        return id;
    }

    static int[] rules(NFLifeScreenYahooTWActivity activity, int slot) {
        // Returns the rules array of the slot's layout params. Each index is a RelativeLayout
        // verb, and a nonzero entry means that rule is set.
        return ((RelativeLayout.LayoutParams) activity.widgetViews[slot].getLayoutParams()).getRules();
    }

    static boolean has(int[] rules, int verb) {
        return rules[verb] != 0;
    }

    /**
     * Reads the widget id saved for a slot, or -1 when nothing is saved there.
     */
    static int savedId(Activity activity, int slot) {
        return activity.getSharedPreferences("NFLScreenAppWidgetPref", Context.MODE_PRIVATE).getInt(Integer.toString(slot), -1);
    }

    @Test
    public void aPickedWidgetIsPlacedSavedAndShownOnHome() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        RelativeLayout base = (RelativeLayout) activity.findViewById(R.id.base_layout);
        pick(activity, provider("Clock", 100, 100), 7);
        // The first widget takes slot 0, its id is saved under key "0", and its view is added to
        // base_layout. The Home activity stays the current local activity.
        assertEquals(7, activity.widgetViews[0].getAppWidgetId());
        assertEquals(7, savedId(activity, 0));
        assertSame(base, activity.widgetViews[0].getParent());
        assertEquals("Home", activity.localActivityManager.getCurrentActivity().getLocalClassName());
    }

    @Test
    public void theFirstStartOffersAWidgetAndAConfigurableOneIsConfiguredFirst() {
        // With the agreement withdrawn, the first start shows two dialogs. Confirming both leads
        // to the widget picker, whose intent already carries an allocated id.
        FirstStartTest.notAgreed();
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        FirstStartTest.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = provider("Weather", 100, 100);
        // A provider with a configure component is not placed at once. The launcher first starts
        // that component, and slot 0 stays empty until the component returns RESULT_OK with the
        // same data.
        info.configure = new ComponentName("com.example.widgets", "com.example.widgets.Setup");
        shadowOf(activity.appWidgetManager).addBoundWidget(id, info);
        Intent data = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        Intent configure = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(info.configure, configure.getComponent());
        assertEquals(null, activity.widgetViews[0]);
        shadowOf(activity).receiveResult(configure, Activity.RESULT_OK, data);
        Run.settle(20);
        assertEquals(id, activity.widgetViews[0].getAppWidgetId());
    }

    @Test
    public void eachSizeClassTakesItsSlots() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // a single widget is centred
        pick(activity, provider("Small1", 100, 100), 1);
        assertTrue(has(rules(activity, 0), RelativeLayout.CENTER_IN_PARENT));
        // small ones stack at the top, then the middle; the first leaves the centre
        pick(activity, provider("Small2", 100, 100), 2);
        // Adding a second small widget moves slot 0 from the centre to the top and puts slot 1 at
        // the vertical centre. The third small widget takes the bottom.
        assertTrue(has(rules(activity, 0), RelativeLayout.ALIGN_PARENT_TOP));
        assertTrue(has(rules(activity, 1), RelativeLayout.CENTER_VERTICAL));
        pick(activity, provider("Small3", 100, 100), 3);
        assertTrue(has(rules(activity, 2), RelativeLayout.ALIGN_PARENT_BOTTOM));
        // no room left
        pick(activity, provider("Small4", 100, 100), 4);
        // The fourth small widget gets the "No room" alert, and the count stays at 3.
        assertEquals("No room", FirstStartTest.title(FirstStartTest.alert()));
        assertEquals(3, activity.countWidgets());
    }

    @Test
    public void wideWidgetsTakeTheBottomAndALargeOneStaysAlone() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // Wide widgets share the bottom: the first wide widget goes to slot 1 at the left and the
        // second to slot 2 at the right.
        pick(activity, provider("Wide1", 200, 300), 1);
        pick(activity, provider("Wide2", 200, 300), 2);
        assertTrue(has(rules(activity, 1), RelativeLayout.ALIGN_PARENT_LEFT));
        assertTrue(has(rules(activity, 2), RelativeLayout.ALIGN_PARENT_RIGHT));
        assertTrue(has(rules(activity, 2), RelativeLayout.ALIGN_PARENT_BOTTOM));
        // a middle-wide one needs both bottom slots
        pick(activity, provider("Middle", 300, 300), 3);
        assertEquals("No room", FirstStartTest.title(FirstStartTest.alert()));

        // After the saved ids are cleared and the launcher restarted, a middle-wide widget on its
        // own goes to slot 1, centred in the parent.
        NFLifeScreenYahooTWActivity other = restartWithout(activity);
        pick(other, provider("Middle", 300, 300), 4);
        assertEquals(RelativeLayout.TRUE, rules(other, 1)[RelativeLayout.CENTER_IN_PARENT]);
        NFLifeScreenYahooTWActivity large = restartWithout(other);
        pick(large, provider("Large", 300, 600), 5);
        // The large widget's type code is recorded for slot 0. After that, even a small widget
        // gets "No room".
        assertEquals(33, large.widgetTypes[0]);
        pick(large, provider("Small", 100, 100), 6);
        assertEquals("No room", FirstStartTest.title(FirstStartTest.alert()));
    }

    /** A new start after the saved widgets are forgotten. */
    static NFLifeScreenYahooTWActivity restartWithout(NFLifeScreenYahooTWActivity activity) {
        // Clearing the saved ids before finishing keeps the fresh start from restoring the old
        // widgets.
        activity.getSharedPreferences("NFLScreenAppWidgetPref", Context.MODE_PRIVATE).edit().clear().commit();
        activity.finish();
        Run.freshProcess();
        return FirstStartTest.start();
    }

    @Test
    public void removingWidgetsFreesTheirSlotsAndIds() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        pick(activity, provider("Clock", 100, 100), 1);
        // With a single widget, the remove item deletes it without a dialog and resets its saved
        // id to -1.
        shadowOf(activity).clickMenuItem(R.id.remove_widget);
        assertEquals(0, activity.countWidgets());
        assertEquals(-1, savedId(activity, 0));

        pick(activity, provider("Clock", 100, 100), 2);
        pick(activity, provider("Notes", 100, 100), 3);
        // With two widgets, a list dialog shows their labels. Checking item 1 ("Notes") and
        // confirming removes only that widget, leaving id 2 in slot 0 and slot 1's saved id at -1.
        shadowOf(activity).clickMenuItem(R.id.remove_widget);
        AlertDialog dialog = FirstStartTest.alert();
        assertEquals("Remove widgets", FirstStartTest.title(dialog));
        assertEquals("Notes", dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.settle(20);
        assertEquals(1, activity.countWidgets());
        assertEquals(2, activity.widgetViews[0].getAppWidgetId());
        assertEquals(-1, savedId(activity, 1));
    }

    @Test
    public void aRestartRestoresTheSavedWidgets() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        AppWidgetProviderInfo info = provider("Clock", 100, 100);
        pick(activity, info, 5);
        activity.finish();
        Run.freshProcess();
        // The activity is only created at this point, so id 5 can be bound before the remaining
        // lifecycle steps restore the saved slot. The widget view appears asynchronously, hence
        // Run.until.
        org.robolectric.android.controller.ActivityController<NFLifeScreenYahooTWActivity> later =
                Robolectric.buildActivity(NFLifeScreenYahooTWActivity.class,
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        shadowOf(AppWidgetManager.getInstance(later.get())).addBoundWidget(5, info);
        later.start().postCreate(null).resume().visible();
        Run.until(() -> later.get().widgetViews[0] != null);
        assertEquals(5, later.get().widgetViews[0].getAppWidgetId());
    }

    @Test
    public void aWallpaperChangeIsCopiedAndShown() throws Exception {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        // The wallpaper item starts a chooser that wraps an ACTION_SET_WALLPAPER intent.
        shadowOf(activity).clickMenuItem(R.id.choose_wallpaper);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Each wallpaper change is copied into a numbered file in the files directory and shown by
        // a "file:" name. The second change writes wallpaper2.png and deletes wallpaper1.png, so
        // only the current copy is kept.
        WallpaperManager.getInstance(activity).setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Run.settle(20);
        assertEquals("file:wallpaper1.png", GarleTo.text(activity, "WallpaperImage"));
        assertTrue(new File(activity.getFilesDir(), "wallpaper1.png").exists());
        WallpaperManager.getInstance(activity).setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Run.settle(20);
        assertEquals("file:wallpaper2.png", GarleTo.text(activity, "WallpaperImage"));
        assertFalse(new File(activity.getFilesDir(), "wallpaper1.png").exists());
    }

    @Test
    public void theMenuOpensTheSettingsAndHelp() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(ScreenPref.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.help);
        assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void movingBetweenThePanesReloadsTheRingAndShowsOrHidesTheWidgets() {
        NFLifeScreenYahooTWActivity activity = FirstStartTest.start();
        pick(activity, provider("Clock", 100, 100), 1);
        // Moving to pane 0 detaches the widget views and hides the widget image control. Moving
        // back to pane 1 reattaches them.
        GarleTo.move(activity, "PaneValue", 0);
        assertNull(activity.widgetViews[0].getParent());
        assertFalse(GarleTo.isVisible(activity, "WidgetImageControl"));
        GarleTo.move(activity, "PaneValue", 1);
        assertNotNull(activity.widgetViews[0].getParent());

        // Ring item 1 is renamed directly in the database. Moving to pane -1 reloads the ring
        // list, so the new label shows.
        RingListDb db = new RingListDb(activity).open();
        db.updateLabel(1, "Renamed");
        db.close();
        GarleTo.move(activity, "PaneValue", -1);
        assertEquals("Renamed", GarleTo.rows(activity, "RingList").get(1).get("iconLabel"));
    }
}
