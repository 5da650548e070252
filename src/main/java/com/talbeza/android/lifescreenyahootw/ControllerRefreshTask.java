/*
 * A Runnable that, when run, calls updateContent on the activity held by the given
 * DismissHandlerListener.
 */
package com.talbeza.android.lifescreenyahootw;

final class ControllerRefreshTask implements Runnable {
    private DismissHandlerListener controller;

    /* package private */ControllerRefreshTask(DismissHandlerListener controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.updateContent();
    }
}
