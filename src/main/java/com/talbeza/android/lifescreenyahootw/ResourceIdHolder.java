/*
 * Declares a final class whose only member is a private static resource id.
 */
package com.talbeza.android.lifescreenyahootw;

public final class ResourceIdHolder
{

  private static int iconResId = 2131361792;

}
