package com.talbeza.android.lifescreenyahootw;

import android.os.AsyncTask;
import android.os.Looper;

/**
 * Runs the activity's installation work in the background,
 * then queues an idle handler on the UI thread.
 */
final class ActivityLoadTask extends AsyncTask {
  private NFLifeScreenYahooTWActivity activity;

  ActivityLoadTask(NFLifeScreenYahooTWActivity activity) {
    this.activity = activity;
  }

  // install files asynchronously when required
  @Override
  protected final Object doInBackground(Object[] params) {
    // Installation runs off the UI thread only when firstRun is set, and the notification
    // panel is told only after installation.
    if (NFLifeScreenYahooTWActivity.firstRun) {
      activity.installFiles(activity.installFileName);
      NFLifeScreenYahooTWActivity.placeholder();
    }
    return true;
  }

  @Override
  protected final void onPostExecute(Object result) {
    // onPostExecute runs on the UI thread, so the idle handler joins the main looper queue and
    // runs once that queue is idle.
    Looper.myQueue().addIdleHandler(new MainActivityIdleHandler(activity));
  }
}
