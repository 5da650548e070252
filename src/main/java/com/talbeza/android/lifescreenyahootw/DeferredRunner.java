/*
 * Runnable for the activity's deferred step: it dismisses the progress dialog only when one
 * exists, and always shows the licence agreement dialog.
 */
package com.talbeza.android.lifescreenyahootw;

/**
 * Runs once the app list is built: closes the loading dialog and shows the licence agreement.
 * @see Runnable
 */
final class DeferredRunner implements Runnable {
    private NFLifeScreenYahooTWActivity activity;
    
    DeferredRunner(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        if (activity.progressDialog != null) activity.dismissProgress();
        activity.showEulaDialog();
    }
}
