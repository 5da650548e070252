/*
 * Multi-choice handler that negates the removal slot at the checked position, so a positive value
 * marks a widget for removal and a negative one unmarks it; a zero slot stays zero.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.DialogInterface;

/**
 * Toggles a user's selections on the removal list. Called when the
 * user checks an option.
 * @see DialogInterface.OnMultiChoiceClickListener
 */
final class ToggleChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private NFLifeScreenYahooTWActivity activity;

    ToggleChoiceListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int choice, boolean value) {
        activity.removeIndices[choice] = -activity.removeIndices[choice];
    }
}
