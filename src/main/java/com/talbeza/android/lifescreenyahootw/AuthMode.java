/*
 * Enumerates two constants, DISPLAY_AUTHDIALOG and USE_SHAREDPREF, with ordinals 0 and 1.
 */
package com.talbeza.android.lifescreenyahootw;

public enum AuthMode
{
    DISPLAY_AUTHDIALOG,USE_SHAREDPREF
}
