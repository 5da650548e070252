package com.talbeza.android.lifescreenyahootw;

/**
 * Runs the activity's deferred init task.
 * @see Runnable
 */
final class DeferredRunner implements Runnable {
    private NFLifeScreenYahooTWActivity activity;
    
    DeferredRunner(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        activity.runInitTask();
    }
}
