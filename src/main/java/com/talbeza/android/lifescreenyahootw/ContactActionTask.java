/*
 * Places a call or starts an email for the focused contact row. The number, or the contact name
 * when the number is too short, becomes the target, and the row's button text picks the intent. A
 * short vibration and the row's selection come before the activity starts.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import garleto.ActionListener;
import garleto.ListIter;

final class ContactActionTask implements ActionListener {
  private boolean running;
  private Contacts contacts;
  
  ContactActionTask(Contacts contacts) {
    this(contacts, (byte) 0);
  }
  
  private ContactActionTask(Contacts contacts, byte bt) {
    this.contacts = contacts;
  }
  
  @Override
  public final void onAction() {
    if (running)
      return;
    running = true;
    // With no focused row the flag is reset before returning, so later actions are not blocked.
    ListIter listiter = contacts.contactList.getFocus();
    if (listiter == null) {
      running = false;
      return;
    }
    // fall back to the contact name when no usable number is stored
    String target = contacts.listModel.getStringValue(listiter, "number");
    // A length under two, such as a single digit or an empty string, counts as no usable number.
    if (target == null || target.length() < 2)
      target = contacts.listModel.getStringValue(listiter, "contactName");
    String buttonText = contacts.listModel.getStringValue(listiter, "buttonText");
    Intent intent = null;
    // Only the exact text "Mail" sends email; any other button text dials, and null text leaves no
    // intent, so nothing happens.
    if (buttonText != null) {
      if (buttonText.equals("Mail")) {
        String[] recipients = new String[2];
        recipients[0] = target;
        recipients[1] = "";
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", recipients);
      } else {
        Uri uri = Uri.parse(new StringBuilder().append("tel://").append(target).toString());
        intent = new Intent(Intent.ACTION_CALL, uri);
      }
    }
    if (intent != null)
      try {
        // Android reads this as 0 ms wait, 1 ms on, 40 ms off, 41 ms on; the repeat index -1 plays
        // it once.
        long[] pattern = new long[4];
        pattern[0] = 0L;
        pattern[1] = 1L;
        pattern[2] = 40L;
        pattern[3] = 41L;
        Vibrator vibrator = (Vibrator) contacts.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
          vibrator.vibrate(pattern, -1);
        contacts.contactList.selectIter(listiter);
        contacts.startActivity(intent);
      } catch (ActivityNotFoundException e) {
      }
    running = false;
  }
}
