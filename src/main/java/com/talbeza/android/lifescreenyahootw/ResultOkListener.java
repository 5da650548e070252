/*
 * When the dialog's OK button is clicked, sets RESULT_OK on the YahooService screen so its caller
 * receives a positive result.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

// ダイアログでOKが押された時、呼び出し元に通知する。
final class ResultOkListener implements DialogInterface.OnClickListener {
    // 呼び出し元となる画面
    private YahooService service;

    ResultOkListener(YahooService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 呼び出し元へOKと返事する。
        this.service.setResult(Activity.RESULT_OK);
    }
}
