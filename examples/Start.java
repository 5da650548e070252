/*
 * Builds the main activity through Robolectric from a launcher intent and prints a text snapshot
 * of the screen. Three apps are registered first, so they already exist when setup() takes the
 * activity through create, start and resume. The output is one string: a "== dialog" section with
 * the dialog's texts and button labels, then a "== screen" section from GarleTo.dump.
 */
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubs.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Run;
import stubs.android.Phone;
import stubs.garleto.GarleTo;

/**
 * The program: starts the launcher activity as the launcher intent would, under Robolectric with
 * the stand-ins, on a phone with a dialer, contacts and a browser, lets its start-up run and prints
 * the screen: the dialog in front, then the main form with its rows.
 */
@RunWith(AppRunner.class)
public class Start {
    @Test
    public void start() {
        Run.freshProcess();
        Phone.installApp("Phone", "com.example.dialer", "com.example.dialer.Dialer", Intent.ACTION_DIAL, null, null);
        Phone.installApp("People", "com.example.contacts", "com.example.contacts.People", Intent.ACTION_VIEW, "content", null);
        Phone.installApp("Web", "com.example.browser", "com.example.browser.Web", Intent.ACTION_VIEW, "http", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        NFLifeScreenYahooTWActivity activity =
                Robolectric.buildActivity(NFLifeScreenYahooTWActivity.class, launcher).setup().get();
        // Work posted during start-up may show the dialog later, so the test waits for a showing
        // AlertDialog instead of reading it straight after setup().
        Run.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Run.settle(200);
        StringBuilder screen = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or a dismissed one, this section is left out and the output starts at
        // "== screen".
        if (dialog != null && dialog.isShowing()) {
            screen.append("== dialog\n");
            for (TextView text : Phone.texts(dialog.getWindow().getDecorView())) {
                // Buttons are TextViews too, so they are skipped here and printed below on one
                // line, e.g. "[OK] [Cancel] ".
                if (!(text instanceof Button)) screen.append(text.getText()).append('\n');
            }
            // Positive comes before negative, and a neutral button is never printed.
            for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
                Button button = ((AlertDialog) dialog).getButton(which);
                // getButton can return null, and a button given no label stays hidden, so both are
                // checked.
                if (button != null && button.getVisibility() == android.view.View.VISIBLE)
                    screen.append("[").append(button.getText()).append("] ");
            }
            screen.append('\n');
        }
        screen.append("== screen\n").append(GarleTo.dump(activity));
        System.out.println(screen);
    }
}
